/*
 * Hosts a WebView page whose host depends on whether the app is debuggable, with a JavaScript
 * bridge and account headers. onCreate builds the views, then initData reads the account config
 * and attaches the bridge, then initWebView configures settings and asks FairyManager to dispatch
 * the URL. FairyManager reports back through onUrlLoaded, which either swaps in an error layout or
 * loads the page with token and openid headers. Back navigation walks the web history before
 * finishing, and the page reloads on every resume.
 */
package com.huawei.hwfairy.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.fairyapi.FairyManager;
import com.huawei.fairyapi.WebViewBridge;
import com.huawei.fairyapi.interfaces.StringCallback;
import com.huawei.fairyapi.interfaces.UrlLoadCallback;
import com.huawei.fairyapi.interfaces.WebActivityBridge;
import com.huawei.fairyapi.interfaces.WebRequestHandler;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.view.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class IntegralActivity extends BaseActivity implements View.OnClickListener,
        WebRequestHandler, UrlLoadCallback {

    private static final String TAG = "IntegralActivity";

    /**
     * WebView容器
     */
    private LinearLayout webContainer;

    /**
     * 进度显示栏
     */
    private ProgressBar progressBar;

    /**
     * 网页控件
     */
    private WebView webView;

    /**
     * 页面链接地址
     */
    private String pageUrl;

    /**
     * 标题栏控件
     */
    private TextView titleTextView;

    /**
     * 用户信息
     */
    private WebActivityBridge accountInfo;

    /**
     * 接口管理
     */
    private FairyManager bridgeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.api_fairy_base_web_activity);
        AppUtil2.applyDefaultStatusBarColor(this);
        // The order matters: initData attaches the bridge to webView, which initViews creates, and
        // initWebView dispatches pageUrl, which initData sets.
        initViews();
        initData();
        initWebView();
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_EXPERIENCE, 1);
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        ImageView backView = findViewById(R.id.api_title_back);
        backView.setOnClickListener(this);
        titleTextView = findViewById(R.id.api_custom_title);
        webContainer = findViewById(R.id.webLayout);
        // A horizontal progress bar 8 px tall is inserted at index 0, above the WebView added
        // below.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                8);
        progressBar.setLayoutParams(lp);
        Drawable drawable = getContext().getResources()
                .getDrawable(R.drawable.api_web_progress_bar_style);
        progressBar.setProgressDrawable(drawable);
        webContainer.addView(progressBar, 0);
        LinearLayout.LayoutParams sourceLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The WebView is built with the application context and fills the remaining container
        // space.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(sourceLayoutParams);
        webContainer.addView(webView);
    }

    /**
     * 显示错误页面
     */
    private void showErrorView() {
        // Removes both the progress bar and the WebView, so later calls on webView act on a
        // detached instance.
        webContainer.removeAllViews();
        View errorLayout = View.inflate(this, R.layout.api_layout_error, null);
        errorLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        webContainer.addView(errorLayout);
        titleTextView.setText(getString(R.string.my_integral));
    }

    /**
     * 数据初始化
     */
    private void initData() {
        bridgeManager = FairyManager.getInstance();
        accountInfo = bridgeManager.getConfig();
        addJavascriptBridge();
        // Debuggable builds use one host and other builds use the other; the same page path is
        // appended to both.
        pageUrl = AppUtil2.isDebuggable(getContext())
                ? "https://skincare-south.example:18080" : "https://skincare-north.example:18080";
        pageUrl += "/microskincareplansite/pages/expValue/expvalue.html";
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // File access, content access, geolocation and mixed content are turned off, while
        // JavaScript is turned on for the bridge.
        WebSettings ws = webView.getSettings();
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setGeolocationEnabled(false);
        ws.setAllowContentAccess(false);
        ws.setBlockNetworkImage(false);
        ws.setLoadsImagesAutomatically(true);
        ws.setAllowFileAccess(false);
        ws.setJavaScriptEnabled(true);
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setWebChromeClient(new IntegralWebChromeClient());
        // The page is not loaded here; FairyManager calls onUrlLoaded with the result.
        bridgeManager.dispatch(pageUrl, IntegralActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through web history first and falls back to default handling only
        // when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.api_title_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUrlLoaded(boolean success, String url) {
        // On failure, the web content is replaced with the error layout. Without account config,
        // the page is never loaded.
        if (!success) {
            showErrorView();
            return;
        }
        if (accountInfo == null) {
            return;
        }
        // Token and openid are sent as request headers on this load.
        Map<String, String> map = new HashMap<>(3);
        map.put("token", accountInfo.getToken());
        map.put("openid", accountInfo.getOpenId());
        webView.loadUrl(url, map);
    }

    /**
     * 注入JavaScript桥接接口
     */
    private void addJavascriptBridge() {
        // The bridge headers carry a JSON content type, the open id as userid and a usersubid of
        // 0. Without account config, no bridge is added.
        if (accountInfo == null) {
            return;
        }
        Map<String, Object> headers = new HashMap<>(3);
        headers.put("Content-Type", "application/json");
        headers.put("userid", accountInfo.getOpenId());
        headers.put("usersubid", "0");
        WebViewBridge bridge = new WebViewBridge(webView, headers, this);
        webView.addJavascriptInterface(bridge, "HWActivity");
    }

    /**
     * This method and the remaining interface methods below either return null or do nothing.
     */
    @Override
    public String handleWebRequest(String url, int type, StringCallback callback) {
        return null;
    }

    @Override
    public void handleAndroidView(String params, int type, StringCallback callback) {

    }

    /**
     * Returns the application context, which initViews also uses for the progress bar and its
     * drawable.
     */
    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void saveStringValue(String key, String value) {

    }

    @Override
    public String getStringValue(String key) {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // Reloading on every resume refreshes the page after returning to it, including the
            // first resume after onCreate.
            webView.reload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loads blank content and clears history before detaching and destroying the view. The
            // field is then nulled so the null checks in onResume and onPause skip it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webContainer.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // Pairs with the value-1 event sent in onCreate.
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_EXPERIENCE, 0);
        super.onDestroy();
    }

    /**
     * 网页视图刷新
     */
    private class IntegralWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Logger.log(TAG, "onConsoleMessage : " + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.log(TAG, "onReceivedTitle 网页title : " + title);
            // An empty title keeps the current title text.
            if (!TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value re-shows it if hidden and sets the
            // progress, so a new load brings the bar back.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
