/*
 * Posts a notification that opens a given activity, and clears notifications. The
 * NotificationManager is cached in a static field: showNotification fetches it lazily, and
 * clearNotification(Context) cancels everything and drops the cache. The app_name resource id
 * doubles as the notification id, which is how clearNotification(int) targets a single
 * notification.
 */
package com.norrorio.general;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {

    /**
     * On Android O and later, the channel is created on every show. Creating a channel that
     * already exists with this ID does not make a second one.
     */
    static String channelID = "HighwayRider_01";
    static String channelName = "HighwayRiderChannel";

    private static NotificationManager sNotificationManager;

    public static void showNotification(Context context, int pendingIntentId, int app_icon, int app_name, int app_hint, Class<?> activity) {
        if (sNotificationManager == null) {
            sNotificationManager = (NotificationManager) context.getApplicationContext().
                    getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The request code is pendingIntentId, and FLAG_UPDATE_CURRENT makes a repeat call with
        // the same code update the existing PendingIntent.
        Intent intent = new Intent(context, activity);

        PendingIntent pendingIntent;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(
                    context,
                    pendingIntentId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getActivity(
                    context,
                    pendingIntentId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        String name = context.getResources().getString(app_name);
        String hint = context.getResources().getString(app_hint);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel(channelID,channelName,NotificationManager.IMPORTANCE_DEFAULT);
            sNotificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder notifBuilder = new Notification.Builder(context,channelID);
            notifBuilder
                    .setSmallIcon(app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), app_icon))
                    .setContentIntent(pendingIntent)
                    .setContentTitle(name)
                    .setContentText(hint);

            // The id is the app_name resource id, so a later call with the same app_name replaces
            // this notification.
            sNotificationManager.notify(app_name, notifBuilder.build());
        }else{
            NotificationCompat.Builder notifBuilder =  new NotificationCompat.Builder(context);
            // The large icon is set only on Lollipop and later; older versions get only the small
            // icon.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notifBuilder
                        .setSmallIcon(app_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), app_icon))
                        .setContentIntent(pendingIntent)
                        .setContentTitle(name)
                        .setContentText(hint);
            }else {
                notifBuilder
                        .setSmallIcon(app_icon)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(name)
                        .setContentText(hint);
            }

            sNotificationManager.notify(app_name, notifBuilder.build());
        }

    }

    /**
     * The context argument is not used. Nothing happens unless showNotification cached a manager
     * earlier, and the next show fetches a new one.
     */
    public static void clearNotification(Context context) {
        if (sNotificationManager != null) {
            sNotificationManager.cancelAll();

            sNotificationManager = null;
        }
    }

    /**
     * A no-op when no manager is cached; the argument must be the app_name passed to
     * showNotification.
     */
    public static void clearNotification(int app_name) {
        if (sNotificationManager != null) {
            sNotificationManager.cancel(app_name);
        }
    }


}
