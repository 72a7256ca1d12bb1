/*
 * Runs a feedback form where the user writes a problem description of up to 255 characters, picks
 * one of six problem types and one of three frequencies, enters a phone number or email, and
 * attaches up to four gallery images. Text watchers and the option handlers keep the submit
 * button's alpha in step with whether all four required inputs are filled. On submit,
 * commitFeedBack checks the inputs in a fixed order and shows a toast for the first failure.
 * uploadFeedBack then builds a CustomFeedbackInfo with generated server image paths and hands it
 * to CloudDataManager, together with a map from those names to local paths. A successful response
 * awards points, remembers the contact in preferences and closes the screen, while a failure
 * re-enables the button.
 */
package com.huawei.feedbacklibrary.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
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

import com.huawei.feedbacklibrary.R;
import com.huawei.feedbacklibrary.callback.IBaseResponseCallback;
import com.huawei.feedbacklibrary.cloud.CloudDataManager;
import com.huawei.feedbacklibrary.info.CustomFeedbackInfo;
import com.huawei.feedbacklibrary.utils.AppUtil;
import com.huawei.feedbacklibrary.utils.DisplayUtil;
import com.huawei.feedbacklibrary.utils.EmojiTools;
import com.huawei.feedbacklibrary.utils.GlideUtil;
import com.huawei.feedbacklibrary.utils.IntegralIncreaseManager;
import com.huawei.feedbacklibrary.utils.PreferenceUtil;
import com.huawei.hwfairy.comment.widget.CustomImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 问题与建议反馈页面
 * <p>
 * 功能描述:  问题描述(不能<10):  问题类型(必选):  问题发生频率（必选）：
 * 手机号或邮箱（不正确给出提示）： 上传图片（最多4张）：
 */
