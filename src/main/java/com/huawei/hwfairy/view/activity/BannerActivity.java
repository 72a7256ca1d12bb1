/*
 * Shows a banner article in a WebView and lets the page talk to the app through a JavaScript
 * bridge. onCreate builds the views and configures the WebView, registering JsBridge as "hwfairy".
 * It then reads the banner id, URL, time window and title from the intent, and loads the URL once
 * CommonUtil2.checkUrl accepts it. When a non-http page finishes, the time window, join count,
 * join status and experience value are pushed into page functions. The page calls back to join or
 * submit details, and a page file chooser is served by the gallery picker through one pending
 * callback field.
 */
package com.huawei.hwfairy.view.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.fairy.history.utils.TrackConstants;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.ActivityJoinBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.cloud.UserExpValue;
import com.huawei.hwfairy.sharelib.FairyShareController;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CloudActivityManager;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ResultCallback;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.util.ViewUtil;
import com.huawei.hwfairy.view.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

public class BannerActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BannerActivity.class.getSimpleName();

    /**
     * Request code that ties the gallery pick started in onShowFileChooser to its result in
     * onActivityResult; any other request code is ignored there.
     */
    private static final int REQUEST_SELECT_FILE = 100;

    private TextView titleView;
    private WebView webView;
    /**
     * Stays empty unless the intent supplies a URL; loadArticle only passes a non-empty value to
     * checkUrl.
     */
    private String articleUrl = "";
    private String bannerId = "";
    private LinearLayout notLoadLayout;
    private JsBridge jsBridge;

    /**
     * Activity window sent to the page by setTime; each is 0 when the intent lacks the extra.
     */
    private long startTime;
    private long endTime;

    /**
     * Pending file chooser callback from the page; at most one is held, and it is cleared once
     * answered so the same callback is not answered twice.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Set in onCreate and compared in increaseReadingCount to measure how long the page was open.
     */
    private long pageOpenTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        AppUtil2.applyDefaultStatusBarColor(this);
        pageOpenTime = System.currentTimeMillis();
        // Order matters: views must be found before the WebView is configured, and the WebView and
        // bridge must be set up before loadIntentData starts the load.
        initViews();
        initWebView();
        loadIntentData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_include_title);
        webView = (WebView) findViewById(R.id.webView);
        notLoadLayout = (LinearLayout) findViewById(R.id.not_load);
        ImageView exitImg = (ImageView) findViewById(R.id.article_exit);
        ImageView shareImg = (ImageView) findViewById(R.id.article_share);
        exitImg.setOnClickListener(this);
        shareImg.setOnClickListener(this);
        titleView.setText(getString(R.string.main_activity));
    }

    /**
     * Reads the launch extras into fields, then starts the load; a missing intent leaves the
     * defaults and loads nothing. The title keeps the one set in initViews when the extra is
     * empty, and the browse event with value 1 marks the opening that onDestroy pairs with value
     * 0.
     */
    private void loadIntentData() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }
        bannerId = intent.getStringExtra("key_intent_banner_id");
        articleUrl = intent.getStringExtra("key_intent_banner_url");
        startTime = intent.getLongExtra("key_intent_banner_start_time", 0);
        endTime = intent.getLongExtra("key_intent_banner_end_time", 0);
        String title = intent.getStringExtra("key_intent_banner_title");
        loadArticle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(bannerId)) {
            BiTrackUtil.getInstance().uploadTrackData(TrackConstants.TYPE_ACTIVITY_BROWSE, 1, bannerId,
                    String.valueOf(SkinHistoryManager.getInstance().getUserSex()));
        }
        Logger.e(TAG, "articleUrl " + articleUrl);
        Logger.e(TAG, "mStartTime " + startTime);
        Logger.e(TAG, "mEndTime " + endTime);
    }

    /**
     * Shows the WebView and hides the error layout, then lets CommonUtil2.checkUrl decide: on
     * success it loads the URL handed back to the callback, on failure it swaps to the error
     * layout. An empty URL leaves a blank WebView visible.
     */
    private void loadArticle() {
        webView.setVisibility(View.VISIBLE);
        notLoadLayout.setVisibility(View.GONE);
        Logger.i(TAG, "webViewLoadUrl: " + bannerId);
        if (!TextUtils.isEmpty(articleUrl)) {
            CommonUtil2.checkUrl(articleUrl, new ResultCallback() {

                @Override
                public void onResult(boolean result, String url) {
                    if (result) {
                        webView.loadUrl(url);
                    } else {
                        webView.setVisibility(View.GONE);
                        notLoadLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSavePassword(false);
        settings.setGeolocationEnabled(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(false);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.i(TAG, "onReceivedError: load error");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.i(TAG, "onPageFinished: load finish");
                // 是否是外部连接
                if (articleUrl.startsWith("http")) {
                    return;
                }
                if (jsBridge != null) {
                    // The time window is pushed at once; the three fetches below each push their
                    // value when their response arrives, in no fixed order, and each does nothing
                    // on a non-zero status.
                    jsBridge.callSetTime(startTime, endTime);
                    CloudActivityManager.getInstance().fetchJoinActivityCount(bannerId, new ObjectResponseCallback() {

                        @Override
                        public void onResponse(int status, Object object) {
                            if (status == 0) {
                                int count = (Integer) object;
                                jsBridge.callSetCount(count);
                            }
                        }
                    });
                    CloudActivityManager.getInstance().fetchUserJoinStatus(bannerId, new ObjectResponseCallback() {

                        @Override
                        public void onResponse(int status, Object object) {
                            if (status == 0) {
                                int joinStatus = (Integer) object;
                                // Only statuses 0 and 1 map to setStatus(false) and
                                // setStatus(true); any other value leaves the page unchanged.
                                if (joinStatus == 0) {
                                    jsBridge.callSetStatus(false);
                                } else if (1 == joinStatus) {
                                    jsBridge.callSetStatus(true);
                                }
                            }
                        }
                    });
                    CloudDataManager.getInstance().queryUserValue(new ObjectResponseCallback() {

                        @Override
                        public void onResponse(int status, Object object) {
                            if (status == 0) {
                                UserExpValue userExpValue = (UserExpValue) object;
                                jsBridge.callSetExpValue(userExpValue.getXpValue());
                            }
                        }
                    });
                }
            }
        });
        // Removes interfaces with these three names before the bridge is added under "hwfairy",
        // the name page scripts use to reach JsBridge.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setWebChromeClient(new FileChooserWebChromeClient());
        jsBridge = new JsBridge();
        webView.addJavascriptInterface(jsBridge, "hwfairy");
    }

    public class JsBridge {

        /**
         * Records a join tap with extra value 0, then adds a join record with empty reason and
         * telephone and toasts whether the cloud call succeeded.
         */
        @JavascriptInterface
        public void joinActivity() {
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_EVALUATION_JOIN_BUTTON_CLICK, 0,
                    String.valueOf(SkinHistoryManager.getInstance().getUserSex()));

            ActivityJoinBean activityJoinBean = new ActivityJoinBean();
            activityJoinBean.setActivityId(bannerId);
            activityJoinBean.setJoinTimeStamp(System.currentTimeMillis());
            activityJoinBean.setReason("");
            activityJoinBean.setTelephone("");
            activityJoinBean.setUserId(SkinHistoryManager.getInstance().getCurrentUserId());
            CloudActivityManager.getInstance().addUserJoinActivity(activityJoinBean, new ObjectResponseCallback() {

                @Override
                public void onResponse(int status, Object object) {
                    if (status == 0) {
                        ToastUtil2.showShortToast(getString(R.string.apply_join_successful));
                    } else {
                        ToastUtil2.showShortToast(getString(R.string.apply_join_fail_and_try_again));
                    }
                }
            });
        }

        /**
         * Submits application details: an invalid telephone ends the activity without sending
         * anything. Otherwise the join record is updated with the shortened reason, and the
         * activity finishes only when the update succeeds, staying open for another try on
         * failure.
         */
        @JavascriptInterface
        public void joinActivity(String reason, String telephone) {
            BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_EVALUATION_SUBMIT_BUTTON_CLICK,
                    SkinHistoryManager.getInstance().getUserSex());
            Logger.i(TAG, "joinActivity: reason = " + reason + " telephone" + telephone);
            if (!isValidPhone(telephone)) {
                finish();
                return;
            }
            // The reason text is cut to at most 500 characters
            String shortReason = reason;
            if (shortReason.length() > 500) {
                // For example, a 620-character reason keeps characters 0 to 499.
                shortReason = shortReason.substring(0, 500);
            }
            ActivityJoinBean activityJoinBean = new ActivityJoinBean();
            activityJoinBean.setActivityId(bannerId);
            activityJoinBean.setJoinTimeStamp(System.currentTimeMillis());
            activityJoinBean.setReason(shortReason);
            activityJoinBean.setTelephone(telephone);
            activityJoinBean.setUserId(SkinHistoryManager.getInstance().getCurrentUserId());
            CloudActivityManager.getInstance().updateUserJoinActivity(activityJoinBean, new ObjectResponseCallback() {

                @Override
                public void onResponse(int status, Object object) {
                    if (status == 0) {
                        ToastUtil2.showShortToast(getString(R.string.apply_submit_successful));
                        finish();
                    } else {
                        ToastUtil2.showShortToast(getString(R.string.apply_submit_fail_and_try_again));
                    }
                }
            });
        }

        /**
         * Records a join tap with extra value 1, the counterpart to the 0 sent by joinActivity,
         * and shows the low experience value toast.
         */
        @JavascriptInterface
        public void showErrorToast() {
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_EVALUATION_JOIN_BUTTON_CLICK, 1,
                    String.valueOf(SkinHistoryManager.getInstance().getUserSex()));
            Logger.i(TAG, "showErrorToast: ");
            ToastUtil2.showShortToast(getString(R.string.experience_value_below_forty));
        }

        /**
         * For startTime 1000 and endTime 2000 this runs javascript:setTime(1000,2000).
         */
        void callSetTime(long startTime, long endTime) {
            String script = "javascript:setTime(" + startTime + "," + endTime + ")";
            jsBridge.callJsMethod(script);
        }

        void callSetCount(int count) {
            String script = "javascript:setCount(" + count + ")";
            jsBridge.callJsMethod(script);
        }

        /**
         * Java prints the boolean as true or false, so the page receives setStatus(true) or
         * setStatus(false).
         */
        void callSetStatus(boolean isJoined) {
            String script = "javascript:setStatus(" + isJoined + ")";
            jsBridge.callJsMethod(script);
        }

        void callSetExpValue(int expValue) {
            String script = "javascript:setExpValue(" + expValue + ")";
            jsBridge.callJsMethod(script);
        }

        /**
         * Below JELLY_BEAN_MR2 the script runs as a javascript: URL through loadUrl, which returns
         * no value; on newer versions evaluateJavascript runs it and the callback logs the result
         * string together with the script.
         */
        private void callJsMethod(final String script) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.loadUrl(script);
            } else {
                Logger.i(TAG, "callJsMethod: " + script);
                webView.evaluateJavascript(script, new ValueCallback() {

                    @Override
                    public void onReceiveValue(Object value) {
                        logValue((String) value);
                    }

                    public void logValue(String value) {
                        Logger.i(TAG, script + " callJsMethod onReceiveValue value = " + value);
                    }
                });
            }
        }
    }

    private boolean isValidPhone(String phone) {
        // Matches the whole string: 11 digits, starting with 1, with 3, 4, 5, 6, 7, 8 or 9 second.
        // "13800000000" passes; "12800000000" and the 10-digit "1380000000" fail.
        String regExp = "^1[3456789][0-9]{9}$";
        return Pattern.matches(regExp, phone);
    }

    /**
     * Exit finishes the activity. Share captures the WebView into a bitmap and writes it as JPEG
     * to temp_share_pic.jpg in the external cache, replacing any earlier file. It then hands the
     * user id and display name to the share controller and opens the share screen. A null capture
     * skips sharing, and an IOException is logged with no share screen opened.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.article_exit:
                finish();
                break;
            case R.id.article_share:
                Bitmap bitmap = ViewUtil.captureView(webView);
                if (bitmap != null) {
                    File tempSharePic = new File(FileUtils.getExternalCacheDir(), "temp_share_pic.jpg");
                    try {
                        BitmapUtil.saveBitmapAsJpeg(bitmap, tempSharePic.getCanonicalPath());
                        String userName = PreferenceHelper.getInstance().getString(this,
                                "display_name", "");
                        String userId = SkinHistoryManager.getInstance().getCurrentUserId();
                        FairyShareController.getInstance().setUserId(userId);
                        FairyShareController.getInstance().setUserName(userName);
                        FairyShareController.getInstance().gotoShareActivity("com.huawei.hwfairy",
                                "banner", "");
                    } catch (IOException e) {
                        Logger.e(TAG, e.getMessage());
                    }
                }
                break;
            default:
                Logger.log("switch", "default");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Value 0 closes the browse record opened with value 1 in loadIntentData; both need a
        // banner id.
        if (!TextUtils.isEmpty(bannerId)) {
            BiTrackUtil.getInstance().uploadTrackData(TrackConstants.TYPE_ACTIVITY_BROWSE, 0, bannerId,
                    String.valueOf(SkinHistoryManager.getInstance().getUserSex()));
            increaseReadingCount();
        }
    }

    // Counts a reading only when the page stayed open for at least three seconds
    private void increaseReadingCount() {
        // For example, a page opened 2500 ms before destroy is not counted, while one open 3000 ms
        // or longer is; the response is ignored either way.
        long pageExistTime = System.currentTimeMillis() - pageOpenTime;
        if (!TextUtils.isEmpty(bannerId) && (pageExistTime >= 3000)) {
            CloudDataManager.getInstance().increaseSubjectReadingCount(bannerId, new ObjectResponseCallback() {

                @Override
                public void onResponse(int status, Object object) {

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first and only leaves the activity when no
        // earlier page remains.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves page file inputs with the gallery image picker in place of the WebView default.
     */
    private class FileChooserWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Release a pending callback before taking the new one
            if (BannerActivity.this.filePathCallback != null) {
                // The earlier request receives a one-element URI array, so its page input is
                // answered before the field is taken over.
                Uri[] uris = { Uri.parse("") };
                BannerActivity.this.filePathCallback.onReceiveValue(uris);
                BannerActivity.this.filePathCallback = null;
            }
            BannerActivity.this.filePathCallback = filePathCallback;

            // ACTION_PICK over external image media, with the MIME type taken from the
            // intent_uri_image string, opens the gallery; its result comes back to
            // onActivityResult under REQUEST_SELECT_FILE.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            String type = getString(R.string.intent_uri_image);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, type);

            try {
                startActivityForResult(intent, REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                Logger.e(TAG, e.getMessage());
                BannerActivity.this.filePathCallback = null;
                Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                // Returning false tells the WebView the chooser was not shown, and the field was
                // cleared so onActivityResult cannot answer this callback.
                return false;
            }
            // Returning true keeps the callback pending until onActivityResult answers it.
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SELECT_FILE:
                if (filePathCallback == null) {
                    return;
                }
                // parseResult turns the result code and returned intent into the URI array the
                // page expects; clearing the field afterwards lets the next chooser start clean.
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                filePathCallback = null;
                break;
            default:
                break;
        }
    }
}
