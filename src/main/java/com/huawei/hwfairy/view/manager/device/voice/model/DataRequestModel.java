/*
 * Holds a request code, a RequestParameter describing what to parse, and the Handler the requester
 * passed. All three are fixed by the constructor and only read back through the getters and
 * toString.
 */
package com.huawei.hwfairy.view.manager.device.voice.model;

import android.os.Handler;

/**
 * 数据请求模型
 */
public class DataRequestModel {
    public static final String INVAL_STRINGID = "";
    // 非法的id
    public static final long INVALID_ID = -1;
    /**
     * Caller-chosen code identifying the request kind, stored as given with no range check.
     */
    private int mRequestCode;
    // 解析类型，解析的数据对象
    private RequestParameter mParameter;
    // 回调句柄
    private Handler mHandler;

    public Handler getmHandler() {
        return mHandler;
    }

    public int getmRequestCode() {
        return mRequestCode;
    }

    public RequestParameter getmParameter() {
        return mParameter;
    }

    /**
     * @param requestCode
     *            请求码
     * @param parameter
     *            RequestParameter
     * @param handler
     *            句柄
     */
    public DataRequestModel(int requestCode, RequestParameter parameter, Handler handler) {
        mRequestCode = requestCode;
        mParameter = parameter;
        mHandler = handler;
    }

    @Override
    public String toString() {
        return "DataRequestModel [mRequestCode=" + mRequestCode + ", mParameter=" + mParameter + ", mHandler=" + mHandler
                + "]";
    }

}
