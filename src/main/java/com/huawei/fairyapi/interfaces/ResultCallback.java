package com.huawei.fairyapi.interfaces;

/**
 * 获取结果的回调
 */
public interface ResultCallback<T> {
    /**
     * 获取数据成功
     *
     * @param result 结果
     */
    void onSuccess(T result);

    /**
     * 获取数据失败
     *
     * @param errorCode 错误码
     */
    void onError(int errorCode);
}
