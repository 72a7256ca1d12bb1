package com.huawei.fairyapi.interfaces;

import android.content.Context;

public interface WebRequestHandler {
    /**
     * JS 同步调用
     * @param msg 消息
     * @param type 类型
     * @param stringCallback 回调
     * @return string data
     */
    String handleWebRequest(String msg, int type, StringCallback stringCallback);

    /**
     * 处理JS请求的原生操作
     * @param msg 消息
     * @param type 类型
     * @param stringCallback 回调
     */
    void handleAndroidView(String msg, int type, StringCallback stringCallback);

    /**
     * 得到context
     * @return context
     */
    Context getContext();

    /**
     * 同步调用
     * @param key key
     * @return 得到字符串值
     */
    String getStringValue(String key);

    /**
     * 保存字符串值
     * @param key key
     * @param value value
     */
    void saveStringValue(String key, String value);
}
