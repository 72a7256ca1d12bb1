/*
 * Wraps two broadcast channels: an in-process one through LocalBroadcastManager, and a system one
 * restricted by the app's LOCAL_BROADCAST permission. A receiver must be unregistered on the same
 * channel it was registered on. checkBroadcastPackage lets a receiver confirm that an intent was
 * addressed to this app's package.
 */
package com.huawei.hwfairy.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class BroadcastManagerUtil {
    private static final String TAG = "BroadcastManagerUtil";

    public static void sendBroadcast(Context context, Intent intent) {
        LogUtil.i(TAG, "broadcast ", intent.getAction());
        Log.i(TAG, "checkAppNewVersion broadcast " + intent.getAction());
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // Stamping the package on the passed intent makes checkBroadcastPackage accept it on the
        // receiving side.
        intent.setPackage(context.getPackageName());
        manager.sendBroadcast(intent);
    }

    public static void registerReceiver(Context context, BroadcastReceiver broadcastReceiber, IntentFilter filter) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(broadcastReceiber, filter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver broadcastReceiber) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.unregisterReceiver(broadcastReceiber);
    }

    public static void sendBroadcastPackage(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        LogUtil.i(TAG, "broadcast: ", intent.getAction());
        // Only receivers holding the permission get this broadcast, and the package stamp keeps
        // delivery within this app.
        context.sendBroadcast(intent, "com.huawei.hwfairy.permission.LOCAL_BROADCAST");
    }

    public static void registerPermissionReceiver(Context context, BroadcastReceiver broadcastReceiber, IntentFilter filter) {
        // Broadcasts from senders lacking the permission are not delivered here. The null handler
        // makes onReceive run on the main thread.
        context.registerReceiver(broadcastReceiber, filter, "com.huawei.hwfairy.permission.LOCAL_BROADCAST", null);
    }

    public static void unregisterPermissionReceiver(Context context, BroadcastReceiver broadcastReceiber) {
        context.unregisterReceiver(broadcastReceiber);
    }

    public static void sendPermissionBroadcast(Context context, Intent intent) {
        LogUtil.i(TAG, "broadcast", intent.getAction());
        // Unlike sendBroadcastPackage, this sets no package, so checkBroadcastPackage returns
        // false unless the caller set one already.
        context.sendBroadcast(intent, "com.huawei.hwfairy.permission.LOCAL_BROADCAST");
    }

    public static void sendLocalBroadcast(Context context, Intent intent) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Uses the same in-process channel as sendBroadcast, but without the package stamp or
        // logging.
        localBroadcastManager.sendBroadcast(intent);
    }

    public static boolean checkBroadcastPackage(Context context, Intent intent) {
        boolean res = false;
        // An intent with no package set compares as unequal and returns false.
        if (context.getPackageName().equals(intent.getPackage())) {
            res = true;
        }
        return res;
    }
}
