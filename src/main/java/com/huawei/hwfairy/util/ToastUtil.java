/*
 * Shows short toasts on the application context: a plain one that drops repeats of the same text,
 * and a styled one that always shows.
 */
package com.huawei.hwfairy.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.hwfairy.R;

import java.util.HashMap;

public class ToastUtil {

    /**
     * Last show time for each message text; entries are never removed, so the map grows by one for
     * each distinct text.
     */
    private static HashMap<String,Long> timeMap = new HashMap<>();
    public static void showToast(String string){
        long currentTime =  System.currentTimeMillis();
        if(timeMap.containsKey(string)){
            long lastTime = timeMap.get(string);
            // A text shown at 10000 ms is skipped at 12500 ms and shown again from 13000 ms;
            // skipped calls do not reset the stored time.
            if( (currentTime - lastTime) < 3000){
                return;
            }
        }
        timeMap.put(string,currentTime);
        Toast.makeText(CommonUtil2.getAppContext(),string,Toast.LENGTH_SHORT).show();
    }

    public static void showEmpiricToast(String string) {
        Context context = CommonUtil2.getAppContext();
        Toast toast = new Toast(context);
        View view = View.inflate(context,R.layout.toast_clock,null);
        TextView textView = (TextView) view.findViewById(R.id.tv_clock_toast);
        textView.setText(string);
        toast.setView(view);
        // Placed at the bottom centre, raised by 64 dp converted to pixels for the device density.
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER,0,DensityUtil.dip2px(context,64.0F));
        toast.show();
    }
}
