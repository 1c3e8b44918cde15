/*
 * Three install cases, each on its own Game. First, with a referrer and an advertising id, the
 * install body carries both, and the Unity conversion data holds the user id the server issued.
 * Second, a wrong dev key gives a failure message and no conversion data. Third, without Play
 * services, the install is still sent, with an empty advertising id.
 */
package com.garleria.android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garleria.server.AttributionServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    private Game game;

    @After
    public void stopServer() {
        game.server.stop();
    }

    @Test
    public void installConversionDataReachesUnity() throws Exception {
        game = new Game("utm_source=store", "ad-id-42");
        game.start(Game.DEV_KEY);

        String message = game.awaitUnity("didReceiveConversionData");
        assertNotNull(game.unity().toString(), message);
        JSONObject conversion = new JSONObject(message.substring(message.indexOf('{')));
        AttributionServer.Request install = game.awaitRequest("/v1/method1", "");
        // The user id in the conversion data must equal the one the server sent back in its
        // header.
        assertEquals(install.userId, conversion.getString("user_id"));
        // The referrer from the Play Store binding ends up under val.
        assertEquals("utm_source=store", conversion.getString("val"));
        assertEquals(Game.DEV_KEY, install.key);
        JSONObject body = new JSONObject(install.body);
        assertEquals("ad-id-42", body.getString("advertising_id"));
        assertEquals(Game.APP_ID, body.getString("app_id"));
    }

    @Test
    public void wrongDevKeyReachesUnityAsFailure() throws Exception {
        game = new Game("utm_source=store", "ad-id-42");
        game.start("wrong-key");

        String message = game.awaitUnity("onAppOpenAttribution");
        // With a wrong key the server returns no user id, and the failure text reaches the log
        // under onAppOpenAttribution.
        assertTrue(message, message.endsWith(": Your dev and secret key is not correct."));
        assertTrue(game.unity().stream().noneMatch(m -> m.contains("didReceiveConversionData")));
    }

    @Test
    public void installIsSentWithoutPlayServices() throws Exception {
        // No referrer binding, and the advertising id service cannot be bound.
        game = new Game(null, null);
        game.start(Game.DEV_KEY);

        AttributionServer.Request install = game.awaitRequest("/v1/method1", "");
        assertNotNull(install);
        assertEquals("", new JSONObject(install.body).getString("advertising_id"));
        assertNotNull(game.awaitUnity("didReceiveConversionData"));
    }
}
