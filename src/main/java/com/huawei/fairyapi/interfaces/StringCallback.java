package com.huawei.fairyapi.interfaces;

/**
 * 通用的获取字符串结果回调
 */
public interface StringCallback {
    /**
     * 返回结果
     *
     * @param result 字符串结果
     */
    void onResult(String result);
}
