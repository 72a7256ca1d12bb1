/*
 * Forwards a location provider change as a user-change event on the event bus, and ignores a null
 * intent or any other action.
 */
package com.huawei.hwfairy.view.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.huawei.fairyapi.util.EventBusUtil;

public class LocationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
				EventBusUtil.postEvent("key_change_user");
			}
		}

	}
}
