package com.huawei.hwfairy.model.interfaces;

/**
 * 输出操作状态
 */
public interface IBaseResponseCallback {
    /**
     * Reports an operation's status code together with its result object.
     */
    void onResponse(final int resultCode, Object responseBean);
}
