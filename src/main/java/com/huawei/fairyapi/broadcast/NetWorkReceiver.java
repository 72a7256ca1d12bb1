/*
 * Turns two kinds of broadcast into string events on the default EventBus. A system connectivity
 * change becomes one event. A network speed broadcast becomes a weak or strong event, chosen by
 * its boolean extra. Null intents and empty actions are dropped without effect.
 */
package com.huawei.fairyapi.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.huawei.fairyapi.util.EventBusUtil;
import com.huawei.fairyapi.util.Logger;

public class NetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                EventBusUtil.postEvent("key_the_network_change");
                break;
            case "com.hwfairy.network_speed_action":
                // Without the extra nothing is posted, rather than the missing value being read as
                // false.
                if (!intent.hasExtra("is_network_speed_slow")) {
                    return;
                }
                boolean isSlow = intent.getBooleanExtra("is_network_speed_slow",
                        false);
                if (isSlow) {
                    EventBusUtil.postEvent("key_weak_network_state");
                } else {
                    EventBusUtil.postEvent("key_strong_network_state");
                }
                break;
            default:
                // Any other action is only logged.
                Logger.info("default", "default");
                break;
        }
    }
}
