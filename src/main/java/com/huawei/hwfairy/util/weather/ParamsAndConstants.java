/*
 * Holds the API key and the result codes passed through ICallBack, and keeps an application
 * Context in a shared, holder-created instance.
 */
package com.huawei.hwfairy.util.weather;

import android.content.Context;

public class ParamsAndConstants {

    public static final String API_KEY_PURCHASED = "YOUR_ACCUWEATHER_API_KEY";

    /**
     * Protocol reports 100 from onFailure and 101 for a non-2xx status or an empty body.
     */
    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_FAILED = 100;
    public static final int ERROR_CODE_ERR_DATA = 101;

    /**
     * Null until setCtx runs; the shared instance keeps whatever Context it is given for the life
     * of the process.
     */
    private Context m_ctx = null;

    // 构造函数
    public ParamsAndConstants() {

    }

    /*
    提供单例对外接口
     */
    public static ParamsAndConstants getInstance() {
        return ParamsAndConstants.SingletonHolder.INSTANCE;
    }

    /*
    设置程序的Context
     */
    public void setCtx(Context ctx) {
        m_ctx = ctx;
    }

    /*
    获取程序的Context
     */
    public Context getCtx() {
        return m_ctx;
    }

    /*
    保证单例安全
     */
    private static class SingletonHolder {
        private static final ParamsAndConstants INSTANCE = new ParamsAndConstants();
    }

}
