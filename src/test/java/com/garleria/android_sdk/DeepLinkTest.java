/*
 * Robolectric tests of deep links through GetDeepLinkingActivity, each on a started Game whose
 * server is stopped afterwards. The first test checks four things: the link resolves to that
 * activity through the manifest, the activity starts CustomUnityActivity, the query parameters
 * reach the Unity log as JSON, and /v1/method4 receives the dev key and app id. The second test
 * checks that an intent without data logs the failure text and sends no /v1/method4 request.
 */
package com.garleria.android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garleria.server.AttributionServer;
import com.oblanex.CustomUnityActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private Game game;

    @Before
    public void startGame() throws Exception {
        // No referrer, so no Play Store referrer binding is set up; the advertising id lets the
        // install go ahead.
        game = new Game(null, "ad-id-7");
        game.start(Game.DEV_KEY);
    }

    @After
    public void stopServer() {
        game.server.stop();
    }

    @Test
    public void deepLinkOpensGameAndReachesUnityAndServer() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tpgr://garleria/promo?campaign=winter&source=mail"));
        assertEquals(GetDeepLinkingActivity.class.getName(),
                game.app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Activity deepLink = Robolectric.buildActivity(GetDeepLinkingActivity.class, link).setup().get();

        assertEquals(CustomUnityActivity.class.getName(),
                shadowOf(deepLink).getNextStartedActivity().getComponent().getClassName());
        String message = game.awaitUnity("onAppOpenAttribution");
        // Messages have the form GarleriaCallbacks.method: {json}, so parsing starts at the first
        // brace.
        JSONObject attribution = new JSONObject(message.substring(message.indexOf('{')));
        assertEquals("winter", attribution.getString("campaign"));
        assertEquals("mail", attribution.getString("source"));
        // Matching on winter picks the request whose body holds this link's campaign.
        AttributionServer.Request call = game.awaitRequest("/v1/method4", "winter");
        assertNotNull(call);
        assertEquals(Game.DEV_KEY, call.key);
        assertEquals(Game.APP_ID, new JSONObject(call.body).getString("app_id"));
    }

    @Test
    public void intentWithoutDataReportsFailureAndCallsNothing() {
        Robolectric.buildActivity(GetDeepLinkingActivity.class, new Intent(Intent.ACTION_VIEW)).setup();

        String message = game.awaitUnity("onAppOpenAttribution");
        assertEquals(Game.GAME_OBJECT + ".onAppOpenAttribution: No deep link data in the intent.", message);
        // Once conversion data has arrived, the install flow has run, so the check below looks at
        // the requests made during startup, not at an empty list.
        assertNotNull(game.awaitUnity("didReceiveConversionData"));
        assertTrue(game.server.requests.stream().noneMatch(r -> r.path.equals("/v1/method4")));
    }
}
