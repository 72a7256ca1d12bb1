/*
 * Schedules a one-shot wake-up alarm that starts RemindIntentService about one minute after the
 * call. It uses the application context from CommonUtil2.
 */
package com.huawei.hwfairy.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.huawei.hwfairy.model.service.RemindIntentService;

public class AlarmUtil {
    private static final String TAG = "AlarmUtil";

    public static void startAlarm() {
        Log.i(TAG, "startAlarm: ");
        AlarmManager alarmManager = (AlarmManager) CommonUtil2.getAppContext().getSystemService(Context.ALARM_SERVICE);
        // 60000 ms is one minute. Adding it to elapsedRealtime keeps the delay unaffected by
        // wall-clock changes, and the delay still counts while the device sleeps.
        int triggerAtTime = 60000;
        long triggerTime = SystemClock.elapsedRealtime() + triggerAtTime;
        Intent intent = new Intent(CommonUtil2.getAppContext(), RemindIntentService.class);
        // The same intent, request code 0 and flags 0 give an equal PendingIntent on every call,
        // so AlarmManager replaces a pending alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(CommonUtil2.getAppContext(), 0, intent, 0);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent);
        }
    }
}
