package com.garleria.android_sdk;

import android.support.annotation.WorkerThread;

import java.util.Map;

/**
 * Interface to be implemented in order to get install or app open attribution data.
 * <p>
 * Install conversion data is delivered to
 * {@link GarleriaConversionListeners#onInstallConversionDataLoaded(Map conversionData)}
 * or, on error, {@link GarleriaConversionListeners#onInstallConversionFailure(String messageString)}.
 * <p>
 * App open attribution data is delivered to
 * {@link GarleriaConversionListeners#onAppOpenAttribution(Map  attributionData)}
 * or, on error, {@link GarleriaConversionListeners#onAttributionFailure(String messageString)}.
 */


public interface GarleriaConversionListeners  {


    /**
     * Called when install conversion data is retrieved.
     *
     * @param conversionData A map containing install conversion data in (String, String) format
     */
    @WorkerThread
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    /**
     * Called when retrieving install conversion data failed.
     *
     * @param errorMessage An error message containing information.
     */
    void onInstallConversionFailure(String errorMessage);


    /**
     * Called if the current app opening is attributed to a user engagement.
     *
     * @param attributionData A map containing information on the attributed user engagement.
     */
    @WorkerThread
    void onAppOpenAttribution(Map<String, String>  attributionData);

    /**
     * Called when app open attribution failed.
     *
     * @param messageString An error message containing information.
     */
    void onAttributionFailure(String messageString);
}
