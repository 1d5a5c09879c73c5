/*
 * Runs on each alarm broadcast and decides whether to post two kinds of reminder notifications,
 * using timestamps kept in the app's private SharedPreferences. The first run for each key only
 * records the current time. Later runs post a notification only during the 19:00 hour, and only
 * after enough time has passed since the stored time. Posting a notification then stores the new
 * time.
 */
package com.norrorio.motorider;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norrorio.general.AbsAlarmReceiver;
import com.norrorio.general.NotificationHelper;

import java.util.Calendar;
import java.util.Locale;

public class GameAlarmReceiver extends AbsAlarmReceiver {
    public static String LAST_LOGIN_TIME       = "last_login_date";
    public static String DAILY_BOUNUS_TIME     = "daily_bonus_recall_date";
    public static String SETTING_NOTIFICTION  = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPref = context.getSharedPreferences(GameActivity.PACKAGE_NAME, Context.MODE_PRIVATE);
        // A missing setting defaults to 1, so notifications are on until something writes another
        // value.
        if(sharedPref.getInt(SETTING_NOTIFICTION, 1) == 1) {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            int hour    = calendar.get(Calendar.HOUR_OF_DAY);
            int day     = calendar.get(Calendar.DAY_OF_YEAR);
            long timeInMillis  = calendar.getTimeInMillis();

            String dailyRecall = sharedPref.getString(DAILY_BOUNUS_TIME, "null");
            if(!dailyRecall.equals("null")){
                // 12 hours since the last daily reminder was recorded.
                if(timeInMillis - Long.parseLong(Parse(dailyRecall)) > AlarmManager.INTERVAL_HALF_DAY) {
                    // Only an alarm that fires during the 19:00 hour posts; otherwise the stored
                    // time stays and a later alarm retries.
                    if(hour == 19) {
                        // Day-of-year parity switches between two message texts, e.g. day 42 uses
                        // content2 and day 43 uses content1.
                        NotificationHelper.showNotification(context, 1, R.drawable.app_icon,
                                R.string.txt_notification_daily_title,
                                day % 2 == 0 ? R.string.txt_notification_daily_content2 : R.string.txt_notification_daily_content1,
                                GameActivity.class);
                        sharedPref.edit().putString(DAILY_BOUNUS_TIME, "" + timeInMillis).commit();
                    }
                }
            }
            else{
                sharedPref.edit().putString(DAILY_BOUNUS_TIME, "" + timeInMillis).commit();
            }

            dailyRecall = sharedPref.getString(LAST_LOGIN_TIME, "null");
            if(!dailyRecall.equals("null")){
                // 172800000 ms is 48 hours, so the recall notice waits two days after the stored
                // time.
                if(timeInMillis - Long.parseLong(Parse(dailyRecall)) > 172800000) {
                    if(hour == 19) {
                        // Notification id 2 differs from the daily reminder's id 1, so both can be
                        // shown at once.
                        NotificationHelper.showNotification(context, 2, R.drawable.app_icon,
                                R.string.txt_notification_user_recall,
                                day % 2 == 0 ? R.string.txt_notification_user_recall_content2 : R.string.txt_notification_user_recall_content1,
                                GameActivity.class);
                        sharedPref.edit().putString(LAST_LOGIN_TIME, "" + timeInMillis).commit();
                    }
                }
            }
            else{
                sharedPref.edit().putString(LAST_LOGIN_TIME, "" + timeInMillis).commit();
            }
        }
    }

    /**
     * Drops everything from the first dot on, e.g. "12345.0" becomes "12345", so Long.parseLong
     * can read values stored with a fractional part.
     */
    private String Parse(String pTime){
        if(pTime.contains(".")) {
            return pTime.split("\\.")[0];
        }
        else
            return pTime;
    }
}
