/*
 * Forwards install referrer broadcasts to GarleriaLib.handleInstallReferrer, dropping repeats that
 * arrive within two seconds of the last one forwarded. The time of the last forward lives in
 * PrefsStore, so it lasts only as long as the process.
 */
package com.garleria.android_sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SingleInstallationBroadcastingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context applicationContext, Intent intent) {
        if (intent != null) {
            String referrer = intent.getStringExtra("referrer");
            // A test broadcast, whose referrer contains "alTest" and which carries a
            // TestingIntegrationMode extra, skips the time check and leaves the stored timestamp
            // unchanged.
            if (referrer != null && referrer.contains("alTest") && intent.getStringExtra("TestingIntegrationMode") != null) {
                GarleriaLib.getInstance().handleInstallReferrer(intent);
            } else {
                String referrerTimestamp = PrefsStore.getInstance().getString("alReferrerTimestamps");
                long timeNow = System.currentTimeMillis();
                // The gap must be strictly over 2000 ms. A broadcast at 10,000 ms after a forward
                // at 9,000 ms is dropped, while one at 11,500 ms is forwarded.
                if (referrerTimestamp == null || (timeNow - Long.valueOf(referrerTimestamp) > 2000L)) {
                    Logger.logInfo("SingleInstallBroadcastReceiver called");
                    GarleriaLib.getInstance().handleInstallReferrer(intent);
                    PrefsStore.getInstance().putString("alReferrerTimestamps", String.valueOf(System.currentTimeMillis()));//set current time for next time start events
                }
            }
        }
    }
}
