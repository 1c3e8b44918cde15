/*
 * Passes two activity lifecycle events to the callback given at construction: creation and pause.
 * The other callbacks do nothing. GarleriaLib.start registers it on the application, so each
 * created activity leads to a screen event, and each pause records the activity's name.
 */
package com.garleria.android_sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class LifeCycleHandler implements Application.ActivityLifecycleCallbacks {
    private LifeCycleHandlerCallBacks callback;

    LifeCycleHandler(LifeCycleHandlerCallBacks callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        callback.onCreatedActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        callback.onPausedActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
