/*
 * Sends one record asynchronously through the configured Retrofit service and reduces the outcome
 * to ERROR_CODE_SUCCESS or ERROR_CODE_FAILED for the caller's callback.
 */
package com.huawei.dg.bi;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProcessProtocol {
    public static final String TAG = "ProcessProtocol";

    private static class InstanceHolder {
        private static final ProcessProtocol INSTANCE = new ProcessProtocol();
    }

    private ProcessProtocol() {
    }

    public static ProcessProtocol getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void process(final UploadData data, final ICallBack callBack) {
        // With no service configured it returns without invoking the callback at all, so the
        // caller sees neither success nor failure.
        if(ParamsAndConstants.getInstance().getMprotocol() == null){
            return;
        }
        Call<ResponseBody> action = ParamsAndConstants.getInstance().getMprotocol().upload(data);
        action.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Success needs both a 2xx status and a non-null body. For example, a 204 with no
                // body and a 500 both report ERROR_CODE_FAILED.
                int error_code = response.isSuccessful() && null != response.body() ? ParamsAndConstants.ERROR_CODE_SUCCESS
                        : ParamsAndConstants.ERROR_CODE_FAILED;
                if (null != callBack) {
                    callBack.onResponse(error_code);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors, timeouts and cancellation arrive here and are reported as
                // ERROR_CODE_FAILED.
                if (null != callBack) {
                    callBack.onResponse(ParamsAndConstants.ERROR_CODE_FAILED);
                }
            }
        });
    }
}
