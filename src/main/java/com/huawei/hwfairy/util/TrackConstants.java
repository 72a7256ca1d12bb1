/*
 * Holds the keys for event tracking: the table and column names of a track_event store, integer
 * type codes for tracked events, and a few value and error constants. The type codes use the top
 * byte for an area. Several codes are built by adding an offset to an area base, so changing a
 * base moves every code derived from it.
 */
package com.huawei.hwfairy.util;

public class TrackConstants {
        /**打点--埋点各个参数使用的常量关键字*/
        //表名
        public static final String TABLE_NAME = "track_event";

        //列名
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_MAC = "mac";
        public static final String COLUMN_NAME_DATE_TIME = "date_time";
        public static final String COLUMN_NAME_USER_ID = "user_id";
        public static final String COLUMN_NAME_TYPE = "type";
        public static final String COLUMN_NAME_VAL = "val";
        public static final String COLUMN_NAME_ADDITION = "addition";

        /*埋点类型*/
        //app相关
        public static final int TYPE_APP_VERSION = 0x01000001;
        public static final int TYPE_PHONE_TYPE = 0x01000002;
        public static final int TYPE_DIALOG_GIFT = 0x01000003;


        //皮肤检测相关
        public static final int TYPE_SKIN_DETECTION = 0x02000000;

        //视频相关
        public static final int TYPE_VIDEO_ACTION = 0x08000000;

        //皮肤报告相关
        public static final int TYPE_SKIN_REPOTER_BROWSE = TYPE_SKIN_DETECTION + 0x10000;

        public static final int TYPE_SUCCESS_STORY_ACTION = 0x06000000;


        //分享
        public static final int TYPE_SKIN_REPOTER_SHARE = TYPE_SKIN_DETECTION + 0x20000;
        //个性化解析
        public static final int TYPE_SKIN_REPOTER_ANALYSE = TYPE_SKIN_DETECTION + 0x30000;
        public static final int TYPE_JOIN_IMPROVE_PLAN = 0x0B000000;
        //套图相关
        public static final int TYPE_CLASSIC_PAPER_ACTION = 0x07000000;

        //计划相关
        public static final int TYPE_PLAN_BROWSE = 0x04000000;
        //开启计划
        public static final int TYPE_PLAN_JOIN = TYPE_PLAN_BROWSE + 0x10000;
        public static final int TYPE_PLAN_TIME = TYPE_PLAN_BROWSE + 0x30000;
        public static final int TYPE_PLAN_PUNCH = TYPE_PLAN_BROWSE + 0x20000;

        //打点计划中点击跳转
        public static final int TYPE_PLAN_ONE_STEP_ACTION_TIME = TYPE_PLAN_BROWSE + 0x40000;
        /**
         * Written with the literal 0x10000 rather than TYPE_PLAN_JOIN, so it is 0x04010001 now but
         * would not follow a change to the offset of TYPE_PLAN_JOIN.
         */
        public static final int TYPE_PLAN_DELETE = TYPE_PLAN_BROWSE + 0x10000 + 1;


        //打卡相关
        public static final int TYPE_DAILY_SIGN = 0x09000000;
        public static final int TYPE_DAILY_ANSWER = 0x09010000;

        //专题相关
        public static final int TYPE_TOPIC_BROWSE = 0x05000000;
        public static final int TYPE_TOPIC_POST_MESSAGE = 0x05010000;

        //活动相关
        public static final int TYPE_ACTIVITY_BROWSE = 0x03000000;
        public static final int TYPE_ACTIVITY_JOIN = 0x03010000;


        //个人中心
        public static final int TYPE_MINE_ACTIVITY = 0x0D000001;

        public static final int TYPE_MINE_PLAN = 0x0D000003;
        public static final int TYPE_MINE_SKIN_TYPE = 0x0D000002;
        public static final int TYPE_MINE_REPORT = 0x0D000004;
        public static final int TYPE_MINE_HISTORY = 0x0D000005;
        public static final int TYPE_MINE_EXPERIENCE = 0x0D000006;
        public static final int TYPE_MINE_MESSAGE = 0x0D000007;

        //账号相关
        public static final int TYPE_ACCOUNT_ACTION = 0x01010000;

        //APP启动action
        public static final int TYPE_APP_ACTION = 0x01000200;
        /**
         * These four codes share the plan top byte 0x04 in a 0x0405 block, above the plan offsets
         * 0x01 to 0x04 used in the third byte.
         */
        public static final int TYPE_NATIONAL_DAY_ADVICE = 0x04050002;
        public static final int TYPE_MID_AUTUMN_DIALOG_CLICK = 0x04050001;
        public static final int TYPE_MID_AUTUMN_Challenge = 0x04050101;
        public static final int TYPE_MID_AUTUMN_SHARE = 0x04050201;

        public static final int TYPE_MAIN_NURSING_ADVICE = 0x0D000201;

        public static final int TYPE_PUSH_MESSAGE_CLICK = 0x0A010000;

        //周报与月报
        public static final int TYPE_OPEN_CLOSE_WEEKLY_REPORT = 0x0C000001;
        public static final int TYPE_CLICK_WEEKLY_REPORT = 0x0C000004;
        public static final int TYPE_SHARE_REPORT = 0x0C000003;
        public static final int TYPE_OPEN_CLOSE_MONTHLY_REPORT = 0x0C000002;
        public static final int TYPE_CLICK_MONTHLY_REPORT = 0x0C000005;


        //默认值与错误码
        public static final String DEFAULT_VALUE = "***";
        public static final int ERROR_CODE_SUCCESS = 0;
        /**
         * Success is 0 and failure is a non-zero code, so a plain zero test separates the two.
         */
        public static final int ERROR_CODE_FAILED = 0x00000064;

        //随机因子
        public static final int RANDOM_VALUE = 100;
        /*答题正确与错误*/
        public static final int ANSWER_CORRECT = 0x00000001;
        public static final int ANSWER_ERROR = 0x00000000;
        /*开关动作*/
        public static final int ACTION_ON = 0x00000001;
        public static final int ACTION_OFF = 0x00000000;

        /**
         *网络类型
         */
        public static final int NETWORK_WIFI = 1;
        public static final int NETWORK_4G = 2;
        public static final int NETWORK_NON = 3;
}
