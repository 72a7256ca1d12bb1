/*
 * Checks the skin-type screen, its two dialogs and the questionnaires they lead to.
 * takeQuestionnaire clicks a row and finds its dialog by tag. It then starts the questionnaire,
 * builds it from the recorded intent, answers by option number and hands its result back with
 * receiveResult. choose instead taps a type straight in the dialog. The tests finish the screen
 * and read its result intent, the stored preferences and the history manager's account. They also
 * recreate a screen or questionnaire with its dialog up, to check that the restored dialog still
 * handles a tap. The dialogs are platform DialogFragments, so executePendingTransactions runs
 * before each lookup by tag.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.questionnairelib.QuestionnaireActivity;
import com.huawei.hwfairy.questionnairelib.QuestionnaireManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The skin type found by the questionnaires: the skin-type screen opens each questionnaire, shows
 * its answer, stores both on finishing and shows them when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinTypeQuestionnaireTest {

    /** Picks the questionnaire in the screen's dialog, answers it and hands its result back. */
    private static void takeQuestionnaire(SkinTypeActivity screen, int layout, String dialogTag, int... options) {
        // The row click only commits the dialog; executePendingTransactions attaches it now, or
        // findFragmentByTag could return null.
        screen.findViewById(layout).performClick();
        screen.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(dialogTag);
        dialog.getDialog().findViewById(R.id.skin_questionnaire).performClick();
        // The questionnaire is started for a result, and the recorded intent is used both to build
        // it and to deliver its answer.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();

        QuestionnaireActivity questionnaire = Robolectric.buildActivity(QuestionnaireActivity.class, asked.intent).setup().get();
        RadioGroup group = questionnaire.findViewById(R.id.question_group);
        TextView question = questionnaire.findViewById(R.id.question_title);
        // Options count from 1, so option 1 clicks the group's first child; the title is checked
        // before each click.
        for (int option : options) {
            // Each question is asked in words, and its options answer it.
            assertTrue(question.getText().toString(), question.getText().toString().endsWith("?"));
            String answer = ((TextView) group.getChildAt(option - 1)).getText().toString();
            // The assertion fails on an empty label or one starting with "Answer ", so each option
            // must carry its own wording.
            assertFalse(answer, answer.isEmpty() || answer.startsWith("Answer "));
            group.getChildAt(option - 1).performClick();
        }
        // Next is pressed twice, and by then the questionnaire must have set RESULT_OK and a
        // result intent.
        questionnaire.findViewById(R.id.skin_questionnaire_next).performClick();
        questionnaire.findViewById(R.id.skin_questionnaire_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(questionnaire).getResultCode());
        // receiveResult hands the questionnaire's result intent to the screen as onActivityResult
        // would, matched to the original start.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(questionnaire).getResultIntent());
    }

    /** Presses a row the screen shows, then the choice its dialog shows with that type's word. */
    private static void choose(SkinTypeActivity screen, int row, String dialogTag, int choice, int word) {
        // performClick works on a hidden view too, so a height above zero is what proves the row
        // is shown.
        assertTrue(screen.findViewById(row).getHeight() > 0);
        screen.findViewById(row).performClick();
        screen.getFragmentManager().executePendingTransactions();
        // Idling lets the dialog lay out before its views' heights are read.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(dialogTag);
        TextView shown = dialog.getDialog().findViewById(choice);
        // Both the chosen type and the questionnaire entry in the same dialog must have height, so
        // both are visible.
        assertTrue(shown.getHeight() > 0 && dialog.getDialog().findViewById(R.id.skin_questionnaire).getHeight() > 0);
        assertEquals(screen.getString(word), shown.getText().toString());
        shown.performClick();
        // Idling lets the choice reach the screen before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRowsAndTheirChoicesShowAndTheChosenTypeIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, SkinTypeActivity.class).putExtra("type", 4);
        SkinTypeActivity screen = Robolectric.buildActivity(SkinTypeActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Oily is chosen in the first dialog and sensitive in the second, and the dry-oily text
        // then shows the oily word.
        choose(screen, R.id.layout_skin_type_1, "skinTypeDialog01", R.id.oily_skin, R.string.skin_type_oily);
        choose(screen, R.id.layout_skin_type_2, "skinTypeDialog02", R.id.sensitive_skin, R.string.skin_type_sensitive);
        assertEquals(screen.getString(R.string.skin_type_oily), ((TextView) screen.findViewById(R.id.skin_dry_oily)).getText().toString());
        assertTrue(screen.findViewById(R.id.skin_dry_oily).getHeight() > 0);
        assertTrue(screen.findViewById(R.id.finish_input).getHeight() > 0);
        screen.findViewById(R.id.finish_input).performClick();
        // oily is 1, sensitive 1, handed back to the screen that asked
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("skin_dry_oily", 0));
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("skin_sen_tol", 0));
    }

    @Test
    public void questionnaireAnswersAreShownStoredAndShownAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The user id ties the stored skin type to the account the history manager is asked for
        // below.
        PreferenceHelper.getInstance().putString(app, "user_id", "skin-typer");
        Intent open = new Intent(app, SkinTypeActivity.class).putExtra("type", 1);
        SkinTypeActivity screen = Robolectric.buildActivity(SkinTypeActivity.class, open).setup().get();

        // Dry answers throughout make dry skin; rarely reacting skin is tolerant.
        takeQuestionnaire(screen, R.id.layout_skin_type_1, "skinTypeDialog01", 1, 1, 1, 1, 1, 1, 1, 1, 1);
        assertEquals(screen.getString(R.string.skin_type_dry), ((TextView) screen.findViewById(R.id.skin_dry_oily)).getText().toString());
        // The dry-oily questionnaire is answered with nine options and the sensitivity one with
        // fourteen, one per pass of the loop.
        takeQuestionnaire(screen, R.id.layout_skin_type_2, "skinTypeDialog02", 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1);
        assertEquals(screen.getString(R.string.skin_type_tolerant),
                ((TextView) screen.findViewById(R.id.skin_sensitive_tolerant)).getText().toString());

        screen.findViewById(R.id.finish_input).performClick();
        // Finishing stores dry as 2 and tolerant as 2, while the choice test reads oily and
        // sensitive as 1 from the result intent; the account keeps one skin type, here 2.
        assertEquals(2, PreferenceHelper.getInstance().getValue(app, "user_skin_dry_oily", 0));
        assertEquals(2, PreferenceHelper.getInstance().getValue(app, "user_skin_sen_tol", 0));
        assertEquals(Integer.valueOf(2), SkinHistoryManager.getInstance().getUserAccount("skin-typer").getSkin_type());

        // A new screen on the same intent must read the stored values back, so the answers outlive
        // the first screen.
        SkinTypeActivity again = Robolectric.buildActivity(SkinTypeActivity.class, open).setup().get();
        assertEquals(screen.getString(R.string.skin_type_dry), ((TextView) again.findViewById(R.id.skin_dry_oily)).getText().toString());
        // The current type joins the first two characters of each word, e.g. words "Dry" and
        // "Tolerant" would give "DrTo".
        assertEquals(screen.getString(R.string.skin_type_dry).substring(0, 2) + screen.getString(R.string.skin_type_tolerant).substring(0, 2),
                ((TextView) again.findViewById(R.id.skin_type_current)).getText().toString());
    }

    @Test
    public void theSensitivityDialogRecreatedWithItsScreenTakesATap() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, SkinTypeActivity.class).putExtra("type", 1);
        // The controller is kept because recreate is called on it.
        ActivityController<SkinTypeActivity> controller = Robolectric.buildActivity(SkinTypeActivity.class, open).setup();
        controller.get().findViewById(R.id.layout_skin_type_2).performClick();
        controller.get().getFragmentManager().executePendingTransactions();

        // The screen is rotated while the dialog is up; the system brings the dialog back and the
        // user taps a choice on it.
        SkinTypeActivity rotated = controller.recreate().get();
        rotated.getFragmentManager().executePendingTransactions();
        DialogFragment restored = (DialogFragment) rotated.getFragmentManager().findFragmentByTag("skinTypeDialog02");
        restored.getDialog().findViewById(R.id.sensitive_skin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on the restored dialog must leave the rebuilt screen running.
        assertFalse(rotated.isFinishing());
    }

    @Test
    public void theQuestionnaireExitDialogRecreatedWithItsScreenTakesATap() {
        // The intent is the one the questionnaire manager builds, with a questionnaire type added.
        Intent asked = new QuestionnaireManager().createIntent().putExtra("questionnaire_type", 2);
        ActivityController<QuestionnaireActivity> controller = Robolectric.buildActivity(QuestionnaireActivity.class, asked).setup();
        controller.get().findViewById(R.id.exit).performClick();
        controller.get().getFragmentManager().executePendingTransactions();

        // The questionnaire is rotated while its exit dialog is up, and the user taps "Keep testing".
        QuestionnaireActivity rotated = controller.recreate().get();
        rotated.getFragmentManager().executePendingTransactions();
        DialogFragment restored = (DialogFragment) rotated.getFragmentManager().findFragmentByTag("questionnaireDialog");
        restored.getDialog().findViewById(R.id.keep_test).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Keeping on must leave the rebuilt questionnaire running.
        assertFalse(rotated.isFinishing());
    }
}
