/*
 * Probes network quality on a pool thread and broadcasts each result until a check passes, then
 * stops itself. Both static helpers deliver an action intent to onStartCommand. START runs the
 * probe loop, which sends NET_SPEED_RECEIVER_ACTION with IS_NETWORK_SPEED_SLOW set to the inverse
 * of the check. The volatile flags are shared by that thread and the main thread: isNetBad ends
 * the loop, and isDestroyed, set in onDestroy, suppresses further broadcasts and the final stop
 * request.
 */
package com.huawei.feedbacklibrary.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.huawei.dg.probe.EnvChecker;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.feedbacklibrary.utils.AppUtil;
import com.huawei.feedbacklibrary.utils.BroadcastManagerUtil;

public class NetworkStrengthService extends Service {
    private static final String TAG = "NetworkStrengthService";
    public static final String NET_SPEED_RECEIVER_ACTION = "com.hwfairy.network_speed_action";
    public static final String IS_NETWORK_SPEED_SLOW = "is_network_speed_slow";
    private static final String ACTION_START_SERVICE = "com.huawei.fairy.service.action.START_SERVICE";
    private static final String ACTION_STOP_SERVICE = "com.huawei.fairy.service.action.STOP_SERVICE";
    /**
     * Starts true so each probe loop runs at least one check.
     */
    private volatile boolean isNetBad = true;
    private volatile boolean isDestroyed;

    public static void startService(Context context) {
        Intent intent = new Intent(context, NetworkStrengthService.class);
        intent.setAction(ACTION_START_SERVICE);
        // When AppUtil reports the app as exiting, no start intent is sent and nothing is probed.
        if (!AppUtil.isAppExit()) {
            context.startService(intent);
        }
    }

    public static void stopService(Context context) {
        Intent intent = new Intent(context, NetworkStrengthService.class);
        intent.setAction(ACTION_STOP_SERVICE);
        // Stopping also goes through startService: the STOP action reaches onHandleIntent, which
        // calls stopSelf.
        context.startService(intent);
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
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onHandleIntent(intent);
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service on
        // its own, so probing resumes only on a new START.
        return Service.START_NOT_STICKY;
    }

    private void onHandleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_STOP_SERVICE.equals(action)) {
            stopSelf();
        }
        else if (ACTION_START_SERVICE.equals(action)) {
            startTask();
        }
    }

    private void startTask() {
        final Intent taskIntent = new Intent();
        taskIntent.setAction(NET_SPEED_RECEIVER_ACTION);
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Keep probing and broadcasting until the network is reported as fine
                while (isNetBad && !isDestroyed) {
                    boolean isNetworkOk = EnvChecker.getInstance().check(NetworkStrengthService.this);
                    Log.i(TAG, "onClick: isNetworkOK = " + isNetworkOk);
                    // The check can take time, so destruction is checked again before a result is
                    // broadcast.
                    if (isDestroyed) {
                        return;
                    }
                    // A passing check is still broadcast, with the extra set to false, before the
                    // loop condition ends the loop.
                    isNetBad = !isNetworkOk;
                    taskIntent.putExtra(IS_NETWORK_SPEED_SLOW, !isNetworkOk);
                    BroadcastManagerUtil.sendPermissionBroadcast(NetworkStrengthService.this,
                        taskIntent);
                }
                if (isDestroyed) {
                    return;
                }
                stopService(NetworkStrengthService.this);
            }
        });
    }
}
