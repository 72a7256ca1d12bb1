/*
 * Process-wide singleton that reports user actions to the personal welfare score system. Each
 * public report method wraps a fixed action code with the cached userId and displayName into a
 * UserScoreActionInfo and passes it to submitAction, which forwards it to
 * UserScoreManager.addScore. Both values are read once, when the instance is created, and are
 * never reassigned afterwards.
 */
package com.huawei.fairyapi.util;

import com.huawei.dg.exp.UserScoreActionInfo;
import com.huawei.fairyapi.base.FairyApplication;

/**
 * 个人福利积分感知体系管理类
 */

public class IntegralManager {

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * ensures it is created once, even when several threads call at the same time.
     */
    private static final class InstanceHolder {
        private static final IntegralManager INSTANCE = new IntegralManager();
    }

    /**
     * The userId field initializer runs before this body, so initExperience receives the id that
     * was already loaded. A stored display name equal to the default "skin", or no stored value at
     * all, leaves displayName null.
     */
    private IntegralManager() {
        final PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        final String cachedName = preferenceHelper.getString(
                FairyApplication.appContext, "display_name", "skin");

        displayName = "skin".equals(cachedName) ? null : cachedName;
        UserScoreManager.getInstance().initExperience(userId);
    }

    public static IntegralManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private String userId = UserScoreManager.getInstance().getUserId();
    private String displayName;

    //领取登录有礼
    public void reportLogin() {
        submitAction(buildActionInfo("login"));
    }

    public void reportAnswer() {
        submitAction(buildActionInfo("answer"));
    }

    //答对题目得分
    public void reportAnswerCorrectly() {
        submitAction(buildActionInfo("answerCorrectly"));
    }

    //完善数据得分
    public void reportImprovingPersonalData() {
        submitAction(buildActionInfo("improvingPersonalData"));
    }

    public void reportOnline30() {
        submitAction(buildActionInfo("online30"));
    }

    //皮肤检测达人
    public void reportSkinExam() {
        submitAction(buildActionInfo("skinExam"));
    }

    /**
     * 计划模块任务加入接口
     */
    //早睡美人计划加入
    public void reportPlanEarlySleepJoin() {
        submitAction(buildActionInfo("planEarlySleepJoin"));
    }

    //敷面膜计划加入
    public void reportPlanMaskJoin() {
        submitAction(buildActionInfo("planMaskJoin"));
    }

    //保湿达人计划加入
    public void reportPlanMoisturizerJoin() {
        submitAction(buildActionInfo("planMoisturizerJoin"));
    }

    /**
     * 计划模块任务完成接口
     */
    //早睡美人计划完成
    public void reportPlanEarlySleepFinish() {
        submitAction(buildActionInfo("planEarlySleepFinish"));
    }

    //敷面膜计划完成
    public void reportPlanMaskFinish() {
        submitAction(buildActionInfo("planMaskFinish"));
    }

    //保湿达人计划完成
    public void reportPlanMoisturizerFinish() {
        submitAction(buildActionInfo("planMoisturizerFinish"));
    }

    /**
     * "我的计划"相关接口
     */
    //加入计划任务
    public void reportPlanJoin() {
        submitAction(buildActionInfo("planJoin"));
    }

    //打卡计划任务
    public void reportPlanSigned() {
        submitAction(buildActionInfo("planSigned"));
    }

    private UserScoreActionInfo buildActionInfo(String action) {
        Logger.info("IntegralIncreaseManager", "code  " + action);
        return new UserScoreActionInfo(action, userId, displayName);
    }

    /**
     * Actions whose userId is the literal "user_id", which the log line calls DEFAULT_OPEN_ID,
     * return here without reaching UserScoreManager.
     */
    private void submitAction(UserScoreActionInfo userScoreActionInfo) {
        Logger.info("IntegralIncreaseManager", "userId   " + userScoreActionInfo.userId);
        Logger.info("IntegralIncreaseManager", "DEFAULT_OPEN_ID   user_id");
        if ("user_id".equals(userScoreActionInfo.userId)) {
            return;
        }
        UserScoreManager.getInstance().addScore(userScoreActionInfo);
    }

}
