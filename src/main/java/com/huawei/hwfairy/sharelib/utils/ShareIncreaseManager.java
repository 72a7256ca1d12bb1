/*
 * Turns each kind of share into an action code and uploads it with the current user's id and name,
 * read from FairyShareController. Each public share method builds a UserScoreActionInfo through
 * getActionInfo and hands it to uploadAction. uploadAction passes the action to Util unless the
 * user id excludes it.
 */
package com.huawei.hwfairy.sharelib.utils;

import com.huawei.hwfairy.util.LogUtil;

import com.huawei.dg.exp.UserScoreActionInfo;
import com.huawei.dg.exp.Util;
import com.huawei.hwfairy.sharelib.FairyShareController;

public class ShareIncreaseManager {
    private static final String TAG = "ShareIncreaseManager";

    private static final String DEFAULT_OPEN_ID = "user_id";
    private String userId;
    private String userName;

    private static class SingletonHolder {
        private static final ShareIncreaseManager INSTANCE = new ShareIncreaseManager();
    }

    public static ShareIncreaseManager getInstance() {
        return ShareIncreaseManager.SingletonHolder.INSTANCE;
    }

    /**
     * userId and userName are copied when the singleton is first used, and read again from
     * FairyShareController for each action.
     */
    private ShareIncreaseManager() {
        userId = FairyShareController.getInstance().getUserId();
        userName = FairyShareController.getInstance().getUserName();
    }

    public void shareExamReport() {

        uploadAction(getActionInfo("shareExamReport"));
    }

    public void shareFrontSign() {
        // The front-sign share is reported under the code "frontTipsShare", which differs from the
        // method's name.
        uploadAction(getActionInfo("frontTipsShare"));
    }

    public void shareWeeklyReport() {
        uploadAction(getActionInfo("shareWeeklyReport"));
    }

    public void shareMonthlyReport() {
        uploadAction(getActionInfo("shareMonthlyReport"));
    }

    private UserScoreActionInfo getActionInfo(String actionCode) {
        LogUtil.e(TAG,"code  "+actionCode);
        // Refreshing from the controller here means a user id set after the singleton was created
        // still reaches the upload.
        userId = FairyShareController.getInstance().getUserId();
        userName = FairyShareController.getInstance().getUserName();
        UserScoreActionInfo actionInfo = new UserScoreActionInfo(actionCode, userId, userName);
        return actionInfo;
    }

    private void uploadAction(UserScoreActionInfo actionInfo) {
        LogUtil.e(TAG,"userId   "+actionInfo.userId);
        // Actions for the placeholder id "user_id", or with no user id yet, are dropped.
        if (actionInfo.userId == null || actionInfo.userId.equals(DEFAULT_OPEN_ID)) {
            return;
        }
        Util.getInstance().uploadAction(actionInfo);
    }
}
