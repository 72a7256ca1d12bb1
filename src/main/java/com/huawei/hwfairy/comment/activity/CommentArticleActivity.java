/*
 * Shows one article in a web view and lets the user praise, collect, comment on and share it.
 * onCreate reads the launching intent into the article id, url, counts and flags, and onStart sets
 * up the web view and loads the article; each finished page triggers a server query that decides
 * whether the comment entry is shown. A praise or collect tap sends a request, and only a response
 * code of 0 flips the local flag, updates the view and stores the new state through
 * refreshTheArticleInfo, so isPraised, isCollected and supportNumber follow the last successful
 * response. onDestroy sends a leave event and, if the page stayed open at least three seconds,
 * asks for the reading count to be raised.
 */
package com.huawei.hwfairy.comment.activity;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.Toast;

import com.huawei.dg.message.util.MessageDateContent;
import com.huawei.hwfairy.comment.ArticleCloudDownLoader;
import com.huawei.hwfairy.comment.ArticleWebView;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.CopyrightDialog;
import com.huawei.hwfairy.comment.IBaseResponseCallback;
import com.huawei.hwfairy.comment.R;
import com.huawei.hwfairy.comment.bean.ArticleInfo;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.comment.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 资讯详情页
 */
public class CommentArticleActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * 文章图片路径
     */
    public static final String KEY_INTENT_IMAGE_PATH = "key_intent_image_path";
    /**
     * 评论数
     */
    public static final String KEY_COMMENT_NUMBER = "key_intent_collect_number";
    /**
     * 点赞数
     */
    public static final String KEY_PRAISED_NUMBER = "key_intent_praised_number";
    /**
     * 文章url
     */
    public static final String KEY_INTENT_ARTICLE_URL = "key_intent_article_url";
    /**
     * 文章id
     */
    public static final String KEY_INTENT_ARTICLE_ID = "key_intent_article_id";
    /**
     * 文章标题
     */
    public static final String KEY_INTENT_ARTICLE_TITLE = "key_intent_article_title";
    /**
     * 是否收藏
     */
    public static final String KEY_IS_COLLECTED = "key_intent_is_collected";
    /**
     * 是否点赞
     */
    public static final String KEY_IS_PRAISED = "key_intent_is_praised";
    /**
     * Used by the Log.d calls in the collect methods; the other log lines pass their own literal
     * tags.
     */
    private static final String TAG = "ArticleActivity";
    /**
     * Minimum stay in milliseconds, 3 * 1000 = 3000, between onCreate and onDestroy before
     * increaseReadingCount sends its request.
     */
    private static final long MIN_RESIDENCE_TIME = 3 * 1000;
    /**
     * Alpha of the unpraised icon, half transparent; the praised icon is drawn at 1.0.
     */
    private static final float FLOAT_HALF = 0.5f;
    /**
     * 文章标题
     */
    private TextView mTitle;
    /**
     * 网页加载失败时显示的布局
     */
    private LinearLayout notLoad;
    /**
     * 加载网页的webView
     */
    private ArticleWebView webView;
    /**
     * 点赞的控件
     */
    private RelativeLayout relativeLayout;
    /**
     * 评论条数
     */
    private TextView commentNumTextView;
    /**
     * 评论布局
     */
    private LinearLayout commentLinearLayout;
    /**
     * 点赞图标
     */
    private ImageView supportImageView;
    /**
     * 点赞显示view
     */
    private LinearLayout supportLinearLayout;
    /**
     * 文章图片
     */
    private String articleImageUrl = "";
    /**
     * 文章url
     */
    private String articleUrl = "";
    /**
     * 收藏图片
     */
    private ImageView collectImageView;
    /**
     * 收藏描述
     */
    private TextView collectTextView;
    /**
     * 收藏布局
     */
    private LinearLayout collectLinearLayout;
    /**
     * 文章id
     */
    private String articleId = "";
    /**
     * 是否收藏
     */
    private boolean isCollected;
    /**
     * 是否点赞
     */
    private boolean isPraised;
    /**
     * 点赞人数
     */
    private int supportNumber;
    /**
     * 评论条数
     */
    private int commentNumber = 0;
    /**
     * 点赞人数显示
     */
    private TextView supportTextView;
    /**
     * Wall-clock milliseconds taken in onCreate; increaseReadingCount subtracts it from the time
     * at onDestroy to get the stay length.
     */
    private long inTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_comment_layout);
        MessageDateContent.setStatusBarDark(this);
        inTime = System.currentTimeMillis();
        // Runs before initView because it needs only the stored preference and the fragment
        // manager, not this screen's views.
        showPraisedGuild();
        initView();
        // Must follow initView: initData writes into mTitle, supportTextView and the other views
        // looked up there, which are still null before it.
        initData();
    }

    private void initView() {
        ImageView mBack = findViewById(R.id.iv_include_back);
        mBack.setOnClickListener(this);
        ImageView mShare = findViewById(R.id.article_share);
        mShare.setOnClickListener(this);
        ImageView mCC = findViewById(R.id.article_cc);
        mCC.setOnClickListener(this);
        mTitle = findViewById(R.id.tv_article_title);
        notLoad = findViewById(R.id.not_load);
        relativeLayout = findViewById(R.id.support_relative_layout);
        supportImageView = findViewById(R.id.support_image_view);
        supportLinearLayout = findViewById(R.id.support_linear_layout);
        // The flag changes only in the success callback, so after a failed request the next tap
        // sends the same kind of request again.
        supportLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPraised) {
                    startDecreasePraise();
                } else {
                    startPraiseIncreased();
                }
            }
        });
        supportTextView = findViewById(R.id.support_text_view);
        collectImageView = findViewById(R.id.collect_image_view);
        collectTextView = findViewById(R.id.collect_num_desc_text_view);
        collectLinearLayout = findViewById(R.id.collect_linear_layout);
        // Uncollected sends a collect request, collected sends a cancel request; the view is
        // disabled until the response arrives.
        collectLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCollected) {
                    collectArticle();
                } else {
                    cancelCollectArticle();
                }
            }
        });
    }

    /**
     * 收藏文章
     */
    private void collectArticle() {
        Log.d(TAG, "collectArticle: ");
        // Disabled while the request is pending so a second tap cannot send a duplicate request;
        // it is enabled again when the response arrives.
        collectLinearLayout.setEnabled(false);
        // Kept final so the callback can pass the same user id to the tracking event that the
        // request used.
        final String userId = CommentCommonUtil.getInstance().getUserId();
        ArticleCloudDownLoader.getInstance().collectArticleById(userId, articleId, new IBaseResponseCallback() {
            @Override
            public void onResponse(int responseCode, Object o) {
                // Code 0 counts as success; the second setEvent argument is 1 here and 0 in the
                // failure branch, with the same event code.
                if (responseCode == 0) {
                    CommentCommonUtil.getInstance().setEvent(805306625, 1, userId, articleId);
                    collectLinearLayout.setEnabled(true);
                    isCollected = true;
                    setCollectView(isCollected);
                    showCollectToast(true);
                    // Runs after isCollected is set so the stored ArticleInfo carries the new
                    // collect state.
                    refreshTheArticleInfo();
                } else {
                    CommentCommonUtil.getInstance().setEvent(805306625, 0, userId, articleId);
                    collectLinearLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * True picks the collect-success text, false the cancel-success text.
     */
    private void showCollectToast(boolean isCollect) {
        Toast.makeText(this, isCollect ? getString(R.string.collect_success_str) : getString(R.string.cancel_collect_success_str), Toast.LENGTH_SHORT).show();
    }

    /**
     * 取消文章收藏
     */
    private void cancelCollectArticle() {
        // Same pattern as collectArticle: disable, send, and re-enable on any response, changing
        // state only on code 0.
        Log.d(TAG, "cancelCollectArticle: ");
        collectLinearLayout.setEnabled(false);
        final String userId = CommentCommonUtil.getInstance().getUserId();
        ArticleCloudDownLoader.getInstance().deleteCollectArticleById(userId, articleId, new IBaseResponseCallback() {
            @Override
            public void onResponse(int responseCode, Object o) {
                if (responseCode == 0) {
                    CommentCommonUtil.getInstance().setEvent(805306626, 1, userId, articleId);
                    collectLinearLayout.setEnabled(true);
                    isCollected = false;
                    setCollectView(isCollected);
                    showCollectToast(false);
                    refreshTheArticleInfo();
                } else {
                    CommentCommonUtil.getInstance().setEvent(805306626, 0, userId, articleId);
                    collectLinearLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * 如果是第一次进来,弹出一个点赞引导弹框
     */
    public void showPraisedGuild() {
        // The guide dialog comes from the shared utility and can be null; then nothing is shown
        // and the preference stays false, so a later visit can still show it.
        final DialogFragment pariseGuild = CommentCommonUtil.getInstance().getPariseGuild();
        // The flag is written true right after showing, so the guide appears at most once while
        // the stored preference lasts.
        if (pariseGuild != null && !PreferenceUtil.instance().getValue(this, "had_show_introduce_dialog", false)) {
            pariseGuild.show(getFragmentManager(), "praiseGuild");
            // Not cancelable, so a back press or an outside tap does not close it.
            pariseGuild.setCancelable(false);
            PreferenceUtil.instance().putValue(this, "had_show_introduce_dialog", true);
        }
    }

    /**
     * 主动增加点赞数
     */
    private void startPraiseIncreased() {
        // Disabled so a second tap cannot send a duplicate request before the response; both
        // branches below re-enable it.
        supportLinearLayout.setEnabled(false);
        final String userId = CommentCommonUtil.getInstance().getUserId();
        ArticleCloudDownLoader.getInstance().increasePraiseCount(
                "IncreasePraiseCount", userId, articleId, new IBaseResponseCallback() {
                    @Override
                    public void onResponse(int responseCode, Object o) {
                        if (responseCode == 0) {
                            CommentCommonUtil.getInstance().setEvent(838861057, 1, userId, articleId);
                            supportLinearLayout.setEnabled(true);
                            isPraised = true;
                            setPraiseImageViewDrawable(isPraised);
                            // The count is adjusted locally instead of fetched again, e.g. 12
                            // becomes 13 after a successful praise.
                            supportNumber++;
                            // Concatenation turns the int into text; passing a bare int to setText
                            // would be read as a string resource id.
                            supportTextView.setText("" + supportNumber);
                            refreshTheArticleInfo();
                        } else {
                            CommentCommonUtil.getInstance().setEvent(838861057, 0, userId, articleId);
                            supportLinearLayout.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * 取消点赞
     */
    private void startDecreasePraise() {
        supportLinearLayout.setEnabled(false);
        final String userId = CommentCommonUtil.getInstance().getUserId();
        ArticleCloudDownLoader.getInstance().decreasePraiseCount(userId, articleId, new IBaseResponseCallback() {
            @Override
            public void onResponse(int responseCode, Object o) {
                if (responseCode == 0) {
                    CommentCommonUtil.getInstance().setEvent(838861058, 1, userId, articleId);
                    supportLinearLayout.setEnabled(true);
                    isPraised = false;
                    setPraiseImageViewDrawable(isPraised);
                    // Mirror of the increase path, e.g. 13 goes back to 12 after a successful
                    // cancel.
                    supportNumber--;
                    supportTextView.setText("" + supportNumber);
                    refreshTheArticleInfo();
                } else {
                    CommentCommonUtil.getInstance().setEvent(838861058, 0, userId, articleId);
                    supportLinearLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * 存储文章点赞、收藏状态和点赞数
     */
    private void refreshTheArticleInfo() {
        // Snapshot of the current praise and collect flags and praise count for this article id;
        // commentNumber is not part of it.
        ArticleInfo articleInfo = new ArticleInfo.Builder().setIsPraised(isPraised).setIsCollected(isCollected).
                setArticleId(articleId).setPraisedNumber(supportNumber).create();
        CommentCommonUtil.getInstance().storeTheArticleInfo(articleInfo);
    }

    /**
     * 设置点赞样式
     *
     * @param isPraised 是否点赞
     */
    private void setPraiseImageViewDrawable(boolean isPraised) {
        // Praised shows the checked icon at full opacity, unpraised the unchecked icon at half
        // opacity.
        if (isPraised) {
            supportImageView.setAlpha(1.0f);
            supportImageView.setImageResource(R.drawable.support_check);
        } else {
            supportImageView.setAlpha(FLOAT_HALF);
            supportImageView.setImageResource(R.drawable.support_uncheck);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // With no intent the fields keep their defaults: empty id and url, zero counts, both flags
        // false.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // getStringExtra returns null for a missing extra, replacing the empty default;
        // TextUtils.isEmpty treats null and empty alike, which the later id checks rely on.
        articleId = intent.getStringExtra(KEY_INTENT_ARTICLE_ID);
        if (!TextUtils.isEmpty(articleId)) {
            // Enter event with 1; onDestroy sends the same event with 0 for the same id.
            CommentCommonUtil.getInstance().setEvent(TrackConstants.TYPE_CLASSIC_PAPER_ACTION, 1, articleId);
        }
        articleUrl = intent.getStringExtra(KEY_INTENT_ARTICLE_URL);
        articleImageUrl = intent.getStringExtra(KEY_INTENT_IMAGE_PATH);
        String title = intent.getStringExtra(KEY_INTENT_ARTICLE_TITLE);
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        // -1 marks that no praise count was supplied; then the praise and collect bar is not made
        // visible, both flags stay false and no state is stored.
        int praisedNumber = intent.getIntExtra(KEY_PRAISED_NUMBER, -1);
        if (praisedNumber != -1) {
            relativeLayout.setVisibility(View.VISIBLE);
            supportNumber = praisedNumber;
            isPraised = intent.getBooleanExtra(KEY_IS_PRAISED, false);
            supportTextView.setText("" + praisedNumber);
            setPraiseImageViewDrawable(isPraised);
            isCollected = intent.getBooleanExtra(KEY_IS_COLLECTED, false);
            // Read only in this branch, so without a praise count the comment entry later shows
            // the plain label.
            commentNumber = intent.getIntExtra(KEY_COMMENT_NUMBER, 0);
            setCollectView(isCollected);
            // Stores the state taken from the intent before any tap.
            refreshTheArticleInfo();
        }
    }

    /**
     * 设置收藏的样式
     *
     * @param isCollected 是否收藏
     */
    private void setCollectView(boolean isCollected) {
        if (isCollected) {
            collectImageView.setImageResource(R.drawable.img_had_collected);
            collectTextView.setText(getString(R.string.article_had_collect));
        } else {
            collectImageView.setImageResource(R.drawable.img_collect);
            collectTextView.setText(getString(R.string.article_collect));
        }
    }

    /**
     * onStart runs on every return to this screen, for example back from the comment list, so the
     * web view is set up and the article reloaded each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);
        // Resets a failure layout left by an earlier attempt before loading again.
        notLoad.setVisibility(View.GONE);
        WebSettings webSettings = webView.getSettings();
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        // 根据WebView控件宽度自适应
        webSettings.setUseWideViewPort(true);
        // 不保存密码
        webSettings.setSavePassword(false);
        // 关闭定位
        webSettings.setGeolocationEnabled(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setAllowFileAccess(false);
        // Network images are not blocked and load automatically, so article pictures appear.
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        // setMixedContentMode exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置混合模式
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page, including a reload from onStart, triggers a new
                // comment-state query.
                super.onPageFinished(view, url);
                LogUtil.d("CommentArticle", "onPageFinished: ");
                // 获取文章评论的状态（是否开启）
                getArticleCommentState();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // This overload is called on API 24 and later; returning true stops the WebView
                // from loading the url itself.
                String url = request.getUrl().toString();
                return CommentCommonUtil.shouldInterceptUrl(url);
            }
        });

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Removes any Java objects bound under these names so page scripts cannot call them.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // With an empty url nothing is loaded and the web view stays visible but blank.
        if (!TextUtils.isEmpty(articleUrl)) {
            CommentCommonUtil.loadUrl(articleUrl, new CommentCommonUtil.ILoadUrlCallBack() {
                @Override
                public void isLoad(boolean isFile, String filePath) {
                    // True means the utility produced a path the web view can load; false switches
                    // to the failure layout.
                    if (isFile) {
                        webView.loadUrl(filePath);
                    } else {
                        webView.setVisibility(View.GONE);
                        notLoad.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 获取文章评论的状态（是否开启）
     */
    private void getArticleCommentState() {
        LogUtil.d("CommentArticle", "getArticleCommentState: ");
        // Only code 0 acts; any other code leaves the comment entry as the layout or an earlier
        // call left it.
        ArticleCloudDownLoader.getInstance().getCommentStateUsable(new IBaseResponseCallback() {
            @Override
            public void onResponse(int responseCode, Object o) {
                if (responseCode == 0) {
                    // Assumes the success payload is a Boolean.
                    boolean isOpenComment = (Boolean) o;
                    LogUtil.d("CommentArticle", "getArticleCommentState isOpenComment: " + isOpenComment);
                    // Records the switch in the shared CommentCommonUtil instance before updating
                    // this screen.
                    CommentCommonUtil.getInstance().setCommentStateOpen(isOpenComment);
                    setTheCommentFunctionClose(isOpenComment);
                }
            }
        });
    }

    /**
     * 根据开关设置是否要打开评论的功能
     *
     * @param on 是否打开
     */
    private void setTheCommentFunctionClose(boolean on) {
        // Despite its name, true shows the comment entry and false hides it; the views are looked
        // up on every call.
        commentLinearLayout = findViewById(R.id.comment_linear_layout);
        commentNumTextView = findViewById(R.id.comment_num_desc_text_view);
        // A positive count shows the number, e.g. 5 shows "5"; zero or less shows the generic
        // comment label.
        if (commentNumber > 0) {
            commentNumTextView.setText("" + commentNumber);
        } else {
            commentNumTextView.setText(getString(R.string.comment_str));
        }
        View line = findViewById(R.id.comment_show_04_view);
        if (!on) {
            line.setVisibility(View.INVISIBLE);
            commentLinearLayout.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            commentLinearLayout.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every call, replacing the one from the previous page load.
        commentLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//评论
                CommentCommonUtil.getInstance().setEvent(822083841, 0, articleId);
                Intent intent = new Intent(CommentArticleActivity.this, CommentListActivity.class);
                // The comment list gets the id under "article_id_string" and the count under
                // KEY_COMMENT_NUMBER.
                intent.putExtra("article_id_string", articleId);
                intent.putExtra(KEY_COMMENT_NUMBER, commentNumber);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Separate if blocks, but the ids differ, so one tap runs one branch at most.
        int id = v.getId();
        if (id == R.id.iv_include_back) {//返回
            // Same event the hardware back key posts in onKeyDown, sent before the activity
            // finishes.
            EventBus.getDefault().post("exit_article_hide_keyboard");
            finish();
        }
        if (id == R.id.article_cc) {// 版权声明
            showTipDialog();
        }
        if (id == R.id.article_share) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            // Shares the article url as plain text through a chooser.
            share.putExtra(Intent.EXTRA_TEXT, articleUrl);
            share.setType("text/plain");
            startActivity(Intent.createChooser(share, getString(R.string.share_to_str)));
        }
    }


    private void showTipDialog() {
        final CopyrightDialog dialog = new CopyrightDialog();
        dialog.show(getFragmentManager(), "tag_copyright_dialog");
        // The listener is attached after show; the confirm button only dismisses the dialog.
        dialog.setDialogClickListener(new CopyrightDialog.OnDialogClickListener() {
            @Override
            public void dialogEnsure() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the request only with an id and a long enough stay, e.g. 2500 ms returns early while
     * 4000 ms sends it.
     */
    private void increaseReadingCount() {
        long residenceTime = System.currentTimeMillis() - inTime;
        // 没有文章id或停留时间过短时不计阅读数
        if (TextUtils.isEmpty(articleId) || residenceTime < MIN_RESIDENCE_TIME) {
            return;
        }

        ArticleCloudDownLoader.getInstance().increaseReadingCount(articleId, new IBaseResponseCallback() {
            @Override
            public void onResponse(int responseCode, Object object) {
                if (responseCode == 0) {
                    // On success the article id string itself is posted as the event.
                    EventBus.getDefault().post(articleId);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts the keyboard-hide event, then the default handling runs, which for back finishes
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.d("ArticleSearch", "按下了back键");
            EventBus.getDefault().post("exit_article_hide_keyboard");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leave event paired with the enter event from initData.
        if (!TextUtils.isEmpty(articleId)) {
            CommentCommonUtil.getInstance().setEvent(TrackConstants.TYPE_CLASSIC_PAPER_ACTION, 0, articleId);
        }
        // Measures the stay here, so the whole visible time up to destruction counts toward the
        // three seconds.
        increaseReadingCount();
    }
}
