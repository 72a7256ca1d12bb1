/*
 * Callback that reports an operation's result code together with a response object.
 */
package com.huawei.hwfairy.model.interfaces;

import com.huawei.hwfairy.model.callback.ObjectResponseCallback;

/**
 * 输出操作状态
 */
public interface IBaseResponseCallback extends ObjectResponseCallback {
    void onResponse(final int resultCode, Object responseBean);
}
