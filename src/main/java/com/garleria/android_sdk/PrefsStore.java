/*
 * Holds SDK constants and a process-wide in-memory key/value map behind one instance that is
 * created eagerly. Values are stored as strings. putInt and putBoolean convert before storing, and
 * getInt and getBoolean parse the text back, returning the caller's default when the key is
 * absent. Nothing is persisted, so all entries are lost when the process ends.
 */
package com.garleria.android_sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory key/value storage and SDK constants.
 */

final class PrefsStore {
    /**
     * String.valueOf(0.1) gives "0.1", so TAG is "GarleriaSDK_0.1" and the keys built from VERSION
     * end in "0.1".
     */
    protected static final String VERSION = String.valueOf(0.1);
    public static final String TAG = "GarleriaSDK_" + VERSION;
    public static final String userIdKey = "garleriaUserIdUnity" + VERSION;
    public static final String appIdKey = "garleriaAppIdUnity" + VERSION;
    public static String AL_REVENUE = "revenue";


    public static String AL_LEVEL = "level";
    public static String AL_CATEGORY = "category";
    public static String AL_QUANTITY = "quantity";
    public static String AL_CURRENCY = "currency";

    public static String AL_LATITUDE = "latitude";
    public static String AL_LONGITUDE = "longitude";

    public static String EVENT_PARAM_1 = "param_1";
    public static String EVENT_PARAM_2 = "param_2";
    public static String EVENT_PARAM_3 = "param_3";
    public static String EVENT_PARAM_4 = "param_4";
    public static String EVENT_PARAM_5 = "param_5";

    static String uninstallEnabledKey = "appUninstallEnableUnity" + VERSION;
    static String fcmTokenKey = "fcmToken";
    static String keyReceivedKey = "appKeyReceived_Unity" + VERSION;

    static String screenName = "Screen_name";
    /**
     * APICallHandler uses this as the request method for every call.
     */
    static String httpMethod = "POST";

    private static PrefsStore instance = new PrefsStore();
    /**
     * Values are typed as Object, but every put method stores a String, which the cast in
     * getString relies on.
     */
    private Map<String, Object> store = new HashMap<>();

    static {
        String appInstalledKey = "appInstalledKey_Unity" + VERSION;
    }

    private PrefsStore() {
    }

    public static PrefsStore getInstance() {
        return instance;
    }

    public final void putString(String key, String value) {
        store.put(key, value);
    }

    public final void putInt(String key, int value) {
        store.put(key, Integer.toString(value));
    }

    public final void putBoolean(String key, boolean value) {
        store.put(key, Boolean.toString(value));
    }

    public final String getString(String key) {
        return (String) store.get(key);
    }


    /**
     * Boolean.valueOf returns true only for "true", ignoring case. Any other stored text reads as
     * false, not as the default.
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        String valueString = getString(key);
        return (valueString == null) ? defaultValue : Boolean.valueOf(valueString);
    }

    /**
     * The default comes before the key here, unlike in getBoolean. For example, putInt("k", 5)
     * followed by getInt(0, "k") returns 5. Stored text that is not numeric throws
     * NumberFormatException.
     */
    final int getInt(int defaultValue, String key) {
        String valueString = getString(key);
        return (valueString == null) ? defaultValue : Integer.valueOf(valueString);
    }
}
