/*
 * Runs a skin questionnaire for type 1 or type 2, as chosen by an intent extra, and shows one
 * multiple-choice question at a time. A stored float score for each question produces a category
 * that is returned to the caller through setResult. Picking an option reaches
 * QuestionCheckListener, which saves the score through setQuestionScore and, on a first answer,
 * moves on with jumpToNext. onClick handles the previous, next and exit controls. All of these
 * share mCurrent, the two score arrays and the flags that gate the buttons; after the last
 * question, Next shows the result and then returns it through finishTest.
 */
package com.huawei.hwfairy.questionnairelib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.hwfairy.questionnairelib.widget.ProcessView;

import java.util.Locale;

/**
 * Acts as its own click listener and exit-dialog listener, so every navigation path runs through
 * the methods below.
 */
public class QuestionnaireActivity extends AppCompatActivity implements View.OnClickListener, QuestionnaireExitDialogFragment.OnQuestionnaireExitDialogListener {
    private static final String TAG = "QuestionnaireActivity";
    /**
     * Sizes the dry/oily score array and the process-view total, and marks mCurrent's last value,
     * at which Next shows the result.
     */
    private final int QUESTION_QUANTITY_DRY_OILY = 9;
    /**
     * Same role as the constant above, for the sensitive/tolerant test.
     */
    private final int QUESTION_QUANTITY_SENSITIVE_TOLERANT = 14;
    private ImageView mExit;
    private TextView mQuestionnaireExplanation;
    private TextView mQuestionTitle;
    private RadioGroup mQuestionGroup;
    private RadioButton mQuestion01;
    private RadioButton mQuestion02;
    private RadioButton mQuestion03;
    private RadioButton mQuestion04;
    private RadioButton mQuestion05;
    private TextView mResultTitle;
    private TextView mResultDetail;

    /**
     * The two layouts are swapped by visibility: the test layout while questions are shown, the
     * result layout once a result is computed.
     */
    private LinearLayout mLayoutTest;
    private LinearLayout mLayoutResult;

    private Button mLastBtn;
    private Button mNextBtn;
    private ProcessView mProcessView;

    /**
     * questionnaire type: 1 = dry/oily test, 2 = sensitive/tolerant test
     */
    private int type;
    /**
     * True after stepping back with Last; while true, checking an option only rewrites that
     * question's score and does not advance. Next clears it on reaching an unanswered question.
     */
    private boolean isModify = false;
    /**
     * Starts false, so Next is ignored until jumpToNext reaches the final question or Last
     * revisits an answered one.
     */
    private boolean isNextBtnCanClick = false;
    /**
     * Set by the check listener once mCurrent passes 1; cleared when Last returns to question 1.
     */
    private boolean isLastBtnCanClick = false;
    /**
     * True while the result layout is shown; exit, back and Next then return the result instead of
     * navigating or asking to quit.
     */
    private boolean isFinishTest = false;

    /**
     * 1-based index of the shown question; each score array is read at mCurrent - 1.
     */
    private int mCurrent = 0x01;

    /**
     * mQuestionnaireDryOilCount 数组用来存放9道选择题选择结果的分数
     */
    private float[] mQuestionnaireDryOilCount = new float[QUESTION_QUANTITY_DRY_OILY];
    /**
     * Per-question scores for the sensitive/tolerant test; 0 means unanswered, options store 1 to
     * 4, or 2.5 for the fifth.
     */
    private float[] mQuestionnaireSenTolCount = new float[QUESTION_QUANTITY_SENSITIVE_TOLERANT];

    /**
     * result of the dry/oily test
     */
    private int isDryOrOily;
    /**
     * result of the sensitive/tolerant test
     */
    private int isSenOrTol;

