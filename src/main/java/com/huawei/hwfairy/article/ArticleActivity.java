package com.huawei.hwfairy.article;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwfairy.comment.ArticleWebView;
import com.huawei.hwfairy.comment.bean.ArticleInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * article show activity
 *
 */
public class ArticleActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Constant with TAG.
     */
    private static final String TAG = "ArticleActivity";
    /**
     * The article image url.
     */
    private String articleImageUrl = "";
    /**
     * The article url.
     */
    private String articleUrl = "";
    /**
     * The article id.
     */
    private String articleId = "";
    /**
     * Key constant string about getting intent.
     */
    public static final String KEY_INTENT_ARTICLE_ID = "key_intent_article_id";
    /**
     * Key constant string about getting intent.
     */
    public static final String KEY_INTENT_ARTICLE_TITLE = "key_intent_article_title";
    /**
     * Key constant string about getting intent.
     */
    public static final String KEY_INTENT_ARTICLE_URL = "key_intent_article_url";
    /**
     * Constant with key to get the image path that will be shown.
     */
    public static final String KEY_INTENT_IMAGE_PATH = "key_intent_image_path";
    /**
     * Constant with key to get the praised number that will be shown.
     */
    public static final String KEY_PRAISED_NUMBER = "key_intent_praised_number";
    /**
     * Constant with key to get the is praised that will be shown.
     */
    public static final String KEY_IS_PRAISED = "key_intent_is_praised";
    /**
     * Constant with float 0.5f.
     */
    private static final float FLOAT_HALF = 0.5F;
    /**
     * Constant with the minimum residence time, 3 sec.
     */
    private static final long MIN_RESIDENCE_TIME = 3000L;
    /**
     * Constant with value -1.
     */
    private static final int NEGATIVE_1 = -1;
    /**
     * Support number.
     */
    private int supportNumber;
    /**
     * Article title.
     */
    private TextView mTitle;
    /**
     * Article web view.
     */
    private ArticleWebView webView;
    /**
     * Not load page.
     */
    private LinearLayout notLoad;
    /**
     * Relative layout about praise and share.
     */
    private RelativeLayout relativeLayout;
    /**
     * Image view.
     */
    private ImageView supportImageView;
    /**
     * About praise.
     */
    private LinearLayout supportLinearLayout;
    /**
     * Text view about support.
     */
    private TextView supportTextView;
    /**
     * Is support.
     */
    private boolean isPraised;
    /**
     * Time the activity was opened.
     */
    private long inTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // The time is captured first so that the residence time checked in increaseReadingCount is
        // measured from creation.
        inTime = System.currentTimeMillis();
        // show praised guild dialog
        showPraisedGuild();
        // initView must run before initData, because initData writes into mTitle, supportTextView,
        // relativeLayout and notLoad, which initView looks up; reversing the order would
        // dereference null fields.
        initView();
        initData();
    }

    private void initView() {
        // One local variable is reused for three image views, and all three send their clicks to
        // this activity's onClick.
        ImageView imageView = (ImageView) findViewById(R.id.iv_include_back);
        imageView.setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.article_share);
        imageView.setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.article_cc);
        imageView.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.tv_article_title);
        // Not load
        notLoad = (LinearLayout) findViewById(R.id.not_load);
        // Get relative layout
        relativeLayout = (RelativeLayout) findViewById(R.id.support_relative_layout);
        // Get support image view
        supportImageView = (ImageView) findViewById(R.id.support_image_view);
        // Get support linear layout
        supportLinearLayout = (LinearLayout) findViewById(R.id.support_linear_layout);
        supportLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch follows the current isPraised. That flag changes only after a
                // successful server response, so a failed request leaves the toggle where it was.
                if (isPraised) {
                    // The praised do down to decrease
                    startDecreasePraise();
                } else {
                    // Do to praise
                    startPraiseIncreased();
                }
            }
        });

        supportTextView = (TextView) findViewById(R.id.support_text_view);
    }

    /**
     * Show the praised guild.
     */
    public void showPraisedGuild() {
        DialogFragment dialogFragment = ArticleCommonUtil.getInstance().getPariseGuild();
        // The guide is shown only when the util returns a dialog, and it is made non-cancelable so
        // that back or an outside touch cannot dismiss it.
        if (dialogFragment != null) {
            dialogFragment.show(getFragmentManager(), "praiseGuild");
            dialogFragment.setCancelable(false);
        }

    }

    /**
     * Increase the praise count.
     */
    private void startPraiseIncreased() {
        // The button stays disabled while the request is pending, so repeated taps cannot send
        // duplicate requests; it is enabled again once the response arrives.
        supportLinearLayout.setEnabled(false);
        // Get user id
        String userID = ArticleCommonUtil.getInstance().getUserId();
        // The literal operation name matches the downloader's private
        // INCREASE_PRAISE_COUNT_STRING. userID is passed as returned, and increasePraiseCount does
        // not check it for emptiness.
        ArticleCloudDownLoader.getInstance().increasePraiseCount("IncreasePraiseCount", userID, articleId, new BaseResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object o) {
                // The layout is re-enabled on every response, error or success, before the code is
                // checked.
                supportLinearLayout.setEnabled(true);
                if (errorCode == ArticleCloudDownLoader.ERROR_CODE_SUCCESS) {
                    isPraised = true;
                    setPraiseImageViewDrawable(isPraised);
                    // Set number
                    supportNumber++;
                    supportTextView.setText(supportNumber + " " + getString(R.string.article_support));
                    // Refresh number
                    refreshTheArticleInfo();
                }

            }
        });

    }

    /**
     * Decrease the praised count.
     */
    private void startDecreasePraise() {
        // The layout is disabled while the request is pending, the same as for increasing, so a
        // second tap cannot send another request.
        supportLinearLayout.setEnabled(false);
        String userID = ArticleCommonUtil.getInstance().getUserId();
        ArticleCloudDownLoader.getInstance().decreasePraiseCount(userID, articleId, new BaseResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object o) {
                supportLinearLayout.setEnabled(true);
                if (errorCode == ArticleCloudDownLoader.ERROR_CODE_SUCCESS) {
                    isPraised = false;
                    setPraiseImageViewDrawable(isPraised);
                    // For example, a praised count of 13 drops to 12. A failed response leaves
                    // both the count and the icon unchanged.
                    supportNumber--;
                    supportTextView.setText(supportNumber + " " + getString(R.string.article_support));
                    refreshTheArticleInfo();
                }
            }
        });
    }

    /**
     * Update database, about the praise information.
     */
    private void refreshTheArticleInfo() {
        // The record is built from the current field values. It is written after every successful
        // toggle and once on start when a praised count came with the intent.
        ArticleInfo articleInfo = new ArticleInfo.Builder()
                .setIsPraised(isPraised)
                .setArticleId(articleId)
                .setPraisedNumber(supportNumber)
                .create();
        ArticleCommonUtil.getInstance().storeTheArticleInfo(articleInfo);
    }

    /**
     * Set praise image view drawable.
     *
     * @param isPraised the article is praised
     */
    private void setPraiseImageViewDrawable(boolean isPraised) {
        // A praised state shows the check icon at full opacity. Otherwise the uncheck icon is
        // drawn at FLOAT_HALF (0.5) opacity.
        if (isPraised) {
            supportImageView.setAlpha(1f);
            supportImageView.setImageResource(R.drawable.support_check);
        } else {
            supportImageView.setAlpha(FLOAT_HALF);
            supportImageView.setImageResource(R.drawable.support_uncheck);
        }
    }

    /**
     * Get the article information.
     */
    private void initData() {
        // Get the intent
        Intent intent = getIntent();
        // With no intent the method returns before initWebView, so the web view keeps its layout
        // defaults and nothing is loaded.
        if (intent == null) {
            return;
        }

        // getStringExtra can give null here, which replaces the "" default. Every later check uses
        // TextUtils.isEmpty, so a null id is treated the same as no id.
        articleId = intent.getStringExtra(KEY_INTENT_ARTICLE_ID);
        if (!TextUtils.isEmpty(articleId)) {
            // Flag 1 is sent on opening. onDestroy sends the same event number with flag 0 for the
            // same article.
            ArticleCommonUtil.getInstance().setEvent(117440512, 1, articleId);
        }

        // Get the url
        articleUrl = intent.getStringExtra(KEY_INTENT_ARTICLE_URL);
        // Get the image url
        articleImageUrl = intent.getStringExtra(KEY_INTENT_IMAGE_PATH);

        // Get the article title
        String title = intent.getStringExtra(KEY_INTENT_ARTICLE_TITLE);
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        // NEGATIVE_1 marks that no count was passed. In that case the praise bar keeps its layout
        // visibility and supportNumber stays 0. An extra of 5 shows the bar with "5 " plus the
        // support string.
        int number = intent.getIntExtra(KEY_PRAISED_NUMBER, NEGATIVE_1);
        if (number != NEGATIVE_1) {
            relativeLayout.setVisibility(View.VISIBLE);
            supportNumber = number;

            // The praised flag is read only when a count was supplied, and it defaults to false.
            isPraised = intent.getBooleanExtra(KEY_IS_PRAISED, false);
            supportTextView.setText(number + " " + getString(R.string.article_support));
            setPraiseImageViewDrawable(isPraised);
            refreshTheArticleInfo();
        }

        initWebView();
    }

    /**
     * Initialize the webView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (ArticleWebView) findViewById(R.id.webView);
        // The web view is shown and the not-loaded placeholder hidden before loading. A negative
        // answer from loadUrl reverses both.
        webView.setVisibility(View.VISIBLE);
        notLoad.setVisibility(View.GONE);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled (its lint warning is suppressed by the annotation), while password
        // saving, geolocation, content access and file access are switched off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);
        webSettings.setGeolocationEnabled(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);

        // setMixedContentMode exists only from API 21. NEVER_ALLOW stops a secure page from
        // loading insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // This WebResourceRequest overload is called by WebView on API 24 and later. Returning
            // true cancels the navigation inside the WebView, and false lets it load; the decision
            // comes from shouldInterceptUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest resourceRequest) {
                String url = resourceRequest.getUrl().toString();
                return ArticleCommonUtil.shouldInterceptUrl(url);

            }
        });

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // These calls remove any Java objects registered under these names, so scripts in the page
        // cannot call them.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        // With an empty or null URL nothing is loaded, and the web view stays visible but blank.
        if (!TextUtils.isEmpty(articleUrl)) {
            ArticleCommonUtil.loadUrl(articleUrl, new ArticleCommonUtil.Loadurlcallback() {
                @Override
                public void isLoad(boolean isLoad, String artificeUrl) {
                    if (isLoad) {
                        // The loaded address is the one handed back by the callback, which can
                        // differ from articleUrl.
                        webView.loadUrl(artificeUrl);
                    } else {
                        webView.setVisibility(View.GONE);
                        notLoad.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs rather than else-ifs, but each view id matches at most one
        // of them.
        int id = view.getId();
        if (id == R.id.iv_include_back) {
            // The same string event is posted when the back key is pressed in onKeyDown, so both
            // exits notify listeners before the screen closes.
            EventBus.getDefault().post("exit_article_hide_keyboard");
            finish();
        }

        if (id == R.id.article_cc) {
            showTipDialog();
        }

        if (id == R.id.article_share) {
            // The raw article URL is shared as plain text through a chooser with a localized
            // title. A null articleUrl puts a null extra.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, articleUrl);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, getString(R.string.share_to_str)));
        }
    }

    /**
     * Create tip dialog.
     */
    private void showTipDialog() {
        final CopyrightDialog dialog = new CopyrightDialog();
        dialog.show(getFragmentManager(), "tag_copyright_dialog");
        // The listener is attached after show, and the ensure button's handler dismisses the
        // dialog itself.
        dialog.setDialogClickListener(new CopyrightDialog.OnDialogClickListener() {
            @Override
            public void dialogEnsure() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Report the article as read when it has an id and was shown long enough.
     */
    private void increaseReadingCount() {
        // For example, with inTime at 10000 and outTime at 12500 the difference is 2500, which is
        // under 3000, so nothing is sent. At 13000 the difference reaches 3000 and the request
        // goes out.
        long outTime = System.currentTimeMillis();
        long delTime = outTime - inTime;
        if (!TextUtils.isEmpty(articleId) && delTime >= MIN_RESIDENCE_TIME) {
            ArticleCloudDownLoader.getInstance().increaseReadingCount(articleId, new BaseResponseCallback() {
                @Override
                public void onResponse(int errorCode, Object o) {
                    if (errorCode == ArticleCloudDownLoader.ERROR_CODE_SUCCESS) {
                        // On success the article id string itself is posted as the event. Because
                        // this runs from onDestroy, the response arrives after the activity is
                        // finished.
                        EventBus.getDefault().post(articleId);
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The event is posted only for the back key. super still performs the normal back
            // handling.
            EventBus.getDefault().post("exit_article_hide_keyboard");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(articleId)) {
            // Flag 0 pairs with the flag 1 sent from initData for the same event number and
            // article.
            ArticleCommonUtil.getInstance().setEvent(117440512, 0, articleId);
        }
        // This is called after super.onDestroy, so the reading-count request is enqueued as the
        // activity is torn down.
        increaseReadingCount();
    }

}
