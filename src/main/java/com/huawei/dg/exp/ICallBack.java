package com.huawei.dg.exp;

/**
 * Result of a score call: ParamsAndConstants.ERROR_CODE_SUCCESS or ERROR_CODE_FAILED with its
 * data.
 */
public interface ICallBack {
    void onResponse(int errCode, Object data);
}
