/*
 * Fires the reminder alarm under Robolectric with chosen stored times and a chosen local hour,
 * then checks which notification, if any, the receiver posts. Each test clears notifications and
 * registers the alarm afresh, moves the default time zone to fix the local hour, and restores the
 * zone afterwards.
 */
package com.norrorio.motorider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.norrorio.general.AbsAlarmReceiver;
import com.norrorio.general.NotificationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class GameAlarmReceiverTest {
    private static final long HOUR = 3600 * 1000;

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(GameActivity.PACKAGE_NAME, Context.MODE_PRIVATE);
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void register() {
        NotificationHelper.clearNotification(app);
        // Schedules the alarm that fireAlarm later peeks at.
        AbsAlarmReceiver.Register(app);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the default time zone so that the local hour is now the given one. */
    private static void atHour(int hour) {
        // The current UTC hour, from epoch milliseconds.
        int utcHour = (int) (System.currentTimeMillis() / HOUR % 24);
        // The offset is hour - utcHour taken mod 24 into -12 to 11; adding 36 keeps Java's signed
        // % from going negative. For hour 19 at UTC 3: 16 % 24 = 16, 52 % 24 = 4, minus 12 gives
        // -8, and 3 - 8 wraps to 19.
        int offset = ((hour - utcHour) % 24 + 36) % 24 - 12;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset * HOUR), "test"));
    }

    private void fireAlarm() throws Exception {
        // Sends the alarm's PendingIntent as the system would; idle then runs the receiver on the
        // main looper.
        shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void stored(long dailyBonus, String lastLogin) {
        // Both times are stored as strings of epoch milliseconds.
        prefs.edit().putString(GameAlarmReceiver.DAILY_BOUNUS_TIME, "" + dailyBonus)
                .putString(GameAlarmReceiver.LAST_LOGIN_TIME, lastLogin).commit();
    }

    private void assertShown(int title, int evenDayText, int oddDayText) {
        Notification shown = notifications.getNotification(title);
        assertEquals(app.getString(title), shown.extras.getString(Notification.EXTRA_TITLE));
        // The text alternates with the day-of-year parity: even days expect evenDayText.
        boolean evenDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 2 == 0;
        assertEquals(app.getString(evenDay ? evenDayText : oddDayText), shown.extras.getString(Notification.EXTRA_TEXT));
        // The notification id is the title resource id, and tapping it opens GameActivity.
        assertEquals(GameActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void firstAlarmOnlyRecordsTheTimes() throws Exception {
        atHour(19);
        // Even in the reminder hour, an alarm with no stored times only stores both and notifies
        // nothing.
        fireAlarm();
        assertNotEquals("null", prefs.getString(GameAlarmReceiver.DAILY_BOUNUS_TIME, "null"));
        assertNotEquals("null", prefs.getString(GameAlarmReceiver.LAST_LOGIN_TIME, "null"));
        assertEquals(0, notifications.size());
    }

    @Test
    public void dailyReminderAfter12HoursOnlyInThe19Hour() throws Exception {
        long now = System.currentTimeMillis();
        // The bonus time is 13 hours old, past 12; the last login is now, so no come-back reminder
        // is due.
        stored(now - 13 * HOUR, "" + now);
        atHour(18);
        fireAlarm();
        assertEquals(0, notifications.size());

        atHour(19);
        fireAlarm();
        assertEquals(1, notifications.size());
        assertShown(R.string.txt_notification_daily_title, R.string.txt_notification_daily_content2,
                R.string.txt_notification_daily_content1);
        // Showing the daily reminder rewrites the stored bonus time.
        assertNotEquals("" + (now - 13 * HOUR), prefs.getString(GameAlarmReceiver.DAILY_BOUNUS_TIME, ""));
    }

    @Test
    public void comeBackReminderAfter48HoursFromATimeWithDecimals() throws Exception {
        long now = System.currentTimeMillis();
        // The bonus time is 11 hours old, under 12, so no daily reminder; the last login is 49
        // hours old with ".5" appended, so the receiver must parse a decimal time.
        stored(now - 11 * HOUR, (now - 49 * HOUR) + ".5");
        atHour(19);
        fireAlarm();
        assertEquals(1, notifications.size());
        assertShown(R.string.txt_notification_user_recall, R.string.txt_notification_user_recall_content2,
                R.string.txt_notification_user_recall_content1);
    }

    @Test
    public void notificationSettingZeroSilencesReminders() throws Exception {
        long now = System.currentTimeMillis();
        stored(now - 13 * HOUR, "" + (now - 49 * HOUR));
        // Both reminders are due, and a setting of 0 alone must stop them.
        prefs.edit().putInt(GameAlarmReceiver.SETTING_NOTIFICTION, 0).commit();
        atHour(19);
        fireAlarm();
        assertEquals(0, notifications.size());
        assertNull(notifications.getNotification(R.string.txt_notification_daily_title));
    }
}
