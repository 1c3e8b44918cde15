/*
 * Bridges conversion and attribution callbacks to a Unity game object. One call registers an
 * anonymous GarleriaConversionListeners with GarleriaLib. Each callback then either serializes its
 * map to JSON or takes its error text, and delivers it with UnityPlayer.UnitySendMessage to the
 * object named at registration.
 */
package com.garleria.android_sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

public class GarleriaUnityHelper {

    // callbackObjectName: name of the Unity Game Object that receives the messages
    public static void createConversionListenerData(Context context, String callbackObjectName) {

        // The listener captures callbackObjectName, so every later message goes to the object
        // named in this call.
        GarleriaLib.getInstance().registerConversionListener(context, new GarleriaConversionListeners() {

            @SuppressLint("WrongThread")
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                String functionName = "didReceiveConversionData";
                // Each map entry becomes a JSON string field; for example, a single entry a to 1
                // becomes {"a":"1"}. This constructor runs outside the try, so its exceptions are
                // not caught here.
                JSONObject jsonObject =  new JSONObject(conversionData);
                try {
                    String conversionString = String.valueOf(jsonObject);
                    Log.d("GarleriaUnityHelper", "onInstallConversionDataLoaded"+ conversionData.toString());
                    Log.d("GarleriaUnityHelper", "onInstallConversionDataLoadedObjectName: --> ObjectName:" + callbackObjectName);
                    UnityPlayer.UnitySendMessage(callbackObjectName, functionName, conversionString);

                } catch (Exception e) {
                    // If converting to a string, logging or sending throws, the object gets a
                    // didReceiveConversionDataWithError message with the fixed text "exception"
                    // instead of the data.
                    UnityPlayer.UnitySendMessage(callbackObjectName,"didReceiveConversionDataWithError","exception");
                    Log.e("GarleriaUnityHelper", "onInstallConversionDataLoadedException"+e);
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {

                Log.e("GarleriaUnityHelper", "onInstallConversionFailure"+ errorMessage);
                // The error text goes to the Unity method named onAppOpenAttribution. That same
                // method also receives attribution JSON and attribution errors.
                UnityPlayer.UnitySendMessage(callbackObjectName, "onAppOpenAttribution", errorMessage);
            }

            @SuppressLint("WrongThread")
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                Log.d("GarleriaUnityHelper","onAppOpenAttribution"+attributionData.toString() + "--> ObjectName:"+callbackObjectName);
                JSONObject jsonObject =  new JSONObject(attributionData);
                // Unlike the conversion callback, nothing here is caught, so any exception from
                // logging or sending reaches whoever invoked this listener.
                UnityPlayer.UnitySendMessage(callbackObjectName, "onAppOpenAttribution", jsonObject.toString());

            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.e("GarleriaUnityHelper", "onAttributionFailure"+errorMessage);
                // Also sent to onAppOpenAttribution, as raw error text instead of JSON.
                UnityPlayer.UnitySendMessage(callbackObjectName, "onAppOpenAttribution", errorMessage);
            }
        });

    }
}
