/*
 * Lists a user's messages of one type, loaded from the network, and lets the user open, mark as
 * read and delete them. onCreate finds the views, then initDate reads the type and user id, wires
 * listeners and starts the request. The callback posts a Message to a main-thread Handler, which
 * hides the loading view and, on success, builds or refreshes the adapter. A long press enters
 * delete mode, where checkbox events fill two position-keyed maps that confirmDeletePlan walks to
 * remove rows. Read-state changes go through setCount before a message's status is set, so
 * MessageUtil's unread total drops once per unread message.
 */
package com.huawei.dg.message.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dg.message.MessageUtil;
import com.huawei.dg.message.R;
import com.huawei.dg.message.model.MessageNetworkBean;
import com.huawei.dg.message.network.IMessageCallBack;
import com.huawei.dg.message.util.MessageDateContent;

import java.util.ArrayList;
import java.util.List;

/**
 * MessageListActivity
 * */
public class MessageListActivity extends Activity
        implements View.OnClickListener, MessageListAdapter.OnItemClickListener {
    /**
     * Handler codes: MSG_ALL carries the loaded list in obj, while MSG_ERROR only ends the loading
     * state.
     */
    private static final int MSG_ALL = 0;
    private static final int MSG_ERROR = 1;
    private int type;// 消息类型
    private LinearLayout loading;
    private String userId;// 本人的id
    private ImageView mBack;
    private TextView mTitle;
    private Handler handler;
    private RecyclerView recyclerView;
    private MessageListAdapter messageListAdapter;
    private List<MessageNetworkBean> messages;// 消息集合
    private ImageView mCancel;// 取消按钮
    private ImageView mClean;// 清空按钮
    private RelativeLayout delLl;// Delete控制区域
    private TextView delTv;// Delete
    private boolean isEdit;// 管理状态
    /**
     * Size of the last loaded list; together with count it tells when every row has been deleted
     * or selected.
     */
    private int itemCount;// 条目总数
    private TextView selectTv;// 全选
    private TextView cancelTv;// 取消全选
    /**
     * Keyed by adapter position, holding whether that row's checkbox is on; null outside delete
     * mode.
     */
    private SparseBooleanArray dataItem;// 选中消息总数
    /**
     * Keyed by the same positions as dataItem and holding each row's message id; both maps always
     * receive the same keys, so keyAt(i) lines up between them.
     */
    private SparseArray<String> sparseArray;// 选中消息总数
    /**
     * Reset to 0 by deletePlan, so it counts only deletions made in the current delete mode.
     */
    private int count;// 已删除消息数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // 设置状态栏样式
        MessageDateContent.setStatusBarDark(MessageListActivity.this);
        initViews();
        initDate();
    }

    private void initViews() {
        mBack = findViewById(R.id.iv_include_back);
        mTitle = findViewById(R.id.tv_include_title);
        recyclerView = findViewById(R.id.message_list);
        loading = findViewById(R.id.loading);
        mCancel = findViewById(R.id.img_cancel);
        mClean = findViewById(R.id.iv_clean);
        delLl = findViewById(R.id.del_ll);
        delTv = findViewById(R.id.del_tv);
        selectTv = findViewById(R.id.select_tv);
        cancelTv = findViewById(R.id.cancel_tv);
    }

    private void initDate() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra falls back to type 1, which setList loads as "system" messages.
        type = intent.getIntExtra("MessageType", 1);
        userId = intent.getStringExtra("userId");
        messages = new ArrayList<>();
        mBack.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mClean.setOnClickListener(this);
        selectTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        delTv.setOnClickListener(this);
        // 设置页面标题栏
        setTitle();
        recyclerView.setLayoutManager(new LinearLayoutManager(MessageListActivity.this));
        // Success carries the list to the handler; failures only tell the handler to stop loading.
        MessageUtil.getInstance().getNetWorkMsg(userId, new IMessageCallBack() {
            @Override
            public void onResponse(int code, Object object) {
                // Posting through the handler moves the view work onto the main thread, whichever
                // thread delivers this callback.
                Message message = new Message();
                if (code == MessageDateContent.ERROR_CODE_SUCCESS) {
                    message.what = MSG_ALL;
                    message.obj = object;
                    handler.sendMessage(message);
                } else {
                    message.what = MSG_ERROR;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onResponse(int code, Object object, String method) {
                Message message = new Message();
                message.what = MSG_ERROR;
                handler.sendMessage(message);
            }
        });
        // Built on the main thread with no Looper argument, so it handles messages on the main
        // looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Loading is hidden for both success and failure; only MSG_ALL changes the list.
                loading.setVisibility(View.GONE);
                handlerMsg(msg);
            }
        };
    }

    private void setTitle() {
        // Types other than 1 and 2 keep the layout's default title text.
        switch (type) {
            case 1:
                mTitle.setText(getResources().getString(R.string.message_type1));
                break;
            case 2:
                mTitle.setText(getResources().getString(R.string.message_type2));
                break;
            default:
                break;
        }
    }

    /**
     * Removes every checked row from the adapter and passes each through setCount with -1, then
     * clears the selection. Delete mode ends once deletions in this mode reach itemCount.
     */
    private void confirmDeletePlan() {
        List<String> toDeleteRemind = new ArrayList<>();
        int cur = 0;
        // SparseBooleanArray keeps its keys in ascending order, so rows are removed from top to
        // bottom.
        for (int i = 0; i < dataItem.size(); i++) {
            int key = dataItem.keyAt(i);
            int sparseIndex = sparseArray.keyAt(i);
            if (dataItem.get(key) && messageListAdapter != null) {
                // cur counts rows already removed in this pass, so key - cur is the row's current
                // position. Example: checked positions 1 and 3 remove index 1 first, then index 3
                // - 1 = 2, which is the row that was at 3.
                int index = key - cur;
                setCount(messages.get(index), -1);
                messageListAdapter.removeData(index);
                cur = cur + 1;
                count++;
                toDeleteRemind.add(sparseArray.get(sparseIndex));
            }
        }
        // Both maps are cleared because their positions no longer match the shortened list.
        cancel();
        // count accumulates over every confirmation since deletePlan, so it reaches itemCount only
        // when all loaded rows are gone.
        if (count == itemCount) {
            finishPlanDelete();
        }
    }

    /**
     * Leaves delete mode: drops both maps, restores the back button and title, hides checkboxes
     * and re-enables item clicks.
     */
    private void finishPlanDelete() {
        dataItem = null;
        sparseArray = null;
        mCancel.setVisibility(View.GONE);
        delLl.setVisibility(View.GONE);
        mBack.setVisibility(View.VISIBLE);
        messageListAdapter.cancelAll();
        // 设置页面标题栏
        setTitle();
        if (messageListAdapter != null) {
            messageListAdapter.showCheckBox(false);
            messageListAdapter.setItemCanClick(true);
        }
    }

    /**
     * Checks every row by recording each position with its id in both maps, shows the total in the
     * title, and swaps to the cancel-selection button through cancelAll.
     */
    private void select() {
        if (messageListAdapter != null) {
            messageListAdapter.selectAll();
            dataItem.clear();
            sparseArray.clear();
            delTv.setAlpha(1.0f);
            mTitle.setText(
                    getResources().getString(R.string.had_selected_count, messages.size()));
            for (int i = 0; i < messages.size(); i++) {
                dataItem.put(i, true);
                sparseArray.put(i, messages.get(i).getId());
            }
            cancelAll();
        }
    }

    /**
     * Shows the select-all button and hides the cancel-selection one; it changes no selection.
     */
    private void selectAll() {
        selectTv.setVisibility(View.VISIBLE);
        cancelTv.setVisibility(View.GONE);
    }

    /**
     * Unchecks everything in both maps and in the adapter, dims the delete button, and shows the
     * not-selected title.
     */
    private void cancel() {
        dataItem.clear();
        sparseArray.clear();
        if (messageListAdapter != null) {
            messageListAdapter.cancelAll();
            delTv.setAlpha(0.5f);
            mTitle.setText(getResources().getString(R.string.not_selected));
            selectAll();
        }
    }

    /**
     * Shows the cancel-selection button in place of the select-all one; no selection changes.
     */
    private void cancelAll() {
        selectTv.setVisibility(View.GONE);
        cancelTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_include_back) {
            finish();
        } else if (id == R.id.img_cancel) {
            // 完成计划删除
            finishPlanDelete();
        } else if (id == R.id.del_tv) {
            // 确认删除计划
            confirmDeletePlan();
        } else if (id == R.id.select_tv) {
            select();
        } else if (id == R.id.cancel_tv) {
            cancel();
        } else if (id == R.id.iv_clean) {
            setRed();
        }
    }

    /**
     * Counts messages with status 0, the state for which setCount lowers the unread total. With
     * none, only a toast is shown; otherwise a confirmation dialog comes before redAll.
     */
    private void setRed() {
        int noRead = 0;
        for (MessageNetworkBean messageNetworkBean : messages) {
            if (messageNetworkBean.getStatus() == 0) {
                noRead++;
            }
        }
        if (noRead == 0) {
            Toast.makeText(MessageListActivity.this,
                    getResources().getString(R.string.no_red_msg), Toast.LENGTH_SHORT).show();
        } else {
            RedAllDialog dialog = new RedAllDialog();
            dialog.setDialogClickListener(new RedAllDialog.OnDialogClickListener() {
                @Override
                public void dialogCancel() {
                    dialog.dismiss();
                }

                @Override
                public void dialogEnsure() {
                    dialog.dismiss();
                    redAll();
                }
            });
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), "");
        }
    }

    private void redAll() {
        // setCount runs before setStatus(1) because it checks the old status: an unread message
        // lowers the unread total only while its status is still 0.
        for (MessageNetworkBean messageNetworkBean : messages) {
            setCount(messageNetworkBean, 1);
            messageNetworkBean.setStatus(1);
        }
        // A single refresh after the loop redraws all rows with their new status.
        messageListAdapter.update(messages);
        Toast.makeText(MessageListActivity.this,
                getResources().getString(R.string.red_msg), Toast.LENGTH_SHORT).show();
    }

    /**
     * Enters delete mode: resets the deleted count, makes fresh selection maps, swaps the back
     * button for cancel, shows a dimmed delete button, and turns on checkboxes with item clicks
     * disabled.
     */
    private void deletePlan() {
        count = 0;
        dataItem = new SparseBooleanArray();
        sparseArray = new SparseArray<>();
        mBack.setVisibility(View.GONE);
        mCancel.setVisibility(View.VISIBLE);
        delLl.setVisibility(View.VISIBLE);
        delTv.setAlpha(0.5f);
        mTitle.setText(getResources().getString(R.string.not_selected));
        if (messageListAdapter != null) {
            messageListAdapter.showCheckBox(true);
            messageListAdapter.setItemCanClick(false);
        }
    }

    /**
     * Sends the given status value (callers pass 1 when reading, -1 when deleting) to MessageUtil
     * for this message id. If the message was still unread, it also sets the unread total one
     * lower. Example: with a total of 5, deleting an unread message sets it to 4, while deleting a
     * read one leaves it at 5.
     */
    private void setCount(MessageNetworkBean messageNetworkBean, int update) {
        MessageUtil.getInstance().updateStatus(messageNetworkBean.getId(), update);
        if (messageNetworkBean.getStatus() == 0) {
            MessageUtil.getInstance()
                    .setCount(MessageUtil.getMsgNum() - 1, MessageListActivity.this);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The message is marked read before the detail screen opens, so the list and the unread
        // total are already updated behind it.
        setCount(messages.get(position), 1);
        messages.get(position).setStatus(1);
        messageListAdapter.update(messages);
        MessageUtil.getInstance().setBi(MessageDateContent.TYPE_MESSAGE_DETAIL, type,
                messages.get(position).getId());
        Intent intent = new Intent(MessageListActivity.this, MessageDetailActivity.class);
        // "cont" and "title" are the extras MessageDetailActivity reads.
        intent.putExtra("cont", messages.get(position).getContent());
        intent.putExtra("title", messages.get(position).getTitle());
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Every long press enters delete mode, even when already in it, which resets the selection
        // and the deleted count.
        deletePlan();
    }

    @Override
    public void onCheckBoxSelect(String selectId, int position, boolean isSelect) {
        // Both maps record the row even when it is unchecked, so dataItem can hold false entries
        // and the loop below tests each value.
        dataItem.put(position, isSelect);
        sparseArray.put(position, selectId);
        // This local count shadows the field; this.count below is the number already deleted.
        int count = 0;
        for (int i = 0; i < dataItem.size(); i++) {
            int key = dataItem.keyAt(i);
            if (dataItem.get(key)) {
                count++;
            }
        }
        if (count != 0) {
            delTv.setAlpha(1.0f);
            mTitle.setText(getResources().getString(R.string.had_selected_count, count));
            // All remaining rows are checked when the checked count equals loaded rows minus
            // deleted ones, e.g. 5 loaded, 2 deleted and 3 checked; the cancel-selection button
            // then replaces select-all.
            if (count == itemCount - this.count) {
                cancelAll();
            } else {
                selectAll();
            }
        } else {
            delTv.setAlpha(0.5f);
            mTitle.setText(getResources().getString(R.string.not_selected));
            selectAll();
        }
    }

    private void handlerMsg(Message msg) {
        switch (msg.what) {
            case MSG_ALL:
                setList(msg.obj);
                break;
            default:
                break;
        }
    }

    private void setList(Object object) {
        // MessageUtil.getMsg is asked for "system" messages when type is 1 and for "helper"
        // messages for any other type.
        if (type == 1) {// 系统通知
            messages = MessageUtil.getInstance().getMsg(object, "system");
        } else {
            messages = MessageUtil.getInstance().getMsg(object, "helper");
        }
        // The adapter and its click listener are set up once, on the first load; later loads only
        // pass in the new list.
        if (messageListAdapter == null) {
            messageListAdapter = new MessageListAdapter(MessageListActivity.this, messages);
            messageListAdapter.setItemClickListener(MessageListActivity.this);
            recyclerView.setAdapter(messageListAdapter);
        } else {
            itemCount = messages.size();
            messageListAdapter.update(messages);
        }
        // Set after either branch, so itemCount always matches the list just shown.
        itemCount = messages.size();
    }
}
