/*
 * Event names shared across the app, sent as plain String events on the default EventBus.
 * Subscribers that take a String receive every key and choose their work by comparing it to these
 * constants.
 */
package com.huawei.hwfairy.util;

import org.greenrobot.eventbus.EventBus;

public class EventUtil {
    public static final String KEY_THE_NETWORK_CHANGE = "key_the_network_change";
    public static final String KEY_THE_NEXT_DAY_COMING = "key_the_next_day_coming";
    public static final String KEY_DEVICE_SCREEN_ON = "key_device_screen_on";
    public static final String KEY_INSERT_SKIN_DATA_SUCCESS = "key_insert_skin_data_success";
    public static final String KEY_GET_DISPLAY_NAME = "key_get_display_name";
    public static final String KEY_UPDATE_NATION_DAY_ACTIVITY_DATA="key_update_nation_day_activity_data";
    public static final String KEY_SYNC_HEAD_IMAGE_SUCCESS="key_sync_head_image_success";
    public static final String KEY_DELETE_SKIN_DATA_SUCCESS="key_delete_skin_data_success";
    public static final String KEY_FIRST_SYNC_CLOUD_DATA_SUCCESS="key_first_sync_cloud_data_success";
    public static final String KEY_INCREASE_EXP_VALUE="key_increase_exp_value";

    /**
     * The key string itself is the event object, so no other data travels with it; delivery
     * follows each subscriber's declared thread mode.
     */
    public static void post(String key) {
        EventBus.getDefault().post(key);
    }
}
