/*
 * Shows the message home screen, with rows for system messages and help feedback and, when
 * MessageUtil.isShowCommentView() is true, a comments-and-likes row. onCreate builds the views and
 * reads the user id and initial titles from the launch intent. Each onResume fetches that user's
 * messages, and a successful response is posted to a main-thread Handler that fills in each row's
 * latest title and unread badge. Tapping a row records an event through setBi and opens the list
 * screen with MessageType 1 or 2, or, for the third row, an activity in another package with
 * MessageType 3.
 */
package com.huawei.dg.message.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.dg.message.MessageUtil;
import com.huawei.dg.message.R;
import com.huawei.dg.message.model.MessageNetworkBean;
import com.huawei.dg.message.network.IMessageCallBack;
import com.huawei.dg.message.util.MessageDateContent;

import java.util.List;

/**
 * 消息首页
 */
public class MessageTypeActivity extends Activity implements View.OnClickListener {

    /**
     * 系统消息
     */
    private LinearLayout messageType1;

    /**
     * 帮助反馈
     */
    private LinearLayout messageType2;

    /**
     * 评论和赞
     */
    private LinearLayout messageType3Layout;

    /**
     * 系统消息文本
     */
    private TextView typeText1;

    /**
     * 帮助反馈文本
     */
    private TextView typeText2;

    /**
     * 系统消息数量
     */
    private TextView sysNum;

    /**
     * 帮助反馈数量
     */
    private TextView helpNum;

    /**
     * 通知数量
     */
    private TextView notifyNumTextView;

    /**
     * 消息内容
     */
    private TextView notifyContentTextView;

    /**
     * 主线程消息处理
     */
    private Handler handler;

    /**
     * 消息回调
     */
    private static final int MSG_ALL = 0;
    /**
     * Read from the "userId" extra in initDate. It is null if the extra is absent, and it is
     * passed both to the fetch and to every screen this one opens.
     */
    private String userId;

