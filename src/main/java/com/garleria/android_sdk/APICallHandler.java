/*
 * Sends one SDK API request per task as an HTTP call on the AsyncTask worker thread, and reports
 * the outcome through APICallHandlerCallback. The request code picks the endpoint path, the data
 * string is posted as the body, and the header value goes in an X-adtrax header. Every HTTP status
 * received goes to serverResponse. A 200 also fires the success callback for that request code,
 * while any exception goes to the failure callback chosen by requestFailed. All callbacks run on
 * the worker thread, not the main thread.
 */
package com.garleria.android_sdk;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class APICallHandler extends AsyncTask<ApiRequest, Void, Void> {
    private APICallHandlerCallback callback;

    APICallHandler(APICallHandlerCallback callback, Context context) {
        this.callback = callback;

    }

    @Override
    protected Void doInBackground(ApiRequest... apiRequest) {
        // Only the first ApiRequest passed to execute is read.
        int requestCode = apiRequest[0].requestCode;
        String dataPost = apiRequest[0].data;
        String apiKey = apiRequest[0].header;
        URL url;
        HttpURLConnection connection = null;
        try {
            String requestURL = "";
            // The server base comes from the garleria.server system property, with a built-in
            // default when the property is unset.
            String server = System.getProperty("garleria.server", "https://203.0.113.10:4001");
            // Codes 100 to 103 map to /v1/method1 to /v1/method4. Any other code leaves the URL
            // empty, so new URL throws MalformedURLException and requestFailed reports it.
            switch (requestCode) {
                case 100:
                    requestURL = server + "/v1/method1";
                    break;
                case 101:
                    requestURL = server + "/v1/method2";
                    break;
                case 102:
                    requestURL = server + "/v1/method3";
                    break;
                case 103:
                    requestURL = server + "/v1/method4";
                    break;
            }
            url = new URL(requestURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(PrefsStore.httpMethod);
            connection.setRequestProperty("X-adtrax", apiKey);
            connection.setConnectTimeout(10000);
            connection.setDoOutput(true);
            Logger.logDebug("Call to Server Api URL: " + requestURL + " URL Data \n" + dataPost);
            // With setDoOutput set, getOutputStream opens the connection so the body can be
            // written. The stream is closed before the response code is read.
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(dataPost.getBytes());
            outputStream.flush();
            outputStream.close();
            // Only 200 counts as success. A 400, a 500 and every other status reach serverResponse
            // alone, with no failure callback.
            switch (connection.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    callback.serverResponse(HttpURLConnection.HTTP_OK);
                    // Code 100 succeeds only when the reply carries the user id header. Without
                    // it, the failure callback gets a fixed message.
                    if (requestCode == 100) {
                        // Header names are case-insensitive: look the user id up by name, not in the raw map
                        String userId = connection.getHeaderField("x-adtrax-user-id");
                        if (userId != null) {
                            callback.installKeyReceivedSuccess(userId);
                        } else callback.installKeyReceivedFailed("Your dev and secret key is not correct.");

                    } else if (requestCode == 101) {
                        callback.publicEventCallSuccess("success");

                    } else if (requestCode == 102) {
                        callback.uninstallTrackEnable(true);
                    } else if (requestCode == 103) {
                        callback.dpEventCallSuccess("success");
                    }
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    callback.serverResponse(HttpURLConnection.HTTP_BAD_REQUEST);
                    break;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    callback.serverResponse(HttpURLConnection.HTTP_INTERNAL_ERROR);
                    break;
                default:
                    callback.serverResponse(connection.getResponseCode());
            }

        } catch (MalformedURLException e) {
            requestFailed(requestCode, e);

        } catch (IOException e) {
            requestFailed(requestCode, e);
        } catch (Exception e) {
            requestFailed(requestCode, e);
        } finally {
            // Runs after the callbacks return, on success and failure alike.
            if (connection != null) connection.disconnect();
        }

        return null;
    }

    /**
     * Routes a failure by request code. Codes 100 and 103 get the exception's toString text, while
     * 101, 102 and any other code get the exception object through publicEventCallFailed.
     */
    private void requestFailed(int requestCode, Exception e) {
        if (requestCode == 100) {
            callback.installKeyReceivedFailed(e.toString());
        } else if (requestCode == 103) {
            callback.dpEventCallFailed(e.toString());
        } else callback.publicEventCallFailed(e);
    }
}
