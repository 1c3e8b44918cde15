/*
 * A single shared instance drives the SDK. start saves the context, dev key and app id, starts the
 * referrer listener, registers lifecycle callbacks and runs AsyncTaskHandler. The advertising id
 * callbacks lead to the install request, and a successful install answer stores the user id,
 * reports conversion data and sends an open event. Each request is a map that callServer turns
 * into JSON and hands, with a request code and the dev key, to a new APICallHandler, whose results
 * return through the callbacks below. PrefsStore and the static referrer map hold the shared
 * state, and context and devKey stay null until start runs.
 */
package com.garleria.android_sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GarleriaLib implements APICallHandlerCallback, AsyncTaskHandlerCallback, LifeCycleHandlerCallBacks {
    /**
     * Created eagerly when the class loads, and getInstance returns this one object, so a listener
     * or key set through it is seen by every caller.
     */
    private static final GarleriaLib instance = new GarleriaLib();
    /**
     * Application context taken in start; callServer passes it to each APICallHandler.
     */
    private Context context;
    private String devKey;
    /**
     * Null until registerConversionListener runs. Each use below checks for null, so with no
     * listener nothing is reported, but the requests still go out.
     */
    private GarleriaConversionListeners conversionListener;

    private GarleriaLib() {
    }

    public static GarleriaLib getInstance() {
        return instance;
    }

    public void start(Application application, String appId, String devKey) {
        this.context = application.getApplicationContext();
        this.devKey = devKey;
        PrefsStore.getInstance().putString(PrefsStore.appIdKey, appId);
        new GarleriaInstallReferrerStateListeners().start(context);
        application.registerActivityLifecycleCallbacks(new LifeCycleHandler(this));
        new AsyncTaskHandler(context, this).execute();
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void registerConversionListener(Context context, GarleriaConversionListeners conversionListener) {
        this.conversionListener = conversionListener;
    }

    /**
     * The body's event_name is the fixed dynamic event name, and the caller's name goes under
     * custom_event_name. Example: trackEvent("level_up", {level: 7}) posts app_id, user_id, the
     * dynamic event_type, event_name, event_values {level: 7} and custom_event_name level_up with
     * code 101.
     */
    public void trackEvent(String eventName, Map<String, Object> eventValues) {
        Map<String, Object> body = eventBody(EventsType.DYNAMIC_EVENT_TYPE, EventsName.EVENT_DYNAMIC, eventValues);
        body.put("custom_event_name", eventName);
        callServer(101, body);
    }

    public void updateUninstallToken(String token) {
        // The token is saved before the request is made, so it stays stored even if the call
        // fails.
        PrefsStore.getInstance().putString(PrefsStore.fcmTokenKey, token);
        Map<String, Object> body = requestBody();
        body.put("event_name", EventsName.EVENT_UNINSTALL);
        body.put("token", token);
        callServer(102, body);
    }

    void handleInstallReferrer(Intent intent) {
        // A missing referrer extra leaves the map as it was. Otherwise the referrer replaces the
        // value under val, which sendInstall and installKeyReceivedSuccess read later.
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            GarleriaInstallReferrerStateListeners.installReferrerData.put("val", referrer);
        }
    }

    void sendDeepLinkData(Intent intent) {
        Uri uri = intent.getData();
        // Without data, the listener hears of the failure and no request is sent.
        if (uri == null) {
            if (conversionListener != null) {
                conversionListener.onAttributionFailure("No deep link data in the intent.");
            }
            return;
        }
        Map<String, String> linkData = new HashMap<>();
        linkData.put("link", uri.toString());
        for (String name : uri.getQueryParameterNames()) {
            linkData.put(name, uri.getQueryParameter(name));
        }
        // The listener is told before the request is built, and the request goes out even with no
        // listener.
        if (conversionListener != null) {
            conversionListener.onAppOpenAttribution(linkData);
        }
        Map<String, Object> body = requestBody();
        body.put("deep_link", linkData);
        callServer(103, body);
    }

    /**
     * Reads PrefsStore on every call, so requests made after installKeyReceivedSuccess carry the
     * user id it stored.
     */
    private Map<String, Object> requestBody() {
        Map<String, Object> body = new HashMap<>();
        body.put("app_id", PrefsStore.getInstance().getString(PrefsStore.appIdKey));
        body.put("user_id", PrefsStore.getInstance().getString(PrefsStore.userIdKey));
        return body;
    }

    private Map<String, Object> eventBody(int eventType, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> body = requestBody();
        body.put("event_type", eventType);
        body.put("event_name", eventName);
        body.put("event_values", eventValues);
        return body;
    }

    /**
     * Unlike requestBody, this carries no user_id. The referrer is the shared map as it stands
     * when callServer serializes it.
     */
    private void sendInstall(String advertisingId) {
        Map<String, Object> body = new HashMap<>();
        body.put("app_id", PrefsStore.getInstance().getString(PrefsStore.appIdKey));
        body.put("advertising_id", advertisingId);
        body.put("referrer", GarleriaInstallReferrerStateListeners.installReferrerData);
        callServer(100, body);
    }

    private void callServer(int requestCode, Map<String, Object> body) {
        // The JSON string is built here, so later changes to the maps do not alter a request
        // already handed over. Codes used: 100 install, 101 event, 102 uninstall token, 103 deep
        // link. The tests find these at /v1/method1 to /v1/method4.
        new APICallHandler(this, context).execute(new ApiRequest(requestCode, new JSONObject(body).toString(), devKey));
    }

    @Override
    public void GoogleAIDHandler(String advertisingId) {
        sendInstall(advertisingId);
    }

    @Override
    public void GoogleServiceUnavailable(boolean google) {
        Logger.logWarning("Google Play services unavailable, no advertising id");
        // An empty id still sends the install; InstallTest expects advertising_id to be "".
        sendInstall("");
    }

    @Override
    public void installKeyReceivedSuccess(String appKey) {
        // Stored before the open event below, so that event and all later requestBody maps carry
        // this id.
        PrefsStore.getInstance().putString(PrefsStore.userIdKey, appKey);
        PrefsStore.getInstance().putBoolean(PrefsStore.keyReceivedKey, true);
        // A copy, so adding user_id leaves the shared referrer map untouched.
        Map<String, String> conversionData = new HashMap<>(GarleriaInstallReferrerStateListeners.installReferrerData);
        conversionData.put("user_id", appKey);
        if (conversionListener != null) {
            conversionListener.onInstallConversionDataLoaded(conversionData);
        }
        callServer(101, eventBody(EventsType.STATIC_EVENT_TYPE, EventsName.EVENT_STATIC_OPEN, new HashMap<String, Object>()));
    }

    @Override
    public void installKeyReceivedFailed(String error) {
        if (conversionListener != null) {
            conversionListener.onInstallConversionFailure(error);
        }
    }

    @Override
    public void publicEventCallSuccess(String success) {
        Logger.logDebug("Event call: " + success);
    }

    @Override
    public void publicEventCallFailed(Exception error) {
        Logger.logException("Event call failed", error);
    }

    @Override
    public void uninstallTrackEnable(boolean enable) {
        PrefsStore.getInstance().putBoolean(PrefsStore.uninstallEnabledKey, enable);
    }

    @Override
    public void serverResponse(int responseCode) {
        Logger.logDebug("Server response: " + responseCode);
    }

    @Override
    public void dpEventCallSuccess(String success) {
        Logger.logDebug("Deep link call: " + success);
    }

    @Override
    public void dpEventCallFailed(String failed) {
        Logger.logError("Deep link call failed: " + failed, false);
    }

    @Override
    public void onCreatedActivity(Activity activity) {
        // Example: pausing CustomUnityActivity and then creating an Activity sends screen Activity
        // with previous screen CustomUnityActivity.
        Map<String, Object> screens = new HashMap<>();
        screens.put(EventsType.screenNameKey, activity.getClass().getSimpleName());
        screens.put(EventsType.previousScreenNameKey, PrefsStore.getInstance().getString(PrefsStore.screenName));
        callServer(101, eventBody(EventsType.STATIC_EVENT_TYPE, EventsName.EVENT_STATIC_SCREEN, screens));
    }

    @Override
    public void onPausedActivity(Activity activity) {
        // Read by the next onCreatedActivity as the previous screen.
        PrefsStore.getInstance().putString(PrefsStore.screenName, activity.getClass().getSimpleName());
    }
}
