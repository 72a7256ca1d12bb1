/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex and birthday, plus skin type
 * and sensitivity values that are carried through unchanged. The starting profile comes either
 * from intent extras or from the presenter's asynchronous onData callback, and both paths go
 * through showUserInfo, which fills the fields and views. Dialogs for name, sex, birthday and
 * photo change those fields in place. A new avatar from the camera or album is saved as a local
 * JPEG and uploaded under a per-user key. The fields are written to preferences and sent to the
 * presenter as a UserAccount when a name is confirmed and again in onDestroy, and camera use goes
 * through a runtime permission flow that can send the user to system settings.
 */
package com.huawei.hwfairy.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.EventBusUtil;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.view.FairyCircleImageView;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.presenter.UserInfoPresenter;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.PermissionUtil;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.contract.UserInfoCallback;
import com.huawei.hwfairy.view.dialog.UploadDataNoticeDialog;
import com.huawei.hwfairy.view.fragment.UserNameDialogFragment;
import com.huawei.hwfairy.view.view.CustomDialog;
import com.huawei.hwfairy.view.view.DatePickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, PermissionUtil.PermissionCallback, UserInfoCallback, UserNameDialogFragment.UserNameClickListener, CustomDialog.DialogClickListener {
    private String TAG = "UserInfoActivity";

    /**
     * Starts empty so that saveUserInfo skips the stored name until a profile has been loaded or a
     * name entered.
     */
    private String displayName = "";
    /**
     * Birth date parts stay 0 until a profile or the picker sets them. birthdayStr holds the same
     * date as "yyyy-MM-dd" text.
     */
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private String birthdayStr;
    /**
     * 1 shows the boy label and 0 shows the girl label. Any other value leaves the sex view as it
     * is and marks neither choice in the sex dialog.
     */
    private int sex;
    private int skinSensitivity;
    private int skinType;
    /**
     * Canonical local path of the avatar file under the external files dir. It is returned to the
     * caller on back and saved to preferences when not empty.
     */
    private String headImgPath;
    /**
     * Set while camera permission is treated as not askable, so checkCameraPermission shows the
     * settings dialog instead of asking again.
     */
    private boolean cameraNeverShow = false;
    private boolean cameraForbidden = false;
    private boolean permissionRequested = false;

    private ImageView backButton;
    private TextView userNameView;
    private TextView sexView;
    private TextView birthdayView;
    private FairyCircleImageView userIcon;
    private RelativeLayout iconLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout birthdayLayout;
    private Dialog sexDialog;
    private Dialog photoDialog;
    private UserNameDialogFragment nameDialog;
    private UserInfoPresenter presenter;
    private PermissionUtil permissionHelper;
    /**
     * True after the name dialog's confirm and false after its cancel. saveUserInfo uses it to set
     * the "had_input_user_info" flag.
     */
    private boolean nameConfirmed;
    private CustomDialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A name dialog the system restored after a recreation still reports here and is dismissed.
        nameDialog = (UserNameDialogFragment) getFragmentManager().findFragmentByTag("userNamDialogFragment");
        setContentView(R.layout.activity_user_info);
        AppUtil2.registerActivity(this);
        // Read from preferences only for the debug log. The skin fields are taken from the profile
        // in showUserInfo.
        int type = PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(), "user_skin_dry_oily", 1);
        Logger.debug(TAG, "skinType2   " + type);
        presenter = new UserInfoPresenter();
        // The view is attached, and initViews and initListeners run, before any profile is shown,
        // because showUserInfo writes straight into the views found there.
        presenter.attachView(this);
        initViews();
        initListeners();
        Intent intent = getIntent();
        // With no intent, nothing is loaded and initPermissionDialog is skipped, so
        // permissionDialog stays null and showCameraPermissionDialog shows nothing.
        if (intent == null) {
            return;
        }
        int flag = intent.getIntExtra("activity_type", 0);
        // activity_type 1 means the caller passed the whole profile as extras. Any other value
        // asks the presenter, whose answer comes back through onData.
        if (flag == 1) {
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setHeadImgPath(intent.getStringExtra("head_img"));
            userInfoBean.setDisplayName(intent.getStringExtra("user_nick_name"));
            userInfoBean.setSex(intent.getIntExtra("gender", 0));
            String birthday = intent.getStringExtra("birthday");
            // The birthday extra is read as "yyyy-MM-dd" by fixed offsets: "1990-05-03" gives year
            // 1990, month 5 and day 3. Shorter text would throw, and an empty extra leaves the
            // date parts at the bean's defaults.
            if (!TextUtils.isEmpty(birthday)) {
                userInfoBean.setBirthdayStr(birthday);
                userInfoBean.setBirthdayYear(Integer.parseInt(birthday.substring(0, 4)));
                userInfoBean.setBirthdayMonth(Integer.parseInt(birthday.substring(5, 7)));
                userInfoBean.setBirthdayDay(Integer.parseInt(birthday.substring(8, 10)));
            }
            userInfoBean.setSkinType(intent.getIntExtra("skin_type", 0));
            userInfoBean.setSkinSensitivity(intent.getIntExtra("skin_sensitivity", 0));
            showUserInfo(userInfoBean);
        } else {
            presenter.requestUserInfo();
        }
        initPermissionDialog();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_include_back);

        userIcon = (FairyCircleImageView) findViewById(R.id.iv_user_icon);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        sexView = (TextView) findViewById(R.id.tv_user_sex);
        birthdayView = (TextView) findViewById(R.id.tv_user_birthday);

        iconLayout = (RelativeLayout) findViewById(R.id.layout_icon);
        nameLayout = (RelativeLayout) findViewById(R.id.layout_name);
        sexLayout = (RelativeLayout) findViewById(R.id.layout_sex);
        birthdayLayout = (RelativeLayout) findViewById(R.id.layout_birthday);

        TextView tvInclude = (TextView) findViewById(R.id.tv_include_title);
        tvInclude.setText(getString(R.string.user_info));

    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        iconLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
    }

    /**
     * Copies the profile into the fields and views. The avatar comes from the bean's bitmap when
     * it has one; otherwise the stored key is mapped to a local path and the file is fetched
     * again.
     */
    private void showUserInfo(UserInfoBean userInfoBean) {
        displayName = userInfoBean.getDisplayName();
        userNameView.setText(displayName);

        sex = userInfoBean.getSex();
        if (sex == 1) {
            sexView.setText(this.getString(R.string.user_sex_boy));
        } else if (sex == 0) {
            sexView.setText(this.getString(R.string.user_sex_girl));
        }

        birthdayStr = userInfoBean.getBirthdayStr();
        birthYear = userInfoBean.getBirthdayYear();
        birthMonth = userInfoBean.getBirthdayMonth();
        birthDay = userInfoBean.getBirthdayDay();
        if (!TextUtils.isEmpty(birthdayStr)) {
            // Only the birth year is shown, through the base_birthday format string, while the
            // full date stays in the fields.
            birthdayView.setText(getString(R.string.base_birthday, birthYear));
        }

        skinType = userInfoBean.getSkinType();
        skinSensitivity = userInfoBean.getSkinSensitivity();

        Bitmap headBitmap = userInfoBean.getHeadBitmap();
        if (headBitmap != null) {
            if (userIcon != null) {
                userIcon.setImageBitmap(headBitmap);
            }
        } else {
            String headImgKey = userInfoBean.getHeadImgPath();
            // With no image key the method returns here, so headImgPath keeps its earlier value
            // and no download starts.
            if (TextUtils.isEmpty(headImgKey)) {
                return;
            }

            try {
                // headImgPath must be set before downloadHeadImg, because the download callback
                // decodes from this path and not from the file object. If getCanonicalPath fails,
                // the field keeps its old value.
                headImgPath = new File(FileUtils.getExternalFilesDir(), headImgKey).getCanonicalPath();
            } catch (IOException e) {
                Logger.debug(TAG, e.getMessage());
            }
            downloadHeadImg(headImgKey);
        }
    }

    /**
     * Fetches the avatar stored under headImgKey into the file of that name in the external files
     * dir. On success it shows the avatar, stores the path and posts the sync event; on failure it
     * clears headImgPath.
     */
    private void downloadHeadImg(String headImgKey) {
        File headImgFile = new File(FileUtils.getExternalFilesDir(), headImgKey);
        // Any existing local copy is deleted first, so a successful result decodes freshly
        // downloaded data. A failed delete is only logged and the download still runs.
        if (headImgFile.exists() && headImgFile.isFile()) {
            if (headImgFile.delete()) {
                Logger.debug(TAG, "getHeadImg: delete head img success!");
            } else {
                Logger.debug(TAG, "getHeadImg: delete head img failed!");
            }
        }

        CloudDataManager.getInstance().downloadFileFromNsp(headImgFile, headImgKey, new ObjectResponseCallback() {
            @Override
            public void onResponse(final int resultCode, Object obj) {
                if (resultCode == 0) {
                    Logger.debug(TAG, "onResponse: download head img success!");
                    Logger.debug(TAG, "onResponse: mHeadImg = " + headImgPath);
                    // decodeFileHalf may return null, for example for an unreadable file. In that
                    // case the icon is left alone, but the path is still stored and the event
                    // still posted.
                    final Bitmap bitmap = BitmapUtil.decodeFileHalf(headImgPath);
                    if (bitmap != null) {
                        // The view update goes through runOnUiThread so it runs on the main thread
                        // whatever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (userIcon != null) {
                                    userIcon.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                    PreferenceHelper.getInstance().put(CommonUtil2.getAppContext(), "user_head_img", headImgPath);
                    EventBusUtil.postEvent("key_sync_head_image_success");
                } else {
                    // Clearing the path means the back result carries an empty head_img and
                    // saveUserInfo skips storing the avatar.
                    headImgPath = "";
                    Logger.debug(TAG, "onResponse: get head img failed!!!");
                }
            }
        });
    }

    /**
     * Used for a birth year fewer than 18 years before the current year. The new date is applied
     * only after the user accepts the non-cancelable notice, and refusing closes every registered
     * activity through AppUtil2.
     */
    private void saveBirthday(final BirthdayDate tempBirthDay, final int tempYear, final int tempMonth, final int tempDay) {
        final UploadDataNoticeDialog dialog = new UploadDataNoticeDialog("Young");
        dialog.setCancelable(false);
        dialog.setDialogClickListener(new UploadDataNoticeDialog.UploadDataListener() {
            @Override
            public void onNotAgree() {
                AppUtil2.finishAllActivities();
            }

            @Override
            public void onSure() {
                dialog.dismiss();

                // Built from the zero-padded strings, so the stored text keeps the "yyyy-MM-dd"
                // shape that onCreate parses by offset.
                birthdayStr = tempBirthDay.getYear() + "-" + tempBirthDay.getMonth() + "-" + tempBirthDay.getDay();
                birthYear = tempYear;
                birthMonth = tempMonth;
                birthDay = tempDay;
                birthdayView.setText(getString(R.string.base_birthday, tempYear));
            }
        });

        dialog.show(getFragmentManager(), "tag_notice_dialog");
    }

    /**
     * Holds the zero-padded year, month and day strings made in showBirthdayDialog until the
     * notice dialog is accepted.
     */
    static class BirthdayDate {
        String year;
        String month;
        String day;

        BirthdayDate(String year, String month, String day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        String getYear() {
            return year;
        }

        String getMonth() {
            return month;
        }

        String getDay() {
            return day;
        }

    }

    @Override
    public void onClick(View v) {
        // Handles both this screen's rows and the two rows of the photo dialog, since
        // showPhotoDialog registers this activity as their click listener.
        switch (v.getId()) {
            case R.id.layout_birthday:
                showBirthdayDialog();
                break;
            case R.id.iv_include_back:
                // Gives the caller the current avatar path and name, the same way onBackPressed
                // does, so both exits return matching data.
                Intent intent = new Intent();
                intent.putExtra("head_img", headImgPath);
                intent.putExtra("display_name", displayName);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_icon:
                showPhotoDialog();
                break;
            case R.id.layout_name:
                showNameDialog();
                break;
            case R.id.layout_sex:
                showSexDialog();
                break;
            case R.id.dialog_camera:
                // The photo dialog is dismissed before leaving for the camera or album.
                // onActivityResult dismisses it again if it is still showing.
                photoDialog.dismiss();
                openCamera();
                break;
            case R.id.dialog_album:
                photoDialog.dismiss();
                openAlbum();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("head_img", headImgPath);
        intent.putExtra("display_name", displayName);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy: ");
        // Saving runs before detachView because saveUserAccount hands the account to the
        // presenter, which is set to null just below.
        saveUserInfo();
        saveUserAccount();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        if (permissionDialog != null && permissionDialog.isVisible()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * Accepts one or more characters, each either a CJK ideograph in U+4E00 to U+9FA5 or a word
     * character (letter, digit or underscore). The whole string must match, so "Li_2" passes,
     * while "" and "a b" fail.
     */
    private boolean isValidName(String displayName) {
        String regExp = "[\\u4e00-\\u9fa5\\w]+";
        return Pattern.matches(regExp, displayName);
    }

    private void saveUserAccount() {
        // Only the user-editable profile values come from this screen. The user id and avatar key
        // come from preferences, the timestamp is the current time, and the other arguments are
        // empty strings or zeros.
        UserAccount userAccount = new UserAccount
                ("",
                        0,
                        "",
                        "",
                        0,
                        0,
                        sex,
                        birthdayStr,
                        skinSensitivity,
                        skinType,
                        PreferenceHelper.getInstance().getString(getApplicationContext(),
                                "user_id",
                                "user_id"),
                        displayName,
                        PreferenceHelper.getInstance().getString(getApplicationContext(), "user_head_img_key", ""),
                        System.currentTimeMillis(),
                        0, 0, 0, 0, 0, 0, 0, 0);
        Logger.info(TAG, "onDestroy: userAccount = " + userAccount.toString());
        presenter.loadAccount(userAccount);
    }

    private void saveUserInfo() {
        if (!TextUtils.isEmpty(displayName)) {
            PreferenceHelper.getInstance().put(this, "display_name", displayName);
        }

        PreferenceHelper.getInstance().put(this, "user_sex", sex);

        if (!TextUtils.isEmpty(birthdayStr)) {
            PreferenceHelper.getInstance().put(this, "user_birthday", birthdayStr);
        }

        PreferenceHelper.getInstance().put(this, "user_skin_dry_oily", skinType);
        PreferenceHelper.getInstance().put(this, "user_skin_sen_tol", skinSensitivity);

        // The flag is true only for a valid name. When the view text equals displayName, validity
        // alone decides; otherwise it also needs nameConfirmed. For example, a confirmed name
        // "Anna" gives true, and a view text with a space gives false.
        if (userNameView.getText().toString().equals(displayName)) {
            if (isValidName(userNameView.getText().toString())) {
                PreferenceHelper.getInstance().put(this, "had_input_user_info", true);
            } else {
                PreferenceHelper.getInstance().put(this, "had_input_user_info", false);
            }
        } else if (nameConfirmed && isValidName(userNameView.getText().toString())) {
            PreferenceHelper.getInstance().put(this, "had_input_user_info", true);
        } else {
            PreferenceHelper.getInstance().put(this, "had_input_user_info", false);
        }

        // Avatar path and sync event are stored only when a path exists, so a failed download
        // (empty path) leaves the stored avatar untouched.
        if (!TextUtils.isEmpty(headImgPath)) {
            PreferenceHelper.getInstance().put(this, "user_head_img", headImgPath);
            EventBusUtil.postEvent("key_sync_head_image_success");
        }

        // Posted on every save, even when the name is empty and was not stored.
        EventBusUtil.postEvent("key_get_display_name");
    }

    /**
     * 昵称输入dialog
     */
    private void showNameDialog() {
        // A new fragment is created on each tap with the current name. The tag must match the one
        // onCreate looks up, so a restored dialog can still be dismissed by onNameConfirmed or
        // onNameCancelled.
        nameDialog = UserNameDialogFragment.newInstance(displayName);
        nameDialog.setOnClickListener(this);
        if (!nameDialog.isAdded() && !nameDialog.isVisible()) {
            nameDialog.show(this.getFragmentManager(), "userNamDialogFragment");
        }
    }


    /**
     * 照片选择dialog
     */
    private void showPhotoDialog() {
        photoDialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.dialog_photo_choose, new LinearLayout(this));
        // A minimum width larger than any screen makes the sheet as wide as the dialog window
        // allows.
        dialogView.setMinimumWidth(10000);
        LinearLayout cameraLayout = (LinearLayout) dialogView.findViewById(R.id.dialog_camera);
        LinearLayout albumLayout = (LinearLayout) dialogView.findViewById(R.id.dialog_album);
        cameraLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        dialogView.setMinimumHeight(DensityUtil.dpToPx(this, 150.0F));
        Window dialogWindow = photoDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = -1000;
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            // The transparent background and bottom gravity make the chooser appear as a sheet
            // along the bottom edge.
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        photoDialog.setContentView(dialogView);
        photoDialog.show();
    }

    private void showBirthdayDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        // Pre-selects the stored date, which is all zeros when no birthday has been set.
        datePickerDialog.setDate(birthYear, birthMonth, birthDay);
        datePickerDialog.setOnDateChooseListener(new DatePickerDialog.DateChooseListener() {
            @Override
            public void onDateChoose(int year, int month, int day) {
                // Pads to fixed widths with the English locale so the digits stay ASCII. For
                // example, 1990, 5 and 3 become "1990", "05" and "03", joined later as
                // "1990-05-03".
                String tempYear = String.format(Locale.ENGLISH, "%04d", year);
                String tempMonth = String.format(Locale.ENGLISH, "%02d", month);
                String tempDay = String.format(Locale.ENGLISH, "%02d", day);
                Calendar calendar = Calendar.getInstance();
                int nowYear = calendar.get(Calendar.YEAR);
                // Age is judged by year only. A chosen year 17 years before the current year goes
                // through the notice dialog, and one 18 years before is applied at once, whatever
                // the month and day.
                if ((nowYear - year) < 18) {
                    BirthdayDate tempBirthDay = new BirthdayDate(tempYear, tempMonth, tempDay);
                    saveBirthday(tempBirthDay, year, month, day);
                } else {
                    birthdayStr = tempYear + "-" + tempMonth + "-" + tempDay;
                    birthYear = year;
                    birthMonth = month;
                    birthDay = day;
                    birthdayView.setText(getString(R.string.base_birthday, year));
                }
            }
        });
        // Shown through the support fragment manager, unlike the name dialog and notice dialogs,
        // which use getFragmentManager.
        datePickerDialog.show(getSupportFragmentManager(), "UserInfoActivity");
    }

    /**
     * 性别选择Dialog
     */
    private void showSexDialog() {
        // The Dialog object is reused across taps, but a new content view and radio group are
        // inflated on each call.
        if (sexDialog == null) {
            Logger.info(TAG, "showSexDialog: ");
            sexDialog = new Dialog(this);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        final LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.dialog_sex_choose, new LinearLayout(this));
        RadioGroup chooseSex = (RadioGroup) dialogView.findViewById(R.id.group_sex_choose);
        final RadioButton boyButton = (RadioButton) dialogView.findViewById(R.id.button_boy);
        final RadioButton girlButton = (RadioButton) dialogView.findViewById(R.id.button_girl);
        if (chooseSex == null || boyButton == null || girlButton == null) {
            Logger.debug(TAG, "the widget is null.");
            return;
        }

        final Drawable selectedDrawable = getResources().getDrawable(R.drawable.shape_sex_selected, null);
        selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
        final Drawable normalDrawable = getResources().getDrawable(R.drawable.shape_sex_normal, null);
        normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalDrawable.getMinimumHeight());
        // clearCheck runs before the listener is attached, so clearing cannot trigger the handler
        // that changes sex and closes the dialog.
        chooseSex.clearCheck();
        // The selection is shown by the right-hand compound drawable and not by the radio check
        // state, so it mirrors the stored sex, and neither is marked when sex is unset.
        if (sex == 1) {
            boyButton.setCompoundDrawables(null, null, selectedDrawable, null);
            girlButton.setCompoundDrawables(null, null, normalDrawable, null);
        } else if (sex == 0) {
            girlButton.setCompoundDrawables(null, null, selectedDrawable, null);
            boyButton.setCompoundDrawables(null, null, normalDrawable, null);
        } else {
            girlButton.setCompoundDrawables(null, null, normalDrawable, null);
            boyButton.setCompoundDrawables(null, null, normalDrawable, null);
        }

        chooseSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.button_boy) {
                    boyButton.setCompoundDrawables(null, null, selectedDrawable, null);
                    girlButton.setCompoundDrawables(null, null, normalDrawable, null);
                    sexView.setText(getString(R.string.user_sex_boy));
                    sex = 1;
                } else if (checkedId == R.id.button_girl) {
                    girlButton.setCompoundDrawables(null, null, selectedDrawable, null);
                    boyButton.setCompoundDrawables(null, null, normalDrawable, null);
                    sexView.setText(getString(R.string.user_sex_girl));
                    sex = 0;
                }

                // Any checked change closes the dialog, and the new sex takes effect at once in
                // the field and the label.
                sexDialog.dismiss();

            }
        });
        dialogView.setMinimumWidth(10000);
        dialogView.setMinimumHeight(DensityUtil.dpToPx(this, 150.0F));
        Window dialogWindow = sexDialog.getWindow();

        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;  // 位置
            lp.y = -1000;
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

        sexDialog.setContentView(dialogView);
        sexDialog.show();
    }

    @Override
    public void onNameConfirmed(String name) {
        // The name dialog is dismissed first. An empty name keeps the old displayName, but
        // nameConfirmed is still set.
        nameDialog.dismiss();
        nameConfirmed = true;
        if (!TextUtils.isEmpty(name)) {
            displayName = name;
            userNameView.setText(displayName);
        }
        // Saves right away instead of waiting for onDestroy, so the new name reaches preferences
        // and the presenter at once.
        saveUserInfo();
        saveUserAccount();
    }

    @Override
    public void onNameCancelled() {
        nameDialog.dismiss();
        // Cancel does not save. Clearing the flag makes saveUserInfo store false for
        // "had_input_user_info" when the view text differs from displayName.
        nameConfirmed = false;
    }

    private void openCamera() {
        // When permission is missing, this returns without launching. After a grant, onGranted
        // calls openCamera again and the check then passes.
        if (checkCameraPermission()) {
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // Request code 2 is routed to onCameraResult by onActivityResult.
            startActivityForResult(openCameraIntent,
                    2);
        }
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        String value = getString(R.string.intent_uri_image);
        // The MIME type comes from a string resource. Request code 1 is routed to onAlbumResult.
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the album, 2 is the camera, and 3 is accepted without any action.
        switch (requestCode) {
            case 1:
                onAlbumResult(resultCode, data);
                break;
            case 2:
                onCameraResult(resultCode, data);
                break;
            case 3:
                break;
            default:
                Logger.info("default", "default");
                break;
        }

        // Runs for every result, so the photo dialog does not stay open after returning from the
        // camera or album.
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onAlbumResult(final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // The picked image's file path is read from the MediaStore DATA column, so only
            // pictures that resolve to a path become avatars.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            if (uri != null) {
                cursor = getContentResolver().query(uri,
                        filePathColumn, null, null, null);
            }
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // Each early return closes the cursor first, which keeps every exit path from
                // leaking it.
                if (!cursor.moveToFirst() || columnIndex < 0) {
                    cursor.close();
                    return;
                }
                String path = cursor.getString(columnIndex);
                if (path == null) {
                    cursor.close();
                    return;
                }
                // Files ending in ".dng" are refused with a toast, and the avatar stays unchanged.
                if (path.endsWith(".dng")) {
                    Toast.makeText(UserInfoActivity.this, getString(R.string.app_image_limit_condition_desc),
                            Toast.LENGTH_LONG).show();
                    cursor.close();
                    return;
                }
                // Shown immediately and then passed on for saving and upload. Since the icon is
                // set before upload, it shows the new image even if saving or upload fails.
                Bitmap bitmap = BitmapUtil.decodeFileScaled(path, 200);
                userIcon.setImageBitmap(bitmap);
                uploadHeadImg(bitmap);
                cursor.close();
            }
        }
    }

    /**
     * Stores the new avatar locally and uploads it. headImgPath points at the new file even when
     * the upload fails, while the cloud key is stored only after a successful upload.
     */
    private void uploadHeadImg(final Bitmap headImgBmp) {
        // The key is the current user id followed by "0". For example, id "abc" gives key "abc0",
        // which is also the local file name that downloadHeadImg later uses.
        final String headImgKey = SkinHistoryManager.getInstance().getCurrentUserId() + "0";
        Logger.debug(TAG, "uploadHeadImg key = " + headImgKey);
        try {
            headImgPath = new File(FileUtils.getExternalFilesDir(), headImgKey).getCanonicalPath();
        } catch (IOException e) {
            Logger.debug(TAG, e.getMessage());
        }
        Logger.info(TAG, "uploadHeadImg: mHeadImgPath = " + headImgPath);
        // Nothing is uploaded when the JPEG cannot be written.
        if (!BitmapUtil.saveBitmapAsJpeg(headImgBmp, headImgPath)) {
            Logger.debug(TAG, "uploadHeadImg: save bitmap to file failed");
            return;
        }
        CloudDataManager.getInstance().uploadFileToCloudRenamed(new File(headImgPath), headImgKey, new ObjectResponseCallback() {
            @Override
            public void onResponse(int resultCode, Object obj) {
                if (resultCode == 0) {
                    Logger.info(TAG, "uploadHeadImg onResponse: upload head img success!");
                    // Stores the key that saveUserAccount reads, so the account sent on the next
                    // save refers to the new avatar.
                    PreferenceHelper.getInstance().put(getApplicationContext(), "user_head_img_key", headImgKey);
                } else {
                    Logger.debug(TAG, "uploadHeadImg onResponse: upload head img failed");
                }
            }
        });
    }

    private void onCameraResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // With no output URI, ACTION_IMAGE_CAPTURE returns only a small bitmap in the "data"
            // extra, which is used here. A missing bitmap leaves the avatar unchanged.
            Bitmap tmpBitmap = (Bitmap) data.getParcelableExtra("data");
            if (tmpBitmap == null) {
                return;
            }
            Bitmap headPic = BitmapUtil.getInstance().scaleBitmap(tmpBitmap, 200);
            userIcon.setImageBitmap(headPic);
            uploadHeadImg(headPic);
        }
    }

    @Override
    public void onData(final UserInfoBean userInfo) {
        // 刷新UI，将用户信息显示到界面
        CommonUtil2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "refreshUi: userInfoBean = " + String.valueOf(userInfo));
                showUserInfo(userInfo);
            }
        });
    }


    /**
     * 选摄像头动态权限的方法
     */
    private boolean checkCameraPermission() {
        // Returns true only when camera permission is already granted. Otherwise it asks the
        // system once, or, once a denial has been recorded in preferences or in this instance,
        // shows the settings dialog.
        Logger.debug(TAG, "checkPermissions() enter...");
        // permissionHelper is assigned only here, so onRequestPermissionsResult forwards results
        // only after a camera check has run.
        permissionHelper = PermissionUtil.getInstance();
        boolean hasCameraPermission = permissionHelper.hasPermission(this, Manifest.permission.CAMERA);
        boolean foreverCamera = PreferenceHelper.getInstance().getBoolean(this, "is_camera_permission_never_show", false);
        if (!hasCameraPermission) {
            if (!foreverCamera && !cameraNeverShow) {
                // 请求权限
                permissionHelper.requestPermission(this, Manifest.permission.CAMERA);
            } else {
                Logger.debug(TAG, "checkPermissions() has clicked forbidden camera Permission...");
                //如果用户禁止开启敏感权限，则弹框提示并提供跳转手机设置界面设置
                showCameraPermissionDialog();
            }
            return false;
        } else {
            Logger.debug(TAG, "checkPermissions() has camera Permission...");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            // The helper maps the result to onGranted, onDenied or onPermanentlyDenied on this
            // activity.
            permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
        }


    }

    @Override
    public void onDenied(int requestCode, String permission) {
        Logger.debug(TAG, "onForbidden(int requestCode, String permission) " + permission);


        // Only a camera denial matters. Setting cameraNeverShow makes the next camera tap in this
        // instance show the settings dialog instead of asking again.
        if (Manifest.permission.CAMERA.equals(permission)) {
            cameraNeverShow = true;
            PreferenceHelper.getInstance().put(this, "is_camera_permission_never_show", false);
        }
    }

    /**
     * 相机权限被永久拒绝的处理
     */
    @Override
    public void onPermanentlyDenied(int requestCode, String permission) {
        Logger.debug(TAG, "onForbiddenAndNeverAskAgain " + permission);
        // Persisted, so later instances of this screen also go straight to the settings dialog.
        setCameraNeverShow(permission, true);

    }

    /**
     * 获取相机权限后
     */
    @Override
    public void onGranted(int requestCode, String permission) {
        Logger.debug(TAG, "onGranted " + permission);
        // The flag is cleared before retrying the camera, so checkCameraPermission now passes and
        // launches capture.
        setCameraNeverShow(permission, false);
        openCamera();
    }

    /**
     * Ignores any permission other than CAMERA, and keeps the in-memory and stored flags at the
     * same value.
     */
    private void setCameraNeverShow(String permission, boolean forbidden) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            cameraNeverShow = forbidden;
            PreferenceHelper.getInstance().put(this, "is_camera_permission_never_show", forbidden);
        }


    }


    private void showCameraPermissionDialog() {
        Logger.debug(TAG, "showSetCameraPermission 请去设置界面设置<相机>权限!");
        // Shown only when the dialog was built in onCreate and is not already added or visible, so
        // repeated taps do not stack copies.
        if (permissionDialog != null && !permissionDialog.isAdded() && !permissionDialog.isVisible()) {
            permissionDialog.setMessage(getString(R.string.permission_camera));
            permissionDialog.show(getSupportFragmentManager(), "permissionDialog");
        }

    }

    private void initPermissionDialog() {
        permissionDialog = CustomDialog.newInstance();
        permissionDialog.setShowCheckBox(false);
        permissionDialog.setCancelText(getString(R.string.permission_cancel));
        permissionDialog.setConfirmText(getString(R.string.permission_setting));
        permissionDialog.setOnDialogClickListener(this);
        permissionDialog.setTitle(getString(R.string.str_deleted_dialog_title));
    }

    @Override
    public void onCancel() {
        // Both buttons close this screen. onDestroy still saves the profile on the way out.
        permissionDialog.dismiss();
        finish();
    }

    @Override
    public void onConfirm() {
        permissionDialog.dismiss();

        if (permissionHelper != null) {
            // Opens this app's system settings page before finishing, so the user can grant the
            // camera permission there.
            permissionHelper.openAppSettings(this);
        }
        finish();
    }

    @Override
    public void onClear() {

    }
}
