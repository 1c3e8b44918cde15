/*
 * Sets up the tests in a fixed order. First the Game is constructed, which wires the bindings and
 * resets shared SDK state. Then broadcast may be sent, then start, and after that the await
 * helpers poll for results. The static referrer map and PrefsStore keep values between tests in
 * one JVM, which is why the constructor clears the parts the tests read.
 */
package com.garleria.android_sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.garleria.server.AttributionServer;
import com.google.play.AdvertisingIdBinder;
import com.google.play.InstallReferrerBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Does the Unity engine's part for the tests and the example: starts the attribution server stand-in,
 * registers the Google Play stand-ins with Robolectric's shadows, launches the app's launcher activity
 * and calls the SDK as the game's scripts would.
 */
final class Game {
    /**
     * The key the server is created with; only requests carrying it get a user id from
     * /v1/method1.
     */
    static final String DEV_KEY = "dev-key-1";
    static final String APP_ID = "tpgr-app";
    /**
     * Prefix of each awaited Unity message, in the form GAME_OBJECT.method: text.
     */
    static final String GAME_OBJECT = "GarleriaCallbacks";

    final Application app = RuntimeEnvironment.getApplication();
    final AttributionServer server;
    /**
     * Null until launch runs; tests pause it or send it new intents.
     */
    ActivityController<? extends Activity> launcher;

    /** A null referrer leaves the Play Store out; a null advertising id makes Play services unbindable. */
    Game(String referrer, String advertisingId) throws IOException {
        server = new AttributionServer(DEV_KEY);
        // Publishes the server's address under the system property garleria.server before the SDK
        // starts.
        System.setProperty("garleria.server", server.url());
        // A fresh map, since the static field would otherwise carry a referrer over from an
        // earlier test.
        GarleriaInstallReferrerStateListeners.installReferrerData = new HashMap<>();
        // Clears the value under alReferrerTimestamps for the same reason.
        PrefsStore.getInstance().putString("alReferrerTimestamps", null);
        if (referrer != null) {
            // Installs a Play Store package whose service answers the referrer bind action with an
            // InstallReferrerBinder holding the given referrer.
            ComponentName service = new ComponentName("com.android.vending",
                    "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
            String action = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
            PackageInfo playStore = new PackageInfo();
            playStore.packageName = service.getPackageName();
            playStore.versionCode = 80837300;
            ShadowPackageManager packages = shadowOf(app.getPackageManager());
            packages.installPackage(playStore);
            packages.addServiceIfNotPresent(service);
            packages.addIntentFilterForService(service, new IntentFilter(action));
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(action).setComponent(service), service, new InstallReferrerBinder(referrer));
        }
        String adAction = "com.google.android.gms.ads.identifier.service.START";
        if (advertisingId == null) {
            // An unbindable action makes bindService return false, so
            // GoogleAdvertisingIdClientInfo throws IOException; InstallTest expects this to end in
            // an empty advertising id.
            shadowOf(app).declareActionUnbindable(adAction);
        } else {
            // Same action and package as the intent GoogleAdvertisingIdClientInfo builds, so that
            // bind reaches an AdvertisingIdBinder returning this id.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(adAction).setPackage("com.google.android.gms"),
                    new ComponentName("com.google.android.gms", "AdvertisingIdService"), new AdvertisingIdBinder(advertisingId));
        }
    }

    @SuppressWarnings("unchecked")
    Activity launch() throws ClassNotFoundException {
        // The launcher class comes from the manifest's launch intent, is loaded by name, and setup
        // takes it through create, start and resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        launcher = Robolectric.buildActivity(main, launch).setup();
        return launcher.get();
    }

    void start(String devKey) throws Exception {
        GarleriaUnityHelper.createConversionListenerData(launch(), GAME_OBJECT);
        GarleriaLib.getInstance().start(app, APP_ID, devKey);
    }

    /** Sends the Play Store's install referrer broadcast to the app. */
    void broadcast(String referrer, boolean testMode) {
        // setPackage limits delivery to this app's receivers.
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName()).putExtra("referrer", referrer);
        if (testMode) {
            // ReferrerBroadcastTest shows that this extra lets a broadcast replace one received
            // just before.
            intent.putExtra("TestingIntegrationMode", "true");
        }
        app.sendBroadcast(intent);
        // Running the main looper lets the receivers finish before broadcast returns, so callers
        // can read the referrer map at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> unity() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    String awaitUnity(String method) {
        // The first message starting with GAME_OBJECT.method, or null once the 10 s limit has
        // passed.
        return await(() -> unity().stream().filter(m -> m.startsWith(GAME_OBJECT + "." + method)).findFirst().orElse(null));
    }

    AttributionServer.Request awaitRequest(String path, String bodyPart) {
        // The first request with this exact path whose body contains bodyPart; an empty bodyPart
        // matches any body.
        return await(() -> server.requests.stream()
                .filter(r -> r.path.equals(path) && r.body.contains(bodyPart)).findFirst().orElse(null));
    }

    /** Runs the main looper until the value is there, 10 s at most. */
    static <T> T await(Supplier<T> value) {
        // Each round runs the main looper so posted work can finish, then sleeps 10 ms. On timeout
        // it returns null rather than throwing, so callers assert on the result.
        long end = System.currentTimeMillis() + 10000;
        T found;
        while ((found = value.get()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return found;
    }
}
