/*
 * Tests event requests after a finished install. @Before waits for /v1/method1 and keeps the user
 * id the server issued, and awaitBody then checks that a later request carries the dev key header,
 * the app id and that user id. The three tests cover the open and screen events, trackEvent, and
 * updateUninstallToken.
 */
package com.garleria.android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.garleria.server.AttributionServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private Game game;
    private String userId;

    @Before
    public void install() throws Exception {
        game = new Game(null, "ad-id-5");
        game.start(Game.DEV_KEY);
        // An empty bodyPart matches any body, so this is the first install request. Its userId is
        // set only when the dev key matched.
        userId = game.awaitRequest("/v1/method1", "").userId;
    }

    @After
    public void stopServer() {
        game.server.stop();
    }

    private JSONObject awaitBody(String path, String bodyPart) throws Exception {
        AttributionServer.Request request = game.awaitRequest(path, bodyPart);
        assertNotNull(game.server.requests.toString(), request);
        assertEquals(Game.DEV_KEY, request.key);
        JSONObject body = new JSONObject(request.body);
        assertEquals(Game.APP_ID, body.getString("app_id"));
        assertEquals(userId, body.getString("user_id"));
        return body;
    }

    @Test
    public void openEventAfterInstallAndScreenEventNamingBothScreens() throws Exception {
        // The quotes make the match a whole JSON string value, not part of a longer word.
        assertEquals(EventsType.STATIC_EVENT_TYPE, awaitBody("/v1/method2", "\"open\"").getInt("event_type"));

        // Pausing the launcher stores CustomUnityActivity as the previous screen. The plain
        // Activity created next has the simple name Activity.
        game.launcher.pause();
        Robolectric.buildActivity(Activity.class).create();

        JSONObject screens = awaitBody("/v1/method2", "\"screen\"").getJSONObject("event_values");
        assertEquals("Activity", screens.getString(EventsType.screenNameKey));
        assertEquals("CustomUnityActivity", screens.getString(EventsType.previousScreenNameKey));
    }

    @Test
    public void trackEventSendsNameAndValues() throws Exception {
        Map<String, Object> values = new HashMap<>();
        values.put(GarleriaProperties.AL_LEVEL, 7);
        values.put(GarleriaProperties.AL_CURRENCY, "EUR");
        GarleriaLib.getInstance().trackEvent("level_up", values);

        JSONObject body = awaitBody("/v1/method2", "level_up");
        assertEquals(EventsType.DYNAMIC_EVENT_TYPE, body.getInt("event_type"));
        assertEquals(7, body.getJSONObject("event_values").getInt("level"));
        assertEquals("EUR", body.getJSONObject("event_values").getString("currency"));
    }

    @Test
    public void uninstallTokenIsStoredSentAndEnablesTracking() throws Exception {
        // Puts null under the flag's key, so the "true" awaited below comes from this test's call.
        PrefsStore.getInstance().putString(PrefsStore.uninstallEnabledKey, null);
        GarleriaLib.getInstance().updateUninstallToken("push-token-1");

        assertEquals(EventsName.EVENT_UNINSTALL, awaitBody("/v1/method3", "push-token-1").getString("event_name"));
        assertEquals("push-token-1", PrefsStore.getInstance().getString(PrefsStore.fcmTokenKey));
        // The flag is stored with putBoolean but read back as the string "true". It is set
        // asynchronously, so it is polled.
        assertEquals("true", Game.await(() -> PrefsStore.getInstance().getString(PrefsStore.uninstallEnabledKey)));
    }
}
