/*
 * Turns Retrofit responses from the article cloud endpoints into calls on an
 * IBaseResponseCallback, using 0 for success and 100 for failure. getResStr and getRspBody check
 * the HTTP layer and either return the body or return null after reporting the failure. The
 * processRsp methods then read the ResponseStr result code, where -1 means failure. From that code
 * they decide whether the callback gets the data, the result code or the placeholder string
 * "default_cloud_callback_object". For raw ResponseBody replies, getRspBody parses the text as
 * JSON and getRspDataAsJsonObj extracts its data object; the shared instance keeps no state
 * between calls.
 */
package com.huawei.hwfairy.comment.net;

import android.text.TextUtils;

import com.huawei.hwfairy.comment.IBaseResponseCallback;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.util.LogUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * <p>@Description: 拆分解析服务器返回的body data, 提供给不同请求使用</p>
 */
public class ParseResponseBody {

    /**
     * The log tag borrows the client interface's simple name, so these messages appear under
     * IArticleCloudClient.
     */
    private static final String TAG = IArticleCloudClient.class.getSimpleName();

    /**
     * Lazy holder: the instance is created when getInstance first touches this class, and class
     * initialisation makes that creation thread-safe.
     */
    private static class ParseResponseBodyHolder {
        private static final ParseResponseBody instance = new ParseResponseBody();
    }

    private ParseResponseBody() {
        // default constructor
    }

    public static synchronized ParseResponseBody getInstance() {
        return ParseResponseBodyHolder.instance;
    }

    /**
     * Returns the typed body for further processing, or returns null after already reporting 100
     * with a null payload. Callers must stop on null rather than report the failure a second time;
     * a null callback is allowed here.
     */
    public <T> T getResStr(Response<T> response, IBaseResponseCallback responseCallback, String funName) {
        if (!response.isSuccessful()) {
            LogUtil.e(TAG, funName + "() onResponse: response.isSuccessful() is false");
            if (responseCallback != null) {
                responseCallback.onResponse(100, null);
            }
            return null;
        }

        if (response.body() == null) {
            LogUtil.e(TAG, funName + "() onResponse: response.body() is null");
            if (responseCallback != null) {
                responseCallback.onResponse(100, null);
            }
            return null;
        }
        LogUtil.e(TAG, funName + "() onResponse: get body successful = " + response.body());

        return response.body();
    }

    /**
     * A result code of -1 reports failure. Any other code, including 1, goes to the data check
     * with hasData true, so the callback receives the data itself whenever it is non-null and, for
     * strings, non-empty.
     */
    public void processRspReturnWithData(ResponseStr<?> responseStr, IBaseResponseCallback responseCallback,
                                         String funName) {
        if (responseStr.getResultCode() == -1) {
            getInstance().processRspFail(responseCallback, funName);
        } else {
            rspJudgeWithData(responseStr, responseCallback, true);
        }
    }

    /**
     * Null data or an empty string counts as failure (100 with the placeholder) whatever hasData
     * says; otherwise hasData chooses between passing the data and passing the placeholder. Unlike
     * the HTTP checks, this dereferences the callback, so the callback must not be null.
     */
    private void rspJudgeWithData(ResponseStr<?> responseStr, IBaseResponseCallback responseCallback, boolean hasData) {
        if (responseStr.getData() == null) {
            responseCallback.onResponse(100, "default_cloud_callback_object");
            return;
        }

        boolean data = responseStr.getData() instanceof String;
        if (data) {
            if (TextUtils.isEmpty((String) responseStr.getData())) {
                responseCallback.onResponse(100, "default_cloud_callback_object");
                return;
            }
            if (hasData) {
                responseCallback.onResponse(0, responseStr.getData());
            } else {
                responseCallback.onResponse(0, "default_cloud_callback_object");
            }
            return;
        }

        if (hasData) {
            responseCallback.onResponse(0, responseStr.getData());
            LogUtil.i(TAG, "rspJudgeWithData: responseStr.getData() = " + responseStr.getData());
        } else {
            responseCallback.onResponse(0, "default_cloud_callback_object");
        }
    }

