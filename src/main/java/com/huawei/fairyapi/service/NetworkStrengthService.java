package com.huawei.fairyapi.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.huawei.dg.probe.EnvChecker;
import com.huawei.fairyapi.executor.TaskExecutor;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.BroadcastUtil;
import com.huawei.fairyapi.util.Logger;

import java.util.ConcurrentModificationException;

/**
 * The network speed detection service
 */
public class NetworkStrengthService extends Service {
    /**
     * Set only by start and stop; if the service is created any other way it stays null and no
     * foreground notification is posted.
     */
    private static Context appContext;
    private Intent speedIntent;

    // Keeps checking while the network is slow
    private volatile boolean running = true;

    // Set while a monitoring loop is active, and once the service is destroyed
    private volatile boolean monitoring;
    private volatile boolean destroyed;

    /**
     * Start the network speed detection service
     *
     * @param context Context information
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NetworkStrengthService.class);
        intent.setAction("com.huawei.fairy.service.action.START_SERVICE");
        appContext = context;
        // With an empty activity stack nothing is started.
        boolean isEmpty = AppUtil2.isActivityStackEmpty();
        // Only start the service when the activity stack is not empty
        if (!isEmpty) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    /**
     * Stop the network speed detection service
     *
     * @param context Context information
     */
    public static void stop(Context context) {
        appContext = context;
        Intent intent = new Intent(context, NetworkStrengthService.class);
        intent.setAction("com.huawei.fairy.service.action.STOP_SERVICE");
        // Stopping also goes through startForegroundService on O and later, so the service must
        // call startForeground even for a stop request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Channel and notification are set up here and again on every start command; creating an
        // existing channel id again does not duplicate it.
        startForegroundNotification();
    }

    /* Create a notification channel and a foreground notification,
     * then call startForeground
     * */
    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel mChannel = new NotificationChannel(
                    "com.huawei.fairyapi.service.NetworkStrengthService.id",
                    "com.huawei.fairyapi.service.NetworkStrengthService.name",
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            final NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);

            if (appContext == null) {
                return;
            }

            // Add foreground notification
            Notification.Builder builder = new Notification.Builder(
                    appContext, "com.huawei.fairyapi.service.NetworkStrengthService.id");
            // startForeground needs a non-zero notification id.
            startForeground(1, builder.build());
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        running = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForeground is called before the action is handled, so a STOP request also satisfies
        // the foreground requirement first.
        startForegroundNotification();
        handleAction(intent);
        // Not restarted by the system after being killed; the intent is never redelivered.
        return START_NOT_STICKY;
    }

    /*
     * Perform corresponding processing actions according to the startService intent action
     * 1. START_SERVICE: start the network monitoring
     * 2. STOP_SERVICE: Stop self
     * */
    private void handleAction(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.huawei.fairy.service.action.STOP_SERVICE".equals(action)) {
            stopSelf();
        } else if ("com.huawei.fairy.service.action.START_SERVICE".equals(action)) {
            startMonitoring();
        }
    }

    /*
     * Run a background task that keeps checking the network and broadcasting
     * whether it is slow, until the network is good again
     * */
    private void startMonitoring() {
        if (monitoring) {
            return;
        }
        monitoring = true;
        TaskExecutor largeInstance = SharedInstances.getLargeInstance();
        largeInstance.execute(new Runnable() {
            @Override
            public void run() {
                // One intent is reused, and each pass overwrites its extra.
                speedIntent = new Intent();
                speedIntent.setAction("com.hwfairy.network_speed_action");
                // There is no pause between checks, so pacing comes only from how long check
                // takes. running is never set back to true, so a later START on the same instance
                // skips the loop and goes straight to stop.
                while (running) {
                    try {
                        boolean success = EnvChecker.getInstance().check(NetworkStrengthService.this.getApplicationContext());
                        Log.i("NetworkStrengthService", "onClick: isNetworkOK = " + success);
                        // The broadcast extra is true while the network is slow.
                        running = !success;
                        // Report whether the network is slow
                        speedIntent.putExtra("is_network_speed_slow", running);

                        // Send the current network status
                        BroadcastUtil.sendPermittedBroadcast(getApplicationContext(), speedIntent);
                    } catch (ConcurrentModificationException e) {
                        // Only this exception is caught; running keeps its value and the loop
                        // checks again.
                        Logger.error("NetworkStrengthService", e.getMessage());
                    }
                }
                monitoring = false;
                // Stop this network detection service after the network improves
                if (!destroyed) {
                    stop(getApplicationContext());
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
