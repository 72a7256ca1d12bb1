package com.huawei.hwfairy.comment.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.huawei.dg.message.MessageUtil;
import com.huawei.dg.message.model.MessageNetworkBean;
import com.huawei.hwfairy.comment.ArticleCloudDownLoader;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.IBaseResponseCallback;
import com.huawei.hwfairy.comment.R;
import com.huawei.hwfairy.comment.activity.CommentArticleActivity;
import com.huawei.hwfairy.comment.adapter.NotifyPraiseAdapter;
import com.huawei.hwfairy.comment.bean.ArticleInfo;
import com.huawei.hwfairy.comment.bean.ArticleInfoBean;
import com.huawei.hwfairy.comment.bean.NotifyDataBean;
import com.huawei.hwfairy.comment.bean.NotifyItemEntity;
import com.huawei.hwfairy.comment.util.HeadImageUrlHelper;
import com.huawei.hwfairy.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists praise notifications. Comment notifications from the same response are only counted, so
 * the activity can show both unread totals.
 */
public class PraiseNotifyFragment extends BaseNotifyFragment implements View.OnClickListener,
        HeadImageUrlHelper.NotifyDataShowCallBack {
    private static final String TAG = "CommentArticle";
    private static final int PRAISE_TYPE = 1;
    private static final int COMMENT_TYPE = 2;
    private RecyclerView recyclerView;
    private NotifyPraiseAdapter notifyAdapter;
    private List<NotifyItemEntity> praiseEntityList = new ArrayList<>();
    private LinearLayout linearLayout;
    private RelativeLayout deleteRelativeLayout;
    private TextView deleteTextView;

    private TextView selectAllTextView;
    private CheckBox checkBox;

    private List<String> strings = new ArrayList<>();

    @Override
    public void initTheParams() {
        layoutId = R.layout.message_praise_fragment_layout;
        // Must run after the base onCreate has created headImageUrlHelper. The helper later
        // returns the finished list through commentNotifyResponseData.
        headImageUrlHelper.setNotifyCallBack(this);
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) view.findViewById(R.id.msg_praise_list_recycler_view);
        linearLayout = (LinearLayout) view.findViewById(R.id.no_message_relative_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        notifyAdapter = new NotifyPraiseAdapter(activity, praiseEntityList);
        recyclerView.setAdapter(notifyAdapter);
        notifyAdapter.setPraiseClickListener(new NotifyPraiseAdapter.NotifyPraiseClickListener() {
            @Override
            public void switchToDetail(NotifyDataBean notifyDataBean, boolean isInstalled) {
                if (!isInstalled) {
                    String detailDeleteTip = activity.getString(R.string.comment_function_uninstalled);
                    Toast.makeText(activity, detailDeleteTip, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Taps do nothing while the delete checkboxes are shown. Only a nonzero getFlagDel
                // opens the article.
                if (notifyAdapter.isShowDeleteCheckBox()) {
                    return;
                }
                if (notifyDataBean.getFlagDel() != 0) {
                    jumpToArticleDetail(notifyDataBean);
                }
            }

            @Override
            public void setTheDeleteCommentList(List<String> list) {
                setTheDeleteView(list);
            }

            @Override
            public void setLongClickView(NotifyDataBean dataBean) {
                if (activity != null) {
                    activity.setTheTitleViewsShow(true);
                    setLongClickOperation();
                }
            }
        });
        initDeleteViews();
    }

    private void initDeleteViews() {
        deleteRelativeLayout = (RelativeLayout) view.findViewById(R.id.praise_delete_relative_layout);
        deleteTextView = (TextView) view.findViewById(R.id.praise_delete_text_view);
        // Stays at half alpha until at least one item is chosen. setTheDeleteView raises it to
        // full alpha.
        deleteTextView.setAlpha(ZERO_POINT_FIVE);
        deleteTextView.setOnClickListener(this);
        selectAllTextView = (TextView) view.findViewById(R.id.praise_select_all_text_view);
        checkBox = (CheckBox) view.findViewById(R.id.praise_check_box);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectAllTextView.setAlpha(ONE_POINT_ZERO);
                    selectAllTextView.setText(activity.getString(R.string.select_all_cancel_str));
                    notifyAdapter.setSelectAll(true);
                } else {
                    selectAllTextView.setAlpha(ZERO_POINT_FIVE);
                    selectAllTextView.setText(activity.getString(R.string.select_all_str));
                    notifyAdapter.setSelectAll(false);
                }
                // Either state of the select-all box keeps selection mode on. Unchecking it from
                // code therefore also re-enables the checkboxes.
                notifyAdapter.setShowDeleteCheckBox(true);
                notifyAdapter.notifyDataSetChanged();

            }
        });
    }

    private void setLongClickOperation() {
        notifyAdapter.setShowDeleteCheckBox(true);
        notifyAdapter.setSelectAll(false);
        notifyAdapter.notifyDataSetChanged();
        deleteRelativeLayout.setVisibility(View.VISIBLE);
    }

    private void setTheDeleteView(List<String> list) {
        if (list.size() > 0) {
            deleteTextView.setAlpha(ONE_POINT_ZERO);
        } else {
            deleteTextView.setAlpha(ZERO_POINT_FIVE);
        }
        // Keeps its own copy of the chosen ids, so later changes to the adapter's list do not
        // affect the pending delete.
        strings.clear();
        strings.addAll(list);
        activity.setTheTitleViewsInfo(list.size());
    }

    private void jumpToArticleDetail(NotifyDataBean dataBean) {
        String mediaId = dataBean.getMediaId();
        LogUtil.d(TAG, "jumpToArticleDetail mediaId: " + mediaId);
        ArticleCloudDownLoader.getInstance().getArticleInfoByMediaId(mediaId, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object responseObj) {
                LogUtil.d(TAG, "jumpToArticleDetail onResponse: " + errorCode);
                if (errorCode == 0) {
                    ArticleInfoBean data = (ArticleInfoBean) responseObj;
                    goToArticleDetailPage(data);
                }
            }
        });
    }

    private void goToArticleDetailPage(ArticleInfoBean data) {
        int praisenumber = data.getPraisenumber();
        boolean isPraised = data.getIsPraised() != 0;
        boolean isCollected = data.getIsCollected() != 0;
        // Locally held article state, when present, overrides the praise and collect values from
        // the server response.
        ArticleInfo info = CommentCommonUtil.getInstance().getTheArticleInfo(data.getId());
        if (info == null) {
            LogUtil.d(TAG, "info == null: ");
        } else {
            LogUtil.d(TAG, "info != null: ");
            isPraised = info.isPraised();
            praisenumber = info.getPraisedNumber();
            isCollected = info.isCollected();
        }
        activity.setFromCommentListPage(true);
        Intent intent = new Intent(activity, CommentArticleActivity.class);
        intent.putExtra("key_intent_article_id", data.getId());
        intent.putExtra("key_intent_article_url", data.getUrl());
        intent.putExtra("key_intent_praised_number", praisenumber);
        intent.putExtra("key_intent_is_praised", isPraised);
        intent.putExtra("key_intent_is_collected", isCollected);
        intent.putExtra("key_intent_collect_number", data.getCommentnumber());
        activity.startActivity(intent);
    }

    @Override
    public void startLoadData() {
        String userIdStr = activity.getUserIdStr();
        // Without a user id no request is made, and the current list and views stay as they are.
        if (TextUtils.isEmpty(userIdStr)) {
            return;
        }
        LogUtil.d(TAG, "PraiseNotifyFragment userIdStr: " + userIdStr);
        cloudDownLoader.getFairyUserMessageByUserId(userIdStr, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object responseObj) {
                List<NotifyDataBean> list = null;
                List<MessageNetworkBean> messageNetworkBeanList = null;
                if (errorCode == 0) {
                    JSONObject responseData = (JSONObject) responseObj;
                    try {
                        JSONArray notifyArrays = responseData.getJSONArray("notify");
                        Gson gson = new Gson();
                        list = gson.fromJson(notifyArrays.toString(), new TypeToken<List<NotifyDataBean>>() {
                        }.getType());
                        // On a JSONException, list stays null, so the empty-state view is shown
                        // below.
                        LogUtil.d(TAG, "PraiseNotifyFragment list.size(): " + list.size());
                    } catch (JSONException e) {
                    }
                    messageNetworkBeanList = MessageUtil.getInstance().getMsg(responseObj, "notify");
                }
                // A nonzero errorCode or an empty notify array both lead to the empty-state view.
                if (list == null || list.size() == 0) {
                    linearLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                } else {
                    dealTheResponseDataList(list, messageNetworkBeanList);
                }
            }
        });
    }

    @Override
    public void cancelAllChooseViews() {
        if (activity != null) {
            activity.setTheTitleViewsShow(false);
        }
        // This must come before setIconAndDeleteViewGone. Unchecking the box fires its listener,
        // which turns the checkboxes back on, and the next call then hides them for good.
        setTheDeleteCheckBoxView();
        setIconAndDeleteViewGone();
    }

    private void setIconAndDeleteViewGone() {
        LogUtil.d("CommentNotify", "setIconAndDeleteViewGone: ");
        // The views may not exist yet if this is called before initViews has run.
        if (notifyAdapter != null) {
            notifyAdapter.setShowDeleteCheckBox(false);
            notifyAdapter.setSelectAll(false);
            notifyAdapter.notifyDataSetChanged();
            deleteRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only notifications whose id also appears in the message list. Remind flag 1 becomes a
     * list entry, and flag 2 is only counted. Status 0 counts as unread. For example, praises with
     * statuses 0, 1 and 0 plus one comment with status 0 give a praise count of 2 and a comment
     * count of 1.
     */
    private void dealTheResponseDataList(List<NotifyDataBean> list, List<MessageNetworkBean> messageNetworkBeanList) {
        praiseEntityList.clear();
        List<String> ids = new ArrayList<>();
        for (MessageNetworkBean bean : messageNetworkBeanList) {
            if (bean != null) {
                ids.add(bean.getId());
            }
        }
        int praiseNumber = 0;
        int commentNumber = 0;
        for (NotifyDataBean dataBean : list) {
            if (dataBean == null) {
                continue;
            }
            String id = dataBean.getId();
            if (ids.contains(id)) {
                if (dataBean.getRemindFlag() == PRAISE_TYPE) {
                    int status = messageNetworkBeanList.get(ids.indexOf(id)).getStatus();
                    if (status == 0) {
                        praiseNumber += 1;
                    }
                    praiseEntityList.add(new NotifyItemEntity(dataBean, null, status));
                } else if (dataBean.getRemindFlag() == COMMENT_TYPE) {
                    int status = messageNetworkBeanList.get(ids.indexOf(id)).getStatus();
                    if (status == 0) {
                        commentNumber += 1;
                    }
                }
            }
        }

        activity.setPraiseNumber(praiseNumber);
        activity.setCommentNumber(commentNumber);

        if (praiseEntityList.size() > 0) {
            linearLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // The helper answers through commentNotifyResponseData, which replaces this list and
            // refreshes the adapter.
            headImageUrlHelper.setNotifyItemHeadImage(praiseEntityList);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void commentNotifyResponseData(List<NotifyItemEntity> list) {
        praiseEntityList.clear();
        praiseEntityList.addAll(list);
        notifyAdapter.notifyDataSetChanged();
        // Marked read only after the list has been handed to the adapter.
        setThePraiseHadRead();
    }

    /**
     * Every displayed entry is set to status 1. The global count drops by the number of entries
     * that were still unread, so 5 messages with 2 unread entries shown leaves 3.
     */
    private void setThePraiseHadRead() {
        int count = 0;
        for (NotifyItemEntity notifyItemEntity : praiseEntityList) {
            if (notifyItemEntity.getStatus() == 0) {
                count += 1;
            }
            NotifyDataBean dataBean = notifyItemEntity.getDataBean();
            String dataBeanId = dataBean.getId();

            MessageUtil.getInstance().updateStatus(dataBeanId, 1);
        }
        MessageUtil.getInstance().setCount(MessageUtil.getMsgNum() - count, activity);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.praise_delete_text_view) {
            // Nothing is chosen, so the tap is ignored.
            if (strings.size() == 0) {
                return;
            }
            deletePraiseItems();
        }
    }

    /**
     * Removes the chosen ids locally and recounts unread praises for the badge. It then marks
     * those ids -1 and asks the server to delete them, logging only the result code.
     */
    private void deletePraiseItems() {
        List<NotifyItemEntity> list = new ArrayList<>();
        for (NotifyItemEntity entity : praiseEntityList) {
            if (!strings.contains(entity.getDataBean().getId())) {
                list.add(entity);
            }
        }
        praiseEntityList.clear();
        praiseEntityList.addAll(list);
        int praiseNum = 0;
        for (NotifyItemEntity entity : praiseEntityList) {
            if (entity.getStatus() == 0) {
                praiseNum += 1;
            }
        }
        activity.setPraiseNumber(praiseNum);
        deleteRelativeLayout.setVisibility(View.GONE);
        // Must come before setShowDeleteCheckBox(false). The reset only acts while checkboxes are
        // shown, and the listener it fires turns them back on.
        setTheDeleteCheckBoxView();
        notifyAdapter.setShowDeleteCheckBox(false);
        notifyAdapter.notifyDataSetChanged();
        if (praiseEntityList.size() == 0) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        if (activity != null) {
            activity.setTheTitleViewsShow(false);
        }
        setTheChooseMessageHadDelete(strings);
        deleteTheNotifyMsg(strings);
    }

    private void setTheChooseMessageHadDelete(List<String> strings) {
        for (String id : strings) {
            MessageUtil.getInstance().updateStatus(id, -1);
        }
    }

    private void deleteTheNotifyMsg(List<String> strings) {
        // An empty selection sends no request.
        if (strings.size() == 0) {
            return;
        }
        ArticleCloudDownLoader.getInstance().deleteNotifyMessages(strings, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object responseObj) {
                LogUtil.d(TAG, "praise deleteTheCommentNotifyMsg onResponse: " + errorCode);
            }
        });
    }

    private void setTheDeleteCheckBoxView() {
        // Runs only in selection mode. Unchecking fires the checkbox listener, which resets the
        // select-all text and the adapter's select-all state.
        if (notifyAdapter != null && notifyAdapter.isShowDeleteCheckBox()) {
            checkBox.setChecked(false);
            selectAllTextView.setText(activity.getString(R.string.select_all_str));
        }
    }
}
