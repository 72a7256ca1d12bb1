/*
 * Runs one of two multiple-choice questionnaires, chosen by the "questionnaire_type" intent extra:
 * type 1 has nine questions and type 2 has fourteen. Questions are shown one at a time in a single
 * radio group, and each answer's score is stored in a per-type array at slot currentIndex - 1. On
 * a fresh question, picking an option records its score and advances on its own. The previous and
 * next buttons revisit questions, and isModifying tells the listener to overwrite the score
 * without advancing. Pressing next on the last question turns the scores into a result code, which
 * is returned through setResult when the user leaves; leaving earlier goes through an exit dialog
 * that returns RESULT_CANCELED.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.questionnairelib.widget.ProcessView;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.fragment.QuestionnaireExitDialogFragment;

import java.util.Locale;

public class QuestionnaireActivity extends BaseActivity implements View.OnClickListener, QuestionnaireExitDialogFragment.OnQuestionnaireExitDialogListener {

    private ImageView backButton;
    private TextView titleText;                     // 问卷题目
    private TextView explanationText;               // 问卷说明
    private TextView questionText;                   // 题目
    private RadioGroup questionGroup;               // 问题选项的单选按钮组
    private RadioButton question01;
    private RadioButton question02;
    private RadioButton question03;
    private RadioButton question04;
    private RadioButton question05;
    private Button lastButton;                      // 上一题
    private Button nextButton;                      // 下一题
    private ProcessView progressView;               // 测试进度
    private LinearLayout testLayout;                // 测试界面布局
    private LinearLayout resultLayout;              // 测试结果界面布局
    private TextView resultText1;
    private TextView resultText2;

    private QuestionnaireExitDialogFragment exitDialog;

    private int questionnaireType;

    /**
     * Equals the length of scores1. It is the progress total for type 1 and the index of its last
     * question.
     */
    private final int typeOneCount = 9;
    private final int typeTwoCountLimit = 14;       // 敏感肌问卷的题目数量
    /**
     * Type 1 result from showSkinResult, always 1 to 4 once computed. finishWithResult returns it
     * as the "result" extra.
     */
    private int resultLevel;
    /**
     * Type 2 result: 1 when the sensitivity total reaches 21.5, otherwise 2.
     */
    private int resultIndex;

    /**
     * True after moving back. While it is set, a check in the listener only rewrites the stored
     * score and does not advance. Next clears it on reaching a question that has no answer yet.
     */
    private boolean isModifying = false;
    /**
     * Gates the next button. It is true only when the current question has a stored answer or
     * after the last question has been answered.
     */
    private boolean canGoNext = false;
    /**
     * Gates the previous button. The listener sets it once past question 1, and it is cleared on
     * returning to question 1.
     */
    private boolean answered = false;
    /**
     * True while the result layout is shown. Exit, back and next then finish with the computed
     * result.
     */
    private boolean finished = false;

    /**
     * 1-based question number. The score arrays are read and written at currentIndex - 1.
     */
    private int currentIndex = 1;
    /**
     * A score of 0 marks an unanswered question. Answers store 1, 2, 3 or 4, and 2.5 for the fifth
     * option of type 2.
     */
    private float[] scores1 = new float[9];
    private float[] scores2 = new float[14];



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        Intent intent = getIntent();
        // Without an intent the method returns before initViews, so no question text is loaded and
        // no listener is attached.
        if(intent == null){
            return;
        }
        // Any value other than 1 or 2, including the default 0, loads neither questionnaire but
        // still attaches the listeners.
        questionnaireType = intent.getIntExtra("questionnaire_type",0);
        initViews();
    }

    private void initViews(){
        backButton = findViewById(R.id.exit);
        titleText = findViewById(R.id.questionnaire_title);
        explanationText = findViewById(R.id.question_explanation);
        questionText = findViewById(R.id.question_title);
        questionGroup = findViewById(R.id.question_group);
        question01 = findViewById(R.id.question_01);
        question02 = findViewById(R.id.question_02);
        question03 = findViewById(R.id.question_03);
        question04 = findViewById(R.id.question_04);
        question05 = findViewById(R.id.question_05);
        lastButton = findViewById(R.id.skin_questionnaire_last);
        nextButton = findViewById(R.id.skin_questionnaire_next);
        progressView = findViewById(R.id.skin_questionnaire_process_view);
        testLayout = findViewById(R.id.layout_test);
        resultLayout = findViewById(R.id.layout_result);
        resultText1 = findViewById(R.id.skin_questionnaire_result_01);
        resultText2 = findViewById(R.id.skin_questionnaire_result_02);

        // Question 1 is loaded here directly. Element 0 of the string array is the question text,
        // and elements 1 onward label the radio buttons in child order.
        if(questionnaireType ==1) {
            progressView.setTotal(typeOneCount);
            progressView.setCurrent(currentIndex);
            titleText.setText(getResources().getString(R.string.skin_type_str_06));
            explanationText.setText(getResources().getString(R.string.skin_questionnaire_dry_oil_str));
            String[] question01Array = getResources().getStringArray(R.array.questionnaire_dry_oil_01);
            questionText.setText(question01Array[0]);
            // The loop bound is one less than in the type 2 branch, so one fewer button gets a
            // label here.
            for(int j=1;j< questionGroup.getChildCount()-1;j++) {
                ((RadioButton)questionGroup.getChildAt(j-1)).setText(question01Array[j]);
            }
        }else if(questionnaireType ==2){
            progressView.setTotal(typeTwoCountLimit);
            progressView.setCurrent(currentIndex);
            // The fourth option is shown for question 1 of type 2. Later questions set visibility
            // through updateOptionVisibility.
            question04.setVisibility(View.VISIBLE);
            titleText.setText(getResources().getString(R.string.skin_type_str_07));
            explanationText.setText(getResources().getString(R.string.skin_questionnaire_sensitive_resistant_str));
            String[] question01Array = getResources().getStringArray(R.array.questionnaire_sensitive_resistant_01);
            questionText.setText(question01Array[0]);
            for(int j=1;j< questionGroup.getChildCount();j++) {
                ((RadioButton)questionGroup.getChildAt(j-1)).setText(question01Array[j]);
            }
        }

        backButton.setOnClickListener(this);
        // The listener does the scoring and the automatic advance. The buttons below only handle
        // navigation and finishing.
        questionGroup.setOnCheckedChangeListener(new CheckedChangeListener());
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.exit:
                // Once the result is shown, exit returns it straight away. Otherwise the user must
                // confirm through the dialog.
                if (finished) {
                    finishWithResult();
                } else {
                    showExitDialog();
                }
                break;
            case R.id.skin_questionnaire_last:
                // Previous does nothing until the listener has set answered, which happens only
                // after an answer past question 1.
                if(!answered){
                    return;
                }

                // From the result screen, previous returns to the last question without changing
                // currentIndex. Its score is still stored, so next computes the result again.
                if (finished) {
                    finished = false;
                    nextButton.setText(R.string.skin_questionnaire_get_result);
                    resultLayout.setVisibility(View.GONE);
                    testLayout.setVisibility(View.VISIBLE);
                } else {
                    // Stepping back to question 1 disables previous and shows the explanation
                    // again. Next is enabled because every earlier question already has a score.
                    currentIndex--;
                    if (currentIndex == 1) {
                        answered = false;
                        lastButton.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background_2));
                        explanationText.setVisibility(View.VISIBLE);
                    }
                    nextButton.setText(R.string.skin_questionnaire_next);
                    canGoNext = true;
                    nextButton.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background));
                    progressView.setCurrent(currentIndex);
                    loadQuestionText(currentIndex);
                    updateOptionVisibility(currentIndex);
                    // isModifying must be set before restoreSelection. Then the listener call
                    // triggered by setChecked only rewrites the same score and does not jump
                    // forward.
                    isModifying = true;
                    restoreSelection(currentIndex);
                }
                break;
            case R.id.skin_questionnaire_next:
                // Next is ignored while the current question has no answer.
                if(!canGoNext){
                    return;
                }
                if (finished) {
                    finishWithResult();
                }
                // On the last question, next computes and shows the result instead of advancing,
                // then returns so the index stays at the last question.
                if (questionnaireType == 1) {
                    if (currentIndex == typeOneCount) {
                        testLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        showSkinResult();
                        nextButton.setText(R.string.skin_questionnaire_finish_test);
                        finished = true;
                        return;
                    }
                } else if (questionnaireType == 2) {
                    if (currentIndex == typeTwoCountLimit) {
                        testLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        // Example: thirteen answers of 1 make 13, and a last answer of 2 adds 5,
                        // giving 18. That is below 21.5, so resultIndex becomes 2.
                        float sensitiveLevel = calculateSensitiveScore();
                        if (sensitiveLevel >= 21.5) {
                            resultIndex = 1;
                            resultText1.setText(getResources().getString(R.string.skin_questionnaire_result_04_01));
                            resultText2.setText(getResources().getString(R.string.skin_questionnaire_result_04_02));
                        } else {
                            resultIndex = 2;
                            resultText1.setText(getResources().getString(R.string.skin_questionnaire_result_05_01));
                            resultText2.setText(getResources().getString(R.string.skin_questionnaire_result_05_02));
                        }
                        nextButton.setText(R.string.skin_questionnaire_finish_test);
                        finished = true;
                        return;
                    }
                }

                // Advances one question. The earlier return for the last question keeps the index
                // within the array bounds.
                currentIndex++;


                if (questionnaireType == 1) {
                    // If the question was answered before, its selection is restored and canGoNext
                    // stays true. If not, next is disabled, restoreSelection clears the group
                    // because the score is 0, and isModifying is cleared so the next pick advances
                    // automatically.
                    if (scores1[currentIndex - 1] != 0) {
                        progressView.setCurrent(currentIndex);
                        loadQuestionText(currentIndex);
                        updateOptionVisibility(currentIndex);
                        restoreSelection(currentIndex);
                    } else {
                        progressView.setCurrent(currentIndex);
                        loadQuestionText(currentIndex);
                        updateOptionVisibility(currentIndex);
                        canGoNext = false;
                        nextButton.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background_2));
                        restoreSelection(currentIndex);
                        isModifying = false;
                    }
                }else if(questionnaireType == 2){
                    // Same handling as type 1, applied to the fourteen-slot array.
                    if (scores2[currentIndex - 1] != 0) {
                        progressView.setCurrent(currentIndex);
                        loadQuestionText(currentIndex);
                        updateOptionVisibility(currentIndex);
                        restoreSelection(currentIndex);
                    } else {
                        progressView.setCurrent(currentIndex);
                        loadQuestionText(currentIndex);
                        updateOptionVisibility(currentIndex);
                        canGoNext = false;
                        nextButton.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background_2));
                        restoreSelection(currentIndex);
                        isModifying = false;
                    }
                }
                break;
        }
    }

    /**
     * Maps each option to a score: the first four buttons score 1 to 4, and the fifth scores 2.5,
     * only for type 2. In normal mode a check records the score and advances through nextQuestion.
     * In modifying mode it only records, and only if that button reports itself checked.
     */
    class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        /**
         * Used only as the monitor for the timed wait in the third option's branch.
         */
        final Object object = new Object();

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.question_01:
                    LogUtil.info("QuestionnaireActivity", "onCheckedChanged: 1111");
                    if (!isModifying) {
                        LogUtil.info("QuestionnaireActivity", "onCheckedChanged: isModify = false");
                        if (questionnaireType == 1) {
                            recordScore(1.0F);
                        } else if (questionnaireType == 2) {
                            recordScore(1.0F);
                        }
                        nextQuestion();
                    } else {
                        if (question01.isChecked()) {
                            LogUtil.info("QuestionnaireActivity", "onCheckedChanged: isModify = true");
                            if (questionnaireType == 1) {
                                recordScore(1.0F);
                            } else if (questionnaireType == 2) {
                                recordScore(1.0F);
                            }
                        }
                    }
                    break;
                case R.id.question_02:
                    LogUtil.info("QuestionnaireActivity", "onCheckedChanged: 2222");
                    if (!isModifying) {
                        LogUtil.info("QuestionnaireActivity", "onCheckedChanged: isModify = false");
                        if (questionnaireType == 1) {
                            recordScore(2.0F);
                        } else if (questionnaireType == 2) {
                            recordScore(2.0F);
                        }
                        nextQuestion();
                    } else {
                        if (question02.isChecked()) {
                            LogUtil.info("QuestionnaireActivity", "onCheckedChanged: isModify = true");
                            if (questionnaireType == 1) {
                                recordScore(2.0F);
                            } else if (questionnaireType == 2) {
                                recordScore(2.0F);
                            }
                        }
                    }
                    break;
                case R.id.question_03:
                    LogUtil.info("QuestionnaireActivity", "onCheckedChanged: 3333");
                    if (!isModifying) {
                        LogUtil.info("QuestionnaireActivity", "onCheckedChanged: isModify = false");
                        if (questionnaireType == 1) {
                            recordScore(3.0F);
                        } else if (questionnaireType == 2) {
                            recordScore(3.0F);
                        }
                        try {
                            // Blocks the calling thread for up to 200 ms before advancing. An
                            // interrupt is logged, and the method still advances.
                            synchronized (object) {
                                object.wait(200);
                            }
                        } catch (InterruptedException exception) {
                            LogUtil.error("QuestionnaireActivity", exception.getMessage());
                        }
                        nextQuestion();
                    } else {
                        if (question03.isChecked()) {
                            LogUtil.info("QuestionnaireActivity", "onCheckedChanged: isModify = true");
                            if (questionnaireType == 1) {
                                recordScore(3.0F);
                            } else if (questionnaireType == 2) {
                                recordScore(3.0F);
                            }
                        }
                    }
                    break;
                case R.id.question_04:
                    LogUtil.info("QuestionnaireActivity", "onCheckedChanged: 4444");
                    if (!isModifying) {
                        LogUtil.info("QuestionnaireActivity", "onCheckedChanged: isModify = false");
                        if (questionnaireType == 1) {
                            recordScore(4.0F);
                        } else if (questionnaireType == 2) {
                            recordScore(4.0F);
                        }
                        nextQuestion();
                    } else {
                        if (question04.isChecked()) {
                            LogUtil.info("QuestionnaireActivity", "onCheckedChanged: isModify = true");
                            if (questionnaireType == 1) {
                                recordScore(4.0F);
                            } else if (questionnaireType == 2) {
                                recordScore(4.0F);
                            }
                        }
                    }
                    break;
                case R.id.question_05:
                    LogUtil.info("QuestionnaireActivity", "onCheckedChanged: 5555");
                    if (!isModifying) {
                        LogUtil.info("QuestionnaireActivity", "onCheckedChanged: isModify = false");
                        // For type 1 this option records nothing but still advances.
                        // updateOptionVisibility keeps it invisible for type 1.
                        if (questionnaireType == 2) {
                            recordScore(2.5F);
                        }
                        nextQuestion();
                    } else {
                        if (question05.isChecked()) {
                            LogUtil.info("QuestionnaireActivity", "onCheckedChanged: isModify = true");
                            if (questionnaireType == 2) {
                                recordScore(2.5F);
                            }
                        }
                    }
                    break;
            }
            // Runs for every change past question 1, including the cleared-check callback from
            // clearCheck, which passes -1 and matches no case above. It enables previous and hides
            // the explanation.
            if (currentIndex > 1) {
                answered = true;
                lastButton.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background));
                explanationText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks the button that matches the stored score for question questionIndex. A score of 0
     * clears the group.
     */
    private void restoreSelection(int questionIndex) {
        float score = 0;
        if (questionnaireType == 1)
            score = scores1[questionIndex - 1];
        else if (questionnaireType == 2)
            score = scores2[questionIndex - 1];

        LogUtil.info("QuestionnaireActivity", "setCheckedButton: count = " + score);
        // Exact float comparison works because scores only ever hold the literal values written by
        // recordScore. Any other value leaves the group unchanged.
        if (score == 1.0F) {
            question01.setChecked(true);
        } else if (score == 2.0F) {
            question02.setChecked(true);
        } else if (score == 3.0F) {
            question03.setChecked(true);
        } else if (score == 4.0F) {
            question04.setChecked(true);
        } else if (score == 2.5F) {
            question05.setChecked(true);
        } else if (score == 0.0F) {
            questionGroup.clearCheck();
        }
    }

    /**
     * Stores the score for the current question only; it never advances. On the last question it
     * also relabels next to offer the result.
     */
    private void recordScore(float score) {
        if (questionnaireType == 1) {
            scores1[currentIndex - 1] = score;
            if (currentIndex == typeOneCount) {
                nextButton.setText(R.string.skin_questionnaire_get_result);
            }
        } else if (questionnaireType == 2) {
            scores2[currentIndex - 1] = score;
            if (currentIndex == typeTwoCountLimit) {
                nextButton.setText(R.string.skin_questionnaire_get_result);
            }
        }
    }

    /**
     * On the last question it enables next instead of advancing. Otherwise it moves on, loads the
     * new text and options, and clears the group. The clear triggers the listener with -1, which
     * records nothing.
     */
    private void nextQuestion() {
        if (questionnaireType == 1) {
            if (currentIndex == typeOneCount) {
                nextButton.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background));
                nextButton.setText(R.string.skin_questionnaire_get_result);
                canGoNext = true;
            } else {
                currentIndex++;
                progressView.setCurrent(currentIndex);
                loadQuestionText(currentIndex);
                updateOptionVisibility(currentIndex);
                questionGroup.clearCheck();
            }
        } else if(questionnaireType == 2){
            if (currentIndex == typeTwoCountLimit) {
                nextButton.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background));
                nextButton.setText(R.string.skin_questionnaire_get_result);
                canGoNext = true;
            } else {
                currentIndex++;
                progressView.setCurrent(currentIndex);
                loadQuestionText(currentIndex);
                updateOptionVisibility(currentIndex);
                questionGroup.clearCheck();
            }
        }
    }


    /**
     * Called only when finished is true, so the result field for the active type has already been
     * computed. Any other type returns an intent with no extra.
     */
    private void finishWithResult(){
        Intent result = new Intent();
        if(questionnaireType == 1) {
            result.putExtra("result",resultLevel);
        }else if(questionnaireType == 2){
            result.putExtra("result",resultIndex);
        }
        setResult(RESULT_OK,result);
        this.finish();
    }

    /**
     * Sums the first thirteen scores, with the fifth option counting 2.5. It then adds 5 if the
     * fourteenth answer was the first or second option, otherwise 2. Example: all ones with a last
     * answer of 3 gives 13 + 2 = 15, the smallest total.
     */
    private float calculateSensitiveScore() {
        float sensitiveLevel = 0;
        for (int i = 0; i < scores2.length - 1; i++) {
            sensitiveLevel = sensitiveLevel + scores2[i];
        }

        if (scores2[scores2.length - 1] == 1.0F || scores2[scores2.length - 1] == 2.0F) {
            sensitiveLevel = sensitiveLevel + 5.0F;
        } else {
            sensitiveLevel = sensitiveLevel + 2.0F;
        }
        return sensitiveLevel;
    }

    /**
     * 根据之前问卷的评分判断这次问卷的最终结果结果。
     */
    private void showSkinResult() {
        // dryLevel sums questions 1 to 5 (slots 0 to 4), and wetLevel sums questions 6 to 8 (slots
        // 5 to 7). Question 9 (slot 8) only decides one case.
        float dryLevel = 0;
        float wetLevel = 0;
        for (int i = 0; i < 5; i++) {
            dryLevel = dryLevel + scores1[i];
        }

        for (int i = 5; i < 8; i++) {
            wetLevel = wetLevel + scores1[i];
        }

        // Example: dryLevel 9 and wetLevel 8 fall into the final branch of the middle block, so a
        // ninth answer of 3 gives 4 and any other answer gives 1. Any dryLevel above 10 always
        // gives 1.
        if (dryLevel <= 8) {
            if (wetLevel <= 5 ) {
                resultLevel = 2;
            }else if(wetLevel <= 7){
                resultLevel = 2;
            }else {
                resultLevel = 4;
            }
        } else if (dryLevel <= 10) {
            if (wetLevel <= 5) {
                resultLevel = 2;
            } else if (wetLevel <= 7) {
                resultLevel = 3;
            } else {
                if (scores1[8] == 3) {
                    resultLevel = 4;
                } else {
                    resultLevel = 1;
                }
            }
        } else {
            if(wetLevel <= 5 ){
                resultLevel = 1;
            }else if(wetLevel <= 7){
                resultLevel = 1;
            }else{
                resultLevel = 1;
            }
        }

        // Level 3 uses the _06 string pair. The final branch catches level 4, the only other value
        // resultLevel can hold.
        if (resultLevel == 1) {
            resultText1.setText(getResources().getString(R.string.skin_questionnaire_result_01_01));
            resultText2.setText(getResources().getString(R.string.skin_questionnaire_result_01_02));
        } else if (resultLevel == 2) {
            resultText1.setText(getResources().getString(R.string.skin_questionnaire_result_02_01));
            resultText2.setText(getResources().getString(R.string.skin_questionnaire_result_02_02));
        } else if (resultLevel == 3) {
            resultText1.setText(getResources().getString(R.string.skin_questionnaire_result_06_01));
            resultText2.setText(getResources().getString(R.string.skin_questionnaire_result_06_02));
        } else {
            resultText1.setText(getResources().getString(R.string.skin_questionnaire_result_03_01));
            resultText2.setText(getResources().getString(R.string.skin_questionnaire_result_03_02));
        }
    }

    /**
     * 根据题目序号加载对应题目
     */
    private void loadQuestionText(int index) {
        if (questionnaireType == 1) {
            // Builds the array name with a two-digit index, so index 3 becomes
            // "questionnaire_dry_oil_03". It is resolved by name at runtime through getIdentifier.
            String question = "questionnaire_dry_oil_" + String.format(Locale.ROOT, "%02d", index);
            String array[] = getResources().getStringArray(getResources().getIdentifier(question, "array", getPackageName()));
            questionText.setText(array[0]);
            // The array length decides how many buttons are relabelled. Buttons beyond it keep
            // their previous text, so an array must not have more options than the group has
            // children.
            for (int i = 1; i < array.length; i++) {
                ((RadioButton) questionGroup.getChildAt(i - 1)).setText(array[i]);
            }
        }else if(questionnaireType == 2){
            // Same lookup for type 2, using the "questionnaire_sensitive_resistant_" prefix.
            String question = "questionnaire_sensitive_resistant_" + String.format(Locale.ROOT, "%02d", index);
            String array[] = getResources().getStringArray(getResources().getIdentifier(question, "array", getPackageName()));
            questionText.setText(array[0]);
            for (int i = 1; i < array.length; i++) {
                ((RadioButton) questionGroup.getChildAt(i - 1)).setText(array[i]);
            }
        }

    }

    /**
     * 根据题目序号选择那些单选框可见，那些单选框隐藏
     */
    private void updateOptionVisibility(int index) {
        // INVISIBLE keeps the hidden buttons' space, so the layout does not shift between
        // questions.
        if (questionnaireType == 1) {
            question05.setVisibility(View.INVISIBLE);
            if (index == 2 || index == 3 || index == 5 || index == 7) {// 这四题只有四个选项
                question04.setVisibility(View.VISIBLE);
            } else {
                question04.setVisibility(View.INVISIBLE);
            }
        } else if (questionnaireType == 2) {
            // These type 2 questions show all five options. Question 14 shows three, and the rest
            // show four.
            if (index == 4 || index == 5 || index == 7 || index == 8 ||
                    index == 10 || index == 11 || index == 12 || index == 13) {
                question04.setVisibility(View.VISIBLE);
                question05.setVisibility(View.VISIBLE);
            } else if (index == 14) {
                question04.setVisibility(View.INVISIBLE);
                question05.setVisibility(View.INVISIBLE);
            } else {
                question04.setVisibility(View.VISIBLE);
                question05.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showExitDialog() {
        // A new dialog is created on each call and reports back to this activity through
        // onExitDialogClick.
        exitDialog = new QuestionnaireExitDialogFragment();
        exitDialog.setOnDialogClickListener(this);
        exitDialog.show(getFragmentManager(), "questionnaireDialog");
    }

    @Override
    public void onBackPressed() {
        // The system back key behaves the same as the exit button.
        if (finished) {
            finishWithResult();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onExitDialogClick(String res) {
        exitDialog.dismiss();
        // Only the "exit" reply ends the activity with RESULT_CANCELED and a result of 0. Any
        // other reply just closes the dialog and keeps the questionnaire open.
        if(res.equals("exit")) {
            Intent intent = new Intent();
            intent.putExtra("result", 0);
            setResult(RESULT_CANCELED, intent);
            this.finish();
        }
    }
}
