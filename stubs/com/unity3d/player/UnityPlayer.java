// Stand-in for the Unity engine's player: no engine runs here. It logs what the activity and the
// bridge ask of it under the tag "UnityPlayer"; UnitySendMessage is how Unity receives every message.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public class UnityPlayer {
    private static final String TAG = "UnityPlayer";

    private final Bundle settings = new Bundle();
    private final View view;

    public UnityPlayer(Activity activity) {
        Log.d(TAG, "created for " + activity.getClass().getSimpleName());
        view = new View(activity);
        view.setFocusable(true);
    }

    /** No settings are stored, so the callers' defaults apply. */
    public Bundle getSettings() {
        return settings;
    }

    public void init(int glesMode, boolean translucent) {
        Log.d(TAG, "init gles_mode=" + glesMode + " translucent=" + translucent);
    }

    public View getView() {
        return view;
    }

    public void quit() {
        Log.d(TAG, "quit");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void configurationChanged(Configuration config) {
        Log.d(TAG, "configurationChanged orientation=" + config.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    /** Keys go to the player's view; the result tells whether it took the key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown " + keyCode);
        return view.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyUp " + keyCode);
        return view.onKeyUp(keyCode, event);
    }

    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        Log.d(TAG, "onKeyMultiple " + keyCode + " x" + repeatCount);
        return view.onKeyMultiple(keyCode, repeatCount, event);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
