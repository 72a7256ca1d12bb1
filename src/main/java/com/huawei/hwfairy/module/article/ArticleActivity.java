/*
 * Shows one article in an embedded web view, using the URL, image path, title and id passed in the
 * launching intent. onCreate records the start time and wires the toolbar buttons. It then reads
 * the extras, which leads into configuring the web view; the URL is loaded only after
 * CommonUtil2.checkUrl reports success, and a fallback layout is shown otherwise. When an id is
 * present, a tracking event with value 1 is sent on open and one with value 0 on destroy, and
 * onDestroy also asks the cloud to raise the reading count. The static start helper builds the
 * matching intent but puts no title extra.
 */
package com.huawei.hwfairy.module.article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.ResultCallback;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.article.CopyrightDialog;
import com.huawei.hwfairy.view.view.ArticleWebView;

public class ArticleActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "ArticleActivity";

    /**
     * Extra keys read by loadIntentData and written by start; ArticleListActivity writes the same
     * literal strings, so both places must change together.
     */
    private static final String KEY_INTENT_IMAGE_PATH = "key_intent_image_path";
    private static final String KEY_INTENT_ARTICLE_URL = "key_intent_article_url";
    private static final String KEY_INTENT_ARTICLE_TITLE = "key_intent_article_title";
    private static final String KEY_INTENT_ARTICLE_ID = "key_intent_article_id";

    private ArticleWebView webView;

    /**
     * These start empty, but getStringExtra overwrites them with null when an extra is absent; the
     * TextUtils.isEmpty checks treat null and empty the same way.
     */
    private String imagePath = "";
    private String articleUrl = "";
    private String articleId = "";

    private LinearLayout notLoadLayout;

    /**
     * Wall-clock milliseconds set in onCreate; reportReadingCount subtracts it from the time of
     * destruction to get how long the article stayed open.
     */
    private long startTime;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);

        ActivityUtil.applyWindowStyle(this);

        // Taken before the views are set up and the page loads, so the measured duration includes
        // loading time.
        startTime = System.currentTimeMillis();

        // initViews must run first because loadIntentData writes titleView and initWebView toggles
        // notLoadLayout.
        initViews();
        loadIntentData();
    }

    private void initViews(){
        ((ImageView)findViewById(R.id.iv_include_back)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.article_share)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.article_cc)).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_article_title);
        notLoadLayout = (LinearLayout) findViewById(R.id.not_load);
    }

    private void loadIntentData() {

        Intent intent = getIntent();
        // Without an intent, initWebView is never reached, so no page loads and webView stays
        // unassigned.
        if (intent == null){
            return;
        }

        this.articleId = intent.getStringExtra(KEY_INTENT_ARTICLE_ID);
        // Value 1 marks opening; onDestroy sends 0 for the same id.
        if (!TextUtils.isEmpty(articleId)) {
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_CLASSIC_PAPER_ACTION, 1, articleId);
        }

        this.articleUrl = intent.getStringExtra(KEY_INTENT_ARTICLE_URL);
        this.imagePath = intent.getStringExtra(KEY_INTENT_IMAGE_PATH);
        String title = intent.getStringExtra(KEY_INTENT_ARTICLE_TITLE);
        // Without a title extra the view keeps the text from the layout, which is always the case
        // when launched through start.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (ArticleWebView) findViewById(R.id.webView);
        // Visibility is reset so the web view shows and the fallback hides until the URL check
        // decides.
        webView.setVisibility(View.VISIBLE);
        notLoadLayout.setVisibility(View.GONE);

        WebSettings websetting = webView.getSettings();
        websetting.setJavaScriptEnabled(true);
        websetting.setUseWideViewPort(true);
        websetting.setSavePassword(false);
        websetting.setGeolocationEnabled(false);
        websetting.setAllowContentAccess(false);
        websetting.setAllowFileAccess(false);
        websetting.setBlockNetworkImage(false);
        websetting.setLoadsImagesAutomatically(true);
        // setMixedContentMode exists only from API 21, so older devices keep the default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= 21) {
            websetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Together with the wide viewport, this zooms the page out so its full width fits the
        // screen.
        websetting.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.info(TAG, "shouldOverrideUrlLoading: " + request.getUrl());
                // Returning true stops the web view from loading the URL itself, so
                // CommentCommonUtil.shouldInterceptUrl decides whether navigation continues.
                return CommentCommonUtil.shouldInterceptUrl(request.getUrl().toString());
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // These three named JavaScript interfaces are removed before any page loads, so page
        // script cannot call them.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // An empty or missing URL leaves the web view visible but blank, with the fallback layout
        // still hidden.
        if (!TextUtils.isEmpty(articleUrl)) {
            LogUtil.info(TAG, "initWebView: article url = " + articleUrl);
            // The callback gets a pass flag and the URL to load; on failure the web view is hidden
            // and the not-loaded layout is shown in its place.
            CommonUtil2.checkUrl(articleUrl, new ResultCallback() {
                @Override
                public void onResult(boolean status, String urlResult) {
                    if (status) {
                        webView.loadUrl(urlResult);
                    } else {
                        webView.setVisibility(View.GONE);
                        notLoadLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of one of the three buttons registered in initViews.
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;

            case R.id.article_share:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Shares the URL as passed in, not the one returned by checkUrl.
                intent.putExtra(Intent.EXTRA_TEXT, articleUrl);
                intent.setType("text/plain");
                // The chooser makes the user pick the receiving app instead of going straight to a
                // default.
                startActivity(Intent.createChooser(intent, "分享到"));
                break;

            case R.id.article_cc:
                showCopyrightDialog();
                break;

            default:
                break;

        }
    }

    private void showCopyrightDialog() {
        // The listener is set after show; its only action is dismissing the dialog on confirm.
        final CopyrightDialog dialog = new CopyrightDialog();
        dialog.show(getFragmentManager(), "tag_copyright_dialog");
        dialog.setDialogClickListener(new CopyrightDialog.OnDialogClickListener() {
            @Override
            public void dialogEnsure() {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Example: destroyed 2500 ms after onCreate gives delta 2500, under 3000, so nothing is sent;
     * after 4000 ms the count is reported.
     */
    private void reportReadingCount(){
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - startTime;
        // Skip unknown articles and reads shorter than three seconds
        if (TextUtils.isEmpty(articleId) || delta < 3000) {
            return;
        }
        // The callback ignores the result code, so a failed increment is neither retried nor
        // logged.
        CloudDataManager.getInstance().increaseReadingCount(articleId, new ObjectResponseCallback() {
            @Override
            public void onResponse(int resultCode, Object extra) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The close event and reading count run after super.onDestroy; both depend only on fields
        // set earlier, not on views.
        super.onDestroy();
        if (!TextUtils.isEmpty(articleId)){
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_CLASSIC_PAPER_ACTION, 0, articleId);
        }

        reportReadingCount();
    }

    /**
     * Returns silently when ActivityUtil.canStartActivity refuses. Unlike the list screen, it
     * needs no caller-side check.
     */
    public static void start(@NonNull Context context, String articleUrl, String imagePath, String articleId) {
        if (!ActivityUtil.canStartActivity(context)) {
            return;
        }

        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra(KEY_INTENT_ARTICLE_URL, articleUrl);
        intent.putExtra(KEY_INTENT_IMAGE_PATH, imagePath);
        intent.putExtra(KEY_INTENT_ARTICLE_ID, articleId);
        context.startActivity(intent);
    }
}
