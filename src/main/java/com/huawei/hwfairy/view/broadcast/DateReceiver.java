/*
 * Posts a day-change event on the event bus when a broadcast arrives during the first minute after
 * local midnight.
 */
package com.huawei.hwfairy.view.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.fairyapi.util.EventBusUtil;

import java.util.Calendar;

/**
 * 时间广播
 */
public class DateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// Only the minute 00:00 counts, so a broadcast at 00:01 or later posts nothing.
		if (0 == hour && 0 == minute) {
			// 日期跨天
			EventBusUtil.postEvent("key_the_next_day_coming");
		}
	}
}
