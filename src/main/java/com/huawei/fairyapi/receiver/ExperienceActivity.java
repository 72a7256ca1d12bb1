/*
 * Shows an experience-area notice chosen by the launching intent's "type" extra. Type 2 opens a
 * level-upgrade dialog. Its exit callback closes the activity, or can open a confirmation dialog
 * whose confirm button closes it. The activity listens to both dialogs and reports each step
 * through BiReporter, using the same event code with a different second argument.
 */
package com.huawei.fairyapi.receiver;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.fairyapi.R;
import com.huawei.fairyapi.base.FairyBaseActivity;
import com.huawei.fairyapi.interfaces.DialogListener;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.BiReporter;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.view.ConfirmDialogFragment;

/**
 * pop up experience area notification page
 */
public class ExperienceActivity extends FairyBaseActivity implements DialogListener, ConfirmDialogFragment.DialogCallback {
    // experience type
    private int experienceType;

    // reminder window
    private ConfirmDialogFragment levelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience);
        // Registered by name so it can be closed by name; FairyBaseActivity.onCreate has already
        // pushed it onto the activity stack.
        AppUtil2.registerActivity(ExperienceActivity.this);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra gives 0, which finishes the activity at once, as does any value other
        // than 1 or 2. Type 1 only logs and leaves the layout showing.
        experienceType = intent.getIntExtra("type", 0);
        if (experienceType == 2) {
            showLevelDialog();
        } else if (experienceType == 1) {
            Logger.info("ExperienceActivity", "onCreate: ");
        } else {
            finish();
        }
    }

    /**
     * display level upgrade pop-up content
     */
    private void showLevelDialog() {
        // Report the event
        BiReporter.getInstance().upload(234881032, 1, "", "");
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        LevelUpgradeDialog levelUpgradeDialog = LevelUpgradeDialog.newInstance(
                intent.getStringExtra("level"));
        // The dialog's exit click comes back here through onDialogClickListener with "exit", which
        // finishes the activity.
        levelUpgradeDialog.setOnDialogClickListener(ExperienceActivity.this);
        levelUpgradeDialog.show(getFragmentManager(), "dialogFragment");
        // This is called after show but still takes effect, because the transaction commits later
        // and the dialog reads the flag when it is built. Back presses and outside touches then
        // leave the dialog open.
        levelUpgradeDialog.setCancelable(false);
    }

    @Override
    public void onDialogClickListener(String clickType) {
        // clickType must be non-null here, and any string other than the two handled ones is
        // ignored.
        if (clickType.equals("exit")) {
            finish();
        } else if (clickType.equals("showDialog")) {
            String content = ExperienceActivity.this.getString(R.string.experience_detail01_str);
            levelDialog = ConfirmDialogFragment.newInstance(null, content,
                    null, null, ExperienceActivity.this.getString(R.string.warm_notify_confirm_str));
            levelDialog.setListener(this);
            levelDialog.show(getFragmentManager(), "myDialogFragment");
            levelDialog.setCancelable(false);
        }
    }

    @Override
    public void onConfirm() {
        if (levelDialog != null) {
            levelDialog.dismiss();
            // The field is cleared so a later confirm does not try to dismiss a dialog that is
            // already gone.
            levelDialog = null;
        }

        // Report the event
        BiReporter.getInstance().upload(234881032, 2, "", "");
        finish();
    }

    @Override
    public void onCancel() {
    }
}
