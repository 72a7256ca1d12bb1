/*
 * Shows one article's comments as a paged, flattened list and lets the user comment on the
 * article, reply to comments or replies, delete their own, report others' and like or unlike them.
 * getFirstPageComments fetches page 1 through ArticleCloudDownLoader, and dealWithResponseDataList
 * flattens each comment with its first three replies into dataEntities, holding the rest in
 * tempDataMap behind a "more" row. setAllCommentsBatches then adds a trailing row and passes the
 * list to HeadImageUrlHelper, with this activity registered as its show callback. Scrolling to the
 * bottom appends later pages. Praise callbacks compare listGeneration before touching row
 * positions, and unsent input is kept per reply target in contentHashMap, keyed from the shared
 * CommentSubmitController's state whenever keyboard visibility changes.
 */
package com.huawei.hwfairy.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dg.message.util.MessageDateContent;
import com.huawei.hwfairy.comment.ArticleCloudDownLoader;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.IBaseResponseCallback;
import com.huawei.hwfairy.comment.R;
import com.huawei.hwfairy.comment.adapter.CommentListAdapter;
import com.huawei.hwfairy.comment.bean.CommentDataBean;
import com.huawei.hwfairy.comment.bean.CommentDataListBean;
import com.huawei.hwfairy.comment.bean.CommentParas;
import com.huawei.hwfairy.comment.bean.CommentResponseEntity;
import com.huawei.hwfairy.comment.bean.DeleteCommentPara;
import com.huawei.hwfairy.comment.bean.PraiseData;
import com.huawei.hwfairy.comment.bean.ReplyDataBean;
import com.huawei.hwfairy.comment.bean.ShowDataEntity;
import com.huawei.hwfairy.comment.submit.CommentSubmitController;
import com.huawei.hwfairy.comment.submit.SubmitState;
import com.huawei.hwfairy.comment.util.ArticleLocalUtil;
import com.huawei.hwfairy.comment.util.HeadImageUrlHelper;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.comment.util.ParamsFactory;
import com.huawei.hwfairy.comment.widget.DefineWindow;
import com.huawei.hwfairy.comment.widget.MyPullFreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 评论列表activity
 */
public class CommentListActivity extends AppCompatActivity implements HeadImageUrlHelper.CommentDataShowCallBack {
    /**
     * How many hidden replies one tap on a "more" row reveals; if more remain, a new "more" row
     * follows them.
     */
    private static final int MORE_REPLIES_SIZE = 5;

    /**
     * Replies shown under each comment when a page is first laid out; the rest wait in
     * tempDataMap.
     */
    private static final int SHOW_REPLIES_SIZE = 3;

    /**
     * 该常量代表intent中的键值
     */
    public static final String ARTICLE_ID_STRING = "article_id_string";

    /**
     * Read once in initDatas; while it is empty getFirstPageComments returns without loading.
     */
    private String userIdStr;

    /**
     * Taken from the ARTICLE_ID_STRING extra; while it is empty no page is loaded.
     */
    private String articleIdStr;

    /**
     * Obtained through getInstance, so its state (article vs reply target, item type, target bean)
     * outlives this screen; initDatas and onDestroy reset it to the article state.
     */
    private CommentSubmitController submitController;

    private RecyclerView recyclerView;

    /**
     * Handed to the adapter constructor, so it is always changed in place and then notified, never
     * reassigned.
     */
    private List<ShowDataEntity> dataEntities = new ArrayList<>();

    private CommentListAdapter commentListAdapter;

    /**
     * Per comment id, the replies not yet shown; cleared with each first-page load and consumed by
     * startShowMoreReplies.
     */
    private Map<String, List<ShowDataEntity>> tempDataMap = new HashMap<>();

    private TextView commentNumTextView;

    private int allCommentBatches = 0;

    private RelativeLayout noCommentRelativeLayout;

    private ProgressBar progressBar;

    private MyPullFreshLayout pullFreshLayout;

    private HeadImageUrlHelper headImageUrlHelper;

    /**
     * Trimmed text kept current by afterTextChanged; null until the first edit. Send submits this
     * value, and it is what gets saved as a draft.
     */
    private String inputString = null;
    private EditText inputEditText;

    private LinearLayout sendLinearLayout;

    private ImageView addImageView;

    /**
     * Last keyboard state inferred in onGlobalLayout; only a change of this flag triggers the open
     * or close handling.
     */
    private boolean isSoftKeyboardShowing = false;

    /**
     * Unsent text per target (the article, a comment or a reply), so each target gets its own
     * draft back when the keyboard reopens.
     */
    private Map<ContentKey, String> contentHashMap = new HashMap<>();

    /**
     * True when the last scroll delta was positive; a next-page load is only considered after such
     * a scroll stops.
     */
    private boolean isSlideDown = false;

    /**
     * Last requested page number; reset to 1 by a first-page load and incremented before each
     * next-page request.
     */
    private int pages = 0;

    /**
     * True once the page just received equals allPages.
     */
    private boolean isNoMoreCommentDatas = false;

    /**
     * Total page count, taken from each first-page response.
     */
    private int allPages = 0;

    /**
     * This changes whenever the first page replaces the list, so older row positions are stale.
     */
    private int listGeneration = 0;

