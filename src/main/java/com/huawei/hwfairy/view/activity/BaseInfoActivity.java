/*
 * Collects and edits the user's basic profile: nickname, sex, birthday, skin type and sensitivity,
 * and head image. In edit mode (intent extra activity_type equal to 1) the form is filled from
 * intent extras. Otherwise UserInfoPresenter.requestUserInfo is called and onData fills the form
 * later, both through fillUserInfo. Submitting checks the inputs, writes them to PreferenceHelper
 * and opens MainActivity. The account is pushed to the presenter via saveAccountToCloud, and its
 * response is passed to the handler thread through messageHandler. Head images chosen from the
 * album or camera are scaled, saved as JPEG, uploaded, and their key is stored in preferences.
 */
package com.huawei.hwfairy.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.huawei.hwfairy.periodreport.widget.CircleImageView;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.presenter.UserInfoPresenter;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.PermissionUtil;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.contract.UserInfoCallback;
import com.huawei.hwfairy.view.dialog.SkinTypeDialog;
import com.huawei.hwfairy.view.dialog.UploadDataNoticeDialog;
import com.huawei.hwfairy.view.view.CustomDialog;
import com.huawei.hwfairy.view.view.DatePickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * A single instance handles many callbacks: clicks for every widget and the photo dialog buttons,
 * editor actions, presenter data (onData/onClear), cloud responses (onResponse), permission
 * results, and the permission dialog's cancel and confirm buttons.
 */
