/*
 * Shows the "my messages" screen, a back icon plus three rows for system notices, comments and
 * thumbs-up. onCreate sets the layout and status bar, binds the views, then attaches listeners,
 * which needs the views bound first. Tapping a row starts MessageDetailActivity with a string
 * naming the message type, and the back icon finishes the activity.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.view.base.BaseActivity;

/**
 * 我的消息页面
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;

    private RelativeLayout layoutNotice, layoutComment, layoutThumpUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ActivityUtil.initStatusBar(this);
        initViews();
        initListeners();
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_include_back);
        // Kept local because the title is set once here and not touched again.
        TextView tvTitle = (TextView) findViewById(R.id.tv_include_title);

        layoutNotice = (RelativeLayout) findViewById(R.id.layout_system_notice);
        layoutComment = (RelativeLayout) findViewById(R.id.layout_comment);
        layoutThumpUp = (RelativeLayout) findViewById(R.id.layout_thump);

        tvTitle.setText(getString(R.string.my_message));
    }

    private void initListeners() {
        ivBack.setOnClickListener(this);
        layoutNotice.setOnClickListener(this);
        layoutComment.setOnClickListener(this);
        layoutThumpUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored, since there is no default branch.
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;

            case R.id.layout_system_notice:
                intentToDetail("message_system_notice");
                break;

            case R.id.layout_comment:
                intentToDetail("message_comment");
                break;

            case R.id.layout_thump:
                intentToDetail("message_thumb_up");
                break;
        }
    }

    /**
     * Opens the detail screen with the type under the extra key "message_key", one of
     * "message_system_notice", "message_comment" or "message_thumb_up".
     */
    private void intentToDetail(String messageType){
        Intent intent = new Intent(this,MessageDetailActivity.class);
        intent.putExtra("message_key", messageType);
        startActivity(intent);
    }
}
