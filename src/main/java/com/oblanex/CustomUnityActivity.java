/*
 * Keeps the activity's most recent intent in a static field and exposes it to Unity scripts
 * through static methods. onCreate stores the launch intent, and onNewIntent replaces it and
 * pushes the data URI's first path segment to the Unity object named CustomUnityActivity.
 * getDataFromIntent reads that same segment on demand. Toasts are posted to the UI thread through
 * a wrapper that logs exceptions.
 */
package com.oblanex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class CustomUnityActivity extends UnityPlayerActivity
{ 
    private static String LOG_TAG = "Strom-Tool";
    /**
     * Shared by every static accessor; stays null until onCreate or onNewIntent assigns it.
     */
    private static Intent currentIntent = null;
	
	@Override
     protected void onCreate(Bundle savedInstanceState) 
     {
         super.onCreate(savedInstanceState);
		 currentIntent =  getIntent();
     }
	 
	 @Override
	 protected void onNewIntent(Intent intent)
	 {
	 	super.onNewIntent(intent);
		// Storing the new intent keeps getDataFromIntent and getIntentAction in step with the
		// latest delivery.
		currentIntent = intent;

		// Only the first path segment is forwarded; a URI with no path segments sends nothing.
		if(intent.getData() != null && !intent.getData().getPathSegments().isEmpty())
		{
			//Send message to unity chain of event
			UnityPlayer.UnitySendMessage("CustomUnityActivity", "OnNewIntent", intent.getData().getPathSegments().get(0));
		}   
	 }

	/**
	 * Returns "" when there is no intent, no data URI or no path segment, so callers never receive null from this
	 * method.
	 */
	public static String getDataFromIntent()
	{
		String data = "";
		if (currentIntent != null)
		{
			if (currentIntent.getData() != null && !currentIntent.getData().getPathSegments().isEmpty())
			{
				data = currentIntent.getData().getPathSegments().get(0);
			} 
        }
		else 
		{
			Log.d(LOG_TAG, "Intent is null");
		}

        return data;
	}

    /**
     * Clears the stored intent's data URI, after which getDataFromIntent returns an empty string.
     */
    public static void setIntentData(String str)
	{
	    currentIntent.setData(null);
	}

	public static String getIntentAction()
	{
	    return currentIntent.getAction();
	}
	
	public static void showToast(final String msg, final boolean isLong)
    {
        runSafelyOnUiThread(new Runnable() {
            @Override
            public void run() {
  				Toast.makeText(UnityPlayer.currentActivity, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                
            }
        });
    }

    private static void runSafelyOnUiThread(final Runnable command)
    {
        runSafelyOnUiThread(command, null);
    }

    /**
     * An Exception thrown by command is logged under the tag Toast and then dropped.
     */
    private static void runSafelyOnUiThread(final Runnable command, final String methodName)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                try {
                    command.run();
                } catch (Exception e) {
                    Log.e("Toast", "Exception running command on UI thread: " + e.getMessage());
                }
            }
        });
    }
	
}
