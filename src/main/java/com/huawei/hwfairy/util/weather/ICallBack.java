/*
 * Carries an asynchronous result as a code from ParamsAndConstants and an untyped payload.
 */
package com.huawei.hwfairy.util.weather;

public interface ICallBack {
    void onRsp(int err_code, Object obj);
}
