/*
 * Builds tracking events and saves them, holding the user id and device mac that go into each
 * event. init records the context, ids and mac, and starts BIReportUtil's upload loop. Each
 * setEvent overload accepts only its own group of TrackConstants type codes and drops other types
 * without saving them. An accepted event is stamped with the current time in milliseconds and
 * passed to TrackManager.saveEvent. Events saved before init carry empty user id and mac.
 */
package com.huawei.hwfairy.track;

import android.content.Context;
import android.util.Log;

/**
 * 跟踪数据收集类
 **/
public class TrackUtil {
    /**
     * 上下文对象context
     **/
    public static Context mContext;
    /**
     * A TrackManager instance must be creatable, which needs CommonUtil2.getAppContext to return a
     * context, before any accepted setEvent call or BIReportUtil's first upload pass.
     */
    public static final String TAG = "TrackUtil";
    private static final int VAL_ARBITRARY = 8;
    public static final int VAL_OFF = 0;
    public static final int VAL_ON = 1;
    /**
     * Starts empty. It is set by init and replaced by the five-argument setEvent, and the other
     * overloads copy its current value.
     */
    private String userId = "";
    private String mac = "";
    private final String DEFAULT_ID = "default_id";

    private TrackUtil() {
    }

    public static TrackUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TrackUtil INSTANCE = new TrackUtil();
    }

    /**
     * Calling BIReportUtil.getInstance here starts the background upload loop, with its first pass
     * straight away.
     */
    public void init(Context context, String id, String deviceMac) {
        Log.i(TAG, "init");
        mContext = context;
        userId = id;
        mac = deviceMac;
        BIReportUtil.getInstance();
    }

    /**
     * 设置事件：无具体内容
     * @param type 事件类型
     * @param val  事件值
     */
    public void setEvent(int type, int val) {
        Log.i(TAG, "type :" + type + ",val = " + val);
        switch(type){
            case TrackConstants.TYPE_PUSH_MESSAGE_CLICK:
            case TrackConstants.TYPE_SKIN_DETECTION:
            case TrackConstants.TYPE_DAILY_SIGN:
                // Only type, user id, mac, time and value are set. Id and addition stay empty, so
                // they are stored as DEFAULT_VALUE.
                EventBean eventBean = new EventBean(type, userId, mac);
                // Millisecond timestamp, part of the key TrackManager deletes by after upload.
                eventBean.setDate_time(System.currentTimeMillis());
                eventBean.setVal(val);
                TrackManager.getInstance().saveEvent(eventBean);
                break;
            default:
                break;
        }

    }

    /**
     * 设置事件：有具体内容 带id 和时间 无用户ID和Mac地址
     * @param type 事件类型
     * @param val  事件值
     * @param id   事件id
     */
    public void setEvent(int type, int val, String id, String value) {
        // A null or empty id becomes "default_id", so rows from this overload never hold
        // DEFAULT_VALUE in the id column.
        if (id == null || id.isEmpty()) {
            id = DEFAULT_ID;
        }

        Log.i(TAG, "all para,type :" + type + ",val = " + val + ",id = " + id);
        if (value != null) {
            Log.i(TAG, "addition = " + value);
        }

        switch (type) {
            case TrackConstants.TYPE_APP_ACTION:
            case TrackConstants.TYPE_PLAN_TIME:
            case TrackConstants.TYPE_PLAN_ONE_STEP_ACTION_TIME:
                EventBean eventBean = new EventBean(type, userId, mac);
                eventBean.setDate_time(System.currentTimeMillis());
                eventBean.setVal(val);
                eventBean.setId(id);
                // A null value is ignored by setAddition, leaving "", which is stored as
                // DEFAULT_VALUE.
                eventBean.setAddition(value);
                TrackManager.getInstance().saveEvent(eventBean);
                break;
            default:
                break;
        }
    }

    /**
     * The id is not replaced with a default here. A null id keeps "" and an empty id stays "", and
     * both are stored as DEFAULT_VALUE. No addition is set, so it is stored as DEFAULT_VALUE too.
     */
    public void setEvent(int type, int val, String id) {
        Log.i(TAG, "no addition,type :" + type + ",val = " + val + ",id = " + id);
        switch (type) {
            case TrackConstants.TYPE_SKIN_REPOTER_BROWSE:
            case TrackConstants.TYPE_SKIN_REPOTER_SHARE:
            case TrackConstants.TYPE_SKIN_REPOTER_ANALYSE:
            case TrackConstants.TYPE_PLAN_BROWSE:
            case TrackConstants.TYPE_PLAN_JOIN:
            case TrackConstants.TYPE_PLAN_PUNCH:
            case TrackConstants.TYPE_ACTIVITY_BROWSE:
            case TrackConstants.TYPE_ACTIVITY_JOIN:
            case TrackConstants.TYPE_TOPIC_BROWSE:
            case TrackConstants.TYPE_TOPIC_POST_MESSAGE:
            case TrackConstants.TYPE_SUCCESS_STORY_ACTION:
            case TrackConstants.TYPE_CLASSIC_PAPER_ACTION:
            case TrackConstants.TYPE_VIDEO_ACTION:
            case TrackConstants.TYPE_DAILY_ANSWER:
                EventBean eventBean = new EventBean(type, userId, mac);
                eventBean.setDate_time(System.currentTimeMillis());
                eventBean.setVal(val);
                eventBean.setId(id);
                TrackManager.getInstance().saveEvent(eventBean);
                break;
            default:
                break;
        }
    }

    /**
     * 设置事件：带上传用户ID和Mac地址
     *
     * @param type 事件类型
     * @param val  事件值
     */
    public void setEvent(int type, int val, String uid, String macAddress, String addition) {
        // Accepts only TYPE_ACCOUNT_ACTION. Only for that type are the given uid and mac kept as
        // the identity used by later events of every overload. For any other type nothing is
        // stored and the identity stays as it was.
        Log.i(TAG, "has userid and mac,type :" + type + ",val = " + val);
        switch (type) {
            case TrackConstants.TYPE_ACCOUNT_ACTION:
                userId = uid;
                mac = macAddress;
                EventBean eventBean = new EventBean(type, uid, macAddress);
                eventBean.setDate_time(System.currentTimeMillis());
                eventBean.setVal(val);
                eventBean.setAddition(addition);
                TrackManager.getInstance().saveEvent(eventBean);
                break;
            default:
                break;
        }
    }
}
