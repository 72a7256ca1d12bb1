/*
 * Shows the signed-in user's comment notifications and lets them act on each one. startLoadData
 * fetches notify records from the cloud and matches them by id against local message records from
 * MessageUtil. Comment entries are listed, and unread comments and unread praises are counted for
 * the activity's badges. Once head images are resolved, commentNotifyResponseData fills the list
 * and marks every entry read. A long press enters a multi-select delete mode, and a tap opens a
 * bottom menu to praise, reply, open the article or report. Replies go through the shared
 * CommentSubmitController singleton, a layout listener tracks the soft keyboard, and unsent reply
 * drafts are kept per reply id in contentMap.
 */
package com.huawei.hwfairy.comment.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.dg.message.MessageUtil;
import com.huawei.dg.message.model.MessageNetworkBean;
import com.huawei.hwfairy.comment.ArticleCloudDownLoader;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.IBaseResponseCallback;
import com.huawei.hwfairy.comment.R;
import com.huawei.hwfairy.comment.activity.CommentArticleActivity;
import com.huawei.hwfairy.comment.activity.ReportCommentActivity;
import com.huawei.hwfairy.comment.adapter.NotifyAdapter;
import com.huawei.hwfairy.comment.bean.ArticleInfo;
import com.huawei.hwfairy.comment.bean.ArticleInfoBean;
import com.huawei.hwfairy.comment.bean.NotifyDataBean;
import com.huawei.hwfairy.comment.bean.NotifyItemEntity;
import com.huawei.hwfairy.comment.bean.PraiseData;
import com.huawei.hwfairy.comment.bean.ReplyDataBean;
import com.huawei.hwfairy.comment.submit.CommentSubmitController;
import com.huawei.hwfairy.comment.submit.SubmitState;
import com.huawei.hwfairy.comment.util.ArticleLocalUtil;
import com.huawei.hwfairy.comment.util.HeadImageUrlHelper;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.comment.util.ParamsFactory;
import com.huawei.hwfairy.comment.widget.DefineWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view, activity, headImageUrlHelper, cloudDownLoader and layoutId members used below are not
 * declared in this class and come from BaseNotifyFragment.
 */
public class CommentNotifyFragment extends BaseNotifyFragment implements View.OnClickListener, HeadImageUrlHelper.NotifyDataShowCallBack {
    /**
     * Compared against NotifyDataBean.getRemindFlag(): entries with flag 2 are listed and counted,
     * while entries with flag 1 are only counted as unread praises and never shown here.
     */
    private static final int PRAISE_TYPE = 1;
    private static final int COMMENT_TYPE = 2;
    /**
     * Passed to NotifyAdapter when the adapter is built, and afterwards only changed in place with
     * clear and addAll, never reassigned.
     */
    private List<NotifyItemEntity> commentEntityList = new ArrayList<>();
    private LinearLayout noMessageLinearLayout;
    private RecyclerView recyclerView;
    private NotifyAdapter notifyAdapter;
    private RelativeLayout deleteRelativeLayout;
    private TextView deleteTextView;
    private TextView selectAllTextView;
    private CheckBox checkBox;
    /**
     * Ids of the entries currently ticked for deletion, copied from the adapter's callback. While
     * it is empty, the delete button does nothing.
     */
    private List<String> idStringsList = new ArrayList<>();
    private LinearLayout rootLinearLayout;

    private CommentSubmitController submitController;
    private LinearLayout inputLinearLayout;
    private EditText editText;
    private ImageView addImageView;
    private LinearLayout sendTextLinearLayout;
    /**
     * Trimmed text of the reply box, set in afterTextChanged. An empty value blocks sending, and
     * this value is what gets cached as a draft.
     */
    private String inputString;
    /**
     * Last keyboard state seen by the global layout listener; keyboard logic only runs when a
     * newly measured state differs from this one.
     */
    private boolean isSoftKeyboardShowing;
    /**
     * Reply drafts keyed by reply id. A draft is saved when the keyboard closes mid-reply,
     * restored when the same reply is reopened, and removed once a submit gets any response.
     */
    private Map<String, String> contentMap = new HashMap<>();


