/*
 * Opens ExperienceActivity with type 2 and a level string and finds its dialogs by fragment tag
 * after idling the main looper. It covers four paths. A valid phone number leads to a notice whose
 * confirm finishes the activity. A broadcast handed to ExperienceIncreaseCallbackReceiver starts
 * the activity with the type and level. An invalid number leaves the upgrade dialog up with no
 * notice. A dialog restored by recreate is removed by its exit button. Only the first test
 * connects the experience back end.
 */
package com.huawei.hwfairy.view.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.EXPUtil;
import com.huawei.hwfairy.util.CommonUtil2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The hwfairy upgrade dialog: the level reached is shown, the reward leads to the phone number
 * for the prize, and a valid number ends in the notice whose confirm closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUpgradeTwinTest {
    /**
     * Idling first lets pending fragment transactions run, so a dialog shown from onCreate or from
     * a click is registered under its tag. The assertNotNull message names the tag that was
     * missing.
     */
    private static Dialog shown(ExperienceActivity host, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) host.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment.getDialog();
    }

    @Test
    public void theUpgradeLeadsToThePrizeNumberAndItsNotice() throws Exception {
        // the experience library's back end, as the app's feedback cloud client hands it over
        FairyTestBackEnd.connect((Application) CommonUtil2.getAppContext(), "upgrade-user");
        // The protocol is set after connect, so the reward request goes through the retrofit of
        // the connected back end.
        EXPUtil.getInstance().setProtocol(FairyTestBackEnd.retrofit());
        String level = CommonUtil2.getAppContext().getString(R.string.skin_level_description_2);
        Intent intent = new Intent(CommonUtil2.getAppContext(), ExperienceActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("level", level);
        ExperienceActivity host = Robolectric.buildActivity(ExperienceActivity.class, intent).setup().get();

        Dialog upgrade = shown(host, "dialogFragment");
        TextView levelText = upgrade.findViewById(R.id.exp_level_des);
        // endsWith leaves room for text the view puts before the level.
        assertTrue(levelText.getText().toString().endsWith(level));
        // A height above zero shows the button was laid out with size, not only present in the
        // view tree.
        assertTrue(upgrade.findViewById(R.id.receive_reward).getHeight() > 0);
        assertTrue(upgrade.findViewById(R.id.img_exit).getHeight() > 0);
        // The reward tap comes first so the phone field can be filled. 13912345678 has eleven
        // digits, while the five-digit 12345 in another test is refused.
        upgrade.findViewById(R.id.receive_reward).performClick();
        ((EditText) upgrade.findViewById(R.id.user_phone_number)).setText("13912345678");
        upgrade.findViewById(R.id.btn_finish).performClick();

        // The notice is a separate dialog fragment under its own tag. shown idles the looper so
        // the work of the finish tap has run.
        Dialog notice = shown(host, "myDialogFragment");
        notice.findViewById(R.id.dialog_confirm).performClick();
        // isFinishing turns true once the confirm has called finish on the page.
        assertTrue(host.isFinishing());
    }

    @Test
    public void aLevelUpgradeBroadcastOpensTheUpgradePage() {
        Application app = (Application) CommonUtil2.getAppContext();
        String level = app.getString(R.string.skin_level_description_2);
        Intent upgrade = new Intent(ExperienceIncreaseCallbackReceiver.ACTION_REMIND_NORMAL)
            .putExtra("data", "{\"type\":3,\"currentLevel\":\"" + level + "\"}");
        // onReceive is called directly on a new receiver, with no registration and no broadcast
        // sent.
        new ExperienceIncreaseCallbackReceiver().onReceive(app, upgrade);
        // The start is recorded on the application's shadow because the receiver was given the
        // application as its context.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the upgrade page is opened", opened);
        assertEquals(ExperienceActivity.class.getName(), opened.getComponent().getClassName());
        // 0 is the default, and it would show if the type extra were missing.
        assertEquals(2, opened.getIntExtra("type", 0));
        assertEquals(level, opened.getStringExtra("level"));
    }

    @Test
    public void anInvalidNumberKeepsTheDialogOpen() {
        Intent intent = new Intent(CommonUtil2.getAppContext(), ExperienceActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("level", CommonUtil2.getAppContext().getString(R.string.skin_level_description_2));
        ExperienceActivity host = Robolectric.buildActivity(ExperienceActivity.class, intent).setup().get();
        Dialog upgrade = shown(host, "dialogFragment");
        upgrade.findViewById(R.id.receive_reward).performClick();
        ((EditText) upgrade.findViewById(R.id.user_phone_number)).setText("12345");
        upgrade.findViewById(R.id.btn_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No fragment under the notice tag was added, and the upgrade dialog is still showing, so
        // the refused number kept the flow at this step.
        assertEquals(null, host.getFragmentManager().findFragmentByTag("myDialogFragment"));
        assertTrue(upgrade.isShowing());
    }

    @Test
    public void theUpgradeDialogRecreatedWithItsPageClosesOnExit() {
        Intent intent = new Intent(CommonUtil2.getAppContext(), ExperienceActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("level", CommonUtil2.getAppContext().getString(R.string.skin_level_description_2));
        // recreate() destroys the activity and builds a new one that restores the saved fragments,
        // as after a rotation.
        ExperienceActivity host = Robolectric.buildActivity(ExperienceActivity.class, intent).setup().recreate().get();
        // The page was rotated with the dialog up: the system brought that one back (the first one)
        // over the page's new one, and the user taps its exit.
        DialogFragment restored = null;
        for (android.app.Fragment fragment : host.getFragmentManager().getFragments()) {
            // Once restored is set, the ternary keeps it, so later upgrade dialogs in the list are
            // skipped. If none matches, restored stays null and the click below throws.
            restored = restored == null && fragment instanceof ExpLevelUpgradeDialogFragment ? (DialogFragment) fragment : restored;
        }
        restored.getDialog().findViewById(R.id.img_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isAdded is false once the exit tap has dismissed the fragment and the looper has run its
        // removal.
        assertFalse(restored.isAdded());
    }
}
