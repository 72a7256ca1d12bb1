/*
 * Shows a statement page in a WebView, chosen by the string extra key_intent_data, which is also
 * shown as the title. resolveUrl maps that string to a page when it equals one of three string
 * resources, adding a country and language query for the two remote pages; any other string is
 * used unchanged. CommonUtil2.checkUrl then reports through a callback whether to load the page or
 * show the error view.
 */
package com.huawei.hwfairy.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.LocaleUtils;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ResultCallback;
import com.huawei.hwfairy.view.base.BaseActivity;

/**
 * 用于开源声明及用户隐私声明页面的显示
 *
 */

public class WebViewActivity extends BaseActivity {
    private TextView titleText; // 声明页面的Title
    private LinearLayout errorView; // 服务器网页加载失败显示
    /**
     * onCreate overwrites this with the extra. The default remains only when getIntent returns
     * null, and in that case onCreate returns before binding any views.
     */
    private String pageUrl = "file:///android_asset/html/open_source.html";  // 本地网页地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);
        AppUtil2.applyDefaultStatusBarColor(this);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        pageUrl = intent.getStringExtra("key_intent_data");
        bindViews();
        loadWebPage();
    }

    /**
     * View binding
     */
    private void bindViews() {
        ImageView backView = (ImageView) findViewById(R.id.iv_include_back);
        errorView = (LinearLayout) findViewById(R.id.not_load);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });
        titleText = (TextView) findViewById(R.id.tv_include_title);
        // The title shows the raw extra, the same string that resolveUrl compares against string
        // resources.
        titleText.setText(pageUrl);
    }

    /**
     * view loading
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage() {
        final WebView webView = (WebView) findViewById(R.id.web_view);
        // The following security measures have been taken to avoid webview vulnerability
        WebSettings webSettings = webView.getSettings();
        // Enable JavaScript
        webSettings.setJavaScriptEnabled(true);
        // Disable geolocation API
        webSettings.setGeolocationEnabled(false);
        // Disabling access to content providers
        webSettings.setAllowContentAccess(false);
        // Disable access to files
        webSettings.setAllowFileAccess(false);
        // The page is shown and the error view hidden before the check, so a failing check swaps
        // the two.
        webView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

        CommonUtil2.checkUrl(resolveUrl(pageUrl), new ResultCallback() {
            @Override
            public void onResult(boolean result, String str) {
                if (result) {
                    webView.loadUrl(str);
                } else {
                    webView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Setting a plain WebViewClient makes link navigation stay inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // Remove interface of system.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    /**
     * Parse url and enables the postfix string.
     *
     * @param url string
     * @return url string
     */
    private String resolveUrl(@NonNull final String url) {
        String urlStr = url;
        String fullLocaleName = LocaleUtils.getFullLocaleName();
        String language = LocaleUtils.getLanguageFromXml(getApplicationContext(), fullLocaleName);
        // The country is taken from the last two characters of the language string. For example,
        // en-GB gives ?country=GB&language=en-GB.
        String countryParam = "?country=" + language.substring(language.length() - 2) + "&language=" + language;
        if (getString(R.string.statement_1).equals(urlStr)) {
            // URL for user agreement
            urlStr = "https://service.example/minisite/cloudservice/terms.htm" + countryParam;
        } else if (getString(R.string.statement_3).equals(urlStr)) {
            // URL for privacy statement
            urlStr = "https://service.example/minisite/cloudservice/privacy-statement.htm" + countryParam;
        } else if (getString(R.string.setting_open).equals(urlStr)) {
            // URL for open source statement
            urlStr = "file:///android_asset/html/open_source.html";
        }
        // Strings matching none of the three resources are returned unchanged and then checked as
        // they are.
        return urlStr;
    }
}
