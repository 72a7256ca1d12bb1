package com.huawei.dg.checkurl.network;

/**
 * Answer of WhiteUrlAccessClient: WhiteUrlContent.ERROR_CODE_SUCCESS with the "data" JSONObject,
 * or ERROR_CODE_FAILED with WhiteUrlContent.DEFAULT_CLOUD_OBJECT.
 */
public interface IWhiteUrlCallBack {
    void onResponse(int errorCode, Object object);
}
