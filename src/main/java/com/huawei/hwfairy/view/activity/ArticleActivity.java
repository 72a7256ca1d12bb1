package com.huawei.hwfairy.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.callback.ResultCallback;
import com.huawei.hwfairy.model.repository.MessageRepository;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.util.ImageLoader;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.util.WebUtil;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.article.CopyrightDialog;
import com.huawei.hwfairy.view.view.ArticleWebView;
import com.huawei.hwfairy.view.view.HWWebView;

/**
 * article activity
 */
public class ArticleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These start as empty strings, but getStringExtra replaces them with null when an extra is
     * absent. Every later check uses TextUtils.isEmpty, which treats null and empty the same.
     */
    private String imagePath = "";
    private String articleUrl = "";
    private String articleId = "";
    private ImageView articleImage;
    private ArticleWebView webView;
    private TextView titleView;
    /**
     * Holds the wall-clock time taken in onCreate. reportReading subtracts it, so the reading time
     * also counts any time the screen spent paused.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        ActivityUtil.initActivity(this);
        startTime = System.currentTimeMillis();
        initViews();
        // Must run after initViews, because loadIntentData uses articleImage and titleView, which
        // stay null until they are bound.
        loadIntentData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        ImageView backView = (ImageView) findViewById(R.id.iv_include_back);
        backView.setOnClickListener(this);

        articleImage = (ImageView) findViewById(R.id.article_image);

        ImageView shareView = (ImageView) findViewById(R.id.article_share);
        shareView.setOnClickListener(this);
        ImageView copyrightView = (ImageView) findViewById(R.id.article_cc);
        copyrightView.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_article_title);
    }

    /**
     * load data need to display from intent activity
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        // Without an intent, no extras are read and the WebView is never configured. startTime is
        // still set, and onDestroy then sees an empty id and reports nothing.
        if (intent == null) {
            return;
        }
        articleId = intent.getStringExtra("key_intent_article_id");
        if (!TextUtils.isEmpty(articleId)) {
            // Sends the tracking event with value 1 on entry. onDestroy sends the same event with
            // value 0 for the same id.
            BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_CLASSIC_PAPER_ACTION, 1, articleId);
        }
        articleUrl = intent.getStringExtra("key_intent_article_url");
        imagePath = intent.getStringExtra("key_intent_image_path");
        if (!TextUtils.isEmpty(imagePath)) {
            ImageLoader.loadImage(this, imagePath, articleImage);
        } else {
            // Without an image path the header takes no space in the layout. onLoadResource
            // applies the same rule again.
            articleImage.setVisibility(View.GONE);
        }

        String title = intent.getStringExtra("key_intent_article_title");
        if (!TextUtils.isEmpty(title)) {
            // An empty or missing title leaves the text that the layout sets.
            titleView.setText(title);
        }
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (ArticleWebView) findViewById(R.id.webView);
        // Passes on only the vertical delta. For example, if the page scrolls down 50 px, the
        // header image content scrolls by 50 px too.
        webView.setOnScrollChangedCallback(new HWWebView.OnScrollChangedCallback() {
            @Override
            public void onScrolled(final int dx, final int dy) {
                articleImage.scrollBy(0, dy);
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript must stay enabled, because onLoadResource injects the padding through
        // javascript: URLs.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // These settings turn off saved passwords, geolocation, and content and file access for
        // the page.
        webSettings.setSavePassword(false);
        webSettings.setGeolocationEnabled(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21. NEVER_ALLOW blocks http sub-resources
            // on an https page.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(final WebView view, final String url) {
                super.onLoadResource(view, url);
                // Runs for every resource the page loads, so the same style is set many times. The
                // top padding of 120 px is added only when a header image path exists. Each script
                // ends with void 0, so the javascript: URL evaluates to undefined and does not
                // replace the page.
                if (!TextUtils.isEmpty(imagePath)) {
                    WebUtil.loadUrl(webView, "javascript:document.body.style.paddingTop=\"120px\"; void 0");
                } else {
                    articleImage.setVisibility(View.GONE);
                }
                WebUtil.loadUrl(webView, "javascript:document.body.style.paddingBottom=\"60px\"; void 0");
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Removes these named bridge objects so page scripts cannot reach them through the
        // WebView.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // An empty or missing URL leaves the WebView blank.
        if (!TextUtils.isEmpty(articleUrl)) {
            WebUtil.loadUrl(webView, articleUrl);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.article_cc:
                showCopyrightDialog();
                break;
            case R.id.article_share:
                shareArticle();
                break;
            default:
                break;
        }
    }

    /**
     * Shares only the article URL as plain text through the system chooser. If no URL extra was
     * given, the shared text is null.
     */
    private void shareArticle() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, articleUrl);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    private void showCopyrightDialog() {
        final CopyrightDialog dialog = new CopyrightDialog();
        // The listener is attached after show, and its ensure action only dismisses the dialog.
        dialog.show(getFragmentManager(), "tag_copyright_dialog");
        dialog.setDialogClickListener(new CopyrightDialog.OnDialogClickListener() {
            @Override
            public void dialogEnsure() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns early when either holds: there is no article id or less than 3000 ms have passed.
     * For example, 2500 ms with any id returns. Only reads of at least 3000 ms with a non-empty
     * id are reported.
     */
    private void reportReading() {
        long readingTime = System.currentTimeMillis() -  startTime;
        if (TextUtils.isEmpty(articleId) || readingTime < 1000 * 3) {
            return;
        }
        // The server result is ignored; nothing is retried and nothing is shown to the user.
        MessageRepository.getInstance().reportArticleRead(articleId, new ResultCallback() {
            @Override
            public void onResult(final int errorCode, final Object obj) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These steps use only fields, not views, so running them after super.onDestroy works.
        if (!TextUtils.isEmpty(articleId)) {
           BiTrackUtil.getInstance().trackEventWithExtra(TrackConstants.TYPE_CLASSIC_PAPER_ACTION, 0, articleId);
        }
        reportReading();
    }
}
