/*
 * Posts notifications through one shared instance, using FairyApplication.appContext, which must
 * be set before the first call. Each call builds one notification with the app's icon, wraps the
 * caller's intent in a PendingIntent and posts it under a new id taken from notifyId.
 */
package com.huawei.fairyapi.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.fairyapi.base.FairyApplication;

/**
 * Posts the library's notifications; a tap on one starts the given activity intent.
 */
public final class NotifyHelper {
    private static final String CHANNEL_ID = "fairy_notify";

    private static final NotifyHelper INSTANCE = new NotifyHelper();

    /**
     * Increased after every post, so each notification gets its own id and a later one does not
     * replace it; the same value serves as the PendingIntent request code.
     */
    private int notifyId = 1000;

    private NotifyHelper() {
    }

    public static NotifyHelper getInstance() {
        return INSTANCE;
    }

    public void showNotification(String title, String text, Intent intent) {
        Context context = FairyApplication.appContext;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a channel is required; this call runs on every post, with the current
            // title as the channel's name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Changes the caller's Intent object itself; the flag is needed because the activity is
        // started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Because the request code differs for each notification, FLAG_UPDATE_CURRENT does not
        // overwrite the intent behind an earlier notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(context.getApplicationInfo().icon)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true);
        manager.notify(notifyId++, builder.build());
    }
}
