/*
 * Shows the two message categories, each with a one-line preview, and opens the list for the
 * tapped one. The previews first show the "sysMsg" and "helpMsg" extras. initData then asks
 * MessageRepository for type 0 with this activity as callback. onResult forwards only code 50 to
 * the handler, and showSummary parses the reply's "system" and "helper" arrays with Gson, sorts
 * each, and shows the first title of each or a placeholder. Tapping a row starts
 * MessageListActivity with MessageType 1 for system or 2 for helper.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.dg.message.model.MessageNetworkBean;
import com.huawei.hwfairy.model.callback.ResultCallback;
import com.huawei.hwfairy.model.repository.MessageRepository;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息分类界面
 */
public class MessageTypeActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
    /**
     * Row 1 is the system category and row 2 the helper one, matching both showSummary and
     * onClick.
     */
    private LinearLayout type1Layout, type2Layout;
    private TextView type1Text, type2Text;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_type);
        ActivityUtil.initWindowStyle(this);
        initViews();
        initData();

    }

    private void initViews() {
        ((ImageView) findViewById(R.id.iv_include_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_include_title)).setText(getString(R.string.message_title));
        type1Layout = (LinearLayout) findViewById(R.id.message_type1);
        type2Layout = (LinearLayout) findViewById(R.id.message_type2);
        type1Text = (TextView) findViewById(R.id.type1_text);
        type2Text = (TextView) findViewById(R.id.type2_text);
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an intent no listener is set and no request is made, so the rows stay inert.
        if (intent != null) {
            String sysMsg = intent.getStringExtra("sysMsg");
            String helpMsg = intent.getStringExtra("helpMsg");
            type1Text.setText(sysMsg);
            type2Text.setText(helpMsg);
            type1Layout.setOnClickListener(this);
            type2Layout.setOnClickListener(this);
            // Type 0 requests the summary for both categories. The reply is expected with errorCode
            // 50.
            MessageRepository.getInstance().requestMessages(SkinHistoryManager.getInstance().getCurrentUserId(), 0, this);
            // Created on the thread running onCreate, so handleResult updates the text views on
            // that thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    handleResult(msg);
                }
            };
        }
    }


    /**
     * Only what 0 is handled, and onResult sends nothing else.
     */
    private void handleResult(Message msg) {
        switch (msg.what) {
            case 0:
                showSummary(msg.obj);
                break;
        }
    }

    private void showSummary(Object obj) {
        try {
            List<MessageNetworkBean> sumList = new ArrayList<>();
            // A reply that is not a JSONObject throws ClassCastException, caught below, and both
            // rows then show the placeholder.
            JSONObject sumObj = (JSONObject) obj;
            JSONArray sysArray = null;
            try {
                // getJSONArray throws when the key is absent or not an array; catching each lookup
                // on its own lets one category fail while the other is still shown.
                sysArray = sumObj.getJSONArray("system");
            } catch (Exception e) {
                // no system messages
            }
            JSONArray helpArray = null;
            try {
                helpArray = sumObj.getJSONArray("helper");
            } catch (Exception e) {
                // no helper messages
            }
            List<MessageNetworkBean> sysList = new ArrayList<MessageNetworkBean>();
            List<MessageNetworkBean> helpList = new ArrayList<MessageNetworkBean>();
            if (sysArray != null) {
                Gson gson = new Gson();
                sysList = gson.fromJson(sysArray.toString(), new TypeToken<List<MessageNetworkBean>>() {
                }.getType());
                // Sorting uses MessageNetworkBean's own ordering, and the first element after
                // sorting becomes the preview.
                Collections.sort(sysList);
            }
            if (helpArray != null) {
                Gson gson = new Gson();
                helpList = gson.fromJson(helpArray.toString(), new TypeToken<List<MessageNetworkBean>>() {
                }.getType());
                Collections.sort(helpList);
            }

            sumList.addAll(sysList);
            sumList.addAll(helpList);
            // An empty or missing array gives the fixed placeholder text instead of a title.
            String sysMsg = sysList.size() > 0 ? sysList.get(0).getTitle() : "暂无消息";
            String helpMsg = helpList.size() > 0 ? helpList.get(0).getTitle() : "暂无消息";
            type1Text.setText(sysMsg);
            type2Text.setText(helpMsg);
        } catch (Exception e) {
            // Any parse failure, including array content Gson cannot map, replaces both previews
            // and overwrites the texts from the intent.
            e.printStackTrace();
            type1Text.setText("暂无消息");
            type2Text.setText("暂无消息");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.message_type1:
                Intent intent1 = new Intent(this, MessageListActivity.class);
                intent1.putExtra("MessageType", 1);
                startActivity(intent1);
                break;
            case R.id.message_type2:
                Intent intent2 = new Intent(this, MessageListActivity.class);
                intent2.putExtra("MessageType", 2);
                startActivity(intent2);
                break;
            default:
                break;

        }

    }

    @Override
    public void onResult(int errorCode, Object result) {
        Message msg = new Message();
        switch (errorCode) {
            case 50:
                msg.what = 0;
                msg.obj = result;
                handler.sendMessage(msg);
                break;
            default:
                break;
        }

    }


}
