/*
 * Shows the page named by the "url" extra in an HWWebView, or a "not loaded" layout when loading
 * is refused. onCreate finds the views and wires the back button to finish. loadPageFromIntent
 * then configures the WebView settings before handing the address to WebUtil.loadUrl, whose false
 * result swaps the web view for the fallback layout.
 */
package com.huawei.hwfairy.view.activity;

import android.annotation.SuppressLint;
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

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.WebUtil;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.dg.message.view.HWWebView;

public class MessageWebActivity extends BaseActivity {
    private TextView titleView;
    private HWWebView webView;
    private LinearLayout notLoadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_web);
        initViews();
        loadPageFromIntent();

    }

    private void initViews() {
        ((ImageView) findViewById(R.id.iv_include_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_include_title);
        webView = (HWWebView) findViewById(R.id.webView);
        notLoadLayout = (LinearLayout) findViewById(R.id.not_load);
    }

    /**
     * With no intent neither view's visibility is changed, so both keep the state set in the
     * layout file.
     */
    private void loadPageFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            // Settings are applied before the load so the first page already uses them.
            configureWebView();
            // Visibility is reset to the web view first, so only a false return from
            // WebUtil.loadUrl shows the fallback.
            webView.setVisibility(View.VISIBLE);
            notLoadLayout.setVisibility(View.GONE);
            if (!WebUtil.loadUrl(webView, url)) {
                webView.setVisibility(View.GONE);
                notLoadLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSavePassword(false);
        settings.setGeolocationEnabled(false);
        settings.setAllowContentAccess(false);// 是否可访问Content Provider的资源，默认值 true
        settings.setAllowFileAccess(false);// 是否可访问本地文件，默认值 true
        settings.setBlockNetworkImage(false);// 是否禁止网络图像
        settings.setLoadsImagesAutomatically(true);// 是否自动加载图像
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // Every link the page follows is loaded in this same view and true is returned, so
        // navigation stays inside the activity instead of passing to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // setMixedContentMode exists only from API 21. Insecure content on a secure page is
        // never loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }


}