    /**
     * Kept so onExitDialogClick can dismiss the instance that showExitDialog created.
     */
    private QuestionnaireExitDialogFragment questionnaireExitDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);

        Intent intent = getIntent();
        // When getIntent returns null, initView is skipped, so no view is bound and no listener is
        // attached.
        if (intent == null) {
            return;
        }
        // A missing extra yields 0, which matches neither test, so initView binds the listeners
        // but fills in no question text.
        type = intent.getIntExtra("questionnaire_type", 0);
        initView();
    }

    /*==============================================================================
    功能描述: 	        UI 赋值
    输入参数: 			无
    输出参数: 			无
    返回类型: 			无
    备注:				无
    ==============================================================================*/
    private void initView() {
        mExit = (ImageView) findViewById(R.id.exit);
        TextView mTitle = (TextView) findViewById(R.id.questionnaire_title);

        mQuestionnaireExplanation = (TextView) findViewById(R.id.question_explanation);
        mQuestionTitle = (TextView) findViewById(R.id.question_title);
        mQuestionGroup = (RadioGroup) findViewById(R.id.question_group);
        mQuestion01 = (RadioButton) findViewById(R.id.question_01);
        mQuestion02 = (RadioButton) findViewById(R.id.question_02);
        mQuestion03 = (RadioButton) findViewById(R.id.question_03);
        mQuestion04 = (RadioButton) findViewById(R.id.question_04);
        mQuestion05 = (RadioButton) findViewById(R.id.question_05);

        mLastBtn = (Button) findViewById(R.id.skin_questionnaire_last);
        mNextBtn = (Button) findViewById(R.id.skin_questionnaire_next);
        mProcessView = (ProcessView) findViewById(R.id.skin_questionnaire_process_view);

        mLayoutTest = (LinearLayout) findViewById(R.id.layout_test);
        mLayoutResult = (LinearLayout) findViewById(R.id.layout_result);

        mResultTitle = (TextView) findViewById(R.id.skin_questionnaire_result_01);
        mResultDetail = (TextView) findViewById(R.id.skin_questionnaire_result_02);

        // Question 1 comes from the "_01" array: element 0 is the question title and elements 1
        // onward label the group's children in order.
        if(type == 1) {
            mProcessView.setTotal(QUESTION_QUANTITY_DRY_OILY);
            mProcessView.setCurrent(mCurrent);
            mTitle.setText(getResources().getString(R.string.skin_type_str_06));
            mQuestionnaireExplanation.setText(getResources().getString(R.string.skin_questionnaire_dry_oil_str));

            String[] mArrQuestionDryOilyFirst = getResources().getStringArray(R.array.questionnaire_dry_oil_01);
            mQuestionTitle.setText(mArrQuestionDryOilyFirst[0]);
            // The loop stops at getChildCount() - 1, so child i - 1 runs from 0 to getChildCount()
            // - 3; with five children, only the first three buttons get labels here.
            for(int i=0x01; i<mQuestionGroup.getChildCount()-0x01; i++) {
                RadioButton radioButton = (RadioButton) mQuestionGroup.getChildAt(i-0x01);
                radioButton.setText(mArrQuestionDryOilyFirst[i]);
            }
        } else if(type == 2) {
            mProcessView.setTotal(QUESTION_QUANTITY_SENSITIVE_TOLERANT);
            mProcessView.setCurrent(mCurrent);
            // The fourth option is shown because question 1 of this test uses four choices,
            // matching setQuestion5VisibleOrNot(1).
            mQuestion04.setVisibility(View.VISIBLE);
            mTitle.setText(getResources().getString(R.string.skin_type_str_07));
            mQuestionnaireExplanation.setText(getResources().getString(R.string.skin_questionnaire_sensitive_resistant_str));

            String[] mArrQuestionSenAndTolFirst = getResources().getStringArray(R.array.questionnaire_sensitive_resistant_01);
            mQuestionTitle.setText(mArrQuestionSenAndTolFirst[0]);

            // Here child i - 1 runs up to getChildCount() - 2, so the array needs at least
            // getChildCount() elements.
            for(int i=0x01; i<mQuestionGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) mQuestionGroup.getChildAt(i-0x01);
                radioButton.setText(mArrQuestionSenAndTolFirst[i]);
            }
        }

        mExit.setOnClickListener(this);
        // From here on, option choices go to QuestionCheckListener and button taps go to onClick.
        mQuestionGroup.setOnCheckedChangeListener(new QuestionCheckListener());
        mLastBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
    }

    /*==============================================================================
    功能描述: 	        onClick
    输入参数: 			无
    输出参数: 			无
    返回类型: 			无
    备注:				无
    ==============================================================================*/
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The three id checks are separate ifs, but a view has one id, so at most one branch runs
        // per tap.
        if(id == R.id.exit) {
            if(isFinishTest) {
                finishTest();
            } else {
                showExitDialog();
            }
        }

        if(id == R.id.skin_questionnaire_last) {
            // Ignored while on question 1 or before any answer has enabled Last.
            if(!isLastBtnCanClick) {
                return;
            }
            // From the result screen, Last goes back to the final question without changing
            // mCurrent; its answer is still stored, so Next is relabelled to fetch the result
            // again.
            if(isFinishTest) {
                isFinishTest = false;
                mNextBtn.setText(R.string.skin_questionnaire_get_result);
                mLayoutResult.setVisibility(View.GONE);
                mLayoutTest.setVisibility(View.VISIBLE);
            } else {
                mCurrent--;

                // Back at question 1 there is nothing earlier, so Last is disabled and the
                // explanation that the listener hid is shown again.
                if(mCurrent == 0x01) {
                    isLastBtnCanClick = false;
                    mLastBtn.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background_2));
                    mQuestionnaireExplanation.setVisibility(View.VISIBLE);
                }

                mNextBtn.setText(R.string.skin_questionnaire_next);
                // Any earlier question was answered to get past it, so Next can be enabled at
                // once.
                isNextBtnCanClick = true;
                mNextBtn.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background));

                mProcessView.setCurrent(mCurrent);
                setRadioButtonText(mCurrent);
                setQuestion5VisibleOrNot(mCurrent);

                // Must be set before setCheckedButton: the programmatic check fires the listener,
                // which in modify mode only rewrites the same score instead of jumping forward.
                isModify = true;
                setCheckedButton(mCurrent);
            }
        }

        if(id == R.id.skin_questionnaire_next) {
            if(!isNextBtnCanClick) {
                return;
            }
            // finish() does not end this method; because mCurrent still equals the last question,
            // the branch below computes and shows the result again and then returns.
            if(isFinishTest) {
                finishTest();
            }
            if(type == 1) {
                // On the final question, Next computes the category and swaps to the result layout
                // instead of advancing.
                if(mCurrent == QUESTION_QUANTITY_DRY_OILY) {
                    mLayoutTest.setVisibility(View.GONE);
                    mLayoutResult.setVisibility(View.VISIBLE);
                    this.setDryOilyType();
                    mNextBtn.setText(R.string.skin_questionnaire_finish_test);

                    isFinishTest = true;
                    return;
                }
            } else if(type == 2) {
                if(mCurrent == QUESTION_QUANTITY_SENSITIVE_TOLERANT) {
                    mLayoutTest.setVisibility(View.GONE);
                    mLayoutResult.setVisibility(View.VISIBLE);
                    float score = this.getSenTolScore();

                    // getSenTolScore adds the first 13 scores and a bonus; for example, all
                    // thirteen answered with option 1 gives 13, and option 1 on the last adds 5,
                    // so 18 is below 21.5 and isSenOrTol becomes 2.
                    if(score >= 21.5) {
                        isSenOrTol = 0x01;
                        mResultTitle.setText(getResources().getString(R.string.skin_questionnaire_result_04_01));
                        mResultDetail.setText(getResources().getString(R.string.skin_questionnaire_result_04_02));
                    } else {
                        isSenOrTol = 0x02;
                        mResultTitle.setText(getResources().getString(R.string.skin_questionnaire_result_05_01));
                        mResultDetail.setText(getResources().getString(R.string.skin_questionnaire_result_05_02));
                    }

                    mNextBtn.setText(R.string.skin_questionnaire_finish_test);
                    isFinishTest = true;
                    return;
                }
            }

            // Otherwise move forward one question.
            mCurrent++;

            if(type == 1) {
                // A nonzero score means this question was answered before the user stepped back,
                // so its saved option is re-checked and Next stays enabled.
                if(mQuestionnaireDryOilCount[mCurrent - 1] != 0) {
                    mProcessView.setCurrent(mCurrent);
                    setRadioButtonText(mCurrent);
                    setQuestion5VisibleOrNot(mCurrent);

                    setCheckedButton(mCurrent);
                } else {
                    mProcessView.setCurrent(mCurrent);
                    setRadioButtonText(mCurrent);
                    setQuestion5VisibleOrNot(mCurrent);

                    isNextBtnCanClick = false;
                    mNextBtn.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background_2));

                    setCheckedButton(mCurrent);
                    isModify = false;
                }
            } else if(type == 2) {
                if(mQuestionnaireSenTolCount[mCurrent - 1] != 0) {
                    mProcessView.setCurrent(mCurrent);
                    setRadioButtonText(mCurrent);
                    setQuestion5VisibleOrNot(mCurrent);

                    setCheckedButton(mCurrent);
                } else {
                    mProcessView.setCurrent(mCurrent);
                    setRadioButtonText(mCurrent);
                    setQuestion5VisibleOrNot(mCurrent);

                    isNextBtnCanClick = false;
                    mNextBtn.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background_2));

                    setCheckedButton(mCurrent);
                    isModify = false;
                }
            }
        }
    }

    /*==============================================================================
    功能描述: 	        根据已保存的分数 选中对应选项
    输入参数: 			currentQuestion 题目的current 来获取其对应的分数
    输出参数: 			无
    返回类型: 			无
    备注:				无
    ==============================================================================*/
    private void setCheckedButton(int currentQuestion) {
        // Maps a stored score back to its option: 1 to 4 select the first four buttons, 2.5 the
        // fifth, and 0 clears the group. The exact float comparisons match because the listener
        // writes only these literal values; any other value leaves the checks as they are.
        float score = 0;
        if (type == 1) {
            score = mQuestionnaireDryOilCount[currentQuestion - 1];
        } else if (type == 2) {
            score = mQuestionnaireSenTolCount[currentQuestion - 1];
        }

        if(score == 0x01) {
            mQuestion01.setChecked(true);
        } else if(score == 0x02) {
            mQuestion02.setChecked(true);
        } else if(score == 0x03) {
            mQuestion03.setChecked(true);
        }else if(score == 0x04) {
            mQuestion04.setChecked(true);
        }else if(score == 2.5) {
            mQuestion05.setChecked(true);
        }else if(score == 0) {
            mQuestionGroup.clearCheck();
        }
    }

    /*==============================================================================
    功能描述: 	        设置模式分数
    输入参数: 			score 分数
    输出参数: 			无
    返回类型: 			无
    备注:				无
    ==============================================================================*/
    private void setQuestionScore(float score) {
        // Writes into slot mCurrent - 1 of the active test's array, so it must run before
        // jumpToNext moves mCurrent on. On the final question it only relabels Next; it does not
        // enable it.
        if(type == 1) {
            mQuestionnaireDryOilCount[mCurrent - 1] = score;
            if(mCurrent == QUESTION_QUANTITY_DRY_OILY) {
                mNextBtn.setText(R.string.skin_questionnaire_get_result);
            }
        } else if(type == 2) {
            mQuestionnaireSenTolCount[mCurrent - 1] = score;
            if(mCurrent == QUESTION_QUANTITY_SENSITIVE_TOLERANT) {
                mNextBtn.setText(R.string.skin_questionnaire_get_result);
            }
        }
    }

    /*==============================================================================
    功能描述: 	        调整到下一项
    输入参数: 			无
    输出参数: 			无
    返回类型: 			无
    备注:				无
    ==============================================================================*/
    private void jumpToNext() {
        // On the final question it stays put and enables Next to get the result; otherwise it
        // advances and clears the group. That clearCheck fires the listener with -1, which matches
        // no option and only runs its Last-enabling step; Next stays disabled until an answer
        // arrives.
        if(type == 1) {
            if(mCurrent == QUESTION_QUANTITY_DRY_OILY) {
                mNextBtn.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background));
                mNextBtn.setText(R.string.skin_questionnaire_get_result);
                isNextBtnCanClick = true;
            } else {
                mCurrent++;
                mProcessView.setCurrent(mCurrent);
                setRadioButtonText(mCurrent);
                setQuestion5VisibleOrNot(mCurrent);
                mQuestionGroup.clearCheck();
            }
        } else if(type == 2) {
            if(mCurrent == QUESTION_QUANTITY_SENSITIVE_TOLERANT) {
                mNextBtn.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background));
                mNextBtn.setText(R.string.skin_questionnaire_get_result);
                isNextBtnCanClick = true;
            } else {
                mCurrent++;
                mProcessView.setCurrent(mCurrent);
                setRadioButtonText(mCurrent);
                setQuestion5VisibleOrNot(mCurrent);
                mQuestionGroup.clearCheck();
            }
        }
    }

    /*==============================================================================
    功能描述: 	        完成题目返回结果
    输入参数: 			无
    输出参数: 			无
    返回类型: 			无
    备注:				无
    ==============================================================================*/
    private void finishTest() {
        // Returns the category under "result" with RESULT_OK: 1 to 4 from setDryOilyType, or 1 or
        // 2 from the sensitive score. For any other type, the intent carries no extra.
        Intent intent = new Intent();
        if(type == 1) {
            intent.putExtra("result", isDryOrOily);
        } else if(type == 2) {
            intent.putExtra("result", isSenOrTol);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /*==============================================================================
    功能描述: 	        获取分数
    输入参数: 			无
    输出参数: 			无
    返回类型: 			float 分数
    备注:				无
    ==============================================================================*/
    private float getSenTolScore() {
        // Adds the first 13 stored scores, because the loop stops before the last index, then adds
        // 5 when the 14th answer is option 1 or 2, and 2 for any other value, including 0.
        float score = 0;

        for(int i=0; i<mQuestionnaireSenTolCount.length-1; i++) {
            score += mQuestionnaireSenTolCount[i];

        }

        if(mQuestionnaireSenTolCount[mQuestionnaireSenTolCount.length - 1] == 1
                || mQuestionnaireSenTolCount[mQuestionnaireSenTolCount.length - 1] == 2) {
            score += 5;
        } else {
            score += 2;
        }

        return score;
    }

    /*==============================================================================
    功能描述: 	        设置干湿皮分数结果
    输入参数: 			无
    输出参数: 			无
    返回类型: 			无
    备注:				无
    ==============================================================================*/
    private void setDryOilyType() {
        // The dry total is the sum of questions 1 to 5 (indices 0 to 4).
        float dry = 0;
        for(int i=0; i<5; i++) {
            dry += mQuestionnaireDryOilCount[i];
        }
        // The oily total is the sum of questions 6 to 8 (indices 5 to 7); question 9 is read only
        // in the dry 9 to 10, oily above 7 cell below.
        float oily = 0;
        for(int i=5; i<8; i++) {
            oily += mQuestionnaireDryOilCount[i];
        }

        // Bands: dry at most 8 gives 2, or 4 when oily exceeds 7; dry above 10 always gives 1. For
        // example, dry 9 and oily 8 gives 4 if question 9 scored 3, else 1; dry 9 and oily 6 gives
        // 3.
        if(dry <= 8) {
            if(oily <= 5) {
                isDryOrOily = 2;
            } else if(oily <= 7) {
                isDryOrOily = 2;
            } else {
                isDryOrOily = 4;
            }
        } else if(dry <= 10) {
            if(oily <= 5) {
                isDryOrOily = 2;
            } else if(oily <= 7) {
                isDryOrOily = 3;
            } else {
                if(mQuestionnaireDryOilCount[8] == 3) {
                    isDryOrOily = 4;
                } else {
                    isDryOrOily = 1;
                }
            }
        } else {
            if(oily <= 5) {
                isDryOrOily = 1;
            } else if(oily <= 7) {
                isDryOrOily = 1;
            } else {
                isDryOrOily = 1;
            }
        }

        // Categories map to string pairs: 1 to result_01, 2 to result_02, 3 to result_06, and
        // anything else, here 4, falls through to result_03.
        if(isDryOrOily == 1) {
            mResultTitle.setText(getResources().getString(R.string.skin_questionnaire_result_01_01));
            mResultDetail.setText(getResources().getString(R.string.skin_questionnaire_result_01_02));
            return;
        }
        if(isDryOrOily == 2) {
            mResultTitle.setText(getResources().getString(R.string.skin_questionnaire_result_02_01));
            mResultDetail.setText(getResources().getString(R.string.skin_questionnaire_result_02_02));
            return;
        }
        if(isDryOrOily == 3) {
            mResultTitle.setText(getResources().getString(R.string.skin_questionnaire_result_06_01));
            mResultDetail.setText(getResources().getString(R.string.skin_questionnaire_result_06_02));
            return;
        }
        mResultTitle.setText(getResources().getString(R.string.skin_questionnaire_result_03_01));
        mResultDetail.setText(getResources().getString(R.string.skin_questionnaire_result_03_02));
    }

    /*==============================================================================
    功能描述: 	        设置RadioButton文字显示
    输入参数: 			questionCount 对应题目
    输出参数: 			无
    返回类型: 			无
    备注:				无
    ==============================================================================*/
    private void setRadioButtonText(int questionCount) {
        // Builds the array resource name from the question number padded to two digits; question 7
        // becomes "questionnaire_dry_oil_07". Locale.ROOT keeps ASCII digits whatever the device
        // locale is.
        if(type == 1) {
            String str = "questionnaire_dry_oil_" + String.format(Locale.ROOT, "%02d", questionCount);
            str = String.valueOf(str);
            // The name is resolved at runtime through getIdentifier, so an array must exist for
            // every question number up to the total; an unknown name gives id 0, which
            // getStringArray rejects.
            String[] mArrQuestionDryOily = getResources().getStringArray(getResources().getIdentifier(str, "array", getPackageName()));
            mQuestionTitle.setText(mArrQuestionDryOily[0]);
            // Labels one button per array element after the title; buttons past that keep their
            // old text, so setQuestion5VisibleOrNot must control how many are seen.
            for(int i=0x01; i<mArrQuestionDryOily.length; i++) {
                RadioButton radioButton = (RadioButton) mQuestionGroup.getChildAt(i-0x01);
                radioButton.setText(mArrQuestionDryOily[i]);
            }
        } else if(type == 2) {
            // Same lookup as the branch above, with the sensitive/tolerant array prefix.
            String str = "questionnaire_sensitive_resistant_" + String.format(Locale.ROOT, "%02d", questionCount);
            str = String.valueOf(str);
            String[] mArrQuestionSenAndTol = getResources().getStringArray(getResources().getIdentifier(str, "array", getPackageName()));
            mQuestionTitle.setText(mArrQuestionSenAndTol[0]);
            for(int i=0x01; i<mArrQuestionSenAndTol.length; i++) {
                RadioButton radioButton = (RadioButton) mQuestionGroup.getChildAt(i-0x01);
                radioButton.setText(mArrQuestionSenAndTol[i]);
            }
        }
    }

    /**
     * Sets how many options the question shows. INVISIBLE is used rather than GONE so hidden
     * buttons keep their space and the layout does not shift.
     */
    private void setQuestion5VisibleOrNot(int currentQuestion) {
        if(type == 1) {
            mQuestion05.setVisibility(View.INVISIBLE);

            // Dry/oily questions 2, 3, 5 and 7 offer four options; the rest offer three, and the
            // fifth is never shown.
            if(currentQuestion != 2 && currentQuestion != 3 && currentQuestion != 5 && currentQuestion != 7) {
                mQuestion04.setVisibility(View.INVISIBLE);
            } else {
                mQuestion04.setVisibility(View.VISIBLE);
            }
        } else if(type == 2) {
            // Sensitive questions 4, 5, 7, 8 and 10 to 13 show all five options; question 14 shows
            // three; all others show four.
            if(currentQuestion != 4 && currentQuestion != 5 && currentQuestion != 7
                    && currentQuestion != 8 && currentQuestion != 10 && currentQuestion != 11
                    && currentQuestion != 12 && currentQuestion != 13) {
                if(currentQuestion == 14) {
                    mQuestion04.setVisibility(View.INVISIBLE);
                    mQuestion05.setVisibility(View.INVISIBLE);
                } else {
                    mQuestion04.setVisibility(View.VISIBLE);
                    mQuestion05.setVisibility(View.INVISIBLE);
                }
            }else {
                mQuestion04.setVisibility(View.VISIBLE);
                mQuestion05.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A new fragment is created on each call and replaces the stored reference, so the callback
     * always dismisses the latest one.
     */
    private void showExitDialog() {
        questionnaireExitDialogFragment = new QuestionnaireExitDialogFragment();
        questionnaireExitDialogFragment.setOnDialogClickListener(QuestionnaireActivity.this);
        questionnaireExitDialogFragment.show(getFragmentManager(), "questionnaireDialog");
    }

    @Override
    public void onBackPressed() {
        // Mirrors the exit icon, so back never closes the questionnaire silently while questions
        // are being answered.
        if(isFinishTest) {
            finishTest();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onExitDialogClick(String buttonString) {
        // The dialog is dismissed for any button; only "exit" ends the activity, with
        // RESULT_CANCELED and result 0, and any other string leaves the user on the current
        // question.
        questionnaireExitDialogFragment.dismiss();

        if(buttonString.equals("exit")) {
            Intent intent = new Intent();
            intent.putExtra("result", 0);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * @ClassName: QuestionCheckListener
     */
    class QuestionCheckListener implements RadioGroup.OnCheckedChangeListener {
        /**
         * Used only to make the third-option path wait up to 200 ms before advancing.
         */
        final Object waitLock = new Object();

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Fires for user taps and for programmatic setChecked and clearCheck; clearCheck
            // passes -1, which matches none of these ids. In first-answer mode a pick saves its
            // fixed score and advances; in modify mode it only saves, and only while that button
            // is checked.
            if(checkedId == R.id.question_01) {
                if(!isModify) {
                    if (type == 1) {
                        setQuestionScore(1);
                    } else if (type == 2) {
                        setQuestionScore(1);
                    }
                    jumpToNext();
                } else {
                    if(mQuestion01.isChecked()) {
                        if (type == 1) {
                            setQuestionScore(1);
                        } else if (type == 2) {
                            setQuestionScore(1);
                        }
                    }
                }

            }
            if(checkedId == R.id.question_02) {
                if(!isModify) {
                    if (type == 1) {
                        setQuestionScore(2);
                    } else if (type == 2) {
                        setQuestionScore(2);
                    }
                    jumpToNext();
                } else {
                    if(mQuestion02.isChecked()) {
                        if (type == 1) {
                            setQuestionScore(2);
                        } else if (type == 2) {
                            setQuestionScore(2);
                        }
                    }
                }
            }
            if(checkedId == R.id.question_03) {
                if(!isModify) {
                    if (type == 1) {
                        setQuestionScore(3);
                    } else if (type == 2) {
                        setQuestionScore(3);
                    }
                    // Pauses the callback thread for up to 200 ms before jumping to the next
                    // question; an interruption just ends the wait early.
                    try {
                        synchronized (waitLock) {
                            waitLock.wait(200);
                        }
                    } catch (InterruptedException e) {
                    }
                    jumpToNext();
                } else {
                    if(mQuestion03.isChecked()) {
                        if (type == 1) {
                            setQuestionScore(3);
                        } else if (type == 2) {
                            setQuestionScore(3);
                        }
                    }
                }
            }
            if(checkedId == R.id.question_04) {
                if(!isModify) {
                    if (type == 1) {
                        setQuestionScore(4);
                    } else if (type == 2) {
                        setQuestionScore(4);
                    }
                    jumpToNext();
                } else {
                    if(mQuestion04.isChecked()) {
                        if (type == 1) {
                            setQuestionScore(4);
                        } else if (type == 2) {
                            setQuestionScore(4);
                        }
                    }
                }
            }
            // The fifth option scores 2.5 and is recorded only for type 2.
            if(checkedId == R.id.question_05) {
                if(!isModify) {
                    if (type == 2) {
                        setQuestionScore((float) 2.5);
                    }
                    jumpToNext();
                } else {
                    if(mQuestion05.isChecked()) {
                        if (type == 2) {
                            setQuestionScore((float) 2.5);
                        }
                    }
                }
            }

            // Runs after every callback, including the -1 from clearCheck, so Last becomes usable
            // and the explanation disappears as soon as the user is past question 1.
            if(mCurrent > 0x01) {
                isLastBtnCanClick = true;
                mLastBtn.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background));
                mQuestionnaireExplanation.setVisibility(View.GONE);
            }
        }
    }
}
