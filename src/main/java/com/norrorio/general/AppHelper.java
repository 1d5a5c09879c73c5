package com.norrorio.general;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppHelper {
    /**
     * Opens the store or web address given by url, where the player rates the game.
     */
    public static void rate(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }
}
