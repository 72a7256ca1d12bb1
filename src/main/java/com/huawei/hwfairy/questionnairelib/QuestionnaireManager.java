package com.huawei.hwfairy.questionnairelib;

import android.content.Intent;

/**
 * Entry of the questionnaire library: the intent that opens its questionnaire screen. The caller
 * adds "questionnaire_type" (1 dry/oily, 2 sensitive/resistant) and reads "result" back.
 */
public class QuestionnaireManager {
    private static final String APP_PACKAGE = "com.huawei.hwfairy";

    public Intent createIntent() {
        return new Intent().setClassName(APP_PACKAGE, QuestionnaireActivity.class.getName());
    }
}
