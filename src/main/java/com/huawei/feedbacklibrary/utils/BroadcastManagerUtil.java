/*
 * Wraps two separate broadcast channels: system broadcasts and receivers guarded by one fixed
 * permission string, and in-process delivery through LocalBroadcastManager. A receiver hears only
 * its own channel. One added with registerPermissionReceiver gets intents from
 * sendPermissionBroadcast and sendBroadcastPackage, and one added with registerReceiver gets
 * intents from sendBroadcast and sendLocalBroadcast. Each register call pairs with the unregister
 * method of the same channel.
 */
package com.huawei.feedbacklibrary.utils;

import com.huawei.hwfairy.util.LogUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Broadcast management information tool.
 */
public class BroadcastManagerUtil {
    private static final String TAG = "BroadcastManagerUtil";

    private BroadcastManagerUtil() {
    }

    public static void sendPermissionBroadcast(Context context, Intent intent) {
        LogUtil.i(TAG, "broadcast", intent.getAction());
        // Send a system broadcast guarded by the local broadcast permission
        context.sendBroadcast(intent, "com.huawei.hwfairy.permission.LOCAL_BROADCAST");
    }

    /**
     * The permission argument means only senders holding that permission reach this receiver, and
     * the null scheduler runs onReceive on the main thread.
     */
    public static void registerPermissionReceiver(Context context, BroadcastReceiver receiver,
                                                  IntentFilter intentFilter) {
        // Register a system receiver guarded by the local broadcast permission
        context.registerReceiver(receiver, intentFilter, "com.huawei.hwfairy.permission.LOCAL_BROADCAST", null);
    }

    /**
     * setPackage limits delivery to components of this app, on top of the permission check, and
     * changes the caller's Intent object.
     */
    public static void sendBroadcastPackage(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        LogUtil.i(TAG, "broadcast: ", intent.getAction());
        context.sendBroadcast(intent, "com.huawei.hwfairy.permission.LOCAL_BROADCAST");
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so call it once per registerPermissionReceiver.
     */
    public static void unregisterPermissionReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    /**
     * True only when the intent's package equals this app's package name, as sendBroadcastPackage
     * sets it; an intent with no package gives false.
     */
    public static boolean checkBroadcastPackage(Context context, Intent intent) {
        return context.getPackageName().equals(intent.getPackage());
    }

    /**
     * Send a local broadcast restricted to this package.
     *
     * @param context Context
     * @param intent Intent
     */
    public static void sendBroadcast(Context context, Intent intent) {
        LogUtil.i(TAG, "broadcast ", intent.getAction());
        LogUtil.i(TAG, "checkAppNewVersion broadcast " + intent.getAction());
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
        // Setting the package here also changes the caller's Intent, which sendLocalBroadcast does
        // not do.
        intent.setPackage(context.getPackageName());
        instance.sendBroadcast(intent);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver,
                                        IntentFilter intentFilter) {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
        instance.registerReceiver(receiver, intentFilter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
        instance.unregisterReceiver(receiver);
    }

    /**
     * Send a local broadcast.
     *
     * @param context Context
     * @param intent Intent
     */
    public static void sendLocalBroadcast(Context context, Intent intent) {
        // Same in-process delivery as sendBroadcast, but the intent is sent unchanged.
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
        instance.sendBroadcast(intent);
    }
}
