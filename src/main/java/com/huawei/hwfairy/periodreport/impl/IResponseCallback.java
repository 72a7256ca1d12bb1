package com.huawei.hwfairy.periodreport.impl;

import retrofit2.Call;

/**
 * Answer of a report request: the server's result code with the body, or the failure.
 */
public interface IResponseCallback<T> {
    void onResponse(String resultCode, T bean);

    void onFailure(Call<T> call, Throwable t);
}