public class ProblemAndSuggestionActivity extends AppCompatActivity implements TextWatcher,
        View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Minimum gap in milliseconds between two accepted submit attempts, as checked by isFastClick.
     */
    public static final int LIMIT_TIME = 2000;
    /**
     * 意见反馈默认限制文本数
     */
    private static final int DEFAULT_LIMIT_COUNT = 255;
    /**
     * Prefix of every server-side image path; uploadFeedBack appends the stored user_sex value and
     * a yyyyMM folder to it.
     */
    private final static String FEEDBACK_SERVER_PATH = "Fairy/FeedBack/";
    /**
     * Preference key that holds the contact from the last successful upload, which initData reads
     * back into the contact field.
     */
    private static final String KEY_LAST_CONTACT = "key_last_contact";
    /**
     * Alpha for the submit button while the form is incomplete or an upload is pending.
     */
    private static final float NUM_0_33F = 0.33f;
    /**
     * Minimum description length, in chars, that commitFeedBack accepts.
     */
    private static final int NUM_10 = 10;
    private static final int NUM_40 = 40;
    private static final int NUM_18 = 18;
    private static final int NUM_3 = 3;
    private static final int NUM_2 = 2;
    private static final int NUM_4 = 4;
    private static final int NUM_80 = 80;

    /**
     * Vertical scroll target in pixels, used when the contact field's editor action fires.
     */
    private static final int NUM_100 = 100;

    // 邮箱格式
    public static final String REGEX_EMAIL =
            "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
    // 邮箱格式备份
    public static final String REGEX_EMAIL_BACK_UP = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\"
            + ".\\w+([-.]\\w+)*$";
    // 手机号格式
    public static final String REGEX_MOBILE = "^1[3456789][0-9]{9}$";
    /**
     * Set to true once a frequency option is tapped and never set back to false, because options
     * can only be switched, not cleared.
     */
    private boolean mTagHasFrequency;
    private boolean mTagHasQuestion;
    /*常用问题 提交 按钮*/
    private TextView tvQ1, tvQ2, tvQ3, tvQ4, tvQ5, tvQ6, tvCommit, tvF1, tvF2, tvF3, tvLimit;
    /**
     * Tip labels whose last character initSpecialText draws in pink.
     */
    private TextView tvTip1, tvTip2, tvTip3, tvTip4;
    private ScrollView mScrollView;
    // 问题描述
    private String questionDescribe = "";
    // 选中的问题类型与问题发生频率
    private String questionType = "";
    /**
     * Both hold the tapped option's label text, and the upload joins them as "type,frequency".
     */
    private String happenFrequency = "";
    // 上传图片的本地路径
    private ArrayList<String> imageListBefore = new ArrayList(0);

    private EditText etContent, etContact;
    private LinearLayout imageLayout;
    /**
     * Epoch milliseconds of the last submit that isFastClick let through; it starts at 0, so the
     * first tap always passes.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_suggestion);
        // 设置白色背景时，要将状态栏变深色
        setStatusBarDark(R.color.emui_gray_1);

        // initView must run first because initData writes into etContact, which initView looks up.
        initView();
        initData();
    }

    private void setStatusBarDark(int colorId) {
        // Only API 23 and above get dark status bar icons and a tinted bar, since both the
        // light-status-bar flag and Context.getColor(int) need M; on older versions nothing
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏字色为深色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            //设置状态栏底色
            getWindow().setStatusBarColor(getColor(colorId));
        }
    }

    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_include_back);

        tvTip1 = findViewById(R.id.tv_feedback_tip);
        tvTip2 = findViewById(R.id.tv_feedback_tip2);
        tvTip3 = findViewById(R.id.tv_feedback_tip3);
        tvTip4 = findViewById(R.id.tv_feedback_tip4);
        tvLimit = findViewById(R.id.tv_limit);
        TextView tvTitle = findViewById(R.id.tv_include_title);
        tvTitle.setText(getString(R.string.my_feedback));

        // 意见反馈内容区域布局
        mScrollView = findViewById(R.id.sv_feedback_content);
        // 添加意见反馈图片
        ImageView ivAddImage = findViewById(R.id.iv_add_image);
        // 意见反馈内容
        etContent = findViewById(R.id.et_feedback_content);
        // 意见反馈联系方式
        etContact = findViewById(R.id.et_feedback_contact);
        // 意见反馈图片添加
        imageLayout = findViewById(R.id.layout_images);
        // 意见反馈提交按钮
        tvCommit = findViewById(R.id.feedback_commit);
        // 问题发生频率与问题类型
        tvF1 = findViewById(R.id.tv_f1);
        tvF2 = findViewById(R.id.tv_f2);
        tvF3 = findViewById(R.id.tv_f3);
        tvQ1 = findViewById(R.id.tv_q1);
        tvQ2 = findViewById(R.id.tv_q2);
        tvQ3 = findViewById(R.id.tv_q3);
        tvQ4 = findViewById(R.id.tv_q4);
        tvQ5 = findViewById(R.id.tv_q5);
        tvQ6 = findViewById(R.id.tv_q6);

        ivAddImage.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etContact.setOnClickListener(this);
        tvF1.setOnClickListener(this);
        tvF2.setOnClickListener(this);
        tvF3.setOnClickListener(this);
        tvQ1.setOnClickListener(this);
        tvQ2.setOnClickListener(this);
        tvQ3.setOnClickListener(this);
        tvQ4.setOnClickListener(this);
        tvQ5.setOnClickListener(this);
        tvQ6.setOnClickListener(this);

        etContent.addTextChangedListener(this);
        // The contact field has its own watcher that only re-evaluates the submit state, so the
        // 255-char limit applies to the description alone.
        etContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setCommitTextColor();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Uses onEditorAction below, which scrolls the form whenever the keyboard action key is
        // pressed in the contact field.
        etContact.setOnEditorActionListener(this);

        // 初始化部分特殊文字显示
        initSpecialTextView();
    }

    private void initSpecialTextView() {
        // 获取特殊样式
        initSpecialText(tvTip1, getString(R.string.feedback_statement));
        initSpecialText(tvTip2, getString(R.string.feedback_statement_str04));
        initSpecialText(tvTip3, getString(R.string.feedback_statement_str08));
        initSpecialText(tvTip4, getString(R.string.feedback_statement_str15));
    }

    /**
     * 设置文字模板，最后一个字符标为粉色
     *
     * @param tv  显示文字的控件
     * @param str 文字内容
     */
    private void initSpecialText(TextView tv, String str) {
        SpannableString spannableString = new SpannableString(str);
        // The span runs from length-1 to length, so only the final character is coloured; for a
        // 5-char string only index 4 turns pink.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                R.color.camera_pink)), spannableString.length() - 1, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(spannableString);
    }

    private void initData() {
        // 进入页面初始化 上次填写的联系方式
        String contact = PreferenceUtil.instance().getValue(this,
                KEY_LAST_CONTACT, "");
        // Prefills only when an earlier successful upload stored a non-empty contact.
        if (!TextUtils.isEmpty(contact)) {
            etContact.setText(contact);
        }
    }

    @Override
    public void onClick(View v) {
        // Each option and button is routed by its view id; ids that are not listed are ignored.
        int id = v.getId();
        if (id == R.id.iv_include_back) {
            finish();
        } else if (id == R.id.iv_add_image) {
            // 添加图片
            addFeedBackImages();
        } else if (id == R.id.feedback_commit) {
            // 提交
            commitFeedBack();
        } else if (id == R.id.tv_f1) {
            // 问题发生频率
            selectFrequency(tvF1);
        } else if (id == R.id.tv_f2) {
            selectFrequency(tvF2);
        } else if (id == R.id.tv_f3) {
            selectFrequency(tvF3);
        } else if (id == R.id.tv_q1) {
            // 问题类型
            selectQuestionType(tvQ1);
        } else if (id == R.id.tv_q2) {
            selectQuestionType(tvQ2);
        } else if (id == R.id.tv_q3) {
            selectQuestionType(tvQ3);
        } else if (id == R.id.tv_q4) {
            selectQuestionType(tvQ4);
        } else if (id == R.id.tv_q5) {
            selectQuestionType(tvQ5);
        } else if (id == R.id.tv_q6) {
            selectQuestionType(tvQ6);
        }
    }

    /**
     * 问题发生频率
     *
     * @param frequency 选中的频率选项
     */
    private void selectFrequency(TextView frequency) {
        // All three are cleared before one is marked, so only one frequency ever shows as
        // selected.
        tvF1.setSelected(false);
        tvF2.setSelected(false);
        tvF3.setSelected(false);
        frequency.setSelected(true);
        // The visible label itself is the value that gets uploaded.
        happenFrequency = frequency.getText().toString();
        mTagHasFrequency = true;
        setCommitTextColor();
    }

    /**
     * 问题类型
     *
     * @param question 选中的问题类型选项
     */
    private void selectQuestionType(TextView question) {

        // Same single-choice rule as for frequency, applied across the six type options.
        tvQ1.setSelected(false);
        tvQ2.setSelected(false);
        tvQ3.setSelected(false);
        tvQ4.setSelected(false);
        tvQ5.setSelected(false);
        tvQ6.setSelected(false);
        question.setSelected(true);
        questionType = question.getText().toString();
        mTagHasQuestion = true;
        setCommitTextColor();
    }

    /**
     * 意见提交，各种提示都写在这里了
     */
    private void commitFeedBack() {

        // Without a network connection this returns silently, with no toast and no state change.
        if (!AppUtil.isNetworkConnected(this)) {
            return;
        }

        // Checks run in this order: empty description, empty contact, no type, no frequency,
        // description under 10 chars, bad contact format. Only the first failure shows a toast;
        // for example, a 5-char description with both choices made gets feedback_dec_less.
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            Toast.makeText(this, R.string.feedback_problem_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etContact.getText().toString())) {
            Toast.makeText(this, R.string.feedback_phone_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mTagHasQuestion) {
            Toast.makeText(this, R.string.feedback_problem_type, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!mTagHasFrequency) {
            Toast.makeText(this, R.string.feedback_happen_frequency, Toast.LENGTH_SHORT).show();
            return;
        }
        if (etContent.getText().toString().length() < NUM_10) {
            Toast.makeText(this, R.string.feedback_dec_less, Toast.LENGTH_SHORT).show();
            return;
        }
        // 国内邮箱或者是 手机
        if (!isEmail(etContact.getText().toString())
                && !isMobile(etContact.getText().toString())) {
            Toast.makeText(this, R.string.feedback_phone_error, Toast.LENGTH_LONG).show();
            return;
        }
        questionDescribe = etContent.getText().toString();
        // Emoji are stripped after the length check above, which measured the unfiltered text.
        questionDescribe = EmojiTools.filterEmoji(questionDescribe);

        // The throttle runs only after all checks pass, so taps that fail validation never update
        // lastClickTime.
        if (isFastClick()) {
            return;
        }
        uploadFeedBack();
    }


    /**
     * 意见反馈提交
     */
    private void uploadFeedBack() {
        // Disables and dims the button while the request is pending; only the failure branch
        // restores it.
        tvCommit.setEnabled(false);
        tvCommit.setAlpha(NUM_0_33F);
        // The stored user_sex value, 0 if absent, is used both in the folder path and as a field
        // of the record.
        int type = PreferenceUtil.instance().getValue(this,
                "user_sex", 0);
        // 上传名与本地图片路径的对应关系
        HashMap<String, String> localImage = new HashMap<>(0);

        // 服务端存储路径 图片地址
        List<String> imageArray = new ArrayList<>(0);
        // Each image gets a random UUID name. localImage maps that name to the local path, and
        // imageArray gets the server path; for example, with type 1 the path is
        // Fairy/FeedBack/1/<yyyyMM>/<uuid>.
        for (int i = 0; i < imageListBefore.size(); i++) {
            String imageName = UUID.randomUUID().toString();
            localImage.put(imageName, imageListBefore.get(i));

            String serverFilePath = FEEDBACK_SERVER_PATH + type
                    + "/" + utcToDate(System.currentTimeMillis()) + "/";

            imageArray.add(serverFilePath + imageName);
        }

        // 实例化对象
        CustomFeedbackInfo feedback;
        String imageToken = "fariy-detect-picture-test";
        // The record has four image slots and unused slots get ""; two images fill the first two
        // slots and leave the last two empty. addFeedBackImages never lets the list exceed four.
        feedback = new CustomFeedbackInfo(PreferenceUtil.instance().getValue(this,
                "user_birthday", "1993-05-20"),
                imageToken,
                questionDescribe,
                type,
                questionType + "," + happenFrequency,
                imageArray.size() > 0 ? imageArray.get(0) : "",
                imageArray.size() >= NUM_2 ? imageArray.get(1) : "",
                imageArray.size() >= NUM_3 ? imageArray.get(2) : "",
                imageArray.size() >= NUM_4 ? imageArray.get(NUM_3) : "",
                System.currentTimeMillis(),
                PreferenceUtil.instance().getValue(this, "user_id", "user_id"),
                PreferenceUtil.instance().getValue(this, "display_name", "display_name"),
                etContact.getText().toString(),
                AppUtil.getAppVersion(this),
                AppUtil.getDeviceName());

        // 接口回调
        CloudDataManager.getInstance(this).uploadCustomFeeling(this, feedback,
                localImage, new IBaseResponseCallback() {
                    @Override
                    public void onResponse(int resultCode, Object data) {
                        // Only resultCode 0 counts as success; any other value takes the failure
                        // branch.
                        if (resultCode == 0) {
                            // 增加积分
                            addIntegral();
                            // The contact is saved only after a successful upload, so initData
                            // never prefills a contact that failed to submit.
                            PreferenceUtil.instance().putValue(ProblemAndSuggestionActivity.this,
                                    KEY_LAST_CONTACT, etContact.getText().toString());

                            finish();
                        } else {
                            tvCommit.setEnabled(true);
                            tvCommit.setAlpha(1.0f);
                            Toast toast = Toast.makeText(ProblemAndSuggestionActivity.this,
                                    "抱歉,提交失败....",
                                    Toast.LENGTH_LONG);
                            // Places the toast 80dp above the bottom edge, converted to pixels for
                            // this screen.
                            toast.setGravity(Gravity.BOTTOM, 0,
                                    DisplayUtil.dip2px(ProblemAndSuggestionActivity.this,
                                            NUM_80));
                            toast.show();
                        }
                    }
                });

    }

    /**
     * 增加积分
     */
    private void addIntegral() {
        // Chooses the points action based on whether any image was still attached when the upload
        // succeeded.
        if (imageListBefore.size() == 0) {
            IntegralIncreaseManager.getInstance(this).suggestionWordsOnly();
        } else {
            // 反馈（带图）
            IntegralIncreaseManager.getInstance(this).suggestion();
        }
    }


    private void addFeedBackImages() {
        // The picker opens only while fewer than four images are held; request code 1 ties the
        // result back to onActivityResult.
        if (imageListBefore.size() < NUM_4) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");

            startActivityForResult(intent, 1);
        } else {
            Toast.makeText(this, R.string.feedback_image_limit, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        if (requestCode == 1) {
            handleAlbumResult(resultCode, data);
        }
    }

    private void handleAlbumResult(int resultCode, Intent data) {
        // A cancelled pick leaves the list and layout untouched.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            if (uri != null) {
                cursor = ProblemAndSuggestionActivity.this.getContentResolver().query(uri,
                        filePathColumn, null, null, null);
            }
            // Only the first row's DATA column is read. A null uri, a null or empty cursor, a
            // missing column or a null path adds nothing.
            if (cursor != null) {
                try {
                    int mColumnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // Both a first row and an existing column are required before the path is
                    // read.
                    if (cursor.moveToFirst() && mColumnIndex >= 0) {
                        String picturePath = cursor.getString(mColumnIndex);
                        if (picturePath == null) {
                            return;
                        }
                        imageListBefore.add(picturePath);
                        addImageView(picturePath);
                    }
                } finally {
                    // Runs on every exit from the try, including the early return for a null path.
                    cursor.close();
                }
            }
        }
    }

    private void addImageView(String imagePath) {
        // 已选图片的缩略图，点击后移除
        CustomImageView imageView = new CustomImageView(this);
        // Each thumbnail is a 40dp square with an 18dp start margin, aligned to the bottom of the
        // row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DisplayUtil.dip2px(this, NUM_40), DisplayUtil.dip2px(this, NUM_40));
        params.setMarginStart(DisplayUtil.dip2px(this, NUM_18));
        params.gravity = Gravity.BOTTOM;
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(R.drawable.shape_add_image_bg);
        // 加载提交的建议图片
        GlideUtil.loadImage(this, imagePath, imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageLayout.removeView(v);
                // Removes by value; if the same path was picked twice, each tap drops one copy of
                // it.
                imageListBefore.remove(imagePath);
            }
        });
        // Inserted at index 0, so the newest thumbnail comes first, ahead of any views already in
        // the layout.
        imageLayout.addView(imageView, 0);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text longer than 255 chars is cut back to 255, the cursor moves to the end and a toast
        // appears. setText fires this watcher again with the shortened text, and that call sets
        // the counter to 0.
        if (s.length() > DEFAULT_LIMIT_COUNT) {
            etContent.setText(etContent.getText().toString().substring(0, DEFAULT_LIMIT_COUNT));
            etContent.setSelection(DEFAULT_LIMIT_COUNT);
            Toast.makeText(this, R.string.feedback_text_limit_more,
                    Toast.LENGTH_SHORT).show();
        }

        if (s.length() <= DEFAULT_LIMIT_COUNT) {
            // Shows the remaining allowance; for example, 200 typed chars show 55.
            int length = DEFAULT_LIMIT_COUNT - s.length();
            tvLimit.setText(String.valueOf(length));
        }
        setCommitTextColor();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void setCommitTextColor() {
        // Ready needs both choices plus a non-empty contact and description; format and minimum
        // length are checked only on submit.
        boolean isReady = mTagHasQuestion && mTagHasFrequency
                && !TextUtils.isEmpty(etContact.getText().toString())
                && !TextUtils.isEmpty(etContent.getText().toString());
        if (isReady) {
            tvCommit.setAlpha(1.0f);
        } else if (tvCommit.getAlpha() == 1.0F) {
            tvCommit.setAlpha(NUM_0_33F);
        }
    }

    /**
     * 校验邮箱
     *
     * @param accountOrEmail 邮箱
     * @return true:符合规则，false:不符合规则
     */
    public static boolean isEmail(String accountOrEmail) {
        return Pattern.matches(REGEX_EMAIL, accountOrEmail)
                || Pattern.matches(REGEX_EMAIL_BACK_UP, accountOrEmail);
    }

    /**
     * 校验手机号
     *
     * @param mobile 手机号
     * @return true:符合规则，false:不符合规则
     */
    public static boolean isMobile(String mobile) {
        // Needs exactly eleven digits: a 1, then a digit from 3 to 9, then nine more; country
        // codes and separators do not match.
        return Pattern.matches(REGEX_MOBILE, mobile);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action scrolls the form to y=100 and consumes the event by returning true.
        mScrollView.smoothScrollTo(0, NUM_100);
        return true;
    }

    /**
     * 防止快速重复提交
     *
     * @return true:点击过快
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A tap within 2000 ms of the last accepted one is rejected without resetting the timer.
        // If a tap is accepted at t, a tap at t+1500 is rejected and one at t+2500 is accepted; a
        // gap of 0 or less also passes.
        if (0 < timeD && timeD < LIMIT_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 按照时间生成文件夹名
     *
     * @param ms 毫秒时间戳
     * @return yyyyMM 格式日期
     */
    private String utcToDate(long ms) {
        // A new formatter is built on each call, and it uses the default locale and time zone, so
        // the folder is six digits: the year followed by the month.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        return format.format(new Date(ms));
    }

}