    /**
     * With hasData true, only the presence of data is checked and success carries the placeholder.
     * With hasData false the data is ignored and the result code decides, so a reply with code 4
     * reaches the callback as onResponse(0, 4). The flag means the reverse of the one this method
     * passes on to the helpers.
     */
    public void processRspReturnWithNothing(ResponseStr<?> responseStr, boolean hasData, //NOPMD
                                            IBaseResponseCallback callBack, String funName) { //NOPMD
        if (responseStr.getResultCode() == -1) {
            getInstance().processRspFail(callBack, funName);
            return;
        }
        if (hasData) {
            this.rspJudgeWithData(responseStr, callBack, false);
        } else {
            rspJudgeWithCode(responseStr, callBack, true);
        }
    }

    /**
     * Only code 1 counts as a server-side failure here. Code 0 and every other code, such as 3 or
     * 8, are reported with errCode 0 and an Integer payload, so the caller can tell the codes
     * apart.
     */
    private void rspJudgeWithCode( //NOPMD
                                  ResponseStr<?> responseStr, IBaseResponseCallback callBack, boolean hasData) { //NOPMD

        if (responseStr.getResultCode() == 1) {
            // 请求失败,注意这里是接口成功了，而服务器返回自定义的失败，非HTTP错误
            callBack.onResponse(100, "default_cloud_callback_object");
        } else {
            // 请求成功
            if (hasData) {
                // 按需回调结果
                callBack.onResponse(0, responseStr.getResultCode());
            } else {
                callBack.onResponse(0, "default_cloud_callback_object");
            }
        }
    }

    /**
     * Reports 100 with the placeholder; the callback must be non-null.
     */
    public void processRspFail(IBaseResponseCallback responseCallback, String funName) {
        LogUtil.e(TAG, funName + "() onResponse: response fail!");
        responseCallback.onResponse(100, "default_cloud_callback_object");
    }

    /**
     * Chains the two steps: a failed HTTP check has already been reported to the callback and
     * yields null, which the second step passes through unchanged.
     */
    public JSONObject getRspDataAsJsonObj(Response<ResponseBody> response, //NOPMD
                                          IBaseResponseCallback responseCallback, String fun) { //NOPMD
        return getRspDataAsJsonObj(getRspBody(response, responseCallback, fun), responseCallback, fun);
    }

    /**
     * Reads the body text as one JSON object; OkHttp lets the body string be read only once, so
     * the body cannot be consumed again afterwards. Text that is not JSON reports 100 and returns
     * null. An IOException also reports 100, and then the still-null body is returned.
     */
    public JSONObject getRspBody(Response<ResponseBody> response, IBaseResponseCallback responseCallback,
                                 String fun) { //NOPMD
        if (!response.isSuccessful()) {
            LogUtil.e(TAG, fun + "() onResponse: response.isSuccessful() is false");
            if (responseCallback != null) {
                responseCallback.onResponse(100, null);
            }
            return null;
        }

        JSONObject body = null;
        if (response.body() == null) {
            LogUtil.e(TAG, fun + "() onResponse: response.body() is null");
            if (responseCallback != null) {
                responseCallback.onResponse(100, null);
            }
            return null;
        }

        try {
            String json_str = response.body().string();
            LogUtil.e(TAG, fun + "() onResponse: response.body() json_str = " + json_str);
            body = new JSONObject(json_str);
        } catch (JSONException e) {
            LogUtil.e(TAG, fun + "() onResponse: response.body() is not json object");
            if (responseCallback != null) {
                responseCallback.onResponse(100, null);
            }
            return null;
        } catch (IOException e) {
            LogUtil.e(TAG, fun + "() onResponse: IOException e = " + e.getMessage());
            if (responseCallback != null) {
                responseCallback.onResponse(100, null);
            }
        }
        return body;
    }

    /**
     * A null body returns null at once, as when getRspBody has already reported a failure. A
     * missing data field or one that is not an object also returns null, but without calling the
     * callback, so the caller decides how to report that case.
     */
    public JSONObject getRspDataAsJsonObj(JSONObject body, //NOPMD
                                          IBaseResponseCallback responseCallback, String fun) { //NOPMD
        if (body == null) {
            return null;
        }

        if (!body.has("data")) {
            LogUtil.e(TAG, fun + "() onResponse: body has no data");
            return null;
        }

        JSONObject json_data = null;
        try {
            json_data = body.getJSONObject("data");
            LogUtil.e(TAG, fun + "() onResponse: successfule!");
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            return null;
        }

        return json_data;
    }

    private <T> T cast(Object o) {
        return (T) o;
    }

}
