/*
 * Posts the change-user event on the event bus whenever the location providers change; a null
 * intent or any other action is ignored.
 */
package com.huawei.hwfairy.module.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.huawei.fairyapi.util.EventBusUtil;

/***广播接收器，监听定位开关变化
 */
public class LocationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            EventBusUtil.postEvent("key_change_user");
        }
    }
}
