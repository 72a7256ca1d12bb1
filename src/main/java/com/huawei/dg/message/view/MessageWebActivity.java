/*
 * Shows a message's web page in a WebView. The address comes from the launch intent's "url" extra,
 * but it is not loaded directly: the screen registers a callback with MessageUtil and then hands
 * it the URL. The callback either loads the URL it is given or swaps the WebView for the
 * not-loaded view. onDestroy clears the callback so MessageUtil no longer holds this activity's
 * views.
 */
package com.huawei.dg.message.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dg.message.ILoadUrlCallBack;
import com.huawei.dg.message.MessageUtil;
import com.huawei.dg.message.R;
import com.huawei.dg.message.util.MessageDateContent;

/**
 * 消息webview
 */
public class MessageWebActivity extends Activity {
    /**
     * 标题
     */
    private TextView title;

    /**
     * webview
     */
    private HWWebView webView;

    /**
     * 未加载
     */
    private LinearLayout notLoad;

    /**
     * onCreate()
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_web);
        MessageDateContent.setStatusBarDark(this);
        initView();
        initDate();
    }

    /**
     * 初始化view
     */
    private void initView() {
        ImageView back = findViewById(R.id.iv_include_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = findViewById(R.id.tv_include_title);
        webView = findViewById(R.id.webView);
        notLoad = findViewById(R.id.not_load);

    }

    /**
     * init data
     */
    private void initDate() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // This may be null if the extra is missing; it is passed on to MessageUtil unchanged.
        String url = intent.getStringExtra("url");
        initWebView();
        webView.setVisibility(View.VISIBLE);
        notLoad.setVisibility(View.GONE);
        // The callback is registered before setUrl so it is already in place if MessageUtil
        // answers during that call. Its url parameter shadows the extra, so the page loaded is
        // whichever address MessageUtil reports.
        MessageUtil.getInstance().setLoadUrlCallBack(new ILoadUrlCallBack() {
            @Override
            public void isLoadUrl(boolean isLoadUrl, String url) {
                if (isLoadUrl) {
                    webView.loadUrl(url);
                } else {
                    webView.setVisibility(View.GONE);
                    notLoad.setVisibility(View.VISIBLE);
                }
            }
        });

        MessageUtil.getInstance().setUrl(url);

    }

    /**
     * 设置webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        //设置webview可以使用javascript
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled while password saving, geolocation, and content and file access
        // are switched off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);
        webSettings.setGeolocationEnabled(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 点击页面中内连接时触发此方法
             * @param view
             * @param url
             * @return
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links tapped inside the page open in this same WebView, and returning true tells
                // the WebView the app has handled the URL itself.
                view.loadUrl(url);
                return true;
            }
        });

    }

    /**
     * onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Clearing the callback before super.onDestroy stops MessageUtil from driving views that
        // are being torn down.
        MessageUtil.getInstance().setLoadUrlCallBack(null);
        super.onDestroy();
    }


}
