/*
 * Entry point that turns caller requests into asynchronous POST calls and delivers the parsed
 * results through a ResultCallback. init(Retrofit) passes the same Retrofit to both the request
 * singleton and the reporting helper, and initContext hands a Context to the helper. Each
 * getFairyData method enqueues through FairyRequester. Its Retrofit callback then checks the HTTP
 * status with extractBody, reads the body as text, and either parses it with Gson or reports an
 * error. A non-2xx status sends its status code to onError, while onFailure, empty bodies and read
 * or parse errors send 0. A WebActivityBridge set through setConfig supplies the user data used
 * for reporting and answers dispatch requests.
 */
package com.huawei.fairyapi;

import org.apache.commons.lang3.StringEscapeUtils;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.fairyapi.interfaces.ResultCallback;
import com.huawei.fairyapi.interfaces.UrlLoadCallback;
import com.huawei.fairyapi.interfaces.WebActivityBridge;
import com.huawei.fairyapi.base.FairyApplication;
import com.huawei.fairyapi.base.ResultBean;
import com.huawei.fairyapi.util.BiReporter;
import com.huawei.fairyapi.util.Logger;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 妖精管理器
 *
 */
public class FairyManager {
    private static final String TAG = "c";
    private final FairyRequester requester;

    private final BiReporter helper;

    /**
     * Stays null until setConfig is called; dispatch and reportEvent check it, but getConfig
     * returns it unchecked.
     */
    private WebActivityBridge config;

    /**
     * Private so that instances come only from the holder; it gets the request and reporting
     * singletons once and keeps them.
     */
    private FairyManager() {
        requester = FairyRequester.getInstance();
        helper = BiReporter.getInstance();
    }

    /**
     * The holder class is loaded, and the instance built, on the first call, and JVM class
     * initialization makes this one-time creation thread-safe.
     */
    public static FairyManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * @return 返回requester
     */
    FairyRequester getRequester() {
        return requester;
    }

    /**
     * 初始化网络请求，将Retrofit对象传入
     *
     * @param retrofit 必要的Retrofit对象
     */
    public void init(Retrofit retrofit) {
        // Must run before any request method; until then the requester has no ApiService and its
        // enqueue methods return without calling the callback.
        requester.init(retrofit);
        helper.initProtocol(retrofit);
    }

    public void initContext(Context context) {
        helper.init(context);
    }

