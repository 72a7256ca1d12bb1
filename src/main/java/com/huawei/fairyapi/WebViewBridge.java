/*
 * Exposes methods to page JavaScript through @JavascriptInterface so a WebView page can make
 * network requests, read and store native values through a WebRequestHandler, and show toasts.
 * Network data comes back either as the return string of a blocking call or, for the async form,
 * by invoking a named JavaScript function with the body. The same callback path, callJsMethod,
 * also returns results from the handler's deferred operations. The request form follows the parsed
 * param JSON: no map means no body, an empty map means the raw param string is the body, and
 * otherwise the map is the body.
 */
package com.huawei.fairyapi;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.huawei.fairyapi.base.FairyApplication;
import com.huawei.fairyapi.interfaces.StringCallback;
import com.huawei.fairyapi.interfaces.WebRequestHandler;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.CommonUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.ToastUtil2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * H5访问接口相关的WebView暴露
 *
 */
public class WebViewBridge {
    private static final String TAG = "d";

    private final FairyManager api;
    private final WebRequestHandler listener;
    /**
     * Base headers for every request, supplied by the creator.
     */
    private final Map<String, Object> headers;
    /**
     * callJsMethod returns without doing anything while this is null.
     */
    private WebView webView;

    public WebViewBridge(WebView webView, Map<String, Object> headers, WebRequestHandler listener) {
        this.webView = webView;
        this.headers = headers;
        this.listener = listener;
        api = FairyManager.getInstance();
    }