public class BaseInfoActivity extends BaseActivity
        implements View.OnClickListener, TextView.OnEditorActionListener, ObjectResponseCallback,
        PermissionUtil.PermissionCallback, UserInfoCallback, CustomDialog.DialogClickListener {

    /**
     * Also used as the fragment tag for the birthday picker in showBirthdayDialog.
     */
    private static final String TAG = "BaseInfoActivity";

    private ImageView ivBack;
    private CircleImageView ivHead;
    private ImageView ivBoy;
    private ImageView ivGirl;
    private EditText etName;
    private Button btnSure;
    private CustomDialog permissionDialog;
    private RelativeLayout layoutBirthday;
    private TextView tvBirthday;
    private RelativeLayout layoutSkinType;
    private TextView tvSkinType;
    private Dialog photoDialog;
    /**
     * Both flags start true. buildSkinTypeText clears them when skinType or skinSensitivity is
     * outside its known cases, and the SkinTypeDialog listener sets them again. submitUserInfo and
     * onDestroy go ahead only when both are true.
     */
    private boolean dryOilSelected = true;
    private boolean senTolSelected = true;
    /**
     * Last accepted nickname. It is written back into etName when the name change is rejected
     * (handleResultCode cases 1, 3 and 4, and message 100). It is updated by onEditorAction and
     * saveUserInfoToPrefs.
     */
    private String nickName;
    /**
     * 1 selects the boy icon and 0 the girl icon; fillUserInfo turns any other value into 0.
     */
    private int sex;
    /**
     * Kept in yyyy-MM-dd form, as built by showBirthdayDialog and parsed by fixed offsets in
     * onCreate. The three int fields below hold the same date as numbers and preset the date
     * picker.
     */
    private String birthdayStr;
    private int birthdayYear;
    private int birthdayMonth;
    private int birthdayDay;
    /**
     * Canonical path of the local head image file under the external files directory. It is set
     * from the server key in fillUserInfo or from a new upload, and set to empty after a failed
     * download, so saveUserInfoToPrefs skips storing it.
     */
    private String headImgPath;
    /**
     * buildSkinTypeText recognises 1 to 4 for skinType and 1 to 2 for skinSensitivity.
     */
    private int skinType;
    private int skinSensitivity;
    private UserInfoPresenter presenter;
    private PermissionUtil permissionUtil;
    /**
     * Set for this session only, by onDenied and saveCameraPermissionState. Together with the
     * stored is_camera_permission_never_show flag, it decides whether checkCameraPermission asks
     * the system again or shows the settings dialog.
     */
    private boolean cameraForbidden = false;

    /**
     * Views and listeners must exist before fillUserInfo writes into them, and the presenter must
     * be attached before requestUserInfo so its onData reaches this activity. A null intent
     * returns early, before initPermissionDialog, which leaves permissionDialog null;
     * showCameraPermissionDialog then shows nothing.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_info);
        AppUtil2.applyDefaultStatusBarColor(this);

        presenter = new UserInfoPresenter();
        presenter.attachView(this);

        initViews();
        initListeners();

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        //判断全局页面跳转方式
        boolean editFlag = 1 == intent.getIntExtra("activity_type", 0);
        Logger.debug(TAG, "skinType1  "
                + PreferenceHelper.getInstance().get(CommonUtil2.getAppContext(), "user_skin_dry_oily", 1));

        if (editFlag) { //个人信息编辑
            skinType = intent.getIntExtra("skin_type", 0);
            skinSensitivity = intent.getIntExtra("skin_sensitivity", 0);
            Logger.debug(TAG, "isDryOrOily1   " + skinType);
            Logger.debug(TAG, "isSenOrTol1   " + skinSensitivity);
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setHeadImgPath(intent.getStringExtra("head_img"));
            userInfoBean.setDisplayName(intent.getStringExtra("user_nick_name"));
            userInfoBean.setSex(intent.getIntExtra("gender", 0));
            //皮肤类型
            userInfoBean.setSkinType(skinType);
            userInfoBean.setSkinSensitivity(skinSensitivity);

            //生日
            String birthdayString = intent.getStringExtra("birthday");
            // Expects the yyyy-MM-dd form. For "1990-05-07", substring(0,4) gives 1990,
            // substring(5,7) gives 05 (parsed as 5) and substring(8,10) gives 07 (parsed as 7).
            if (!TextUtils.isEmpty(birthdayString)) {
                userInfoBean.setBirthdayStr(birthdayString);
                userInfoBean.setBirthdayYear(Integer.parseInt(birthdayString.substring(0, 4)));
                userInfoBean.setBirthdayMonth(Integer.parseInt(birthdayString.substring(5, 7)));
                userInfoBean.setBirthdayDay(Integer.parseInt(birthdayString.substring(8, 10)));
            }

            Logger.debug(TAG, "userInfoBean2   " + userInfoBean);
            fillUserInfo(userInfoBean);
        } else {
            presenter.requestUserInfo();
        }
        // Built once here, so showCameraPermissionDialog only has to set the message and show it.
        initPermissionDialog();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    /**
     * Each cast relies on the widget type declared in activity_base_info.
     */
    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_include_back);
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        ivBoy = (ImageView) findViewById(R.id.iv_icon_boy);
        ivGirl = (ImageView) findViewById(R.id.iv_icon_girl);
        etName = (EditText) findViewById(R.id.edit_fill_name);
        btnSure = (Button) findViewById(R.id.btn_base_sure);
        layoutBirthday = (RelativeLayout) findViewById(R.id.layout_user_info_birthday);
        tvBirthday = (TextView) findViewById(R.id.tv_base_birthday);
        layoutSkinType = (RelativeLayout) findViewById(R.id.layout_user_info_skin_type);
        tvSkinType = (TextView) findViewById(R.id.tv_base_skin_type);

        TextView tvTitle = (TextView) findViewById(R.id.tv_include_title);
        tvTitle.setText(getString(R.string.base_activity_title_2));
    }

    /**
     * The text watcher recomputes the confirm button background after every edit. onEditorAction
     * captures the typed nickname when the keyboard action fires.
     */
    private void initListeners() {
        ivBack.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        ivBoy.setOnClickListener(this);
        ivGirl.setOnClickListener(this);
        etName.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        layoutBirthday.setOnClickListener(this);
        layoutSkinType.setOnClickListener(this);
        etName.setOnEditorActionListener(this);
        etName.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after each change, including the setText calls in fillUserInfo and the
            // name-reset cases, so the button colour follows programmatic changes as well.
            @Override public void afterTextChanged(Editable s) {
                updateConfirmBtnColor(s);
                if (!s.toString().equals(nickName)) {
                    Logger.debug(TAG, "修改昵称");
                }
            }
        });
    }

    /**
     * obj is the payload of a response whose error code was 0, and it is unboxed with an int cast,
     * so it must be an Integer. Result 0 saves the profile, passes the account to the presenter
     * and moves to MainActivity. Results 1, 3 and 4 restore the last accepted nickname; 3 and 4
     * also show a toast explaining the refusal.
     */
    private void handleResultCode(Object obj) {
        switch ((int) obj) {
            case 0:
                saveUserInfoToPrefs();
                saveAccountToCloud();
                Intent intent = new Intent(BaseInfoActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case 1:
                etName.setText(nickName);
                break;
            case 3:
                etName.setText(nickName);
                ToastUtil2.showShortToast(getString(R.string.change_name_times_over));
                break;
            case 4:
                etName.setText(nickName);
                ToastUtil2.showShortToast(getString(R.string.this_name_had_occupied));
                break;
            default:
                Logger.warn("switch", "default");
                break;
        }
    }

    /**
     * Both string and int forms of the date are passed in, so that confirming can set birthdayStr
     * and the numeric fields without reformatting. Nothing is stored unless the user confirms. The
     * dialog cannot be cancelled, so one of its two buttons must be chosen, and refusing closes
     * every activity via AppUtil2.
     */
    private void showUnderageDialog(final String year, final String month, final String day, final int yearInt,
            final int monthInt, final int dayInt) {
        final UploadDataNoticeDialog dialog = new UploadDataNoticeDialog("Young");
        dialog.setCancelable(false);
        dialog.setDialogClickListener (new UploadDataNoticeDialog.UploadDataListener() {

            @Override public void onSure() {
                dialog.dismiss();
                birthdayStr = year + "-" + month + "-" + day;
                birthdayYear = yearInt;
                birthdayMonth = monthInt;
                birthdayDay = dayInt;
                // Only the year is shown, through the base_birthday_blank2 format resource.
                tvBirthday.setText(getString(R.string.base_birthday_blank2, yearInt));
                refreshConfirmButton();
            }

            @Override public void onNotAgree() {
                AppUtil2.finishAllActivities();
            }
        });
        dialog.show(getFragmentManager(), "tag_notice_dialog");
    }

    /**
     * 填充用户信息
     *
     * @param userInfoBean 用户资料
     */
    private void fillUserInfo(UserInfoBean userInfoBean) {
        skinType = userInfoBean.getSkinType();
        skinSensitivity = userInfoBean.getSkinSensitivity();
        tvSkinType.setText(buildSkinTypeText());
        Logger.debug(TAG, "isDryOrOily3   " + skinType);
        Logger.debug(TAG, "isSenOrTol3   " + skinSensitivity);
        nickName = userInfoBean.getDisplayName();
        etName.setText(nickName);
        sex = userInfoBean.getSex();
        // Sex codes: 1 is male and 0 is female; any other value falls back to female and is stored
        // as 0.
        if (sex == 1) { //男
            ivBoy.setSelected(true);
        } else if (sex == 0) { //女
            ivGirl.setSelected(true);
        } else { //默认女
            ivGirl.setSelected(true);
            sex = 0;
        }

        birthdayStr = userInfoBean.getBirthdayStr();
        birthdayYear = userInfoBean.getBirthdayYear();
        birthdayMonth = userInfoBean.getBirthdayMonth();
        birthdayDay = userInfoBean.getBirthdayDay();
        // The numeric fields are copied whatever their values, so the picker is preset. The label
        // is filled only when there is both a non-zero year and a non-empty string, which keeps
        // isInfoComplete false until a real birthday exists.
        if (birthdayYear != 0 && !TextUtils.isEmpty(birthdayStr)) {
            tvBirthday.setText(getString(R.string.base_birthday_blank2, birthdayYear));
        }

        refreshConfirmButton();

        Bitmap headImg = userInfoBean.getHeadBitmap();
        if (headImg != null) {
            if (ivHead != null) {
                ivHead.setImageBitmap(headImg);
            }
            return;
        }

        String headKey = userInfoBean.getHeadImgPath();
        if (TextUtils.isEmpty(headKey)) {
            return;
        }

        // headImgPath must be set before the download starts, because the download callback
        // decodes the file from this path. It names the same file that downloadHeadImage writes
        // (external files dir plus key). If getCanonicalPath throws, the previous value stays.
        try {
            File dirHead = new File(FileUtils.getExternalFilesDir(), headKey);
            headImgPath = dirHead.getCanonicalPath();
        } catch (IOException e) {
            Logger.debug(TAG, e.getMessage());
        }
        downloadHeadImage(headKey);
    }

    //从nsp下载头像
    private void downloadHeadImage(String headImgKey) {
        File filesDir = FileUtils.getExternalFilesDir();
        File file = new File(filesDir, headImgKey);
        if (file.exists()) {
            if (file.isFile()) {
                if (file.delete()) {
                    Logger.debug(TAG, "getHeadImg: delete head img success!");
                } else {
                    Logger.debug(TAG, "getHeadImg: delete head img failed!");
                }
            }
        }
        CloudDataManager.getInstance()
                .downloadFileFromNsp(file, headImgKey, new ObjectResponseCallback() {
                    @Override public void onResponse(int errorCode, Object response) {
                        if (errorCode == 0) {
                            Logger.debug(TAG, "onResponse: download head img success!");
                            // decodeFileHalf reads from headImgPath, which fillUserInfo set to
                            // this same file before the download began.
                            final Bitmap head = BitmapUtil.decodeFileHalf(headImgPath);
                            if (head != null) {
                                runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        if (ivHead != null) {
                                            ivHead.setImageBitmap(head);
                                        }
                                    }
                                });
                            }
                            PreferenceHelper.getInstance()
                                    .put(CommonUtil2.getAppContext(), "user_head_img", headImgPath);
                            EventBusUtil.postEvent("key_sync_head_image_success");
                        } else {
                            headImgPath = "";
                            Logger.debug(TAG, "onResponse: get head img failed!!!");
                        }
                    }
                });
    }

    /**
     * Dispatches on view id. This also covers the camera and album rows of the photo dialog, which
     * showPhotoChooseDialog registers with this same listener; each of those dismisses the dialog
     * first. Clicking the name field itself does nothing.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                //如果个人信息填写完整，则监听返回键，同确定一样;否则，依旧返回
                if (isInfoComplete()) {
                    submitUserInfo();
                } else {
                    finish();
                }
                break;
            case R.id.iv_head:
                showPhotoChooseDialog();
                break;
            // The two sex icons act as a pair: choosing one deselects the other, so exactly one
            // shows as selected.
            case R.id.iv_icon_boy:
                sex = 1;
                ivBoy.setSelected(true);
                ivGirl.setSelected(false);
                break;
            case R.id.iv_icon_girl:
                sex = 0;
                ivGirl.setSelected(true);
                ivBoy.setSelected(false);
                break;
            case R.id.edit_fill_name:
                break;
            case R.id.btn_base_sure:
                submitUserInfo();
                break;
            case R.id.layout_user_info_birthday: //生日
                showBirthdayDialog();
                break;
            case R.id.layout_user_info_skin_type:  //皮肤类型
                showSkinTypeDialog();
                break;
            case R.id.dialog_camera:
                photoDialog.dismiss();
                openCamera();
                break;
            case R.id.dialog_album:
                photoDialog.dismiss();
                openAlbum();
                break;
            default:
                Logger.info("default", "default");
                break;
        }
    }

    //Edit输入框TextChanged时更新确定按钮颜色
    private void updateConfirmBtnColor(Editable editable) {
        Logger.info(TAG, "changeConfirmBtnColor: editable = " + editable.toString());
        if (TextUtils.isEmpty(editable.toString())
                || TextUtils.isEmpty(tvSkinType.getText().toString())
                || TextUtils.isEmpty(tvBirthday.getText().toString())) {
            btnSure.setBackground(getDrawable(R.drawable.shape_base_btn_background_pink_50_percent));
        } else {
            btnSure.setBackground(getDrawable(R.drawable.shape_base_btn_background_pink));
        }
    }

    /**
     * Same rule as updateConfirmBtnColor, but reads the name from etName. Used after the birthday,
     * skin type or whole profile changes outside the text field.
     */
    private void refreshConfirmButton() {
        Logger.info(TAG, "changeConfirmBtnColor: ");
        if (TextUtils.isEmpty(etName.getText().toString())
                || TextUtils.isEmpty(tvSkinType.getText().toString())
                || TextUtils.isEmpty(tvBirthday.getText().toString())) {
            btnSure.setBackground(getDrawable(R.drawable.shape_base_btn_background_pink_50_percent));
        } else {
            btnSure.setBackground(getDrawable(R.drawable.shape_base_btn_background_pink));
        }
    }

    /**
     * 确认以上基本信息，跳转首页
     */
    private void submitUserInfo() {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            Toast.makeText(BaseInfoActivity.this, getString(R.string.nick_can_not_null),
                    Toast.LENGTH_LONG).show();
            return;
        }
        int nameLength = getNameLength(etName.getText().toString());
        if (nameLength > 20 || nameLength < 1) {
            Toast.makeText(BaseInfoActivity.this, getString(R.string.nick_text_length_limit),
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(birthdayStr)) {
            showBirthdayDialog();
        } else if (TextUtils.isEmpty(tvSkinType.getText().toString())) {
            Toast.makeText(BaseInfoActivity.this, getString(R.string.skin_type_can_not_null),
                    Toast.LENGTH_LONG).show();
        } else if (!dryOilSelected) {
            Toast.makeText(BaseInfoActivity.this, getString(R.string.skin_type_dry_oil_selected),
                    Toast.LENGTH_LONG).show();
        } else if (!senTolSelected) {
            Toast.makeText(BaseInfoActivity.this, getString(R.string.skin_type_sen_tol_selected),
                    Toast.LENGTH_LONG).show();
        } else {
            Logger.debug(TAG, "btn_base_sure");
            saveUserInfoToPrefs();
            //进入首页
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 判断个人信息填写是否完整
     */
    private boolean isInfoComplete() {
        return !TextUtils.isEmpty(etName.getText().toString())
                && !TextUtils.isEmpty(tvBirthday.getText().toString())
                && !TextUtils.isEmpty(tvSkinType.getText().toString());
    }

    /**
     * 皮肤类型dialog
     */
    private void showSkinTypeDialog() {
        SkinTypeDialog skinTypeDialog = SkinTypeDialog.newInstance(skinType, skinSensitivity);
        skinTypeDialog.show(getFragmentManager(), "SkinTypeDialog");
        skinTypeDialog.setOnSkinTypeListener(new SkinTypeDialog.SkinTypeListener() {
            @Override public void onTypeSelected(int selectedSkinType) {
                skinType = selectedSkinType;
                dryOilSelected = true;
            }

            @Override public void onSensitivitySelected(int selectedSenTol) {
                skinSensitivity = selectedSenTol;
                senTolSelected = true;
            }

            @Override public void onConfirm() {
                tvSkinType.setText(buildSkinTypeText());
                refreshConfirmButton();
            }
        });
    }

    /**
     * 构建皮肤类型文字描述信息
     *
     * @return String
     */
    private String buildSkinTypeText() {
        StringBuilder skinTypeStringBuilder = new StringBuilder(16);
        switch (skinType) {
            case 1:
                skinTypeStringBuilder.append(getString(R.string.visitor_str_13));
                break;
            case 2:
                skinTypeStringBuilder.append(getString(R.string.visitor_str_11));
                break;
            case 3:
                skinTypeStringBuilder.append(getString(R.string.visitor_str_12));
                break;
            case 4:
                skinTypeStringBuilder.append(getString(R.string.visitor_str_14));
                break;
            default:
                dryOilSelected = false;
                Logger.warn("switch", "default");
                break;
        }

        switch (skinSensitivity) {
            case 1:
                skinTypeStringBuilder.append(getString(R.string.visitor_str_16));
                break;
            case 2:
                skinTypeStringBuilder.append(getString(R.string.visitor_str_17));
                break;
            default:
                senTolSelected = false;
                Logger.warn("switch", "default");
                break;
        }
        return skinTypeStringBuilder.toString();
    }

    /**
     * 获取字符串长度
     *
     * @param value String
     * @return int
     */
    private int getNameLength(String value) {
        int length = 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) < '\u0080')
                length++;
            else
                length += 2;
        }
        Logger.debug(TAG, "字符长度   " + length);
        return length;
    }

    /**
     * 保存入sp
     */
    private void saveUserInfoToPrefs() {
        Logger.debug(TAG, "isDryOrOily2   " + skinType);
        Logger.debug(TAG, "isSenOrTol2   " + skinSensitivity);
        PreferenceHelper.getInstance().put(this, "user_sex", sex);
        PreferenceHelper.getInstance().put(this, "user_birthday", birthdayStr);
        nickName = etName.getText().toString();

        PreferenceHelper.getInstance().put(this, "display_name", nickName);
        PreferenceHelper.getInstance().put(this, "had_input_user_info", true);
        PreferenceHelper.getInstance().put(this, "user_skin_dry_oily", skinType);
        PreferenceHelper.getInstance().put(this, "user_skin_sen_tol", skinSensitivity);
        if (!TextUtils.isEmpty(headImgPath)) {
            PreferenceHelper.getInstance().put(this, "user_head_img", headImgPath);
            EventBusUtil.postEvent("key_sync_head_image_success");
        }

        EventBusUtil.postEvent("key_get_display_name");
    }

    /**
     * Combines the current fields with two stored values: the user id (which defaults to the
     * literal "user_id" when absent) and user_head_img_key, written only after a successful head
     * upload. The timestamp is the time of the call. The result goes to presenter.loadAccount, so
     * this must not run after the presenter is detached and set to null.
     */
    private void saveAccountToCloud() {
        UserAccount userAccount = new UserAccount("", 0, "", "", 0, 0, this.sex,
                this.birthdayStr, this.skinSensitivity, this.skinType,
                PreferenceHelper.getInstance()
                        .get(getApplicationContext(), "user_id", "user_id"),
                this.nickName, PreferenceHelper.getInstance()
                .get(getApplicationContext(), "user_head_img_key", ""),
                System.currentTimeMillis(), 0, 0, 0, 0, 0, 0, 0, 0);
        Logger.info(TAG, "onDestroy: userAccount = " + userAccount.toString());

        presenter.loadAccount(userAccount);
    }

    /**
     * Builds a new dialog on each tap. The minimum width of 10000 px makes the content fill the
     * screen width. Bottom gravity with a transparent window background makes it appear as a
     * bottom sheet at least 150 dp tall.
     */
    private void showPhotoChooseDialog() {
        photoDialog = new Dialog(this);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.dialog_photo_choose, new LinearLayout(this));
        root.setMinimumWidth(10000);

        LinearLayout btnOpenCamera = (LinearLayout) root.findViewById(R.id.dialog_camera);
        LinearLayout btnOpenAlbum = (LinearLayout) root.findViewById(R.id.dialog_album);
        btnOpenCamera.setOnClickListener(this);
        btnOpenAlbum.setOnClickListener(this);
        root.setMinimumHeight(DensityUtil.dpToPx(this, 150.0F));

        Window window = photoDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.x = 0;
            layoutParams.y = -1000;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
        }

        photoDialog.setContentView(root);
        photoDialog.show();
    }

    /**
     * Returning false lets the keyboard's default action go ahead. The typed text becomes
     * nickName, the value restored if the server later rejects a name change.
     */
    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v != null) {
            nickName = v.getText().toString();
        }
        return false;
    }

    /**
     * The picker is preset with the stored date, which is zeros when none is set. Parts are
     * zero-padded with Locale.ENGLISH so the digits are ASCII and match the fixed offsets parsed
     * in onCreate.
     */
    private void showBirthdayDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog();
        datePickerDialog.setDate(birthdayYear, birthdayMonth, birthdayDay);

        datePickerDialog.setOnDateChooseListener(new DatePickerDialog.DateChooseListener() {
            @Override public void onDateChoose(int year, int month, int day) {
                String yearString = String.format(Locale.ENGLISH, "%04d", year);
                String monthString = String.format(Locale.ENGLISH, "%02d", month);
                String dayString = String.format(Locale.ENGLISH, "%02d", day);

                Calendar cal = Calendar.getInstance();
                // Age is the year difference, less one while this year's birthday is still ahead.
                int age = cal.get(Calendar.YEAR) - year;
                // Calendar.MONTH is zero-based, so 1 is added to compare it with the one-based
                // month from the picker.
                int currentMonth = cal.get(Calendar.MONTH) + 1;
                if (month > currentMonth
                        || (month == currentMonth && day > cal.get(Calendar.DAY_OF_MONTH))) {
                    age--;
                }
                //计算年龄小于18岁提示
                if (age < 18) {
                    showUnderageDialog(yearString, monthString, dayString, year, month, day);
                } else {
                    birthdayStr = yearString + "-" + monthString + "-" + dayString;
                    birthdayYear = year;
                    birthdayMonth = month;
                    birthdayDay = day;
                    tvBirthday.setText(getString(R.string.base_birthday_blank2, year));
                    refreshConfirmButton();
                }
            }
        });
        datePickerDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        if(checkCameraPermission()){
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        Intent intent1 = new Intent(Intent.ACTION_PICK, null);

        String intentUri = getString(R.string.intent_uri_image);
        intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, intentUri);
        //选择图片后的回调
        startActivityForResult(intent1, 1);
    }

    /**
     * 重写onActivityResult方法
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                handleAlbumResult(resultCode, data);
                break;
            case 2:
                handleCameraResult(resultCode, data);
                break;
            case 3:
                break;
            default:
                Logger.info("default", "default");
                break;
        }
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选取相机相册中的图片返回后处理
     *
     * @param resultCode int
     * @param data Intent
     */
    private void handleAlbumResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            ContentResolver cr = getContentResolver();
            String[] proj = { MediaStore.Images.ImageColumns.DATA };
            Cursor cursor = null;
            if (uri != null) {
                cursor = cr.query(uri, proj, null, null, null);
            }
            if (cursor != null) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(proj[0]);
                String filepath = index >= 0 ? cursor.getString(index) : null;
                if (filepath == null) {
                    cursor.close();
                    return;
                }

                if (filepath.endsWith(".dng")) {
                    Toast.makeText(this, getString(R.string.app_image_limit_condition_desc),
                            Toast.LENGTH_LONG).show();
                    cursor.close();
                    return;
                }
                Bitmap rawPhoto =
                        BitmapUtil.decodeFileScaled(filepath, 200);
                ivHead.setImageBitmap(rawPhoto);
                uploadHeadImage(rawPhoto);
                cursor.close();
            }
        }
    }

    /**
     * 拍照上传后返回的处理
     *
     * @param resultCode int
     * @param data Intent
     */
    private void handleCameraResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Bitmap rawPhoto = data.getParcelableExtra("data");
            if (rawPhoto == null) {
                return;
            }
            Bitmap outPuPhoto = BitmapUtil.getInstance()
                    .scaleBitmap(rawPhoto, 200);
            ivHead.setImageBitmap(outPuPhoto);
            uploadHeadImage(outPuPhoto);
        }
    }

    /**
     * The file name is the current user id with "0" appended, so id "abc" gives "abc0". The bitmap
     * is saved as JPEG at headImgPath, then uploaded under that name. If saving fails, nothing is
     * uploaded. The upload is asynchronous, and user_head_img_key is stored only on success, which
     * is the key saveAccountToCloud later sends.
     */
    private void uploadHeadImage(Bitmap outPutPhoto) {
        final String headImgName = SkinHistoryManager.getInstance().getCurrentUserId() + "0";
        try {
            File uploadFile = new File(FileUtils.getExternalFilesDir(), headImgName);
            headImgPath = uploadFile.getCanonicalPath();
        } catch (IOException e) {
            Logger.debug(TAG, e.getMessage());
        }
        boolean isSaveOk = BitmapUtil.saveBitmapAsJpeg(outPutPhoto, headImgPath);
        if (!isSaveOk) {
            Logger.debug(TAG, "uploadHeadImg: save bitmap to file failed");
            return;
        }
        final File fileUploadPortrait = new File(headImgPath);
        CloudDataManager.getInstance().uploadFileToCloudRenamed(fileUploadPortrait, headImgName,
                new ObjectResponseCallback() {
                    @Override public void onResponse(int errorCode, Object response) {
                        if (errorCode == 0) {
                            Logger.info(TAG, "uploadHeadImg onResponse: upload head img success!");
                            PreferenceHelper.getInstance()
                                    .put(BaseInfoActivity.this, "user_head_img_key", headImgName);
                        } else {
                            Logger.debug(TAG, "uploadHeadImg onResponse: upload head img failed");
                        }
                    }
                });
    }

    /**
     * The permission dialog is dismissed and released only if it is visible at this point.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        // Runs on destroy once the info is complete, after the fields are final. It must stay
        // before detachView and the null assignment below, because it calls presenter.loadAccount.
        if (isInfoComplete() && !TextUtils.isEmpty(birthdayStr) && dryOilSelected
                && senTolSelected) {
            saveAccountToCloud();
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (permissionDialog != null && permissionDialog.isVisible()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    @Override public void onBackPressed() {
        // super.onBackPressed runs only when the info is incomplete, so submitUserInfo can keep
        // the screen open after a failed check.
        //如果个人信息填写完整，则监听返回键，同确定一样;否则，依旧返回
        if (isInfoComplete()) {
            submitUserInfo();
        } else {
            super.onBackPressed();
            finish();
        }
    }



    /**
     * Instead of running fillUserInfo on the calling thread, posts it through the handler from
     * CommonUtil2.getHandler, since fillUserInfo writes to views.
     */
    @Override public void onData(final UserInfoBean mBean) {
        CommonUtil2.getHandler().post(new Runnable() {
            @Override public void run() {
                Logger.debug(TAG, "UserInfoBean1   " + mBean);
                fillUserInfo(mBean);
            }
        });
    }

    @Override public void onClear() {

    }

    /**
     * Returns true only when CAMERA is granted. Without it, the system is asked when neither the
     * stored never-show flag nor cameraForbidden is set; otherwise the settings dialog is shown.
     * Either way it returns false. permissionUtil is kept so onRequestPermissionsResult can
     * forward results.
     */
    private boolean checkCameraPermission() {
        Logger.debug(TAG, "checkPermissions() enter...");
        permissionUtil = PermissionUtil.getInstance();
        boolean isHaxCamPer =
                permissionUtil.hasPermission(this, Manifest.permission.CAMERA);
        boolean isCameraNeverShow =
                PreferenceHelper.getInstance().get(this, "is_camera_permission_never_show", false);
        if (!isHaxCamPer) {//无权限
            if (!isCameraNeverShow && !cameraForbidden) {//不是永久禁
                permissionUtil.requestPermission(this, Manifest.permission.CAMERA);
            } else {
                Logger.debug(TAG, "checkPermissions() has clicked forbidden camera Permission...");
                showCameraPermissionDialog();
            }
            return false;
        } else {//权限有了
            Logger.debug(TAG, "checkPermissions() has camera Permission...");
        }
        return true;
    }

    /**
     * Forwards the results to PermissionUtil with this activity as the callback, which leads to
     * onGranted, onDenied or onPermanentlyDenied. permissionUtil is null until
     * checkCameraPermission has run once.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionUtil != null) {
            permissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults,
                    this);
        }
    }

    /**
     * For the camera only, cameraForbidden is set so the next tap shows the settings dialog
     * instead of asking again. The stored never-show flag is written as false.
     */
    @Override public void onDenied(int requestCode, String permission) {
        Logger.debug(TAG, "onForbidden(int requestCode, String permission) " + permission);
        if (Manifest.permission.CAMERA.equals(permission)) {
            cameraForbidden = true;
            PreferenceHelper.getInstance().put(this, "is_camera_permission_never_show", false);
        }
    }

    /**
     * Stores the never-show flag as true, so later sessions also go straight to the settings
     * dialog.
     */
    @Override public void onPermanentlyDenied(int requestCode, String permission) {
        Logger.debug(TAG, "onForbiddenAndNeverAskAgain " + permission);
        saveCameraPermissionState(permission, true);
    }

    /**
     * Clears both denial markers, then calls openCamera again; checkCameraPermission now passes
     * and the capture starts.
     */
    @Override public void onGranted(int requestCode, String permission) {
            Logger.debug(TAG, "onGranted " + permission);
            saveCameraPermissionState(permission, false);
            openCamera();

    }

    /**
     * Ignores any permission other than CAMERA. The session flag and the stored flag always
     * receive the same value.
     */
    private void saveCameraPermissionState(String permission,boolean neverShow){
        if (Manifest.permission.CAMERA.equals(permission)) {
            cameraForbidden = neverShow;
            PreferenceHelper.getInstance().put(this, "is_camera_permission_never_show", neverShow);
        }
    }

    /**
     * Shows the dialog only when it exists and is neither added nor visible, so repeated taps
     * cannot stack copies.
     */
    private void showCameraPermissionDialog() {
        Logger.debug(TAG, "showSetCameraPermission 请去设置界面设置<相机>权限!");
        if (permissionDialog != null && !permissionDialog.isAdded()
                && !permissionDialog.isVisible()) {
            permissionDialog.setMessage(getString(R.string.permission_camera));
            permissionDialog.show(getSupportFragmentManager(),
                    "permissionDialog");
        }
    }

    /**
     * Uses this activity as the click listener, so the buttons arrive at onCancel and onConfirm.
     */
    private void initPermissionDialog(){
        permissionDialog = CustomDialog.newInstance();
        permissionDialog.setShowCheckBox(false);
        permissionDialog.setCancelText(getString(R.string.permission_cancel));
        permissionDialog.setConfirmText(getString(R.string.permission_setting));
        permissionDialog.setOnDialogClickListener(this);
        permissionDialog.setTitle(getString(R.string.str_deleted_dialog_title));
    }

    /**
     * Choosing cancel in the camera permission dialog also closes this screen.
     */
    @Override public void onCancel() {
        permissionDialog.dismiss();
        finish();
    }

    /**
     * Opens the app's system settings page when a PermissionUtil exists, then closes this screen
     * either way.
     */
    @Override public void onConfirm() {
        permissionDialog.dismiss();
        if(permissionUtil != null){
            permissionUtil.openAppSettings(this);
        }
        finish();
    }

    /**
     * Wraps the code and payload in a Message, so that the handling, which touches views, runs on
     * messageHandler's thread rather than the caller's.
     */
    @Override public void onResponse(int errCode, Object objectData) {
        Logger.debug(TAG, "err  " + errCode + "  objectData " + objectData);

        Message message = new Message();
        message.what = errCode;
        message.obj = objectData;
        messageHandler.sendMessage(message);
    }

    /**
     * Created at field initialisation with the no-argument Handler constructor, so it uses the
     * looper of the thread that builds the activity. what 0 passes the payload to
     * handleResultCode, 100 restores the last accepted nickname, and other codes are only logged.
     */
    @SuppressLint("HandlerLeak") private Handler messageHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    handleResultCode(msg.obj);
                    break;
                case 100:
                    etName.setText(nickName);
                    break;

                default:
                    Logger.warn("switch", "default");
                    break;
            }
        }
    };
}