    /**
     * Sets the layout, resets the singleton submit controller to comment-article state with no
     * data so that reply state left by another screen does not carry over, and registers this
     * fragment to receive head-image results.
     */
    @Override
    public void initTheParams() {
        layoutId = R.layout.message_comment_fragment_layout;
        submitController = CommentSubmitController.getInstance();

        //设置初始值
        submitController.change2CommentArticleState(null);

        headImageUrlHelper.setNotifyCallBack(this);
    }

    /**
     * Binds the list and its adapter callbacks, then builds the delete bar, the keyboard listener
     * and the reply input bar. The adapter callbacks rely on deleteRelativeLayout and
     * inputLinearLayout, which are created in the helpers called at the end.
     */
    @Override
    public void initViews() {
        recyclerView = (RecyclerView) view.findViewById(R.id.msg_comment_list_recycler_view);
        noMessageLinearLayout = (LinearLayout) view.findViewById(R.id.no_message_relative_layout);
        rootLinearLayout = (LinearLayout) view.findViewById(R.id.root_linear_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        notifyAdapter = new NotifyAdapter(activity, commentEntityList);
        recyclerView.setAdapter(notifyAdapter);

        notifyAdapter.setCommentClickListener(new NotifyAdapter.NotifyCommentClickListener() {
            @Override
            public void longClickDeleteComment(NotifyItemEntity itemEntity) {
                if (activity != null) {
                    activity.setTheTitleViewsShow(true);
                    setLongClickOperation();
                }
            }

            @Override
            public void showWindow(NotifyItemEntity itemEntity, boolean isFunctionIsOpen) {
                // A closed comment function only shows a toast. While the keyboard is up, a tap
                // just closes it and hides the input bar instead of opening the menu. Entries
                // whose flagDel is 0 get no menu.
                if (!isFunctionIsOpen) {
                    String string = activity.getString(R.string.comment_function_uninstalled);
                    Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
                } else {
                    if (!isSoftKeyboardShowing) {
                        if (itemEntity.getDataBean().getFlagDel() != 0) {
                            showTheWindowToChoose(itemEntity);
                            hideKeyBroad();
                        }
                    } else {
                        hideKeyBroad2();
                        inputLinearLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void setTheDeleteCommentList(List<String> tempList) {
                refreshTheDeleteView(tempList);
            }
        });

        //滑动时在回复状态下隐藏键盘
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                setRecyclerViewScrollResponse(dy);
            }
        });

        //------------- delete views init
        initDeleteCommentViews();

        //init listener
        initKeyBroadListener();

        //init input views and listener
        initInputViews();
    }

    /**
     * Only movement larger than the system touch slop counts as a scroll, so a tap's jitter does
     * not close the keyboard. Example: with a slop of 24 px, dy = 10 is ignored, and dy = -30
     * hides the keyboard if a reply is in progress.
     */
    private void setRecyclerViewScrollResponse(int dy) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(activity);
        int scroll2ClickSlop = viewConfiguration.getScaledTouchSlop();
        int absDY = Math.abs(dy);

        if (absDY > scroll2ClickSlop) {
            //滑动
            if (submitController.isReplyState()) {
                LogUtil.d("CommentArticle", "onScrolled: 滑动，处于回复状态，开始隐藏键盘");
                hideKeyBroad2();
            }
        }
    }

