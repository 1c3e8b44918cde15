package com.garleria.android_sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

public class GarleriaUnityHelper {

    public static void createConversionListenerData(Context context, String CallbackObject) {
        final String callbackobjectName = CallbackObject;//name of the Unity Game Object that receives the messages

        GarleriaLib.getInstance().registerConversionListener(context, new GarleriaConversionListeners() {

            @SuppressLint("WrongThread")
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                String functionName = "didReceiveConversionData";
                JSONObject esampleObject =  new JSONObject(conversionData);
                try {
                    String conversionString = String.valueOf(esampleObject);
                    Log.d("GarleriaUnityHelper", "onInstallConversionDataLoaded"+ conversionData.toString());
                    Log.d("GarleriaUnityHelper", "onInstallConversionDataLoadedObjectName: --> ObjectName:" + callbackobjectName);
                    UnityPlayer.UnitySendMessage(callbackobjectName, functionName, conversionString);

                } catch (Exception e) {
                    UnityPlayer.UnitySendMessage(callbackobjectName,"didReceiveConversionDataWithError","exception");
                    Log.e("GarleriaUnityHelper", "onInstallConversionDataLoadedException"+e);
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {

                Log.e("GarleriaUnityHelper", "onInstallConversionFailure"+ errorMessage);
                UnityPlayer.UnitySendMessage(callbackobjectName, "onAppOpenAttribution", errorMessage);
            }

            @SuppressLint("WrongThread")
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                Log.d("GarleriaUnityHelper","onAppOpenAttribution"+attributionData.toString() + "--> ObjectName:"+callbackobjectName);
                JSONObject esampleObject =  new JSONObject(attributionData);
                UnityPlayer.UnitySendMessage(callbackobjectName, "onAppOpenAttribution", esampleObject.toString());

            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.e("GarleriaUnityHelper", "onAttributionFailure"+errorMessage);
                UnityPlayer.UnitySendMessage(callbackobjectName, "onAppOpenAttribution", errorMessage);
            }
        });

    }
}
