/*
 * Posts a plain string to the default EventBus for String subscribers.
 */
package com.huawei.fairyapi.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {
    public static void postEvent(String message) {
        EventBus.getDefault().post(message);
    }
}
