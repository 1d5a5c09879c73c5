// Stand-in for the Flurry analytics library: nothing is sent anywhere. It logs the sessions and
// events under the tag "FlurryAgent".
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void onStartSession(Context context, String apiKey) {
        Log.d(TAG, "onStartSession " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.d(TAG, "onEndSession");
    }

    public static void logEvent(String name) {
        Log.d(TAG, "logEvent " + name);
    }

    public static void logEvent(String name, Map<String, String> params) {
        Log.d(TAG, "logEvent " + name + " " + params);
    }
}
