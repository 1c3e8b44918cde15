/*
 * Receives AsyncTaskHandler's result: the advertising ID, or word of unavailability.
 */
package com.garleria.android_sdk;

public interface AsyncTaskHandlerCallback {
    void GoogleAIDHandler(String advertisingId);

    void GoogleServiceUnavailable(boolean google);
}
