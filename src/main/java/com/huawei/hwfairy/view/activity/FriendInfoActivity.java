/*
 * Collects a sub-user's profile for a photo that has already been taken, creates the sub-user
 * account and moves on to analysis. The fields are nickname, birth date, gender, skin type and an
 * optional head photo. Extras read at startup supply the picture name, capture time, sub id and a
 * suggested birth year and gender. Click handlers open dialogs that fill the fields, and text
 * watchers on the name and skin-type labels enable the confirm button only when both labels are
 * non-empty. On submit, a year-based age under 18 goes through a notice dialog, and a child age
 * then goes to a young-user dialog whose agreement starts analysis with the visitor flag set;
 * otherwise saveSubUser stores the account and starts AnalysisActivity. The birth fields and
 * youngAgreed are shared between the date picker, the notice callbacks and submit.
 */
package com.huawei.hwfairy.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.view.FairyCircleImageView;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.service.ImageDataProcessService;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.dialog.SkinTypeDialog;
import com.huawei.hwfairy.view.dialog.UploadDataNoticeDialog;
import com.huawei.hwfairy.view.fragment.UserNameDialogFragment;
import com.huawei.hwfairy.view.fragment.YoungDialogFragment;
import com.huawei.hwfairy.view.view.DatePickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Serves as the click listener for every clickable view on the page and the photo-chooser rows,
 * and receives the young-user dialog's answer through onChoice.
 */
