/*
 * Acts as the startup gate. Once the native key check passes, onCreate prepares the advice tips
 * file, the native log switches and the URL lists. Each onResume then walks a fixed chain of
 * gates: device support, privacy signing, the sync-record notice and runtime permissions. It shows
 * a dialog for the first gate that fails, and the privacy and notice callbacks carry on from where
 * the chain stopped. Once every gate passes, a self-reposting 200 ms runnable counts down and
 * posts message 100 to a handler, and the handler's callback picks the next screen from stored
 * login and profile flags. The dialogs, the per-session denial flags and the handler are shared
 * between lifecycle methods and callbacks, so initHandler must run in onCreate before any
 * countdown is posted.
 */
package com.huawei.hwfairy.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.dg.agreement.AgreementCallback;
import com.huawei.dg.agreement.PrivacyManager;
import com.huawei.dg.camerafocus.Util;
import com.huawei.dg.checkurl.WhiteUrlUtil;
import com.huawei.dg.facerecognition.FaceRecognizer;
import com.huawei.dg.init.DgAppInitializer;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.jni.GetTipsJNI;
import com.huawei.hwfairy.model.jni.HistorMonitor;
import com.huawei.hwfairy.model.jni.SkinFrontCamera;
import com.huawei.hwfairy.model.jni.SkinProcessJNI;
import com.huawei.hwfairy.module.home.weather.WeatherUtil;
import com.huawei.hwfairy.module.login.QuickLoginActivity;
import com.huawei.hwfairy.periodreport.PeriodReportShower;
import com.huawei.hwfairy.presenter.MainUpdatePresenter;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.PermissionUtil;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.util.location.GpsLocationManager;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.base.BaseApplication;
import com.huawei.hwfairy.view.contract.TagCallback;
import com.huawei.hwfairy.view.dialog.PhoneAdaptationDialog;
import com.huawei.hwfairy.view.dialog.UploadDataNoticeDialog;
import com.huawei.hwfairy.view.fragment.HasSoDialogFragment;
import com.huawei.hwfairy.view.fragment.PrivacyStatementDialogFragment;
import com.huawei.hwfairy.view.view.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Serves as its own listener for permission results, the device, privacy and key-check dialogs,
 * and the shared permission settings dialog.
 */
