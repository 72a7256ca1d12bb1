/*
 * Hosts a full-screen, transparent dialog whose only content is a WebView, loads a plan page in it
 * and answers calls from that page. newInstance stores the URL and plan id as arguments, and
 * onCreate reads them back. onCreateView builds and configures the WebView, then loadContent
 * fetches the account config, adds the JavaScript bridge and passes the URL to FairyManager, with
 * this fragment as the UrlLoadCallback. onUrlLoaded then loads the page with token and open id
 * headers. handleAndroidView closes the dialog and reports to a DialogResultListener, and a page
 * load error also closes it.
 */
package com.huawei.fairypunchclock.view;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.huawei.fairyapi.WebViewBridge;
import com.huawei.fairyapi.FairyManager;
import com.huawei.fairyapi.interfaces.ResultCallback;
import com.huawei.fairyapi.interfaces.StringCallback;
import com.huawei.fairyapi.interfaces.UrlLoadCallback;
import com.huawei.fairyapi.interfaces.WebActivityBridge;
import com.huawei.fairyapi.interfaces.WebRequestHandler;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairypunchclock.PlanManager;
import com.huawei.fairypunchclock.R;

import java.util.HashMap;
import java.util.Map;

public class WebDialogFragment extends DialogFragment
        implements WebRequestHandler, UrlLoadCallback {

    private static final String TAG = "a";

    /**
     * Set in onAttach and used to build the WebView and read preferences, so those steps need the
     * fragment to be attached.
     */
    private Context context;

    private WebView webView;

    /**
     * Fetched in loadContent; while it is null, no bridge is added and onUrlLoaded loads nothing.
     */
    private WebActivityBridge account;

    private String url;

    private String planId;

    private DialogResultListener listener;


    /**
     * The keys must match those read in onCreate; fragment arguments survive re-creation, unlike
     * plain fields.
     */
    public static WebDialogFragment newInstance(String url, String planId) {
        WebDialogFragment dia = new WebDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dialog_url", url);
        bundle.putString("dialog_plan_id", planId);
        dia.setArguments(bundle);
        return dia;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // When arguments exist they overwrite values set earlier by updateParams; without
        // arguments, the fields keep whatever they already hold.
        if (arguments != null) {
            url = arguments.getString("dialog_url");
            planId = arguments.getString("dialog_plan_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A new WebView is built on each view creation, fills its parent and is transparent, so
        // the window's transparent background shows through.
        webView = new WebView(context);
        webView.setLayoutParams(params);
        webView.setBackgroundColor(0x00000000);

        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.dialog_plan_wrinkle_end, container);
        ll.addView(webView);

        // The settings and clients must be in place before loadContent adds the bridge and starts
        // the load.
        configureWebView(webView);
        loadContent();
        return ll;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sizes the window to the full screen width and height, centred with no vertical offset.
        lp.width = DensityUtil.getScreenWidth(getActivity());
        lp.height = DensityUtil.getScreenHeight(getActivity());
        lp.y = 0;
        window.setAttributes(lp);
    }

    /**
     * The bridge is added before dispatch because a JavaScript interface is visible only to pages
     * loaded after it is added.
     */
    private void loadContent() {
        FairyManager content = FairyManager.getInstance();
        account = content.getConfig();
        injectJsBridge();
        content.dispatch(url, this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView webView) {
        WebSettings s = webView.getSettings();
        // 1.大视图模式 适应屏幕
        s.setUseWideViewPort(true);
        // 2.将webview的加载页面缩放到 原始大小
        s.setLoadWithOverviewMode(true);
        // 禁用地理信息
        s.setGeolocationEnabled(false);
        // 禁止Content Providers
        s.setAllowContentAccess(false);
        // 无屏蔽网络图像
        s.setBlockNetworkImage(false);
        // 加载图片
        s.setLoadsImagesAutomatically(true);
        // 禁止访问文件
        s.setAllowFileAccess(false);
        // 禁止Content Providers
        s.setAllowContentAccess(false);
        // 允许JavaScript
        s.setJavaScriptEnabled(true);
        // The cache is bypassed on every load, and HTTP content inside an HTTPS page is blocked.
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // 设置webChromeClient
        webView.setWebChromeClient(new ConsoleChromeClient());
        webView.setWebViewClient(new PageViewClient());

        webView.setVerticalScrollBarEnabled(false); // 取消垂直滚动条
        webView.setHorizontalScrollBarEnabled(false); // 取消水平滚动条
    }

    private void injectJsBridge() {
        if (account == null) {
            return;
        }
        Log.e(TAG, "webParams: token = ***");
        // The parameters handed to WebViewBridge are a JSON content type, the account open id and
        // a sub-id of "0", which is three entries and hence the capacity of 3.
        Map<String, Object> params = new HashMap<>(3);
        params.put("Content-Type", "application/json");
        params.put("userid", account.getOpenId());
        params.put("usersubid", "0");

        WebViewBridge bridge = new WebViewBridge(webView, params, this);
        webView.addJavascriptInterface(bridge, "HWActivity");
    }


    @Override
    public void onResume() {
        super.onResume();
        if (webView == null) {
            return;
        }
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView == null) {
            return;
        }
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        /*将webView中的内容清空*/
        if (webView != null) {
            // Blanks the page and clears its history, detaches the WebView from its parent and
            // destroys it; setting the field to null makes the onResume and onPause guards skip
            // afterwards.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    /**
     * Storage calls from the bridge are accepted but nothing is stored, and getStringValue always
     * answers null.
     */
    @Override
    public void saveStringValue(String key, String value) {
        // do nothing by default
    }

    @Override
    public String getStringValue(String key) {
        return null;
    }


    /**
     * Returns an answer at once. Only index 13 also uses callback. Index 12 returns the stored
     * display name, or "skin" if none is stored, index 6 returns the open id, and any other index
     * returns "".
     */
    @Override
    public String handleWebRequest(String funcName, int viewIndex, final StringCallback callback) {
        String result = "";
        switch (viewIndex) {
            case 12:
                // stored display name, "skin" by default
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
                result = preferenceHelper.getString(context, "display_name", "skin");
                break;
            case 13:
                // get head image url
                final String bucketName = PreferenceHelper.getInstance().getString(context, "user_head_img_key", "");
                // With no stored key, callback receives "" at once and "" is returned, so no
                // lookup is made.
                if (TextUtils.isEmpty(bucketName)) {
                    callback.onResult(result);
                    return result;
                }
                final String openId = account.getOpenId();
                // For index 13 the value returned at once is the open id, and the head URL reaches
                // the page only through callback.
                result = openId;
                final PlanManager planManager = PlanManager.getInstance();
                // The lookup takes two chained steps: the open id yields a bucket, then the stored
                // key and that bucket yield the URL. A failure at either step sends "" to
                // callback.
                planManager.request(openId, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String bucket) {
                        planManager.requestWithParams(bucketName, bucket, new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String url) {
                                callback.onResult(url);
                            }

                            @Override
                            public void onError(int errCode) {
                                Logger.d(TAG, "can not get head url!");
                                callback.onResult("");
                            }
                        });
                    }

                    @Override
                    public void onError(int errCode) {
                        Logger.d(TAG, "can not get bucket name!");
                        callback.onResult("");
                    }
                });
                break;
            case 6:
                result = account.getOpenId();
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void handleAndroidView(String funcName, int viewIndex, StringCallback callback) {
        // The dialog closes on every call, before the listener check and whatever its result.
        dismissDialog();
        if (listener == null) {
            return;
        }
        switch (viewIndex) {
            case 7:
                // The flag is true when funcName is null or empty; index 7 goes to onFirstResult,
                // index 8 to onSecondResult, and any other index only logs.
                listener.onFirstResult(TextUtils.isEmpty(funcName));
                break;
            case 8:
                listener.onSecondResult(TextUtils.isEmpty(funcName));
                break;
            default:
                Logger.info("default", "default");
                break;
        }
    }

    @Override
    public void onUrlLoaded(boolean validUrl, final String url) {
        // An invalid URL closes the dialog, while a missing account leaves the dialog open but
        // loads nothing.
        if (!validUrl) {
            dismissDialog();
            return;
        }
        if (account == null) {
            return;
        }
        final Map<String, String> params = new HashMap<>(3);
        params.put("token", account.getToken());
        params.put("openid", account.getOpenId());
        // Adds the plan id only to a URL without a query: "page" with planId "p1" becomes
        // "page?planId=p1", while "page?x=1" is loaded unchanged.
        final String finalUrl = url.contains("?") ? url : url + "?planId=" + planId;
        // Posted to the WebView's queue so that loadUrl runs on the WebView's thread, and the
        // token and open id are sent as extra request headers.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(finalUrl, params);
            }
        });
    }

    private void dismissDialog() {
        dismiss();
    }


    private class PageViewClient extends WebViewClient {

        /**
         * Set by any failed resource request and never cleared, so once it is set, every later
         * page finish closes the dialog.
         */
        private boolean hasError = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.e(TAG, "shouldOverrideUrlLoading : request.getUrl() = " + request.getUrl());
            return super.shouldOverrideUrlLoading(view, request);
        }

        // 请求错误时回调
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e(TAG, "onReceivedError : ");
            hasError = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(TAG, "onPageFinished : ");
            if (hasError) {
                dismissDialog();
            }
        }
    }

    private class ConsoleChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    }

    public void setListener(DialogResultListener listener) {
        this.listener = listener;
    }

    /**
     * url is read when loadContent dispatches it, and planId when onUrlLoaded builds the final
     * URL, so changes made after those points do not affect the current page.
     */
    public void updateParams(String url, String planId) {
        this.url = url;
        this.planId = planId;
    }

    public interface DialogResultListener {
        void onFirstResult(boolean isNull);
        void onSecondResult(boolean isNull);
    }
}
