// Stand-in for the ad mediation library: no ad network is reached and no ad is shown. It logs
// what it is asked under the tag "DoodleAds", with the interstitial configs the game gave it.
package com.doodlemobile.helper;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class DoodleAds {
    private static final String TAG = "DoodleAds";

    private static DoodleAdsListener listener;

    public static void onCreate(Activity activity, DoodleAdsListener pListener) {
        listener = pListener;
        Log.d(TAG, "onCreate " + activity.getClass().getSimpleName());
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public static void showInterstitial() {
        Log.d(TAG, "showInterstitial " + Arrays.toString(listener.getInterstitialConfigs()));
    }
}
