/*
 * Shows the messages of one category, chosen by the "MessageType" extra, and lets the user pick
 * and remove entries. onCreate finds the views, then initData wires the click listeners, sets the
 * title and asks MessageRepository for the current user's messages, passing the activity as the
 * callback. onResult turns the repository's code into a Handler message. handleResult then hides
 * the loading view and passes either the returned list or an empty one to showMessages, which
 * creates the adapter once and reuses it afterwards. The adapter reports taps, which open
 * MessageDetailActivity, and check changes, which fill the selection arrays that deleteSelected
 * later reads.
 */
package com.huawei.hwfairy.view.activity;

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

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.dg.message.model.MessageNetworkBean;
import com.huawei.hwfairy.model.callback.ResultCallback;
import com.huawei.hwfairy.model.repository.MessageRepository;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.adapter.MessageListAdapter;
import com.huawei.hwfairy.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity implements View.OnClickListener, ResultCallback,
        MessageListAdapter.ItemClickListener {
    /**
     * Category from the intent, 1 when the extra is absent; it picks the title and is passed
     * unchanged to the repository.
     */
    private int messageType;
    private MessageRepository repository;
    /**
     * Number of loaded messages; onCheckChanged compares it with the checked count and
     * deleteSelected with deletedCount, and showMessages sets it only when it refreshes an
     * existing adapter.
     */
    private int totalCount;
    /**
     * Running total of removed rows; nothing in this class resets it, so it keeps counting across
     * several delete actions.
     */
    private int deletedCount;
    private List<MessageNetworkBean> messages;
    private boolean editMode;
    private MessageListAdapter adapter;
    private TextView titleView;
    private ImageView backView;
    private RecyclerView messageList;
    // 删除 选择 列表的头部控件
    private ImageView cancelImage;
    private TextView deleteView, selectView, cancelText;
    /**
     * Check state per adapter position; unchecking stores false rather than removing the key, so
     * every loop over it tests the value.
     */
    private SparseBooleanArray selectedStates;
    /**
     * Item title per adapter position, written with the same keys as selectedStates, so both
     * arrays hold the same sorted key set.
     */
    private SparseArray<String> selectedNames;
    /**
     * Created in initData on the thread running onCreate; onResult posts through it so that
     * results reach the views on that thread.
     */
    private Handler handler;
    private RelativeLayout deleteLayout;
    private LinearLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ActivityUtil.initWindowStyle(this);
        initViews();
        initData();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_include_back);
        titleView = (TextView) findViewById(R.id.tv_include_title);
        messageList = (RecyclerView) findViewById(R.id.message_list);
        loadingView = (LinearLayout) findViewById(R.id.loading);
        cancelImage = (ImageView) findViewById(R.id.img_cancel);
        deleteLayout = (RelativeLayout) findViewById(R.id.del_ll);
        deleteView = (TextView) findViewById(R.id.del_tv);
        selectView = (TextView) findViewById(R.id.select_tv);
        cancelText = (TextView) findViewById(R.id.cancel_tv);
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an intent the method returns before any listener is set or any request is made,
        // leaving the screen empty.
        if (intent != null) {
            messageType = intent.getIntExtra("MessageType", 1);
        } else {
            return;
        }

        messages = new ArrayList<>();
        repository = MessageRepository.getInstance();
        backView.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
        selectView.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(linearLayoutManager);
        totalCount = messages.size();
        // Any value other than 1, not just 2, gets the second title.
        if (messageType == 1) {
            titleView.setText(getResources().getString(R.string.message_type1));
        } else {
            titleView.setText(getResources().getString(R.string.message_type2));
        }

        repository.requestMessages(SkinHistoryManager.getInstance().getCurrentUserId(), messageType, this);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Hidden for every result, success or failure, before the list is updated.
                loadingView.setVisibility(View.GONE);
                handleResult(msg);
            }
        };

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.img_cancel:
                exitEditMode();
                break;
            case R.id.del_tv:
                deleteSelected();
                break;
            case R.id.select_tv:
                // The adapter exists only after the first result arrives, so these two buttons do
                // nothing until then.
                if (adapter != null) {
                    adapter.selectAll();
                    showSelectButton();
                }
                break;
            case R.id.cancel_tv:
                if (adapter != null) {
                    adapter.deselectAll();
                    showCancelButton();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position indexes messages, which handleResult replaces with each successful result, so
        // it matches the rows the adapter was given.
        Intent intent = new Intent(this, MessageDetailActivity.class);
        intent.putExtra("cont", messages.get(position).getContent());
        intent.putExtra("title", messages.get(position).getTitle());
        startActivity(intent);

    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * Records the state and title for the position, then counts the true entries. Example: check 0
     * and 2, then uncheck 0; the array is {0:false, 2:true}, the count is 1, the title shows one
     * selected and the select button appears. When the count equals totalCount the cancel button
     * replaces it.
     */
    @Override
    public void onCheckChanged(String title, int pos, boolean isChecked) {
        selectedStates.put(pos, isChecked);
        selectedNames.put(pos, title);
        int checkedCount = 0;
        for (int i = 0; i < selectedStates.size(); i++) {
            int key = selectedStates.keyAt(i);
            if (selectedStates.get(key)) {
                checkedCount++;
            }
        }
        if (checkedCount != 0) {
            titleView.setText(getResources().getString(R.string.had_selected_count, checkedCount));
            if (checkedCount == totalCount) {
                showCancelButton();
            } else {
                showSelectButton();
            }
        } else {
            titleView.setText(getResources().getString(R.string.not_selected));
            showSelectButton();
        }

    }

    private void showSelectButton() {
        selectView.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.GONE);
    }

    private void showCancelButton() {
        selectView.setVisibility(View.GONE);
        cancelText.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves selection mode: drops both selection arrays, hides the delete header, restores the
     * back button and title, and puts the adapter back into clickable, non-selecting mode.
     */
    private void exitEditMode() {
        selectedStates = null;
        selectedNames = null;
        editMode = false;
        cancelImage.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.my_skin_plan));
        if (adapter != null) {
            adapter.setSelectionMode(false);
            adapter.setItemClickable(true);
        }
    }

    /**
     * Removes every checked position from the adapter in ascending key order, since
     * SparseBooleanArray keeps its keys sorted.
     */
    private void deleteSelected() {
        LogUtil.info("BaseActivity", "confirmDeletePlan: dataItem.size = " + selectedStates.size());
        List<String> names = new ArrayList<>();
        // Each removal shifts the later positions down by one
        int removeCount = 0;
        for (int i = 0; i < selectedStates.size(); i++) {
            int key = selectedStates.keyAt(i);
            // Index i is valid in selectedNames because both arrays were filled with the same
            // keys, so keyName equals key.
            int keyName = selectedNames.keyAt(i);
            LogUtil.info("BaseActivity", "confirmDeletePlan: key = " + key);
            if (selectedStates.get(key) && adapter != null) {
                // Each earlier removal shifts later rows up, so the key is reduced by the removals
                // so far. Example: positions 1 and 3 checked; 1 is removed first, then 3 - 1 = 2,
                // which is where the old row 3 now sits.
                adapter.removeItem(key - removeCount);
                removeCount++;
                deletedCount++;
                names.add(selectedNames.get(keyName));
            }
        }
        // Both arrays are emptied so a later delete does not remove the same positions again.
        selectedStates.clear();
        selectedNames.clear();
        // When the cumulative removals reach the loaded count the list is empty and edit mode is
        // left.
        if (deletedCount == totalCount) {
            exitEditMode();
        }
    }

    private void handleResult(Message result) {
        switch (result.what) {
            // what 1 comes from onResult with errorCode 0, and obj must be a
            // List<MessageNetworkBean>.
            case 1:
                messages = (List<MessageNetworkBean>) result.obj;
                showMessages(messages);
                break;
            case 2:
                showMessages(new ArrayList<MessageNetworkBean>());
                break;
            default:
                break;
        }
    }

    /**
     * The first call builds the adapter, registers this activity for its clicks and attaches it;
     * later calls swap the data and refresh totalCount.
     */
    private void showMessages(List<MessageNetworkBean> tmpMsgs) {
        if (adapter != null) {
            totalCount = tmpMsgs.size();
            adapter.setMessages(tmpMsgs);
        } else {
            adapter = new MessageListAdapter(this, tmpMsgs);
            adapter.setItemClickListener(this);
            messageList.setAdapter(adapter);
        }
    }

    @Override
    public void onResult(int errorCode, Object result) {
        Message msg = new Message();
        LogUtil.debug("BaseActivity", "err_code " + errorCode + "  Object " + result.toString());
        // errorCode 0 is success. Every other code maps to what 2, and that object is not used.
        switch (errorCode) {
            case 0:
                msg.what = 1;
                msg.obj = result;
                break;
            default:
                msg.what = 2;
                msg.obj = result;
                break;
        }

        // Posting through the handler makes handleResult run on the handler's thread, whichever
        // thread the repository calls back on.
        handler.sendMessage(msg);
    }

}
