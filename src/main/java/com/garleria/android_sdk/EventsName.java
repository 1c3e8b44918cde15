/*
 * String names of the open, screen, dynamic and uninstall event kinds, held in public static
 * fields that are not final.
 */
package com.garleria.android_sdk;

public class EventsName {

    public static String EVENT_STATIC_OPEN = "open";
    public static String EVENT_STATIC_SCREEN = "screen";
    public static String EVENT_DYNAMIC = "dynamic";
    public static String EVENT_UNINSTALL = "uninstall";

}
