/*
 * Holds event codes for tracking, mostly int values written in hex, plus a few string keys.
 * Related events share the top byte, for example 0x0C for the weekly and monthly report events,
 * 0x04 for skin plan events, 0x0D for the "my area" clicks and 0x0F for page entries. Lower bytes
 * tell events within a group apart. Nothing here stops two constants from sharing a value, so a
 * new code must be checked by hand against the existing ones.
 */
package com.huawei.fairy.history.utils;

/**
 * track's type
 */
public class TrackConstants {

    /**
     *开关 周报
     */
    public static final int TYPE_OPEN_CLOSE_WEEKLY_REPORT = 0x0c000001;
    /**
     *开关 月报
     */
    public static final int TYPE_OPEN_CLOSE_MONTHLY_REPORT = 0x0c000002;
    /**
     *分享 点击
     */
    public static final int TYPE_SHARE_REPORT = 0x0c000003;
    /**
     *点击 周报
     */
    public static final int TYPE_CLICK_WEEKLY_REPORT = 0x0c000004;
    /**
     *点击 月报
     */
    public static final int TYPE_CLICK_MONTHLY_REPORT = 0x0c000005;
    /**
     *皮肤出来窗口点击
     */
    public static final int TYPE_SKIN_DETECTION = 0x02000000;
    /**
     *图片预览
     */
    public static final int TYPE_SKIN_DETECTION_PREVIEW = 0x02000100;
    /**
     *提示出错提示
     */
    public static final int TYPE_SKIN_DETECTION_ERROR_TIP = 0x02000200;
    /**
     *问候语的六个item进来\点击
     */
    public static final int TYPE_SKIN_ITEM_REPORTER = 0x02010100;
    /**
     *六个item点击进入报告解析界面
     */
    public static final int TYPE_SKIN_REPOTER_BROWSE = 0x02010000;
    /**
     *报告解析上面分享出去
     */
    public static final int TYPE_SKIN_REPOTER_SHARE = 0x02020000;
    /**
     *报告解析
     */
    public static final int TYPE_SKIN_REPOTER_ANALYSE = 0x02030000;
    /**
     *小视频的点击、浏览
     */
    public static final int TYPE_VIDEO_ACTION = 0x08000000;
    /**
     *成功故事的点击、浏览
     */
    public static final int TYPE_SUCCESS_STORY_ACTION = 0x06000000;
    /**
     *皮肤计划
     */
    public static final int TYPE_PLAN_BROWSE = 0x04000000;
    /**
     *加入计划
     */
    public static final int TYPE_PLAN_JOIN = 0x04010000;
    /**
     *皮肤计划打卡
     */
    public static final int TYPE_PLAN_PUNCH = 0x04020000;
    /**
     *皮肤计划浏览停留时间 普通
     */
    public static final int TYPE_PLAN_TIME = 0x04030100;
    /**
     *分区皮肤问题浏览停留时间  一站式
     */
    public static final int TYPE_PLAN_ONE_STEP_ACTION_TIME = 0x04040200;
    /**
     *皮肤计划删除
     */
    public static final int TYPE_PLAN_DELETE = 0x04010001;
    /**
     *话题浏览
     */
    public static final int TYPE_TOPIC_BROWSE = 0x05000000;
    /**
     *话题发表评论
     */
    public static final int TYPE_TOPIC_POST_MESSAGE = 0x05010000;
    /**
     *活动浏览
     */
    public static final int TYPE_ACTIVITY_BROWSE = 0x03000000;
    /**
     *活动参与
     */
    public static final int TYPE_ACTIVITY_JOIN = 0x03010000;
    /**
     *我的专区浏览 看动态
     */
    public static final int TYPE_MINE_ACTIVITY = 0x0D000001;
    /**
     *我的专区 皮肤类型点击
     */
    public static final int TYPE_MINE_SKIN_TYPE = 0x0D000002;
    /**
     *我的专区 皮肤计划点击
     */
    public static final int TYPE_MINE_PLAN = 0x0D000003;
    /**
     *我的专区 皮肤报告点击
     */
    public static final int TYPE_MINE_REPORT = 0x0D000004;
    /**
     *我的专区 皮肤检测历史点击
     */
    public static final int TYPE_MINE_HISTORY = 0x0D000005;
    /**
     *我的专区 皮肤体验卡点击
     */
    public static final int TYPE_MINE_EXPERIENCE = 0x0D000006;
    /**
     *我的专区 消息点击
     */
    public static final int TYPE_MINE_MESSAGE = 0x0D000007;
    /**
     *我的 图标点击
     */
    public static final int TYPE_MINE_ICON_CLICK = 0x0E000001;
    /**
     *一站式问诊问题卡入口点击
     */
    public static final int TYPE_QUESTIONNAIRE_CLICK = 0x0E000003;
    /**
     *皮肤秘籍点击
     */
    public static final int TYPE_SKIN_STEP_CLICK = 0x0E000006;
    /**
     *打开报告
     */
    public static final int TYPE_REPORT_IMG_CLICK = 0x0E000005;
    /**
     *测试项点击
     */
    public static final int TYPE_TEST_ITEM_CLICK = 0x0E000004;
    /**
     *论坛点击
     */
    public static final int TYPE_FORUM_CLICK = 0x0E000002;
    /**
     *消息点击
     */
    public static final int TYPE_MINE_MSG_CLICK = 0x0E000007;
    /**
     *引导弹窗礼物领取点击
     */
    public static final int TYPE_DIALOG_GIFT = 0x01000003;
    /**
     *注册弹窗点击
     */
    public static final int TYPE_NEW_COMMER_CLICK = 0x0E000009;
    /**
     *口罩弹窗点击
     */
    public static final int TYPE_LOTTERY_DIALOG_CLICK = 0x0E000008;
    /**
     *皮肤日历剩余时间
     */
    public static final int TYPE_SKIN_REMAIN_TIME = 0x0E000010;
    /**
     *拍照成功和失败
     */
    public static final int TYPE_TAKE_PHOTO_SUCCESS_FAILURE = 0x0E000210;
    /**
     *改善计划加入
     */
    public static final int TYPE_JOIN_IMPROVE_PLAN = 0x0B000000;
    /**
     *推送消息点击
     */
    public static final int TYPE_PUSH_MESSAGE_CLICK = 0x0A010000;
    /**
     *首页入口 加入一站式问诊
     */
    public static final int TYPE_HOME_ENTRANCE = 0x03000101;
    /**
     *皮肤能量卡
     */
    public static final int TYPE_HOME_SKIN = 0x03000102;

