package com.norrorio.hardware;

import android.os.Build;

/**
 * The API level of the device the game runs on.
 */
public class AndroidVersion {

    public static boolean IsHigherThan23() {
        return getVersion() > Build.VERSION_CODES.M;
    }

    public static int getVersion() {
        return Build.VERSION.SDK_INT;
    }
}
