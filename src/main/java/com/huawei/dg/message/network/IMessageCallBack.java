package com.huawei.dg.message.network;

/**
 * Message Callback
 * */
public interface IMessageCallBack {
    /**
     * onResponse
     * @param code code
     * @param object object
     * */
    void onResponse(int code, Object object);

    /**
     * onResponse
     * @param code code
     * @param object object
     * @param method method
     * */
    void onResponse(int code, Object object, String method);
}
