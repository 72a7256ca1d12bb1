/*
 * Wraps a Retrofit ApiService to send POST requests in three forms: a map body, a raw string body,
 * or no body. Each form has a blocking method that returns the response text and an enqueue method
 * that hands a Retrofit Callback the result. init must run first; until then every method logs an
 * error and returns an empty string or returns without enqueuing. The blocking methods turn every
 * failure into an empty string.
 */
package com.huawei.fairyapi;

import com.huawei.fairyapi.interfaces.ApiService;
import com.huawei.fairyapi.util.Logger;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * 网络请求
 *
 */
class FairyRequester {
    private static final String TAG = "b";

    /**
     * Created once from the first Retrofit passed to init; null before that.
     */
    private ApiService service;

    static FairyRequester getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Later calls keep the first service and ignore their argument; a null retrofit on the first
     * call throws NullPointerException.
     */
    void init(Retrofit retrofit) {
        if (service == null) {
            service = retrofit.create(ApiService.class);
        }
    }

    /**
     * 同步方法
     *
     * @param url 请求链接
     * @return 返回数据
     */
    String getFairyDataSync(String url, Map<String, Object> headers, Map<String, Object> bodies) {
        // Blocks the calling thread until the response arrives; an uninitialized service gives ""
        // instead of an exception.
        if (service == null) {
            Logger.error(TAG, "no retrofit found, you should init retrofit at first!");
            return "";
        }
        Call<ResponseBody> responseCall = service.postData(url, headers, bodies);
        return readResponseBody(responseCall, "getFairyData Map");
    }

    String getFairyDataSyncWithBody(String url, Map<String, Object> headers, String body) {
        if (service == null) {
            Logger.error(TAG, "no retrofit found, you should init retrofit at first!");
            return "";
        }
        Call<ResponseBody> responseCall = service.postData(url, headers, body);
        return readResponseBody(responseCall, "getFairyData String");
    }

    String getFairyDataSyncBasic(String url, Map<String, Object> headers) {
        if (service == null) {
            Logger.error(TAG, "no retrofit found, you should init retrofit at first!");
            return "";
        }
        Call<ResponseBody> responseCall = service.postData(url, headers);
        return readResponseBody(responseCall, "getFairyData");
    }

    /**
     * 异步方法
     *
     * @param url     请求链接
     * @param headers 请求头
     * @param bodies  请求body
     * @param handler 异步消息
     */
    void enqueueFairyData(String url, Map<String, Object> headers, Map<String, Object> bodies, Callback<ResponseBody> handler) {
        // When init has not run, it only logs and returns, so the handler is never called and the
        // caller gets no result or error.
        if (service == null) {
            Logger.error(TAG, "no retrofit found, you should init retrofit at first!");
            return;
        }
        Call<ResponseBody> responseCall = service.postData(url, headers, bodies);
        responseCall.enqueue(handler);
    }

    void enqueueFairyDataWithBody(String url, Map<String, Object> headers, String body, Callback<ResponseBody> handler) {
        if (service == null) {
            Logger.error(TAG, "no retrofit found, you should init retrofit at first!");
            return;
        }
        Call<ResponseBody> responseCall = service.postData(url, headers, body);
        responseCall.enqueue(handler);
    }

    void enqueueFairyDataBasic(String url, Map<String, Object> headers, Callback<ResponseBody> handler) {
        if (service == null) {
            Logger.error(TAG, "no retrofit found, you should init retrofit at first!");
            return;
        }
        Call<ResponseBody> responseCall = service.postData(url, headers);
        responseCall.enqueue(handler);
    }

    /**
     * Runs the call synchronously; Retrofit returns a null body() for a non-2xx status, so an
     * error response gives "", the same as an IOException or a missing body.
     */
    private String readResponseBody(Call<ResponseBody> responseCall, String tag) {
        ResponseBody responseBody;
        try {
            responseBody = responseCall.execute().body();
            if (responseBody == null) {
                return "";
            }
            return responseBody.string();
        } catch (IOException e) {
            Logger.error(TAG, "getExecuteString IOException : " + e.getMessage());
        }
        return "";
    }

    private static class InstanceHolder {
        private static final FairyRequester INSTANCE = new FairyRequester();
    }
}
