/*
 * Runs a background network check that keeps broadcasting whether the connection is slow until the
 * check passes or the service is destroyed. Both start and stop send an intent tagged with an
 * action through startService. onStartCommand routes it to handleAction, which either stops the
 * service or starts the polling loop on a shared executor. The worker thread and onDestroy share
 * the two volatile flags, so the loop sees a destroy on its next check. Once the network is
 * reported fine, the loop stops the service through the same stop path.
 */
package com.huawei.hwfairy.model.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.huawei.dg.probe.EnvChecker;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.fairyapi.util.BroadcastUtil;

public class NetworkStrengthService extends Service {
    /**
     * Starts true so the loop runs at least one check. The worker clears it once a check passes
     * and nothing resets it, so a later START on the same instance skips the loop and goes
     * straight to stop.
     */
    private volatile boolean isNetworkSlow = true;
    private volatile boolean isDestroyed;

    /**
     * start service
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NetworkStrengthService.class);
        intent.setAction("com.huawei.fairy.service.action.START_SERVICE");
        // START is sent only while AppUtil2 reports a non-empty activity stack; otherwise the call
        // does nothing.
        if (!AppUtil2.isActivityStackEmpty()) {
            context.startService(intent);
        }
    }

    /**
     * stop service
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, NetworkStrengthService.class);
        intent.setAction("com.huawei.fairy.service.action.STOP_SERVICE");
        // Stopping goes through startService so that handleAction sees the action. If no instance
        // is running, the system creates one only for it to stop itself.
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleAction(intent);
        return START_NOT_STICKY;
    }

    private void handleAction(Intent intent) {
        // A null intent and any action other than the two constants are ignored.
        if (intent != null) {
            String action = intent.getAction();
            if ("com.huawei.fairy.service.action.STOP_SERVICE".equals(action)) {
                stopSelf();
            } else if ("com.huawei.fairy.service.action.START_SERVICE".equals(action)) {
                // Each START queues another worker, and all workers share the same two flags.
                startMonitoring();
            }
        }
    }

    private void startMonitoring() {
        final Intent statusIntent = new Intent();
        statusIntent.setAction("com.hwfairy.network_speed_action");
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Keep broadcasting the speed state until the network is reported as OK
                while (isNetworkSlow && !isDestroyed) {
                    boolean isNetworkOK = EnvChecker.getInstance().check(CommonUtil2.getAppContext());
                    Log.i("NetworkStrengthService","onClick: isNetworkOK = "+ isNetworkOK);
                    // Re-checked after the blocking check, so no broadcast goes out if onDestroy
                    // ran while it was in progress.
                    if (isDestroyed) {
                        return;
                    }
                    isNetworkSlow = !isNetworkOK;
                    // The one intent is reused, so the extra is overwritten on each pass. While
                    // the check fails, passes follow each other with no delay between them.
                    statusIntent.putExtra("is_network_speed_slow", !isNetworkOK);
                    BroadcastUtil.sendPermittedBroadcast(CommonUtil2.getAppContext(), statusIntent);
                }
                if (isDestroyed) {
                    return;
                }
                // Reached only when a check has passed and the service is still alive.
                NetworkStrengthService.stop(CommonUtil2.getAppContext());
            }
        });
    }
}
