/*
 * A title-less activity that passes deep links on. It launches the app's launcher activity and
 * hands its own incoming intent to GarleriaLib.sendDeepLinkData. The launcher class is found by
 * reflection from the package's launch intent.
 */
package com.garleria.android_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;

public class GetDeepLinkingActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent actIntent = new Intent(this, getMainActivityClass());
        startActivity(actIntent);
        // startActivity only requests the launch, so the deep link intent is passed on before the
        // launcher activity is created.
        GarleriaLib.getInstance().sendDeepLinkData(getIntent());
    }

    private Class<?> getMainActivityClass() {
        String packageName = getPackageName();
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        Class<?> activity = null;
        try {
            // Any exception here, including a missing launch intent, is logged, and null is
            // returned.
            activity = Class.forName(launchIntent.getComponent().getClassName());
        } catch (Exception e) {
            Log.e("GetDeepLinkingActivity", "Unable to find Main Activity Class");
        }
        return activity;
    }

}
