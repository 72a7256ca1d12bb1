/*
 * Form for reporting a comment or reply. The user picks a reason from a radio group; one option
 * unlocks a free-text field, and the user may attach up to four gallery images. Intent extras fill
 * a ReportCommentPara.Builder with bucket, id and type, and the send button stays disabled until a
 * fixed reason is chosen or non-blank text is typed. On send, the activity checks the network,
 * then adds the timestamp, the reason and one generated remote name per image to the builder. It
 * hands those names with their local paths to ArticleCloudDownLoader, and the reply decides the
 * toast, the logged event and whether the screen closes.
 */
package com.huawei.hwfairy.comment.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.huawei.hwfairy.comment.ArticleCloudDownLoader;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.IBaseResponseCallback;
import com.huawei.hwfairy.comment.R;
import com.huawei.hwfairy.comment.bean.ReportCommentPara;
import com.huawei.hwfairy.comment.util.ArticleLocalUtil;
import com.huawei.hwfairy.comment.util.GlideUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.comment.widget.CustomImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ReportCommentActivity extends AppCompatActivity {

    /**
     * addTheImageViewFromPhone refuses to open the picker once this many paths are held.
     */
    private static final int MAX_PICTURES_NUM = 4;

    private static final int SELF_REQUEST_CODE = 1;

    /**
     * Thumbnail side length in dp.
     */
    private static final int NUM_40 = 40;

    /**
     * Start and end margin in dp around each thumbnail.
     */
    private static final int NUM_8 = 8;

    /**
     * Alpha of the send button while it is disabled; ONE_POINT_ZERO is used when it is enabled.
     */
    private static final float ZERO_POINT_SIX = 0.6f;

    private static final float ONE_POINT_ZERO = 1.0f;

    private static final long TIME_HALF_SECOND = 500L;

    /**
     * Prefix of each uploaded image name; a yyyyMM folder and a random UUID follow it.
     */
    public static final String REPORT_COMMENT = "Fairy/ReportComment/";

    public static final String MEDIA_ID_STR = "media_id_str";

    public static final String BUCK_NAME_INTENT = "bucket_name";

    public static final String COMMENT_REPLY_TYPE = "type";

    public static final String ID_STRING_INTENT = "id_str";

    private LinearLayout imagesLinearLayout;

    /**
     * Local file paths of the attached images, in the order they were picked.
     */
    private List<String> pictureIdList = new ArrayList<>();

    private EditText reasonEditText;

    private Button button;

    /**
     * The reason sent with the report: a fixed option's radio label, or the trimmed text typed
     * into the field.
     */
    private String reasonTextStr;

    private RadioGroup reportRadioGroup;

    /**
     * Filled by initDatas and again by each reportComment call, so the same builder is reused if
     * the user sends more than once.
     */
    private ReportCommentPara.Builder builder;

    private ProgressBar progressBar;

    private String mediaIdStr = null;

    /**
     * Mirrors whether the send button is enabled.
     */
    private boolean isAllowInputState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_comment);
        builder = new ReportCommentPara.Builder();
        initViews();
        initDatas();
    }

    private void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            String bucketName = intent.getStringExtra(BUCK_NAME_INTENT);
            String idStr = intent.getStringExtra(ID_STRING_INTENT);
            LogUtil.d("CommentArticle", "initDatas idStr: " + idStr);
            int type = intent.getIntExtra(COMMENT_REPLY_TYPE, -1);
            // Only a positive type is set; a missing extra (-1) or 0 leaves the builder's own
            // value.
            if (type > 0) {
                builder.setType(type);
            }
            // Bucket and id are set even when the extras are absent.
            builder.setBucketName(bucketName).setId(idStr);
            mediaIdStr = intent.getStringExtra(MEDIA_ID_STR);
        }
    }

    private void initViews() {
        findViewById(R.id.report_back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        reportRadioGroup = findViewById(R.id.report_radio_group);
        reportRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                String radioText = radioButton.getText().toString();
                // Every option except report_comment_item_05 is a fixed reason: the field is
                // cleared and locked, the keyboard is hidden and sending is enabled. That one
                // option makes the field editable and focused, and sending stays disabled until
                // onTextChanged sees non-blank text.
                boolean isNeedClear = !getString(R.string.report_comment_item_05).equals(radioText);
                setTheEditTextState(isNeedClear, radioText);
                if (isNeedClear) {
                    hideKeyBroad();
                } else {
                    reasonEditText.requestFocus();
                }
                setTheSendButtonView(isNeedClear);
            }
        });
        button = findViewById(R.id.sure_report_btn);
        // Disabled until a reason is chosen.
        button.setEnabled(false);
        button.setAlpha(ZERO_POINT_SIX);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network nothing is sent and the progress bar is not shown.
                if (!ArticleLocalUtil.isNetWorkAvailable(ReportCommentActivity.this)) {
                    Toast.makeText(ReportCommentActivity.this, getString(R.string.net_work_exception), Toast.LENGTH_SHORT).show();
                    return;
                }
                reportComment();
            }
        });
        initInputTextViews();
        progressBar = findViewById(R.id.report_progress_bar);
    }

    private void setTheEditTextState(boolean isNeedClear, String radioText) {
        if (isNeedClear) {
            // Clearing the text runs the TextWatcher, whose afterTextChanged sets reasonTextStr to
            // empty. The radio label is therefore assigned after it.
            reasonEditText.setText("");
            reasonTextStr = radioText;
            reasonEditText.setHint(getString(R.string.report_desc_str));
            reasonEditText.setFocusable(false);
            reasonEditText.setFocusableInTouchMode(false);
            reasonEditText.setCursorVisible(false);
        } else {
            reasonEditText.setFocusable(true);
            reasonEditText.setFocusableInTouchMode(true);
            reasonEditText.setCursorVisible(true);
        }
    }

    private void initInputTextViews() {
        reasonEditText = findViewById(R.id.report_reason_edit_text);
        // Starts locked with an empty reason; the watcher is added afterwards, so this clearing
        // triggers nothing.
        setTheEditTextState(true, "");
        imagesLinearLayout = findViewById(R.id.image_views_layout);
        reasonEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only re-checked while the free-text field is editable. Whitespace-only input keeps
                // the button disabled.
                if (reasonEditText.isFocusable()) {
                    String sendStr = charSequence.toString().trim();
                    LogUtil.d("CommentArticle", "report comment onTextChanged: " + sendStr);
                    setTheSendButtonView(!TextUtils.isEmpty(sendStr));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every change, including the clearing done when a fixed option is picked.
                reasonTextStr = editable.toString().trim();
            }
        });

        ImageView addImageView = findViewById(R.id.add_image_view);
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTheImageViewFromPhone();
            }
        });
    }

    private void addTheImageViewFromPhone() {
        // For example, with four images attached the picker is not opened and a limit toast is
        // shown.
        if (pictureIdList.size() < MAX_PICTURES_NUM) {
            Intent i = new Intent(Intent.ACTION_PICK, null);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(i, SELF_REQUEST_CODE);
        } else {
            Toast.makeText(this, R.string.report_image_number_limit, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELF_REQUEST_CODE) {//调用本地相册后的处理
            handleAlbumResult(resultCode, data);
        }
    }

    /**
     * A cancelled pick, a null uri, a null cursor or a null path adds nothing. Otherwise the file
     * path from the DATA column of the first row is stored.
     */
    private void handleAlbumResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String[] filePathColum = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            if (uri != null) {
                cursor = getContentResolver().query(uri, filePathColum, null,
                        null, null);
            }
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndex(filePathColum[0]);
                    // A cursor with no rows or without the DATA column adds nothing; the finally
                    // block closes the cursor on every path.
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        final String picturePath = cursor.getString(columnIndex);
                        if (picturePath == null) {
                            return;
                        }
                        // The path goes into the list used for upload and into a thumbnail; both
                        // are undone together when the thumbnail is tapped.
                        pictureIdList.add(picturePath);
                        addImageView(picturePath);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
    }

    private void addImageView(final String path) {
        CustomImageView customImageView = new CustomImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ArticleLocalUtil.dp2px(ReportCommentActivity.this, NUM_40),
                ArticleLocalUtil.dp2px(ReportCommentActivity.this, NUM_40));
        params.setMarginStart(ArticleLocalUtil.dp2px(ReportCommentActivity.this, NUM_8));
        params.setMarginEnd(ArticleLocalUtil.dp2px(ReportCommentActivity.this, NUM_8));
        params.gravity = Gravity.BOTTOM;
        customImageView.setLayoutParams(params);
        customImageView.setBackgroundResource(R.drawable.shape_add_image_background);
        GlideUtil.loadImage(this, path, customImageView);
        customImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagesLinearLayout.removeView(view);
                // remove drops the first equal path, so if the same image was added twice each tap
                // removes one entry and one thumbnail.
                pictureIdList.remove(path);
            }
        });
        // Inserting at index 0 puts the newest thumbnail first.
        imagesLinearLayout.addView(customImageView, 0);
    }

    private void setTheSendButtonView(boolean isClickEnable) {
        LogUtil.d("CommentArticle", "setTheSendButtonView: " + isClickEnable);
        if (isClickEnable) {
            isAllowInputState = true;
            button.setEnabled(true);
            button.setAlpha(ONE_POINT_ZERO);
        } else {
            isAllowInputState = false;
            button.setEnabled(false);
            button.setAlpha(ZERO_POINT_SIX);
        }
    }

    private void reportComment() {
        progressBar.setVisibility(View.VISIBLE);
        long millis = System.currentTimeMillis();
        // Timestamp and reason are taken at send time, so edits made before tapping send are
        // included.
        builder.setTimeStamp(millis).setReason(reasonTextStr);
        Map<String, String> updateMap = new HashMap<>();
        List<String> nameList = new ArrayList<>();
        // Each picture gets a random UUID that keys its local path in updateMap and ends its
        // remote name in nameList. Two pictures give two map entries and two names, each name
        // being REPORT_COMMENT plus the yyyyMM month, a slash and its UUID.
        for (int i = 0; i < pictureIdList.size(); ++i) {
            String name = UUID.randomUUID().toString();
            updateMap.put(name, pictureIdList.get(i));
            String userPath = REPORT_COMMENT + utcToDate(System.currentTimeMillis()) + "/";
            nameList.add(userPath + name);
        }
        final ReportCommentPara commentPara = builder.setPicturesIdList(nameList).create();
        LogUtil.d("CommentArticle", "reportComment commentPara.toString(): " + commentPara.toString());
        ArticleCloudDownLoader.getInstance().reportBadComment(commentPara, updateMap, new IBaseResponseCallback() {
            @Override
            public void onResponse(int resultCode, Object response) {
                // Hidden for every outcome before the result is examined.
                progressBar.setVisibility(View.INVISIBLE);
                if (resultCode == 0) {
                    // An Integer reply is a server code: 0 is success, 2 means the comment was
                    // deleted, and anything else is failure. Each logs the event with 1, 2 or 0
                    // and the comment id. Any other reply with result 0 counts as success without
                    // an event.
                    if (response instanceof Integer) {
                        int responseCode = (Integer) response;
                        LogUtil.d("CommentArticle", "举报的返回码 responseCode: " + responseCode);
                        if (responseCode == 0) {//成功
                            CommentCommonUtil.getInstance().setEvent(855638275, 1, commentPara.getId());
                            reportSuccessOperation();
                        } else if (responseCode == 2) {//评论删除了
                            String failStr = getString(R.string.the_comment_had_delete);
                            CommentCommonUtil.getInstance().setEvent(855638275, 2, commentPara.getId());
                            Toast.makeText(ReportCommentActivity.this, failStr, Toast.LENGTH_SHORT).show();
                        } else {//失败
                            String failStr = getString(R.string.report_comment_fail);
                            CommentCommonUtil.getInstance().setEvent(855638275, 0, commentPara.getId());
                            Toast.makeText(ReportCommentActivity.this, failStr, Toast.LENGTH_SHORT).show();
                        }
                    } else {//成功
                        reportSuccessOperation();
                    }
                } else {//失败
                    String failStr = getString(R.string.report_comment_fail);
                    Toast.makeText(ReportCommentActivity.this, failStr, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void reportSuccessOperation() {
        Toast.makeText(this, getString(R.string.report_comment_success), Toast.LENGTH_SHORT).show();
        // Finishing 500 ms after the toast keeps the screen visible briefly after success.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, TIME_HALF_SECOND);
    }

    /**
     * Formats in the device's default locale and time zone as a four-digit year followed by a
     * two-digit month, six digits in all.
     */
    private String utcToDate(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        Date date = new Date(millis);
        return sdf.format(date);
    }

    private void hideKeyBroad() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Uses the edit text's window token, so it works whether or not the field currently
            // has focus.
            inputMethodManager.hideSoftInputFromWindow(reasonEditText.getWindowToken(), 0);
        }
    }
}
