package com.huawei.hwfairy.util;

/**
 * 带结果回调
 */
public interface ResultCallback {

    /**
     * 结果反馈
     *
     * @param result  操作结果，成功或失败
     * @param message 描述
     */
    void onResult(boolean result, String message);
}
