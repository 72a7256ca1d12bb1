/*
 * Turns Retrofit responses from the period-report cloud calls into results for an
 * IBaseResponseCallback, through one shared instance. getRspBody checks the HTTP status and body,
 * then reads the body as text and parses it into a JSONObject. The JSONObject overload of
 * getRspDataAsJsonObj then extracts its "data" object, and getResStr runs the same status and body
 * checks for any typed response. Failures are logged, and the fetch-and-parse steps report them to
 * the callback with code 100. processRspReturnWithData handles ResponseStr wrappers, passing the
 * data on with code 0 or failing with code 100.
 */
package com.huawei.hwfairy.periodreport.net;

import android.text.TextUtils;

import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.model.interfaces.IBaseResponseCallback;
import com.huawei.hwfairy.util.LogUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ParseResponseBody {
    public static final String TAG = "ParseResponseBody";

    private ParseResponseBody() {
    }

    /**
     * Holder idiom: the JVM creates the instance only when getInstance first touches this class,
     * and class initialization guarantees that happens once, even across threads.
     */
    private static class ParseResponseBodyHolder {
        private final static ParseResponseBody instance = new ParseResponseBody();
    }

    public static ParseResponseBody getInstance() {
        return ParseResponseBodyHolder.instance;
    }

    /**
     * Unlike the parsing methods, this uses callback without a null check and sends the marker
     * string "default_cloud_callback_object" instead of null, still with code 100.
     */
    public void processRspFail(IBaseResponseCallback callback, String method_name) {
        LogUtil.e(TAG, method_name + "() onResponse: response fail!");
        callback.onResponse(100, "default_cloud_callback_object");
    }

    /**
     * 获取响应体
     *<p>
     *@param response Retrofit响应类
     *@param callback 响应回调接口
     *@param method_name 调用本方法的接口的方法名
     *@return 成功则返回响应体，失败则返回null并回调失败
     *<p>
     */
    public Object getResStr(Response<?> response, IBaseResponseCallback callback, String method_name){
        // A non-2xx status gives code 100 with a null object, and the method returns null so the
        // caller stops.
        if (!response.isSuccessful()) {
            LogUtil.e(TAG, method_name + "() onResponse: response.isSuccessful() is false");
            if (callback != null) {
                callback.onResponse(100, null);
            }

            return null;
        }

        if (response.body() == null) {
            LogUtil.e(TAG, method_name + "() onResponse: response.body() is null");
            if (callback != null) {
                callback.onResponse(100, null);
            }

            return null;
        }

        // The body is returned as already converted; its runtime type depends on the Call's
        // declared result type, which is why the return type is Object.
        LogUtil.e(TAG, method_name + "() onResponse: get body successful = " + response.body());
        return response.body();
    }

    /**
     * 获取响应中的data字段的json对象
     *<p>
     *@param response Retrofit响应类
     *@param callback 响应回调接口
     *@param method_name 调用本方法的接口的方法名
     *@return 成功则返回json对象，失败则返回null
     *<p>
     */
    public JSONObject getRspDataAsJsonObj(Response<ResponseBody> response, IBaseResponseCallback callback, String method_name){
        // Chains both steps. When getRspBody fails, it has already called back and returns null,
        // and the overload below then returns null silently. The callback therefore gets at most
        // one failure call, and none at all when only "data" is missing.
        return getRspDataAsJsonObj(getRspBody(response, callback, method_name), callback, method_name);
    }


    /**
     * 获取响应中的json对象
     *<p>
     *@param response Retrofit响应类
     *@param callback 响应回调接口
     *@param method_name 调用本方法的接口的方法名
     *@return 成功则返回json对象，失败则返回null并回调失败
     *<p>
     */
    public JSONObject getRspBody(Response<ResponseBody> response, IBaseResponseCallback callback, String method_name){
        JSONObject body_json_obj;
        if (!response.isSuccessful()) {
            LogUtil.e(TAG, method_name + "() onResponse: response.isSuccessful() is false");
            if (callback != null) {
                callback.onResponse(100, null);
            }

            return null;
        }

        if (response.body() == null) {
            LogUtil.e(TAG, method_name + "() onResponse: response.body() is null");
            if (callback != null) {
                callback.onResponse(100, null);
            }

            return null;
        }

        try {
            // string() consumes the body stream, so the body cannot be read a second time after
            // this.
            String json_str = response.body().string();
            LogUtil.e(TAG, method_name + "() onResponse: response.body() json_str = " + json_str);
            body_json_obj = new JSONObject(json_str);
        } catch (JSONException e) {
            LogUtil.e(TAG, method_name + "() onResponse: response.body() is not json object");
            if (callback != null) {
                callback.onResponse(100, null);
            }

            return null;
        } catch (IOException e) {
            LogUtil.e(TAG, method_name + "() onResponse: IOException e = " + e.getMessage());
            if (callback != null) {
                callback.onResponse(100, null);
            }
            // Unlike the JSON error, the IO error does not return at once; it falls through and
            // returns the same null.
            body_json_obj = null;
        }

        return body_json_obj;
    }

    /**
     * 获取响应中的data字段的json对象
     *<p>
     *@param body_json_obj 响应整个body
     *@param callback 响应回调接口
     *@param method_name 调用本方法的接口的方法名
     *@return 成功则返回json对象，失败则返回null
     *<p>
     */
    public JSONObject getRspDataAsJsonObj(JSONObject body_json_obj, IBaseResponseCallback callback, String method_name){
        // Null input means an earlier step failed and already reported it, so nothing more goes to
        // the callback here.
        if (body_json_obj == null) {
            return null;
        }
        JSONObject data_json_obj;
        // A missing or non-object "data" is only logged, and the caller must handle the null.
        if (!body_json_obj.has("data")) {
            LogUtil.e(TAG, method_name + "() onResponse: body has no data");
            return null;
        }

        try {
            // Example: a body of {"data":[1,2]} passes the has check, but getJSONObject throws
            // because data is an array, so the result is null.
            data_json_obj = body_json_obj.getJSONObject("data");
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            return null;
        }
        LogUtil.e(TAG, method_name + "() onResponse: successfule!");
        return data_json_obj;
    }

    /**
     * 响应中有data时，处理结果
     */
    public void processRspReturnWithData(ResponseStr<?> responseStr, IBaseResponseCallback callback, String method_name){
        // A result code of -1 counts as failure; any other code goes on to inspect the data, with
        // has_data true so that the data itself is delivered.
        if(responseStr.getResultCode() == -1){
            ParseResponseBody.getInstance().processRspFail(callback, method_name);
        } else {
            rspJudgeWithData(responseStr, callback, true);
        }
    }

    /**
     * @param has_data 是否需要Data数据 true-需要Data数据，false-不需要Data数据
     */
    private void rspJudgeWithData(ResponseStr<?> responseStr, IBaseResponseCallback callback, boolean has_data) {
        // Null data, or a String that is empty, gives code 100. Otherwise the code is 0, with
        // either the data or, when has_data is false, the marker string. Example: data "" gives
        // 100, and data "abc" gives 0 with "abc".
        if (responseStr.getData() == null) {
            callback.onResponse(100, "default_cloud_callback_object");
        } else if (responseStr.getData() instanceof String) {
            if (TextUtils.isEmpty((String)responseStr.getData())) {
                callback.onResponse(100, "default_cloud_callback_object");
            } else {
                if(has_data){
                    callback.onResponse(0, responseStr.getData());
                } else {
                    callback.onResponse(0, "default_cloud_callback_object");
                }


            }
        } else {
            // Non-String data, such as a bean or a number, is never checked for emptiness, so an
            // empty list still counts as success.
            if(has_data){
                callback.onResponse(0, responseStr.getData());
                LogUtil.i(TAG, "rspJudgeWithData: responseStr.getData() = " + responseStr.getData());
            } else {
                callback.onResponse(0, "default_cloud_callback_object");
            }
        }

    }

}
