/*
 * Receives APICallHandler's results: the HTTP status of each received response, then success or
 * failure for the request code.
 */
package com.garleria.android_sdk;

public interface APICallHandlerCallback {
    void installKeyReceivedSuccess(String appKey);

    void installKeyReceivedFailed(String error);

    void publicEventCallSuccess(String success);

    void publicEventCallFailed(Exception error);

    void uninstallTrackEnable(boolean enable);

    void serverResponse(int responseCode);

    void dpEventCallSuccess(String success);

    void dpEventCallFailed(String failed);
}
