package com.huawei.hwfairy.questionnairelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The skin-type questionnaire as SkinTypeActivity opens it: answers are picked one question after
 * the other, the result is scored, shown and handed back as "result". The library needs nothing of
 * the app's start-up, so a plain Application hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuestionnaireScoringTest {
    private QuestionnaireActivity activity;

    private void open(int type) {
        Intent intent = new QuestionnaireManager().createIntent().putExtra("questionnaire_type", type);
        ActivityController<QuestionnaireActivity> controller =
                Robolectric.buildActivity(QuestionnaireActivity.class, intent);
        activity = controller.setup().get();
    }

    /**
     * @param options the option (1-5) picked for each question in turn
     * @return the result code handed back when the test is finished
     */
    private int answer(int... options) {
        RadioGroup group = activity.findViewById(R.id.question_group);
        for (int option : options) {
            group.getChildAt(option - 1).performClick();
        }
        activity.findViewById(R.id.skin_questionnaire_next).performClick(); // get result
        activity.findViewById(R.id.skin_questionnaire_next).performClick(); // finish test
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getIntExtra("result", -1);
    }

    private String resultTitle() {
        return ((TextView) activity.findViewById(R.id.skin_questionnaire_result_01)).getText().toString();
    }

    @Test
    public void dryOilyQuestionnaireScoresDryOilyMixingAndNeutral() {
        open(1);
        assertEquals(2, answer(1, 1, 1, 1, 1, 1, 1, 1, 1));
        assertEquals(activity.getString(R.string.skin_questionnaire_result_02_01), resultTitle());

        open(1);
        assertEquals(1, answer(3, 3, 3, 3, 3, 1, 1, 1, 1));

        open(1);
        assertEquals(3, answer(2, 2, 2, 2, 1, 2, 2, 2, 1));
        // named with the word the other screens use for the type
        assertTrue(resultTitle().startsWith(activity.getString(R.string.skin_type_mid)));

        // dry 9-10 and oily over 7: question 9 decides between mixing and oily
        open(1);
        assertEquals(4, answer(2, 2, 2, 2, 2, 3, 3, 3, 3));
        open(1);
        assertEquals(1, answer(2, 2, 2, 2, 2, 3, 3, 3, 1));
    }

    @Test
    public void sensitiveQuestionnaireScoresAgainstTheThreshold() {
        open(2);
        // 13 x 1 + 5 for option 1 on the last question = 18: resistant
        assertEquals(2, answer(1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1));
        assertEquals(activity.getString(R.string.skin_questionnaire_result_05_01), resultTitle());

        open(2);
        // 13 x 2 + 2 for option 3 on the last question = 28: sensitive
        assertEquals(1, answer(2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3));

        open(2);
        // "not sure" counts 2.5: 8 x 2.5 + 5 x 1 + 2 for option 3 on the last question = 27
        assertEquals(1, answer(1, 1, 1, 5, 5, 1, 5, 5, 1, 5, 5, 5, 5, 3));
    }

    @Test
    public void questionsLoadOnAPhoneWithArabicDigits() {
        Locale old = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            open(1);
            assertEquals(2, answer(1, 1, 1, 1, 1, 1, 1, 1, 1));
        } finally {
            Locale.setDefault(old);
        }
    }
}
