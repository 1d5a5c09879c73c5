/*
 * Schedules a repeating wakeup alarm that broadcasts a custom action every 10 seconds of elapsed
 * time. Register is the only entry point and can be called again safely, because it cancels the
 * earlier schedule first.
 */
package com.norrorio.general;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

public abstract class AbsAlarmReceiver extends BroadcastReceiver {

    public static void Register(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.yx.android.intent.action.ALARM");
        // Lets the broadcast also reach apps in the stopped state, which would otherwise be
        // skipped.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent sender =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE) :  PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The PendingIntent matches any earlier one built from the same action and request code 0,
        // so this cancel drops the previous schedule and only one alarm stays active.
        am.cancel(sender);
        // The first alarm fires at once, then every 10 * 1000 = 10000 ms. The elapsed-realtime
        // wakeup type ignores wall-clock changes and wakes the device.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,  SystemClock.elapsedRealtime(), 10 * 1000, sender);
    }
}
