/*
 * Deletes the user's account after a confirmation dialog. The delete button opens the dialog;
 * confirming shows a loading dialog and asks CloudDataManager to delete the account, and only on
 * success are HmsAgent started, connected and asked to sign out. A successful sign-out leads to
 * clearLocalData, and the completion layout slides in only if every deletion succeeded. A failure
 * at any stage dismisses the loading dialog and shows a toast for that stage. Tapping the
 * completion text hides the layout and finishes all activities.
 */
package com.huawei.hwfairy.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.android.hms.agent.HmsAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.view.ConfirmDialogFragment;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.dialog.LoadingDialogs;

import java.io.File;
import java.io.IOException;

public class CancellationAccountActivity extends BaseActivity implements View.OnClickListener, ConfirmDialogFragment.DialogCallback {

    private Button cancellationButton;
    private Animation inAnimation;
    private Animation outAnimation;
    private RelativeLayout completeLayout;
    private TextView completeText;
    private ConfirmDialogFragment dialogFragment;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation_account);
        AppUtil2.applyDefaultStatusBarColor(this);
        initViews();
        initListeners();
        // Loaded once here and reused: inAnimation reveals the completion layout after a full
        // success, and outAnimation plays as it is hidden.
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.weather_in);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.weather_out);
    }

    private void initViews() {
        ImageView backImg = (ImageView) findViewById(R.id.iv_include_back);
        backImg.setOnClickListener(this);
        completeLayout = (RelativeLayout) findViewById(R.id.layout_complete);
        cancellationButton = (Button) findViewById(R.id.btn_cancellation);
        completeText = (TextView) findViewById(R.id.tv_cancellation_complete);
        dialogFragment = ConfirmDialogFragment.newInstance(null,
                getString(R.string.is_delete_account_forever),
                null, getString(R.string.base_cancel), getString(R.string.plan_delete));
        dialogFragment.setListener(this);
        // Not cancelable, so the dialog closes only through onCancel or onConfirm, each of which
        // dismisses it.
        dialogFragment.setCancelable(false);
    }

    private void initListeners() {
        cancellationButton.setOnClickListener(this);
        completeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancellation_complete:
                Logger.e("tag", "1");
                // The layout is hidden before AppUtil2.finishAllActivities ends the flow once the
                // account is gone.
                completeLayout.setVisibility(View.GONE);
                completeLayout.startAnimation(outAnimation);
                AppUtil2.finishAllActivities();
                break;
            case R.id.btn_cancellation:
                dialogFragment.show(getFragmentManager(), "myDialogFragment");
                break;
            case R.id.iv_include_back:
                finish();
                break;
            default:
                Logger.i("default", "default");
                break;
        }
    }

    @Override
    public void onCancel() {
        dialogFragment.dismiss();
    }

    @Override
    public void onConfirm() {
        dialogFragment.dismiss();
        loadingDialog = LoadingDialogs.showLoadingDialog(this,
                getString(R.string.is_on_login_out), false);
        CloudDataManager.getInstance().deleteAccountInfoByUserId(new ObjectResponseCallback() {

            @Override
            public void onResponse(int status, Object object) {
                if (status == 0) {
                    Logger.i("CancellationAccountActi", "onResponse: delete account success");
                    // HmsAgent is initialised and asked to connect, and sign-out is requested
                    // straight after without waiting for onConnect, whose result is only logged.
                    HmsAgent.init(CancellationAccountActivity.this);
                    HmsAgent.connect(CancellationAccountActivity.this, new ConnectHandler() {

                        @Override
                        public void onConnect(int rst) {
                            Logger.e("CancellationAccountActi",
                                    "onCreate, onConnect, HMS connect result: " + rst);
                        }
                    });
                    HmsAgent.Hwid.signOut(new SignOutHandler() {

                        @Override
                        public void onResult(int status, SignOutResult signOutResult) {
                            // Success needs both status 0 and a non-null result; otherwise the
                            // sign-out error toast is shown and local data is kept.
                            if (status == 0 && signOutResult != null) {
                                Logger.i("CancellationAccountActi",
                                        "onResult: sign out hua wei account success");
                                if (clearLocalData()) {
                                    LoadingDialogs.dismissLoadingDialog(loadingDialog);
                                    LoadingDialogs.dismissLoadingDialog(loadingDialog);
                                    completeLayout.setVisibility(View.VISIBLE);
                                    completeLayout.startAnimation(inAnimation);
                                } else {
                                    LoadingDialogs.dismissLoadingDialog(loadingDialog);
                                    ToastUtil2.showShortToast(getString(R.string.delete_local_file_error_try_again));
                                }
                            } else {
                                LoadingDialogs.dismissLoadingDialog(loadingDialog);
                                ToastUtil2.showShortToast(getString(R.string.login_out_account_error));
                            }
                        }
                    });
                } else {
                    LoadingDialogs.dismissLoadingDialog(loadingDialog);
                    ToastUtil2.showShortToast(getString(R.string.net_weak_or_server_error));
                }
            }
        });
    }

    // Deletes the app's data directory entries and its external files and cache directories
    private boolean clearLocalData() {
        // result starts true, and each &= keeps it true only while every deletion succeeds; a
        // failure does not stop the later deletions. If three deletions succeed and one fails, the
        // method still returns false.
        boolean result = true;
        Context context = CommonUtil2.getAppContext();
        File dataFile = context.getFilesDir();
        File externalFile = context.getExternalFilesDir(null);
        File cacheFile = context.getExternalCacheDir();
        // The parent of getFilesDir is the app's data directory, so every entry in it, the files
        // directory included, is deleted.
        File[] parentFiles = dataFile.getParentFile().listFiles();
        for (File parentFile : parentFiles) {
            result &= deleteFile(parentFile);
        }
        // getExternalFilesDir and getExternalCacheDir can return null when external storage is
        // unavailable; deleteFile then returns false, which makes the whole result false.
        result &= deleteFile(externalFile);
        result &= deleteFile(cacheFile);
        return result;
    }

    /**
     * Returns true only when FileUtils.deleteDirectory reports success on the canonical path; a
     * null file or an IOException from getCanonicalPath returns false.
     */
    private boolean deleteFile(File file) {
        if (file != null) {
            try {
                if (FileUtils.deleteDirectory(file.getCanonicalPath())) {
                    Logger.e("CancellationAccountActi", "delete " + file.getName() + " success");
                    return true;
                } else {
                    Logger.e("CancellationAccountActi", "delete " + file.getName() + " failed");
                    return false;
                }
            } catch (IOException e) {
                Logger.e("CancellationAccountActi", e.getMessage());
            }
        }
        return false;
    }

}
