/*
 * Abstract base for screens that show a web page inside a swipe-to-refresh layout with a thin
 * progress bar and a title bar. onCreate builds the views, configures the WebView and asks
 * FairyManager to dispatch the start URL. The result comes back through onUrlLoaded, which either
 * loads the page with token and openid headers or shows an error layout. Page script reaches
 * native code through a WebViewBridge created with this activity as its WebRequestHandler,
 * answered in handleWebRequest and handleAndroidView. Known type codes are handled here; the rest
 * go to the WebActivityBridge from FairyManager's config.
 */
package com.huawei.fairyapi.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.fairyapi.FairyManager;
import com.huawei.fairyapi.R;
import com.huawei.fairyapi.UserInfoApi;
import com.huawei.fairyapi.WebViewBridge;
import com.huawei.fairyapi.interfaces.ResultCallback;
import com.huawei.fairyapi.interfaces.StringCallback;
import com.huawei.fairyapi.interfaces.WebActivityBridge;
import com.huawei.fairyapi.interfaces.WebRequestHandler;
import com.huawei.fairyapi.interfaces.UrlLoadCallback;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.CommonUtil2;
import com.huawei.fairyapi.util.LocaleUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.view.FairyWebView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class FairyBaseWebActivity extends FairyBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, WebRequestHandler, UrlLoadCallback {
    private static final String TAG = FairyBaseWebActivity.class.getSimpleName();

    private FairyWebView webView;
    /**
     * Pending WebView file-chooser callback; set in onShowFileChooser and cleared once it receives
     * a result, so at most one request is open at a time.
     */
    private ValueCallback<Uri[]> fileUploadCallback;
    /**
     * True when getPageTitle returned a non-empty string; titles from the web page then never
     * replace it.
     */
    private boolean hasCustomTitle;
    private String pageTitle;
    private SwipeRefreshLayout refreshLayout;
    private TextView titleView;
    /**
     * Type passed to decorateUrl when the next dispatched URL arrives; 0 until reloadWithType sets
     * it.
     */
    private int requestType;
    /**
     * Set by every onPause and cleared only by onActivityResult for request code 100. Returning
     * from the image picker therefore does not reload the page, while other resumes after a pause
     * do.
     */
    private boolean wasPaused;

    // 是否加载错误
    private boolean hasLoadError;

    // 会员等用户调用接口等相关信息
    protected WebActivityBridge webBridge;

    private FairyManager fairyManager;
    private LinearLayout contentLayout;
    private ProgressBar progressBar;
    private WebViewBridge jsInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is not used here; the network check is repeated in configureWebSettings to
        // choose the cache mode.
        CommonUtil2.checkNetworkAndNotify(this);
        setContentView(R.layout.api_fairy_base_web_activity);

        // Must run before the next two calls, because it creates the web view that
        // configureWebSettings and initPage's JavaScript bridge both use.
        onDismiss();
        configureWebSettings(webView);
        initPage();
    }

    /**
     * Binds the back button, title and refresh layout. Then inserts an 8-pixel-high horizontal
     * progress bar at index 0 of the content layout, with the web view filling the space below it.
     */
    private void onDismiss() {
        ImageView backButton = findViewById(R.id.api_title_back);
        backButton.setOnClickListener(this);


        titleView = findViewById(R.id.api_custom_title);

        contentLayout = findViewById(R.id.webLayout);
        refreshLayout = findViewById(R.id.web_refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8);
        progressBar.setLayoutParams(layoutParams);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.api_web_progress_bar_style);
        progressBar.setProgressDrawable(drawable);
        contentLayout.addView(progressBar, 0);

        LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Built with the application context rather than the activity, and given the refresh
        // layout.
        webView = new FairyWebView(getApplicationContext(), refreshLayout);
        webView.setLayoutParams(webLayoutParams);
        contentLayout.addView(webView);
    }

    /**
     * Replaces the whole content layout, progress bar and web view included, with the error
     * layout. The fixed title is restored first so a failed page's title does not stay.
     */
    private void showErrorView() {
        updateTitle(titleView);
        contentLayout.removeAllViews();
        View view = View.inflate(this, R.layout.api_layout_error, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        contentLayout.addView(view);
    }

    /**
     * Stores the bridge from FairyManager's config before initJsBridge, which needs it. The start
     * URL is then dispatched with this activity as callback, so the page loads later in
     * onUrlLoaded.
     */
    private void initPage() {
        fairyManager = FairyManager.getInstance();
        webBridge = fairyManager.getConfig();
        initJsBridge();

        pageTitle = getPageTitle();
        hasCustomTitle = !(TextUtils.isEmpty(pageTitle));
        if (hasCustomTitle) {
            titleView.setText(pageTitle);
        }

        String url = getStartUrl();

        fairyManager.dispatch(url, this);
    }

    /**
     * 获取起始URL
     * @return URL
     */
    protected abstract String getStartUrl();

    /**
     * Hook for subclasses to rewrite the loaded URL for a request type; the base returns it
     * unchanged.
     */
    public String decorateUrl(String url, int type) {
        return url;
    }

    /**
     * 子类返回的页面标题，非空时作为固定标题，不再使用H5的标题
     */
    protected abstract String getPageTitle();

    /**
     * 更新标题
     * @param textView 标题栏
     */
    public void updateTitle(TextView textView) {
        if (!hasCustomTitle) {
            return;
        }
        textView.setText(pageTitle);
    }

    /**
     * Refresh is allowed for any URL that does not contain "wisemarketing" in any letter case. The
     * URL is lowercased with Locale.ENGLISH so the check does not depend on the device locale.
     */
    protected boolean isAllowedUrl(String url) {
        String tempUrl = url.toLowerCase(Locale.ENGLISH);

        return !tempUrl.contains("wisemarketing");
    }

    /**
     * web网页后退键处理
     * @param url url
     * @return true or false
     */
    public boolean handleBack(String url) {
        // Returns true only when it handled the back press itself, which happens for a
        // "wisemarketing" URL with history via a native goBack. Otherwise callers fall back to
        // asking the page through the JavaScript bridge, or to closing.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String tempUrl = url.toLowerCase(Locale.ENGLISH);

        if (tempUrl.contains("wisemarketing") && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void setTitleIfUnset(TextView textView, String titleStr) {
        if (hasCustomTitle) {
            return;
        }
        textView.setText(titleStr);
    }

    /**
     * 如果用户想屏蔽某型属性 需覆盖该方法
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebSettings(WebView webView) {
        // File access, content access and geolocation are off, while JavaScript, wide viewport and
        // automatic image loading are on.
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setJavaScriptEnabled(true);

        // 有网络时不使用缓存，否则优先使用缓存
        webSettings.setCacheMode(CommonUtil2.checkNetworkAndNotify(getApplicationContext())
                ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 支持混合请求https http
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http subresources on API 21 and later.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Removes these named JavaScript interfaces from the WebView so page script cannot call
        // them.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug(TAG, "keyCode = " + keyCode);

        // Back key order: handleBack first. If the web view still has history, the page's onGoBack
        // JavaScript function is called and the page handles navigation. Only with no history does
        // the default back handling run.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        if (handleBack(webView.getUrl())) {
            return true;
        }

        if (webView.canGoBack()) {
            jsInterface.callJsMethod("onGoBack", "");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 子类如果需要修改该逻辑的化 需重写该方法
     * @return if reload webView when onResume
     */
    protected boolean shouldReloadOnResume() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView == null) {
            return;
        }

        webView.onResume();

        // Reloads only after the activity was paused at least once, so the first resume after
        // onCreate does not reload the page that is still loading.
        if (wasPaused) {
            if (shouldReloadOnResume()) {
                webView.reload();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView == null) {
            return;
        }

        wasPaused = true;
        webView.onPause();
    }

    @Override
    public void onClick(View v) {
        // Same back order as onKeyDown, except that with no history the activity finishes
        // directly.
        if (v.getId() == R.id.api_title_back) {
            if (handleBack(webView.getUrl())) {
                return;
            }

            if (webView.canGoBack()) {
                jsInterface.callJsMethod("onGoBack", "");
            } else {
                finish();
            }
        }
    }

    @Override
    public void onUrlLoaded(boolean isSuccess, String data) {
        // A failed dispatch shows the error layout. A missing bridge leaves the web view empty,
        // since no token or openid is available.
        if (!isSuccess) {
            // 请求错误
            showErrorView();
            return;
        }
        if (webBridge == null) {
            return;
        }

        final Map<String, String> headers = new HashMap<>(3);
        headers.put("token", webBridge.getToken());
        headers.put("openid", webBridge.getOpenId());
        final String finalUrl = decorateUrl(data, requestType);
        // Posted to the web view's message queue so loadUrl runs on the UI thread, whatever thread
        // the callback arrived on.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(finalUrl, headers);
            }
        });
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures mark the page as failed; a broken image or script on an
            // otherwise good page is ignored.
            if (request.isForMainFrame()) {
                hasLoadError = true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Ends any swipe refresh once the page finishes, and swaps in the error layout if a
            // main-frame error was seen during the load.
            refreshLayout.setRefreshing(false);
            if (hasLoadError) {
                showErrorView();
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // An earlier pending callback is answered with null first, so that chooser request
            // ends before the new callback is stored.
            if (fileUploadCallback != null) {
                fileUploadCallback.onReceiveValue(null);
                fileUploadCallback = null;
            }
            fileUploadCallback = callback;
            // Opens the gallery picker for images with request code 100, which onActivityResult
            // matches. If no app can handle it, the callback is dropped and false tells the
            // WebView the chooser was not shown.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            try {
                startActivityForResult(intent, 100);
            } catch (ActivityNotFoundException ex) {
                Logger.error(TAG, ex.getMessage());
                fileUploadCallback = null;
                Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Logger.debug(TAG, "onConsoleMessage : " + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            Logger.debug(TAG, "onReceivedTitle 网页title : " + title + ", isError = " + hasLoadError);
            // Web titles are skipped after a load error. Titles that look like URLs, e.g. ones
            // starting with "http" or containing ".html", are not shown either. setTitleIfUnset
            // also ignores them when a fixed title exists.
            if (titleView == null || hasLoadError) {
                return;
            }
            if (!TextUtils.isEmpty(title) && !isWebUrl(title)) {
                setTitleIfUnset(titleView, title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value, e.g. 40, makes it visible again and sets
            // its progress.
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

    private boolean isWebUrl(String title) {
        return title.startsWith("https") || title.startsWith("http") || title.contains(".html");
    }

    /**
     * Without a bridge, no JavaScript interface is added and jsInterface stays null. The headers
     * given to WebViewBridge carry a JSON content type, the openid as userid and a usersubid of
     * "0". The interface is exposed to script under getJsInterfaceName(), which is "HWActivity" by
     * default.
     */
    private void initJsBridge() {
        if (webBridge == null) {
            return;
        }
        final Map<String, Object> headers = new HashMap<>(3);
        headers.put("Content-Type", "application/json");
        headers.put("userid", webBridge.getOpenId());
        headers.put("usersubid","0");
        jsInterface = new WebViewBridge(webView, headers, this);
        String name = getJsInterfaceName();
        webView.addJavascriptInterface(jsInterface, name);
    }

    /**
     * JS调用Android的接口名称，子类可重写
     * @return name
     */
    protected String getJsInterfaceName() {
        return "HWActivity";
    }

    @Override
    public String handleWebRequest(String data, int type, StringCallback callback) {
        String ret;
        switch (type) {
            case 11:
                ret = String.valueOf(AppUtil2.isAppInstalled(getApplicationContext(), data));
                break;
            case 6:
                ret = webBridge == null ? "" : webBridge.getOpenId();
                break;
            case 7:
                ret = String.valueOf(webBridge == null ? 0 : webBridge.getUserLevel());
                break;
            case 13:
                // With no stored head image key, the callback gets "" at once. Otherwise the
                // openid is returned immediately and the callback later receives the result of
                // uploadHeadImage.
                String skey = PreferenceHelper.getInstance().getString(getApplicationContext(),
                        "user_head_img_key", "");
                if (TextUtils.isEmpty(skey)) {
                    callback.onResult("");
                    ret = "";
                    break;
                }
                ret = webBridge.getOpenId();
                uploadHeadImage(callback, ret, skey);
                break;
            case 15:
                ret = LocaleUtils.getLocaleTag();
                break;
            case 14:
                ret = String.valueOf(LocaleUtils.isChineseSimplified(getContext()));
                break;
            case 12:
                ret = PreferenceHelper.getInstance().getString(getApplicationContext(),
                        "display_name", "skin");
                break;
            case 16:
                ret = String.valueOf(AppUtil2.getVersionCode(getApplicationContext()));
                break;
            default:
                ret = webBridge == null ? "" : webBridge.handleWebRequest(data, type, callback);
                break;
        }

        return ret;
    }

    /**
     * Two chained requests: the bucket name is fetched for the openid, then the download URL for
     * the stored key in that bucket. A failure at either step logs and passes "" to the callback.
     */
    private void uploadHeadImage(final StringCallback callback, String openid, final String skey) {
        final UserInfoApi userInfoApi = UserInfoApi.getInstance();
        userInfoApi.fetchBucketName(openid, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                userInfoApi.fetchNspDownloadUrl(skey, data, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        callback.onResult(data);
                    }

                    @Override
                    public void onError(int code) {
                        Logger.error(TAG, "can not get head url!");
                        callback.onResult("");
                    }
                });
            }

            @Override
            public void onError(int code) {
                Logger.error(TAG, "can not get bucket name!");
                callback.onResult("");
            }
        });
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity; the progress bar and the type
        // 14 locale check are built from it.
        return getApplicationContext();
    }

    @Override
    public void handleAndroidView(final String data, int type, StringCallback callback) {
        // Native actions by type code: 6 and 5 both open data as a URL with ACTION_VIEW, and 5
        // also reports an event and catches a missing handler. 4 opens the app market page, 13
        // closes the activity and 12 turns swipe refresh on or off.
        switch (type) {
            case 6:
                // 启动浏览器
                launchBrowser(data);
                break;
            case 5:
                openExternalUrl(data);
                break;
            case 4:
                // 跳转应用市场
                AppUtil2.openAppMarketDetail(getContext(), data);
                break;
            case 13:
                // 关闭当前页面
                finish();
                break;
            case 12:
                // parseBoolean gives true only for "true", ignoring case, so "TRUE" enables
                // refresh while "1" or null disables it.
                refreshLayout.setEnabled(Boolean.parseBoolean(data));
                break;
            default:
                Logger.info(TAG, "showAndroidView() no type match!");
                break;
        }
    }

    private void openExternalUrl(final String data) {
        FairyManager.getInstance().reportEvent(738197761, 1, "", data);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(data));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.error(TAG, ex.getMessage());
        }
    }

    private void launchBrowser(String data) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(data));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public String getStringValue(String key) {
        return PreferenceHelper.getInstance().getString(getContext(), key, "");
    }

    @Override
    public void saveStringValue(String key, String value) {
        PreferenceHelper.getInstance().putString(getContext(), key, value);
    }

    /**
     * Stores the type for decorateUrl and dispatches the URL again; the page loads when
     * onUrlLoaded is called back.
     */
    public void reloadWithType(String activityUrl, int type) {
        requestType = type;
        fairyManager.dispatch(activityUrl, this);
    }

    @Override
    public void onRefresh() {
        Logger.debug(TAG, "onRefresh() reload the web data!");
        if (webView == null) {
            return;
        }
        // Reloads only a known URL that passes isAllowedUrl. Otherwise the spinner is stopped
        // here, because no onPageFinished will arrive to stop it.
        if (webView.getUrl() != null && isAllowedUrl(webView.getUrl())) {
            webView.reload();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clearing wasPaused keeps the following onResume from reloading the page that asked for
        // the file. The parsed result, which may be null for a cancelled pick, is still passed on
        // so the page's request completes.
        if (requestCode == 100) {
            wasPaused = false;
            if (fileUploadCallback == null) {
                return;
            }
            fileUploadCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileUploadCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Loads a blank page, clears history and detaches the web view from its parent before
        // destroying it. The reference is then dropped so onResume, onPause and onRefresh see
        // null, and super.onDestroy runs last to unregister the receivers.
        if (webView != null) {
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
}
