/*
 * Reports user score actions for feedback submissions. The single instance reads the current
 * user's ID from stored preferences and, if found, the nickname from the user database, then sets
 * up the experience level for that ID. Each public action method builds an action record from a
 * fixed code plus that ID and name and hands it to EXPUtil for upload.
 */
package com.huawei.feedbacklibrary.utils;

import com.huawei.hwfairy.util.LogUtil;

import android.content.Context;

import com.huawei.dg.exp.UserScoreActionInfo;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.feedbacklibrary.SkinDetectionDataHandler;

public class IntegralIncreaseManager {
    private static final String TAG = "IntegralIncreaseManager";
    private static IntegralIncreaseManager integralIncreaseManager;
    private String userId;
    private String userName;

    /**
     * User ID and name are read once, here, and reused for every later action; userName stays null
     * when no account record is found.
     */
    private IntegralIncreaseManager(Context context) {
        userId = SkinDetectionDataHandler.getInstance(context).getCurrentUserIDFromSP();
        UserAccount usersInfo =
                SkinDetectionDataHandler.getInstance(context).getCurrentUserInfoFromDB(userId);
        if (usersInfo != null) {
            userName = usersInfo.getUser_nick_name();
        }
        EXPUtil.getInstance().initExperienceLevel(userId);
    }

    /**
     * The context is used only on the first call that creates the instance; later calls ignore it.
     */
    public static synchronized IntegralIncreaseManager getInstance(Context context) {
        if (integralIncreaseManager == null) {
            integralIncreaseManager = new IntegralIncreaseManager(context);
            synchronized (IntegralIncreaseManager.class) {
                if (integralIncreaseManager == null) {
                    integralIncreaseManager = new IntegralIncreaseManager(context);
                }
            }
        }
        return integralIncreaseManager;
    }

    public void suggestion() {
        uploadAction(getActionInfo("suggestion"));
    }

    public void suggestionWordsOnly() {
        uploadAction(getActionInfo("suggestionWordsOnly"));
    }

    private UserScoreActionInfo getActionInfo(String actionCode) {
        LogUtil.e(TAG, "code  " + actionCode);
        UserScoreActionInfo UserScoreActionInfoMessage =
                new UserScoreActionInfo(actionCode, userId, userName);
        return UserScoreActionInfoMessage;
    }

    /**
     * When the user ID is the literal string "user_id", the method returns and nothing is
     * uploaded; any other ID is passed to EXPUtil.
     */
    private void uploadAction(UserScoreActionInfo UserScoreActionInfoMessage) {
        LogUtil.e(TAG, "userId   " + UserScoreActionInfoMessage.userId);
        LogUtil.e(TAG, "DEFAULT_OPEN_ID   user_id");
        if (UserScoreActionInfoMessage.userId.equals("user_id")) {
            return;
        }
        EXPUtil.getInstance().uploadAction(UserScoreActionInfoMessage);
    }
}
