/*
 * Shows toasts using the context from PeriodCommonUtil. Plain short and long toasts are throttled
 * per text, with a separate time map for each length. The same text is dropped if it was shown
 * within three seconds, and the maps keep one entry per distinct string. showEmpiricToast uses a
 * custom layout and is not throttled.
 */
package com.huawei.hwfairy.periodreport.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hwfairy.periodreport.R;

import java.util.HashMap;

/**
 * <Toast显示公共方法>
 * <Toast的Util类>
 */
public class ToastUtil {

    private static HashMap<String, Long> timeMap = new HashMap<>();
    private static HashMap<String, Long> timeMapLong = new HashMap<>();
    private static final long ONE_SECOND_TIME_MILLIS = 1000;

    public static void showToast(String str) {
        long currentTime = System.currentTimeMillis();
        long lastTime = 0;
        if (timeMap.containsKey(str)) {
            lastTime = timeMap.get(str);
        }
        // With no earlier entry lastTime is 0, so the first toast always shows. If a toast was
        // shown at 10000 ms, a repeat at 12500 (gap 2500) is dropped, while one at 13000 (gap
        // 3000) shows and becomes the new mark.
        if (currentTime - lastTime < ONE_SECOND_TIME_MILLIS * 3) {
            return;
        }
        timeMap.put(str, currentTime);
        Toast.makeText(PeriodCommonUtil.getContext(), str, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String str) {
        long currentTime = System.currentTimeMillis();
        long lastTime = 0;
        if (timeMapLong.containsKey(str)) {
            lastTime = timeMapLong.get(str);
        }
        // Uses timeMapLong, so a long toast is not blocked by a recent short toast with the same
        // text.
        if (currentTime - lastTime < ONE_SECOND_TIME_MILLIS * 3) {
            return;
        }
        timeMapLong.put(str, currentTime);
        Toast.makeText(PeriodCommonUtil.getContext(), str, Toast.LENGTH_LONG).show();
    }

    public static void showEmpiricToast(String info) {
        Context context = PeriodCommonUtil.getContext();
        Toast toast = new Toast(context);
        View v = View.inflate(context, R.layout.toast_clock, null);
        TextView textView = v.findViewById(R.id.tv_clock_toast);
        textView.setText(info);
        toast.setView(v);
        // Places the inflated view centred at the bottom, lifted 64 dp converted to pixels for
        // this screen.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL , 0, PeriodCommonUtil.dp2px(context, 64));
        toast.show();
    }


}
