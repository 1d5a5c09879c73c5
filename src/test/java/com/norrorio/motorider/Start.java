/*
 * Launches the app's launcher activity, makes in turn the calls the Unity game makes, fires the
 * reminder alarm once and then tears the activity down, printing each step between the log lines.
 */
package com.norrorio.motorider;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.doodlemobile.gamecenter.Platform;
import com.norrorio.general.AbsUnityActivity;
import com.norrorio.general.Adb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test: Robolectric plays the Android host and this class plays the Unity game's
 * part, calling the running activity as the game would. Every log line goes to stdout.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // ShadowLog writes each log line to this stream as it is logged.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The activity is found from the manifest's launcher entry, first match; asSubclass throws
        // ClassCastException if it is not an AbsUnityActivity.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends AbsUnityActivity> cls =
                Class.forName(info.activityInfo.name).asSubclass(AbsUnityActivity.class);
        ActivityController<? extends AbsUnityActivity> controller = Robolectric.buildActivity(cls, launch).setup();
        AbsUnityActivity game = controller.get();

        System.out.println("--- the game calls the activity");
        System.out.println("version " + game.getVersionName() + ", Android " + game.getAndroidVersion());
        game.getTime();
        game.getServerTime();
        game.showAds();
        // Called twice because the first showAds shows no interstitial.
        game.showAds();
        game.purchase(3);
        game.showFeatureviewRect(AbsUnityActivity.PORT_BOTTOM);
        game.logEvent("start");
        game.rate("https://example.com/rate");
        // Robolectric records the view activity that rate started instead of opening it.
        System.out.println("started " + shadowOf(game).getNextStartedActivity());
        game.runCommand("echo hello");
        Adb.runCommand("echo hello");
        Platform.closeFullScreen();
        // Runs the posted work: the server-time answer and the handler messages.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("--- the alarm fires");
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // No reminder times are stored beforehand, so this first alarm records them, as the print
        // below shows.
        shadowOf(am).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("reminder times recorded: " + app.getSharedPreferences(AbsUnityActivity.PACKAGE_NAME, 0).getAll());

        System.out.println("--- the game ends");
        controller.pause().stop().destroy();
    }
}
