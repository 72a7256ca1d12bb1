package com.huawei.feedbacklibrary.callback;

/**
 * 回调接口
 *
 */
public interface IBaseResponseCallback {

    /**
     * 回调相应
     *
     * @param code 回调状态码
     * @param object 回调的结果对象
     */
    void onResponse(int code, Object object);
}
