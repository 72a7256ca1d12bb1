package com.huawei.dg.bi;

/**
 * Result of one upload: ParamsAndConstants.ERROR_CODE_SUCCESS or ERROR_CODE_FAILED.
 */
public interface ICallBack {
    void onResponse(int error_code);
}