    /**
     * Enters multi-select mode: delete icons are shown on every row, select-all starts off, and
     * the bottom delete bar appears.
     */
    private void setLongClickOperation() {
        notifyAdapter.setShowDeleteIcon(true);
        notifyAdapter.setSelectAll(false);
        notifyAdapter.notifyDataSetChanged();
        deleteRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves multi-select mode. The null check covers a call from the activity before initViews
     * has built the adapter.
     */
    private void setIconAndDeleteViewGone() {
        LogUtil.d("CommentNotify", "setIconAndDeleteViewGone: ");
        if (notifyAdapter != null) {
            notifyAdapter.setShowDeleteIcon(false);
            notifyAdapter.setSelectAll(false);
            notifyAdapter.notifyDataSetChanged();
            deleteRelativeLayout.setVisibility(View.GONE);
        }
    }

    private void initInputViews() {
        inputLinearLayout = (LinearLayout) view.findViewById(R.id.input_linear_layout);
        sendTextLinearLayout = (LinearLayout) view.findViewById(R.id.notify_send_linear_layout);
        addImageView = (ImageView) view.findViewById(R.id.notify_add_comment_reply_image);
        editText = (EditText) view.findViewById(R.id.notify_input_edit_text);

        // onTextChanged updates the send icon's brightness on each edit, and afterTextChanged
        // stores the trimmed text for sending and draft caching.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setTheSendIconImage(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                inputString = editable.toString().trim();
            }
        });

        //send 监听
        sendTextLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendInputTextAndReply();
            }
        });
    }

    /**
     * The send button stays disabled until one of the six outcome callbacks runs setResponseState,
     * so a second tap cannot submit twice. The callback is registered before submitText so the
     * result reaches this fragment.
     */
    private void sendInputTextAndReply() {
        //防止空回复
        if (TextUtils.isEmpty(inputString)) {
            return;
        }

        sendTextLinearLayout.setEnabled(false);
        submitController.setResponseCallBack(new SubmitState.SubmitResponseCallBack() {
            @Override
            public void submitSuccess(boolean isPraised) {
                String string = activity.getString(R.string.reply_success);
                Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
                setResponseState();
            }

            @Override
            public void submitFail(boolean isPraised) {
                String string = activity.getString(R.string.reply_fail);
                Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
                setResponseState();
            }

            @Override
            public void submitInExamination(boolean isPraised) {
                String string = activity.getString(R.string.in_examination_str);
                Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
                setResponseState();
            }

            @Override
            public void submitNumberLimited() {
                String string = getString(R.string.comment_numbers_limited);
                Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
                setResponseState();
            }

            @Override
            public void submitNotPassed(boolean flag) {
                Toast.makeText(activity, getString(R.string.content_exam_not_passed), Toast.LENGTH_SHORT).show();
                setResponseState();
            }

            @Override
            public void submitNeedExamManual(boolean needExamManual) {
                Toast.makeText(activity, getString(R.string.content_need_exam_manual), Toast.LENGTH_SHORT).show();
                setResponseState();
            }
        });
        submitController.submitText(inputString);
    }

    /**
     * itemType -1 tells resetToNormalState not to re-save a draft. Hiding the keyboard triggers
     * the layout listener, which, if the controller is still in reply state, calls
     * resetToNormalState to clear the text and hide the input bar. The draft for this reply id is
     * dropped first, so a sent reply does not come back.
     */
    private void setResponseState() {
        sendTextLinearLayout.setEnabled(true);
        submitController.setItemType(-1);
        ReplyDataBean dataBean = (ReplyDataBean) submitController.getCommentData();
        if (dataBean != null) {
            contentMap.remove(dataBean.getReplyId());
        }
        hideKeyBroad2();
    }

    private void initKeyBroadListener() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int phoneHeight = ArticleLocalUtil.getPhoneHeight(activity);
                // Example: if phoneHeight is 2000 and the visible frame is 1100 tall, 900 px are
                // covered, which is more than 666, so the keyboard counts as shown. With a
                // 1900-high frame only 100 px are covered, so it counts as hidden.
                boolean isSoftShowing = (phoneHeight - (rect.bottom - rect.top)) > (phoneHeight / 3);//以屏幕高度的1/3作为判断软键盘是否显示的阈值
                // Acts only when the state flips, because global layout fires on many unrelated
                // layout passes.
                if ((isSoftKeyboardShowing && !isSoftShowing) || (!isSoftKeyboardShowing && isSoftShowing)) {
                    isSoftKeyboardShowing = isSoftShowing;
                    if (!isSoftKeyboardShowing) {
                        LogUtil.d("CommentArticle", "CommentNotifyFragment onGlobalLayout two : 关闭软键盘");
                        if (submitController.isReplyState()) {
                            resetToNormalState();
                        }
                    } else {
                        //open
                        openKeyBroadOperation();
                    }
                }
            }
        });
    }

    /**
     * The draft is saved before setText(""), because clearing the text runs afterTextChanged and
     * overwrites inputString with an empty string. With itemType -1 nothing is cached. The
     * controller then returns to comment-article state and the bar is hidden.
     */
    private void resetToNormalState() {
        if (submitController.getItemType() != -1) {
            ReplyDataBean dataBean = (ReplyDataBean) submitController.getCommentData();
            if (dataBean != null) {
                contentMap.put(dataBean.getReplyId(), inputString);
            }
        }
        submitController.change2CommentArticleState(null);
        editText.setText("");
        inputLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Runs when the keyboard appears. It reads the reply target set by replyCommentUnderNotify,
     * then either restores that reply's draft with the cursor at its end, or shows a hint made of
     * the reply prefix plus the target's nickname and dims the send icon.
     */
    private void openKeyBroadOperation() {
        LogUtil.d("CommentArticle", "CommentNotifyFragment onGlobalLayout three : 弹出软键盘");
        ReplyDataBean commentData = (ReplyDataBean) submitController.getCommentData();
        if (commentData == null) {
            LogUtil.d("CommentArticle", "commentData is null");
            return;
        }
        String replyId = commentData.getReplyId();
        String cache = contentMap.get(replyId);
        if (TextUtils.isEmpty(cache)) {
            addImageView.setAlpha(0.5f);
            String string = activity.getString(R.string.replay_text);
            String str = string + commentData.getUserNickName();
            editText.setHint(str);
        } else {
            editText.setText(cache);
            editText.setSelection(cache.length());
        }
    }

    /**
     * The delete button starts dimmed at 0.5 alpha and only becomes fully opaque once
     * refreshTheDeleteView reports at least one ticked entry.
     */
    private void initDeleteCommentViews() {
        deleteRelativeLayout = (RelativeLayout) view.findViewById(R.id.delete_relative_layout);
        deleteTextView = (TextView) view.findViewById(R.id.delete_text_view);
        deleteTextView.setAlpha(0.5f);
        deleteTextView.setOnClickListener(this);

        //全选按钮
        selectAllTextView = (TextView) view.findViewById(R.id.select_all_text_view);
        checkBox = (CheckBox) view.findViewById(R.id.comment_check_box);
        // Ticking selects every row and changes the label to the cancel text; unticking clears the
        // selection. Both paths keep the delete icons shown and redraw the list.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectAllTextView.setAlpha(1.0f);
                    selectAllTextView.setText(activity.getString(R.string.select_all_cancel_str));
                    notifyAdapter.setSelectAll(true);
                } else {
                    selectAllTextView.setAlpha(0.5f);
                    selectAllTextView.setText(activity.getString(R.string.select_all_str));
                    notifyAdapter.setSelectAll(false);
                }
                notifyAdapter.setShowDeleteIcon(true);
                notifyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Whitespace-only input counts as empty, matching the trimmed inputString that
     * sendInputTextAndReply checks.
     */
    private void setTheSendIconImage(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence.toString().trim())) {
            addImageView.setAlpha(0.5f);
        } else {
            addImageView.setAlpha(1.0f);
        }
    }

    /**
     * Builds the bottom action menu for one entry. The praise label is chosen from the entry's
     * isPraised flag (non-zero means praised), and each action dismisses the window before
     * running.
     */
    private void showTheWindowToChoose(final NotifyItemEntity entity) {
        View contentView = View.inflate(activity, R.layout.notify_window_report_layout, null);
        final DefineWindow window = new DefineWindow(activity, contentView);

        TextView praiseTextView = (TextView) contentView.findViewById(R.id.praise_to_comment);
        boolean isPraised = entity.getDataBean().getIsPraised() != 0;
        LogUtil.d("CommentArticle", "showTheWindowToChoose isHadPraised: " + isPraised);
        if (!isPraised) {
            praiseTextView.setText(activity.getString(R.string.message_praise_str));
        } else {
            praiseTextView.setText(activity.getString(R.string.message_praise_cancel_str));
        }

        // Final copy so the click listener acts on the praise state the menu was built with.
        final boolean isHadPraised = isPraised;
        praiseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                startPraiseOperation(entity, isHadPraised);
            }
        });
        contentView.findViewById(R.id.notify_reply_to_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                replyCommentUnderNotify(entity);
            }
        });
        contentView.findViewById(R.id.notify_review_article_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                jumpToArticleDetail(entity);
            }
        });
        contentView.findViewById(R.id.notify_report_to_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                reportComment(entity);
            }
        });
        window.showWindowFromBottom(rootLinearLayout, Gravity.BOTTOM);
    }

    /**
     * Looks up the article by the entry's media id. Only result 0 opens the article; any other
     * result is logged and nothing else happens.
     */
    private void jumpToArticleDetail(NotifyItemEntity entity) {
        final String mediaId = entity.getDataBean().getMediaId();
        LogUtil.d("CommentArticle", "jumpToArticleDetail mediaId: " + mediaId);
        ArticleCloudDownLoader.getInstance().getArticleInfoByMediaId(mediaId, new IBaseResponseCallback() {
            @Override
            public void onResponse(int result, Object data) {
                LogUtil.d("CommentArticle", "jumpToArticleDetail onResponse: " + result);
                if (result == 0) {
                    ArticleInfoBean infoBean = (ArticleInfoBean) data;
                    goToArticleDetailPage(infoBean);
                }
            }
        });
    }

    /**
     * Server values are the defaults. If CommentCommonUtil holds a local ArticleInfo for this id,
     * its praise state, praise count and collect state replace them before the article screen
     * starts.
     */
    private void goToArticleDetailPage(ArticleInfoBean infoBean) {
        int praisedNumber = infoBean.getPraisenumber();
        boolean isPraised = infoBean.getIsPraised() != 0;
        boolean isCollected = infoBean.getIsCollected() != 0;
        ArticleInfo info = CommentCommonUtil.getInstance().getTheArticleInfo(infoBean.getId());
        if (info == null) {
            LogUtil.d("CommentArticle", "info == null: ");
        } else {
            LogUtil.d("CommentArticle", "info != null: ");
            isPraised = info.isPraised();
            praisedNumber = info.getPraisedNumber();
            isCollected = info.isCollected();
        }
        Intent intent = new Intent(activity, CommentArticleActivity.class);
        intent.putExtra("key_intent_article_id", infoBean.getId());
        intent.putExtra("key_intent_article_url", infoBean.getUrl());
        intent.putExtra("key_intent_praised_number", praisedNumber);
        intent.putExtra("key_intent_is_praised", isPraised);
        intent.putExtra("key_intent_is_collected", isCollected);
        intent.putExtra("key_intent_collect_number", infoBean.getCommentnumber());
        activity.startActivity(intent);
    }

    /**
     * Opens the report screen with type 2 and the reply's id, bucket name and media id, all taken
     * from the reply parameters built for this entry.
     */
    private void reportComment(NotifyItemEntity entity) {
        ReplyDataBean replyBeanParas = ParamsFactory.generateReplyDataParas(entity.getDataBean());

        Intent reportIntent = new Intent(activity, ReportCommentActivity.class);
        reportIntent.putExtra("type", 2);
        reportIntent.putExtra("id_str", replyBeanParas.getReplyId());
        reportIntent.putExtra("bucket_name", replyBeanParas.getBucketName());
        reportIntent.putExtra("media_id_str", replyBeanParas.getMediaId());
        activity.startActivity(reportIntent);
    }

    /**
     * Praises when not yet praised and cancels the praise otherwise. Either success reloads the
     * whole list from the server so the new state shows; failures only show a toast.
     */
    private void startPraiseOperation(NotifyItemEntity entity, boolean isHadPraise) {
        LogUtil.d("CommentArticle", "startPraiseOperation isHadPraise: " + isHadPraise);
        PraiseData praiseData = ParamsFactory.generatePraiseDataUnderNotify(entity.getDataBean());
        if (!isHadPraise) {
            //未点赞-点赞
            LogUtil.d("CommentArticle", "Fragment startPraiseOperation: " + praiseData.toString());
            ArticleCloudDownLoader.getInstance().praiseComment(praiseData, new IBaseResponseCallback() {
                @Override
                public void onResponse(int result, Object data) {
                    LogUtil.d("CommentArticle", "Fragment praiseComment onResponse errCode: " + result);
                    if (result == 0) {
                        String string = activity.getString(R.string.praise_success_notify);
                        Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
                        refreshListData();
                    } else {
                        String string = activity.getString(R.string.praise_fail_notify);
                        Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            ArticleCloudDownLoader.getInstance().deleteCommentPraise(praiseData, new IBaseResponseCallback() {
                @Override
                public void onResponse(int result, Object data) {
                    LogUtil.d("CommentArticle", "Fragment deleteCommentPraise errCode: " + result);
                    if (result == 0) {
                        String string = getString(R.string.praise_cancel_success_notify);
                        Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
                        refreshListData();
                    } else {
                        String string = getString(R.string.praise_cancel_fail_notify);
                        Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * A refresh is a full reload through startLoadData, with no partial update of the row.
     */
    private void refreshListData() {
        startLoadData();
    }

    /**
     * The controller must switch to reply-to-replies state with this bean before the keyboard
     * opens, because openKeyBroadOperation, triggered by the keyboard appearing, reads the reply
     * target from the controller.
     */
    private void replyCommentUnderNotify(NotifyItemEntity entity) {
        LogUtil.d("CommentArticle", "replyCommentUnderNotify: ");
        ReplyDataBean replyDataBean = ParamsFactory.generateReplyDataParas(entity.getDataBean());
        submitController.change2ReplyToRepliesState(replyDataBean);

        inputLinearLayout.setVisibility(View.VISIBLE);
        showKeyboardFromBottom();
    }

    /**
     * Copies the adapter's selection into idStringsList and passes the count to the activity's
     * title. An empty list dims the delete button.
     */
    private void refreshTheDeleteView(List<String> tempList) {
        if (tempList.size() > 0) {
            deleteTextView.setAlpha(1.0f);
        } else {
            deleteTextView.setAlpha(0.5f);
        }
        idStringsList.clear();
        idStringsList.addAll(tempList);
        activity.setTheTitleViewsInfo(tempList.size());
    }

    /**
     * Nothing is loaded without a user id. On result 0 the "notify" array is parsed with Gson and
     * the local message records are read. A JSONException leaves list null, which takes the
     * no-message branch below.
     */
    @Override
    public void startLoadData() {
        String userIdStr = activity.getUserIdStr();
        if (TextUtils.isEmpty(userIdStr)) {
            return;
        }
        LogUtil.d("CommentArticle", "CommentNotifyFragment userIdStr: " + userIdStr);
        cloudDownLoader.getFairyUserMessageByUserId(userIdStr, new IBaseResponseCallback() {
            @Override
            public void onResponse(int result, Object data) {
                List<NotifyDataBean> list = null;
                List<MessageNetworkBean> msgList = null;
                if (result == 0) {
                    JSONObject jsonObject = (JSONObject) data;
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("notify");
                        Gson gson = new Gson();
                        list = gson.fromJson(jsonArray.toString(),
                                new TypeToken<List<NotifyDataBean>>() {
                                }.getType());
                        LogUtil.d("CommentArticle", "CommentNotifyFragment list.size(): " + list.size());
                    } catch (JSONException e) {
                        // 没有通知数据时按空列表处理
                    }
                    msgList = MessageUtil.getInstance().getMsg(data, "notify");
                }
                // Any non-zero result, parse failure or empty list shows the no-message view. The
                // list is made INVISIBLE rather than GONE, so it keeps its layout space.
                if (list == null || list.size() == 0) {
                    noMessageLinearLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                } else {
                    dealTheResponseDataList(list, msgList);
                }

            }
        });
    }

    /**
     * setTheDeleteCheckBoxView runs before setIconAndDeleteViewGone because it only resets the
     * checkbox while the adapter still reports delete icons as shown.
     */
    @Override
    public void cancelAllChooseViews() {
        //告诉activity修改多选删除
        if (activity != null) {
            activity.setTheTitleViewsShow(false);
        }

        setTheDeleteCheckBoxView();
        setIconAndDeleteViewGone();
    }

    /**
     * Null messages are skipped in both lists together, so idList.indexOf gives the matching index
     * in validMsgList. Example: messages [A status 0, null, B status 1] give idList [A, B]. A
     * notify bean B with flag 2 finds index 1 and status 1, so it is listed but not counted as
     * unread. Beans with no matching message are dropped. The adapter is not notified here;
     * commentNotifyResponseData redraws the list.
     */
    private void dealTheResponseDataList(List<NotifyDataBean> list, List<MessageNetworkBean> msgList) {
        commentEntityList.clear();

        List<String> idList = new ArrayList<>();
        // 与idList下标一一对应的非空消息
        List<MessageNetworkBean> validMsgList = new ArrayList<>();

        for (MessageNetworkBean tempBean : msgList) {
            if (tempBean != null) {
                idList.add(tempBean.getId());
                validMsgList.add(tempBean);
            }
        }

        int commentCount = 0;
        int praiseCount = 0;
        for (NotifyDataBean tempBean : list) {
            if (tempBean == null) {
                continue;
            }
            String messageId = tempBean.getId();

            // Each contains and indexOf call scans idList, so matching costs notify count times
            // message count comparisons.
            if (idList.contains(messageId)) {
                //评论
                if (tempBean.getRemindFlag() == COMMENT_TYPE) {
                    int statusTemp = validMsgList.get(idList.indexOf(messageId)).getStatus();
                    //未读
                    if (statusTemp == 0) {
                        commentCount++;
                    }
                    commentEntityList.add(new NotifyItemEntity(tempBean, null, statusTemp));
                } else if (tempBean.getRemindFlag() == PRAISE_TYPE) {
                    int statusTemp = validMsgList.get(idList.indexOf(messageId)).getStatus();
                    //未读
                    if (statusTemp == 0) {
                        praiseCount++;
                    }

                }
            }
        }
        //赋值评论和赞的未读数量
        activity.setCommentNumber(commentCount);
        activity.setPraiseNumber(praiseCount);
        if (commentEntityList.size() > 0) {
            noMessageLinearLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            //设置每个item评论的头像
            headImageUrlHelper.setNotifyItemHeadImage(commentEntityList);
        } else {
            noMessageLinearLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called with the entries once head images are set. It replaces the list contents, redraws,
     * and then marks the shown entries read.
     */
    @Override
    public void commentNotifyResponseData(List<NotifyItemEntity> notifyDataList) {
        commentEntityList.clear();
        commentEntityList.addAll(notifyDataList);
        notifyAdapter.notifyDataSetChanged();

        setTheNotifyMessageHadRead();
    }

    /**
     * Each listed entry is set to status 1, and the global message count is lowered by the number
     * of listed entries that were still unread.
     */
    private void setTheNotifyMessageHadRead() {
        // Example: 5 listed entries, 2 of them unread, and a global count of 7 give setCount(5).
        int hadReadCount = 0;
        for (NotifyItemEntity itemEntity : commentEntityList) {
            if (itemEntity.getStatus() == 0) {
                hadReadCount++;
            }
            String id = itemEntity.getDataBean().getId();
            MessageUtil.getInstance().updateStatus(id, 1);
        }
        MessageUtil.getInstance().setCount(MessageUtil.getMsgNum() - hadReadCount, activity);
    }

    /**
     * With nothing ticked, the delete button is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.delete_text_view) {
            //删除评论
            if (idStringsList.size() == 0) {
                //说明没有选择删除项
                return;
            }
            deleteNotifyComments();
        }
    }

    /**
     * Resets the shared controller so a reply state begun here does not outlive the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (submitController != null) {
            submitController.change2CommentArticleState(null);
        }
    }

    /**
     * Keeps only the entries whose id was not ticked and recounts unread among the rest for the
     * comment badge. The checkbox reset runs while the adapter still shows delete icons, and only
     * then are the icons turned off. Finally the ticked ids are marked -1 locally and sent to the
     * server for deletion.
     */
    private void deleteNotifyComments() {
        List<NotifyItemEntity> itemEntityList = new ArrayList<>();
        for (NotifyItemEntity itemEntity : commentEntityList) {
            if (!idStringsList.contains(itemEntity.getDataBean().getId())) {
                itemEntityList.add(itemEntity);
            }
        }
        commentEntityList.clear();
        commentEntityList.addAll(itemEntityList);
        //更新红点的数量
        int unReadCount = 0;
        for (NotifyItemEntity itemEntity : commentEntityList) {
            if (itemEntity.getStatus() == 0) {
                unReadCount++;
            }
        }
        activity.setCommentNumber(unReadCount);

        //删除按钮不可见，checkbox重置，item删除图标不可见
        deleteRelativeLayout.setVisibility(View.GONE);
        setTheDeleteCheckBoxView();
        notifyAdapter.setShowDeleteIcon(false);
        notifyAdapter.notifyDataSetChanged();
        if (commentEntityList.size() == 0) {
            noMessageLinearLayout.setVisibility(View.VISIBLE);
        } else {
            noMessageLinearLayout.setVisibility(View.GONE);
        }

        if (activity != null) {
            activity.setTheTitleViewsShow(false);
        }

        setTheChooseMessageHadDeleted(idStringsList);

        deleteTheCommentNotifyMsg(idStringsList);
    }

    /**
     * Sets status -1 in the local message store for each deleted id.
     */
    private void setTheChooseMessageHadDeleted(List<String> idStringsList) {
        for (String msgID: idStringsList){
            MessageUtil.getInstance().updateStatus(msgID, -1);
        }
    }

    /**
     * The server result is only logged, so the local list and statuses stay changed even if the
     * server delete fails.
     */
    private void deleteTheCommentNotifyMsg(List<String> idStringsList) {
        if (idStringsList.size() == 0) {
            return;
        }
        ArticleCloudDownLoader.getInstance().deleteNotifyMessages(idStringsList, new IBaseResponseCallback() {
            @Override
            public void onResponse(int result, Object data) {
                LogUtil.d("CommentArticle", "comment deleteTheCommentNotifyMsg onResponse: " + result);
            }
        });
    }

    /**
     * Resets the select-all checkbox and its label, but only while delete mode is showing.
     */
    private void setTheDeleteCheckBoxView() {
        //重置全选状态
        if (notifyAdapter != null) {
            if (notifyAdapter.isShowDeleteIcon()) {
                checkBox.setChecked(false);
                selectAllTextView.setText(activity.getString(R.string.select_all_str));
            }
        }
    }

    /**
     * Focuses the reply box and sets the window's soft input mode to always visible, so the
     * keyboard opens with the input bar.
     */
    private void showKeyboardFromBottom() {
        //展示底部输入框的时候同时开启键盘
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Changes only the window's soft input mode; it is used when the action menu opens.
     * hideKeyBroad2 below closes a keyboard that is already open.
     */
    private void hideKeyBroad() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Closes the keyboard at once through the input method service, using the reply box's window
     * token, so it requires initInputViews to have run.
     */
    private void hideKeyBroad2() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
