/*
 * Shows a score result page for one of two campaigns in a WebView loaded from app assets, chosen
 * by the integer extra key_activity_type: 16 for the mid-autumn skin-age test and 32 for the
 * national day report. onCreate runs initView before initData because initView reads mType and
 * initData branches on it. initData fills the fields that onPageFinished later sends into the page
 * through evaluateJavascript. The page calls back through this activity, exposed to its scripts as
 * hwfairy, to close, retake the test or open the campaign banner. A share button renders an
 * off-screen layout to a JPEG in the external cache and opens a preview of it.
 */
package com.huawei.hwfairy.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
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

import com.huawei.hwfairy.R;
import com.huawei.fairy.history.utils.ImageUtil;
import com.huawei.feedbacklibrary.utils.DisplayUtil;
import com.huawei.hwfairy.periodreport.util.BITrackUtil;
import com.huawei.hwfairy.sharelib.PreviewActivity;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.ToastUtil;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.dialog.MyDialogFragment;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the dialog callbacks so that the result dialog opened from initData can be dismissed
 * and released here, and the activity itself serves as the JavaScript bridge object.
 */
public class MidAutumnActivity extends BaseActivity implements View.OnClickListener,
        MyDialogFragment.OnDialogClick {

    private static final String TAG = "BaseActivity";
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private String mUserName;
    /**
     * Skin age shown on the page and in the share image; for type 16 initData or showResultDialog
     * may replace it with a best age from the result list.
     */
    private int mScore;
    private String mDes;
    private String mResultStr;//used to judge is breaking the record or not
    /**
     * Only 16 and 32 are handled; any other value sets no title, passes an empty string to loadUrl
     * and sends no data to the page.
     */
    private int mType;
    private String mActivityId;
    private long mStartTime;
    private long mEndTime;
    private String mActivityUrl;
    private ImageView mResultShare;
    /**
     * Scaled QR image that is kept across share taps; if neither build key matches, the value from
     * the previous tap is used again.
     */
    private Bitmap apkUrlBitmap;
    /**
     * Capture time of the current test, compared against each entry's time_stamp so that this test
     * can be left out of the earlier best.
     */
    private long photoTime;

    //below is the result data when chinese national day
    private int mRedScore;
    private int mSpotScore;
    private int mRedScoreLast = 0;
    private int mSpotScoreLast = 0;
    /**
     * Non-null only while the result dialog is held; the lifecycle methods below forward to it,
     * and confirming clears it.
     */
    private MyDialogFragment dialogFragment;

    private boolean isError = false;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Stays visible until onPageFinished hides it; a failed load shows it again.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(View.GONE);
            // Data is sent only once loading finishes, so that the page's scripts have run before
            // their functions are called.
            if (mType == 16) {
                callHtmlSetData(mUserName, mScore, mResultStr);
            } else if (mType == 32) {
                // Builds one report object; a failed put is only logged, and the partly filled
                // object is still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("nickname", mUserName);
                    jsonObject.put("score", mScore);
                    jsonObject.put("praise", mDes);
                    jsonObject.put("red_score", mRedScore);
                    jsonObject.put("red_last", mRedScoreLast);
                    jsonObject.put("spot_score", mSpotScore);
                    jsonObject.put("spot_last", mSpotScoreLast);
                } catch (JSONException e) {
                    Log.e(TAG, "onPageFinished: jsonException");
                }
                // pass the report as an escaped JS string literal
                final String method = "javascript:setResultReport(" + JSONObject.quote(jsonObject.toString()) + ")";
                callJSMethod(method);
            }
            isError = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            LogUtil.i(TAG, "shouldOverrideUrlLoading: ");
            // Returning the default false lets the WebView load every link itself.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtil.i(TAG, "onReceivedError: load html page failed");
            isError = true;
            // After a failed load the bar stays visible until a later load finishes.
            mProgressBar.setVisibility(View.VISIBLE);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows the page's alert as a native non-cancelable dialog and confirms the JsResult
            // at once, so the script continues without waiting for the button; returning true
            // stops the WebView from showing its own alert.
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
            localBuilder.setMessage(message).setPositiveButton("确定", null);
            localBuilder.setCancelable(false);
            localBuilder.create().show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i(TAG, "onReceivedTitle: title = " + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.i(TAG, "onProgressChanged: newProgress = " + newProgress);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mid_autumn);

        ActivityUtil.setupStatusBar(this);
        // initView has to run before initData and initWebViewData, which both branch on the mType
        // it reads.
        initView();
        initData();
        initWebViewData();
        // Logs a start event with flag 1 here; onDestroy logs the matching event with flag 0,
        // labelled by campaign.
        if (mType == 16) {
            BITrackUtil.getInstance().setEvent(33619968, 1, mActivityId, "中秋");
        } else if (mType == 32) {
            BITrackUtil.getInstance().setEvent(33619968, 1, mActivityId, "国庆");
        }
    }

    private void initView() {
        mType = getIntent().getIntExtra("key_activity_type", 0);
        ImageView mBack = (ImageView) findViewById(R.id.iv_include_back);
        TextView mTitle = (TextView) findViewById(R.id.tv_include_title);
        mWebView = (WebView) findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mResultShare = (ImageView) findViewById(R.id.result_share);
        if (mType == 16) {
            mTitle.setText(getString(R.string.mid_autumn_activity));
        } else if (mType == 32) {
            // The share button stays visible for every type except 32.
            mResultShare.setVisibility(View.GONE);
            mTitle.setText("我的成绩");
        }
        mBack.setOnClickListener(this);
        mResultShare.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mUserName = intent.getStringExtra("user_name");
            mScore = intent.getIntExtra("score", 0);
            mDes = intent.getStringExtra("des");
            if (mType == 16) {
                mResultStr = intent.getStringExtra("result_str");
                Log.i(TAG, "initData: mResultStr = " + mResultStr);
                mActivityId = intent.getStringExtra("activity_id");
                mStartTime = intent.getLongExtra("key_intent_banner_start_time", 0L);
                mEndTime = intent.getLongExtra("key_intent_banner_end_time", 0L);
                mActivityUrl = intent.getStringExtra("key_intent_banner_url");
                photoTime = intent.getLongExtra("key_take_photo_time", 0L);
                boolean showDialog = intent.getBooleanExtra("showDialog", false);
                // With showDialog set, the current test is left out of the minimum so it can be
                // compared against it; without it, the minimum includes this test.
                int minSkinAge = getMinSkinAge(mResultStr, photoTime, showDialog);
                if (showDialog) {
                    showResultDialog(minSkinAge);
                } else {
                    // Example: earlier ages 30 and 27 plus this test at 25 give 25, so the page
                    // shows the best age on record.
                    mScore = minSkinAge;
                }
            } else if (mType == 32) {
                mRedScore = intent.getIntExtra("red_score", 0);
                mSpotScore = intent.getIntExtra("spot_score", 0);
                mRedScoreLast = intent.getIntExtra("red_score_last", 0);
                mSpotScoreLast = intent.getIntExtra("spot_score_last", 0);
            }
        }
    }

    /**
     * Chooses record or non-record text and shows a non-cancelable one-button dialog. Example:
     * earlier best 27 and this test at 25 gives a new record; a test at 28 fails and mScore
     * becomes 27.
     */
    private void showResultDialog(int minSkinAge) {
        String title;
        String des;
        // A lower skin age is better, so beating the record means being strictly below the earlier
        // best. When there are no earlier entries, minSkinAge is 0, and this test counts as the record.
        if (minSkinAge == 0 || mScore < minSkinAge) {
            title = "恭喜成绩刷新啦";
            des = "点赞~本次测肤肤龄" + mScore + "岁，已超越你的肤龄记录啦！";
        } else {
            title = "未超越";
            des = "本次测肤肤龄" + mScore + "岁，没有超越你的最高成绩，加油哦！";
            // From here on the page and the share image show the earlier best, not this test's
            // age.
            mScore = minSkinAge;
        }
        dialogFragment = MyDialogFragment.newInstance(title, des, null, null, "我知道了");
        dialogFragment.setOnDialogClickListen(this);
        dialogFragment.show(getFragmentManager(), "myDialogFragment");
        dialogFragment.setCancelable(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewData() {
        String url = "";
        if (mType == 16) {
            url = "file:///android_asset/webapp/resources/views/activity/mid_autumn_activity_result.html";
        } else if (mType == 32) {
            url = "file:///android_asset/webapp/resources/views/activity/national_day_activity_result.html";
        }
        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript has to be on for the evaluateJavascript calls to run and for page scripts to
        // reach the hwfairy bridge.
        webSettings.setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // Exposes this activity's @JavascriptInterface methods to page scripts as hwfairy; those
        // methods run on a WebView thread, not the UI thread.
        mWebView.addJavascriptInterface(this, "hwfairy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown: is have last page = " + mWebView.canGoBack());
        boolean onkeyDown = true;
        // Back steps through the page history first; the activity handles the key only when there
        // is no earlier page, or for any other key.
        if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            mWebView.goBack();   //goBack()表示返回WebView的上一页面
        } else {
            onkeyDown = super.onKeyDown(keyCode, event);
        }
        return onkeyDown;
    }

    /**
     * Example: name Li "X", age 25 and content {"a":1} become setActivityResult("Li
     * \"X\"",25,"{\"a\":1}"). String.valueOf turns a null into the text null before quoting, and
     * age goes in as a bare number.
     */
    private void callHtmlSetData(String name, int age, String content) {
        Log.i(TAG, "callHtmlSetData: str = " + content);
        // arguments are passed as escaped JS string literals
        final String method = "javascript:setActivityResult(" + JSONObject.quote(String.valueOf(name)) + "," + age + ","
                + JSONObject.quote(String.valueOf(content)) + ")";
        callJSMethod(method);
    }

    /**
     * Runs the script asynchronously and only logs the value it returns; evaluateJavascript must
     * be called on the UI thread, as it is from onPageFinished.
     */
    private void callJSMethod(final String method) {
        mWebView.evaluateJavascript(method, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                LogUtil.i(TAG, method + " callJSMethod onReceiveValue value = " + s);
            }
        });
    }

    @JavascriptInterface
    public void activityFinish(int cmd) {
        finish();
    }

    @JavascriptInterface
    public void challengeAgain() {
        Log.i(TAG, "challengeAgain: ");
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("key_activity_type", 16);
        intent.putExtra("activity_id", mActivityId);
        intent.putExtra("key_intent_banner_start_time", mStartTime);
        intent.putExtra("key_intent_banner_end_time", mEndTime);
        intent.putExtra("key_intent_banner_url", mActivityUrl);
        startActivity(intent);
        ActivityUtil.addActivity(this);
    }

    @JavascriptInterface
    public void gotoDetails() {
        Log.i(TAG, "gotoDetails:  mActivityUrl " + mActivityUrl);
        Intent bannerIntent = new Intent(this, BannerActivity.class);
        bannerIntent.putExtra("key_intent_banner_url", mActivityUrl);
        bannerIntent.putExtra("key_intent_banner_image_path", "");
        bannerIntent.putExtra("key_intent_banner_id", mActivityId);
        bannerIntent.putExtra("key_intent_banner_start_time", mStartTime);
        bannerIntent.putExtra("key_intent_banner_end_time", mEndTime);
        startActivity(bannerIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.result_share:
                showShareView();
                break;
            default:
                break;
        }
    }

    private void showShareView() {
        // Picks the QR image by the build key string; for any other value apkUrlBitmap keeps what
        // it already held, which is null on the first tap.
        if (CommonUtil2.getAppContext().getResources().getString(R.string.key).equals("beta")) {
            apkUrlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_download_url);
        } else if (CommonUtil2.getAppContext().getResources().getString(R.string.key).equals("gamma")) {
            apkUrlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_download_url_gamma);
        }
        // The target size is 75 dp converted to pixels for the current screen density.
        apkUrlBitmap = ImageUtil.getInstance().getNewBitmap(apkUrlBitmap, DisplayUtil.dip2px(this, 75.0F));
        if (apkUrlBitmap != null) {
            // The preview opens only if the image was written; the file_name extra must match the
            // name that getShareView saves under.
            if (getShareView()) {
                Intent intent = new Intent(this, PreviewActivity.class);
                intent.putExtra("report_type", "mid_activity_result");
                intent.putExtra("file_name", "result_mid_activity.jpg");
                startActivity(intent);
            }
        } else {
            Log.i(TAG, "showShareView: get apk download img failed");
            ToastUtil.showToast("获取apk下载二维码失败");
        }
    }

    private boolean getShareView() {
        // The layout is inflated into a LinearLayout that is never attached, so it is only drawn
        // into a bitmap and never shown on screen.
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = new LinearLayout(this);
        if (mInflater != null) {
            mInflater.inflate(R.layout.layout_mid_result_share, view, true);
        }
        TextView nameAndAge = (TextView) view.findViewById(R.id.name_and_age);
        TextView userDes = (TextView) view.findViewById(R.id.user_age_description);
        ImageView mApkUrl = (ImageView) view.findViewById(R.id.share_apk_url);
        mApkUrl.setImageBitmap(apkUrlBitmap);
        // Example: user Amy with score 25 gives 恭喜Amy肤龄25岁.
        String nameAndAgeText = "恭喜" + mUserName + "肤龄" + mScore + "岁";
        nameAndAge.setText(nameAndAgeText);
        userDes.setText(mDes);
        Bitmap shareBitmap = getBitmap(view);

        // Saved under a fixed name in the external cache directory, so each share overwrites the
        // image from the previous one.
        File shareFile = new File(getExternalCacheDir(), "result_mid_activity.jpg");
        return ImageUtil.saveBitmapToFile(shareBitmap, shareFile.getAbsolutePath());
    }

    private Bitmap getBitmap(View view) {
        // A view that was never attached has zero size until it is measured and laid out by hand;
        // UNSPECIFIED lets it take its natural size, and a zero width or height would make
        // createBitmap throw.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // ARGB_8888 uses four bytes per pixel, so a 720 by 1280 image needs about 3.7 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Returns the lowest skin_age in userActivityDetailList and treats 0 as no value yet, so a
     * result of 0 means no entry was counted. With isBreaking set, an entry whose time_stamp
     * equals photoTime is skipped. Example: entries aged 30, 27 and 25, with the 25 taken at
     * photoTime, give 27 with isBreaking and 25 without. On a parse error the error is logged and
     * the minimum found so far is returned.
     */
    private int getMinSkinAge(String result, long photoTime, boolean isBreaking) {
        int minAge = 0;
        try {
            JSONObject activityObject = new JSONObject(result);
            JSONArray activityDetailList = activityObject.getJSONArray("userActivityDetailList");
            for (int i = 0; i < activityDetailList.length(); i++) {
                JSONObject jsonObject = activityDetailList.getJSONObject(i);
                long time = jsonObject.getLong("time_stamp");
                if (!isBreaking || photoTime != time) {
                    int skinAge = jsonObject.getInt("skin_age");
                    if (minAge == 0) {
                        minAge = skinAge;
                    } else if (minAge > skinAge) {
                        minAge = skinAge;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getMaxRanking() Exception e: " + e.toString());
        }
        return minAge;
    }

    @Override
    public void onCancelTextViewClick() {

    }

    @Override
    public void onConfirmTextViewClick() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passes the activity's start and stop on to the dialog fragment while one is held.
        if (dialogFragment != null) {
            dialogFragment.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dialogFragment != null) {
            dialogFragment.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // By now an open dialog has been destroyed with the activity's fragments and is no longer
        // added, so only one still added is dismissed.
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.dismissAllowingStateLoss();
            dialogFragment.onDestroy();
            dialogFragment = null;
        }
        // Logs the end event with flag 0 that matches the start event logged in onCreate.
        if (mType == 16) {
            BITrackUtil.getInstance().setEvent(33619968, 0, mActivityId, "中秋");
        } else if (mType == 32) {
            BITrackUtil.getInstance().setEvent(33619968, 0, mActivityId, "国庆");
        }
    }
}
