/*
 * Tests the install referrer broadcast on a Game without a Play Store referrer binding, so the
 * broadcast is the only referrer source. The first test shows that a referrer broadcast before
 * start reaches both the install body and the conversion data. The second shows that a broadcast
 * right after another is dropped unless the testing extra is set.
 */
package com.garleria.android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferrerBroadcastTest {
    private Game game;

    @Before
    public void newGame() throws Exception {
        game = new Game(null, "ad-id-9");
    }

    @After
    public void stopServer() {
        game.server.stop();
    }

    @Test
    public void broadcastReferrerReachesInstallCallAndUnity() throws Exception {
        // Sent before start, so the referrer is already in the shared map when the install request
        // is built.
        game.broadcast("utm_source=broadcast", false);
        game.start(Game.DEV_KEY);

        assertTrue(game.awaitUnity("didReceiveConversionData").contains("utm_source=broadcast"));
        JSONObject install = new JSONObject(game.awaitRequest("/v1/method1", "").body);
        assertEquals("utm_source=broadcast", install.getJSONObject("referrer").getString("val"));
    }

    @Test
    public void secondBroadcastWithinTwoSecondsIsIgnoredUnlessInTestMode() {
        game.broadcast("first", false);
        // Sent at once after the first, within the two-second window the test name refers to.
        game.broadcast("second", false);
        assertEquals("first", GarleriaInstallReferrerStateListeners.installReferrerData.get("val"));

        game.broadcast("alTest_third", true);
        assertEquals("alTest_third", GarleriaInstallReferrerStateListeners.installReferrerData.get("val"));
    }
}
