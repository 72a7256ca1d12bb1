/*
 * Screen shown after a photo is taken, where the user picks whose skin the photo is analysed for:
 * the signed-in owner or a one-off visitor. launch packs the caller's bundle and profile values
 * into an Intent. onCreate binds the views, and loadIntentData copies the extras into fields,
 * derives an age and disables the add-sub-user entry once five sub users exist. Confirming the
 * owner, or confirming a visitor's skin type, ends in startAnalysis, which starts the background
 * analysis, forwards the fields to AnalysisActivity and finishes this screen. The back icon opens
 * a cancel dialog, and the user's choice arrives in onChoice.
 */
package com.huawei.hwfairy.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.service.ImageDataProcessService;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.dialog.SkinTypeDialog;
import com.huawei.hwfairy.view.fragment.CancelAnalysisDialogFragment;

import java.util.List;

/**
 * 游客信息添加界面，用于添加游客信息
 *
 */

public class VisitorActivity extends BaseActivity implements View.OnClickListener, CancelAnalysisDialogFragment.OnAnalysisChoiceListener {
    /**
     * 日志TAG
     */
    public static final String TAG = VisitorActivity.class.getSimpleName();
    private Button skinTypeButton; // 皮肤类型
    private TextView hintText;
    private TextView addSubUserButton;// 添加副用户;
    private TextView limitWarning; // 副用户限制提示
    private TextView hostLabel; // 主用户标签
    private Button confirmButton; // 主用户确认
    /**
     * 皮肤类型，从本界面设置的皮肤类型
     */
    private int skinType;
    /**
     * 皮肤敏感度
     */
    private int skinSensitivity;
    /**
     * 性别
     */
    private int gender;
    private String birthday; // 生日
    /**
     * 设置皮肤类型完成
     */
    private boolean skinTypeSelected;
    /**
     * 设置皮肤敏感都完成
     */
    private boolean sensitivitySelected;
    /**
     * 保存参数
     */
    private Bundle visitorBundle;
    /**
     * 分析页面间的传值
     */
    private Bundle intentBundle;
    /**
     * Static, so the value is shared by every instance of this screen. It is -1 when no birthday
     * was passed.
     */
    private static int userAge;
    private String fitPicName; // 图片名称
    private long takePhotoTime; // 拍照保存时间
    private int subUserCount; // 已经拥有的副用户数量
    private boolean firstJoinActivity; // 是否第一次参加活动
    private String activityId; // 活动ID
    private int activityType; // 活动类型
    private String bannerUrl; // 分析界面顶部banner URL
    private long bannerStartTime; // 分析界面顶部banner开始时间
    private long bannerEndTime; // 分析界面顶部banner结束时间
    private CancelAnalysisDialogFragment cancelFragment; // 取消分析确认Dialog

    /**
     * VisitorActivity页面启动入口
     *
     * @param activity           当前Activity
     * @param bundle             透传参数
     * @param userAgeValue       出生日期字符串
     * @param genderValue        性别
     * @param activityTypeValue  本次分析的活动类型
     * @param activityIdValue    活动ID
     * @param bannerUrlValue     分析页面顶部的图片url
     * @param bannerStartTimeTmp 分析页面顶部banner显示最早时间
     * @param bannerEndTimeTmp   分析页面顶部banner显示最晚时间
     * @param firstJoinTmp       是否第一次参加本活动
     */
    public static void launch(Activity activity, Bundle bundle, String userAgeValue, int genderValue, int activityTypeValue,
                              String activityIdValue, String bannerUrlValue, long bannerStartTimeTmp, long bannerEndTimeTmp, boolean firstJoinTmp) {
        // 启动VisitorActivity
        Intent intent = new Intent(activity, VisitorActivity.class);
        // These keys are the ones loadIntentData reads back. Renaming one on only one side leaves
        // that field at its default (0, false or null).
        intent.putExtra("key_intent_str", bundle);
        intent.putExtra("ai_age", userAgeValue);
        intent.putExtra("ai_gender", genderValue);
        intent.putExtra("key_activity_type", activityTypeValue);
        intent.putExtra("activity_id", activityIdValue);
        intent.putExtra("key_intent_banner_url", bannerUrlValue);
        intent.putExtra("key_intent_banner_start_time", bannerStartTimeTmp);
        intent.putExtra("key_intent_banner_end_time", bannerEndTimeTmp);
        intent.putExtra("key_first_join_activity", firstJoinTmp);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        AppUtil2.applyDefaultStatusBarColor(this);
        AppUtil2.registerActivity(this);
        // bindViews must run before loadIntentData, because loadIntentData sets text, alpha and
        // visibility on the views bindViews assigns.
        bindViews();
        loadIntentData();
    }

