/*
 * Shows a forum page in a WebView with restricted settings. The page loads only if
 * CommonUtil2.checkUrl reports success; otherwise a fallback layout is shown. Each finished page
 * sets or clears FLAG_SECURE depending on whether its URL looks like a login or register page.
 * File-upload requests from the page go through a gallery pick: ForumWebChromeClient stores the
 * page's callback in fileCallback and starts the picker, and onActivityResult delivers the result
 * and clears the callback. Back steps through web history first, and share sends the current URL
 * as plain text.
 */
package com.huawei.hwfairy.view.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.fairy.history.utils.TrackConstants;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.ResultCallback;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.view.HWWebView;

public class ForumActivity extends BaseActivity implements View.OnClickListener {
    private HWWebView webView;
    private ProgressBar progressBar;
    /**
     * Holds the page's pending file-chooser callback, at most one at a time, and is set to null
     * once answered.
     */
    public ValueCallback<Uri[]> fileCallback;
    private LinearLayout notLoadLayout;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forum);
        ActivityUtil.initWindowStyle(this);
        ((TextView) this.findViewById(R.id.tv_include_title)).setText(this.getString(R.string.my_topic));
        ((ImageView) this.findViewById(R.id.article_exit)).setOnClickListener(this);
        notLoadLayout = (LinearLayout) this.findViewById(R.id.not_load);
        ((ImageView) this.findViewById(R.id.article_share)).setOnClickListener(this);
        initWebView();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Records a forum-open event once per creation.
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_FORUM_CLICK, 0);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView() {
        webView = (HWWebView) this.findViewById(R.id.webView);
        // Starts with the WebView shown and the fallback hidden; the checkUrl callback may swap
        // them.
        webView.setVisibility(View.VISIBLE);
        notLoadLayout.setVisibility(View.GONE);
        WebSettings webSettings = this.webView.getSettings();
        //禁用地理位置
        webSettings.setGeolocationEnabled(false);
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        //禁用保存密码
        webSettings.setSavePassword(false);
        webSettings.setGeolocationEnabled(false);
        //禁用应用访问内容提供
        webSettings.setAllowContentAccess(false);
        //禁用应用访问文件
        webSettings.setAllowFileAccess(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks plain HTTP content on secure pages. The method exists only from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                updateSecureFlag(url);
            }
        });
        // Removes these named JavaScript bridges so page scripts cannot call them.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setWebChromeClient(new ForumWebChromeClient());
        // When the check succeeds, the WebView loads the URL returned in data, not the literal
        // passed in.
        CommonUtil2.checkUrl("https://club.forum.example/forum-3792-1.html", new ResultCallback() {
            @Override
            public void onResult(boolean success, String data) {
                if (success) {
                    webView.loadUrl(data);
                } else {
                    webView.setVisibility(View.GONE);
                    notLoadLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * URLs containing loginAuth or register set FLAG_SECURE, which blocks screenshots. Any other
     * URL clears the flag. An empty URL leaves the flag as it was.
     */
    private void updateSecureFlag(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (str.contains("loginAuth") || str.contains("register")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.article_exit:
                finish();
                break;
            case R.id.article_share:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Shares the URL currently shown, which may differ from the start page after
                // navigation.
                intent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "分享到"));
                break;
            default:
                break;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history before leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 pairs with onShowFileChooser. On a cancel, parseResult yields null,
        // which still answers and clears the callback.
        if (requestCode == 100) {
            if (fileCallback == null) {
                return;
            }
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }

    private class ForumWebChromeClient extends WebChromeClient {
        private ForumWebChromeClient() {
        }

        //更新当前forum网页的加载进度
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // Hides the bar at 100 and shows it with the value otherwise, so a new load makes it
            // visible again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Answers any earlier callback still pending before storing the new one, so no
            // previous request is left waiting.
            if (fileCallback != null) {
                fileCallback.onReceiveValue(new Uri[]{Uri.parse("")});
                fileCallback = null;
            }
            fileCallback = valueCallback;
            Intent intent = new Intent("android.intent.action.PICK", null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            try {
                // Returning true tells the WebView that valueCallback will be answered later,
                // through onActivityResult.
                startActivityForResult(intent, 100);
                return true;
            } catch (ActivityNotFoundException e) {
                // If no picker exists, the callback is dropped and false is returned, so the
                // WebView treats the chooser as not shown.
                fileCallback = null;
                LogUtil.d("BaseActivity", e.getMessage());
                Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }
        }
    }
}