public class LaunchActivity extends BaseActivity implements PermissionUtil.PermissionCallback,
        PhoneAdaptationDialog.PhoneAdaptationListener, TagCallback, HasSoDialogFragment.OnHasSoDialogClickListener,
        PrivacyStatementDialogFragment.PrivacyStatementClickListener, CustomDialog.DialogClickListener {
    private final static String TAG = "LaunchActivity";

    /**
     * Kept as a field so releaseHandler can drop it together with the handler it is bound to.
     */
    private NavigationCallback navigationCallback;

    private Handler handler;

    /**
     * Ticks left before navigation. Each run of countdownRunnable decrements it, and only the run
     * that reaches exactly 0 navigates. Starting at 2 with a 200 ms period: 2 becomes 1 at about
     * 200 ms, then 0 at about 400 ms, when the next screen opens.
     */
    private int countdown = 2;

    /**
     * Set for the rest of this activity instance when storage is denied without never-ask, so the
     * next check shows the settings dialog instead of asking again; the three flags below work the
     * same way for location, camera and phone state.
     */
    private boolean storageForbidden;

    private boolean locationForbidden;

    private boolean cameraForbidden;

    private boolean phoneStateForbidden;

    private PermissionUtil permissionHelper;

    /**
     * One CustomDialog instance is reused for the location, storage and phone messages; only its
     * message text changes between uses.
     */
    private CustomDialog permissionDialog;

    private UploadDataNoticeDialog noticeDialog;

    private PhoneAdaptationDialog phoneAdaptationDialog;

    private PrivacyStatementDialogFragment privacyDialog;

    private HasSoDialogFragment hasSoDialog;

    /**
     * Attached in onCreate and used only to start the update check in onResume.
     */
    private MainUpdatePresenter loginPresenter;

    /** 天气首次更新标签位 */
    private boolean weatherInitialized = false;

    private class NavigationCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Message 100 is the only one acted on; it is sent by countdownRunnable on every tick.
            switch (msg.what) {
                case 100:
                    // Ticks after the one that reaches 0 see a negative count and do nothing.
                    if (countdown == 0) {
                        // Routing: not logged in goes to QuickLoginActivity, logged in without
                        // profile info goes to BaseInfoActivity, and both flags set goes to the
                        // main screen with any push extras forwarded.
                        if (PreferenceHelper.getInstance().getBoolean(LaunchActivity.this, "had_login_hua_wei_account",
                                false)) {
                            if (PreferenceHelper.getInstance().getBoolean(LaunchActivity.this, "had_input_user_info",
                                    false)) {
                                try {
                                    skipToMain();
                                } catch (BadParcelableException e) {
                                    Logger.logError(TAG, e.getMessage());
                                    startActivity(new Intent(LaunchActivity.this, MainActivity.class));
                                    finish();
                                }
                            } else {
                                Intent intent = new Intent(LaunchActivity.this, BaseInfoActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Intent intent = new Intent(LaunchActivity.this, QuickLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

    }

    /**
     * Builds the MainActivity intent from the launching intent. In the else-if chain the first
     * notification flag that is true wins: it copies StartFromPushNotification, that flag and its
     * payload. With no flag set, or a null intent, MainActivity starts with no extras.
     */
    private void skipToMain() {
        Intent srcIntent = this.getIntent();
        Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
        if (srcIntent != null) {
            // 由推文列表页面的推送消息唤醒
            if (srcIntent.getBooleanExtra("article_list_notification", false)) {
                intent.putExtra("StartFromPushNotification", true);
                intent.putExtra("article_list_notification", true);

            } else if (srcIntent.getBooleanExtra("article_detail_notification", false)) {
                // 由推文详情页面的推送消息唤醒
                intent.putExtra("StartFromPushNotification", true);
                intent.putExtra("article_detail_notification", true);
                // Missing string extras come through as null; missing time extras default to 0.
                intent.putExtra("push_article_id", srcIntent.getStringExtra("push_article_id"));
                intent.putExtra("push_article_url", srcIntent.getStringExtra("push_article_url"));
                intent.putExtra("push_article_title", srcIntent.getStringExtra("push_article_title"));
                intent.putExtra("push_start_time", srcIntent.getLongExtra("push_start_time", 0));
                intent.putExtra("push_end_time", srcIntent.getLongExtra("push_end_time", 0));

            } else if (srcIntent.getBooleanExtra("article_detail_activity_notification", false)) {
                // 由推文详情页面的推送消息唤醒
                intent.putExtra("StartFromPushNotification", true);
                intent.putExtra("article_detail_activity_notification", true);
                intent.putExtra("push_article_id", srcIntent.getStringExtra("push_article_id"));
                intent.putExtra("push_article_url", srcIntent.getStringExtra("push_article_url"));
                intent.putExtra("push_article_title", srcIntent.getStringExtra("push_article_title"));
                intent.putExtra("push_start_time", srcIntent.getLongExtra("push_start_time", 0));
                intent.putExtra("push_end_time", srcIntent.getLongExtra("push_end_time", 0));

            } else if (srcIntent.getBooleanExtra("article_detail_knowledge_notification", false)) {
                intent.putExtra("StartFromPushNotification", true);
                intent.putExtra("article_detail_knowledge_notification", true);
                intent.putExtra("push_article_id", srcIntent.getStringExtra("push_article_id"));
                intent.putExtra("push_article_url", srcIntent.getStringExtra("push_article_url"));
                intent.putExtra("push_article_title", srcIntent.getStringExtra("push_article_title"));

            } else if (srcIntent.getBooleanExtra("plan_notification", false)) {
                // 由方案推送消息唤醒
                intent.putExtra("StartFromPushNotification", true);
                intent.putExtra("plan_notification", true);

            } else if (srcIntent.getBooleanExtra("sleep_plan_notification", false)) {
                intent.putExtra("StartFromPushNotification", true);
                intent.putExtra("sleep_plan_notification", true);

            } else if (srcIntent.getBooleanExtra("mask_plan_notification", false)) {
                intent.putExtra("StartFromPushNotification", true);
                intent.putExtra("mask_plan_notification", true);

            } else if (srcIntent.getBooleanExtra("monthly_report_notification", false)) {
                // 由月报的推送消息唤醒
                intent.putExtra("StartFromPushNotification", true);
                intent.putExtra("monthly_report_notification", true);
                // The report start time defaults to 0 when the push did not carry it.
                intent.putExtra("push_report_star_time", srcIntent.getLongExtra("push_report_star_time", 0));

            } else if (srcIntent.getBooleanExtra("weekly_report_notification", false)) {
                // 由周报的推送消息唤醒
                intent.putExtra("StartFromPushNotification", true);
                intent.putExtra("weekly_report_notification", true);
                intent.putExtra("push_report_star_time", srcIntent.getLongExtra("push_report_star_time", 0));
            } else if (srcIntent.getBooleanExtra("camera_report_notification", false)) {
                intent.putExtra("StartFromPushNotification", true);
                intent.putExtra("camera_report_notification", true);

            } else if (srcIntent.getBooleanExtra("comment_or_praise_notification", false)) {
                // 评论点赞通知
                intent.putExtra("StartFromPushNotification", true);
                intent.putExtra("comment_or_praise_notification", true);
                // -1 stands for no type in the extra and is forwarded unchanged.
                int type = srcIntent.getIntExtra("comment_or_praise_type", -1);
                Logger.logArgs("CommentArticle", "LunchActivity skipToMain : comment_or_praise_notification");
                Logger.logArgs("CommentArticle", "LunchActivity skipToMain intExtra: " + type);
                intent.putExtra("comment_or_praise_type", type);
            }
        }
        // Finishing removes the launch screen from the back stack.
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.logDebug(TAG, "onCreate: ");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        AppUtil2.applyStatusBarColor(this, R.color.emui_white);

        // Without the native key, only the blocking dialog is shown. The handler, presenter and
        // permission dialog are not created, which is why onResume returns early on the same flag.
        if (!BaseApplication.keyLoaded) {
            showHasSoDialog();
            return;
        }
        initHandler();
        initPermissionDialog();
        loginPresenter = new MainUpdatePresenter();
        loginPresenter.attachView(this);

        // The default is the literal "user_id", so updateAdviceFile runs unless an empty string
        // was stored.
        updateAdviceFile(PreferenceHelper.getInstance().getString(this, "user_id", "user_id"));

        // The sub-id is reset to "0" on every launch that passes the key check.
        PreferenceHelper.getInstance().putString(LaunchActivity.this, "user_subid", "0");

        DgAppInitializer dgAppInitializer = DgAppInitializer.getInstance();
        dgAppInitializer.init(this);

        loadWhiteUrls();
    }

    /**
     * Pushes the stored prefix and pattern lists into WhiteUrlUtil; an empty or absent stored
     * value leaves WhiteUrlUtil untouched for that list.
     */
    private void loadWhiteUrls() {
        String startList =
                PreferenceHelper.getInstance().getString(LaunchActivity.this, "WHITE_URL_START", "");
        if (!TextUtils.isEmpty(startList)) {
            Logger.logError(TAG, "checkurl  " + startList);
            WhiteUrlUtil.getInstance().setStartList(startList);
        }
        String regularList =
                PreferenceHelper.getInstance().getString(LaunchActivity.this, "WHITE_URL_REGULAR", "");
        if (!TextUtils.isEmpty(regularList)) {
            Logger.logError(TAG, "checkurl  " + regularList);
            WhiteUrlUtil.getInstance().setRegularList(regularList);
        }
    }

    /**
     * Rotates the advice files, then opens the tips file and sets the native log switches. On an
     * empty userId it returns before both, so the log switches keep whatever state they had.
     */
    private void updateAdviceFile(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        File fileTemp = FileUtils.getFileInExternalDir("advice_temp_file");
        // A leftover temp file is removed on each launch; the delete result is only logged.
        if (fileTemp.exists()) {
            Logger.logDebug(TAG, "updateAdviceFile() delete temp file : " + fileTemp.delete());
        }
        File file1 = FileUtils.getFileInExternalDir("advice_1_file");
        File fileBak = FileUtils.getFileInExternalDir("advice_file");
        // A pending advice_1_file replaces advice_file: the old file is deleted first and the new
        // one renamed into place. If the rename fails, the old file is already gone and
        // openTipsFile recopies the asset.
        if (file1.exists()) {
            if (fileBak.exists()) {
                Logger.logDebug(TAG, "updateAdviceFile() delete advice file : " + fileBak.delete());
            }
            boolean result = file1.renameTo(fileBak);
            Logger.logDebug(TAG, "updateAdviceFile() rename cache file to advice file : " + result);
        }
        openTipsFile(fileBak);
        applyLogSwitches();
    }

    /**
     * Overwrites dst with the bundled skin_advice.txt asset. An IOException is logged and not
     * rethrown, so the caller goes on to open whatever is at dst.
     */
    private void copyAdviceAsset(File dst) {
        try {
            InputStream in = CommonUtil2.getAppContext().getAssets().open("skin_advice.txt");
            FileUtils.writeStreamToFile(in, dst);
        } catch (IOException e) {
            Logger.logError(TAG, e.getMessage());
        }
    }

    /**
     * Switches logging on or off together for every native module and recognizer listed, keyed
     * only by CommonUtil2.isAppActive.
     */
    private void applyLogSwitches() {
        if (CommonUtil2.isAppActive(this)) {
            GetTipsJNI.setLogEnabled(true);
            SkinProcessJNI.setLogEnabled(true);
            SkinFrontCamera.setLogEnabled(true);
            Util.getInstance().setLog(true);
            com.huawei.dg.closeeye.Util.getInstance().setLog(true);
            com.huawei.dg.glasses.Util.getInstance().setLog(true);
            com.huawei.dg.face.Util.getInstance().setLog(true);
            com.huawei.dg.facefeature.Util.getInstance().setLog(true);
            com.huawei.dg.illumination.Util.getInstance().setLog(true);
            com.huawei.dg.motion.Util.getInstance().setLog(true);
            FaceRecognizer.getInstance().setLog(true);
            com.huawei.dg.transturn.Util.getInstance().setLog(true);
            HistorMonitor.setLogEnabled(true);
        } else {
            GetTipsJNI.setLogEnabled(false);
            SkinProcessJNI.setLogEnabled(false);
            SkinFrontCamera.setLogEnabled(false);
            Util.getInstance().setLog(false);
            com.huawei.dg.closeeye.Util.getInstance().setLog(false);
            com.huawei.dg.glasses.Util.getInstance().setLog(false);
            com.huawei.dg.face.Util.getInstance().setLog(false);
            com.huawei.dg.facefeature.Util.getInstance().setLog(false);
            com.huawei.dg.illumination.Util.getInstance().setLog(false);
            com.huawei.dg.motion.Util.getInstance().setLog(false);
            FaceRecognizer.getInstance().setLog(false);
            com.huawei.dg.transturn.Util.getInstance().setLog(false);
            HistorMonitor.setLogEnabled(false);
        }
    }

    /**
     * Makes sure file holds the bundled advice text, then opens it through the native tips reader.
     * An existing file is kept only when its length equals the byte count the asset stream
     * reports; a missing or differently sized file is recopied.
     */
    private void openTipsFile(File file) {
        Logger.logError(TAG, "securityGetAlgVersion   " + SkinFrontCamera.getAlgorithmVersion());
        if (file.exists()) {
            try (InputStream asset = CommonUtil2.getAppContext().getAssets().open("skin_advice.txt")) {
                // Only the size is compared, so a file with equal length but different content is
                // kept as is.
                if (file.length() != asset.available()) {
                    copyAdviceAsset(file);
                }
            } catch (IOException e) {
                Logger.logError(TAG, e.getMessage());
            }
        } else {
            copyAdviceAsset(file);
        }
        try {
            // The canonical path resolves any relative or symlinked segments before the path is
            // handed to native code; IOException from getCanonicalPath is caught below with the
            // native errors.
            boolean ret = GetTipsJNI.openTipsFile(file.getCanonicalPath());
            if (ret) {
                String version = GetTipsJNI.getTipsVersion();
                String versionName = CommonUtil2.getAppVersionName();
                // The preference key is the app's version name string itself, so each app version
                // stores its own tips version.
                PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), versionName, version);
            }
        } catch (IOException | IllegalArgumentException e) {
            Logger.logError(TAG, "openTipsFileWrapper");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same early exit as in onCreate; the fields used below were never created in that case.
        if (!BaseApplication.keyLoaded) {
            return;
        }

        Logger.logDebug(TAG, "dialog test onResume: ");
        // Gate chain: the first failing check shows its dialog and stops; the countdown only
        // starts in the final branch, when checkPermissions returns true.
        if (!CommonUtil2.isSupportedDeviceExtended()) {
            phoneAdaptationDialog = new PhoneAdaptationDialog();
            phoneAdaptationDialog.show(getFragmentManager(), "phoneAdaptationDialog");
            phoneAdaptationDialog.setOnDialogClickListener(this);
            phoneAdaptationDialog.setCancelable(false);
        } else if (!PrivacyManager.getInstance().isSigned()) {
            showPrivacyDialog();
        } else if (!PreferenceHelper.getInstance().getBoolean(this, "had_confirm_synchronize_test_record", false)) {
            showNoticeDialog();
        } else {
            // A false result means a request or settings dialog is up. The chain runs again on the
            // next onResume, since checkPermissions itself is never re-run from the permission
            // callbacks.
            if (checkPermissions()) {
                SkinHistoryManager.getInstance().renameTemplatePics();
                Logger.logError(TAG, "设置 FIRST_LOGIN "
                        + PreferenceHelper.getInstance().getBoolean(CommonUtil2.getAppContext(), "first_login", true));
                // The update check runs when a real user id is stored, or when first_login is
                // still true or unset.
                if (!PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_id", "user_id")
                        .equals("user_id")
                        || PreferenceHelper.getInstance().getBoolean(CommonUtil2.getAppContext(), "first_login", true)) {
                    String userId = SkinHistoryManager.getInstance().getCurrentUserId();
                    String displayName = PreferenceHelper.getInstance().getString(this, "display_name", "");
                    PeriodReportShower.getInstance().setNetAccessValid(true);
                    PeriodReportShower.getInstance().setNickName(displayName);
                    PeriodReportShower.getInstance().setUserId(userId);
                    loginPresenter.checkUpdate();
                }
                // First tick 200 ms from now; the runnable keeps reposting itself until
                // releaseHandler clears the queue.
                handler.postDelayed(countdownRunnable, 200);
            }
        }
    }

    /**
     * The privacy, device and notice dialogs are dismissed and dropped here, and the next onResume
     * shows again whichever gate still fails. The shared permission dialog is left alone and is
     * handled in onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.logDebug(TAG, "onPause: ");
        if (privacyDialog != null) {
            privacyDialog.dismiss();
            privacyDialog = null;
        }
        if (phoneAdaptationDialog != null) {
            phoneAdaptationDialog.dismiss();
            phoneAdaptationDialog = null;
        }
        if (noticeDialog != null) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.logDebug(TAG, "onStop: ");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Logger.logDebug(TAG, "onSaveInstanceState: ");
    }

    private void showPrivacyDialog() {
        privacyDialog = new PrivacyStatementDialogFragment();
        privacyDialog.setOnDialogClickListener(this);
        privacyDialog.show(getFragmentManager(), "PrivacyDialog");
        privacyDialog.setCancelable(false);
    }

    /**
     * Not cancelable; its only exit is onHasSoDialogConfirm, which closes the activity.
     */
    private void showHasSoDialog() {
        hasSoDialog = new HasSoDialogFragment();
        hasSoDialog.setOnHasSoDialogClickListener(this);
        hasSoDialog.show(getFragmentManager(), "HasSoDialogFragment");
        hasSoDialog.setCancelable(false);
    }

    @Override
    public void onHasSoDialogConfirm() {
        finish();
    }

    /**
     * Both answers go through onSyncConfirmed; the dialog is not cancelable, so one of them is
     * needed to continue.
     */
    private void showNoticeDialog() {
        noticeDialog = new UploadDataNoticeDialog();
        noticeDialog.setDialogClickListener(new UploadDataNoticeDialog.UploadDataListener() {

            @Override
            public void onNotAgree() {
                onSyncConfirmed(false);
            }

            @Override
            public void onSure() {
                onSyncConfirmed(true);
            }
        });
        noticeDialog.setCancelable(false);
        noticeDialog.show(getFragmentManager(), "tag_notice_dialog");
    }

    /**
     * The flag is stored as true for either answer so the notice is not shown again; the answer
     * itself goes to setSyncTestRecord.
     */
    private void onSyncConfirmed(boolean isAgree) {
        PreferenceHelper.getInstance().putBoolean(LaunchActivity.this, "had_confirm_synchronize_test_record", true);
        SkinHistoryManager.getInstance().setSyncTestRecord(isAgree);
        noticeDialog.dismiss();
        if (checkPermissions()) {
            handler.postDelayed(countdownRunnable, 200);
        }
    }

    @Override
    public void onAcknowledged(boolean isAgreement) {
        phoneAdaptationDialog.dismiss();
        finish();
    }

    @Override
    public void onOptionSelected(int mode) {
        // Mode 1 declines: the refusal is submitted, privacy is marked not agreed and the activity
        // closes. Any other mode counts as agreement.
        if (mode == 1) {
            PrivacyManager.getInstance().submitSign(false, Locale.getDefault().getCountry(), "zh_cn",
                    new AgreementCallback() {
                        @Override
                        public void onResult(int err, Object obj) {
                            if (err == 101) {
                                ToastUtil2.showShortToast(getString(R.string.not_support_oversea_user));
                            }
                        }
                    });
            SkinHistoryManager.getInstance().setPrivacyAgreed(false);
            privacyDialog.dismiss();
            finish();
        } else {
            // Agreement is recorded locally before the server call, and the flow goes on at once
            // without waiting for its result.
            SkinHistoryManager.getInstance().setPrivacyAgreed(true);
            privacyDialog.dismiss();
            if (!PreferenceHelper.getInstance().getBoolean(this, "had_confirm_synchronize_test_record", false)) {
                showNoticeDialog();
            } else {
                if (checkPermissions()) {
                    handler.postDelayed(countdownRunnable, 200);
                }
            }

            // The country comes from the default locale while the language argument is fixed; the
            // result arrives asynchronously, after the flow may already have moved on.
            PrivacyManager.getInstance().submitSign(true, Locale.getDefault().getCountry(), "zh_cn",
                    new AgreementCallback() {
                        @Override
                        public void onResult(int err, Object obj) {
                            // Result codes 100 and 101 revert the local agreement to false; 101
                            // also shows the overseas-user toast.
                            if (err == 100) {
                                SkinHistoryManager.getInstance().setPrivacyAgreed(false);
                            } else if (err == 101) {
                                ToastUtil2.showShortToast(getString(R.string.not_support_oversea_user));
                                SkinHistoryManager.getInstance().setPrivacyAgreed(false);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        Logger.logDebug(TAG, "onDestroy: ");
        // The permission dialog is only dismissed if it is still visible; otherwise the reference
        // is kept.
        if (permissionDialog != null && permissionDialog.isVisible()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        super.onDestroy();
        // Runs after super.onDestroy so pending ticks and message 100 are dropped and no screen is
        // started from a destroyed activity.
        releaseHandler();

        // Stops the location updates that initWeather may have started.
        GpsLocationManager.getInstance(this).stopLocationUpdates();

    }

    private void releaseHandler() {
        if (handler != null) {
            // Passing null removes every pending runnable and message on this handler, including
            // all queued countdown ticks.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (navigationCallback != null) {
            navigationCallback = null;
        }
    }

    /**
     * Idempotent: repeated calls keep the existing callback and handler. The no-arg-looper Handler
     * constructor binds to the calling thread's looper, the main thread here.
     */
    private void initHandler() {
        if (navigationCallback == null) {
            navigationCallback = new NavigationCallback();
        }
        if (handler == null) {
            handler = new Handler(navigationCallback);
        }
    }

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The message is queued, so handleMessage sees the count after this decrement.
            countdown--;
            handler.sendEmptyMessage(100);
            // Reposts itself every 200 ms; only releaseHandler in onDestroy stops it.
            handler.postDelayed(this, 200);
        }
    };

    /**
     * 检查权限
     *
     * @return boolean
     */
    private boolean checkPermissions() {
        // Checks in a fixed order: location, storage, camera, phone state. It returns true only
        // when location, storage and phone state are granted; camera is optional. For a required
        // permission that is missing, it shows the settings dialog if it was denied this session
        // or flagged never-ask, and otherwise requests it.
        Logger.logDebug(TAG, "checkPermissions() enter...");
        permissionHelper = PermissionUtil.getInstance();

        boolean hasCoarseLocation = permissionHelper.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean neverAskAgain1 =
                PreferenceHelper.getInstance().getBoolean(this, "is_location_permission_never_show", false);
        if (!hasCoarseLocation) {
            if (neverAskAgain1 || locationForbidden) {
                Logger.logDebug(TAG, "checkPermissions() forbidden or never Ask Again Storage Permission...");
                showLocationPermissionDialog();
            } else {
                permissionHelper.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            }
            return false;
        } else {
            // Weather location updates start as soon as location is granted, even if a later
            // permission stops the check.
            initWeather();

            Logger.logDebug(TAG, "checkPermissions() has Storage Permission...");
            boolean hasStoragePermission =
                    permissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean neverAskAgain =
                    PreferenceHelper.getInstance().getBoolean(this, "is_storage_permission_never_show", false);
            if (!hasStoragePermission) {
                if (neverAskAgain || storageForbidden) {
                    Logger.logDebug(TAG, "checkPermissions() forbidden or never Ask Again Storage Permission...");
                    showStoragePermissionDialog();
                } else {
                    permissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                return false;
            } else {
                Logger.logDebug(TAG, "checkPermissions() has Storage Permission...");
                boolean hasCameraPermission = permissionHelper.hasPermission(this, Manifest.permission.CAMERA);
                // A missing camera permission is requested only once per session. After a denial
                // or a never-ask flag, the check carries on to phone state instead of returning
                // false.
                if (!hasCameraPermission) {
                    if (cameraForbidden) {
                        Logger.logDebug(TAG, "checkPermissions() has clicked forbidden Camera Permission...");
                    } else {
                        boolean neverAskAgain2 = PreferenceHelper.getInstance().getBoolean(this,
                                "is_camera_permission_never_show", false);
                        if (neverAskAgain2) {
                            Logger.logDebug(TAG, "checkPermissions() never Ask Again Camera Permission...");
                        } else {
                            permissionHelper.requestPermission(this, Manifest.permission.CAMERA);
                            return false;
                        }
                    }
                } else {
                    Logger.logDebug(TAG, "checkPermissions() has Camera Permission...");
                }
                boolean hasReadPhoneStatePermission = permissionHelper.hasPermission(this,
                        Manifest.permission.READ_PHONE_STATE);
                boolean neverAskAgain3 = PreferenceHelper.getInstance().getBoolean(this,
                        "is_read_phone_permission_never_show", false);
                // Phone state is the last gate, so granting it is what lets checkPermissions
                // return true.
                if (!hasReadPhoneStatePermission) {
                    if (neverAskAgain3 || phoneStateForbidden) {
                        Logger.logDebug(TAG, "checkPermissions() forbidden or never Ask Again Storage Permission...");
                        showPhonePermissionDialog();
                    } else {
                        permissionHelper.requestPermission(this, Manifest.permission.READ_PHONE_STATE);
                    }
                    return false;
                } else {
                    Logger.logDebug(TAG, "checkPermissions() has read phone state Permission...");
                    return true;
                }
            }
        }
    }

    /**
     * Guarded so repeated permission checks start location updates at most once per activity
     * instance.
     */
    private void initWeather() {
        if (!weatherInitialized) {
            WeatherUtil.startLocationUpdates(this);
            weatherInitialized = true;
        }
    }

    @Override
    public void onDenied(int requestCode, String permission) {
        Logger.logError(TAG, "onForbidden(int requestCode, String permission) " + permission);
        if (Manifest.permission.CAMERA.equals(permission)) {
            cameraForbidden = true;
            PreferenceHelper.getInstance().putBoolean(this, "is_camera_permission_never_show", false);
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            storageForbidden = true;
            PreferenceHelper.getInstance().putBoolean(this, "is_storage_permission_never_show", false);
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            locationForbidden = true;
            PreferenceHelper.getInstance().putBoolean(this, "is_location_permission_never_show", false);
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            phoneStateForbidden = true;
            PreferenceHelper.getInstance().putBoolean(this, "is_read_phone_permission_never_show", false);
        }
    }

    @Override
    public void onPermanentlyDenied(int requestCode, String permission) {
        Logger.logError(TAG, "onForbiddenAndNeverAskAgain " + permission);
        updatePermissionFlag(permission, true);
    }

    @Override
    public void onGranted(int requestCode, String permission) {
        Logger.logError(TAG, "onGranted " + permission);
        updatePermissionFlag(permission, false);
    }

    /**
     * Maps the permission to its session field and preference key; an unlisted permission changes
     * nothing.
     */
    private void updatePermissionFlag(String permission, boolean flag) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            cameraForbidden = flag;
            PreferenceHelper.getInstance().putBoolean(this, "is_camera_permission_never_show", flag);
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            storageForbidden = flag;
            PreferenceHelper.getInstance().putBoolean(this, "is_storage_permission_never_show", flag);
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            locationForbidden = flag;
            PreferenceHelper.getInstance().putBoolean(this, "is_location_permission_never_show", flag);
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            phoneStateForbidden = flag;
            PreferenceHelper.getInstance().putBoolean(this, "is_read_phone_permission_never_show", flag);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionHelper is only assigned in checkPermissions, so results that arrive before
        // any check are passed only to super.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
        }
    }

    /**
     * Built once in onCreate. Cancel and confirm both finish the activity, and confirm also opens
     * app settings.
     */
    private void initPermissionDialog() {
        permissionDialog = CustomDialog.newInstance();
        permissionDialog.setShowCheckBox(false);
        permissionDialog.setCancelText(getString(R.string.permission_cancel));
        permissionDialog.setConfirmText(getString(R.string.permission_setting));
        permissionDialog.setOnDialogClickListener(LaunchActivity.this);
        // change the dialog title
        permissionDialog.setTitle(getString(R.string.str_deleted_dialog_title));
    }

    /**
     * Declining the settings prompt closes the app's entry screen.
     */
    @Override
    public void onCancel() {
        permissionDialog.dismiss();
        finish();
    }

    private void showPhonePermissionDialog() {
        Logger.logError(TAG, "showSetCameraAndStoragePermission 请去设置界面设置<电话>权限!");
        // The isAdded and isVisible checks stop the shared instance from being shown twice while
        // it is already attached.
        if ((permissionDialog != null) && !permissionDialog.isAdded() && !permissionDialog.isVisible()) {
            permissionDialog.setMessage(getString(R.string.permission_phone));
            permissionDialog.show(getSupportFragmentManager(), "permissionDialog");
        }
    }

    private void showStoragePermissionDialog() {
        Logger.logError(TAG, "showSetStoragePermission 请去设置界面设置<存储>权限!");
        if ((permissionDialog != null) && !permissionDialog.isAdded() && !permissionDialog.isVisible()) {
            permissionDialog.setMessage(getString(R.string.permission_storage));
            permissionDialog.show(getSupportFragmentManager(), "permissionDialog");
        }
    }

    private void showLocationPermissionDialog() {
        Logger.logError(TAG, "showSetLocationPermission 请去设置界面设置<位置>权限!");
        if ((permissionDialog != null) && !permissionDialog.isAdded() && !permissionDialog.isVisible()) {
            permissionDialog.setMessage(getString(R.string.permission_location));
            permissionDialog.show(getSupportFragmentManager(), "permissionDialog");
        }
    }

    @Override
    public void onConfirm() {
        permissionDialog.dismiss();
        if (permissionHelper != null) {
            permissionHelper.openAppSettings(this);
        }
        finish();
    }

}
