/*
 * Collects a feedback report made of a description of up to 255 characters, a contact that must
 * match an email or mobile-number pattern, one question type, one frequency and up to four gallery
 * images, then uploads it through CloudDataManager. Chip taps and typing in either field call
 * updateCommitState, which dims or restores the commit button from the two selection flags and the
 * two texts. submit runs its checks in a fixed order before uploadFeedback, which disables the
 * button until the callback answers. Success calls IntegralIncreaseManager, stores the contact for
 * restoreContact on the next visit and closes the screen.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hwfairy.R;
import com.huawei.feedbacklibrary.callback.IBaseResponseCallback;
import com.huawei.feedbacklibrary.cloud.CloudDataManager;
import com.huawei.feedbacklibrary.info.CustomFeedbackInfo;
import com.huawei.feedbacklibrary.utils.AppUtil;
import com.huawei.feedbacklibrary.utils.EmojiTools;
import com.huawei.feedbacklibrary.utils.IntegralIncreaseManager;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.hwfairy.util.ImageLoader;
import com.huawei.hwfairy.util.NetworkUtil;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.view.CustomImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Acts as its own click, text-change and editor-action listener; the view id in onClick picks the
 * handler.
 */
public class FeedbackActivity extends BaseActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    private TextView feedbackTip;
    private TextView feedbackTip2;
    private TextView feedbackTip3;
    private TextView feedbackTip4;
    private EditText contentEdit;
    private EditText contactEdit;
    private TextView limitText;
    private LinearLayout imagesLayout;
    private TextView question1;
    private TextView question2;
    private TextView question3;
    private TextView question4;
    private TextView question5;
    private TextView question6;
    private TextView frequency1;
    private TextView frequency2;
    private TextView frequency3;
    /**
     * Set true by the first tap on a question chip and never cleared; submit and updateCommitState
     * read this flag instead of the chips.
     */
    private boolean questionSelected;
    private boolean frequencySelected;
    /**
     * Label of the last tapped question chip; uploadFeedback joins it with frequency as
     * "type,frequency".
     */
    private String questionType = "";
    private String frequency = "";
    private TextView commitButton;
    /**
     * Media-store file paths in pick order. pickImage refuses a fifth pick, so the list holds at
     * most four, one for each URL slot in uploadFeedback.
     */
    private ArrayList<String> selectedImages = new ArrayList<String>();
    private ScrollView scrollView;
    /**
     * Emoji-filtered copy of the content text, set in submit after validation and read by
     * uploadFeedback.
     */
    public String description = "";
    /**
     * Time of the last accepted submit in milliseconds. It stays 0 until the first submit, so the
     * first gap is large and never counts as too frequent.
     */
    private long lastSubmitTime;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feedback);
        ActivityUtil.initWindowStyle(this);
        initViews();
        // Runs after initViews because it writes into contactEdit.
        restoreContact();
    }

    private void initViews() {
        ImageView backButton = findViewById(R.id.iv_include_back);
        feedbackTip = findViewById(R.id.tv_feedback_tip);
        feedbackTip2 = findViewById(R.id.tv_feedback_tip2);
        feedbackTip3 = findViewById(R.id.tv_feedback_tip3);
        feedbackTip4 = findViewById(R.id.tv_feedback_tip4);
        limitText = findViewById(R.id.tv_limit);
        ((TextView) findViewById(R.id.tv_include_title)).setText(getString(R.string.my_feedback));
        scrollView = (ScrollView) findViewById(R.id.sv_feedback_content);
        ImageView addImageButton = findViewById(R.id.iv_add_image);
        contentEdit = findViewById(R.id.et_feedback_content);
        contactEdit = findViewById(R.id.et_feedback_contact);
        imagesLayout = findViewById(R.id.layout_images);
        commitButton = findViewById(R.id.feedback_commit);
        frequency1 = findViewById(R.id.tv_f1);
        frequency2 = findViewById(R.id.tv_f2);
        frequency3 = findViewById(R.id.tv_f3);
        question1 = findViewById(R.id.tv_q1);
        question2 = findViewById(R.id.tv_q2);
        question3 = findViewById(R.id.tv_q3);
        question4 = findViewById(R.id.tv_q4);
        question5 = findViewById(R.id.tv_q5);
        question6 = findViewById(R.id.tv_q6);
        addImageButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The contact field is registered for clicks, but onClick does nothing for its id.
        contactEdit.setOnClickListener(this);
        frequency1.setOnClickListener(this);
        frequency2.setOnClickListener(this);
        frequency3.setOnClickListener(this);
        question1.setOnClickListener(this);
        question2.setOnClickListener(this);
        question3.setOnClickListener(this);
        question4.setOnClickListener(this);
        question5.setOnClickListener(this);
        question6.setOnClickListener(this);
        contentEdit.addTextChangedListener(this);
        // The contact field only refreshes the button state; the 255-character cap in
        // onTextChanged applies to the description alone.
        contactEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                updateCommitState();
            }
        });
        contactEdit.setOnEditorActionListener(this);
        showStatements();
    }

    /**
     * Each statement string is shown with its final character recolored by setStatementText.
     */
    private void showStatements() {
        String feedbackStr = getString(R.string.feedback_statement);
        setStatementText(feedbackTip, feedbackStr);
        String feedbackStr2 = getString(R.string.feedback_statement_str04);
        setStatementText(feedbackTip2, feedbackStr2);
        String feedbackStr3 = getString(R.string.feedback_statement_str08);
        setStatementText(feedbackTip3, feedbackStr3);
        String feedbackStr4 = getString(R.string.feedback_statement_str15);
        setStatementText(feedbackTip4, feedbackStr4);
    }

    private void setStatementText(TextView tv, String str) {
        SpannableString spanString = new SpannableString(str);
        // The span runs from length - 1 to length, so only the last character turns pink; a
        // 20-character string gets the color on index 19.
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(FeedbackActivity.this, R.color.camera_pink)),
                spanString.length() - 1, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(spanString);
    }

    private void restoreContact() {
        // Reads the contact saved by the success branch of uploadFeedback; when none is stored,
        // the field keeps its layout text.
        String contact = PreferenceHelper.getInstance().getString(this, "key_last_contact", "");
        if (!TextUtils.isEmpty(contact)) {
            contactEdit.setText(contact);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_feedback_contact:
                break;
            case R.id.feedback_commit:
                submit();
                break;
            case R.id.iv_add_image:
                pickImage();
                break;
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_f1:
                selectFrequency(frequency1);
                break;
            case R.id.tv_f2:
                selectFrequency(frequency2);
                break;
            case R.id.tv_f3:
                selectFrequency(frequency3);
                break;
            case R.id.tv_q1:
                selectQuestion(question1);
                break;
            case R.id.tv_q2:
                selectQuestion(question2);
                break;
            case R.id.tv_q3:
                selectQuestion(question3);
                break;
            case R.id.tv_q4:
                selectQuestion(question4);
                break;
            case R.id.tv_q5:
                selectQuestion(question5);
                break;
            case R.id.tv_q6:
                selectQuestion(question6);
                break;
            default:
                break;
        }
    }

    /**
     * Works as a single-choice group: all three chips are cleared before the tapped one is
     * selected, and its label becomes the stored frequency.
     */
    private void selectFrequency(TextView view) {
        frequency1.setSelected(false);
        frequency2.setSelected(false);
        frequency3.setSelected(false);
        view.setSelected(true);
        this.frequency = view.getText().toString();
        this.frequencySelected = true;
        this.updateCommitState();
    }

    /**
     * Same single-choice pattern across the six question chips; the tapped chip's label becomes
     * questionType.
     */
    private void selectQuestion(TextView view) {
        question1.setSelected(false);
        question2.setSelected(false);
        question3.setSelected(false);
        question4.setSelected(false);
        question5.setSelected(false);
        question6.setSelected(false);
        view.setSelected(true);
        this.questionType = view.getText().toString();
        this.questionSelected = true;
        this.updateCommitState();
    }

    /**
     * Checks run in order: network, empty description, empty contact, question chosen, frequency
     * chosen, length, contact format. The first failure stops submission. Every failure except the
     * network one shows a toast; no network returns silently. A 9-character description with
     * everything else valid stops at the length check.
     */
    private void submit() {
        if (!NetworkUtil.isNetworkAvailable((Context) this)) {
            return;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            Toast.makeText(FeedbackActivity.this, "问题描述不能为空...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(contactEdit.getText().toString())) {
            Toast.makeText(FeedbackActivity.this, "联系方式不能为空...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!questionSelected) {
            Toast.makeText(FeedbackActivity.this, "请选择问题类型", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!frequencySelected) {
            Toast.makeText(FeedbackActivity.this, "请选择出现频率", Toast.LENGTH_SHORT).show();
            return;
        }
        // The length counts the raw text before emoji filtering, so emoji counted here can be
        // removed from description afterwards.
        if (contentEdit.getText().toString().length() < 10) {
            Toast.makeText(FeedbackActivity.this, "问题描述请填写10个字以上...", Toast.LENGTH_SHORT).show();
        } else if (!isValidEmail(contactEdit.getText().toString()) && !isValidPhone(contactEdit.getText().toString())) {
            Toast.makeText(FeedbackActivity.this, "联系方式不符合规范...", Toast.LENGTH_LONG).show();
        } else {
            description = EmojiTools.filterEmoji(contentEdit.getText().toString());
            // The throttle runs only after every check passes, so rejected taps do not start the
            // 2-second window.
            if (isSubmitTooFrequent()) {
                return;
            }
            uploadFeedback();
        }
    }

    private void uploadFeedback() {
        // The button stays disabled until the failure branch re-enables it; on success the
        // activity finishes instead.
        commitButton.setEnabled(false);
        commitButton.setAlpha(0.33f);
        // The gender value, 0 when unset, goes into the info and into each image's storage path.
        int user_sex = PreferenceHelper.getInstance().getInt(this, "user_sex", 0);
        HashMap<String, String> imageMap = new HashMap();
        List<String> urltList = new ArrayList();
        // Each image gets a random UUID. The UUID keys the local path in imageMap and ends the
        // remote path. With sex 1 the path is Fairy/FeedBack/1/, then the current yyyyMM month,
        // then /uuid.
        for (int i = 0; i < selectedImages.size(); i++) {
            String uuid = UUID.randomUUID().toString();
            imageMap.put(uuid, selectedImages.get(i));
            urltList.add("Fairy/FeedBack/" + user_sex + "/" + formatYearMonth(System.currentTimeMillis()) + "/" + uuid);
        }
        // Image URLs fill four fixed slots in order and unused slots get an empty string; two
        // images fill the first two slots and leave the last two blank.
        CustomFeedbackInfo info =
                new CustomFeedbackInfo(PreferenceHelper.getInstance().getString(this, "user_birthday", "1993-05-20"), "fariy-detect-picture-test",
                        description, user_sex, questionType + "," + frequency,
                        urltList.size() > 0 ? urltList.get(0) : "",
                        urltList.size() >= 2 ? urltList.get(1) : "",
                        urltList.size() >= 3 ? urltList.get(2) : "",
                        urltList.size() >= 4 ? urltList.get(3) : "",
                        System.currentTimeMillis(), PreferenceHelper.getInstance().getString(this, "user_id", "user_id"),
                        PreferenceHelper.getInstance().getString(this, "display_name", "display_name"),
                        contactEdit.getText().toString(), AppUtil.getAppVersion((Context) this), AppUtil.getDeviceName());
        // The callback treats errorCode 0 as success and any other value as failure.
        CloudDataManager.getInstance(this).uploadCustomFeeling(this, info, imageMap, new IBaseResponseCallback() {
            public void onResponse(int errorCode, Object o) {
                if (errorCode == 0) {
                    // On success, IntegralIncreaseManager is called first, then the contact is
                    // saved, then the screen closes.
                    FeedbackActivity.this.syncAfterUpload();
                    PreferenceHelper helper = PreferenceHelper.getInstance();
                    helper.putString(FeedbackActivity.this, "key_last_contact", contactEdit.getText().toString());
                    FeedbackActivity.this.finish();
                    return;
                }
                commitButton.setEnabled(true);
                commitButton.setAlpha(1.0f);
                Toast toast = Toast.makeText(FeedbackActivity.this, "抱歉,提交失败....", Toast.LENGTH_LONG);
                // Lifts the failure toast 80 dp above the bottom edge.
                toast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dip2px(FeedbackActivity.this, 80.0f));
                toast.show();
            }
        });
    }

    private void syncAfterUpload() {
        // Picks one of two IntegralIncreaseManager calls depending on whether any image was
        // attached.
        if (selectedImages.size() == 0) {
            IntegralIncreaseManager.getInstance(this).suggestionWordsOnly();
        } else {
            IntegralIncreaseManager.getInstance(this).suggestion();
        }
    }

    private void pickImage() {
        // The limit of four matches the four image slots in uploadFeedback.
        if (selectedImages.size() < 4) {
            Intent intent = new Intent("android.intent.action.PICK", null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Request code 1 is the code onActivityResult routes to handleImagePick.
            startActivityForResult(intent, 1);
            return;
        }
        Toast.makeText(FeedbackActivity.this, "最多添加4张图片", Toast.LENGTH_LONG).show();
    }

    protected void onActivityResult(int requestCode, int respondCode, Intent intent) {
        super.onActivityResult(requestCode, respondCode, intent);
        if (requestCode == 1) {
            handleImagePick(respondCode, intent);
        }
    }

    private void handleImagePick(int respondCode, Intent intent) {
        // -1 equals Activity.RESULT_OK. A cancelled pick, a null Uri or a null cursor adds
        // nothing.
        if (respondCode == -1) {
            Uri imageUri = intent.getData();
            String picturePath = "";
            // The _data column holds the file path. If the row or column is missing, nothing is
            // added to the list or the layout.
            String[] proj = new String[]{"_data"};
            Cursor cursor = null;
            if (imageUri != null) {
                cursor = getContentResolver().query(imageUri, proj, null, null, null);
            }
            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex(proj[0]);
                    if (cursor.moveToFirst() && column >= 0) {
                        picturePath = cursor.getString(column);
                        selectedImages.add(picturePath);
                        addImageView(picturePath);
                    }
                } finally {
                    // The finally block closes the cursor on every path through the try.
                    cursor.close();
                }
            }
        }
    }

    private void addImageView(final String imagePath) {
        CustomImageView imageView = new CustomImageView(this);
        // Builds a 40 by 40 dp thumbnail with an 18 dp start margin, aligned to the bottom.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 40.0f), DensityUtil.dip2px(this, 40.0f));
        layoutParams.setMarginStart(DensityUtil.dip2px(this, 18.0f));
        layoutParams.gravity = Gravity.BOTTOM;
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.shape_add_image_bg);
        ImageLoader.loadImage(this, imagePath, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping a thumbnail removes both the view and its path, which frees a slot for
                // pickImage.
                imagesLayout.removeView(view);
                selectedImages.remove(imagePath);
            }
        });
        // Index 0 puts the newest image ahead of the existing children.
        imagesLayout.addView(imageView, 0);
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Text over 255 characters is cut back to 255 and the caret moved to the end. The setText
        // call fires this listener again with the trimmed text, and that second pass updates the
        // counter.
        if (charSequence.length() > 255) {
            contentEdit.setText(contentEdit.getText().toString().substring(0, 255));
            contentEdit.setSelection(255);
            Toast.makeText(FeedbackActivity.this, "字数超出了限制!", Toast.LENGTH_SHORT).show();
        }
        if (charSequence.length() <= 255) {
            // The counter shows the characters left; 200 typed leaves 55.
            int remaining = 255 - charSequence.length();
            limitText.setText(String.valueOf(remaining));
        }
        updateCommitState();
    }

    /**
     * Only the alpha changes here; the button stays clickable, and submit repeats the same checks
     * with toasts.
     */
    private void updateCommitState() {
        boolean enabled =
                questionSelected && frequencySelected && !TextUtils.isEmpty(contactEdit.getText().toString())
                        && !TextUtils.isEmpty(contentEdit.getText().toString());
        if (enabled) {
            commitButton.setAlpha(1.0f);
        } else if (commitButton.getAlpha() == 1.0f) {
            commitButton.setAlpha(0.33f);
        }
    }

    public static boolean isValidEmail(String email) {
        if (Pattern.matches("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$", email) ||
                Pattern.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", email)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 11 digits: a leading 1, then one of 3, 4, 5, 6, 7, 8, 9, then nine more digits, e.g.
     * "13800000000".
     */
    public static boolean isValidPhone(String phone) {
        if (Pattern.matches("^1[3456789][0-9]{9}$", phone)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An editor action from the contact field scrolls the form to y = 100 and consumes the action
     * by returning true.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        scrollView.smoothScrollTo(0, 100);
        return true;
    }

    private boolean isSubmitTooFrequent() {
        long now = System.currentTimeMillis();
        // A submit counts as too frequent only when the gap is between 0 and 2000 ms, exclusive.
        // Taps at 5000 and 6500 ms give a gap of 1500 and are rejected. A rejected tap leaves
        // lastSubmitTime unchanged, so the window counts from the last accepted submit.
        boolean tooFrequent = 0 < now - lastSubmitTime && now - lastSubmitTime < 2000;
        if (!tooFrequent) {
            lastSubmitTime = now;
        }
        return tooFrequent;
    }

    private String formatYearMonth(long offsetMillis) {
        // Formats the time as six digits, year then month, using the default locale and time zone.
        return new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date(offsetMillis));
    }
}
