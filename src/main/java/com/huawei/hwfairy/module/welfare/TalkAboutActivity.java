/*
 * Shows one web page, named by the intent extra "key_of_url", in a WebView under a title bar with
 * exit and share buttons. Before super.onCreate it adds a private window flag by reflection. It
 * then sets up the WebView, which loads a page only after CommonUtil2.checkUrl reports success;
 * otherwise it shows a fallback view. When a page finishes loading, FLAG_SECURE is turned on or
 * off based on the URL, and two forum pages get a script. The chrome client drives the progress
 * bar and sends file-chooser requests to an image picker, whose result returns through
 * onActivityResult (request code 100) and the shared filePathCallback field.
 */
package com.huawei.hwfairy.module.welfare;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ResultCallback;
import com.huawei.hwfairy.view.base.BaseActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TalkAboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Raw value of the "key_of_url" extra; null if the extra is absent. It is loaded only through
     * checkUrl's result, never directly.
     */
    private String url;
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout notLoadView;
    /**
     * String resource passed to loadUrl after either of the two forum pages finishes loading.
     */
    private String datelineScript;

    /**
     * WebView callback for the file chooser now open, or null; at most one is held, and it is
     * cleared once answered.
     */
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hideNonSystemOverlayWindows();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_about);
        Intent intent = getIntent();
        url = intent.getStringExtra("key_of_url");
        AppUtil2.isNetworkAvailable(this);
        TextView mTitleTextView = findViewById(R.id.tv_include_title);
        mTitleTextView.setText(getString(R.string.my_topic));
        ImageView mExit = findViewById(R.id.article_exit);
        mExit.setOnClickListener(this);
        notLoadView = findViewById(R.id.not_load);
        ImageView mShare = findViewById(R.id.article_share);
        mShare.setOnClickListener(this);
        // notLoadView must already be assigned here, because initWebView toggles its visibility.
        initWebView();
        progressBar = findViewById(R.id.progressBar);
        BiTrackUtil.getInstance().trackEvent( 234881026, 0 );
        datelineScript = getString(R.string.android_js_dateline);
    }

    /**
     * The permission check only chooses a log message; the private flag is tried in both cases.
     * Every reflection failure is logged and swallowed, so the activity still opens without the
     * flag.
     */
    private void hideNonSystemOverlayWindows() {
        //在 super.onCreate 之前调用
        int hasPermission = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.HIDE_NON_SYSTEM_OVERLAY_WINDOWS");
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            Logger.d("TalkAboutActivity", "No Permission!!!!");
        } else {
            Logger.d("TalkAboutActivity", "Have Permission~~~~");
        }
        try {
            Window window = this.getWindow();
            Class winType = Class.forName("android.view.Window");
            // Looks up a non-public Window method, so setAccessible is needed before invoke.
            Method method = winType.getDeclaredMethod("addPrivateFlags", int.class);
            method.setAccessible(true);
            //通过反射给窗口添加私有标志
            method.invoke(window,0x00080000);
        } catch (ClassNotFoundException e) {
            Logger.d("TalkAboutActivity", "ClassNotFoundException:" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.d("TalkAboutActivity", "NoSuchMethodException:" + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.d("TalkAboutActivity", "IllegalAccessException:" + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.d("TalkAboutActivity", "InvocationTargetException:" + e.getMessage());
        }
    }

    /**
     * The WebView is shown and the fallback hidden up front, so a failed checkUrl can swap them
     * back.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);
        notLoadView.setVisibility(View.GONE);
        WebSettings settings = webView.getSettings();
        settings.setGeolocationEnabled(false);
        settings.setJavaScriptEnabled(true);
        //设置网页自适应屏幕大小
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(false);
        settings.setBlockNetworkImage(false);
        //设置自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //设置网页自适应屏幕
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                updateSecureFlag(url);
                if ("https://bbs.example/forum-3792-8446-1.html".equals(url)
                        || "https://bbs.example/forum-3792-8444-1.html".equals(url)) {
                    webView.loadUrl(datelineScript);
                }
            }

        });
        // JavaScript is enabled above, so these named interfaces are removed to keep page scripts
        // from calling objects registered under these names.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setWebChromeClient(new FileChooserChromeClient());
        // On success the page loaded is checkUrl's result string, which may differ from url. On
        // failure the WebView is hidden and the fallback view shown.
        CommonUtil2.checkUrl(url, new ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    webView.loadUrl(result);
                } else {
                    webView.setVisibility(View.GONE);
                    notLoadView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Plain substring match: any URL containing "loginAuth" or "register" anywhere gets
     * FLAG_SECURE, which blocks screenshots of the window, and every other URL clears it. A null
     * or empty URL leaves the flag as it was.
     */
    private void updateSecureFlag(String url) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains("loginAuth") || url.contains("register")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.article_exit:
                finish();
                break;
            case R.id.article_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the URL currently shown, which may differ from the one first opened after
                // in-page navigation, and is null if no page has loaded yet.
                sendIntent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_to_str)));
                break;
            default:
                Logger.i("default", "default");
        }
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Back first steps back through the WebView's history; the default handling, which closes
        // the activity, runs only when no history is left.
        if (keyCoder == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();//返回上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCoder, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Code 100 matches the request made in onShowFileChooser. parseResult gives null when the
        // picker was cancelled. Clearing the field afterwards ensures the callback is answered
        // only once.
        if(requestCode == 100) {
            if(filePathCallback == null) {
                return;
            }
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
    /**
     * Reports load progress to the shared progress bar and routes file-chooser requests to the
     * system image picker.
     */
    private class FileChooserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView,  newProgress);
            // At 100 the bar is hidden; any lower value shows it with that progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // A callback still pending from an earlier chooser is answered with a one-element
            // array before being replaced, so each callback receives a value.
            if(TalkAboutActivity.this.filePathCallback != null) {
                Uri[] cancleResult = {Uri.parse("")};
                TalkAboutActivity.this.filePathCallback.onReceiveValue(cancleResult);
                TalkAboutActivity.this.filePathCallback = null;
            }
            TalkAboutActivity.this.filePathCallback = filePathCallback;

            // ACTION_PICK over external images, with the MIME type taken from a string resource.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            String type = getString(R.string.intent_uri_image);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, type);

            try {
                TalkAboutActivity.this.startActivityForResult(intent, 100);
            } catch (ActivityNotFoundException e) {
                TalkAboutActivity.this.filePathCallback = null;
                Logger.d("TalkAboutActivity", e.getMessage());
                Toast.makeText(TalkAboutActivity.this.getBaseContext(),"Cannot Open File Chooser",Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }
    }

}
