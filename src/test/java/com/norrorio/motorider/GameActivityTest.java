/*
 * Drives GameActivity under Robolectric and checks what it hands to the Unity player, the ad,
 * store and analytics libraries, the alarm service and its preferences, reading nearly all of it
 * back from the log lines each library writes under its own tag. launch builds and resumes the
 * activity, then drains the main looper so posted work is logged before any assert. Tests that
 * must see only their own calls clear the log first. The store's paid flag is a static field set
 * through reflection and put back to unpaid after every test.
 */
package com.norrorio.motorider;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.doodlemobile.gamecenter.Platform;
import com.dm.doodlestorelibrary.DoodleStore;
import com.norrorio.general.Adb;
import com.norrorio.general.NotificationHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences file the activity writes, so tests read "AAA", "adFree" and the
     * switch values straight from it.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(GameActivity.PACKAGE_NAME, Context.MODE_PRIVATE);
    private ActivityController<GameActivity> controller;

    /** What Unity was sent, as "GameObject.Method(message)", in order. */
    public static List<String> unity() {
        List<String> sent = new ArrayList<>();
        for (String line : logs("UnityPlayer")) {
            // Only lines with this prefix are messages to Unity; other UnityPlayer lines such as
            // "resume" or "onKeyDown 4" are left out, and the prefix is cut so entries read like
            // "UnityHandler.Handle(onStart)".
            if (line.startsWith("UnitySendMessage ")) sent.add(line.substring("UnitySendMessage ".length()));
        }
        return sent;
    }

    static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        // Keeps only the message text, in the order it was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    private GameActivity launch() {
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // what those steps posted, such as the two Platform handler messages the first test
        // expects.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper that are due, so posted handler messages and
        // server-time answers are handled before the test looks at the logs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setPaid(boolean paid) {
        // DoodleStore.buy completes a purchase only when this static is true; otherwise it logs
        // "not paid" and returns.
        ReflectionHelpers.setStaticField(DoodleStore.class, "paid", paid);
    }

    @After
    public void unpaid() {
        // A test that turns paying on would otherwise leave it on, so each test starts unpaid.
        setPaid(false);
    }

    @Test
    public void launchStartsPlayerServicesAndAlarm() {
        // A notification is posted before launch, so the count of 0 below shows that launching
        // clears earlier notifications.
        NotificationHelper.showNotification(app, 1, R.drawable.app_icon, R.string.txt_notification_user_recall,
                R.string.txt_notification_user_recall_content1, GameActivity.class);
        GameActivity game = launch();

        assertTrue(logs("UnityPlayer").contains("init gles_mode=1 translucent=false"));
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).isFocused());
        int flags = game.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Launch schedules a repeating alarm: elapsed-realtime wakeup every 10 * 1000 ms, that is
        // 10 seconds.
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(10 * 1000, alarm.getIntervalMs());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        // 18 goods means valid purchase ids 0 to 17; the out-of-range test relies on 18 being
        // rejected.
        assertTrue(logs("DoodleStore").contains("store with 18 goods"));
        assertTrue(logs("FlurryAgent").contains("onStartSession YOUR_FLURRY_API_KEY"));
        assertTrue(logs("DoodleAds").contains("onCreate GameActivity"));
        // The exact order is pinned, including the two handler messages posted during launch and
        // run by idle.
        assertEquals(asList("onCreate landscape=true testTime=true", "onStart", "onResume",
                "handle what=0 arg1=0 arg2=0 obj=null", "handle what=4 arg1=0 arg2=0 obj=null"), logs("Platform"));
    }

    @Test
    public void lifecycleReachesUnityAndServices() {
        GameActivity game = launch();
        // Each teardown step must reach Unity as a Handle message as well as the player and every
        // library checked below.
        controller.pause().stop().destroy();

        assertEquals(asList("UnityHandler.Handle(onStart)", "UnityHandler.Handle(onResume)", "UnityHandler.Handle(onPause)",
                "UnityHandler.Handle(onStop)", "UnityHandler.Handle(onDestroy)"), unity());
        assertTrue(logs("UnityPlayer").containsAll(asList("resume", "pause", "quit")));
        assertTrue(logs("Platform").containsAll(asList("onPause", "onStop", "onDestroy")));
        assertTrue(logs("DoodleAds").containsAll(asList("onPause", "onDestroy")));
        assertTrue(logs("DoodleStore").contains("onDestroy"));
        assertTrue(logs("FlurryAgent").contains("onEndSession"));
        // Keep-screen-on, set at launch, must be cleared by teardown.
        assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void inputGoesToThePlayerOnly() {
        GameActivity game = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        game.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        game.onKeyMultiple(KeyEvent.KEYCODE_BACK, 2, back);
        game.onWindowFocusChanged(false);
        Configuration portrait = new Configuration(game.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        // The activity must handle the change itself: controller.get() still returns the same
        // object below, so it was not recreated.
        controller.configurationChange(portrait);

        assertTrue(logs("UnityPlayer").containsAll(asList("onKeyDown 4", "onKeyUp 4", "onKeyMultiple 4 x2",
                "windowFocusChanged false", "configurationChanged orientation=1")));
        // The back key went only to the player; it did not finish the activity.
        assertFalse(game.isFinishing());
        assertEquals(game, controller.get());
    }

    @Test
    public void unpaidOrOutOfRangePurchaseChangesNothing() {
        GameActivity game = launch();
        // Drops the launch logs so the empty unity() check sees only these calls.
        ShadowLog.clear();
        // Unpaid: id 3 reaches the store as SKU cash_04, and buy stops at "not paid".
        game.purchase(3);
        setPaid(true);
        // Paid but out of range: 18 is one past the last good and -1 is below the first; neither
        // reaches the store, stores "AAA" or sends Unity a message.
        game.purchase(18);
        game.purchase(-1);

        assertTrue(logs("DoodleStore").contains("buy cash_04: not paid"));
        assertFalse(prefs.contains("AAA"));
        assertFalse(game.getAdFree());
        assertEquals(Collections.emptyList(), unity());
    }

    @Test
    public void paidPurchaseIsStoredAndSentAndTurnsAdsOffExceptFor0And6() {
        GameActivity game = launch();
        setPaid(true);
        for (int id : new int[] {0, 6}) {
            // Ids 0 and 6 are stored in "AAA" at once, with no idle needed, yet ads stay on.
            game.purchase(id);
            assertEquals(id, prefs.getInt("AAA", -1));
            assertFalse(game.getAdFree());
        }
        // Id 3 turns ads off; idle lets the message it posts reach the Platform handler.
        game.purchase(3);
        idle();

        assertEquals(3, prefs.getInt("AAA", -1));
        assertTrue(game.getAdFree());
        assertTrue(unity().containsAll(asList("UnityHandler.PurchaseSuccess(0)", "UnityHandler.PurchaseSuccess(6)",
                "UnityHandler.PurchaseSuccess(3)")));
        // what=6 is also what hideFeatureview sends in featureViewMessagesCarryTheModesRect.
        assertTrue(logs("Platform").contains("handle what=6 arg1=0 arg2=0 obj=null"));
    }

    @Test
    public void adFreeAndSwitchesAreStoredAsOneOrZero() {
        GameActivity game = launch();
        // Booleans are stored as the int 1 or 0 under the given key.
        game.setAdFree(true);
        game.setPref("sound", true);
        assertEquals(1, prefs.getInt("adFree", -1));
        assertEquals(1, prefs.getInt("sound", -1));
        assertTrue(game.getAdFree() && game.getPref("sound"));
        game.setPref("sound", false);
        assertEquals(0, prefs.getInt("sound", -1));
        // A key that was never set reads as false.
        assertFalse(game.getPref("sound") || game.getPref("missing"));
    }

    @Test
    public void interstitialFromTheSecondCallAndFullScreenCloseReachesUnity() {
        GameActivity game = launch();
        // The first call shows nothing; the second logs the listener's interstitial configs, each
        // printed by DAdsConfig.toString as "type:id".
        game.showAds();
        assertFalse(logs("DoodleAds").contains("showInterstitial [Admob:YOUR_ADMOB_AD_UNIT_ID]"));
        game.showAds();
        assertTrue(logs("DoodleAds").contains("showInterstitial [Admob:YOUR_ADMOB_AD_UNIT_ID]"));
        assertTrue(logs("FlurryAgent").contains("logEvent sad"));
        // Platform's full-screen queries report false here, and the activity passes that on.
        assertFalse(game.isFullScreenSmallIsReady() || game.isFullScreenSmallIsShowing() || game.isFullScreenShowing());

        // closeFullScreen calls the close listener the activity registered at launch, which
        // forwards onFullScreenClosed to Unity.
        Platform.closeFullScreen();
        assertTrue(unity().contains("UnityHandler.Handle(onFullScreenClosed)"));
    }

    @Test
    public void adFreeSkipsInterstitialsHandlerMessagesAndFeatureView() {
        // Stored before launch so the activity starts ad-free; commit writes synchronously.
        prefs.edit().putInt("adFree", 1).commit();
        GameActivity game = launch();
        game.showAds();
        game.showAds();
        game.showFeatureview();
        game.showFeatureviewRect(GameActivity.PORT_TOP);
        idle();

        assertFalse(logs("DoodleAds").toString().contains("showInterstitial"));
        // No handle line at all, so even the two messages a normal launch posts are skipped when
        // ad-free.
        assertFalse(logs("Platform").toString().contains("handle"));
    }

    @Test
    public void featureViewMessagesCarryTheModesRect() {
        GameActivity game = launch();
        // Drops the launch messages so the list below holds only these calls.
        ShadowLog.clear();
        game.showFeatureview();
        game.showFeatureviewRect(GameActivity.PORT_BOTTOM);
        game.showFeatureviewRect(GameActivity.LAND_TOP);
        // Mode 99 matches no rectangle and sends nothing, so six calls give five messages.
        game.showFeatureviewRect(99);
        game.hideFeatureview();
        game.moreGames();
        idle();

        // The rectangles and arg values come from GameActivity for each mode; the test pins them.
        assertEquals(asList("handle what=5 arg1=0 arg2=0 obj=null",
                "handle what=5 arg1=14 arg2=12 obj=Rect(0, 720 - 480, 800)",
                "handle what=5 arg1=14 arg2=12 obj=Rect(200, 2 - 600, 62)",
                "handle what=6 arg1=0 arg2=0 obj=null", "handle what=2 arg1=0 arg2=0 obj=null"), logs("Platform"));
    }

    @Test
    public void serverTimeReachesUnityInSecondsAndAFailedFetchIsNotSent() {
        GameActivity game = launch();
        ShadowLog.clear();
        // before and after bracket both calls in whole seconds, so each time sent in seconds must
        // fall between them.
        long before = System.currentTimeMillis() / 1000;
        game.getTime();
        game.getServerTime();
        // Platform.getServerTime posts its answer to the main looper, so idle is needed to deliver
        // it.
        idle();
        long after = System.currentTimeMillis() / 1000;
        List<String> sent = unity();
        assertEquals(2, sent.size());
        for (String message : sent) {
            // Keeps only the digits of each message and reads them as the seconds value.
            long seconds = Long.parseLong(message.replaceAll("\\D", ""));
            assertTrue(seconds >= before && seconds <= after);
        }

        // With no active network Platform answers 0, a failed fetch; the activity then sends
        // nothing and logs one error under "ServerTime".
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        game.getServerTime();
        idle();
        assertEquals(2, unity().size());
        assertEquals(1, ShadowLog.getLogsForTag("ServerTime").stream().filter(i -> i.type == android.util.Log.ERROR).count());
    }

    @Test
    public void eventsReachFlurryAboveApi23() {
        GameActivity game = launch();
        game.logEvent("level");
        // The parameter map is logged in Map.toString form, {stage=2}.
        game.logEvent("crash", Collections.singletonMap("stage", "2"));
        assertTrue(logs("FlurryAgent").containsAll(asList("logEvent level", "logEvent crash {stage=2}")));

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT 23 is not above Build.VERSION_CODES.M, which is 23, so
        // AndroidVersion.IsHigherThan23 is false and "old" must not reach Flurry;
        // getAndroidVersion returning 23 shows the level is read at call time.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            game.logEvent("old");
            assertEquals(23, game.getAndroidVersion());
        } finally {
            // Put back so later tests see the real API level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertFalse(logs("FlurryAgent").contains("logEvent old"));
    }

    @Test
    public void deviceQueriesAndViewIntents() {
        GameActivity game = launch();
        assertEquals("1.0.4", game.getVersionName());
        assertEquals(Build.VERSION.SDK_INT, game.getAndroidVersion());
        assertTrue(game.isNetworkOk());
        assertTrue(game.getUuid().length() > 0);
        assertTrue(game.getStorageRoot().startsWith("/"));

        // openFile wraps the path as a file: URI with the APK MIME type.
        game.openFile("/sdcard/update.apk");
        Intent open = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("file:///sdcard/update.apk", open.getDataString());
        assertEquals("application/vnd.android.package-archive", open.getType());

        // rate goes through AppHelper.rate, an ACTION_VIEW on the URL as parsed.
        game.rate("market://details?id=com.norrorio.motorider");
        Intent rate = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.norrorio.motorider", rate.getDataString());
        // Only these two activity starts happened.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void shellOutputsAreLogged() throws InterruptedException {
        launch().runCommand("echo hi");
        // runCommand returns before its output is logged, so this polls for up to 5 seconds (500 ×
        // 10 ms) for the successMsg line.
        for (int i = 0; i < 500 && logs("successMsg").isEmpty(); i++) Thread.sleep(10);
        assertTrue(logs("errorMsg").get(0).contains("shell"));
        assertEquals("", logs("successMsg").get(0));

        // Adb.runCommand logs under "sniper" before it returns, so no wait is needed here.
        Adb.runCommand("echo hi");
        assertEquals("/nhi/n", logs("sniper").get(0));
    }
}
