/*
 * Looks up the advertising ID on the AsyncTask worker thread, then reports it on the main thread
 * through AsyncTaskHandlerCallback. The passed params are only checked for being empty and are
 * otherwise unused. A lookup that throws leaves the ID as an empty string, which is reported as
 * unavailability instead of an ID.
 */
package com.garleria.android_sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class AsyncTaskHandler extends AsyncTask<String, Void, String> {
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private AsyncTaskHandlerCallback callback;

    AsyncTaskHandler(Context context, AsyncTaskHandlerCallback asyncTaskHandlerCallback) {
        this.context = context;

        this.callback = asyncTaskHandlerCallback;
    }

    @Override
    protected String doInBackground(String... params) {
        if (params.length == 0) {
            Log.d("AsyncTaskHandler", "Length:" + params.length);
        }
        // Stays empty if GoogleAdvertisingIdClientInfo throws, and that empty value is what
        // signals failure below.
        String advID = "";
        try {
            advID = GoogleAdvertisingIdClientInfo
                    .getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return advID;
    }

    @Override
    protected void onPostExecute(String advertisingID) {
        super.onPostExecute(advertisingID);
        // An empty ID calls GoogleServiceUnavailable with false; any other value is passed to
        // GoogleAIDHandler.
        if (advertisingID.isEmpty()) {
            callback.GoogleServiceUnavailable(false);

        } else {

            callback.GoogleAIDHandler(advertisingID);

        }
    }
}
