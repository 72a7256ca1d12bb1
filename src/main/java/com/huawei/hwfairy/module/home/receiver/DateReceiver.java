/*
 * Posts the next-day event on the event bus only when a received broadcast lands at local hour 0,
 * minute 0; at any other time it does nothing.
 */
package com.huawei.hwfairy.module.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.fairyapi.util.EventBusUtil;

import java.util.Calendar;

public class DateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int hour;
        int minute;
        //获取当前时间
        Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        //是否跨天
        if (hour == 0 && minute == 0) {
            EventBusUtil.postEvent("key_the_next_day_coming");
        }
    }
}