    /**
     * Blocks a second next-page request while one is pending; cleared first thing in the response,
     * whatever the outcome.
     */
    private boolean isLoadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_comment_list_layout);
        MessageDateContent.setStatusBarDark(this);
        // Views must exist before initDatas, since its first-page load touches the progress bar,
        // pull layout, input field and adapter.
        initViews();
        initDatas();
    }

    private void initViews() {
        findViewById(R.id.back_image_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commentNumTextView = (TextView) findViewById(R.id.comment_number_text_view);
        recyclerView = (RecyclerView) findViewById(R.id.comment_list_recyclerView);
        // The adapter must be built here, before initAdapterListener registers its click handlers.
        commentListAdapter = new CommentListAdapter(this, dataEntities);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(commentListAdapter);
        // The listener holds the activity only weakly and forwards scroll events to the methods
        // near the end of the class.
        recyclerView.addOnScrollListener(new CommentScrollListener(this));
        noCommentRelativeLayout = (RelativeLayout) findViewById(R.id.no_comments_relative_layout);
        progressBar = (ProgressBar) findViewById(R.id.comment_list_progress_bar);
        pullFreshLayout = (MyPullFreshLayout) findViewById(R.id.pull_refresh);
        initPullListener();
        initAdapterListener();
        initInputViews();
    }

    private void initPullListener() {
        pullFreshLayout.setRefreshListener(new MyPullFreshLayout.PullRefreshListener() {
            @Override
            public void startRefresh() {
                // The keyboard is dismissed before a pull refresh reloads page 1.
                if (isSoftKeyboardShowing) {
                    hideKeyBroad2();
                }
                getFirstPageComments(userIdStr);
            }
        });
    }

    private void initAdapterListener() {
        commentListAdapter.setItemOnClicker(new CommentListAdapter.OnCommentItemViewClicker() {
            @Override
            public void onReplyClick(CommentDataBean data, int type) {
                LogUtil.d("CommentArticle", "onReplyClick isSoftKeyboardShowing: " + isSoftKeyboardShowing);
                // With the keyboard open, a row tap only closes it; the action popup appears only
                // when the keyboard is already hidden.
                if (!isSoftKeyboardShowing) {
                    LogUtil.d("CommentArticle", "onReplyClick " + "弹出window ");

                    // 判断是否为用户自己评论
                    if (data.getUserId().equals(CommentCommonUtil.getInstance().getUserId())) {
                        showReplyOrDeleteWindow(data, type);
                    } else {
                        showReplyOrReportWindow(data, type);
                    }
                    // Sets the window's soft input mode to hidden so the popup is not covered.
                    hideKeyBroad();
                } else {
                    LogUtil.d("CommentArticle", "onReplyClick " + "hideKeyBroad2(): ");
                    hideKeyBroad2();
                }
            }

            @Override
            public void onPraiseClick(CommentDataBean commentDataBean, int position, int type) {
                LogUtil.d("CommentArticle", "onPraiseClick position: " + position);
                // A praised value of 0 sends a like; any other value sends an unlike.
                if (commentDataBean.getPraised() == 0) {
                    // 增加赞
                    increasePraiseOfComment(position, commentDataBean, type);
                } else {
                    // 取消赞
                    cancelPraiseOfComment(position, commentDataBean, type);
                }
            }

            @Override
            public void showMoreReplies(String commentId) {
                startShowMoreReplies(commentId);
            }
        });
    }

    private void initInputViews() {
        addImageView = (ImageView) findViewById(R.id.add_comment_reply_image);
        sendLinearLayout = (LinearLayout) findViewById(R.id.send_linear_layout);
        sendLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed inputString rather than the raw field text.
                addNewCommentOrReplyToServer(inputString);
            }
        });
        inputEditText = (EditText) findViewById(R.id.input_edit_text);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setTheSendIconImage(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed here, so text made only of spaces reaches addNewCommentOrReplyToServer
                // as empty and is rejected.
                inputString = editable.toString().trim();
            }
        });
        initKeyBroadListener();
    }

    private void initKeyBroadListener() {
        // 监听点击软键盘的执行操作
        inputEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = ArticleLocalUtil.getPhoneHeight(CommentListActivity.this);
                int keyHeight = screenHeight - (rect.bottom - rect.top);
                boolean isSoftKeyboardShowingTemp;
                if (keyHeight > screenHeight / 3) {
                    isSoftKeyboardShowingTemp = true;
                } else {
                    isSoftKeyboardShowingTemp = false;
                }

                // 判断是否是否和之前的一样，一样不做处理
                if ((isSoftKeyboardShowing && !isSoftKeyboardShowingTemp)
                    || (!isSoftKeyboardShowing && isSoftKeyboardShowingTemp)) {
                    isSoftKeyboardShowing = isSoftKeyboardShowingTemp;
                    if (!isSoftKeyboardShowing) {
                        closeKeyBroadOperation();
                    } else {
                        openKeyBroadOperation();
                    }
                }
            }
        });
    }

    /**
     * 1. 关闭软键盘的操作, 将commentListActivity设置为原来状态
     * 2. 记录输入栏文字
     * 3. 发表栏数据还原成默认状态
     */
    private void closeKeyBroadOperation() {
        Log.d("CommentArticle", "onGlobalLayout two : 关闭软键盘");
        // 保存输入栏的文字
        if (submitController.getItemType() != -1) {
            storeTheInputContent(inputString);
        }
        // Clearing the field fires the watcher, which dims the send icon and sets inputString to
        // an empty string.
        inputEditText.setText("");
        inputEditText.setHint(getString(R.string.comment_hint_str));
        // Back to the article target with no bean, so opening the keyboard without picking a row
        // comments on the article.
        submitController.change2CommentArticleState(null);
        setSendLinearLayoutEnable(true);
    }

    private void openKeyBroadOperation() {
        // Restores the draft for the current target, or shows a hint naming the target when there
        // is none.
        Log.d("CommentArticle", "onGlobalLayout three : 弹出软键盘");
        boolean isReplyState = submitController.isReplyState();
        Log.d("CommentArticle", "openKeyBroad replyState: " + isReplyState);
        if (!isReplyState) {
            // 自己回复文章情况
            String content = contentHashMap.get(new ContentKey(0, ""));
            Log.d("CommentArticle", "comment article openKeyBroadOperation: " + content);
            if (TextUtils.isEmpty(content)) {
                addImageView.setAlpha(0.5f);
                inputEditText.setHint(getString(R.string.report_comment_to_article));
            } else {
                inputEditText.setText(content);
                inputEditText.setSelection(content.length());
            }

        } else {
            // 逐层回复状态
            CommentDataBean commentDataBean = submitController.getCommentData();
            // The key depends on the reply target chosen in startReplyComment, so each comment or
            // reply restores its own draft.
            ContentKey keyInfo = getKeyInfo();
            String content = contentHashMap.get(keyInfo);
            Log.d("CommentArticle", "replyState openKeyBroadOperation: " + content);
            if (TextUtils.isEmpty(content)) {
                addImageView.setAlpha(0.5f);
                // With no draft, the hint is the reply text followed by the target's nickname.
                String textString = getString(R.string.replay_text) + commentDataBean.getUserNickName();
                inputEditText.setHint(textString);
            } else {
                inputEditText.setText(content);
                inputEditText.setSelection(content.length());
            }
        }
    }

    /**
     * Full opacity only when the text has non-space characters; otherwise 0.5.
     */
    private void setTheSendIconImage(CharSequence s) {
        // 监听输入栏里面是否为空，为空就将发送图标透明度设置为0.5
        if (!TextUtils.isEmpty(s.toString().trim())) {
            addImageView.setAlpha(1f);
        } else {
            addImageView.setAlpha(0.5f);
        }
    }

    /**
     * Type 10 (comment row) and type 20 (reply row) set different reply states; any other type
     * only opens the keyboard. Opening it makes the layout listener restore this target's draft.
     */
    private void startReplyComment(CommentDataBean commentDataBean, int type) {
        if (type == 10) {
            LogUtil.d("CommentArticle", "onReplyClick ITEM_TYPE: " + type);
            submitController.change2ReplyCommentState(commentDataBean);
        } else if (type == 20) {
            LogUtil.d("CommentArticle", "onReplyClick SUB_ITEM_TYPE: " + type);
            submitController.change2ReplyToRepliesState(commentDataBean);
        }
        showKeyboardFromBottom();
    }

    /**
     * Reuses the reply/report layout and relabels its second action as delete; both actions
     * dismiss the popup first.
     */
    private void showReplyOrDeleteWindow(final CommentDataBean data, final int type) {
        View view = View.inflate(CommentListActivity.this, R.layout.reply_or_report_layout, null);
        final DefineWindow window = new DefineWindow(CommentListActivity.this, view);
        view.findViewById(R.id.reply_to_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                startReplyComment(data, type);
            }
        });
        TextView deleteCommentTextView = (TextView) view.findViewById(R.id.report_or_delete_comment);
        deleteCommentTextView.setText(getString(R.string.delete_comment));
        deleteCommentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                startDeleteComment(data, type);
            }
        });
        window.showAboveTheView(sendLinearLayout, Gravity.START);
    }

    /**
     * Confirmation popup whose wording depends on whether a comment (10) or a reply (20) is being
     * deleted; only the confirm button proceeds.
     */
    private void startDeleteComment(final CommentDataBean data, final int type) {
        View view = View.inflate(CommentListActivity.this, R.layout.delete_dialog_window_layout, null);
        final DefineWindow window = new DefineWindow(CommentListActivity.this, view);
        TextView descTextView = (TextView) view.findViewById(R.id.delete_desc_text_view);
        if (type == 10) {
            descTextView.setText(getString(R.string.delete_comment_notify_01_str));
        } else if (type == 20) {
            descTextView.setText(getString(R.string.delete_comment_notify_02_str));
        }
        TextView cancelTextView = (TextView) view.findViewById(R.id.delete_comment_cancel);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        TextView sureTextView = (TextView) view.findViewById(R.id.delete_comment_sure);
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                deleteCommentOperation(data, type);
            }
        });

        window.showAboveTheView(sendLinearLayout, Gravity.START);
    }

    private void deleteCommentOperation(CommentDataBean data, int type) {
        // When ParamsFactory returns null, nothing is sent and the user sees no message.
        DeleteCommentPara para = ParamsFactory.createDeleteCommentPara(data, type);

        if (para == null) {
            return;
        }

        LogUtil.d("CommentArticle", " 删除 deleteCommentOperation: " + para.toString());
        ArticleCloudDownLoader.getInstance().deleteComments(para, new IBaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                // Only code 0 is handled: a toast and a full page-1 reload. Any failure is silent.
                if (code == 0) {
                    String notifyString = getString(R.string.delete_success_notify_str);
                    Toast.makeText(CommentListActivity.this, notifyString, Toast.LENGTH_SHORT).show();
                    getFirstPageComments(userIdStr);
                }
            }
        });
    }

    private void showReplyOrReportWindow(final CommentDataBean data, final int type) {
        View view = View.inflate(CommentListActivity.this, R.layout.reply_or_report_layout, null);
        final DefineWindow window = new DefineWindow(CommentListActivity.this, view);
        TextView textView = (TextView) view.findViewById(R.id.report_or_delete_comment);
        textView.setText(getString(R.string.report_comment));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                startReportComment(data, type);
            }
        });
        view.findViewById(R.id.reply_to_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                startReplyComment(data, type);
            }
        });

        window.showAboveTheView(sendLinearLayout, Gravity.START);
    }

    /**
     * The bucket name is cached in CommentCommonUtil; when it is empty it is fetched by user id
     * and cached, and the report continues only on code 0.
     */
    private void startReportComment(final CommentDataBean data, final int type) {
        String bucketName = CommentCommonUtil.getInstance().getBuckNameStr();
        if (!TextUtils.isEmpty(bucketName)) {
            reportCommentOperation(bucketName, data, type);
        } else {
            String userIdStr = CommentCommonUtil.getInstance().getUserId();
            ArticleCloudDownLoader.getInstance().getBucketNameByUserId(userIdStr, new IBaseResponseCallback() {
                @Override
                public void onResponse(int code, Object object) {
                    if (code == 0) {
                        String bucketNameStr = (String) object;
                        CommentCommonUtil.getInstance().setBucketNameStr(bucketNameStr);
                        reportCommentOperation(bucketNameStr, data, type);
                    }
                }
            });

        }
    }

    private void reportCommentOperation(String bucketName, CommentDataBean data, int type) {
        // The comment id for type 10, or the reply id for type 20 (the bean is cast to
        // ReplyDataBean); any other type passes a null id.
        String idStr = null;
        if (type == 10) {
            idStr = data.getCommentId();
        } else if (type == 20) {
            ReplyDataBean replyDataBean = (ReplyDataBean) data;
            idStr = replyDataBean.getReplyId();
        }
        // The row type is translated by ParamsFactory before going into the report screen's
        // extras.
        int typeValue = ParamsFactory.getTheParamTypeValue(type);
        Intent intent = new Intent(CommentListActivity.this, ReportCommentActivity.class);
        intent.putExtra("bucket_name", bucketName);
        intent.putExtra("id_str", idStr);
        intent.putExtra("type", typeValue);
        startActivity(intent);
    }

    /**
     * Same bucket-name lookup as reporting: use the cached name, or fetch it and cache it, then
     * build the praise request from it.
     */
    private void increasePraiseOfComment(final int position, final CommentDataBean commentDataBean,
                                                                               final int type) {
        ArticleCloudDownLoader loader = ArticleCloudDownLoader.getInstance();
        String bucketNameStr = CommentCommonUtil.getInstance().getBuckNameStr();
        if (!TextUtils.isEmpty(bucketNameStr)) {
            PraiseData data = ParamsFactory.createPraiseDataPara(commentDataBean, bucketNameStr, type);
            increasePraiseCommentOperation(data, position, commentDataBean);
        } else {
            String userIdStr = CommentCommonUtil.getInstance().getUserId();
            loader.getBucketNameByUserId(userIdStr, new IBaseResponseCallback() {
                @Override
                public void onResponse(int code, Object object) {
                    if (code == 0) {
                        String bucketName = object.toString();
                        CommentCommonUtil.getInstance().setBucketNameStr(bucketName);
                        PraiseData data = ParamsFactory.createPraiseDataPara(commentDataBean, bucketName, type);
                        increasePraiseCommentOperation(data, position, commentDataBean);
                    }
                }
            });
        }
    }

    private void increasePraiseCommentOperation(final PraiseData data, final int position,
                                                final CommentDataBean commentDataBean) {
        LogUtil.d("CommentArticle", "increasePraiseCommentOperation: " + data.toString());
        // Captures the list generation at request time, because a first-page reload in between
        // rebuilds dataEntities and the saved position may then point at another row.
        final int generation = listGeneration;
        ArticleCloudDownLoader.getInstance().praiseComment(data, new IBaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                LogUtil.d("CommentArticle", "increasePraiseOfComment onResponse errCode: " + code);
                if (code == 0) {
                    // Records the outcome (1 success, 0 failure) with the praised id; the toast is
                    // shown in both cases.
                    CommentCommonUtil.getInstance().setEvent(838861059, 1, data.getId());
                    String notifyString = getString(R.string.praise_success_notify);
                    Toast.makeText(CommentListActivity.this, notifyString, Toast.LENGTH_SHORT).show();
                    // 替换数据源中的对象
                    if (generation == listGeneration) {
                        replaceDataAndFresh(position, commentDataBean, true);
                    }
                } else {
                    CommentCommonUtil.getInstance().setEvent(838861059, 0, data.getId());
                    String notifyString = getString(R.string.praise_fail_notify);
                    Toast.makeText(CommentListActivity.this, notifyString, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Mirrors increasePraiseOfComment, but ends in the unlike request.
     */
    private void cancelPraiseOfComment(final int position, final CommentDataBean commentDataBean, final int type) {
        ArticleCloudDownLoader loader = ArticleCloudDownLoader.getInstance();
        String bucketNameStr = CommentCommonUtil.getInstance().getBuckNameStr();
        if (!TextUtils.isEmpty(bucketNameStr)) {
            PraiseData data = ParamsFactory.createPraiseDataPara(commentDataBean, bucketNameStr, type);
            cancelPraiseCommentOperation(data, position, commentDataBean);
        } else {
            String userIdStr = CommentCommonUtil.getInstance().getUserId();
            loader.getBucketNameByUserId(userIdStr, new IBaseResponseCallback() {
                @Override
                public void onResponse(int code, Object object) {
                    if (code == 0) {
                        String bucket = object.toString();
                        CommentCommonUtil.getInstance().setBucketNameStr(bucket);
                        PraiseData para = ParamsFactory.createPraiseDataPara(commentDataBean, bucket, type);
                        cancelPraiseCommentOperation(para, position, commentDataBean);
                    }
                }
            });
        }
    }

    private void cancelPraiseCommentOperation(final PraiseData data, final int position,
                                                                                final CommentDataBean commentDataBean) {
        LogUtil.d("CommentArticle", "cancelPraiseCommentOperation para: " + data.toString());
        // Same generation check as the like path, for the same reason.
        final int generation = listGeneration;
        ArticleCloudDownLoader.getInstance().deleteCommentPraise(data, new IBaseResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                LogUtil.d("CommentArticle", "cancelPraiseCommentOperation errCode: " + code);

                if (code == 0) {
                    // 取消赞成功
                    CommentCommonUtil.getInstance().setEvent(838861060, 1, data.getId());
                    String notifyString = getString(R.string.praise_cancel_success_notify);
                    Toast.makeText(CommentListActivity.this, notifyString, Toast.LENGTH_SHORT).show();
                    // 1. 刷新视图
                    // 2. 替换dataEntities中数据
                    if (generation == listGeneration) {
                        replaceDataAndFresh(position, commentDataBean, false);
                    }
                } else {
                    // 取消赞失败
                    CommentCommonUtil.getInstance().setEvent(838861060, 0, data.getId());
                    String notifyString = getString(R.string.praise_cancel_fail_notify);
                    Toast.makeText(CommentListActivity.this, notifyString, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Adjusts the bean locally by one instead of refetching. For example, praiseNum 4 becomes 5
     * with praised 1 on a like, and 5 becomes 4 with praised 0 on an unlike. position must still
     * be a valid index in dataEntities, which the generation check above guards.
     */
    private void replaceDataAndFresh(int position, CommentDataBean data, boolean isPraise) {
        int praiseNum = data.getPraiseNum();
        if (isPraise) {
            data.setPraised(1);
            data.setPraiseNum(++praiseNum);
        } else {
            data.setPraised(0);
            data.setPraiseNum(--praiseNum);
        }
        ShowDataEntity dataEntity = dataEntities.get(position);
        dataEntity.setData(data);
        // The same entity is removed and re-inserted at its position before the whole adapter is
        // notified.
        dataEntities.remove(position);
        dataEntities.add(position, dataEntity);
        commentListAdapter.notifyDataSetChanged();
    }

    /**
     * 展示更多回复
     *
     * @param commentIdStr commentIdStr
     */
    private void startShowMoreReplies(String commentIdStr) {
        int dataSize = dataEntities.size();
        int index = -1;
        // 遍历数据源，找到含有当前评论id的索引位置
        for (int i = 0; i < dataSize; i++) {
            if (dataEntities.get(i).isMoreDataItem(commentIdStr)) {
                index = i;
                break;
            }
        }
        // A match at index 0 or no match (-1) changes nothing.
        if (index > 0) {
            // 移除“更多”条目
            dataEntities.remove(index);
            // After the "more" row is removed, index points at the row that followed it, so the
            // replies go in where the "more" row was; when it was last, they are appended.
            List<ShowDataEntity> replies = tempDataMap.get(commentIdStr);
            int repliesSize = replies.size();
            if (repliesSize <= MORE_REPLIES_SIZE) {
                // 剩余数据集中数量<=MORE_REPLIES_SIZE, 全部展示
                if (index < dataEntities.size()) {
                    dataEntities.addAll(index, replies);
                } else {
                    dataEntities.addAll(replies);
                }
            } else {
                // 剩余数据集中数量>MORE_REPLIES_SIZE, 只展示MORE_REPLIES_SIZE条
                List<ShowDataEntity> showDataEntities = new ArrayList<>();
                List<ShowDataEntity> restDataEntities = new ArrayList<>();
                for (int i = 0; i < repliesSize; i++) {
                    if (i < MORE_REPLIES_SIZE) {
                        showDataEntities.add(replies.get(i));
                    } else {
                        restDataEntities.add(replies.get(i));
                    }
                }
                // 显示数据集中底部添加MoreDataEntity数据源
                ShowDataEntity moreDataEntity = new ShowDataEntity(30, commentIdStr,
                    new CommentDataBean());
                moreDataEntity.setCounts(restDataEntities.size());
                showDataEntities.add(moreDataEntity);

                if (index < dataEntities.size()) {
                    dataEntities.addAll(index, showDataEntities);
                } else {
                    dataEntities.addAll(showDataEntities);
                }
                // 更新剩余数据集
                tempDataMap.put(commentIdStr, restDataEntities);
            }
            // The adapter is not notified here; the updated list goes through the head-image
            // helper instead.
            headImageUrlHelper.setHeadImageHttpUrlIntoData(dataEntities);
        }
    }

    private void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            articleIdStr = intent.getStringExtra(ARTICLE_ID_STRING);
            // Read with a default of 0 when the extra is absent.
            allCommentBatches = intent.getIntExtra("key_intent_collect_number", 0);
        }
        userIdStr = CommentCommonUtil.getInstance().getUserId();
        submitController = CommentSubmitController.getInstance();
        // The controller is shared, so it is reset to the article target before this screen uses
        // it.
        submitController.change2CommentArticleState(null);

        headImageUrlHelper = new HeadImageUrlHelper();
        // Registered before the first load, so the first list built is delivered to
        // commentListResponseData.
        headImageUrlHelper.setCommentShowCallBack(this);
        getFirstPageComments(userIdStr);
    }

    private void addNewCommentOrReplyToServer(String content) {
        // 先判断网络状态
        boolean networkState = ArticleLocalUtil.isNetWorkAvailable(CommentListActivity.this);
        // Checks are ordered: network first, then empty content. Both stop with a toast before
        // anything is disabled.
        if (!networkState) {
            Toast.makeText(CommentListActivity.this, getString(R.string.net_work_exception), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(CommentListActivity.this, getString(R.string.input_should_not_vacant), Toast.LENGTH_SHORT)
                .show();
            return;
        }
        // Send stays disabled until one of the callbacks below re-enables it, which blocks a
        // second submit while one is pending.
        setSendLinearLayoutEnable(false);
        // Without a chosen reply target, a bean for an article comment is built from the user and
        // article ids.
        if (submitController.getCommentData() == null) {
            CommentDataBean commentData = new CommentDataBean.CommentBuilder().setUserId(userIdStr)
                .setMediaId(articleIdStr).create();
            submitController.change2CommentArticleState(commentData);
        }
        // The callback is replaced on every send. Every outcome re-enables send, drops the draft
        // and hides the keyboard; only a successful submit reloads page 1.
        submitController.setResponseCallBack(new SubmitState.SubmitResponseCallBack() {
            @Override
            public void submitSuccess(boolean isReplay) {
                String notifyString;
                if (isReplay) {
                    notifyString = getString(R.string.reply_success);
                } else {
                    notifyString = getString(R.string.comment_article_success);
                }
                Toast.makeText(CommentListActivity.this, notifyString, Toast.LENGTH_SHORT).show();
                setSendResponseOperation();
                getFirstPageComments(userIdStr);
            }

            @Override
            public void submitFail(boolean isReplay) {
                String notifyString;
                if (isReplay) {
                    notifyString = getString(R.string.reply_fail);
                } else {
                    notifyString = getString(R.string.comment_article_fail);
                }
                Toast.makeText(CommentListActivity.this, notifyString, Toast.LENGTH_SHORT).show();
                setSendResponseOperation();
            }

            @Override
            public void submitInExamination(boolean isReplay) {
                Toast.makeText(CommentListActivity.this, getString(R.string.in_examination_str), Toast.LENGTH_SHORT)
                    .show();
                setSendResponseOperation();
            }

            @Override
            public void submitNumberLimited() {
                Toast.makeText(CommentListActivity.this, getString(R.string.comment_numbers_limited),
                    Toast.LENGTH_SHORT).show();
                setSendResponseOperation();
            }

            @Override
            public void submitNotPassed(boolean isReplay) {
                Toast.makeText(CommentListActivity.this, getString(R.string.content_exam_not_passed),
                    Toast.LENGTH_SHORT).show();
                setSendResponseOperation();
            }

            @Override
            public void submitNeedExamManual(boolean isReplay) {
                Toast.makeText(CommentListActivity.this, getString(R.string.content_need_exam_manual),
                    Toast.LENGTH_SHORT).show();
                setSendResponseOperation();
            }
        });
        submitController.submitText(content);
    }

    private void setSendResponseOperation() {
        setSendLinearLayoutEnable(true);
        // Sets item type -1 before the keyboard hides, so the close handling that follows does not
        // store the sent text again as a draft.
        deleteTheValue();
        hideKeyBroad2();
    }

    private void setSendLinearLayoutEnable(boolean enable) {
        sendLinearLayout.setEnabled(enable);
    }

    private void getFirstPageComments(String userIdStr) {
        if (TextUtils.isEmpty(articleIdStr) || TextUtils.isEmpty(userIdStr)) {
            return;
        }

        // The progress bar is shown only when the load was not started by a pull gesture.
        if (!pullFreshLayout.isInPullFreshState()) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // Input stays read-only until the load finishes.
        setTheEditTextState(true);
        final CommentParas para = new CommentParas(articleIdStr, 1);
        pages = para.getPage();
        // The adapter gets status 300 at the start of every first-page load.
        commentListAdapter.changeStatus(300);
        ArticleCloudDownLoader.getInstance().getAllCommentsByArticleId(userIdStr, para, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                // On success the list and the hidden-reply map are emptied and the generation is
                // bumped, which makes positions held by pending praise callbacks stale.
                if (errCode == 0) {
                    dataEntities.clear();
                    tempDataMap.clear();
                    listGeneration++;
                    CommentResponseEntity.DataBean dataBean = (CommentResponseEntity.DataBean) object;
                    List<CommentDataListBean> responseList = dataBean.getList();
                    allPages = dataBean.getPages();
                    setIsHasMoreComment(para);

                    // An empty page still gets the trailing row through setAllCommentsBatches, so
                    // the list then holds exactly one entity, which commentListResponseData treats
                    // as no comments.
                    if (responseList.size() > 0) {
                        dealWithResponseDataList(responseList);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        pullFreshLayout.stopRefresh();
                        setAllCommentsBatches();
                    }
                } else {
                    // On failure the old list stays and editing is re-enabled.
                    progressBar.setVisibility(View.GONE);
                    pullFreshLayout.stopRefresh();
                    setTheEditTextState(false);
                }
            }
        });
    }

    /**
     * Example with allPages 3: pages 1 and 2 leave more to load, and page 3 sets the flag.
     */
    private void setIsHasMoreComment(CommentParas para) {
        if (para.getPage() == allPages) {
            isNoMoreCommentDatas = true;
        } else {
            isNoMoreCommentDatas = false;
        }
    }

    /**
     * 加载下一页文章评论，去掉数据源最后的底部布局后追加新数据
     */
    private void getArticleMoreComments() {
        // Incremented before the request, so the response can be checked against it later.
        pages ++;
        isLoadingMore = true;
        final CommentParas para = new CommentParas(articleIdStr, pages);
        ArticleCloudDownLoader.getInstance().getAllCommentsByArticleId(userIdStr, para, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                isLoadingMore = false;
                if (errCode == 0) {
                    CommentResponseEntity.DataBean dataBean = (CommentResponseEntity.DataBean) object;
                    List<CommentDataListBean> responseList = dataBean.getList();
                    Log.d("CommentArticle", "onResponse: " + responseList.size());
                    setIsHasMoreComment(para);
                    if (responseList.size() > 0) {
                        // 1. 去掉数据源最后底部底部布局
                        int dataEntitySize = dataEntities.size();
                        // The last row is the trailing row added by setAllCommentsBatches; it is
                        // removed so the new rows follow the real content, and
                        // dealWithResponseDataList appends a new one. If the list is empty, the
                        // response is dropped.
                        if (dataEntitySize > 0) {
                            dataEntities.remove(dataEntitySize - 1);
                            commentListAdapter.notifyDataSetChanged();
                            // 2. 经过处理后增加dataEntities数据源个数
                            dealWithResponseDataList(responseList);
                        }

                    }
                } else if (pages == para.getPage()) {
                    // A failed page is requested again on the next scroll.
                    pages--;
                }
            }
        });
    }

    /**
     * Each comment becomes a type-10 row followed by up to three type-20 reply rows. The rest are
     * stored under the comment id behind a type-30 row carrying their count. Example: 5 replies
     * give 3 rows plus a "more" row with a count of 2. Null replies are skipped and do not count
     * toward the three.
     */
    private void dealWithResponseDataList(List<CommentDataListBean> responseList) {
        for (CommentDataListBean dataBean : responseList) {
            if (dataBean == null) {
                continue;
            }
            // When the comment bean is null no comment row is added, and its replies are still
            // listed under a null id.
            String commentId = null;
            CommentDataBean commentDataBean = dataBean.getCommentDataBean();
            if (commentDataBean != null) {
                commentId = commentDataBean.getCommentId();
                dataEntities.add(new ShowDataEntity(10, commentId, commentDataBean));
            }
            // 添加回复
            List<ReplyDataBean> replyDataBeanList = dataBean.getReplyList();
            int index = 0;
            List<ShowDataEntity> restDataEntities = new ArrayList<>();
            for (ReplyDataBean replyDataBean : replyDataBeanList) {
                if (replyDataBean == null) {
                    continue;
                }
                if (++index <= SHOW_REPLIES_SIZE) {
                    dataEntities.add(new ShowDataEntity(20, commentId, replyDataBean));
                } else {
                    restDataEntities.add(new ShowDataEntity(20, commentId, replyDataBean));
                }
            }
            int restDataEntitiesSize = restDataEntities.size();
            if (restDataEntitiesSize > 0) {
                ShowDataEntity moreDataEntity = new ShowDataEntity(30, commentId,
                    new CommentDataBean());
                moreDataEntity.setCounts(restDataEntitiesSize);
                dataEntities.add(moreDataEntity);
                tempDataMap.put(commentId, restDataEntities);
            }
        }
        setAllCommentsBatches();
    }

    /**
     * Appends the type-40 row with an empty id that every load ends with, re-enables editing and
     * notifies the adapter, then passes the list to the head-image helper.
     */
    private void setAllCommentsBatches() {
        ShowDataEntity allCommentsBatches = new ShowDataEntity(40, "",
            new CommentDataBean());
        dataEntities.add(allCommentsBatches);
        setTheEditTextState(false);
        progressBar.setVisibility(View.GONE);
        commentListAdapter.notifyDataSetChanged();
        headImageUrlHelper.setHeadImageHttpUrlIntoData(dataEntities);
    }

    @Override
    public void commentListResponseData(List<ShowDataEntity> mewDataEntities) {
        // More than one entity means at least one real row besides the trailing row. Otherwise the
        // empty view is shown and pull refresh is forbidden.
        if (mewDataEntities.size() > 1) {
            noCommentRelativeLayout.setVisibility(View.GONE);
            pullFreshLayout.setPullToFreshForbidden(false);
        } else {
            noCommentRelativeLayout.setVisibility(View.VISIBLE);
            pullFreshLayout.setPullToFreshForbidden(true);
        }
        // An active pull refresh is stopped here on successful non-empty loads, together with its
        // finish toast.
        if (pullFreshLayout.isInPullFreshState()) {
            pullFreshLayout.stopRefresh();
            Toast.makeText(this, R.string.pull_to_fresh_finish, Toast.LENGTH_SHORT).show();
        }
        // Copies the received entities into the list the adapter holds rather than swapping the
        // reference.
        dataEntities.clear();
        dataEntities.addAll(mewDataEntities);
        commentListAdapter.notifyDataSetChanged();
    }

    /**
     * The focusable, touch-focusable and cursor flags are always switched together.
     */
    private void setTheEditTextState(boolean isReadOnly) {
        if (isReadOnly) {
            inputEditText.setFocusable(false);
            inputEditText.setFocusableInTouchMode(false);
            inputEditText.setCursorVisible(false);
        } else {
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.setCursorVisible(true);
        }
    }

    private void showKeyboardFromBottom() {
        // The field must hold focus before the window is asked to keep the keyboard visible.
        inputEditText.requestFocus();
        // 软键盘从底部弹出来
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    /**
     * Only changes the window's soft input mode; hideKeyBroad2 asks InputMethodManager to hide the
     * keyboard at once, using the input field's window token.
     */
    private void hideKeyBroad() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void hideKeyBroad2() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0); // 隐藏键盘
        }
    }

    private void storeTheInputContent(String contentString) {
        Log.d("CommentArticle", "storeTheInputContent contentString: " + contentString);
        // The key comes from the controller's current target, so this must run before the target
        // is reset.
        ContentKey keyInfo = getKeyInfo();
        contentHashMap.put(keyInfo, contentString);
    }

    private void deleteTheValue() {
        // The key is computed before the item type is set to -1, because getKeyInfo reads the item
        // type in reply state.
        ContentKey keyInfo = getKeyInfo();
        submitController.setItemType(-1);
        String removeString = contentHashMap.remove(keyInfo);
        Log.d("CommentArticle", "deleteTheValue remove: " + removeString);
    }

    /**
     * 根据当前发表状态生成输入内容的缓存键
     *
     * @return 缓存键
     */
    private ContentKey getKeyInfo() {
        ContentKey contentKey;
        boolean isReplyState = submitController.isReplyState();
        if (!isReplyState) {
            // 自己回复文章情况
            contentKey = new ContentKey(0, "");
        } else {
            // 逐层回复状态
            int itemType = submitController.getItemType();
            CommentDataBean commentDataBean = submitController.getCommentData();
            if (itemType == 100) {
                contentKey = new ContentKey(100, commentDataBean.getCommentId());
            } else {
                ReplyDataBean replyDataBean = (ReplyDataBean) commentDataBean;
                contentKey = new ContentKey(200, replyDataBean.getReplyId());
            }
        }
        return contentKey;
    }

    /**
     * Only a drag larger than the touch slop hides the keyboard. For example, with a slop of 24
     * px, dy 30 hides it and dy 10 does not.
     */
    private void setTheScrollState(int dy) {
        ViewConfiguration configuration = ViewConfiguration.get(this);
        int pagingTouchSlop = configuration.getScaledTouchSlop();
        if (Math.abs(dy) > pagingTouchSlop) {
            if (isSoftKeyboardShowing) {
                hideKeyBroad2();
            }
        }
    }

    private void setSlideDown(int dy) {
        isSlideDown = dy > 0;
    }

    /**
     * Runs when scrolling stops after a downward move. Extent plus offset reaching range means the
     * bottom is visible; for example, 1800 + 4200 >= 6000.
     */
    private void setTheRecyclerViewScrollChange(RecyclerView recyclerView, int newState) {
        Log.d("CommentArticle", "setTheRecyclerViewScrollChange isLastSlide: " + isSlideDown);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && isSlideDown) {
            int extentValue = recyclerView.computeVerticalScrollExtent();
            int offsetValue = recyclerView.computeVerticalScrollOffset();
            int rangeValue = recyclerView.computeVerticalScrollRange();
            Log.d("CommentArticle", "isSlideToBottom extentValue: " + extentValue + " offsetValue: "
                + offsetValue + " rangeValue: " + rangeValue);
            if (extentValue + offsetValue >= rangeValue) {
                Log.d("CommentArticle", "isNoMoreCommentDatas: " + isNoMoreCommentDatas);
                // With no pages left the adapter gets status 200; otherwise it gets status 100 and
                // the next page is requested, unless one is already pending.
                if (isNoMoreCommentDatas) {
                    commentListAdapter.changeStatus(200);
                } else if (!isLoadingMore) {
                    commentListAdapter.changeStatus(100);
                    getArticleMoreComments();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (submitController != null) {
            // The shared controller is put back to the article state so no reply target carries
            // over.
            submitController.change2CommentArticleState(null);
        }
    }

    /**
     * Holds the activity weakly so the RecyclerView's listener does not keep it alive; events are
     * dropped once it is gone.
     */
    static class CommentScrollListener extends RecyclerView.OnScrollListener {
        WeakReference<CommentListActivity> activityRef;

        CommentScrollListener(CommentListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            CommentListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.setTheRecyclerViewScrollChange(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            CommentListActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The keyboard check runs before the direction is recorded for the idle-state bottom
            // test.
            activity.setTheScrollState(dy);
            activity.setSlideDown(dy);
        }
    }

    /**
     * Draft key for contentHashMap. Keys are rebuilt on every lookup, so equals and hashCode both
     * depend on itemType and id; a null id matches only a null id.
     */
    static class ContentKey {
        int itemType;
        String id;

        public int getItemType() {
            return itemType;
        }

        public String getId() {
            return id;
        }

        public ContentKey() {
        }

        public ContentKey(int itemType, String id) {
            this.itemType = itemType;
            this.id = id;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            ContentKey other = (ContentKey) obj;
            if (itemType != other.getItemType()) {
                return false;
            }
            if (id == null) {
                if (other.getId() != null) {
                    return false;
                }
            } else if (!id.equals(other.getId())) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return Objects.hash(itemType, id);
        }
    }
}
