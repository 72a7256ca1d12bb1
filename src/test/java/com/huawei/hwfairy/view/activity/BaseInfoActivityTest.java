/*
 * Drives BaseInfoActivity, the first-run form for name, gender, head picture, birthday and skin
 * type, under Robolectric with Conscrypt off, after RunningStandIn.address() is called once for
 * the class. Each test builds a fresh activity, acts through clicks or back presses and idles the
 * main looper after each step, so posted work, dialogs and toasts exist before they are checked.
 * Results are read from the latest toast, the next started intent, the finishing state, the
 * preferences and the fragment managers. The birthday picker is in the support fragment manager,
 * while the skin type and notice dialogs are in the platform one.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.server.RunningStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Calendar;

/**
 * First-run base info: its birthday and skin type rows show and open their dialogs; a filled-in name and skin type are saved and lead to the main screen, the type
 * reading back as chosen; an empty name is refused with the app's message and nothing goes on, and back on a
 * filled-in form with a too long name keeps the form; a birthday 18 years back whose day is yet to come this year asks
 * for the underage notice.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BaseInfoActivityTest {
    @BeforeClass
    public static void startBackEnd() throws IOException {
        // Called only for its side effect; the returned address is not used.
        RunningStandIn.address();
    }

    @Test
    public void anEmptyNameIsRefused() {
        BaseInfoActivity baseInfo = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        ((EditText) baseInfo.findViewById(R.id.edit_fill_name)).setText("");

        baseInfo.findViewById(R.id.btn_base_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(baseInfo.getString(R.string.nick_can_not_null), ShadowToast.getTextOfLatestToast());
        // With the name refused, no activity may be started and the form must stay open.
        assertNull(shadowOf(baseInfo).getNextStartedActivity());
        assertFalse(baseInfo.isFinishing());
    }

    @Test
    public void aFilledInProfileIsSavedAndLeadsToTheMainScreen() {
        BaseInfoActivity baseInfo = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        ((EditText) baseInfo.findViewById(R.id.edit_fill_name)).setText("Mia");
        baseInfo.findViewById(R.id.iv_icon_girl).performClick();
        // the head picture shows; a tap offers to choose a photo
        View head = baseInfo.findViewById(R.id.iv_head);
        shadowOf(Looper.getMainLooper()).idle();
        // isShown together with a non-zero width and height holds only after layout, which the
        // idle above lets happen.
        assertTrue(head.isShown() && head.getWidth() > 0 && head.getHeight() > 0);
        head.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The photo dialog is dismissed so it does not cover the rows tapped next.
        ShadowDialog.getLatestDialog().dismiss();
        // the birthday and skin type rows show (their words give them a size) and open their dialogs
        shadowOf(Looper.getMainLooper()).idle();
        View birthday = baseInfo.findViewById(R.id.layout_user_info_birthday);
        View skinTypeRow = baseInfo.findViewById(R.id.layout_user_info_skin_type);
        assertTrue(birthday.isShown() && birthday.getHeight() > 0 && skinTypeRow.isShown() && skinTypeRow.getHeight() > 0);
        birthday.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The support fragment tagged "BaseInfoActivity" is the birthday picker opened by the row.
        assertTrue(baseInfo.getSupportFragmentManager().findFragmentByTag("BaseInfoActivity").isAdded());
        skinTypeRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment skinTypes = (DialogFragment) baseInfo.getFragmentManager().findFragmentByTag("SkinTypeDialog");
        // chosen keeps the tv_type_03 view so its label can be compared with the skin type screen
        // at the end.
        TextView chosen = skinTypes.getDialog().findViewById(R.id.tv_type_03);
        chosen.performClick();
        skinTypes.getDialog().findViewById(R.id.tv_type_05).performClick();
        skinTypes.getDialog().findViewById(R.id.tv_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        baseInfo.findViewById(R.id.btn_base_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Context app = baseInfo.getApplicationContext();
        assertEquals("Mia", PreferenceHelper.getInstance().get(app, "display_name", ""));
        // had_input_user_info is set to true only once the form was accepted.
        assertTrue(PreferenceHelper.getInstance().get(app, "had_input_user_info", false));
        assertEquals(MainActivity.class.getName(),
                shadowOf(baseInfo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(baseInfo.isFinishing());

        // The mine tab's skin type screen reads the type back under the word its button bore.
        SkinTypeActivity skinType = Robolectric.buildActivity(SkinTypeActivity.class,
            new Intent(app, SkinTypeActivity.class).putExtra("type", 1)).setup().get();
        assertEquals(chosen.getText().toString(),
            ((TextView) skinType.findViewById(R.id.skin_dry_oily)).getText().toString());
    }

    @Test
    public void backWithATooLongNameKeepsTheForm() {
        // activity_type 1 opens the form pre-filled from these extras instead of empty.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), BaseInfoActivity.class)
            .putExtra("activity_type", 1).putExtra("user_nick_name", "Mia")
            .putExtra("birthday", "1990-05-17").putExtra("skin_type", 1).putExtra("skin_sensitivity", 1);
        BaseInfoActivity baseInfo = Robolectric.buildActivity(BaseInfoActivity.class, edit).setup().get();
        ((EditText) baseInfo.findViewById(R.id.edit_fill_name)).setText("Mia Marguerite Lindqvist");

        baseInfo.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // Back with an overlong name shows the length-limit toast, and the activity must not
        // finish.
        assertEquals(baseInfo.getString(R.string.nick_text_length_limit), ShadowToast.getTextOfLatestToast());
        assertFalse(baseInfo.isFinishing());
    }

    @Test
    public void aBirthdayEighteenYearsBackYetToComeAsksForTheUnderageNotice() {
        BaseInfoActivity baseInfo = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        baseInfo.findViewById(R.id.layout_user_info_birthday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One day is added, then 18 years taken off: with today as day N of a month, born is day
        // N+1 of that month 18 years earlier, so the 18th birthday is still to come.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.DAY_OF_MONTH, 1);
        born.add(Calendar.YEAR, -18);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ((android.support.v4.app.DialogFragment)
            baseInfo.getSupportFragmentManager().findFragmentByTag("BaseInfoActivity")).getDialog();
        // Calendar months and DatePicker months both count from 0, so the month is passed over
        // unchanged.
        picker.updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The notice dialog is looked up by its tag in the platform fragment manager.
        assertNotNull(baseInfo.getFragmentManager().findFragmentByTag("tag_notice_dialog"));
    }
}