    /**
     * 异步请求基础数据
     *
     * @param url        链接
     * @param headers    请求头
     * @param bodies     请求内容
     * @param responseCb 回调
     */
    public void getFairyData2(String url, Map<String, Object> headers, Map<String, Object> bodies, final ResultCallback<ResultBean> responseCb) {
        // Unlike the typed variants, the whole response is parsed as a plain ResultBean, with no
        // DataResponse wrapper and no data extraction.
        requester.enqueueFairyData(
                url, headers, bodies,
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        // A null result means extractBody has already reported the status code to
                        // the callback, so returning here avoids a second callback.
                        ResponseBody responseBody = extractBody(response, responseCb);
                        if (responseBody == null) {
                            return;
                        }
                        try {
                            String body = responseBody.string();
                            Logger.info(TAG, "getFairyData body = " + body);
                            // An empty body is reported as error 0 instead of being handed to
                            // Gson.
                            if (TextUtils.isEmpty(body)) {
                                responseCb.onError(0);
                                return;
                            }
                            body = StringEscapeUtils.escapeJson(body);
                            ResultBean result =
                                    new Gson().fromJson(StringEscapeUtils.unescapeJson(body), ResultBean.class);
                            responseCb.onSuccess(result);
                        } catch (IOException e) {
                            Logger.error(TAG, "getFairyData() onResponse Exception : " + e.getMessage());
                            responseCb.onError(0);
                        } catch (JsonSyntaxException e) {
                            Logger.error(TAG, "getFairyData() onResponse JsonSyntaxException : " + e.getMessage());
                            responseCb.onError(0);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        Logger.error(TAG, "getFairyData() onFailure() ");
                        responseCb.onError(0);
                    }
                });
    }

    /**
     * 异步请求基础数据
     *
     * @param url        链接
     * @param headers    请求头
     * @param bodies     请求内容
     * @param responseCb 回调
     */
    public <T> void getFairyDataTyped(
            String url, Map<String, Object> headers, Map<String, Object> bodies, final ResultCallback<T> responseCb, final Class<T> clazz) {
        // A NullPointerException thrown while building or enqueuing the call is caught and
        // reported to the callback as error 0.
        try {
            requester.enqueueFairyData(
                    url, headers, bodies,
                    new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            Logger.info(TAG, "getFairyData() response.isSuccessful() = " + response.isSuccessful());
                            ResponseBody responseBody = extractBody(response, responseCb);
                            if (responseBody == null) {
                                return;
                            }
                            try {
                                String body = responseBody.string();
                                Logger.info(TAG, "getFairyData body = " + body);
                                if (TextUtils.isEmpty(body)) {
                                    responseCb.onError(0);
                                    return;
                                }
                                // The body is parsed as DataResponse of clazz; getData() may be
                                // null, for example when the JSON has no "data" key, and that null
                                // is passed to onSuccess as it is.
                                DataResponse<T> result = parseResponse(body, clazz);
                                responseCb.onSuccess(result.getData());
                            } catch (IOException e) {
                                Logger.error(TAG, "getFairyData() onResponse IOException : " + e.getMessage());
                                responseCb.onError(0);
                            } catch (JsonSyntaxException e) {
                                Logger.error(TAG, "getFairyData() onResponse JsonSyntaxException : " + e.getMessage());
                                responseCb.onError(0);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            Logger.error(TAG, "getFairyData() onFailure() ");
                            responseCb.onError(0);
                        }
                    });
        } catch (NullPointerException e) {
            Logger.error(TAG, "getFairyData() asyncFairyData Exception : " + e.getMessage());
            responseCb.onError(0);
        }
    }

    /**
     * 异步请求基础数据<br>
     * 请求内容为字符串
     *
     * @param url        链接
     * @param headers    请求头
     * @param body       请求内容
     * @param responseCb 回调
     */
    public <T> void getFairyDataTypedWithBody(
            String url, Map<String, Object> headers, String body, final ResultCallback<T> responseCb, final Class<T> clazz) {
        requester.enqueueFairyDataWithBody(
                url, headers, body,
                new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        Logger.info(TAG, "getFairyData() response.isSuccessful() = " + response.isSuccessful());
                        ResponseBody responseBody = extractBody(response, responseCb);
                        if (responseBody == null) {
                            return;
                        }
                        try {
                            String body = responseBody.string();
                            Logger.info(TAG, "getFairyData string body = " + body);
                            if (TextUtils.isEmpty(body)) {
                                responseCb.onError(0);
                                return;
                            }
                            DataResponse<T> result = parseResponse(body, clazz);
                            // Unlike getFairyDataTyped, a missing or null "data" value is reported
                            // as error 0 rather than passed to onSuccess.
                            if (result.getData() == null) {
                                responseCb.onError(0);
                                return;
                            }
                            responseCb.onSuccess(result.getData());
                        } catch (IOException e) {
                            Logger.error(TAG, "getFairyData() onResponse Exception : " + e.getMessage());
                            responseCb.onError(0);
                        } catch (JsonSyntaxException e) {
                            Logger.error(TAG, "getFairyData() onResponse JsonSyntaxException : " + e.getMessage());
                            responseCb.onError(0);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        Logger.error(TAG, "getFairyData() onFailure() ");
                        responseCb.onError(0);
                    }
                });
    }

    /**
     * 请求回报
     *
     * @param response 网络响应
     */
    private <T> ResponseBody extractBody(@NonNull Response<ResponseBody> response, ResultCallback<T> responseCb) {
        // Shared by all three async handlers: on a non-2xx status, such as 500, it calls
        // onError(500) and returns null, and callers must then stop without calling the callback
        // again.
        if (!response.isSuccessful()) {
            responseCb.onError(response.code());
            return null;
        }
        ResponseBody responseBody = response.body();
        // A successful response can still carry no body; that case also sends the status code to
        // onError.
        if (responseBody == null) {
            responseCb.onError(response.code());
            return null;
        }
        return responseBody;
    }

    /**
     * 解析返回数据
     *
     * @param body  返回内容
     * @param clazz 转换的类型
     */
    private <T> DataResponse<T> parseResponse(String body, Class<T> clazz) {
        // Gson cannot see T at runtime, so the type is built by hand; for clazz String.class this
        // is DataResponse of String, and the JSON {"data":"x"} gives getData() equal to "x".
        ParameterizedTypeImpl type = new ParameterizedTypeImpl(DataResponse.class, new Class[]{clazz});
        return new Gson().fromJson(body, type);
    }

    public void setConfig(WebActivityBridge activityConfig) {
        this.config = activityConfig;
    }

    public WebActivityBridge getConfig() {
        return config;
    }

    /**
     * With no config set, the callback is told at once that loading failed and receives the method
     * name back.
     */
    public void dispatch(String method, UrlLoadCallback callback) {
        if (config == null) {
            callback.onUrlLoaded(false, method);
            return;
        }
        config.requestData(method, callback);
    }

    /**
     * Both getters read static fields of FairyApplication and do not depend on init having run.
     */
    public Context getContext() {
        return FairyApplication.appContext;
    }

    public Handler getHandler() {
        return FairyApplication.mainHandler;
    }

    /**
     * Does nothing until a config is set; before each upload it copies the current open id, user
     * name and VIP flag into the helper, so changes made through the bridge are picked up.
     */
    public void reportEvent(int eventCode, int action, String scenseId, String other) {
        if (config == null) {
            return;
        }
        helper.setUserInfo(config.getOpenId(), config.getUserName(), config.isVip());
        helper.upload(eventCode, action, scenseId, other);
    }


    /**
     * Lazy-holder singleton; INSTANCE is built when the class is first used.
     */
    private static class InstanceHolder {
        private static final FairyManager INSTANCE = new FairyManager();
    }
}
