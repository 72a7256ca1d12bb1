/*
 * Shows toasts and throttles the plain short and long ones per message text. Each static map
 * remembers when a text was last shown, and a repeat within 3 seconds is dropped. Short and long
 * toasts keep separate maps, so one text can appear once in each form inside the window.
 * showEmpiricToast has no throttle and uses a custom layout placed above the bottom edge.
 */
package com.huawei.feedbacklibrary.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.feedbacklibrary.R;

import java.util.HashMap;

public class ToastUtil {

    private static final int NUM_1000 = 1000;


    private static final int NUM_3 = 3;

    private static final int NUM_64 = 64;

    private static HashMap<String, Long> timeMap = new HashMap<>(0);

    private static HashMap<String, Long> timeMapLong = new HashMap<>(0);



    private ToastUtil() {
    }

    /**
     * 消息吐司
     *
     * @param applicationContext applicationContext
     * @param message            要显示的消息
     */
    public static void showToast(Context applicationContext, String message) {
        long currentTime = System.currentTimeMillis();
        if (timeMap.containsKey(message)) {
            // 3 × 1000 = 3000 ms. If a text is shown at t=10000, a repeat at 12500 (2500 < 3000)
            // is skipped and keeps the old time, while one at 13000 is shown and becomes the new
            // time.
            if (currentTime - timeMap.get(message) < NUM_3 * NUM_1000) {
                return;
            }
        }
        timeMap.put(message, currentTime);
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 消息吐司
     *
     * @param applicationContext applicationContext
     * @param message            要显示的消息
     */
    public static void showLongToast(Context applicationContext, String message) {
        long currentTime = System.currentTimeMillis();
        if (timeMapLong.containsKey(message)) {
            if (currentTime - timeMapLong.get(message) < NUM_3 * NUM_1000) {
                return;
            }
        }
        timeMapLong.put(message, currentTime);
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 专业阈值吐司提示
     *
     * @param context Context
     * @param tips    提示信息
     */
    public static void showEmpiricToast(Context context, String tips) {
        Toast toast = new Toast(context);
        View layout = View.inflate(context, R.layout.toast_clock, null);
        TextView textView = layout.findViewById(R.id.tv_clock_toast);
        textView.setText(tips);
        toast.setView(layout);
        // The offset is 64 dp up from the bottom, passed through DisplayUtil.dip2px before use.
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,
                0,
                DisplayUtil.dip2px(context, NUM_64));
        toast.show();
    }
}
