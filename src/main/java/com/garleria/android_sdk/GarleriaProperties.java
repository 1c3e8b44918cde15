/*
 * Public string keys for revenue, level, category, quantity, currency, latitude and longitude, and
 * for five numbered dynamic event parameters. The fields are not final, and the same values also
 * appear in PrefsStore.
 */
package com.garleria.android_sdk;

public class GarleriaProperties {

    //Revenue
    public static String AL_REVENUE = "revenue";
    public static String AL_LEVEL = "level";
    public static String AL_CATEGORY = "category";
    public static String AL_QUANTITY = "quantity";
    public static String AL_CURRENCY = "currency";

    //Location
    public static String AL_LATITUDE = "latitude";
    public static String AL_LONGITUDE = "longitude";

    //Events Dynamic Parameters
    public static String EVENT_PARAM_1 = "param_1";
    public static String EVENT_PARAM_2 = "param_2";
    public static String EVENT_PARAM_3 = "param_3";
    public static String EVENT_PARAM_4 = "param_4";
    public static String EVENT_PARAM_5 = "param_5";
}