    /**
     *口罩入口点击
     */
    public static final int TYPE_LOTTERY_DRAW_CLICK = 0x03000104;

    /**
     *口罩入口曝光
     */
    public static final int TYPE_LOTTERY_DRAW_INSTANCE = 0x03000103;

    /**
     *读取消息条目
     */
    public static final int TYPE_MESSAGE_STATUS = 0x03000106;

    /**
     *用户属性 新注册用户经度
     */
    public static final int TYPE_NEW_REGISTER_USER_LONGITUDE = 0x0E000310;

    /**
     *用户属性 新注册用户纬度
     */
    public static final int TYPE_NEW_REGISTER_USER_LATITUDE = 0x0E000410;

    /**
     *版本号
     */
    public static final int TYPE_APP_VERSION = 0x01000001;

    /**
     *手机类型
     */
    public static final int TYPE_PHONE_TYPE = 0x01000002;

    /**
     *进入皮肤页
     */
    public static final int TYPE_HOME_PAGE_ENTER = 0x0F000101;
    /**
     *进入我的页面
     */
    public static final int TYPE_MY_PAGE_ENTER = 0x0F000102;
    /**
     *入口 悬浮框
     */
    public static final int TYPE_FLOAT_ENTER = 0x0F000103;
    /**
     *加入线下春季活动
     */
    public static final int TYPE_JOIN_SPRING = 0x03000105;
    /**
     *评测点击 加入按钮
     */
    public static final int TYPE_EVALUATION_JOIN_BUTTON_CLICK = 0x0F000104;
    /**
     *买心情评测点击 提交按钮
     */
    public static final int TYPE_EVALUATION_SUBMIT_BUTTON_CLICK = 0x0F000105;
    /**
     * 进入全图分析界面的点击
     */
    public static final String ANALYSIS_PAGE_ENTER = "analysis_enter";
    /**
     * These are string keys like ANALYSIS_PAGE_ENTER, not int codes; each value is the constant's
     * name in lower snake case.
     */
    public static final String MAIN_FRAGMENT_ENTER = "main_fragment_enter";
    public static final String HISTORY_RECORD_ENTER = "history_record_enter";
    /**
     * 护理建议
     */
    public static final int TYPE_MAIN_NURSING_ADVICE = 0x0D000201;

    /**
     * 账户类
     */
    public static final int TYPE_ACCOUNT_ACTION = 0x01010000;

    /* *
自规整的事件类型
*/

    /**
     * App 行为 包括历史 包文  商店  金融等
     */
    public static final int TYPE_APP_ACTION = 0x01000200;
    /**
     * 经典文章
     */
    public static final int TYPE_CLASSIC_PAPER_ACTION = 0x07000000;
    /**
     * 每日一答
     */
    public static final int TYPE_DAILY_ANSWER = 0x09010000;

    /**
     * 每日签到
     */
    public static final int TYPE_DAILY_SIGN = 0x09000000;


}
