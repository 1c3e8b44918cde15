/*
 * Callbacks for an activity being created or paused; each one is passed that activity.
 */
package com.garleria.android_sdk;

import android.app.Activity;

public interface LifeCycleHandlerCallBacks {
    void onCreatedActivity(Activity activity);

    void onPausedActivity(Activity activity);
}