public class FriendInfoActivity extends BaseActivity implements View.OnClickListener,
    YoungDialogFragment.OnYoungDialogClickListener
{

    /**
     * Read from the launch bundle and passed unchanged to the analysis service and to
     * AnalysisActivity.
     */
    private long takePhotoTime;
    private ImageView maleIcon, femaleIcon;
    /**
     * The birth fields start at these defaults and seed the date picker until a date is picked;
     * readIntentExtras may replace only the year.
     */
    private int birthYear = 2000;
    private int birthMonth = 5;
    private int birthDay = 5;
    private TextView nameText, birthdayText, skinTypeText;
    private Button confirmButton;
    /**
     * An empty value makes submit do nothing, and "0" makes saveSubUser allocate a new id.
     */
    private String subId;
    private FairyCircleImageView headImage;
    private Dialog photoDialog;
    /**
     * Holds a year-first string with '-' separators; the picker writes it zero-padded, and the
     * extras supply it as received.
     */
    private String birthday;
    private String headImagePath;
    /**
     * 1 means the male icon is selected; any other value is treated as female.
     */
    private int gender;
    private String fitPicName;
    /**
     * Stays "default" unless the name dialog confirms a non-empty name.
     */
    private String nickName = "default";
    private YoungDialogFragment youngDialog;
    /**
     * Zero means not chosen yet, and submit refuses to continue while either skin value is zero.
     */
    private int skinDryOily;
    private int skinSenTol;
    /**
     * Both flags are set only by the text watchers and together decide whether the confirm button
     * is usable.
     */
    private boolean nameFilled = false;
    private boolean skinTypeFilled = false;
    /**
     * Set once the under-18 notice has been accepted from the date picker, so that submit skips
     * showing the notice a second time.
     */
    private boolean youngAgreed = false;

    /**
     * The bundle is expected to carry key_fit_pic_name, key_take_photo_time and sub_id; the age
     * string must start with a year followed by '-'.
     */
    public static void start(Activity activity, Bundle bundle, String age, int gender)
    {
        Intent intent = new Intent(activity, FriendInfoActivity.class);
        intent.putExtra("key_intent_str", bundle);
        intent.putExtra("ai_age", age);
        intent.putExtra("ai_gender", gender);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_info);
        AppUtil2.applyDefaultStatusBarColor(this);
        initViews();
        // Runs after initViews because it selects the gender icons and writes the birthday label.
        readIntentExtras();
    }

    private void initViews()
    {
        TextView title = (TextView) findViewById(R.id.tv_include_title);
        title.setText(getString(R.string.base_activity_title));
        ImageView back = (ImageView) findViewById(R.id.iv_include_back);
        confirmButton = (Button) findViewById(R.id.button3);
        nameText = (TextView) findViewById(R.id.tv_user_name);
        birthdayText = (TextView) findViewById(R.id.tv_user_birthday);
        skinTypeText = (TextView) findViewById(R.id.tv_user_skin_type);
        headImage = (FairyCircleImageView) findViewById(R.id.circleImageView);
        maleIcon = (ImageView) findViewById(R.id.imageView4);
        femaleIcon = (ImageView) findViewById(R.id.imageView3);
        RelativeLayout layout01 = (RelativeLayout) findViewById(R.id.layout_01);
        RelativeLayout layout02 = (RelativeLayout) findViewById(R.id.layout_02);
        RelativeLayout layout03 = (RelativeLayout) findViewById(R.id.layout_03);
        back.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        headImage.setOnClickListener(this);
        maleIcon.setOnClickListener(this);
        femaleIcon.setOnClickListener(this);
        layout01.setOnClickListener(this);
        layout02.setOnClickListener(this);
        layout03.setOnClickListener(this);
        // Both flags start false, so the button starts at half opacity and cannot be clicked.
        updateConfirmButton();
        skinTypeText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // Also fires when the skin dialog sets the label, so a confirmed skin type unlocks
                // the button without further code.
                skinTypeFilled = !TextUtils.isEmpty(skinTypeText.getText().toString());
                updateConfirmButton();
            }
        });
        nameText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                nameFilled = !TextUtils.isEmpty(nameText.getText().toString());
                updateConfirmButton();
            }
        });
    }

    /**
     * Disabling works through setClickable, and the alpha only shows the state.
     */
    private void updateConfirmButton()
    {
        if (nameFilled && skinTypeFilled)
        {
            confirmButton.setClickable(true);
            confirmButton.setAlpha(1.0f);
        }
        else
        {
            confirmButton.setClickable(false);
            confirmButton.setAlpha(0.5f);
        }
    }

    private void readIntentExtras()
    {
        Intent intent = getIntent();
        if (intent == null)
        {
            // Returns before the icons are touched, so neither gender icon is selected and the
            // birthday label stays unset.
            return;
        }
        Bundle bundle = intent.getBundleExtra("key_intent_str");
        if (bundle == null)
        {
            return;
        }
        fitPicName = bundle.getString("key_fit_pic_name");
        takePhotoTime = bundle.getLong("key_take_photo_time");
        subId = bundle.getString("sub_id");
        birthday = intent.getStringExtra("ai_age");
        gender = intent.getIntExtra("ai_gender", 0);
        Logger.debug("BaseActivity", "gender  " + gender);
        if (gender < 0)
        {
            // A negative gender is clamped to 0, so only an explicit 1 selects the male icon.
            gender = 0;
        }
        maleIcon.setSelected(gender == 1);
        femaleIcon.setSelected(gender != 1);
        if (!TextUtils.isEmpty(birthday))
        {
            // Only the text before the first '-' is used, so a string starting "1990-" shows as
            // 1990 plus the localized year suffix.
            String yearString = birthday.substring(0, birthday.indexOf("-")) + getString(R.string.year_str);
            birthYear = Integer.parseInt(this.birthday.substring(0, this.birthday.indexOf("-")));
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // A birth year that is not in the past falls back to an adult default
            if (birthYear >= currentYear)
            {
                // For example, a suggested year equal to the current year C becomes C-18, and the
                // birthday keeps its original text from the first '-' on.
                birthYear = currentYear - 18;
                yearString = birthYear + getString(R.string.year_str);
                birthday = birthYear + birthday.substring(birthday.indexOf("-"));
            }
            birthdayText.setText(yearString);
        }
    }

    /**
     * Reads the age from the displayed label rather than from the birthday field; under 14 counts
     * as a child.
     */
    private boolean isChildAge()
    {
        String birthdayString = birthdayText.getText().toString();
        int age = CommonUtil2.getAge(birthdayString);
        return age < 14;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.layout_01:
                showNickNameDialog();
                break;
            case R.id.layout_02:
                showBirthdayPicker();
                break;
            case R.id.layout_03:
                showSkinTypeDialog();
                break;
            case R.id.circleImageView:
                showPhotoChooser();
                break;
            // imageView3 is the female icon and imageView4 is the male one; each click also writes
            // the matching gender value.
            case R.id.imageView3:
                maleIcon.setSelected(false);
                femaleIcon.setSelected(true);
                gender = 0;
                break;
            case R.id.imageView4:
                maleIcon.setSelected(true);
                femaleIcon.setSelected(false);
                gender = 1;
                break;
            case R.id.button3:
                submit();
                break;
            // The chooser rows dismiss the dialog before launching the camera or gallery intent.
            case R.id.dialog_camera:
                photoDialog.dismiss();
                takePhoto();
                break;
            case R.id.dialog_album:
                photoDialog.dismiss();
                pickFromAlbum();
                break;
            default:
                Logger.info("default", "default");
        }
    }

    private void submit()
    {
        // With no sub id, nothing happens and no message is shown.
        if (TextUtils.isEmpty(subId))
        {
            return;
        }
        String name = nameText.getText().toString();
        if (TextUtils.isEmpty(name))
        {
            ToastUtil2.showShortToast(getString(R.string.nick_can_not_null));
            return;
        }
        // Both skin values must have been chosen in the skin dialog; a label set by other means
        // does not pass this check.
        if (skinDryOily == 0 || skinSenTol == 0)
        {
            ToastUtil2.showShortToast(getString(R.string.please_choose_skin_type));
            return;
        }
        // Counts years only, so a birth year 17 years back gives 17 whatever the month and day,
        // unlike the date picker's exact check.
        int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear;
        // Users under 18 must accept the notice before continuing
        if (!youngAgreed && age < 18)
        {
            // The dialog is not cancelable, so the user must choose: declining closes every
            // activity, and accepting checks for a child age first.
            final UploadDataNoticeDialog dialog = new UploadDataNoticeDialog("Young");
            dialog.setCancelable(false);
            dialog.setDialogClickListener(new UploadDataNoticeDialog.UploadDataListener()
            {
                @Override
                public void onNotAgree()
                {
                    AppUtil2.finishAllActivities();
                }

                @Override
                public void onSure()
                {
                    dialog.dismiss();
                    if (isChildAge())
                    {
                        showYoungDialog();
                    }
                    else
                    {
                        saveSubUser();
                    }
                }
            });
            dialog.show(getFragmentManager(), "tag_notice_dialog");
        }
        else if (youngAgreed && age < 18 && isChildAge())
        {
            showYoungDialog();
        }
        else
        {
            saveSubUser();
        }
    }

    /**
     * Applies the picked date only after the notice is accepted; declining closes every activity
     * and leaves the previous date in place.
     */
    private void confirmYoungBirthday(final String year, final String month, final String day, final int yearInt, final int monthInt, final int dayInt)
    {
        final UploadDataNoticeDialog dialog = new UploadDataNoticeDialog("Young");
        dialog.setCancelable(false);
        dialog.setDialogClickListener(new UploadDataNoticeDialog.UploadDataListener()
        {
            @Override
            public void onNotAgree()
            {
                AppUtil2.finishAllActivities();
            }

            @Override
            public void onSure()
            {
                dialog.dismiss();
                birthday = year + "-" + month + "-" + day;
                birthYear = yearInt;
                birthMonth = monthInt;
                birthDay = dayInt;
                // Setting youngAgreed here lets submit skip the notice the next time.
                youngAgreed = true;
                birthdayText.setText(getString(R.string.base_birthday_blank2, yearInt));
            }
        });
        dialog.show(getFragmentManager(), "tag_notice_dialog");
    }

    /**
     * Allocates a sub id when needed, moves the fitted picture in the background, stores the
     * gender preference and the account, then starts analysis and finishes this activity.
     */
    private void saveSubUser()
    {
        final SkinHistoryManager skinHistoryManager = SkinHistoryManager.getInstance();
        final String userId = skinHistoryManager.getCurrentUserId();
        if ("0".equals(subId))
        {
            // The next id is the stored value under userId + "sub_id" plus one, so a stored 2
            // gives "3", which saveUserSubId records.
            int existSubId = PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(), userId + "sub_id", 0);
            subId = String.valueOf(existSubId + 1);
            CommonUtil2.saveUserSubId(subId);
        }
        // Runs on the shared background pool and reads subId when it executes, so the id has to be
        // allocated above first.
        SharedInstances.getLargeInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                skinHistoryManager.savePicToTemplate(userId, fitPicName, false, Integer.parseInt(subId));
                skinHistoryManager.deleteOriginalImageByName(fitPicName);
            }
        });
        PreferenceHelper.getInstance().putInt(getApplicationContext(), "sub_user_gender", gender);
        // headImagePath stays null unless a head photo was set through the camera or album.
        SubUserInfoBean subUserInfoBean = new SubUserInfoBean(userId, subId, nickName, headImagePath, gender,
            birthday, skinDryOily, skinSenTol);
        skinHistoryManager.createSubUserAccount(subUserInfoBean);
        startAnalysis(false);
    }

    /**
     * The listener is attached after show; the user's answer arrives through onChoice.
     */
    private void showYoungDialog()
    {
        youngDialog = new YoungDialogFragment();
        youngDialog.show(getFragmentManager(), "youngDialogFragment");
        youngDialog.setOnYoungDialogClickListener(this);
    }

    /**
     * Carries the collected profile values to AnalysisActivity under the "bundle" extra.
     */
    private Bundle buildUserBundle()
    {
        Bundle bundle = new Bundle();
        bundle.putInt("user_sex", gender);
        bundle.putInt("user_skin_dry_oily", skinDryOily);
        bundle.putInt("user_skin_sen_tol", skinSenTol);
        bundle.putString("user_birthday", birthday);
        return bundle;
    }

    /**
     * Closes any open VisitorActivity, starts the picture analysis for this sub id and capture
     * time, opens AnalysisActivity and finishes this page.
     */
    private void startAnalysis(boolean isVisitor)
    {
        AppUtil2.finishActivityByName(VisitorActivity.TAG);
        ImageDataProcessService.startPicDataAnalysis(getApplicationContext(), isVisitor, subId,
            0, 1, this.takePhotoTime, 0);
        Intent intent = new Intent(this, AnalysisActivity.class);
        intent.putExtra("key_activity_type", 0);
        intent.putExtra("isFront", false);
        intent.putExtra("gender", gender);
        intent.putExtra("sub_id", subId);
        intent.putExtra("bundle", buildUserBundle());
        intent.putExtra("isVisitor", isVisitor);
        // Takes the age from the birthday label and sends 1 when getAge returns 0.
        intent.putExtra("ai_age", CommonUtil2.getAge(birthdayText.getText().toString()) == 0 ? 1 : CommonUtil2.getAge(birthdayText.getText().toString()));
        Logger.debug("BaseActivity", "isVisitor  " + isVisitor);
        intent.putExtra("key_take_photo_time", takePhotoTime);
        startActivity(intent);
        // Disables the transition animation between the two pages.
        overridePendingTransition(0, 0);
        // Both skin indexes are reset to 0 before leaving the page.
        CommonUtil2.setSkinIndexB(0);
        CommonUtil2.setSkinIndexA(0);
        finish();
    }

    private void takePhoto()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 2 routes the result to handleCameraResult in onActivityResult.
        startActivityForResult(intent, 2);
    }

    private void pickFromAlbum()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        String dataType = getString(R.string.intent_uri_image);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dataType);
        // Request code 1 routes the result to handleAlbumResult.
        startActivityForResult(intent, 1);
    }

    /**
     * Builds a new bottom-anchored dialog on each click; its rows call back into onClick by view
     * id.
     */
    private void showPhotoChooser()
    {
        photoDialog = new Dialog(this);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this)
            .inflate(R.layout.dialog_photo_choose, new LinearLayout(this));
        // A minimum width far larger than a screen makes the content take the full width the
        // window allows.
        root.setMinimumWidth(10000);
        LinearLayout photo = (LinearLayout) root.findViewById(R.id.dialog_camera);
        LinearLayout photoDevice = (LinearLayout) root.findViewById(R.id.dialog_album);
        photo.setOnClickListener(this);
        photoDevice.setOnClickListener(this);
        root.setMinimumHeight(DensityUtil.dpToPx(this, 150.0f));
        Window window = photoDialog.getWindow();
        if (window != null)
        {
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = -1000;
            window.setAttributes(params);
            // A transparent window background leaves only the inflated layout visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
        }
        photoDialog.setContentView(root);
        photoDialog.show();
    }

    private void showNickNameDialog()
    {
        // The dialog is prefilled with the current name; an empty confirmed name is ignored and
        // the label keeps its text.
        final String name = nameText.getText().toString();
        final UserNameDialogFragment userNamDialogFragment = UserNameDialogFragment.newInstance(name,
            String.valueOf(subId));
        userNamDialogFragment.setOnClickListener(new UserNameDialogFragment.UserNameClickListener()
        {
            @Override
            public void onNameCancelled()
            {
                userNamDialogFragment.dismiss();
            }

            @Override
            public void onNameConfirmed(String name)
            {
                if (!TextUtils.isEmpty(name))
                {
                    // Setting the label triggers the name watcher, which updates nameFilled and
                    // the confirm button.
                    nameText.setText(name);
                    nickName = name;
                }
                userNamDialogFragment.dismiss();
            }
        });
        if (userNamDialogFragment.isAdded() || userNamDialogFragment.isVisible())
        {
            return;
        }
        userNamDialogFragment.show(getFragmentManager(), "userNamDialogFragment");
    }

    private void showBirthdayPicker()
    {
        DatePickerDialog datePicker = new DatePickerDialog();
        // The picker opens on the last applied date, or on the defaults when no date has been
        // applied.
        datePicker.setDate(birthYear, birthMonth, birthDay);
        datePicker.setOnDateChooseListener(new DatePickerDialog.DateChooseListener()
        {
            @Override
            public void onDateChoose(int yearInt, int monthInt, int dayInt)
            {
                // The values are zero-padded with an English locale, so month 3 and day 7 become
                // "03" and "07".
                String year = String.format(Locale.ENGLISH, "%04d", yearInt);
                String month = String.format(Locale.ENGLISH, "%02d", monthInt);
                String day = String.format(Locale.ENGLISH, "%02d", dayInt);
                Calendar cal = Calendar.getInstance();
                // Age is the year difference, less one while this year's birthday is still ahead.
                // Under 18 needs the notice before the date is applied.
                int age = cal.get(Calendar.YEAR) - yearInt;
                int currentMonth = cal.get(Calendar.MONTH) + 1;
                // Compares as 1-based months, matching Calendar.MONTH + 1: if today is the 10th of
                // month 6, picking the 11th of month 6 lowers the age by one.
                if (monthInt > currentMonth
                        || (monthInt == currentMonth && dayInt > cal.get(Calendar.DAY_OF_MONTH)))
                {
                    age--;
                }
                if (age < 18)
                {
                    confirmYoungBirthday(year, month, day, yearInt, monthInt, dayInt);
                }
                else
                {
                    // Adults are applied directly without setting youngAgreed.
                    birthday = year + "-" + month + "-" + day;
                    birthYear = yearInt;
                    birthMonth = monthInt;
                    birthDay = dayInt;
                    birthdayText.setText(getString(R.string.base_birthday_blank2, yearInt));
                }
            }
        });
        datePicker.show(getSupportFragmentManager(), "BaseActivity");
    }

    /**
     * Each selection is written to the fields as soon as it is made, even when the dialog is not
     * confirmed; only onConfirm updates the label.
     */
    private void showSkinTypeDialog()
    {
        final SkinTypeDialog skinTypeDialog = SkinTypeDialog.newInstance(skinDryOily, skinSenTol);
        skinTypeDialog.show(getFragmentManager(), "SkinTypeDialog");
        skinTypeDialog.setOnSkinTypeListener(new SkinTypeDialog.SkinTypeListener()
        {
            @Override
            public void onTypeSelected(int type)
            {
                skinDryOily = type;
            }

            @Override
            public void onSensitivitySelected(int sensitivity)
            {
                skinSenTol = sensitivity;
            }

            @Override
            public void onConfirm()
            {
                String typeString = buildSkinTypeText();
                if (!TextUtils.isEmpty(typeString))
                {
                    // Setting the label triggers the skin-type watcher, which updates
                    // skinTypeFilled and the confirm button.
                    skinTypeText.setText(typeString);
                }
            }
        });
    }

    /**
     * Dry-oily values 1 to 4 and sensitivity values 1 to 2 each add one string; other values add
     * nothing, so with neither chosen the result is empty and the label is left unchanged.
     */
    private String buildSkinTypeText()
    {
        StringBuilder typeSB = new StringBuilder(10);
        switch (skinDryOily)
        {
            case 1:
                typeSB.append(getString(R.string.visitor_str_13));
                break;
            case 2:
                typeSB.append(getString(R.string.visitor_str_11));
                break;
            case 3:
                typeSB.append(getString(R.string.visitor_str_12));
                break;
            case 4:
                typeSB.append(getString(R.string.visitor_str_14));
                break;
            default:
                Logger.info("default", "default");
        }
        switch (skinSenTol)
        {
            case 1:
                typeSB.append(getString(R.string.visitor_str_16));
                break;
            case 2:
                typeSB.append(getString(R.string.visitor_str_17));
                break;
            default:
                Logger.info("default", "default");
        }
        return typeSB.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // The request codes match the ones used by pickFromAlbum (1) and takePhoto (2).
            case 1:
                handleAlbumResult(resultCode, data);
                break;
            case 2:
                handleCameraResult(resultCode, data);
                break;
            default:
                Logger.info("default", "default");
        }
        // Closes the chooser in case it is still showing when the result returns.
        if (photoDialog != null && photoDialog.isShowing())
        {
            photoDialog.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the small bitmap from the "data" extra, scales it with 200 as the size argument, shows
     * it and uploads it.
     */
    private void handleCameraResult(int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
            if (bitmap == null)
            {
                return;
            }
            bitmap = BitmapUtil.getInstance().scaleBitmap(bitmap, 200);
            headImage.setImageBitmap(bitmap);
            uploadHeadImage(bitmap);
        }
    }

    /**
     * The random UUID serves as both the local file name under the external files directory and
     * the cloud key; the upload result is only logged.
     */
    private void uploadHeadImage(Bitmap bitmap)
    {
        String key = UUID.randomUUID().toString();
        Logger.info("BaseActivity", "uploadHeadImg: key = " + key);
        try
        {
            headImagePath = new File(FileUtils.getExternalFilesDir(), key).getCanonicalPath();
        }
        catch (IOException e)
        {
            Logger.debug("BaseActivity", e.getMessage());
        }
        // When saving the JPEG fails, nothing is uploaded, although headImagePath keeps the path
        // that was built.
        if (!BitmapUtil.saveBitmapAsJpeg(bitmap, headImagePath))
        {
            Logger.debug("BaseActivity", "uploadHeadImg: save bitmap to file failed");
            return;
        }
        CloudDataManager.getInstance().uploadFileToCloudRenamed(new File(headImagePath), key,
            new ObjectResponseCallback()
            {
                @Override
                public void onResponse(int resultCode, Object data)
                {
                    if (resultCode == 0)
                    {
                        Logger.info("BaseActivity", "onResponse: upload head img success!");
                    }
                    else
                    {
                        Logger.debug("BaseActivity", "onResponse: upload head img failed");
                    }
                }
            });
    }

    /**
     * Resolves the picked URI to a file path through the DATA column and closes the cursor on
     * every exit.
     */
    private void handleAlbumResult(int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            Cursor cursor = null;
            Uri parse = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            if (parse != null)
            {
                cursor = getContentResolver().query(parse, proj, null, null, null);
            }
            if (cursor != null)
            {
                if (!cursor.moveToFirst())
                {
                    cursor.close();
                    return;
                }
                String path = cursor.getString(cursor.getColumnIndex(proj[0]));
                if (TextUtils.isEmpty(path))
                {
                    cursor.close();
                    return;
                }
                // Files ending in .dng are rejected with a long toast.
                if (path.endsWith(".dng"))
                {
                    Toast.makeText(this, getString(R.string.app_image_limit_condition_desc), Toast.LENGTH_LONG).show();
                    cursor.close();
                    return;
                }
                // Decodes the file scaled with 200 as the size argument, then shows and uploads it
                // like a camera photo.
                Bitmap bitmap = BitmapUtil.decodeFileScaled(path, 200);
                headImage.setImageBitmap(bitmap);
                uploadHeadImage(bitmap);
                cursor.close();
            }
        }
    }

    /**
     * Declining only closes the dialog and leaves the user on this page; agreeing starts analysis
     * with the visitor flag and without saving the account.
     */
    @Override
    public void onChoice(boolean isAgree)
    {
        youngDialog.dismiss();
        if (isAgree)
        {
            startAnalysis(true);
        }
    }
}
