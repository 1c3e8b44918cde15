/*
 * Queries the install referrer service and publishes the result in the static map
 * installReferrerData. start must be called first: it builds the client that
 * onInstallReferrerSetupFinished reads later and registers this object as its listener. When setup
 * finishes with OK, the referrer details are read and the connection is ended. The other response
 * codes are only logged. Readers of installReferrerData keep seeing the earlier map until a reply
 * with details replaces it.
 */
package com.garleria.android_sdk;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.HashMap;
import java.util.Map;

public class GarleriaInstallReferrerStateListeners implements InstallReferrerStateListener {
    /**
     * Shared by all instances. It starts as an empty map and is replaced, not cleared, when
     * details arrive.
     */
    static Map<String, String> installReferrerData = new HashMap<>();
    private InstallReferrerClient referrerClient;

    /**
     * Failures to start the connection are logged only, so no setup callback may follow.
     */
    protected final void start(Context applicationContext) {
        referrerClient = InstallReferrerClient.newBuilder(applicationContext).build();
        try {
            referrerClient.startConnection(this);
        } catch (Exception e) {
            Logger.logException("referrerClient -> startConnection", e);
        }
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Each result map holds the setup response code under "code". The keys "val", "clk" and
        // "install" are added only when details were read.
        Map<String, String> referrerMap = new HashMap<>();
        referrerMap.put("code", String.valueOf(responseCode));
        ReferrerDetails response = null;
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                    Logger.logDebug("InstallReferrer connected");
                    response = referrerClient.getInstallReferrer();
                    // If getInstallReferrer throws RemoteException, endConnection is skipped and
                    // response stays null, so the shared map is left unchanged.
                    referrerClient.endConnection();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                Logger.logWarning("InstallReferrer not supported");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                Logger.logWarning("InstallReferrer not supported");
                break;
            default:
                Logger.logWarning("responseCode not found.");
        }
        if (response != null) {
            if (response.getInstallReferrer() != null) {
                referrerMap.put("val", response.getInstallReferrer());
            }

            // The map is published before "clk" and "install" are put, so those entries land in
            // the same object readers may already hold.
            installReferrerData = referrerMap;
            // Both timestamps are in seconds and are stored as decimal strings, for example 1500
            // becomes "1500".
            referrerMap.put("clk", Long.toString(response.getReferrerClickTimestampSeconds()));
            referrerMap.put("install", Long.toString(response.getInstallBeginTimestampSeconds()));
            response.getInstallReferrer();
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        Logger.logDebug("Install Referrer service disconnected");
    }
}
