/*
 * Shows toasts on the application context and drops a repeat of the same text within ten seconds.
 * Short and long toasts keep separate time maps, so one text can appear once in each within the
 * window. The maps keep one entry for each distinct message ever shown.
 */
package com.huawei.hwfairy.util;

import android.widget.Toast;

import java.util.HashMap;

/**
 * toast提示，同一内容10秒内不重复展示
 */
public class ToastUtil2 {
    /**
     * 最近短时toast展示时间
     */
    private static HashMap<String, Long> lastShortToastTime = new HashMap<String, Long>(10);
    /**
     * 最近长时toast展示时间
     */
    private static HashMap<String, Long> lastLongToastTime = new HashMap<String, Long>(10);

    /**
     * 展示短时间toast
     *
     * @param message 提示信息
     */
    public static void showShortToast(String message) {
        long now = System.currentTimeMillis();
        // Example: shown at t=0, a call at 9999 ms is skipped, and one at 10000 ms shows and
        // resets the time. Skipped calls keep the old time, so the window counts from the last
        // toast shown.
        if (lastShortToastTime.containsKey(message) && ((now - lastShortToastTime.get(message)) < 10000)) {
            return;
        }
        lastShortToastTime.put(message, now);
        Toast.makeText(CommonUtil2.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 展示长时间toast
     *
     * @param message 提示信息
     */
    public static void showLongToast(String message) {
        long now = System.currentTimeMillis();
        // Same ten-second rule as showShortToast, checked against its own map.
        if (lastLongToastTime.containsKey(message) && ((now - lastLongToastTime.get(message)) < 10000)) {
            return;
        }
        lastLongToastTime.put(message, now);
        Toast.makeText(CommonUtil2.getAppContext(), message, Toast.LENGTH_LONG).show();
    }
}
