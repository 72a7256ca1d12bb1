package com.huawei.feedbacklibrary.utils;

import com.huawei.hwfairy.util.LogUtil;

import com.huawei.dg.exp.IProtocol;
import com.huawei.dg.exp.ParamsAndConstants;
import com.huawei.dg.exp.UserScoreActionInfo;
import com.huawei.dg.exp.Util;

import retrofit2.Retrofit;

/**
 * Upload EXP.
 */
public class EXPUtil {

    private EXPUtil() {
    }

    /**
     * The holder class delays building the singleton until getInstance first runs.
     */
    private static class InstanceHolder {
        private static final EXPUtil instance = new EXPUtil();
    }

    /**
     * Get the EXPUtil instance
     *
     * @return the instance
     */
    public static synchronized EXPUtil getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Add EXP
     *
     * @param userScoreActionInfo UserScoreActionInfo
     */
    public void uploadAction(UserScoreActionInfo userScoreActionInfo) {
        LogUtil.e("333","增加积分");
        // Hands the action to the Util singleton; this class keeps no state of its own.
        Util.getInstance().uploadAction(userScoreActionInfo);
    }

    /**
     * Initialize EXP
     *
     * @param experienceValue experienceValue
     */
    public void initExperienceLevel(final String experienceValue) {
        Util.getInstance().initExperienceValue(experienceValue);
    }

    /**
     * Set the protocol used by the EXP module.
     *
     * @param retrofit Retrofit
     */
    public void setProtocol(Retrofit retrofit) {
        // The given Retrofit fixes the base URL, client and converters used for IProtocol calls.
        IProtocol protocol = retrofit.create(IProtocol.class);
        ParamsAndConstants.getInstance().setProtocol(protocol);
    }
}
