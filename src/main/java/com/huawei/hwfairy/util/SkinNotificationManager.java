/*
 * Posts the app's status-bar notifications from one lazily built singleton that owns a
 * NotificationManager and a single NotificationCompat.Builder. Both public methods change that
 * shared builder and post under the same notification id. Each new post replaces whatever this
 * class showed before, and settings from one call stay on the builder for the next unless they are
 * overwritten.
 */
package com.huawei.hwfairy.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.huawei.hwfairy.R;

/**
 * 创建通知通道及相关的配置
 */
public class SkinNotificationManager {
    private static final String TAG = SkinNotificationManager.class.getSimpleName();
    // 通道id
    private static final String NOTIFICATION_CHANNEL_ID = "channel_id_01";
    // 通道名称
    private static final String NOTIFICATION_CHANNEL_NAME = "HW_SkinDetection_Notification";
    // 通知id
    private static final int NOTIFICATION_ID = 1;
    // Notification管理者
    private NotificationManager notificationManager;
    // Builder
    private NotificationCompat.Builder builder;

    // 创建单例
    private static class SingletonHolder {
        /**
         * Built on the first getInstance call; class initialization runs once, even when several
         * threads make that first call at the same time.
         */
        private static final SkinNotificationManager INSTANCE = new SkinNotificationManager();
    }

    public static SkinNotificationManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    SkinNotificationManager() {
        // CommonUtil2.getAppContext() must already return a context when getInstance is first called,
        // or the constructor throws.
        Context context = CommonUtil2.getAppContext();
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // On Android 8.0 and later a high-importance channel is created; if a channel with this id
        // already exists on the device, this call does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //当前系统大于等于Android 8.0
            // 创建渠道，8.0及以上版本必须设置该属性，否则会不显示通知
            int channelLevel = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME, channelLevel);
            notificationManager.createNotificationChannel(notificationChannel);
            if (builder == null) {
                // One builder is reused for every notification, so settings such as the content
                // intent carry over into later calls.
                builder = new NotificationCompat.Builder(context, notificationChannel.getId());
            }
        } else {
            // 当前系统小于Android 8.0
            if (builder == null) {
                builder = new NotificationCompat.Builder(context);
            }
        }
        // 基本配置
        builder.setSmallIcon(R.mipmap.ic_logo).setDefaults(NotificationCompat.DEFAULT_ALL).setAutoCancel(true);
    }

    /**
     * 在通知栏上展示下载进度
     * @param title 通知标题
     * @param contentText 通知正文
     * @param current 当前下载进度
     * @param max 总下载进度
     */
    public void showDownloadNotification(String title, String contentText, int current, int max) {
        if (builder == null || notificationManager == null || TextUtils.isEmpty(title)
                || TextUtils.isEmpty(contentText)) {
            return;
        }
        builder.setContentTitle(title).setContentText(contentText).setOnlyAlertOnce(true);
        // 设置进度条
        if (current == max) {
            builder.setProgress(0, 0, false);
        } else {
            builder.setProgress(max, current, false);
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void showNotification(@NonNull String title, @NonNull String contentText, Intent jumpActivity){
        if (builder == null || notificationManager == null || TextUtils.isEmpty(title)
                || TextUtils.isEmpty(contentText)) {
            return;
        }
        // With FLAG_UPDATE_CURRENT and the fixed request code, an existing pending intent for the
        // same target is reused and given the new extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(CommonUtil2.getAppContext(), NOTIFICATION_ID, jumpActivity, PendingIntent.FLAG_UPDATE_CURRENT);
        // Alerting is turned back on and any progress bar cleared because the builder may still
        // hold download state; the narrowed defaults and the content intent then stay on the
        // builder for later download notifications.
        builder.setContentTitle(title)
                .setContentText(contentText)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE
                        | NotificationCompat.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(false)
                .setProgress(0, 0, false);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
