/*
 * Thin helpers for two broadcast scopes. System-wide broadcasts are guarded by one custom
 * permission, while in-process ones go through LocalBroadcastManager. A receiver registered in one
 * scope gets nothing sent through the other.
 */
package com.huawei.fairyapi.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastUtil {
    /**
     * 发送受保护的全局广播
     */
    public static void sendPermittedBroadcast(Context context, Intent intent) {
        Logger.info("BroadcastManagerUtil", "broadcast", intent.getAction());
        // Only receivers that hold the permission get this intent.
        context.sendBroadcast(intent, "com.huawei.hwfairy.permission.LOCAL_BROADCAST");
    }

    public static void registerPermittedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Only senders holding the permission can reach this receiver, and the null handler makes
        // onReceive run on the main thread.
        context.registerReceiver(receiver, filter, "com.huawei.hwfairy.permission.LOCAL_BROADCAST", null);
    }

    public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterLocalReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
