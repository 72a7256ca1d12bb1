/*
 * Lazily created singleton that sets up and feeds the experience-score classes Util and
 * ParamsAndConstants. initParams copies the context and the stored user id and name into
 * ParamsAndConstants, then calls Util.init. initProtocol supplies an IProtocol built by Retrofit,
 * initExperience passes an upload URL on, and addScore uploads one action.
 */
package com.huawei.fairyapi.util;

import com.huawei.dg.exp.IProtocol;
import com.huawei.dg.exp.ParamsAndConstants;
import com.huawei.dg.exp.UserScoreActionInfo;
import com.huawei.dg.exp.Util;
import com.huawei.fairyapi.base.FairyApplication;

import retrofit2.Retrofit;

public class UserScoreManager {
    private static class SingletonHolder {
        private static final UserScoreManager instance = new UserScoreManager();
    }

    public static UserScoreManager getInstance() {
        return SingletonHolder.instance;
    }

    private UserScoreManager() {
    }

    public void initParams() {
        ParamsAndConstants.getInstance().setCtx(FairyApplication.appContext);
        ParamsAndConstants.getInstance().setUserId(getUserId());
        ParamsAndConstants.getInstance().setUserName(getUserName());
        // Runs only after the context and user fields are set.
        Util.getInstance().init();
    }

    public String getUserId() {
        // When nothing is stored, the key text itself comes back as the default value.
        return PreferenceHelper.getInstance().getString(FairyApplication.appContext, "user_id", "user_id");
    }

    private String getUserName() {
        // Returns the stored text as it is, without parsing it as JSON.
        String displayNameJsonStr = PreferenceHelper.getInstance().getString(FairyApplication.appContext,
                "display_name", "display_name");
        return displayNameJsonStr;
    }

    public void addScore(UserScoreActionInfo userScoreActionInfo) {
        Logger.error("333", "增加积分");
        Util.getInstance().uploadAction(userScoreActionInfo);
    }

    public void initProtocol(Retrofit retrofit) {
        IProtocol protocol = retrofit.create(IProtocol.class);
        ParamsAndConstants.getInstance().setProtocol(protocol);
    }

    public void initExperience(String uploadYearlyExperienceUrl) {
        Util.getInstance().initExperienceValue(uploadYearlyExperienceUrl);
    }
}