    /**
     * 绑定点击事件
     */
    private void bindViews() {
        TextView textView = findViewById(R.id.tv_include_title);
        textView.setText(getString(R.string.base_activity_title));
        ImageView backView = findViewById(R.id.iv_include_back);
        backView.setOnClickListener(this);
        hintText = findViewById(R.id.textView6);
        skinTypeButton = findViewById(R.id.button2);
        confirmButton = findViewById(R.id.btn_host);
        addSubUserButton = findViewById(R.id.textView7);
        limitWarning = findViewById(R.id.textView5);
        hostLabel = findViewById(R.id.tv_host);
        // Hidden until loadIntentData finds that the sub-user limit has been reached.
        limitWarning.setVisibility(View.GONE);
        skinTypeButton.setOnClickListener(this);
        addSubUserButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 加载前一界面的传值
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Without this bundle the method returns early. Every field then stays at its default, and
        // the sub-user check and visibility changes below are skipped.
        Bundle mBundle = intent.getBundleExtra("key_intent_str");
        if (mBundle == null) {
            return;
        }
        // The bundle is read a second time into intentBundle, which is later passed on unchanged
        // to FriendInfoActivity.
        intentBundle = intent.getBundleExtra("key_intent_str");
        fitPicName = intentBundle.getString("key_fit_pic_name");
        takePhotoTime = intentBundle.getLong("key_take_photo_time");
        birthday = intent.getStringExtra("ai_age");
        Logger.debug(TAG, "birthdayStr1" + birthday);
        // 计算年龄
        if (!TextUtils.isEmpty(birthday)) {
            String birthdayTmp = birthday;
            // Keeps only the text before the first '-' and appends the localized year suffix
            // before calling CommonUtil2.getAge. For example, 1990-05-01 becomes 1990 followed by
            // that suffix.
            birthdayTmp = birthdayTmp.substring(0, birthdayTmp.indexOf("-")) + getString(R.string.year_str);
            userAge = CommonUtil2.getAge(birthdayTmp);
        } else {
            userAge = -1;
        }
        // Missing extras fall back to 0, null or false, as written in each call.
        gender = intent.getIntExtra("ai_gender", 0);
        activityType = intent.getIntExtra("key_activity_type", 0);
        activityId = intent.getStringExtra("activity_id");
        bannerUrl = intent.getStringExtra("key_intent_banner_url");
        bannerStartTime = intent.getLongExtra("key_intent_banner_start_time", 0L);
        bannerEndTime = intent.getLongExtra("key_intent_banner_end_time", 0L);
        firstJoinActivity = intent.getBooleanExtra("key_first_join_activity", false);
        // 初始化副用户
        List<SubUserInfoBean> subUserInfoBeanList = SkinHistoryManager.getInstance().getSubUserList();
        // A null list counts as zero sub users.
        subUserCount = 0;
        if (subUserInfoBeanList != null) {
            subUserCount = subUserInfoBeanList.size();
        }
        // At five or more sub users, the add entry is made unclickable, dimmed to half opacity,
        // and the limit warning is shown. With four, it stays clickable at full opacity.
        if (subUserCount >= 5) {
            addSubUserButton.setClickable(false);
            addSubUserButton.setAlpha(0.5f);
            hintText.setText(getString(R.string.visitor_str_07));
            limitWarning.setVisibility(View.VISIBLE);
        } else {
            addSubUserButton.setClickable(true);
            addSubUserButton.setAlpha(1.0f);
            hintText.setText(getString(R.string.visitor_str_06));
        }
        // The owner's confirm button and label are shown whenever a bundle was passed, whatever
        // the sub-user count.
        confirmButton.setVisibility(View.VISIBLE);
        hostLabel.setVisibility(View.VISIBLE);
    }

