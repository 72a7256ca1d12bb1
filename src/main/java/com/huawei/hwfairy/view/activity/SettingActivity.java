/*
 * Shows the settings screen with a voice-reminder switch, a save-flow switch that is always held
 * off, and entries for open-source notices, privacy settings, message notifications and sign-out.
 * Clicks go through onClick and switch changes through onCheckedChanged, both implemented by the
 * activity itself. The sign-out entry is visible only while the stored login flag is true, and
 * this is checked again on every resume. A confirmed sign-out connects the HMS agent and signs
 * out. On success it unbinds the cloud push token, resets stored profile preferences, asks the
 * main activity to finish through an event and opens the quick-login screen.
 */
package com.huawei.hwfairy.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.android.hms.agent.HmsAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.EventBusUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.module.login.QuickLoginActivity;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.dialog.LoadingDialogs;
import com.huawei.hwfairy.view.fragment.LogoutDialogFragment;

/**
 * 设置页面
 *
 * {@link SettingActivity}
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, LogoutDialogFragment.LogoutClickListener {
    private ImageView backButton;
    private Switch voiceRemindSwitch;
    private Switch saveFlowSwitch;
    private RelativeLayout openSourceLayout;
    private RelativeLayout secretLayout;
    /**
     * Created anew for each sign-out request and dismissed first thing in onLogoutChoice.
     */
    private LogoutDialogFragment logoutDialogFragment;
    private TextView logoutView;
    private RelativeLayout messageNotificationLayout;
    /**
     * Loading dialog shown during sign-out; it is dismissed in both the success and the failure
     * branch.
     */
    private Dialog signOutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AppUtil2.applyDefaultStatusBarColor(this);
        // initViews sets the initial checked states before bindListeners adds the change
        // listeners, so those initial values fire no callback and are not written back.
        initViews();
        bindListeners();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_include_back);
        TextView titleText = (TextView) findViewById(R.id.tv_include_title);
        titleText.setText(this.getString(R.string.setting));

        voiceRemindSwitch = (Switch) findViewById(R.id.sw_voice_remind);
        voiceRemindSwitch.setChecked(CommonUtil2.isVoiceEnabled());

        openSourceLayout = (RelativeLayout) findViewById(R.id.rl_open_source);
        secretLayout = (RelativeLayout) findViewById(R.id.rl_secret);
        logoutView = (TextView) findViewById(R.id.tv_logout);
        messageNotificationLayout = (RelativeLayout) findViewById(R.id.layout_message_notification);

        saveFlowSwitch = (Switch) findViewById(R.id.sw_save_flow);
        saveFlowSwitch.setChecked(false);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        voiceRemindSwitch.setOnCheckedChangeListener(this);
        saveFlowSwitch.setOnCheckedChangeListener(this);
        openSourceLayout.setOnClickListener(this);
        secretLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        messageNotificationLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the entry appears or disappears after the login state
        // changes on another screen; it stays hidden when the key is absent.
        if (PreferenceHelper.getInstance().getBoolean(CommonUtil2.getAppContext(), "had_login_hua_wei_account", false)) {
            logoutView.setVisibility(View.VISIBLE);
        } else {
            logoutView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.rl_open_source:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("key_intent_data", this.getString(R.string.setting_open));
                startActivity(intent);
                break;
            case R.id.rl_secret:
                startActivity(new Intent(this, SecretActivity.class));
                break;
            case R.id.tv_logout:
                showLogoutDialog();
                break;
            case R.id.layout_message_notification:
                openMessageManage();
                break;
            default:
                Logger.log("default", "default");
                break;
        }
    }

    /**
     * MessageManageActivity opens whatever the status is; only status 0 stores the fetched comment
     * state first, and any other status leaves it unchanged.
     */
    private void openMessageManage() {
        CloudDataManager.getInstance().getTheCommentAppState(new ObjectResponseCallback() {
            @Override
            public void onResponse(int statusCode, Object objectData) {
                if (statusCode == 0) {
                    // On status 0 the payload must be a Boolean, because the unboxing cast throws
                    // for null or any other type.
                    boolean isOpenComment = (boolean) objectData;
                    Logger.logArgs("CommentArticle", "getArticleCommentState isOpenComment: " + isOpenComment);
                    CommentCommonUtil.getInstance().setCommentStateOpen(isOpenComment);
                }
                startActivity(new Intent(SettingActivity.this, MessageManageActivity.class));
            }
        });
    }

    private void showLogoutDialog() {
        logoutDialogFragment = new LogoutDialogFragment();
        logoutDialogFragment.show(getFragmentManager(), "logoutDialogFragment");
        logoutDialogFragment.setOnLogoutDialogClickListener(this);
    }

    @Override
    public void onLogoutChoice(boolean isSureLogout) {
        logoutDialogFragment.dismiss();
        if (isSureLogout) {
            signOutDialog = LoadingDialogs.show(this, this.getString(R.string.is_on_sign_out), false);
            // Connect and sign-out are issued one after the other; the connect result is only
            // logged, and sign-out reports through its own handler.
            HmsAgent.init(this);

            HmsAgent.connect(this, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    Logger.d("SettingActivity", "onCreate, onConnect, HMS connect result: " + rst);
                }
            });

            HmsAgent.Hwid.signOut(new SignOutHandler() {
                @Override
                public void onResult(int rtnCode, SignOutResult data) {
                    handleSignOutResult(rtnCode, data);
                }

                public void handleSignOutResult(int rtnCode, SignOutResult result) {
                    // Success needs both code 0 and a non-null result; anything else keeps the
                    // local login state and shows a retry toast.
                    if (rtnCode == 0 && result != null) {
                        Logger.d("SettingActivity", "signOut-onResult: successful");
                        Logger.d("SettingActivity", "onResult: signOutResult = " + result);
                        // 登出前请注销云端绑定

                        CloudDataManager.getInstance().uploadHmsPushToken(SkinHistoryManager.getInstance().getCurrentUserId(), "", new ObjectResponseCallback() {
                            @Override
                            public void onResponse(int statusCode, Object objectData) {
                                if (statusCode == 0) {
                                    Logger.d("SettingActivity", "uploadHmsPushToken-onResponse: successful");
                                } else {
                                    Logger.d("SettingActivity", "uploadHmsPushToken-onResponse: failure");
                                }
                            }
                        });

                        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_ACCOUNT_ACTION, 0);

                        // Clears the login and onboarding flags and puts fixed default values into
                        // the profile keys, so the next account starts from that default profile.
                        PreferenceHelper.getInstance().putBoolean(SettingActivity.this, "had_login_hua_wei_account", false);
                        PreferenceHelper.getInstance().putBoolean(SettingActivity.this, "had_input_user_info", false);
                        PreferenceHelper.getInstance().putBoolean(SettingActivity.this, "had_input_skin_type", false);
                        PreferenceHelper.getInstance().putBoolean(SettingActivity.this, "had_read_test_course", false);
                        PreferenceHelper.getInstance().putBoolean(SettingActivity.this, "had_taken_pic", false);
                        PreferenceHelper.getInstance().putString(SettingActivity.this, "user_id", "user_id");
                        PreferenceHelper.getInstance().putString(SettingActivity.this, "display_name", "skin");
                        PreferenceHelper.getInstance().putString(SettingActivity.this, "user_birthday", "1993-05-20");
                        PreferenceHelper.getInstance().putInt(SettingActivity.this, "user_sex", 0);
                        PreferenceHelper.getInstance().putInt(SettingActivity.this, "user_skin_dry_oily", 0);
                        PreferenceHelper.getInstance().putInt(SettingActivity.this, "user_skin_sen_tol", 0);
                        PreferenceHelper.getInstance().putString(SettingActivity.this, "user_head_img", "");
                        PreferenceHelper.getInstance().putString(SettingActivity.this, "user_head_img_key", "");
                        PreferenceHelper.getInstance().putString(SettingActivity.this, "USER_PUSH_TOKEN", "");
                        ToastUtil2.showShortToast(SettingActivity.this.getString(R.string.account_had_sign_out));
                        logoutView.setVisibility(View.GONE);
                        LoadingDialogs.dismiss(signOutDialog);
                        // The event lets the main activity finish itself, so after finish() here
                        // the quick-login screen is what remains.
                        EventBusUtil.postEvent("key_finish_main_activity");

                        Intent intent = new Intent(SettingActivity.this, QuickLoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Logger.d("SettingActivity", "signOut-onResult: rtnCode is " + rtnCode);
                        Logger.d("SettingActivity", "signOut-onResult: failed.");
                        ToastUtil2.showShortToast(SettingActivity.this.getString(R.string.account_sign_out_fail_and_try));
                        LoadingDialogs.dismiss(signOutDialog);
                    }
                }

            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Logger.d("SettingActivity", "onCheckedChanged isChecked = " + isChecked);
        switch (compoundButton.getId()) {
            case R.id.sw_voice_remind:
                CommonUtil2.setVoiceEnabled(isChecked);
                break;
            // 省流量暂不可用，始终保持关闭
            case R.id.sw_save_flow:
                // Example: tapping on gives isChecked true, so setChecked(false) turns the switch
                // back and calls here again with false; that call's setChecked(false) changes
                // nothing and fires no further callback.
                saveFlowSwitch.setChecked(false);
                break;
            default:
                Logger.log("default", "default");
                break;
        }
    }
}
