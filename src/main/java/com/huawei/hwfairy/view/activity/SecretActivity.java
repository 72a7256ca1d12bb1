/*
 * Shows the privacy settings screen: a switch for syncing test records, a switch for sharing usage
 * data, and entries for clearing cloud data, withdrawing the privacy agreement and opening the
 * account center. Switch states are read from SkinHistoryManager at creation and are written back
 * only after the user answers a dialog, and every dialog outcome sets the switch explicitly. The
 * usage-data flag lives in both SkinHistoryManager and ParamsAndConstants; setDataSyncEnabled and
 * the withdrawal path write both so they stay equal. Clearing cloud data and withdrawing consent
 * go to remote services and report back through callbacks.
 */
package com.huawei.hwfairy.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.dg.agreement.AgreementCallback;
import com.huawei.dg.agreement.PrivacyManager;
import com.huawei.dg.bi.ParamsAndConstants;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.dialog.ClearDataDialog;
import com.huawei.hwfairy.view.dialog.LoadingDialogs;
import com.huawei.hwfairy.view.dialog.UploadDataNoticeDialog;
import com.huawei.hwfairy.view.fragment.PrivacyNoticeDialogFragment;

import java.util.Locale;

/**
 * 图片、数据、0级操作数据同步设置页面
 *
 * {@link SecretActivity}
 */
public class SecretActivity extends BaseActivity implements View.OnClickListener, ClearDataDialog.OnClearListener, PrivacyNoticeDialogFragment.PrivacyNoticeClickListener {
    private Switch dataSwitch;
    private Switch actionSwitch;
    private TextView clearDataView;
    private TextView appNoticeView;
    private TextView accountCenterView;
    /**
     * Withdraw-consent dialog, either created by showAppNoticeDialog or found again by tag in
     * onCreate, and dismissed from onOptionSelected.
     */
    private PrivacyNoticeDialogFragment commitActionFragment;
    /**
     * Clear-data dialog, either created by showClearDataDialog or found again by tag in onCreate,
     * and dismissed from onOptionSelected2.
     */
    private ClearDataDialog clearDataFragment;
    /**
     * Current sync notice, replaced on every data-switch click; its own listener callbacks use
     * this field to dismiss it.
     */
    private UploadDataNoticeDialog noticeDialog;
    /**
     * Bottom confirmation panel for usage-data sharing, created only by showActionDialog; its two
     * buttons are handled in onClick.
     */
    private Dialog actionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil2.applyDefaultStatusBarColor(this);
        setContentView(R.layout.activity_secret);
        // Dialogs the system restored after a recreation report here and are dismissed.
        commitActionFragment = (PrivacyNoticeDialogFragment) getFragmentManager().findFragmentByTag("key_is_commit_action");
        clearDataFragment = (ClearDataDialog) getFragmentManager().findFragmentByTag("clearAllDataDialog");
        // Views must be looked up first, because binding listeners and loading switch states both
        // use the fields initViews fills.
        initViews();
        bindListeners();
        loadSwitchStates();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        ImageView backButton = (ImageView) findViewById(R.id.iv_include_back);
        backButton.setOnClickListener(this);

        TextView titleText = (TextView) findViewById(R.id.tv_include_title);
        titleText.setText(this.getString(R.string.setting_secret));

