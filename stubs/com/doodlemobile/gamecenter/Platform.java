// Stand-in for the publisher's full-screen and cross-promotion ad platform and its game-time
// server: no ads are shown. It logs what it is asked under the tag "Platform"; its handler logs
// each message it gets; the server time is this machine's clock, or 0 (a failed fetch) when the
// device has no network.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Platform {
    private static final String TAG = "Platform";

    private static Activity activity;
    private static Handler handler;
    private static Resources.GetServerTimeListener serverTimeListener;
    private static Resources.FullScreenCloseListener fullScreenCloseListener;

    public static void onCreate(Activity pActivity, boolean landscape, boolean testTime) {
        activity = pActivity;
        Log.d(TAG, "onCreate landscape=" + landscape + " testTime=" + testTime);
    }

    public static void onStart() {
        Log.d(TAG, "onStart");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public static void setGetServerTimeListener(Resources.GetServerTimeListener listener) {
        serverTimeListener = listener;
    }

    public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
        fullScreenCloseListener = listener;
    }

    public static Handler getHandler(Activity pActivity) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Log.d(TAG, "handle what=" + msg.what + " arg1=" + msg.arg1 + " arg2=" + msg.arg2 + " obj=" + msg.obj);
                }
            };
        }
        return handler;
    }

    public static boolean isFullScreenSmallIsReady() {
        return false;
    }

    public static boolean isFullScreenSmallShowing() {
        return false;
    }

    /** Answers the server-time listener on the main thread, in seconds. */
    public static void getServerTime() {
        Log.d(TAG, "getServerTime");
        final long serverTime = isOnline() ? System.currentTimeMillis() / 1000 : 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (serverTimeListener != null) serverTimeListener.onServerTimeRecived(serverTime);
            }
        });
    }

    /** The player closes the full screen that is showing. */
    public static void closeFullScreen() {
        Log.d(TAG, "closeFullScreen");
        if (fullScreenCloseListener != null) fullScreenCloseListener.onFullSCreenClosed();
    }

    private static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