    /**
     * Blocking call: Android runs JavascriptInterface methods on a WebView background thread, and
     * the page waits for the response text, which is "" when offline, when url is empty, when
     * listener is null or when the request fails.
     */
    @JavascriptInterface
    public String getActivityData2Html(String url, String headerJson, String param) {
        if (!AppUtil2.isNetworkAvailable(FairyApplication.appContext)) {
            return "";
        }
        if (CommonUtil2.isEmptyOrNull(url) || listener == null) {
            Logger.error(TAG, "activity url can not be empty");
            return "";
        }
        // Per-call headers from headerJson go into a copy, so the base map is not changed for
        // later requests.
        Map<String, Object> headers = new HashMap<>(this.headers);
        Map headerParams = CommonUtil2.parseJsonToMap(headerJson);
        if (headerParams != null && headerParams.size() > 0) {
            Logger.info(TAG, "headerParams.size = " + headerParams.size());
            headers.putAll(headerParams);
        }
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            Logger.info(TAG, "headers key = " + entry.getKey() + ", headers value = " + entry.getValue());
        }
        Map<String, Object> params = CommonUtil2.parseJsonToMap(param);
        FairyRequester requester = api.getRequester();
        // For example, if param parses to a map with one entry, it becomes the map body; an empty
        // map sends param as text; null sends no body.
        if (params == null) {
            return requester.getFairyDataSyncBasic(url, headers);
        }
        if (params.size() == 0) {
            return requester.getFairyDataSyncWithBody(url, headers, param);
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Logger.info(TAG, "bodies key = " + entry.getKey() + ", value = " + entry.getValue());
        }
        return requester.getFairyDataSync(url, headers, params);
    }

    @JavascriptInterface
    public String getActivityData2Html(String url, String param) {
        // Passes an empty header JSON, so only the base headers are used.
        return getActivityData2Html(url, "", param);
    }

    @JavascriptInterface
    public void showToast(String toast) {
        if (listener == null) {
            return;
        }
        ToastUtil2.show(listener.getContext(), toast);
    }

    @JavascriptInterface
    public String getNativeData2Html(String jsMethod, int operation) {
        // Reorders the arguments and uses an empty key.
        return getNativeData2Html("", operation, jsMethod);
    }

    @JavascriptInterface
    public String getNativeData2Html(String key, int operation, String jsMethod) {
        if (listener == null) {
            return "";
        }
        // The handler returns a value at once and can also report a later result, which is
        // forwarded to jsMethod in the page.
        return listener.handleWebRequest(key, operation, new StringCallback() {
            @Override
            public void onResult(String value) {
                callJsMethod(jsMethod, value);
            }
        });
    }

    @JavascriptInterface
    public String getNativeData2Html(String key) {
        if (listener == null) {
            return "";
        }
        // Native key/value storage for the page, delegated to the handler; returns "" when there
        // is no handler.
        return listener.getStringValue(key);
    }

    @JavascriptInterface
    public void setNativeData2Html(String key, String value) {
        if (listener == null) {
            return;
        }
        listener.saveStringValue(key, value);
    }

    @JavascriptInterface
    public void showAndroidView(String key, int operation, String jsMethod) {
        if (listener == null) {
            return;
        }
        // Returns nothing directly; any result reaches the page only through jsMethod.
        listener.handleAndroidView(key, operation, new StringCallback() {
            @Override
            public void onResult(String s) {
                callJsMethod(jsMethod, s);
            }
        });
    }

    @SuppressLint("ObsoleteSdkInt")
    public void callJsMethod(final String method, final String param) {
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(method)) {
            return;
        }
        // Posting runs the script on the WebView's own thread, since callers such as Retrofit
        // callbacks and JavascriptInterface methods run on other threads.
        webView.post(new Runnable() {
            @Override
            public void run() {
                String methodParam;
                if (TextUtils.isEmpty(param)) {
                    methodParam = "javascript:" + method + "()";
                } else {
                    // Gson turns the String into a quoted, escaped JSON string literal, so quotes
                    // or newlines in param do not break the script.
                    String parameter = new Gson().toJson(param);
                    methodParam = "javascript:" + method + "(" + parameter + ")";
                }
                Logger.info(TAG, " androidCallJsMethod method = " + methodParam);
                // evaluateJavascript is only available from KitKat on
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webView.loadUrl(methodParam);
                } else {
                    webView.evaluateJavascript(methodParam, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            logValue(value);
                        }

                        public void logValue(String value) {
                            Logger.info(TAG, " callJsMethod onReceiveValue value = " + value);
                        }
                    });
                }

            }
        });
    }

    @JavascriptInterface
    public void asyncGetNetworkData2Html(String url, String headerJson, String param, String callMethod) {
        if (CommonUtil2.isEmptyOrNull(url)) {
            Logger.error(TAG, "asyncGetNetworkData2Html: activity url can not be empty");
            return;
        }

        Map headerParams = CommonUtil2.parseJsonToMap(headerJson);
        if (headerParams != null && headerParams.size() > 0) {
            Logger.info(TAG, "asyncGetNetworkData2Html: headerParams.size = " + headerParams.size());
            headers.putAll(headerParams);
        }
        Map<String, Object> params = CommonUtil2.parseJsonToMap(param);
        FairyRequester requester = api.getRequester();
        // One JsCallback per request carries the target function name to the response handler.
        JsCallback callback = new JsCallback(callMethod);
        if (params == null) {
            requester.enqueueFairyDataBasic(url, headers, callback);
        } else if (params.size() == 0) {
            requester.enqueueFairyDataWithBody(url, headers, param, callback);
        } else {
            requester.enqueueFairyData(url, headers, params, callback);
        }
    }

    @JavascriptInterface
    public void asyncGetNetworkData2Html(String url, String param, String callMethod) {
        // Uses an empty header JSON, so only the stored headers are used.
        asyncGetNetworkData2Html(url, "", param, callMethod);
    }

    /**
     * Bridges a Retrofit response back to the page by calling callMethod with the body text.
     */
    private class JsCallback implements Callback<ResponseBody> {
        private final String callMethod;

        JsCallback(String callMethod) {
            this.callMethod = callMethod;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Retrofit gives a null body() for a non-2xx status, so an HTTP error reaches the page
            // as a call with no argument.
            ResponseBody responseBody = response.body();
            String body = "";
            if (responseBody != null) {
                try {
                    body = responseBody.string();
                } catch (IOException e) {
                    Logger.error(TAG, "Can not get responseBody.string()");
                }
            }
            callJsMethod(callMethod, body);
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // A transport failure also calls the page function with no argument, so the page
            // cannot tell it apart from an empty body.
            callJsMethod(callMethod, "");
        }
    }
}