        dataSwitch = (Switch) findViewById(R.id.sw_data);
        actionSwitch = (Switch) findViewById(R.id.sw_action);
        clearDataView = (TextView) findViewById(R.id.tv_clear_data);
        appNoticeView = (TextView) findViewById(R.id.tv_app_notice);
        accountCenterView = (TextView) findViewById(R.id.tv_account_center);
    }

    private void bindListeners() {
        dataSwitch.setOnClickListener(this);
        actionSwitch.setOnClickListener(this);
        clearDataView.setOnClickListener(this);
        appNoticeView.setOnClickListener(this);
        accountCenterView.setOnClickListener(this);
    }

    /**
     * setChecked does not fire the OnClickListener, so loading the saved flags opens no dialog.
     */
    private void loadSwitchStates() {
        boolean testRecordAgreed = SkinHistoryManager.getInstance().isSyncTestRecordAgreed();
        boolean biDataAgreed = SkinHistoryManager.getInstance().isSyncBiDataAgreed();
        dataSwitch.setChecked(testRecordAgreed);
        actionSwitch.setChecked(biDataAgreed);
    }

    @Override
    public void onClick(View view) {
        // Switches are handled on click rather than on check change, so isChecked already holds
        // the toggled value and programmatic setChecked calls never come back here. The panel's
        // cancel and sure buttons also arrive here, because showActionDialog registers this
        // activity on them.
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.sw_data:
                onDataSwitchClicked();
                break;
            case R.id.sw_action:
                onActionSwitchClicked();
                break;
            case R.id.tv_clear_data:
                showClearDataDialog();
                break;
            case R.id.tv_app_notice:
                showAppNoticeDialog();
                break;
            // Declining in the bottom panel turns sharing off and records 0 for the
            // improvement-plan event.
            case R.id.tv_dialog_cancel:
                actionDialog.dismiss();
                setDataSyncEnabled(false);
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_JOIN_IMPROVE_PLAN, 0);

                break;
            // Accepting turns sharing on and records 1 for the same event.
            case R.id.tv_dialog_sure:
                actionDialog.dismiss();
                setDataSyncEnabled(true);
                BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_JOIN_IMPROVE_PLAN, 1);

                break;
            case R.id.tv_account_center:
                startActivity(new Intent(SecretActivity.this, AccountCenterActivity.class));
                break;
            default:
                Logger.log("default", "default");
                break;
        }
    }

    /**
     * The tag matches the lookup in onCreate, so a recreated activity finds this same fragment.
     */
    private void showAppNoticeDialog() {
        commitActionFragment = new PrivacyNoticeDialogFragment();
        commitActionFragment.show(getFragmentManager(), "key_is_commit_action");
        commitActionFragment.setOnDialogClickListener(this);
    }

    private void showClearDataDialog() {
        clearDataFragment = new ClearDataDialog();
        clearDataFragment.show(getFragmentManager(), "clearAllDataDialog");
        clearDataFragment.setOnDialogClickListener(this);
    }

    /**
     * Handles the clear-data dialog: 1 keeps the data, and any other value deletes all cloud data
     * for the current user while a loading dialog is shown.
     */
    @Override
    public void onOptionSelected2(int checkedItem) {
        if (checkedItem == 1) {
            // 留下
            clearDataFragment.dismiss();
        } else {
            // 清除
            clearDataFragment.dismiss();
            final Dialog loadingDialog = LoadingDialogs.show(SecretActivity.this, this.getString(R.string.please_wait_a_minute), false);
            String accountId = SkinHistoryManager.getInstance().getCurrentUserId();
            CloudDataManager.getInstance().deleteUserAllData(accountId, new ObjectResponseCallback() {
                @Override
                public void onResponse(int statusCode, Object objectData) {
                    // Status 0 is success, and both test-record sync and usage-data sharing are
                    // switched off; any other status only shows a retry toast and leaves the
                    // settings unchanged.
                    if (statusCode == 0) {
                        setDataEnabled(false);
                        setDataSyncEnabled(false);
                        LoadingDialogs.dismiss(loadingDialog);
                        Logger.d("BaseActivity", "onResponse: objectData" + objectData);
                        ToastUtil2.showShortToast(SecretActivity.this.getString(R.string.clear_data_from_cloud_success));
                    } else {
                        LoadingDialogs.dismiss(loadingDialog);
                        ToastUtil2.showShortToast(SecretActivity.this.getString(R.string.clear_data_from_cloud_fail_and_try));
                    }
                }
            });
        }
    }

    /**
     * Turning the switch off takes effect at once. Turning it on waits for the bottom panel, so
     * the switch shows on until one of the panel's buttons sets it either way.
     */
    private void onActionSwitchClicked() {
        boolean checked = actionSwitch.isChecked();
        Logger.log("BaseActivity", "switchAction() checked = " + checked);
        if (!checked) {
            BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_JOIN_IMPROVE_PLAN, 0);
            setDataSyncEnabled(false);
        } else {
            showActionDialog();
        }
    }

    /**
     * Keeps the action switch, the SkinHistoryManager flag and the ParamsAndConstants flag equal
     * in one place.
     */
    private void setDataSyncEnabled(boolean enable) {
        actionSwitch.setChecked(enable);
        SkinHistoryManager.getInstance().setSyncBiData(enable);
        ParamsAndConstants.getInstance().setSynBiData(enable);
    }

    /**
     * A new dialog is built on every call; it is not cancelable, so only its cancel or sure button
     * closes it.
     */
    private void showActionDialog() {
        actionDialog = new Dialog(this);
        // With a non-null root, inflate attaches the layout to that new RelativeLayout and returns
        // the wrapper, so the cast applies to the wrapper and findViewById searches inside it.
        RelativeLayout dialog = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_secret_action, new RelativeLayout(this));
        dialog.setMinimumWidth(10000);
        TextView cancelView = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);
        TextView sureView = (TextView) dialog.findViewById(R.id.tv_dialog_sure);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
        actionDialog.setCancelable(false);

        Window window = actionDialog.getWindow();

        // Window attributes are changed after show and the content is set last. Width -1 is
        // MATCH_PARENT, so with zero x offset, a transparent background and bottom gravity the
        // panel spans the bottom of the screen.
        actionDialog.show();
        if (window != null) {
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.x = 0;
            localLayoutParams.width = -1;
            window.setAttributes(localLayoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
        }
        actionDialog.setContentView(dialog);
    }

    /**
     * Example: the switch is on and the user taps it off, so isChecked is false and the close
     * notice opens; declining puts the switch back to true and stores nothing, while confirming
     * stores false. Turning the switch on opens the default notice, and either choice there is
     * stored.
     */
    private void onDataSwitchClicked() {
        boolean checked = dataSwitch.isChecked();
        Logger.log("BaseActivity", "switchData() checked = " + checked);
        if (!checked) {
            noticeDialog = new UploadDataNoticeDialog("CloseData");
            noticeDialog.setCancelable(false);
            noticeDialog.setDialogClickListener(new UploadDataNoticeDialog.UploadDataListener() {
                @Override
                public void onNotAgree() {
                    dataSwitch.setChecked(true);
                    noticeDialog.dismiss();
                }

                @Override
                public void onSure() {
                    noticeDialog.dismiss();
                    setDataEnabled(false);
                }
            });
            noticeDialog.show(getFragmentManager(), "tag_notice_dialog");
        } else {
            noticeDialog = new UploadDataNoticeDialog();
            noticeDialog.setCancelable(false);
            noticeDialog.setDialogClickListener(new UploadDataNoticeDialog.UploadDataListener() {
                @Override
                public void onNotAgree() {
                    noticeDialog.dismiss();
                    setDataEnabled(false);
                }

                @Override
                public void onSure() {
                    noticeDialog.dismiss();
                    setDataEnabled(true);
                }
            });
            noticeDialog.show(getFragmentManager(), "tag_notice_dialog");
        }
    }

    /**
     * Writes only the test-record flag; usage-data sharing is left as it is.
     */
    private void setDataEnabled(boolean enable) {
        dataSwitch.setChecked(enable);
        SkinHistoryManager.getInstance().setSyncTestRecord(enable);
    }

    /**
     * 1 keeps the agreement. Any other value withdraws it: the revocation is sent without waiting
     * for its result, the local flags for privacy, test records and usage data are cleared, and
     * all activities are finished.
     */
    @Override
    public void onOptionSelected(int checkedItem) {
        if (checkedItem == 1) {
            commitActionFragment.dismiss();
        } else {
            // 撤回同意
            PrivacyManager.getInstance().submitSign(false, Locale.getDefault().getCountry(), "zh_cn", new AgreementCallback() {
                @Override
                public void onResult(int statusCode, Object objectData) {
                    // 101 is the only status acted on; other results, failures included, are
                    // ignored.
                    if (statusCode == 101) {
                        // 不支持海外用户
                        ToastUtil2.showShortToast(SecretActivity.this.getString(R.string.not_support_oversea_user));
                    }
                }
            });
            SkinHistoryManager.getInstance().setPrivacyAgreed(false);
            SkinHistoryManager.getInstance().setSyncTestRecord(false);
            SkinHistoryManager.getInstance().setSyncBiData(false);
            ParamsAndConstants.getInstance().setSynBiData(false);

            commitActionFragment.dismiss();
            AppUtil2.finishAllActivities();
        }
    }
}
