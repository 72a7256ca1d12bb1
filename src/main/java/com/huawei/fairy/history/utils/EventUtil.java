/*
 * Defines the String keys that go on the default EventBus as events, plus a helper that posts
 * them. The event object is the key itself, so subscribers receive String events and compare them
 * with these constants to tell them apart.
 */
package com.huawei.fairy.history.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus事件参数管理类
 */
public class EventUtil {
    /*删除皮肤数据请求成功*/
    public static final String KEY_DELETE_SKIN_DATA_SUCCESS = "key_delete_skin_data_success";
    /*插入皮肤数据请求成功*/
    public static final String KEY_INSERT_SKIN_DATA_SUCCESS = "key_insert_skin_data_success";
    /*首次同步服务器数据请求成功*/
    public static final String KEY_FIRST_SYNC_CLOUD_DATA_SUCCESS = "key_first_sync_cloud_data_success";
    /*网络变化了*/
    public static final String KEY_THE_NETWORK_CHANGE = "key_the_network_change";
    /*弱网状态*/
    public static final String KEY_WEAK_NETWORK_STATE = "key_weak_network_state";
    /*强网状态*/
    public static final String KEY_STRONG_NETWORK_STATE = "key_strong_network_state";
    /*第二天到了，刷新首页view*/
    public static final String KEY_THE_NEXT_DAY_COMING = "key_the_next_day_coming";
    /*修改头像同步服务器数据请求成功*/
    public static final String KEY_SYNC_HEAD_IMAGE_SUCCESS = "key_sync_head_image_success";
    /*获取domain list*/
    public static final String KEY_GET_DOMAIN_LIST = "key_get_domain_list";
    /*获取userpushToken*/
    public static final String KEY_GET_USER_PUSH_TOKEN = "key_get_user_push_token";
    /*获取显示名称*/
    public static final String KEY_GET_DISPLAY_NAME = "key_get_display_name";
    /*切换用户*/
    public static final String KEY_PROVIDERS_CHANGED_ACTION = "key_change_user";
    /**
     * Holds the same string as KEY_PROVIDERS_CHANGED_ACTION, so subscribers cannot tell the two
     * events apart.
     */
    public static final String KEY_CHANGE_USER = "key_change_user";
    /*经验值改变*/
    public static final String KEY_INCREASE_EXP_VALUE = "key_increase_exp_value";

    /**
     * 传递EventBus
     *
     * @param eventKey EventBus的Key
     */
    public static void post(String eventKey) {
        // Goes to subscribers of String on the default bus; the thread each one runs on follows
        // its own ThreadMode.
        EventBus.getDefault().post(eventKey);
    }
}
