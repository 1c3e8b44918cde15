/*
 * Runs the whole flow once and prints what arrived. The flow covers the install, with the referrer
 * both from the broadcast and from the Play Store binding, then the open event, a deep link
 * through GetDeepLinkingActivity, and a new intent to the launcher. It ends with a purchase event
 * and an uninstall token, then prints the Unity messages and the server requests.
 */
package com.garleria.android_sdk;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The start: the Unity engine's part of one run of the game, under Robolectric.
 * Run it with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        // Sends every log line to standard output as it is written.
        ShadowLog.stream = System.out;
        String referrer = "utm_source=store&utm_campaign=launch";
        Game game = new Game(referrer, "38400000-8cf0-11bd-b23e-10b96e40000d");
        game.broadcast(referrer, false);
        game.start(Game.DEV_KEY);
        game.awaitUnity("didReceiveConversionData");
        // Waits for the open event, so the install has finished before the deep link is opened.
        game.awaitRequest("/v1/method2", "\"open\"");

        Robolectric.buildActivity(GetDeepLinkingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tpgr://garleria/promo?campaign=winter&source=mail"))).setup();
        game.launcher.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tpgr://game/level7")));

        Map<String, Object> values = new HashMap<>();
        values.put(GarleriaProperties.AL_REVENUE, 4.99);
        values.put(GarleriaProperties.AL_CURRENCY, "EUR");
        GarleriaLib.getInstance().trackEvent("purchase", values);
        GarleriaLib.getInstance().updateUninstallToken("push-token-1");
        // Waits for the uninstall request before stopping the server, so the printed list includes
        // it.
        game.awaitRequest("/v1/method3", "push-token-1");
        game.server.stop();

        System.out.println("\n=== Unity received:");
        game.unity().forEach(System.out::println);
        System.out.println("=== The attribution server received:");
        game.server.requests.forEach(System.out::println);
    }
}
