/*
 * Turns Retrofit responses from the article cloud calls into callback results, using code 0 for
 * success and 100 for failure. A caller first passes the raw response to getResStr, which reports
 * transport failures and otherwise returns the body. The body, as a ResponseStr, then goes to
 * processRspReturnWithData or processRspReturnWithNothing. These reject result code -1 through
 * processRspFail, then use the private judge methods to decide what data the callback receives.
 * One shared instance holds no mutable state.
 */
package com.huawei.hwfairy.article.net;

import android.text.TextUtils;

import com.huawei.hwfairy.article.BaseResponseCallback;
import com.huawei.hwfairy.comment.net.IArticleCloudClient;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.util.LogUtil;

import retrofit2.Response;

public class ParseResponseBody
{
    private static final String TAG = IArticleCloudClient.class.getSimpleName();

    /**
     * Result code that sends a response straight to processRspFail before any data or code checks.
     */
    private static final int RESULT_FAIL = -1;

    /**
     * Non-null placeholder handed to the callback when there is no real data to pass, on both
     * success and failure.
     */
    private static final String DEFAULT_CLOUD_CALLBACK_OBJECT = "default_cloud_callback_object";

    private ParseResponseBody() {
    }

    /**
     * Holder class whose static field is created only when getInstance first touches it, through
     * class initialisation.
     */
    private static class SingletonHolder {
        private static final ParseResponseBody INSTANCE = new ParseResponseBody();
    }

    public static synchronized ParseResponseBody getInstance() {
        return ParseResponseBody.SingletonHolder.INSTANCE;
    }

    /**
     * Get data
     */
    public Object getResStr(Response<?> response, BaseResponseCallback callback, String methodNmae) {
        // Returns null on both failure branches, so the caller must null-check before parsing. The
        // callback here may be null, and on these paths it receives null data rather than the
        // placeholder.
        if (!response.isSuccessful()) {
            // Request is failed
            LogUtil.e(TAG,methodNmae + "() onResponse: response.isSuccessful() is false");
            if (callback != null) {
                // Callbacks do not carry data
                callback.onResponse(100, null);
            }
            return null;
        } else if (response.body() == null) {
            LogUtil.e(TAG, methodNmae + "() onResponse: response.body() is null");
            if (callback != null) {
                // Callbacks do not carry data
                callback.onResponse(100, null);
            }
            return null;
        }

        // Request successful
        LogUtil.e(TAG,methodNmae + "() onResponse: get body successful = " + response.body());

        return response.body();
    }

    /**
     * Parse response with data
     */
    public void processRspReturnWithData(ResponseStr<?> responseStr,
                                             BaseResponseCallback callback,
                                             String methodName) {
        // Unlike getResStr, this path and the judge methods call the callback without a null
        // check, so it must be non-null.
        if (responseStr.getResultCode() == RESULT_FAIL) {
            // Response result failed
            getInstance().processRspFail(callback, methodName);

        } else {
            // Return result
            rspJudgeWithData(responseStr, callback, true);
        }
    }

    /**
     * Parse response with nothing return
     */
    public void processRspReturnWithNothing(ResponseStr<?> responseStr,
                                            boolean hasData,
                                            BaseResponseCallback callback,
                                            String methodName) {
        if (responseStr.getResultCode() == RESULT_FAIL) {
            // Response result failed
            getInstance().processRspFail(callback, methodName);

        } else {

            // Passing false to either judge method means success always delivers the placeholder,
            // never the payload or the result code.
            if (hasData) {
                // ResponseStr has data
                rspJudgeWithData(responseStr, callback, false);

            } else {
                // ResponseStr only has code
                rspJudgeWithCode(responseStr, callback, false);
            }

        }
    }

    private void rspJudgeWithData(ResponseStr<?> responseStr, BaseResponseCallback callback, boolean hasReturna) {
        // A null payload or an empty string counts as failure (100). For example, data "" gives
        // onResponse(100, placeholder), while data "abc" with hasReturna true gives onResponse(0,
        // "abc").
        if (responseStr.getData() == null) {
            // There is no data that needs to be returned
            callback.onResponse(100, DEFAULT_CLOUD_CALLBACK_OBJECT);

        } else if (responseStr.getData() instanceof String) {
            // The judgment data is empty, the return operation failed
            if (TextUtils.isEmpty((String)responseStr.getData())) {
                callback.onResponse(100, DEFAULT_CLOUD_CALLBACK_OBJECT);

            } else {
                // There is data to return
                if (hasReturna) {
                    callback.onResponse(0, responseStr.getData());
                } else {
                    callback.onResponse(0, DEFAULT_CLOUD_CALLBACK_OBJECT);
                }
            }

        } else {
            // There is data to return
            if (hasReturna) {
                callback.onResponse(0, responseStr.getData());
                LogUtil.i(TAG,"rspJudgeWithData: responseStr.getData() = " + responseStr.getData());

            } else {
                callback.onResponse(0, DEFAULT_CLOUD_CALLBACK_OBJECT);
            }
        }
    }

    private void rspJudgeWithCode(ResponseStr<?> responseStr, BaseResponseCallback callback, boolean hasReturna) {
        // Result code 1 is failure here. -1 never arrives because the callers filter it out first,
        // so a code of 0 yields onResponse(0, placeholder) from the only shown caller.
        if (responseStr.getResultCode() == 1) {
            // The return operation failed
            callback.onResponse(100, DEFAULT_CLOUD_CALLBACK_OBJECT);

        } else {
            if (hasReturna) {
                callback.onResponse(0, responseStr.getResultCode());
            } else {
                callback.onResponse(0, DEFAULT_CLOUD_CALLBACK_OBJECT);
            }
        }
    }

    /**
     * Parse response failed
     */
    public void processRspFail(BaseResponseCallback callback, String methodName) {
        LogUtil.e(TAG,methodName + "() onResponse: response fail!");
        callback.onResponse(100, DEFAULT_CLOUD_CALLBACK_OBJECT);
    }

    private <T> T cast(Object object) {
        return (T)object;
    }
}