    /**
     * 所有控件的点击事件都在此执行
     *
     * @param view 当前界面的View
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back: // 返回
                showCancelDialog();
                break;
            case R.id.textView7: // 添加好友
                // 跳转到FriendInfoActivity页面
                openFriendInfo();
                break;
            case R.id.button2:  // 设置皮肤类型
                // 显示皮肤类型选择框
                showSkinTypeDialog();
                break;
            case R.id.btn_host: // 确认主用户
                confirmVisitor();
                // Runs after confirmVisitor has already called startAnalysis and finish().
                // finish() does not end this method, so the counter is still written. A missing
                // value counts as 0, so the first confirmation stores 1.
                int hostNum = PreferenceHelper.getInstance().getInt(this, "num_host_skin", 0);
                Logger.debug(TAG, "num_host_skin  " + hostNum);
                PreferenceHelper.getInstance().putInt(this, "num_host_skin", hostNum + 1);
                break;
            default:
                break;
        }
    }

    /**
     * 主用户确认
     */
    private void  confirmVisitor() {
        SkinHistoryManager skinHistoryManager = SkinHistoryManager.getInstance();
        // userId is read on the calling thread before the task is queued.
        String userId = skinHistoryManager.getCurrentUserId();
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Inside one background task, the photo is saved to the owner's template before
                // the original is deleted by name. The rest of confirmVisitor does not wait for
                // this task.
                skinHistoryManager.savePicToTemplate(userId, fitPicName, true, 0);
                skinHistoryManager.deleteOriginalImageByName(fitPicName);
            }
        });
        // Sub id "0" marks the owner, matching the sub_id extra that startAnalysis sends when
        // isVisitor is false.
        CommonUtil2.saveUserSubId("0");
        skinHistoryManager.ensureOwnerSubUser();
        // Replaces the gender passed in with the stored owner value (0 if none is stored), so the
        // analysis screen receives the owner's gender.
        gender = PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(), "user_sex", 0);
        startAnalysis(false);
    }

    /**
     * 保存新添加的页面到副用户列表
     */
    private void saveSubUser() {
        // Must be built before startAnalysis(true), which attaches it to the intent. user_sex is
        // the same key that confirmVisitor reads from preferences.
        visitorBundle = new Bundle();
        visitorBundle.putInt("user_sex", gender);
        visitorBundle.putInt("user_skin_dry_oily", skinType);
        visitorBundle.putInt("user_skin_sen_tol", skinSensitivity);
        visitorBundle.putString("user_birthday", birthday);
        SubUserInfoBean subUserInfoBean = new SubUserInfoBean();
        subUserInfoBean.setSkinSensitivity(skinSensitivity);
        subUserInfoBean.setSkinType(skinType);
        subUserInfoBean.setBirthday(birthday);
        subUserInfoBean.setGender(gender);
        final SkinHistoryManager skinHistoryManager = SkinHistoryManager.getInstance();
        skinHistoryManager.setVisitorInfo(subUserInfoBean);
        // For a visitor, only the original image is deleted. Unlike the owner path, nothing is
        // copied into a template.
        discardPendingRecord(skinHistoryManager);
        startAnalysis(true);
    }

    /**
     * 丢弃当前照片分析
     *
     * @param skinHistoryManager 史数据处理类
     */
    private void discardPendingRecord(final SkinHistoryManager skinHistoryManager) {
        // Deletion runs on a shared background executor, so callers continue, and may finish the
        // screen, before the file is gone.
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                // delete the sdcard original image
                skinHistoryManager.deleteOriginalImageByName(fitPicName);
            }
        });
    }

    /**
     * 开始分析上一界面上传的照片
     *
     * @param isVisitor 是否副用户
     */
    private void startAnalysis(boolean isVisitor) {
        // isVisitor selects the sub id given to the service: "100" for a visitor, "0" for the
        // owner. These are the same values sent as sub_id below.
        ImageDataProcessService.startPicDataAnalysis(getApplicationContext(),
                isVisitor, isVisitor ? "100" : "0", 0, 1, takePhotoTime, activityType);
        // 分析界面
        Intent intent = new Intent(this, AnalysisActivity.class);
        intent.putExtra("key_activity_type", activityType);
        intent.putExtra("isFront", false);
        intent.putExtra("gender", gender);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("key_take_photo_time", takePhotoTime);
        intent.putExtra("key_intent_banner_url", bannerUrl);
        intent.putExtra("key_intent_banner_start_time", bannerStartTime);
        intent.putExtra("key_intent_banner_end_time", bannerEndTime);
        intent.putExtra("key_first_join_activity", firstJoinActivity);
        // The static value computed in loadIntentData, or -1 when there was no birthday.
        intent.putExtra("ai_age", userAge);
        intent.putExtra("isVisitor", isVisitor);
        if (!isVisitor) {
            intent.putExtra("sub_id", "0");
        } else {
            intent.putExtra("sub_id", "100");
            // 游客
            intent.putExtra("bundle", visitorBundle);
        }
        // Both skin indexes are reset to 0 before the next screen opens.
        CommonUtil2.setSkinIndexB(0);
        CommonUtil2.setSkinIndexA(0);
        startActivity(intent);
        // No transition animation plus finish() makes AnalysisActivity appear to replace this
        // screen, so going back from there skips it.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * 设置皮肤类型弹窗
     */
    private void showSkinTypeDialog() {
        // The dialog opens with the current values (0 on first open), and its callbacks write
        // straight into this activity's fields.
        SkinTypeDialog skinTypeDialog = SkinTypeDialog.newInstance(skinType, skinSensitivity);
        skinTypeDialog.show(getFragmentManager(), "SkinTypeDialog");
        skinTypeDialog.setOnSkinTypeListener(new SkinTypeDialog.SkinTypeListener() {
            @Override
            public void onTypeSelected(int tmpType) {
                // These flags are never reset. Reopening the dialog and confirming without picking
                // again is therefore accepted.
                skinTypeSelected = true;
                skinType = tmpType;
            }

            @Override
            public void onSensitivitySelected(int tmpSensitivity) {
                sensitivitySelected = true;
                skinSensitivity = tmpSensitivity;
            }

            @Override
            public void onConfirm() {
                String skinTypeStr = describeSkinType();
                // Saving needs both choices and a non-empty description. For example, skinType 5
                // with sensitivity 3 gives "", so the toast is shown instead.
                if (skinTypeSelected && sensitivitySelected && !TextUtils.isEmpty(skinTypeStr)) {
                    saveSubUser();
                } else {
                    Toast.makeText(VisitorActivity.this, getString(R.string.please_choose_skin_type), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 皮肤类型语言描述
     *
     * @return 皮肤类型语言描述字符串
     */
    private String describeSkinType() {
        // Appends a type label for values 1 to 4 and a sensitivity label for values 1 or 2. An
        // unmatched value adds nothing, so the result is empty only when neither value matches.
        StringBuilder descString = new StringBuilder(10);
        switch (skinType) {
            case 1:
                descString.append(getString(R.string.visitor_str_13));
                break;
            case 2:
                descString.append(getString(R.string.visitor_str_11));
                break;
            case 3:
                descString.append(getString(R.string.visitor_str_12));
                break;
            case 4:
                descString.append(getString(R.string.visitor_str_14));
                break;
            default:
                break;
        }
        switch (skinSensitivity) {
            case 1:
                descString.append(getString(R.string.visitor_str_16));
                break;
            case 2:
                descString.append(getString(R.string.visitor_str_17));
                break;
            default:
                Logger.warn("default", "default");
                break;
        }
        return descString.toString();
    }

    /**
     * 打开添加副用户界面，完成添加副用户的流程
     */
    private void openFriendInfo() {
        Logger.debug(TAG, "birthdayStr2" + birthday);
        // intentBundle is null when no bundle came in. The birthday passed here is the raw string,
        // not the computed age.
        FriendInfoActivity.start(VisitorActivity.this, intentBundle, birthday, gender);
    }

    /**
     * 显示取消分析的弹窗
     */
    private void showCancelDialog() {
        // A new fragment is created on every back tap and stored so that onChoice can dismiss it.
        cancelFragment = new CancelAnalysisDialogFragment();
        cancelFragment.setOnClickListener(this);
        cancelFragment.show(getFragmentManager(), "cancelAnalysisFragment");
    }

    /**
     * 取消分析弹窗，点击“确定”或“取消”按钮时此函数执行
     *
     * @param result “cancel”取消分析，否则继续分析
     */
    @Override
    public void onChoice(String result) {
        // Any result other than "cancel" only closes the dialog and leaves this screen open.
        cancelFragment.dismiss();
        if ("cancel".equals(result)) {
            ImageDataProcessService.stopPicAnalysis();
            resetPendingAnalysis();
            finish();
        }
    }

    /**
     * Analysis has been canceled. Clear the saved sub user id and the pending original image.
     */
    private void resetPendingAnalysis() {
        final SkinHistoryManager skinHistoryManager = SkinHistoryManager.getInstance();
        // An empty sub id is saved, unlike the "0" used for the owner path.
        CommonUtil2.saveUserSubId("");
        discardPendingRecord(skinHistoryManager);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registerActivity call made in onCreate.
        AppUtil2.unregisterActivity(this);
        super.onDestroy();
    }
}
