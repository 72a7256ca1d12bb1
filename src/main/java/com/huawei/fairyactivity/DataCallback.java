package com.huawei.fairyactivity;

/**
 * 对象回调
 *
 */
public interface DataCallback<T> {

    /**
     * 回调数据
     *
     * @param t 数据
     */
    void onSuccess(T t);

    /**
     * 回调异常信息
     *
     * @param error 错误码
     */
    void onError(int error);

}
