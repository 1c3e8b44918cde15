/*
 * Numeric codes for static and dynamic event types, plus keys for the current and previous screen
 * names.
 */
package com.garleria.android_sdk;

public class EventsType {

    public static int STATIC_EVENT_TYPE = 1;
    public static int DYNAMIC_EVENT_TYPE = 2;

    static String screenNameKey = "SCREEN_NAME";
    static String previousScreenNameKey = "PREV_SCREEN_NAME";

}
