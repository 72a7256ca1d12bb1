/*
 * Shared constants for event tracking: the table and column names used by TrackHelper,
 * TrackManager and EventBean, the event type codes that TrackUtil's setEvent overloads switch on,
 * and a few status values. Each setEvent overload stores only its own subset of the type codes and
 * drops any other type without saving it.
 */
package com.huawei.hwfairy.track;

/**
 * Type codes are plain ints stored in the INTEGER type column. TrackManager.delete binds them as
 * decimal text, so 0x02000000 is sent as "33554432", and SQLite turns that text back into an
 * integer for the comparison.
 */
public class TrackConstants {
    //表名
    public static final String TABLE_NAME = "track_event";
    //事件类型：事件类型
    public static final String COLUMN_NAME_TYPE = "type";
    //事件类型：事件数值
    public static final String COLUMN_NAME_VAL = "val";
    //事件类型：事件用户id
    public static final String COLUMN_NAME_USER_ID = "user_id";
    //事件类型：事件mac地址
    public static final String COLUMN_NAME_MAC = "mac";
    //事件类型：事件时间
    public static final String COLUMN_NAME_DATE_TIME = "date_time";
    //事件类型：事件ID
    public static final String COLUMN_NAME_ID = "id";
    //事件类型：附加信息
    public static final String COLUMN_NAME_ADDITION = "addition";

    /**
     * Written by EventBean.getValuesBy in place of an empty id or addition, so stored rows never
     * hold an empty string in those two columns.
     */
    public static final String DEFAULT_VALUE = "***";

    //皮肤检测-检测次数
    public static final int TYPE_SKIN_DETECTION = 0x02000000;
    //皮肤检测-皮肤报告浏览量
    public static final int TYPE_SKIN_REPOTER_BROWSE = 0x02010000;
    //皮肤检测-皮肤报告分享
    public static final int TYPE_SKIN_REPOTER_SHARE = 0x02020000;
    //皮肤检测-皮肤报告智能分析
    public static final int TYPE_SKIN_REPOTER_ANALYSE = 0x02030000;

    //方案-方案浏览量
    public static final int TYPE_PLAN_BROWSE = 0x04000000;
    //方案-参加方案数
    public static final int TYPE_PLAN_JOIN = 0x04010000;
    //方案-方案打卡次数
    public static final int TYPE_PLAN_PUNCH = 0x04020000;
    //方案-方案打卡时间
    public static final int TYPE_PLAN_TIME = 0x04030000;
    //方案-一键护肤动作使用时间
    public static final int TYPE_PLAN_ONE_STEP_ACTION_TIME = 0x04040000;

    //应用-使用时长
    public static final int TYPE_APP_ACTION = 0x01000200;

    //活动-浏览量
    public static final int TYPE_ACTIVITY_BROWSE = 0x03000000;
    //活动-参加活动数
    public static final int TYPE_ACTIVITY_JOIN = 0x03010000;

    //话题-话题浏览量
    public static final int TYPE_TOPIC_BROWSE = 0x05000000;
    //话题-有效发言数
    public static final int TYPE_TOPIC_POST_MESSAGE = 0x05010000;

    //经典美容文-打开经典美容文
    public static final int TYPE_CLASSIC_PAPER_ACTION = 0x07000000;

    //视频-使用时长
    public static final int TYPE_VIDEO_ACTION = 0x08000000;

    //个人中心-使用时长
    public static final int TYPE_ACCOUNT_ACTION = 0x01010000;

    //成功案例-使用时长
    public static final int TYPE_SUCCESS_STORY_ACTION = 0x06000000;

    //每日签到
    public static final int TYPE_DAILY_SIGN = 0x09000000;

    //开启颜值答题
    public static final int TYPE_DAILY_ANSWER = 0x09010000;

    //推送消息点击
    public static final int TYPE_PUSH_MESSAGE_CLICK = 0x0a010000;

    /**
     * Codes for the kind of network connection. None of the methods shown here read them.
     */
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_4G = 2;
    public static final int NETWORK_NON = 3;

    public static final int RANDOM_VALUE = 100;
    public static final int ACTION_ON = 1;
    public static final int ACTION_OFF = 0;
    public static final int ANSWER_CORRECT = 1;
    public static final int ANSWER_ERROR = 0;
    /**
     * The only result code BIReportUtil's upload callback treats as success, which leads to the
     * event's row being deleted. Any other code, including ERROR_CODE_FAILED, leaves the row to be
     * sent again on the next pass.
     */
    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_FAILED = 100;
}
