/*
 * Holds broadcast, result-code and level constants, plus the shared settings that ProcessProtocol
 * and Util read: the Retrofit service, the Context, the user id and name, and an experience value.
 * The setters must run before those classes are used. ProcessProtocol.process and
 * Util.initExperienceValue return early while no service is set, and Util.init copies the context
 * only once it is set.
 */
package com.huawei.dg.exp;

import android.content.Context;

/**
 * 常量、配置保存
 */
public class ParamsAndConstants {
    //广播参数
    public static final String INTENT_BROADCAST_DATA = "com.huawei.hwfairy.experience.intent.normal";
    public static final String KEY_BROADCAST_DATA = "data";


    /**
     * 正常返回
     */
    public static final int ERROR_CODE_SUCCESS = 0;
    /**
     * 异常，返回失败
     */
    public static final int ERROR_CODE_FAILED = 100;
    /**
     * 弹窗方式 1
     */
    public static final int SHOW_TYPE_01 = 1;
    /**
     * 弹窗方式 2
     */
    public static final int SHOW_TYPE_02 = 2;
    /**
     * 弹窗方式 3
     */
    public static final int SHOW_TYPE_03 = 3;
    /**
     * 经验值等级对应
     */
    public static final int[] SKIN_LEVEL_VALUES = new int[]{0, 40, 120, 250, 450, 750, 1250, 2100, 3700, 7000};
    /**
     * Both level arrays have ten entries and ProcessProtocol indexes them by level minus one, so
     * level 1 maps to index 0 and only levels 1 to 10 fall inside them.
     */
    public static final String[] SKIN_LEVEL_DESCRIPTION = new String[]{"美肤小白", "美肤新人", "美肤入门", "美肤熟手", "美肤高手",
            "美肤达人", "美肤大师", "美肤堂主", "美肤教主", "美肤圣人"};

    /**
     * getCloud returns this service; it stays null until setProtocol is called.
     */
    private IProtocol m_protocol = null;
    private Context m_ctx = null;
    private String m_user_id = null;

    private String m_user_name = null;

    private int m_exp_value = 0;

    public static ParamsAndConstants getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * True only when the service, the context and a non-empty user id are all set; an empty id
     * counts as missing.
     */
    public boolean isValid() {
        return null != m_protocol && null != m_ctx &&
                (null != m_user_id && !m_user_id.isEmpty());
    }

    public boolean isProtocolValid() {
        return null != m_protocol;
    }

    public boolean isLocalValid() {
        return null != m_ctx && (null != m_user_id && !m_user_id.isEmpty());
    }

    public boolean isCtxValid() {
        return null != m_ctx;
    }

    public boolean isIdentityValid() {
        return null != m_user_id && !m_user_id.isEmpty();
    }

    private static class InstanceHolder {
        private static final ParamsAndConstants INSTANCE = new ParamsAndConstants();
    }

    public void setProtocol(IProtocol protocol) {
        m_protocol = protocol;
    }

    public IProtocol getCloud() {
        return m_protocol;
    }

    public void setCtx(Context ctx) {
        m_ctx = ctx;
    }

    public Context getCtx() {
        return m_ctx;
    }

    public void setUserId(String userID) {
        m_user_id = userID;
    }

    public String getUserId() {
        return m_user_id;
    }

    public void setUserName(String userName) {
        m_user_name = userName;
    }

    public String getUserName() {
        return m_user_name;
    }

    public int getExperienceValue() {
        return m_exp_value;
    }

    public void setExperienceValue(int experienceValue) {
        this.m_exp_value = experienceValue;
    }
}
