package com.huawei.hwfairy.model.callback;

/**
 * Answer of a repository request: 0 on success with its data, another code on failure.
 */
public interface ResultCallback {
    void onResult(int errorCode, Object result);
}
