/*
 * Shows and edits the profile of one sub-account belonging to a parent user: head image, nickname,
 * gender, birthday and skin type. The record is loaded from SkinHistoryManager on creation and
 * copied into fields, each editor dialog or child activity writes back into those fields, and
 * saveUserInfo pushes the whole set back. Nickname changes and head-image replacements save at
 * once, while the other edits are saved in onDestroy. A new head image is saved as a JPEG named by
 * a random UUID, uploaded under that name, and then the previous cloud object is deleted. Camera
 * use is gated by a permission flow that can end in a settings dialog.
 */
package com.huawei.hwfairy.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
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

import com.huawei.fairy.history.activity.HistoryActivity;
import com.huawei.fairy.history.bean.SubUserInfoBean;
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
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.PermissionUtil;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.dialog.UploadDataNoticeDialog;
import com.huawei.hwfairy.view.fragment.UserNameDialogFragment;
import com.huawei.hwfairy.view.view.CustomDialog;
import com.huawei.hwfairy.view.view.DatePickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class FriendAccountActivity extends BaseActivity implements View.OnClickListener, PermissionUtil.PermissionCallback, UserNameDialogFragment.UserNameClickListener, CustomDialog.DialogClickListener {

    private static final String TAG = "FriendInfoActivity";

    //自定义圆形imageView
    private FairyCircleImageView headImage;
    //用户昵称
    private TextView nameText;
    //用户性别
    private TextView sexText;
    //用户生日
    private TextView birthdayText;
    //用户肤质
    private TextView skinTypeText;
    /**
     * Display names for skin type and sensitivity, given defaults in initData so showSkinType can
     * still build a label when a code matches no case.
     */
    private String skinTypeName;
    private String skinSensitivityName;

    /**
     * Stays null when initData finds no record, which turns saveUserInfo into a no-op.
     */
    private String userId;// 家长userid
    private String userSubId;// 从账户id
    /**
     * Canonical local path of the head image file; its file name doubles as the cloud object name,
     * because uploads use the same UUID for both.
     */
    private String imgId;
    private String nickName;
    private String birthday;
    /**
     * 1 means boy and 0 means girl; any other value leaves the gender label and both radio icons
     * unselected.
     */
    private int gender;
    private int skinType;
    private int skinSensitivity;
    //拍照对话框
    private Dialog photoDialog;
    //性别对话框
    private Dialog sexDialog;
    //姓名对话框
    private UserNameDialogFragment nameDialog;
    // 权限管理
    private PermissionUtil permissionManager;
    private CustomDialog permissionDialog;           //确认对话框;
    //相机权限
    private boolean cameraForbidden = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A name dialog the system restored after a recreation still reports here and is dismissed.
        nameDialog = (UserNameDialogFragment) getFragmentManager().findFragmentByTag("userNamDialogFragment");
        // initViews must run before initData, because initData writes the loaded record straight
        // into these views.
        setContentView(R.layout.activity_friend_account);
        AppUtil2.applyDefaultStatusBarColor(this);
        initViews();//初始化控件
        initData();//初始化至少需要的数据
        initPermissionDialog();
    }

    private void initData() {

        // Defaults used when the record's skin codes are unknown or no record is found.
        skinTypeName = getString(R.string.skin_type_mixing);
        skinSensitivityName = getString(R.string.skin_type_tolerant);

        Intent intent = getIntent();
        if (null == intent) {
            return;
        }

        if (intent.getExtras() == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Both ids must be present in the extras for the lookup to find the record; on any early
        // return the fields keep their defaults and userId stays null.
        String child_userID = extras.getString("userSubId");//从账户id
        String parent_userID = extras.getString("userID");//家长userid

        SubUserInfoBean subUserInfoBean = SkinHistoryManager.getInstance().getSubUser(parent_userID, child_userID);
        if (subUserInfoBean == null) {
            return;
        }

        userId = subUserInfoBean.getUserId();
        userSubId = subUserInfoBean.getUserSubid();
        imgId = subUserInfoBean.getImgId();
        if (!TextUtils.isEmpty(imgId)) {
            // imgId is a local file path, decoded at reduced size; a missing or unreadable file
            // leaves the layout's default image.
            Bitmap bitmap = BitmapUtil.decodeFileHalf(imgId);
            if (null != bitmap) {
                headImage.setImageBitmap(bitmap);
            }
        }

        nickName = subUserInfoBean.getUserNickName();
        nameText.setText(nickName);

        gender = subUserInfoBean.getGender();
        if (gender == 1) {
            sexText.setText(getString(R.string.user_sex_boy));
        } else if (gender == 0) {
            sexText.setText(getString(R.string.user_sex_girl));
        }

        birthday = subUserInfoBean.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            // Only the year is shown, taken from the first four characters of the stored string,
            // as written by the picker in the form year-month-day; a non-numeric prefix would
            // throw NumberFormatException.
            birthdayText.setText(getString(R.string.base_birthday, Integer.parseInt(birthday.substring(0, 4))));
        }

        skinType = subUserInfoBean.getSkinType();
        skinSensitivity = subUserInfoBean.getSkinSensitivity();
        showSkinType(skinType, skinSensitivity);

    }

    /**
     * Maps type codes 1 to 4 and sensitivity codes 1 to 2 to names; an unknown code keeps whatever
     * name was set before, so the label falls back to the previous or default value.
     */
    private void showSkinType(int skinType, int skinSen) {
        switch (skinType) {
            case 1:
                skinTypeName = getString(R.string.skin_type_oily);
                break;
            case 2:
                skinTypeName = getString(R.string.skin_type_dry);
                break;
            case 3:
                skinTypeName = getString(R.string.skin_type_mid);
                break;
            case 4:
                skinTypeName = getString(R.string.skin_type_mixing);
                break;
            default:
                Logger.info("default", "default");
                break;
        }

        switch (skinSen) {
            case 1:
                skinSensitivityName = getString(R.string.skin_type_sensitive);
                break;
            case 2:
                skinSensitivityName = getString(R.string.skin_type_tolerant);
                break;
            default:
                Logger.info("default", "default");
                break;
        }
        // The label joins the first two characters of each name, so each of those strings must be
        // at least two characters long or substring throws.
        skinTypeText.setText(skinTypeName.substring(0, 2) + skinSensitivityName.substring(0, 2));
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        ImageView backImg = (ImageView) findViewById(R.id.iv_include_back);// 自定义返回按钮
        TextView includeTitle = (TextView) findViewById(R.id.tv_include_title);

        headImage = (FairyCircleImageView) findViewById(R.id.iv_user_head_img);  //用户头像
        nameText = (TextView) findViewById(R.id.tv_user_name);  //用户姓名
        sexText = (TextView) findViewById(R.id.tv_user_sex);  //用户性别
        birthdayText = (TextView) findViewById(R.id.tv_user_birthday);  //用户生日
        skinTypeText = (TextView) findViewById(R.id.tv_user_skin_type);  //用户肤质
        includeTitle.setText(getString(R.string.user_info));
        RelativeLayout headImgLayout = (RelativeLayout) findViewById(R.id.layout_head_img);//点击头像
        RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.layout_name);//点击昵称
        RelativeLayout sexLayout = (RelativeLayout) findViewById(R.id.layout_sex);//点击性别
        RelativeLayout birthdayLayout = (RelativeLayout) findViewById(R.id.layout_birthday);//点击生日
        RelativeLayout skinTypeLayout = (RelativeLayout) findViewById(R.id.layout_skin_type);//点击肤质
        RelativeLayout skinRecordLayout = (RelativeLayout) findViewById(R.id.rl_skin_record);//点击进入肤质记录界面

        backImg.setOnClickListener(this);// 点击返回按钮
        headImgLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        skinTypeLayout.setOnClickListener(this);
        skinRecordLayout.setOnClickListener(this);
    }

    /**
     * 未成年确认
     * @param year 年
     * @param month 月
     * @param day 日
     * @param strBirthday 出生年份
     */
    private void showUnderageDialog(final String year, final String month, final String day,final int strBirthday) {
        // Built as non-cancelable, so the user must choose one of its two buttons.
        final UploadDataNoticeDialog dialog = new UploadDataNoticeDialog("Young");
        dialog.setCancelable(false);
        dialog.setDialogClickListener(new UploadDataNoticeDialog.UploadDataListener() {

            @Override
            public void onSure() {
                dialog.dismiss();
                // The birthday field changes only after consent; it is persisted later by
                // saveUserInfo, not here.
                birthday = year + "-" + month + "-" + day;

                birthdayText.setText(getString(R.string.base_birthday, strBirthday));

            }

            @Override
            public void onNotAgree() {
                // Refusing consent closes every activity rather than just discarding the chosen
                // date.
                AppUtil2.finishAllActivities();
            }
        });
        dialog.show(getFragmentManager(), "tag_notice_dialog");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();// 点击返回，退出当前activity
                break;
            case R.id.layout_head_img: // 设置头像
                showPhotoDialog();
                break;
            case R.id.layout_name:// 设置昵称
                showNameDialog();
                break;
            case R.id.layout_sex:// 设置性别
                showSexDialog();
                break;
            case R.id.layout_birthday://设置生日
                showBirthdayPicker();
                break;
            case R.id.layout_skin_type://肤质
                // Request code 10 is matched in onActivityResult; the current codes are passed so
                // the picker can open on them.
                Intent intentSkinType = new Intent(this, SkinTypeActivity.class);
                intentSkinType.putExtra("type", 4);
                intentSkinType.putExtra("skin_dry", skinType);
                intentSkinType.putExtra("skin_sen", skinSensitivity);
                startActivityForResult(intentSkinType, 10);
                break;
            case R.id.rl_skin_record: // 查看历史记录
                // Ids and nickname come from the launching intent's extras, not from the fields
                // edited on this screen; the local userSubId shadows the field.
                Bundle bundleSkinRecord = getIntent().getExtras();
                if (bundleSkinRecord == null) {
                    return;
                }
                String userSubId = bundleSkinRecord.getString("userSubId");
                String userNickName = bundleSkinRecord.getString("userNickName");
                HistoryActivity.startHistoryActivity(this, userSubId, userNickName, true);
                break;
            // These two ids belong to the photo dialog's buttons, which share this listener with
            // the screen's rows.
            case R.id.dialog_camera:// 从使用相机功能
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

    /**
     * 显示从相机拍照或者从相册获取头像对话框
     */
    private void showPhotoDialog() {
        // A new Dialog is built on every tap, and the field always refers to the latest one so
        // onClick and onActivityResult can dismiss it.
        photoDialog = new Dialog(this);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_photo_choose, new LinearLayout(this));
        // A minimum width larger than any screen makes the content stretch to the full width the
        // dialog window allows.
        root.setMinimumWidth(10000);

        LinearLayout cameraLinear = (LinearLayout) root.findViewById(R.id.dialog_camera);
        LinearLayout albumLinear = (LinearLayout) root.findViewById(R.id.dialog_album);
        cameraLinear.setOnClickListener(this);
        albumLinear.setOnClickListener(this);

        root.setMinimumHeight(DensityUtil.dip2px(this, 150.0f));

        // The window is anchored to the bottom edge with a transparent background, so only the
        // inflated layout is visible.
        Window mWindow = photoDialog.getWindow();
        if (mWindow != null) {
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            attributes.x = 0;
            attributes.y = -1000;
            mWindow.setAttributes(attributes);
            mWindow.setBackgroundDrawableResource(android.R.color.transparent);
            mWindow.setGravity(Gravity.BOTTOM);
        }

        photoDialog.setContentView(root);
        photoDialog.show();
    }

    /**
     * 打开相机
     */
    private void openCamera() {

        // When permission is missing the camera is not opened here; onGranted calls back into this
        // method once the user allows it.
        if (checkCameraPermission()) {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Without an output URI the capture app returns a small thumbnail in the "data" extra,
            // which handleCameraResult reads.
            startActivityForResult(intentFromCapture, 2);
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        // Request code 1 routes the picked image to handleAlbumResult.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        String pathNew = getString(R.string.intent_uri_image);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                pathNew);
        startActivityForResult(intent, 1);
    }

    /**
     * 处理拍照、相册及肤质设置的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                handleCameraResult(resultCode, data);
                break;
            case 1:
                handleAlbumResult(resultCode, data);
                break;
            // Request code 3 is accepted and ignored.
            case 3:
                break;
            case 10:
                if (resultCode == RESULT_OK) {
                    // The result uses different keys than the ones sent; a missing extra yields 0,
                    // which showSkinType treats as unknown and keeps the old name.
                    skinType = data.getIntExtra("skin_dry_oily", 0);
                    skinSensitivity = data.getIntExtra("skin_sen_tol", 0);
                    showSkinType(skinType, skinSensitivity);
                }
                break;
            default:
                Logger.info("default", "default");
                break;
        }

        // The chooser dialog is closed after any result, including cancelled ones.
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleAlbumResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Cursor cursor = null;
            try {
                Uri originalUri = data.getData();
                // Only the DATA column is read, which yields a file path that BitmapUtil can
                // decode directly.
                final String[] proj = {MediaStore.Images.Media.DATA};

                if (originalUri != null) {
                    cursor = getContentResolver().query(originalUri, // Uri
                            proj, // Which columns to return
                            null, // WHERE clause; which rows to return(all rows)
                            null, // WHERE clause selection arguments(none)
                            null); // Order-by clause (ascending by name)
                }
                if (cursor != null && cursor.moveToFirst()) {
                    String strImg = cursor.getString(cursor.getColumnIndex(proj[0]));
                    if (strImg == null) {
                        // Returning from inside the try still runs the finally block, so the
                        // cursor is closed on every path.
                        return;
                    }
                    // DNG files are rejected with a toast before any decode is attempted.
                    if (strImg.endsWith(".dng")) {
                        Toast toast = Toast.makeText(FriendAccountActivity.this,
                                getString(R.string.app_image_limit_condition_desc),
                                Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                    // The image is decoded scaled to a 200 target, shown at once, and then
                    // uploaded; the on-screen image changes even if the upload later fails.
                    Bitmap mBitmap = BitmapUtil.decodeFileScaled(strImg, 200);
                    headImage.setImageBitmap(mBitmap);
                    uploadHeadImg(mBitmap);
                }
            } catch (SQLException e) {
                Logger.error(TAG, e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    private void handleCameraResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The bitmap is the capture app's thumbnail; a null value means no image came back and
            // nothing changes.
            Bitmap bitmap = data.getParcelableExtra("data");
            if (null == bitmap) {
                return;
            }
            bitmap = BitmapUtil.getInstance().scaleBitmap(bitmap, 200);
            headImage.setImageBitmap(bitmap);
            uploadHeadImg(bitmap);
        }
    }

    private void uploadHeadImg(Bitmap bitmap) {
        // The random UUID names the local JPEG file and the cloud object, tying the two together
        // so a later delete can find the object from imgId's file name.
        final String key = UUID.randomUUID().toString();
        Logger.info(TAG, "uploadHeadImg: key = " + key);
        try {
            final File file = new File(FileUtils.getExternalFilesDir(),  key);
            String path = file.getCanonicalPath();
            // If the JPEG cannot be written the upload is skipped; an IOException from resolving
            // the path is only logged, and the upload still runs.
            if (!BitmapUtil.saveBitmapAsJpeg(bitmap, path)) {
                Logger.error(TAG, "uploadHeadImg: save bitmap to file failed");
                return;
            }
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
        }
        CloudDataManager.getInstance().uploadFileToCloudRenamed(new File(FileUtils.getExternalFilesDir(),key), key,
                new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object resPonseData) {
                // This callback runs after the upload finishes, so imgId is read at that time and
                // may differ from its value when uploadHeadImg was called.
                if (errorCode == 0) {
                    Logger.info(TAG, "onResponse: upload head img success!");
                    // With no previous image there is nothing to delete; only the new path is
                    // recorded, and it is persisted later by saveUserInfo in onDestroy.
                    if (TextUtils.isEmpty(imgId)) {
                        try {
                            FriendAccountActivity.this.imgId = new File(FileUtils.getExternalFilesDir(),key).getCanonicalPath();
                        } catch (IOException e) {
                            Logger.error(TAG, e.getMessage());
                        }
                        return;
                    }
                    // The old image's file name is the name of its cloud object, so deletion needs
                    // no extra mapping; the delete result is only logged.
                    String mImgName = new File(imgId).getName();
                    CloudDataManager.getInstance().deleteBucketObject(mImgName,
                            new ObjectResponseCallback() {
                                @Override
                                public void onResponse(int errorCode, Object resPonseData) {
                                    if (errorCode == 0) {
                                        Logger.info(TAG, "onResponse: delete head img success!");
                                    } else {
                                        Logger.info(TAG, "onResponse: delete head img failed!");
                                    }
                                }
                            });
                    if (TextUtils.isEmpty(imgId)) {
                        try {
                            FriendAccountActivity.this.imgId = new File(FileUtils.getExternalFilesDir(),key).getCanonicalPath();
                        } catch (IOException e) {
                            Logger.error(TAG, e.getMessage());
                        }
                        return;
                    }
                    CloudDataManager.getInstance().deleteBucketObject(new File(imgId).getName(),
                            new ObjectResponseCallback() {
                                @Override
                                public void onResponse(int errorCode, Object resPonseData) {
                                    if (errorCode == 0) {
                                        Logger.info(TAG, "onResponse: delete head img success!");
                                    } else {
                                        Logger.info(TAG, "onResponse: delete head img failed!");
                                    }
                                }
                            });
                    // The new path replaces the old one and the record is saved right away, so the
                    // stored imgId matches the image now in the cloud.
                    try {
                        FriendAccountActivity.this.imgId = new File(FileUtils.getExternalFilesDir(),key).getCanonicalPath();
                        saveUserInfo();
                    } catch (IOException e) {
                        Logger.error(TAG, e.getMessage());
                    }
                } else {
                    Logger.error(TAG, "onResponse: upload head img failed");
                }
            }
        });
    }

    /**
     * 修改昵称对话框
     */
    private void showNameDialog() {
        // A fresh fragment is created on every tap; the tag matches the one looked up in onCreate
        // after a recreation.
        nameDialog = UserNameDialogFragment.newInstance(nickName, userSubId);
        nameDialog.setOnClickListener(this);
        if (!nameDialog.isAdded() && !nameDialog.isVisible()) {
            nameDialog.show(getFragmentManager(), "userNamDialogFragment");
        }
    }

    @Override
    public void onNameConfirmed(String userName) {
        // A confirmed nickname is saved immediately, unlike gender and birthday, which wait for
        // onDestroy.
        nameDialog.dismiss();
        nickName = userName;
        nameText.setText(userName);
        saveUserInfo();
    }

    @Override
    public void onNameCancelled() {
        nameDialog.dismiss();
    }

    /**
     * 生日
     */
    private void showBirthdayPicker() {

        String strBirthday = birthday;
        final DatePickerDialog birthPickerDialog = new com.huawei.hwfairy.view.view.DatePickerDialog();
        // The picker opens on the stored birth year with a fixed month and day. Without a stored
        // birthday of at least four characters the picker keeps its own default date.
        if (strBirthday != null && strBirthday.length() >= 4) {
            // Parsing uses only the year; a non-numeric prefix would throw before the picker is
            // shown.
            birthPickerDialog.setDefaultDate(Integer.parseInt(strBirthday.substring(0, 4)),
                    5, 20);
        }
        birthPickerDialog.setOnDateChooseListener(new com.huawei.hwfairy.view.view.DatePickerDialog.DateChooseListener() {
            @Override
            public void onDateChoose(int year, int month, int day) {

                // Locale.ENGLISH keeps the digits ASCII on any device locale, so the stored string
                // always reads as a four-digit year with two-digit month and day, which initData
                // and this method parse back.
                String strYear = String.format(Locale.ENGLISH, "%04d", year);
                String strMonth = String.format(Locale.ENGLISH, "%02d", month);
                String strDay = String.format(Locale.ENGLISH, "%02d", day);

                Calendar c = Calendar.getInstance();
                int currentYear = c.get(Calendar.YEAR);
                // Age is the year difference, less one while this year's birthday is still ahead.
                int age = currentYear - year;
                // Calendar months are zero-based, hence the plus one. Example: for a birth month
                // of 7 when the current month is 3 and the year difference is 18, age drops to 17
                // and the consent dialog opens.
                int currentMonth = c.get(Calendar.MONTH) + 1;
                if (month > currentMonth
                        || (month == currentMonth && day > c.get(Calendar.DAY_OF_MONTH))) {
                    age--;
                }
                if (age < 18) {
                    showUnderageDialog(strYear, strMonth, strDay,year);
                } else {
                    // An adult date is applied directly, with no consent step; like the underage
                    // path it is persisted later by saveUserInfo.
                    birthday = strYear + "-" + strMonth + "-" + strDay;
                    birthdayText.setText(getString(R.string.base_birthday, year));
                }

            }
        });
        birthPickerDialog.show(getSupportFragmentManager(), TAG);
    }

    private void showSexDialog() {
        // The Dialog object is reused across taps, but a new layout and listener are inflated each
        // time and replace the old content.
        if (sexDialog == null) {
            Logger.info(TAG, "showSexDialog: ");
            sexDialog = new Dialog(this);
        }

        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_sex_choose, new LinearLayout(this));

        final RadioGroup group = (RadioGroup) root.findViewById(R.id.group_sex_choose);
        final RadioButton buttonBoy = (RadioButton) root.findViewById(R.id.button_boy);
        final RadioButton buttonGirl = (RadioButton) root.findViewById(R.id.button_girl);
        if ((null == group) || (null == buttonBoy) || (null == buttonGirl)) {
            Logger.error(TAG, "the widget is null.");
            return;
        }

        //设置图片大小
        final Drawable selectedImage = getResources().getDrawable(R.drawable.shape_sex_selected, null);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon gets its
        // intrinsic size first.
        selectedImage.setBounds(0, 0, selectedImage.getMinimumWidth(), selectedImage.getMinimumHeight());

        final Drawable normalImage = getResources().getDrawable(R.drawable.shape_sex_normal, null);
        normalImage.setBounds(0, 0, normalImage.getMinimumWidth(), normalImage.getMinimumHeight());

        // Clearing the check before the listener is attached means no callback fires here, and
        // tapping even the current gender counts as a change that updates and dismisses.
        group.clearCheck();

        // 根据既有信息设置性别选择
        if (gender == 1) {
            // The right-hand drawable marks the selection; the radio check state is not used to
            // show the current gender.
            buttonBoy.setCompoundDrawables(null, null, selectedImage, null);
            buttonGirl.setCompoundDrawables(null, null, normalImage, null);
        } else if (gender == 0) {
            buttonGirl.setCompoundDrawables(null, null, selectedImage, null);
            buttonBoy.setCompoundDrawables(null, null, normalImage, null);
        } else {
            buttonGirl.setCompoundDrawables(null, null, normalImage, null);
            buttonBoy.setCompoundDrawables(null, null, normalImage, null);
        }

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.button_boy) {
                    // 选择的性别为男
                    buttonBoy.setCompoundDrawables(null, null, selectedImage, null);
                    buttonGirl.setCompoundDrawables(null, null, normalImage, null);
                    sexText.setText(getString(R.string.user_sex_boy));
                    // Gender updates only the field and the label; it reaches storage when
                    // saveUserInfo runs in onDestroy or after another save.
                    gender = 1;
                } else if (checkedId == R.id.button_girl) {
                    // 选择的性别为女
                    buttonGirl.setCompoundDrawables(null, null, selectedImage, null);
                    buttonBoy.setCompoundDrawables(null, null, normalImage, null);
                    sexText.setText(getString(R.string.user_sex_girl));
                    gender = 0;
                }

                sexDialog.dismiss();
            }
        });

        root.setMinimumWidth(10000);
        root.setMinimumHeight(DensityUtil.dip2px(this, 150.0f));

        Window mWindow = sexDialog.getWindow();
        if (null != mWindow) {
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            attributes.x = 0;
            attributes.y = -1000;
            mWindow.setAttributes(attributes);
            mWindow.setBackgroundDrawableResource(android.R.color.transparent);
            mWindow.setGravity(Gravity.BOTTOM);
        }

        sexDialog.setContentView(root);
        sexDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Persists every field as it stands, which is how gender, birthday and skin-type edits are
        // saved.
        saveUserInfo();

        // The dialog is dropped so showCameraPermissionDialog, which checks for null, does nothing
        // afterwards.
        if (null != permissionDialog && permissionDialog.isVisible()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    private void saveUserInfo() {
        // With no userId the record was never loaded, so nothing is written.
        if (!TextUtils.isEmpty(userId)) {
            // A complete bean is built from the fields, so every stored value is overwritten,
            // including ones this screen never loaded.
            SubUserInfoBean subUserInfoBean = new SubUserInfoBean();
            subUserInfoBean.setUserId(userId);
            subUserInfoBean.setUserSubid(userSubId);
            subUserInfoBean.setImgId(imgId);
            subUserInfoBean.setUserNickName(nickName);
            subUserInfoBean.setBirthday(birthday);
            subUserInfoBean.setGender(gender);
            subUserInfoBean.setSkinType(skinType);
            subUserInfoBean.setSkinSensitivity(skinSensitivity);
            Logger.debug("FriendListActivity", "mBirthdayStr: " + birthday);
            SkinHistoryManager.getInstance().updateSubUser(subUserInfoBean);
        }
    }


    /**
     * 相机无权限时，弹出是否打开对话框
     */
    private boolean checkCameraPermission() {
        Logger.error(TAG, "checkPermissions() enter...");
        permissionManager = PermissionUtil.getInstance();
        // The manager is stored in the field because onRequestPermissionsResult forwards to it
        // only when it is set.
        boolean hasCameraPermission = permissionManager
                .hasPermission(this, Manifest.permission.CAMERA);

        boolean isNeverShow = PreferenceHelper.getInstance().getBoolean(this,
                "is_camera_permission_never_show", false);
        if (!hasCameraPermission) {
            // After a permanent denial (saved preference) or a denial during this activity's life,
            // the system prompt is skipped and the settings dialog is shown instead.
            if (isNeverShow || cameraForbidden) {
                Logger.error(TAG, "checkPermissions() has clicked forbidden camera Permission...");
                showCameraPermissionDialog();
            } else {
                permissionManager.requestPermission(this, Manifest.permission.CAMERA);
            }
            // Any missing permission returns false, so openCamera never starts the capture intent
            // on that call.
            return false;
        }
        Logger.error(TAG, "checkPermissions() has camera Permission...");
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        if (permissionManager != null) {
            // The manager dispatches the outcome to onGranted, onDenied or onPermanentlyDenied on
            // this activity.
            permissionManager.onRequestPermissionsResult(this, requestCode,
                    permissions,
                    grantResults, this);
        }
    }

    @Override
    public void onDenied(int requestCode, String permission) {
        Logger.error(TAG, "onForbidden(int requestCode, String permission) " + permission);
        if (Manifest.permission.CAMERA.equals(permission)) {
            // A plain denial marks the camera forbidden only until this activity is gone, and
            // stores false so a later launch asks again.
            cameraForbidden = true;
            PreferenceHelper.getInstance().putBoolean(this,
                    "is_camera_permission_never_show", false);
        }
    }

    @Override
    public void onPermanentlyDenied(int requestCode, String permission) {
        Logger.error(TAG, "onForbiddenAndNeverAskAgain " + permission);
        // A permanent denial is stored in preferences, so later launches go straight to the
        // settings dialog.
        setCameraNeverShow(permission, true);
    }

    @Override
    public void onGranted(int requestCode, String permission) {
        Logger.error(TAG, "onGranted " + permission);
        setCameraNeverShow(permission, false);
        // With the permission now held, openCamera passes the check and starts the capture.
        openCamera();
    }

    private void setCameraNeverShow(String permission, boolean isNeverShow) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            cameraForbidden = isNeverShow;
            // 记录相机权限是否显示下次不再提醒;
            PreferenceHelper.getInstance().putBoolean(this,
                    "is_camera_permission_never_show",
                    isNeverShow);
        }
    }

    private void showCameraPermissionDialog() {
        Logger.error(TAG, "showSetCameraPermission " + "请去设置界面设置<相机>权限!");
        // Requires the dialog to exist and not already be shown, which avoids adding the same
        // fragment twice.
        if (null != permissionDialog && !permissionDialog.isAdded() && !permissionDialog.isVisible()) {
            permissionDialog.setMessage(getString(R.string.permission_camera));
            permissionDialog.show(getSupportFragmentManager(), "permissionDialog");
        }
    }

    private void initPermissionDialog() {
        // Configured once in onCreate and reused each time showCameraPermissionDialog runs.
        permissionDialog = CustomDialog.newInstance();
        permissionDialog.setShowCheckBox(false);
        permissionDialog.setCancelText(getString(R.string.permission_cancel));
        permissionDialog.setConfirmText(getString(R.string.permission_setting));
        permissionDialog.setOnDialogClickListener(this);
        permissionDialog.setTitle(getString(R.string.str_deleted_dialog_title));
    }

    @Override
    public void onCancel() {
        permissionDialog.dismiss();
        // Cancelling also closes this screen; onDestroy then saves the current fields.
        finish();
    }

    @Override
    public void onConfirm() {
        permissionDialog.dismiss();
        if (permissionManager != null) {
            // The settings screen is opened before this activity finishes, so the user returns to
            // the previous screen after changing the permission.
            permissionManager.openAppSettings(this);
        }
        finish();
    }
}
