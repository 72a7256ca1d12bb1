/*
 * Shows three notification switches and keeps each one in step with local preferences, and for two
 * of them with the cloud as well. onCreate binds the views and attaches the listeners. It then
 * sets each switch from its stored preference, which defaults to true, and reads the user id that
 * the cloud calls send. The message dialog switch is written straight to preferences on click. The
 * phone and comment switches show a wait dialog and send the new state through CloudDataManager.
 * They save that state locally only when the response code is 0, and otherwise reset the switch
 * from the stored value.
 */
package com.huawei.hwfairy.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.dialog.LoadingDialogs;

/**
 * 消息管理界面：处理消息弹窗开关、手机消息通知开关以及评论通知开关
 */
public class MessageManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Current user id that both cloud setting calls send; it is read at the end of onCreate,
     * before any click can reach the listeners.
     */
    private String userId;

    private Switch phoneNotifySwitch;

    /**
     * Wait dialog for the latest phone switch request; the response callback dismisses whatever
     * dialog this field holds when the callback runs.
     */
    private Dialog phoneWaitDialog;

    private Switch messageDialogSwitch;

    private Switch commentNotifySwitch;

    /**
     * Wait dialog for the latest comment switch request, dismissed by its response callback in the
     * same way as phoneWaitDialog.
     */
    private Dialog commentWaitDialog;

    private RelativeLayout commentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_manage);
        AppUtil2.applyDefaultStatusBarColor(this);
        bindViews();
        setSwitchListeners();
        // This runs after setSwitchListeners, but setChecked does not trigger click listeners, so
        // restoring the states here sends nothing to the cloud or to preferences.
        loadSwitchStates();

        userId = SkinHistoryManager.getInstance().getCurrentUserId();
    }

    /**
     * 加载本地保存的状态结果
     */
    private void loadSwitchStates() {
        messageDialogSwitch.setChecked(PreferenceHelper.getInstance().getBoolean(CommonUtil2.getAppContext(), "main_dialog_switch", true));
        phoneNotifySwitch.setChecked(PreferenceHelper.getInstance().getBoolean(CommonUtil2.getAppContext(), "phone_notify_switch", true));
        commentNotifySwitch.setChecked(PreferenceHelper.getInstance().getBoolean(this, "comment_notify_switch", true));
    }


    /**
     * 绑定视图
     */
    private void bindViews() {
        commentLayout = (RelativeLayout) findViewById(R.id.comment_relative_layout);
        // The comment row is shown or hidden only once, at creation; its switch is still bound and
        // loaded even when the row is gone.
        if (CommentCommonUtil.getInstance().isCommentStateOpen()) {
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
        }
        messageDialogSwitch = (Switch) findViewById(R.id.sw_message_dialog);
        phoneNotifySwitch = (Switch) findViewById(R.id.sw_phone_notification_message);
        commentNotifySwitch = (Switch) findViewById(R.id.sw_comment_notify);
        findViewById(R.id.iv_include_back).setOnClickListener(this);
    }

    /**
     * 设置开关监听器
     */
    private void setSwitchListeners() {

        //点击消息按钮弹窗开关
        messageDialogSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.info("MessageManageActivity", "swMessage onCheckedChanged: isChecked = " + messageDialogSwitch.isChecked());
                // A Switch toggles itself before it calls its click listener, so isChecked already
                // gives the new state that is stored here.
                PreferenceHelper.getInstance().putBoolean(CommonUtil2.getAppContext(), "main_dialog_switch", messageDialogSwitch.isChecked());
            }
        });

        //接收消息免打扰开关
        phoneNotifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.info("MessageManageActivity", "swPhoneNotification onCheckedChanged: isChecked = " + phoneNotifySwitch.isChecked());
                // The loading dialog stays up until the response callback below dismisses it,
                // whatever the result.
                phoneWaitDialog = LoadingDialogs.showLoading(MessageManageActivity.this, getString(R.string.please_wait_a_minute), false);
                // The new state is sent inverted: a checked switch sends 0 and an unchecked one
                // sends 1.
                CloudDataManager.getInstance().settingAcceptPushMsg(userId,
                        phoneNotifySwitch.isChecked() ? 0 : 1,
                        new ObjectResponseCallback() {
                            @Override
                            public void onResponse(int responseCode, Object responseContent) {
                                LoadingDialogs.dismissLoading(phoneWaitDialog);
                                if (responseCode == 0) {
                                    Logger.info("MessageManageActivity", "onResponse: change phone notify flag success");
                                    //更改成功后将配置信息保存到本地
                                    PreferenceHelper.getInstance().putBoolean(CommonUtil2.getAppContext(), "phone_notify_switch", phoneNotifySwitch.isChecked());
                                } else {
                                    // The preference is written only on success, so it still holds
                                    // the last confirmed state. Reading it back undoes the user's
                                    // toggle, so a failed switch-off turns the switch back on.
                                    phoneNotifySwitch.setChecked(PreferenceHelper.getInstance().getBoolean(CommonUtil2.getAppContext(), "phone_notify_switch", true));
                                }
                            }
                        });
            }
        });
        //评论消息通知开关
        commentNotifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentWaitDialog = LoadingDialogs.showLoading(MessageManageActivity.this, getString(R.string.please_wait_a_minute), false);
                // Same inversion as the phone switch: checked sends 0 and unchecked sends 1.
                CloudDataManager.getInstance().settingAcceptCommentNotifyMsg(userId,
                        commentNotifySwitch.isChecked() ? 0 : 1,
                        new ObjectResponseCallback() {
                            @Override
                            public void onResponse(int responseCode, Object responseContent) {
                                Logger.info("MessageManageActivity", "onResponse: change comment notify flag success: " + responseCode);
                                LoadingDialogs.dismissLoading(commentWaitDialog);
                                if (responseCode == 0) {
                                    Logger.info("MessageManageActivity", "onResponse: change comment notify flag success");
                                    //更改成功后将配置信息保存到本地
                                    PreferenceHelper.getInstance().putBoolean(CommonUtil2.getAppContext(), "comment_notify_switch", commentNotifySwitch.isChecked());
                                } else {
                                    // On any non-zero code, the last saved value, or true if none
                                    // was saved, puts the switch back where it was before the
                                    // click.
                                    commentNotifySwitch.setChecked(PreferenceHelper.getInstance().getBoolean(CommonUtil2.getAppContext(), "comment_notify_switch", true));
                                }
                            }
                        });
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        phoneWaitDialog = null;
    }

}
