/*
 * Shows the dialogs for an experience event picked by the launching intent's "type" extra. Type 2
 * opens a level-upgrade dialog, type 1 only logs and leaves the activity open, and any other value
 * finishes it at once. The upgrade dialog reports back through onDialogClickListener, which either
 * finishes the activity or stacks a one-button notice dialog. Confirming that notice dismisses it,
 * records a tracking event and finishes.
 */
package com.huawei.hwfairy.view.receiver;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.dialog.MyDialogFragment;
import com.huawei.hwfairy.view.interfaces.IOnDialogClickListener;

public class ExperienceActivity extends BaseActivity implements MyDialogFragment.OnDialogClick, IOnDialogClickListener {
    private int experienceType;
    private MyDialogFragment dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience);
        ActivityUtil.setupActivity(this);
        Intent intent = getIntent();
        // With no intent the activity keeps its layout, shows no dialog and is not finished.
        if (intent == null)
            return;
        // A missing extra reads as 0, which takes the finish branch.
        experienceType = intent.getIntExtra("type", 0);
        if (experienceType == 2) {
            showLevelDialog();
        } else if(experienceType == 1) {
            LogUtil.debug("ExperienceActivity", "onCreate: ");
        } else {
            finish();
        }
    }

    /**
     * 显示等级变更的dialog
     */
    private void showLevelDialog() {
        BiTrackUtil.getInstance().trackEvent(234881032, 1);
        Intent intent = getIntent();
        if (intent == null)
            return;
        ExpLevelUpgradeDialogFragment dialogFragment;
        dialogFragment= ExpLevelUpgradeDialogFragment.newInstance(intent.getStringExtra("level"));
        dialogFragment.setOnDialogClickListener(this);
        dialogFragment.show(getFragmentManager(), "dialogFragment");
        // Back presses and outside taps cannot close it, so the user leaves only through the
        // dialog's own actions.
        dialogFragment.setCancelable(false);
    }

    @Override
    public void onDialogClickListener(String action) {
        if (action.equals("exit")) {
            finish();
        } else if (action.equals("showDialog")) {//显示提示信息的dialog
            dialog = MyDialogFragment.newInstance(null, "奖品短信会在7日内发送到你的手机，请注意查收哦！有任何疑问请联系运营小姐姐微信：example_wx01",
                    null, null, "我知道了");
            dialog.setOnDialogClickListen(this);
            dialog.show(getFragmentManager(), "myDialogFragment");
            dialog.setCancelable(false);
        }
    }

    @Override
    public void onConfirmTextViewClick() {
        // The field is set only on the "showDialog" path, so confirm may arrive with it still
        // null.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        BiTrackUtil.getInstance().trackEvent(234881032, 2);
        finish();
    }

    @Override
    public void onCancelTextViewClick() {

    }
}
