package com.garleria.android_sdk;

public interface AsyncTaskHandlerCallback {
    void GoogleAIDHandler(String Value);

    void GoogleServiceUnavailable(boolean google);
}
