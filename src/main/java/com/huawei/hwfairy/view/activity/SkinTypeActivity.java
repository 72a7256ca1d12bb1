/*
 * Lets the user pick two skin attributes, a dry/oily category (values 1 to 4) and a
 * sensitive/tolerant category (values 1 to 2), and commits them once both are chosen. Starting
 * values come from intent extras when type is 4 and from preferences otherwise. Each later choice
 * arrives either from one of two dialog fragments through the listener callbacks or from a
 * questionnaire activity through onActivityResult, and every path updates the same numeric value,
 * label string and selected flag. The finish button does nothing until both flags are true. After
 * that it returns the pair as an activity result (type 4), or saves them to preferences and passes
 * a UserAccount to the presenter, also opening CourseActivity for every type other than 1 and 4.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.presenter.UserInfoPresenter;
import com.huawei.hwfairy.questionnairelib.QuestionnaireManager;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.contract.UserInfoCallback;
import com.huawei.hwfairy.view.fragment.SkinTypeDialogFragment01;
import com.huawei.hwfairy.view.fragment.SkinTypeDialogFragment02;

/**
 * <Create the activity to input skin type>
 */
public class SkinTypeActivity extends BaseActivity implements View.OnClickListener,UserInfoCallback,
    SkinTypeDialogFragment01.SkinTypeClickListener, SkinTypeDialogFragment02.SkinTypeClickListener {
    /**
     * Back icon in the title bar; tapping it finishes without saving or returning a result.
     */
    private ImageView backView;

    /**
     * Row that opens the dry/oily dialog when tapped.
     */
    private RelativeLayout dryOilyLayout;

    /**
     * Row that opens the sensitive/tolerant dialog when tapped.
     */
    private RelativeLayout sensitiveLayout;

    /**
     * Gets the active background drawable once both categories are chosen; taps before that fall
     * through without action.
     */
    private Button finishButton;

    /**
     * Display the selection of skin type
     */
    private TextView dryOilyText;

    /**
     * Display the selection of sensitive type
     */
    private TextView sensitiveText;

    /**
     * Shows a combined label made of the first two characters of each type string; for labels
     * "ABCD" and "WXYZ" it would read "ABWX".
     */
    private TextView currentTypeText;

    /**
     * Recreated on every tap of the dry/oily row and kept so onSavedOrModified can dismiss it.
     */
    private SkinTypeDialogFragment01 dryOilyDialog;

    /**
     * Recreated on every tap of the sensitive row and kept so onSavedOrModified02 can dismiss it.
     */
    private SkinTypeDialogFragment02 sensitiveDialog;

    /**
     * Label of the chosen dry/oily category; initViews sets it to the mixing label so it is
     * non-null before any selection.
     */
    private String dryOilyType;

    /**
     * Label of the chosen sensitive category; initViews sets it to the tolerant label before any
     * selection.
     */
    private String sensitiveType;

    /**
     * True once a dry/oily value has been chosen or loaded; gates the finish action together with
     * isSensitiveSelected.
     */
    private boolean isDryOilySelected;

    private boolean isSensitiveSelected;

    /**
     * 1 oily, 2 dry, 3 mid, 4 mixing, 0 none; this mapping is shared by preferences, extras,
     * dialogs and questionnaire results.
     */
    private int dryOilyValue;

    /**
     * 1 sensitive, 2 tolerant, 0 none.
     */
    private int sensitiveValue;

    private UserInfoPresenter userInfoPresenter;

    /**
     * type=4 return the selection as the result
     * type=1 save the selection and finish
     * other types save the selection and open the course
     */
    private int type;

    /**
     * initViews must run before initListensers and initDefaultData, because both use the views it
     * binds.
     */
    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_skin_type);
        AppUtil2.applyDefaultStatusBarColor(this);
        Intent localIntent = getIntent();
        if (localIntent == null)
        {
            return;
        }
        // A missing extra gives 0, which takes the save-and-open-course branch in onClick.
        type = localIntent.getIntExtra("type", 0);
        userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.attachView(this);
        initViews();
        initListensers();
        initDefaultData();
        // Start event (1) for this screen, paired with the event 0 sent in onDestroy.
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_SKIN_TYPE, 1);
    }

    /**
     * Loads the stored pair and, if both are set, shows them as already selected so the user can
     * finish at once.
     */
    private void initDefaultData()
    {
        // Type 4 reads the caller's values from "skin_dry"/"skin_sen", while onClick returns them
        // under "skin_dry_oily"/"skin_sen_tol".
        if (type == 4)
        {
            Intent intent = getIntent();
            if (intent == null)
            {
                return;
            }
            dryOilyValue = intent.getIntExtra("skin_dry", 0);
            sensitiveValue = intent.getIntExtra("skin_sen", 0);
        }
        else
        {
            dryOilyValue = PreferenceHelper.getInstance()
                .getValue(this, "user_skin_dry_oily", 0);
            sensitiveValue = PreferenceHelper.getInstance()
                .getValue(this, "user_skin_sen_tol", 0);
        }
        // Prefill needs both values nonzero; if only one is stored, the value stays in its field
        // but both flags stay false, so the user must choose both again.
        if (dryOilyValue != 0 && sensitiveValue != 0)
        {
            isDryOilySelected = true;
            isSensitiveSelected = true;
            finishButton.setBackground(getResources().
                getDrawable(R.drawable.shape_base_btn_background));
            switch (dryOilyValue)
            {
                case 1:
                    dryOilyType = getString(R.string.skin_type_oily);
                    break;
                case 2:
                    dryOilyType = getString(R.string.skin_type_dry);
                    break;
                case 3:
                    dryOilyType = getString(R.string.skin_type_mid);
                    break;
                case 4:
                    dryOilyType = getString(R.string.skin_type_mixing);
                    break;
                // An unknown value keeps the mixing label set in initViews while the numeric value
                // stays as read.
                default:
                    Logger.w("BaseActivity", "isDryOrOily");
                    break;
            }
            switch (sensitiveValue)
            {
                case 1:
                    sensitiveType = getString(R.string.skin_type_sensitive);
                    break;
                case 2:
                    sensitiveType = getString(R.string.skin_type_tolerant);
                    break;
                default:
                    Logger.w("default", "default");
                    break;
            }
            dryOilyText.setText(dryOilyType);
            sensitiveText.setText(sensitiveType);
            dryOilyText.setTextColor(getResources().getColor(R.color.text_selected));
            sensitiveText.setTextColor(getResources().getColor(R.color.text_selected));
            // Same combined two-character label that the selection callbacks build.
            currentTypeText.setText(dryOilyType.substring(0, 2) + sensitiveType.substring(0, 2));
        }
    }

    /**
     * <findViews>
     */
    private void initViews()
    {
        // Binds the views and sets default label strings so later substring calls have non-null
        // text.
        TextView localObject = (TextView)findViewById(R.id.tv_include_title);
        localObject.setText(getString(R.string.user_skin_type));
        backView = ((ImageView)findViewById(R.id.iv_include_back));
        dryOilyLayout = ((RelativeLayout)findViewById(R.id.layout_skin_type_1));
        sensitiveLayout = ((RelativeLayout)findViewById(R.id.layout_skin_type_2));
        finishButton = ((Button)findViewById(R.id.finish_input));
        dryOilyText = ((TextView)findViewById(R.id.skin_dry_oily));
        sensitiveText = ((TextView)findViewById(R.id.skin_sensitive_tolerant));
        currentTypeText = ((TextView)findViewById(R.id.skin_type_current));
        dryOilyType = getString(R.string.skin_type_mixing);
        sensitiveType = getString(R.string.skin_type_tolerant);
    }

    /**
     * <initListensers>
     */
    private void initListensers()
    {
        backView.setOnClickListener(this);
        dryOilyLayout.setOnClickListener(this);
        sensitiveLayout.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    /**
     * <deal with the taps>
     * @param v   <view>
     */
    @Override
    public void onClick(View v)
    {
        // Dispatches on view id: finish commits, back closes, and each row opens its dialog.
        switch (v.getId())
        {
            case R.id.finish_input:
                // Taps are ignored until both categories are chosen.
                if (isDryOilySelected && isSensitiveSelected)
                {
                    if (type == 4)
                    {
                        // Hands the selection back to the caller without saving it.
                        Intent localIntent = new Intent();
                        localIntent.putExtra("skin_dry_oily", dryOilyValue);
                        localIntent.putExtra("skin_sen_tol", sensitiveValue);
                        setResult(RESULT_OK, localIntent);
                        finish();
                    }
                    else if (type == 1)
                    {
                        // Type 1 saves both values and the had_input_skin_type flag, then builds
                        // an account from the stored profile preferences plus the new values and
                        // the current time.
                        PreferenceHelper.getInstance()
                            .putValue(this, "user_skin_dry_oily", dryOilyValue);
                        PreferenceHelper.getInstance()
                            .putValue(this, "user_skin_sen_tol", sensitiveValue);
                        PreferenceHelper.getInstance()
                            .putValue(this, "had_input_skin_type", true);
                        // Constructor order places sensitiveValue before dryOilyValue; keep this
                        // order if the arguments change.
                        UserAccount localUserAccount = new UserAccount("",
                            0, "", "", 0, 0,
                            PreferenceHelper.getInstance().getValue(this, "user_sex", 0),
                            PreferenceHelper.getInstance()
                                .getValue(this, "user_birthday", "1993-05-20"),
                            sensitiveValue, dryOilyValue,
                            PreferenceHelper.getInstance()
                                .getValue(this, "user_id", "user_id"),
                            PreferenceHelper.getInstance()
                                .getValue(this, "display_name", "skin"),
                            PreferenceHelper.getInstance().getValue(this, "user_head_img_key", ""),
                            System.currentTimeMillis(),
                            0, 0, 0, 0, 0, 0, 0, 0);
                        // The presenter receives the account before finish; its callbacks
                        // onData/onClear are empty here.
                        userInfoPresenter.loadAccount(localUserAccount);
                        finish();
                    }
                    else
                    {
                        // Same save and account build as type 1, followed by opening the course
                        // screen.
                        PreferenceHelper.getInstance()
                            .putValue(this, "user_skin_dry_oily", dryOilyValue);
                        PreferenceHelper.getInstance()
                            .putValue(this, "user_skin_sen_tol", sensitiveValue);
                        PreferenceHelper.getInstance()
                            .putValue(this, "had_input_skin_type", true);
                        UserAccount localUserAccount1 = new UserAccount("",
                            0, "", "", 0, 0,
                            PreferenceHelper.getInstance().getValue(this, "user_sex", 0),
                            PreferenceHelper.getInstance()
                                .getValue(this, "user_birthday", "1993-05-20"),
                            sensitiveValue,
                            dryOilyValue,
                            PreferenceHelper.getInstance()
                                .getValue(this, "user_id", "user_id"),
                            PreferenceHelper.getInstance()
                                .getValue(this, "display_name", "skin"),
                            PreferenceHelper.getInstance().getValue(this, "user_head_img_key", ""),
                            System.currentTimeMillis(), 0, 0, 0, 0, 0, 0, 0, 0);
                            userInfoPresenter.loadAccount(localUserAccount1);
                            Intent intent = new Intent(SkinTypeActivity.this, CourseActivity.class);
                            // Type 2 is passed to CourseActivity.
                            intent.putExtra("type", 2);
                            startActivity(intent);
                            finish();
                    }
                }
                break;
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.layout_skin_type_1:
                showDryOilyDialog();
                break;
            case R.id.layout_skin_type_2:
                showSensitiveDialog();
                break;
            default:
                Logger.w("default", "default");
                break;
        }
    }

    /**
     * <display the SensitiveDialog>
     */
    private void showSensitiveDialog()
    {
        // A new dialog is created per tap, with this activity registered to receive the choice.
        sensitiveDialog = new SkinTypeDialogFragment02();
        sensitiveDialog.setOnDialogClickListener(this);
        sensitiveDialog.show(getFragmentManager(), "skinTypeDialog02");
    }

    /**
     * <display the DryOilyDialog>
     */
    private void showDryOilyDialog()
    {
        dryOilyDialog = new SkinTypeDialogFragment01();
        dryOilyDialog.setOnDialogClickListener(this);
        dryOilyDialog.show(getFragmentManager(), "skinTypeDialog01");
    }

    /**
     * Receives the dry/oily dialog choice; the "questionnaire" string launches the questionnaire
     * under request code 1 instead, and its answer arrives in onActivityResult.
     */
    @Override
    public void onSavedOrModified(String skinType)
    {
        // Relies on showDryOilyDialog having set dryOilyDialog before this callback fires.
        dryOilyDialog.dismiss();
        if (skinType.equals("questionnaire"))
        {
            startActivityForResult(new QuestionnaireManager().
                createIntent().putExtra("questionnaire_type", 1), 1);
            return;
        }
        dryOilyType = skinType;
        isDryOilySelected = true;
        // The label is matched against resource strings; any string that does not match oily, dry
        // or mixing becomes 3 (mid).
        if (skinType.equals(getResources().getString(R.string.skin_type_oily)))
        {
            dryOilyValue = 1;
        }
        else if (skinType.equals(getResources().getString(R.string.skin_type_dry)))
        {
            dryOilyValue = 2;
        }
        else if (skinType.equals(getResources().getString(R.string.skin_type_mixing)))
        {
            dryOilyValue = 4;
        }
        else
        {
            dryOilyValue = 3;
        }
        dryOilyText.setText(skinType);
        dryOilyText.setTextColor(getResources().getColor(R.color.text_selected));
        // The combined label and the active button appear only when the other category is already
        // chosen.
        if (isSensitiveSelected)
        {
            finishButton.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background));
            currentTypeText.setText(dryOilyType.substring(0, 2) + sensitiveType.substring(0, 2));
        }
    }

    /**
     * Receives the sensitive dialog choice; "questionnaire" launches the questionnaire with type
     * and request code 2.
     */
    @Override
    public void onSavedOrModified02(String skinType)
    {
        sensitiveDialog.dismiss();
        if (skinType.equals("questionnaire"))
        {
            startActivityForResult(new QuestionnaireManager().
                createIntent().putExtra("questionnaire_type", 2), 2);
            return;
        }
        sensitiveType = skinType;
        isSensitiveSelected = true;
        // Only an exact match with the sensitive label gives 1; every other string gives 2
        // (tolerant).
        if (skinType.equals(getResources().getString(R.string.skin_type_sensitive)))
        {
            sensitiveValue = 1;
        }
        else
        {
            sensitiveValue = 2;
        }
        sensitiveText.setText(skinType);
        sensitiveText.setTextColor(getResources().getColor(R.color.text_selected));
        if (isDryOilySelected)
        {
            finishButton.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background));
            currentTypeText.setText(dryOilyType.substring(0, 2) + sensitiveType.substring(0, 2));
        }
    }

    /**
     * Request code 1 carries a dry/oily answer and 2 a sensitive answer, both in the "result"
     * extra; results other than RESULT_OK leave the state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 1:
                if (resultCode == RESULT_OK)
                {
                    isDryOilySelected = true;
                    // A value outside 1 to 4 still marks the category selected but leaves the
                    // label unchanged.
                    dryOilyValue = data.getIntExtra("result", 0);
                    switch (dryOilyValue)
                    {
                        case 1:
                            dryOilyText.setText(getResources().getString(R.string.skin_type_oily));
                            dryOilyText.setTextColor(getResources().getColor(R.color.text_selected));
                            dryOilyType = getResources().getString(R.string.skin_type_oily);
                            break;
                        case 2:
                            dryOilyText.setText(getResources().getString(R.string.skin_type_dry));
                            dryOilyText.setTextColor(getResources().getColor(R.color.text_selected));
                            dryOilyType = getResources().getString(R.string.skin_type_dry);
                            break;
                        case 3:
                            dryOilyText.setText(getResources().getString(R.string.skin_type_mid));
                            dryOilyText.setTextColor(getResources().getColor(R.color.text_selected));
                            dryOilyType = getResources().getString(R.string.skin_type_mid);
                            break;
                        case 4:
                            dryOilyText.setText(getResources().getString(R.string.skin_type_mixing));
                            dryOilyText.setTextColor(getResources().getColor(R.color.text_selected));
                            dryOilyType = getResources().getString(R.string.skin_type_mixing);
                            break;
                        default:
                            Logger.w("default", "default");
                            break;
                    }
                    if (isSensitiveSelected)
                    {
                        finishButton.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background));
                        currentTypeText.setText(dryOilyType.substring(0, 2) + sensitiveType.substring(0, 2));
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK)
                {
                    isSensitiveSelected = true;
                    // A value outside 1 to 2 still marks the category selected but leaves the
                    // label unchanged.
                    sensitiveValue = data.getIntExtra("result", 0);
                    switch (sensitiveValue)
                    {
                        case 1:
                            sensitiveText.setText(getResources().getString(R.string.skin_type_sensitive));
                            sensitiveText.setTextColor(getResources().getColor(R.color.text_selected));
                            sensitiveType = getResources().getString(R.string.skin_type_sensitive);
                            break;
                        case 2:
                            sensitiveText.setText(getResources().getString(R.string.skin_type_tolerant));
                            sensitiveText.setTextColor(getResources().getColor(R.color.text_selected));
                            sensitiveType = getResources().getString(R.string.skin_type_tolerant);
                            break;
                        default:
                            Logger.w("default", "default");
                            break;
                    }
                    if (isDryOilySelected)
                    {
                        finishButton.setBackground(getResources().getDrawable(R.drawable.shape_base_btn_background));
                        currentTypeText.setText(dryOilyType.substring(0, 2) + sensitiveType.substring(0, 2));
                    }
                }
                break;
            default:
                Logger.w("default", "default");
                break;
        }
    }

    /**
     * Presenter data callbacks are not used by this screen.
     */
    @Override
    public void onData(UserInfoBean infoResult) { }

    @Override
    public void onClear() { }

    /**
     * Detaching and nulling the presenter stops further callbacks into this finished activity; the
     * end tracking event closes the one sent in onCreate.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (userInfoPresenter != null)
        {
            userInfoPresenter.detachView();
            userInfoPresenter = null;
        }
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_SKIN_TYPE, 0);
    }
}
