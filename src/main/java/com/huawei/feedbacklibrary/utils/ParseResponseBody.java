/*
 * Turns Retrofit responses into results and reports each outcome through
 * IBaseResponseCallback.onResponse with code 0 or 100. One path checks HTTP success and body
 * presence, then either hands back the body object or parses it as JSON and extracts its "data"
 * object. The other path inspects a ResponseStr's result code and data. A result code of -1 goes
 * to processRspFail, which also starts the network strength service, shows an error and switches
 * domain on a pool thread. The single instance is built when the holder class is first loaded.
 */
package com.huawei.feedbacklibrary.utils;

import com.huawei.hwfairy.util.LogUtil;

import android.text.TextUtils;

import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.feedbacklibrary.callback.IBaseResponseCallback;
import com.huawei.feedbacklibrary.service.NetworkStrengthService;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ParseResponseBody {
    private static final String TAG = "ParseResponseBody";

    private ParseResponseBody() {
    }

    public static synchronized ParseResponseBody getInstance() {
        return ParseResponseBody.InstanceHolder.instance;
    }

    /**
     * Returns the raw body, or returns null after reporting 100 with null data (when a callback is
     * given) if the HTTP status isn't successful or the body is null.
     */
    public Object getResStr(Response<?> response, IBaseResponseCallback callback, String methodName) {
        if (!response.isSuccessful()) {
            LogUtil.e(TAG, methodName + "() onResponse: response.isSuccessful() is false");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return null;
        } else if (response.body() == null) {
            LogUtil.e(TAG, methodName + "() onResponse: response.body() is null");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return null;
        } else {
            LogUtil.e(TAG, methodName + "() onResponse: get body successful = " + response.body());
            return response.body();
        }
    }

    /**
     * Result code -1 takes the fail path; any other code sends the payload itself to the callback
     * when it is non-empty.
     */
    public void processRspReturnWithData(ResponseStr<?> responseStr, IBaseResponseCallback callback, String methodName) {
        if (responseStr.getResultCode() == -1) {
            ParseResponseBody.getInstance().processRspFail(callback, methodName);
        } else {
            rspJudgeWithData(responseStr, callback, true);
        }
    }

    /**
     * With hasData the data is still checked, but only the fixed string is sent; without it only
     * the result code decides, so 1 gives 100 and anything else gives 0.
     */
    public void processRspReturnWithNothing(ResponseStr<?> responseStr, boolean hasData, IBaseResponseCallback callback, String methodName) {
        if (responseStr.getResultCode() == -1) {
            ParseResponseBody.getInstance().processRspFail(callback, methodName);
        } else if (hasData) {
            rspJudgeWithData(responseStr, callback, false);
        } else {
            rspJudgeWithCode(responseStr, callback, false);
        }
    }

    /**
     * Null data or an empty string gives 100; otherwise 0 with either the data or the fixed
     * string, chosen by returnData. For example, data "" gives 100, and data "abc" with returnData
     * false gives 0 with the fixed string.
     */
    private void rspJudgeWithData(ResponseStr<?> responseStr, IBaseResponseCallback callback, boolean returnData) {
        // 返回null
        if (responseStr.getData() == null) {
            callback.onResponse(100, "default_cloud_callback_object");
        } else if (responseStr.getData() instanceof String) {
            // 返回“”
            if (TextUtils.isEmpty((String) responseStr.getData())) {
                callback.onResponse(100, "default_cloud_callback_object");
            } else if (returnData) {
                callback.onResponse(0, responseStr.getData());
            } else {
                callback.onResponse(0, "default_cloud_callback_object");
            }
        } else if (returnData) {
            callback.onResponse(0, responseStr.getData());
            LogUtil.i(TAG, "rspJudgeWithData: responseStr.getData() = " + responseStr.getData());
        } else {
            callback.onResponse(0, "default_cloud_callback_object");
        }
    }

    /**
     * If returnCode were true the numeric result code would become the payload; the only caller
     * shown passes false.
     */
    private void rspJudgeWithCode(ResponseStr<?> responseStr, IBaseResponseCallback callback, boolean returnCode) {
        if (responseStr.getResultCode() == 1) {
            callback.onResponse(100, "default_cloud_callback_object");
        } else {
            if (returnCode) {
                callback.onResponse(0, responseStr.getResultCode());
            } else {
                callback.onResponse(0, "default_cloud_callback_object");
            }
        }
    }

    /**
     * The callback gets 100 before the side effects run, and it is called without a null check, so
     * it must be non-null here.
     */
    public void processRspFail(IBaseResponseCallback callback, String methodName) {
        // 服务器端返回rsp失败，网络可能是连通的
        LogUtil.e(TAG, methodName + "() onResponse: response fail!");
        callback.onResponse(100, "default_cloud_callback_object");
        NetworkStrengthService.startService(FeedbackUtil.getInstance().getContext());
        CloudUtil.showErr(methodName);
        // Domain switching runs on a pool thread, so this method returns without waiting for it.
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                DomainConfigMgr.getInstance().switchDomain();
            }
        });
    }

    /**
     * Chains getRspBody and the data extraction; failures in the first step have already notified
     * the callback, and the overload then returns null for its null input.
     */
    public JSONObject getRspDataAsJsonObj(Response<ResponseBody> response, IBaseResponseCallback callback, String methodName) {
        return getRspDataAsJsonObj(getRspBody(response, callback, methodName), callback, methodName);
    }

    /**
     * Returns null without calling the callback when the input is null, when "data" is missing, or
     * when "data" isn't an object; for example, {"data":"x"} throws JSONException and yields null.
     */
    public JSONObject getRspDataAsJsonObj(JSONObject jsonObject, IBaseResponseCallback callback, String methodName) {
        if (jsonObject == null) {
            return null;
        } else if (!jsonObject.has("data")) {
            LogUtil.e(TAG, methodName + "() onResponse: body has no data");
            return null;
        } else {
            try {
                JSONObject dataObj = jsonObject.getJSONObject("data");
                LogUtil.e(TAG, methodName + "() onResponse: successfule!");
                return dataObj;
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
                return null;
            }
        }
    }

    public JSONObject getRspBody(Response<ResponseBody> response, IBaseResponseCallback callback, String methodName) {
        if (!response.isSuccessful()) {
            LogUtil.e(TAG, methodName + "() onResponse: response.isSuccessful() is false");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return null;
        } else if (response.body() == null) {
            LogUtil.e(TAG, methodName + "() onResponse: response.body() is null");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return null;
        } else {
            JSONObject rspJsonObj = null;
            try {
                // string() reads the whole body in one go, and an OkHttp body can be consumed only
                // once.
                String json_str = response.body().string();
                LogUtil.e(TAG, methodName + "() onResponse: response.body() json_str = " + json_str);
                rspJsonObj = new JSONObject(json_str);
            } catch (JSONException e) {
                LogUtil.e(TAG, methodName + "() onResponse: response.body() is not json object");
                if (callback != null) {
                    callback.onResponse(100, null);
                }
                return null;
            } catch (IOException e) {
                LogUtil.e(TAG, methodName + "() onResponse: IOException e = " + e.getMessage());
                if (callback != null) {
                    callback.onResponse(100, null);
                }
            }
            return rspJsonObj;
        }
    }

    /**
     * 消除unchecked警告
     */
    @SuppressWarnings("unchecked")
    private <T> T cast(Object obj) {
        return (T) obj;
    }

    private static class InstanceHolder {
        private static final ParseResponseBody instance = new ParseResponseBody();
    }
}