    /**
     * onCreate方法
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_type);
        MessageDateContent.setStatusBarDark(this);
        initViews();
        // initViews must run first, because initDate writes into the text views and rows it looks
        // up.
        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取消息并进行计数
        MessageUtil.getInstance().getNetWorkMsg(userId, new IMessageCallBack() {
            @Override
            public void onResponse(int status, Object responseObject) {
                Message message = new Message();
                if (status == MessageDateContent.ERROR_CODE_SUCCESS) {
                    message.what = MSG_ALL;
                    message.obj = responseObject;
                    handler.sendMessage(message);
                }

            }

            // The three-argument variant of the callback is ignored here.
            @Override
            public void onResponse(int code, Object object, String method) {

            }
        }

        );
    }

    /**
     * 初始化view
     */
    private void initViews() {
        ImageView back = findViewById(R.id.iv_include_back);
        back.setOnClickListener(this);
        TextView title = findViewById(R.id.tv_include_title);
        title.setText(getString(R.string.message_title));
        messageType1 = findViewById(R.id.message_type1);
        messageType2 = findViewById(R.id.message_type2);
        typeText1 = findViewById(R.id.type1_text);
        typeText2 = findViewById(R.id.type2_text);
        sysNum = findViewById(R.id.sys_num);
        helpNum = findViewById(R.id.help_num);
        messageType3Layout = findViewById(R.id.message_type3);
        notifyNumTextView = findViewById(R.id.notify_num);
        notifyContentTextView = findViewById(R.id.type3_text);
        View dividerView = findViewById(R.id.divider_view);
        // The divider is shown or hidden together with the third row.
        if (MessageUtil.getInstance().isShowCommentView()) {
            messageType3Layout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            messageType3Layout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        Intent intent = getIntent();
        // Returning here leaves the handler, userId and the row click listeners unset.
        if (intent == null) {
            return;
        }
        String systemMsg = intent.getStringExtra("sysMsg");
        String helpMsg = intent.getStringExtra("helpMsg");
        intent.getStringExtra("notifyMsg");
        userId = intent.getStringExtra("userId");
        typeText1.setText(systemMsg);
        typeText2.setText(helpMsg);
        messageType1.setOnClickListener(this);
        messageType2.setOnClickListener(this);
        messageType3Layout.setOnClickListener(this);
        // A Handler created without a Looper binds to the current thread's looper, which is the
        // main thread because onCreate runs there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handlerMsg(msg);
            }
        };
        // The login flag is stored statically in MessageUtil and later passed on when the comment
        // screen is opened.
        MessageUtil.setIsHadLogin(intent.getBooleanExtra("hadLogin", false));
    }

    private void handlerMsg(Message msg) {
        if (msg.what == MSG_ALL) {
            setMsgCount(msg.obj);
        }
    }

    /**
     * 消息回调
     *
     * @param responseObject
     */
    private void setMsgCount(Object responseObject) {
        // Each category's first bean gives that row's title, and an empty list shows
        // R.string.no_msg. The badge counts come from MessageUtil's static getters, not from the
        // list sizes. A count of 0 hides the badge, and a count of 3 shows "3".
        List<MessageNetworkBean> rightBeans = MessageUtil.getInstance().getMsg(responseObject, "system");
        List<MessageNetworkBean> adviceBeans = MessageUtil.getInstance().getMsg(responseObject, "helper");
        int sysCount = MessageUtil.getSysMsgNum();//未读数
        int helpMsgNum = MessageUtil.getHelpMsgNum();//未读数
        String sysTitle;
        if (rightBeans.size() > 0) {
            sysTitle = rightBeans.get(0).getTitle();
        } else {
            sysTitle = getString(R.string.no_msg);
        }
        String adviceTitle;
        if (adviceBeans.size() > 0) {
            adviceTitle = adviceBeans.get(0).getTitle();
        } else {
            adviceTitle = getString(R.string.no_msg);
        }
        if (sysCount == 0) {
            sysNum.setVisibility(View.GONE);
        } else {
            sysNum.setVisibility(View.VISIBLE);
            sysNum.setText(String.valueOf(sysCount));
        }
        if (helpMsgNum == 0) {
            helpNum.setVisibility(View.GONE);
        } else {
            helpNum.setVisibility(View.VISIBLE);
            helpNum.setText(String.valueOf(helpMsgNum));
        }
        typeText1.setText(sysTitle);
        typeText2.setText(adviceTitle);
        List<MessageNetworkBean> notifyBeans = MessageUtil.getInstance().getMsg(responseObject, "notify");
        int notifyCount = MessageUtil.getNotifyMsgNum();
        String notifyTitle;
        if (notifyBeans.size() > 0) {
            notifyTitle = notifyBeans.get(0).getTitle();
        } else {
            notifyTitle = getString(R.string.no_msg);

        }
        if (notifyCount == 0) {
            notifyNumTextView.setVisibility(View.GONE);
        } else {
            notifyNumTextView.setVisibility(View.VISIBLE);
            notifyNumTextView.setText(notifyCount + "");
        }
        notifyContentTextView.setText(notifyTitle);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_include_back) {
            finish();
        } else if (viewId == R.id.message_type1) {
            // The event index is 0 for the system row and 1 for both the help row and the comment
            // row.
            MessageUtil.getInstance().setBi(MessageDateContent.TYPE_MESSAGE_TYPE,0);
            Intent intent1 = new Intent(this, MessageListActivity.class);
            intent1.putExtra("MessageType", 1);
            intent1.putExtra("userId", userId);
            startActivity(intent1);
        } else if (viewId == R.id.message_type2) {
            MessageUtil.getInstance().setBi(MessageDateContent.TYPE_MESSAGE_TYPE,1);
            Intent intent2 = new Intent(this, MessageListActivity.class);
            intent2.putExtra("MessageType", 2);
            intent2.putExtra("userId", userId);
            startActivity(intent2);
        } else if (viewId == R.id.message_type3) {
            MessageUtil.getInstance().setBi(MessageDateContent.TYPE_MESSAGE_TYPE,1);
            // 拉起评论和赞
            Intent intent3 = new Intent();
            // The activity is targeted by an explicit package and class name. If no such component
            // is installed, startActivity throws ActivityNotFoundException.
            intent3.setClassName("com.huawei.hwfairy", "com.huawei.hwfairy.comment.activity.CommentOrPraiseActivity");
            new ComponentName("com.huawei.hwfairy",
                    "com.huawei.hwfairy.comment.activity.CommentOrPraiseActivity");
            intent3.putExtra("MessageType", 3);
            intent3.putExtra("userId", userId);
            intent3.putExtra("hadLogin", MessageUtil.isIsHadLogin());
            startActivity(intent3);
        }
    }

}
