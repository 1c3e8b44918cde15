package com.oblanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomUnityActivityTest {

    @Test
    public void deepLinkIntoRunningActivityReachesUnityAndStaticCalls() {
        ActivityController<CustomUnityActivity> game =
                Robolectric.buildActivity(CustomUnityActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        assertEquals("", CustomUnityActivity.getDataFromIntent());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tpgr://game/level7/boss"));
        assertEquals(CustomUnityActivity.class.getName(),
                game.get().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        game.newIntent(link);

        // Only the first path segment reaches the message: level7 from level7/boss.
        assertEquals("CustomUnityActivity.OnNewIntent: level7", ShadowLog.getLogsForTag("Unity").get(0).msg);
        assertEquals("level7", CustomUnityActivity.getDataFromIntent());
        assertEquals(Intent.ACTION_VIEW, CustomUnityActivity.getIntentAction());
        CustomUnityActivity.setIntentData("ignored");
        // After setIntentData("ignored"), the getter gives "", not the string passed.
        assertEquals("", CustomUnityActivity.getDataFromIntent());

        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tpgr://game")));
        // Still one message, since the URI without a path adds none.
        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
        assertEquals("", CustomUnityActivity.getDataFromIntent());

        CustomUnityActivity.showToast("Saved", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getLatestToast().getDuration() == Toast.LENGTH_LONG);
    }
}
