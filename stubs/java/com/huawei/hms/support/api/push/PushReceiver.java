/*
 * Stand-in for the HMS push receiver (not served). The push service stand-in (HmsAgent.Push)
 * sends its broadcasts to the app's receiver, and onReceive hands each to the callback the app
 * overrides: the token (REGISTRATION, "device_token" bytes), a push message (RECEIVE, "msg_data"
 * bytes), a tapped notification or button (CLICK, "event" naming an Event, the other extras as
 * the bundle) and the push channel state (PUSH_STATE, "push_state").
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;

public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        byte[] token = intent.getByteArrayExtra("device_token");
        String tokenText = token == null ? "" : new String(token, StandardCharsets.UTF_8);
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, tokenText);
        } else if (ACTION_PUSH_MESSAGE.equals(action)) {
            byte[] msg = intent.getByteArrayExtra("msg_data");
            if (!onPushMsg(context, msg, extras)) {
                onPushMsg(context, msg, tokenText);
            }
        } else if (ACTION_CLICK.equals(action)) {
            String event = intent.getStringExtra("event");
            onEvent(context, event == null ? Event.NOTIFICATION_OPENED : Event.valueOf(event), extras);
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, intent.getBooleanExtra("push_state", false));
        }
    }

    public void onToken(Context context, String token) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }
}
