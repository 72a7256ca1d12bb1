/*
 * Runs the skin-test capture screen, switching one CameraView between a front-camera flow that is
 * analysed on this screen and a rear-camera flow that is handed to AnalysisActivity.
 * cameraController reports to analysisHelper, which is attached to this activity, and the
 * CaptureCallback methods (onToggle, onStep, onImageReady, onFlag) drive the countdown, hints and
 * capture. For a front capture, onImageReady starts a scan animation and a 20 second timeout; a
 * result broadcast then either shows a report and saves a five-entry score history, or shows a
 * retake dialog. The flags isFrontCamera, photoTaken and scanning are shared by the back key, the
 * exit button, the lifecycle methods and the callbacks, and they decide whether to finish, wait or
 * restart the preview.
 */
package com.huawei.hwfairy.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.android.cameraview.CameraView;
import com.huawei.android.cameraview.FocusIndicator;
import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.fairyapi.interfaces.DialogListener;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.IntegralManager;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.view.ConfirmDialogFragment;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.presenter.TestPresenter;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.FrontHistoryBean;
import com.huawei.hwfairy.model.bean.FrontResultBean;
import com.huawei.hwfairy.model.jni.SkinFrontCamera;
import com.huawei.hwfairy.model.jni.SkinProcessJNI;
import com.huawei.hwfairy.module.front.DailyTipActivity;
import com.huawei.hwfairy.module.front.FrontReportBean;
import com.huawei.hwfairy.module.front.FrontReportFragment;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.BroadcastManagerUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.FaceHelper;
import com.huawei.hwfairy.util.PermissionUtil;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.contract.CaptureCallback;
import com.huawei.hwfairy.view.dialog.FrontConditionDialog;
import com.huawei.hwfairy.view.dialog.FrontErrorDialog;
import com.huawei.hwfairy.view.dialog.FrontNormDialog;
import com.huawei.hwfairy.view.dialog.GuideImageDialog;
import com.huawei.hwfairy.view.manager.CameraController;
import com.huawei.hwfairy.view.view.CustomDialog;
import com.huawei.hwfairy.view.view.GifView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        PermissionUtil.PermissionCallback, CaptureCallback, CustomDialog.DialogClickListener {
    private static final String TAG = "CameraActivity";
    /**
     * Preference key under which the Gson-serialised FrontHistoryBean is kept, read and rewritten
     * by saveHistory on every successful front analysis.
     */
    private static final String FRONT_HISTORY_RECORD = "front_history_record";
    /**
     * Milliseconds between a front capture and the timeout message 0 that TimeoutHandler handles
     * if no result broadcast has arrived by then.
     */
    private static final long FRONT_DETECTION_TIMEOUT = 20000L;
    /**
     * Delay before prepareCamera starts the preview.
     */
    private static final long START_CAMERA_DELAYED_TIME = 100L;
    /**
     * Delay before initViews loads the guide GIF and reveals the test tips.
     */
    private static final long START_GIF_DELAYED_TIME = 200L;
    private CameraController cameraController;

    private TestPresenter analysisHelper;
    // 定义响应广播的变量
    private ResultReceiver resultReceiver;

    private ImageView cameraExit;
    private ImageView resultPicture;
    private ImageView frontTip;
    private ImageView frontScanning;
    private ImageView checkIv;
    private ImageView gifShowControl;
    /**
     * Set and cleared only by the GIF toggle button; onFlag reads it so the guide GIF stays hidden
     * once the user has turned it off, even when no face is seen.
     */
    private boolean gifVisible = true;
    private ImageView voiceController;
    /**
     * Mirrors CommonUtil2.isVoiceEnabled at startup and is flipped together with it by the voice
     * button.
     */
    private boolean voiceOn;
    private GuideImageDialog suyanDialog;
    private ConfirmDialogFragment downLoadDialog;
    private PermissionUtil permissionHelper;
    private CustomDialog permissionDialog;

    /**
     * True from onToggle until onStep or onImageReady; a camera switch while it is set cancels the
     * pending countdown through onStep(-1).
     */
    private boolean autoTakeRunning = false;

    /**
     * In-memory denial flag: once set, the next checkPermissions in this instance shows the
     * settings dialog instead of asking the system again.
     */
    private boolean cameraPermissionDenied = false;

    /**
     * Front flow: set once an analysis ends, by result or by timeout, so back and exit return to a
     * live preview instead of closing. Rear flow: set just before AnalysisActivity is launched.
     * Cleared by both switch methods.
     */
    private boolean photoTaken = false;
    /**
     * Set when the report's rear-camera action runs, so that the report's dismiss listener does
     * not also restart the front camera.
     */
    private boolean reportConfirmed = false;

    private CameraView cameraView;

    private FocusIndicator focusIndicator;

    private GifView guideGif;

    private int activityType;
    private String activityId;
    private long bannerStartTime;
    private long bannerEndTime;
    private String bannerUrl;
    private boolean firstJoin;

    private TextView photoTip;
    private LinearLayout countDownTip;
    private TextView countDown;
    private CountDownTimer countDownTimer;
    private FrontResultBean resultBean;
    /**
     * True while a front capture is being analysed; the scan animation loops on it, and the
     * timeout handler and result receiver act only while it is set, so whichever of them runs
     * first wins.
     */
    private boolean scanning;
    private Handler handler;
    private TimeoutHandler timeoutCallback;
    private LinearLayout suyanSelect;
    private LinearLayout makeupSelect;
    private TextView suyanTv;
    private ImageView suyanIv;
    private TextView makeupTv;
    private ImageView makeupImage;
    private ImageView frontImg;
    private RelativeLayout frontCamera;
    private RelativeLayout rearCamera;
    private RelativeLayout realCourse;
    private RelativeLayout frontTestCourse;
    private LinearLayout coursePrecise;
    private LinearLayout testTips;
    private boolean isFrontCamera;
    private TextView frontSign;
    private FrontReportFragment reportFragment;

    /**
     * Handles message 0, posted by onImageReady with FRONT_DETECTION_TIMEOUT. If analysis is still
     * running, it stops the scan animation, marks the attempt finished and shows a non-cancellable
     * FrontErrorDialog whose retake button restarts the live front preview. If the result came
     * first, scanning is already false and the message does nothing.
     */
    class TimeoutHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    if (scanning) {
                        photoTaken = true;
                        frontScanning.clearAnimation();
                        frontScanning.setVisibility(View.GONE);
                        checkIv.setVisibility(View.INVISIBLE);
                        scanning = false;
                        photoTip.setVisibility(View.GONE);
                        final FrontErrorDialog errorDialog = new FrontErrorDialog();
                        errorDialog.setOnRetakeListener(new FrontErrorDialog.OnRetakeListener() {
                            @Override
                            public void onRetake() {
                                // Passing true restarts the stopped camera rather than changing
                                // its facing; see switchToFrontCamera.
                                switchToFrontCamera(true);
                                errorDialog.dismiss();
                            }
                        });
                        errorDialog.show(getFragmentManager(), "FrontErrorDialog");
                        // Non-cancellable, so the only way out is the retake button, which resets
                        // the front state.
                        errorDialog.setCancelable(false);
                    }
                    break;
            }
            return true;
        }

    }

    /**
     * Receives broadcasts from the picture pipeline. Only action_picture_process_done is acted on;
     * the other registered actions reach the default branch and are only logged. The work is
     * ignored unless a front scan is running.
     */
    private class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            Logger.d(TAG, "onReceive");
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            Logger.d(TAG, "onReceive: " + action);
            switch (action) {
                case "action_picture_process_done":
                    if (scanning) {
                        // Cancels the pending timeout so TimeoutHandler cannot also show an error
                        // dialog for this capture.
                        handler.removeMessages(0);
                        photoTaken = true;
                        String resultJson = intent.getStringExtra("result_string");
                        final int errorCode = intent.getIntExtra("error_code", 0);
                        // The view changes and dialogs run in a Runnable posted to CommonUtil2's
                        // handler rather than directly in onReceive; scanning is cleared inside
                        // that Runnable.
                        CommonUtil2.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                frontScanning.clearAnimation();
                                frontScanning.setVisibility(View.GONE);
                                checkIv.setVisibility(View.INVISIBLE);
                                scanning = false;
                                photoTip.setVisibility(View.GONE);
                                // Error code 0 (also the default when the extra is absent) means
                                // success: result_string is parsed as JSON and handed to
                                // handleResult. Any other code, or unparseable JSON, shows the
                                // same non-cancellable retake dialog.
                                if (errorCode == 0) {
                                    Bundle bundle = intent.getBundleExtra("data");
                                    String subId = bundle.getString("sub_id");
                                    UserInfoBean bean = SkinHistoryManager.getInstance().buildUserInfo(subId);
                                    int sex = bean.getSex();
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putInt("user_sex", sex);
                                    bundle1.putInt("user_skin_dry_oily", bean.getSkinType());
                                    bundle1.putInt("user_skin_sen_tol", bean.getSkinSensitivity());
                                    bundle1.putString("user_birthday", bean.getBirthdayStr());
                                    try {
                                        final JSONObject object = new JSONObject(resultJson);
                                        Logger.d(TAG, "object  " + object.toString());
                                        handleResult(object);
                                    } catch (final JSONException e) {
                                        Logger.d(TAG, e.getMessage());
                                        final FrontErrorDialog parseErrorDialog = new FrontErrorDialog();
                                        parseErrorDialog.setOnRetakeListener(new FrontErrorDialog.OnRetakeListener() {
                                            @Override
                                            public void onRetake() {
                                                switchToFrontCamera(true);
                                                parseErrorDialog.dismiss();
                                            }
                                        });
                                        parseErrorDialog.show(getFragmentManager(), "FrontErrorDialog");
                                        parseErrorDialog.setCancelable(false);
                                    }
                                } else {
                                    final FrontErrorDialog errorDialog = new FrontErrorDialog();
                                    errorDialog.setOnRetakeListener(new FrontErrorDialog.OnRetakeListener() {
                                        @Override
                                        public void onRetake() {
                                            switchToFrontCamera(true);
                                            errorDialog.dismiss();
                                        }
                                    });
                                    errorDialog.show(getFragmentManager(), "FrontErrorDialog");
                                    errorDialog.setCancelable(false);
                                }

                            }
                        });
                    }
                    break;
                default:
                    Logger.i("default", "default");
                    break;
            }
        }
    }

    private void registerResultReceiver() {
        // The filter lists six actions, but onReceive only acts on action_picture_process_done.
        IntentFilter filter = new IntentFilter("action_picture_process_done");
        filter.addAction("action_picture_process_modules");
        filter.addAction("action_face_matching");
        filter.addAction("action_detect_new_face");
        filter.addAction("action_red_image_process_done");
        filter.addAction("action_blackhead_image_process_done");
        // Reuses an existing receiver so registering twice does not create a second instance.
        if (resultReceiver == null) {
            // 注册广播接收实例
            resultReceiver = new ResultReceiver();
        }
        BroadcastManagerUtil.registerReceiver(CommonUtil2.getAppContext(), resultReceiver, filter);
    }

    private void unregisterResultReceiver() {
        if (resultReceiver == null) {
            return;
        }
        // 注销注册的广播实例
        BroadcastManagerUtil.unregisterReceiver(CommonUtil2.getAppContext(), resultReceiver);
        // Clearing the field makes a second unregister call a no-op through the null check above.
        resultReceiver = null;
    }

    /**
     * Fills a fresh resultBean from the analysis JSON, then saves history and shows the report in
     * that order, since both read resultBean. If getShowValues throws JSONException, the error is
     * only logged: no history is written and no report appears.
     */
    private void handleResult(JSONObject object) {
        resultBean = new FrontResultBean();
        try {
            resultBean.getShowValues(object);
            Logger.d(TAG, "resultBean  " + resultBean.toString());
            saveHistory();
            showReport();
        } catch (final JSONException e) {
            Logger.d(TAG, "err  " + e.toString());
        }
    }

    /**
     * Loads the stored history JSON (or starts an empty bean when the preference is empty),
     * appends the current score and level to each of the five metric lists through
     * appendHistoryItem, and writes the whole bean back under FRONT_HISTORY_RECORD.
     */
    private void saveHistory() {
        Gson gson = new Gson();
        FrontHistoryBean frontHistoryBean;
        String frontHistory = PreferenceHelper.getInstance()
                .getString(this, FRONT_HISTORY_RECORD, "");
        if (TextUtils.isEmpty(frontHistory)) {
            frontHistoryBean = new FrontHistoryBean();
        } else {
            frontHistoryBean = gson.fromJson(frontHistory, FrontHistoryBean.class);
        }
        frontHistoryBean.setSkinFineness(
                appendHistoryItem(frontHistoryBean.getSkinFineness(), resultBean.getFinenessScore(), resultBean
                        .getFinenessLevel()));
        frontHistoryBean.setSkinTolerances(appendHistoryItem(frontHistoryBean.getSkinTolerances(), resultBean
                .getToleranceScore(), resultBean.getToleranceLevel()));
        frontHistoryBean.setSkinUniformities(appendHistoryItem(frontHistoryBean.getSkinUniformities(), resultBean
                .getUniformityScore(), resultBean.getUniformityLevel()));
        frontHistoryBean.setSkinVitalityPandaEyes(appendHistoryItem(frontHistoryBean.getSkinVitalityPandaEyes(),
                resultBean.getPandaScore(), resultBean.getPandaLevel()));
        frontHistoryBean.setSkinVitalityWrinkles(appendHistoryItem(frontHistoryBean.getSkinVitalityWrinkles(),
                resultBean.getWrinkleScore(), resultBean.getWrinkleLevel()));
        String frontHistoryNew = gson.toJson(frontHistoryBean);
        Logger.d(TAG, "frontHistory  " + frontHistoryNew);
        PreferenceHelper.getInstance().putString(this, FRONT_HISTORY_RECORD, frontHistoryNew);
    }

    /**
     * Appends one score/level entry and keeps at most the five most recent, oldest at index 0. A
     * null list starts empty. Example: a list of 5 loses index 0 in the loop, dropping to 4, and
     * the add brings it back to 5 with the new entry last.
     */
    private List<FrontHistoryBean.FrontHistoryItem> appendHistoryItem(
            List<FrontHistoryBean.FrontHistoryItem> list, int score, int level) {
        FrontHistoryBean.FrontHistoryItem item = new FrontHistoryBean.FrontHistoryItem(score, level);
        if (list == null) {
            list = new ArrayList<>(10);
        }
        while (list.size() >= 5) {
            list.remove(0);
        }
        list.add(item);
        return list;
    }

    /**
     * Maps the composite level to display text: 1 gives result_score_level_03, 2 gives
     * result_score_level_02, and every other value, including 0 and negatives, gives
     * result_score_level_01.
     */
    private String levelText(int level) {
        if (level == 1) {
            return getString(R.string.result_score_level_03);
        } else if (level == 2) {
            return getString(R.string.result_score_level_02);
        }
        return getString(R.string.result_score_level_01);
    }

    /**
     * Registers the result receiver first, picks a layout from the screen aspect ratio, reads the
     * launch extras that are later forwarded to AnalysisActivity, builds the views and camera,
     * opens the camera side stored in preferences, starts loading the native models in the
     * background and prepares the three-second capture countdown. The preview itself is started
     * later, from onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        registerResultReceiver();
        // An English-locale formatter keeps the decimal point as '.', so Float.parseFloat can read
        // the formatted text on any device locale.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        decimalFormat.applyPattern("0.00");
        final Point p = DensityUtil.getScreenSize(this);
        float ratio = (float) p.y / p.x;
        // Both ratios are rounded to two decimals before comparing. Example: a 1080x2340 screen
        // gives 2.17, which beats the threshold of 1.83, so activity_camera2 is used; 1080x1920
        // gives 1.78 and uses activity_camera.
        float screenRatio = Float.parseFloat(decimalFormat.format(ratio));
        float thresholdRatio = Float.parseFloat(decimalFormat.format(1.8333333730697632));
        if (screenRatio > thresholdRatio) {
            setContentView(R.layout.activity_camera2);
        } else {
            setContentView(R.layout.activity_camera);
        }
        analysisHelper = new TestPresenter();
        analysisHelper.attachView(this);
        AppUtil2.isNetworkAvailable(this);
        activityType = getIntent().getIntExtra("key_activity_type", 0);
        // The activity type from the launching intent is also passed on as the presenter's camera
        // id.
        analysisHelper.setCameraId(activityType);
        activityId = getIntent().getStringExtra("activity_id");
        bannerStartTime = getIntent().getLongExtra("key_intent_banner_start_time", 0L);
        bannerEndTime = getIntent().getLongExtra("key_intent_banner_end_time", 0L);
        bannerUrl = getIntent().getStringExtra("key_intent_banner_url");
        firstJoin = getIntent().getBooleanExtra("key_first_join_activity", false);
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_SKIN_DETECTION, 1);
        cameraController = CameraController.getInstance();
        cameraController.startVoiceService();
        initViews();
        selectSuyanTab();
        initPermissionDialog();
        isFrontCamera = PreferenceHelper.getInstance().getBoolean(CommonUtil2.getAppContext(), "is_front_camera", true);
        Logger.i(TAG, "onCreate: isFrontCamera = " + isFrontCamera);
        // Front mode is used only if it was last chosen (default true) and the device supports a
        // front camera; otherwise the rear flow runs, which may itself redirect to CourseActivity.
        if (isFrontCamera && CommonUtil2.isFrontCameraSupported()) {
            switchToFrontCamera(false);
        } else {
            switchToRearCamera(false);
        }
        photoTip.setText(getResources().getString(R.string.front_tip_no_face));
        loadModels();
        // Counts 3 seconds in 1 second ticks and then takes the front photo; it is started by
        // onToggle and cancelled by onStep, both switch methods and onDestroy.
        countDownTimer = new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds. Example: ticks at about 2999,
                // 1998 and 997 ms show 3, 2 and 1; the cap keeps an exact 3000 ms tick from
                // showing 4.
                int seconds = (int) (millisUntilFinished / 1000 + 1);
                if (seconds > 3) {
                    seconds = 3;
                }
                countDown.setText(seconds + "");
            }

            @Override
            public void onFinish() {
                countDownTip.setVisibility(View.GONE);
                // Re-checks the camera side because the user may have switched to the rear camera
                // during the countdown.
                if (isFrontCamera) {
                    cameraController.takePhoto();
                }
            }
        };
    }

    /**
     * Runs on a shared background executor and reads seven model files from the assets as strings,
     * then passes them to the native analysers. All reads come before any apply call, so an
     * IOException on any file only logs the error and none of the models is applied.
     */
    private void loadModels() {
        // 加载模型
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String toleranceModel = FileUtils.readStreamToString(getAssets().open("tolerance_svm_colormoment.dat"));
                    String acneAhairModel = FileUtils.readStreamToString(getAssets().open("acnehair_adaboost.dat"));
                    String acneAskinModel = FileUtils.readStreamToString(getAssets().open("acneskin_adaboost.dat"));
                    String ageModel = FileUtils.readStreamToString(getAssets().open("age_svm.dat"));
                    String acnebScarModel = FileUtils.readStreamToString(getAssets().open("acnescar_adaboost.dat"));
                    String acnebMoleModel = FileUtils.readStreamToString(getAssets().open("acnemole_adaboost.dat"));
                    String multiModel = FileUtils.readStreamToString(getAssets().open("multi_randomforest.dat"));

                    SkinProcessJNI.applyModelAcne(acneAhairModel, acneAskinModel);
                    SkinProcessJNI.applyModelAcneB(acnebScarModel, acnebMoleModel, multiModel);
                    SkinProcessJNI.applyModelAge(ageModel);
                    SkinFrontCamera.applyModelTolerance(toleranceModel);
                    Logger.d(TAG, "设置model完成");

                } catch (IOException e) {
                    Logger.d(TAG, e.getMessage());
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        frontTip = (ImageView) findViewById(R.id.front_tip);
        frontTip.setOnClickListener(this);
        // The front tip stays visible until it is clicked once; the click stores
        // had_click_front_tip.
        if (!PreferenceHelper.getInstance().getBoolean(this, "had_click_front_tip", false)) {
            frontTip.setVisibility(View.VISIBLE);
        } else {
            frontTip.setVisibility(View.GONE);
        }
        realCourse = (RelativeLayout) findViewById(R.id.real_course);
        frontTestCourse = (RelativeLayout) findViewById(R.id.front_test_course);
        frontSign = (TextView) findViewById(R.id.front_sign);
        frontSign.setOnClickListener(this);
        frontScanning = (ImageView) findViewById(R.id.front_scanning);

        resultPicture = (ImageView) findViewById(R.id.result_picture);
        checkIv = (ImageView) findViewById(R.id.check_iv);
        photoTip = (TextView) findViewById(R.id.photo_tip);
        countDown = (TextView) findViewById(R.id.count_down);
        countDownTip = (LinearLayout) findViewById(R.id.count_down_tip);
        rearCamera = (RelativeLayout) findViewById(R.id.rear_camera);
        frontCamera = (RelativeLayout) findViewById(R.id.front_camera);
        cameraExit = (ImageView) findViewById(R.id.camera_exit);
        cameraView = (CameraView) findViewById(R.id.camera_view);
        focusIndicator = (FocusIndicator) findViewById(R.id.focus_indicator);
        coursePrecise = (LinearLayout) findViewById(R.id.course_precise);
        suyanSelect = (LinearLayout) findViewById(R.id.suyan_select);
        makeupSelect = (LinearLayout) findViewById(R.id.makeup_select);
        suyanTv = (TextView) findViewById(R.id.suyan_tv);
        suyanIv = (ImageView) findViewById(R.id.suyan_iv);
        makeupTv = (TextView) findViewById(R.id.makeup_tv);
        makeupImage = (ImageView) findViewById(R.id.makeup_iv);
        voiceController = (ImageView) findViewById(R.id.voice_controller);
        voiceController.setOnClickListener(this);
        frontImg = (ImageView) findViewById(R.id.front_img);
        frontImg.setOnClickListener(this);
        if (CommonUtil2.isVoiceEnabled()) {
            voiceController.setImageDrawable(getResources().getDrawable(R.mipmap.ic_voice_on));
            voiceOn = true;
        } else {
            voiceController.setImageDrawable(getResources().getDrawable(R.mipmap.ic_voice_off));
            voiceOn = false;
        }
        gifShowControl = (ImageView) findViewById(R.id.gif_show_control);
        gifShowControl.setOnClickListener(this);
        // setupDetection needs cameraView and focusIndicator bound first, so it must stay after
        // their findViewById calls.
        setupDetection();

        guideGif = (GifView) findViewById(R.id.photo_taken_guide_gif);
        testTips = (LinearLayout) findViewById(R.id.test_tips);

        cameraExit.setOnClickListener(this);
        coursePrecise.setOnClickListener(this);
        suyanSelect.setOnClickListener(this);
        makeupSelect.setOnClickListener(this);
        // The GIF load and the tips are deferred by START_GIF_DELAYED_TIME and posted through
        // CommonUtil2's handler instead of being done inline.
        CommonUtil2.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                guideGif.loadGif(CameraActivity.this, R.drawable.photo_taken_guide_gif);
                testTips.setVisibility(View.VISIBLE);
            }
        }, START_GIF_DELAYED_TIME);
        if (!CommonUtil2.isFrontCameraSupported()) {
            frontImg.setVisibility(View.GONE);
        }
        // handler is created last, after the UI it touches is bound.
        timeoutCallback = new TimeoutHandler();
        handler = new Handler(timeoutCallback);
    }

    /**
     * Marks the plain-face tab as selected: it tracks the choice, sets CommonUtil2's level to 0
     * and swaps backgrounds, colours and icons so only this tab is highlighted.
     */
    private void selectSuyanTab() {
        BiTrackUtil.getInstance().trackEvent(318767361, 0);
        CommonUtil2.setLevel(0);
        suyanSelect.setBackgroundResource(R.drawable.share_bg);
        makeupSelect.setBackgroundResource(R.color.transparent);
        suyanTv.setTextColor(getResources().getColor(R.color.result_color_1));
        makeupTv.setTextColor(getResources().getColor(R.color.white));
        suyanIv.setImageResource(R.drawable.suyan_red);
        makeupImage.setImageResource(R.drawable.makeup_white);
    }

    /**
     * Mirror of selectSuyanTab for the makeup tab; it sets the level to 1.
     */
    private void selectMakeupTab() {
        BiTrackUtil.getInstance().trackEvent(318767361, 1);
        CommonUtil2.setLevel(1);
        suyanSelect.setBackgroundResource(R.color.transparent);
        makeupSelect.setBackgroundResource(R.drawable.share_bg);
        suyanTv.setTextColor(getResources().getColor(R.color.white));
        makeupTv.setTextColor(getResources().getColor(R.color.result_color_1));
        suyanIv.setImageResource(R.drawable.suyan_white);
        makeupImage.setImageResource(R.drawable.makeup_red);
    }

    /**
     * On the front camera the back key behaves like the exit button: after an analysis it returns
     * to the live preview, and during a scan it only shows a wait toast. Those branches return
     * without calling super, so the default back handling does not close the screen. On the rear
     * camera the default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.d(TAG, "takePhotoDone  " + photoTaken);
            Logger.d(TAG, "isScanning  " + scanning);
            if (isFrontCamera) {
                if (photoTaken) {
                    switchToFrontCamera(true);
                    return false;
                }
                if (scanning) {
                    ToastUtil2.showShortToast(getString(R.string.on_calculating_and_wait));
                    return false;
                }
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startScanAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, DensityUtil.dp2px(this, 460));
        translateAnimation.setDuration(1000);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (scanning) {
                    startScanAnimation();
                } else {
                    frontScanning.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        frontScanning.clearAnimation();
        frontScanning.setAnimation(translateAnimation);
    }

    /**
     * Must run after cameraController is assigned in onCreate; it creates the camera on cameraView
     * and routes the controller's events to the presenter.
     */
    private void setupDetection() {
        cameraView.setFocusIndicator(focusIndicator);
        cameraController.createCamera(cameraView);
        cameraController.setListener(analysisHelper);
    }

    @Override
    protected void onStart() {
        Logger.d(TAG, "onStart");
        super.onStart();
    }

    /**
     * On a front-capable device that has never shown the plain-face guide, shows it, and
     * model-download checking waits until it is dismissed. Otherwise it shows the guide again,
     * flagged as new, when the stored guide version is not 1, and checks the model download right
     * away.
     */
    private void checkFirstUse() {
        if (!PreferenceHelper.getInstance().getBoolean(this, "had_front", false)
                && CommonUtil2.isFrontCameraSupported()) {
            showSuyanDialog(false);
        } else {
            if (PreferenceHelper.getInstance().getInt(this, "had_front_version", 1) != 1) {
                showSuyanDialog(true);
            }
            checkModelDownload();
        }
    }

    /**
     * Keeps the screen on and gates the preview behind a one-time dialog: the condition dialog on
     * front-capable devices, the reminder dialog on others. Each dialog's confirm stores its flag
     * and starts the camera itself; once the flag is stored, prepareCamera is called directly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume: ");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (CommonUtil2.isFrontCameraSupported()) {
            if (!PreferenceHelper.getInstance().getBoolean(this, "had_click_front_condition", false)) {
                showConditionDialog();
            } else {
                prepareCamera();
            }
        } else {
            if (!PreferenceHelper.getInstance().getBoolean(this, "had_taken_pic", false)) {
                showRemindDialog();
            } else {
                prepareCamera();
            }

        }
    }

    /**
     * Starts the preview only when the camera permission is already granted; otherwise
     * checkPermissions asks for it, and a later onResume runs this again. The start is delayed by
     * START_CAMERA_DELAYED_TIME.
     */
    private void prepareCamera() {
        if (checkPermissions()) {
            checkFirstUse();
            if (cameraController != null) {
                CommonUtil2.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a front analysis, photoTaken keeps the result picture on screen
                        // instead of restarting the preview behind it when the activity resumes.
                        if (!photoTaken) {
                            cameraController.setSuppressCallbacks(false);
                            cameraController.startCamera();
                        }
                        if (!isFrontCamera) {
                            coursePrecise.setVisibility(View.VISIBLE);
                            suyanSelect.setVisibility(View.VISIBLE);
                            makeupSelect.setVisibility(View.VISIBLE);
                        }
                    }
                }, START_CAMERA_DELAYED_TIME);

            }
        }
    }

    /**
     * Same steps as prepareCamera but with no delay and no photoTaken check, run once the user
     * confirms the conditions.
     */
    private void showConditionDialog() {
        FrontConditionDialog conditionDialog = FrontConditionDialog.newInstance(true);
        conditionDialog.setOnConfirmListener(new FrontConditionDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                PreferenceHelper.getInstance().putBoolean(CameraActivity.this, "had_click_front_condition", true);
                if (checkPermissions()) {
                    checkFirstUse();
                    if (cameraController != null) {
                        cameraController.setSuppressCallbacks(false);
                        cameraController.startCamera();
                        if (!isFrontCamera) {
                            coursePrecise.setVisibility(View.VISIBLE);
                            suyanSelect.setVisibility(View.VISIBLE);
                            makeupSelect.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        conditionDialog.show(getFragmentManager(), "FrontConditionDialog");
    }

    /**
     * Reminder variant of the condition dialog; confirming stores had_taken_pic, which also stops
     * switchToRearCamera from showing it again.
     */
    private void showRemindDialog() {
        Logger.i(TAG, "showRemindDialog: ");
        FrontConditionDialog conditionDialog = FrontConditionDialog.newInstance(false);
        conditionDialog.setOnConfirmListener(new FrontConditionDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                PreferenceHelper.getInstance().putBoolean(CameraActivity.this, "had_taken_pic", true);
                if (checkPermissions()) {
                    checkFirstUse();
                    if (cameraController != null) {
                        cameraController.setSuppressCallbacks(false);
                        cameraController.startCamera();
                        if (!isFrontCamera) {
                            coursePrecise.setVisibility(View.VISIBLE);
                            suyanSelect.setVisibility(View.VISIBLE);
                            makeupSelect.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        conditionDialog.show(getFragmentManager(), "FrontConditionDialog");
    }

    /**
     * Shows the non-cancellable plain-face guide. Its button stores the guide as seen at version
     * 1, so checkFirstUse will not show it again, and then checks the model download.
     */
    private void showSuyanDialog(boolean isNew) {
        Logger.i(TAG, "showSuyanDialog: ");
        suyanDialog = GuideImageDialog.newInstance(0, isNew);
        suyanDialog.setOnDialogClickListener(new DialogListener() {

            @Override
            public void onDialogClickListener(String s) {
                PreferenceHelper.getInstance().putBoolean(CameraActivity.this, "had_front", true);
                PreferenceHelper.getInstance().putInt(CameraActivity.this, "had_front_version", 1);
                suyanDialog.dismiss();
                checkModelDownload();
            }
        });
        suyanDialog.show(getFragmentManager(), "suyanSelectDialog");
        suyanDialog.setCancelable(false);
    }

    /**
     * Disables BitmapUtil first and re-enables it only if no download prompt is needed, or when
     * the prompt is confirmed. The prompt appears only if the model is not downloaded, the tip was
     * never confirmed, and at least one template file exists; a null or empty array skips it.
     */
    private void checkModelDownload() {
        BitmapUtil.setEnabled(false);
        File[] faces = SkinHistoryManager.getInstance().getTemplateFiles();
        if (!CommonUtil2.isModelDownloaded()
                && !PreferenceHelper.getInstance().getBoolean(this, "had_down_load_tip", false)
                && faces != null && faces.length != 0) {
            // 显示下载模型对话框
            showDownLoadDialog();
        } else {
            BitmapUtil.setEnabled(true);
        }
    }

    /**
     * Reuses a dialog already attached under the same tag instead of adding a duplicate, showing
     * it again only when it is neither added nor visible.
     */
    private void showDownLoadDialog() {
        FragmentManager fm = getFragmentManager();
        // 设置下载模型的对话框
        downLoadDialog = (ConfirmDialogFragment) fm.findFragmentByTag("downLoadDialog");
        if (downLoadDialog == null) {
            downLoadDialog = ConfirmDialogFragment.newInstance(getResources().getString(R.string.down_load_apply),
                    getResources().getString(R.string.hiai_down_tip), null, null,
                    getResources().getString(R.string.str_skin_age_explain_03));
            downLoadDialog.setCancelable(false);
            downLoadDialog.setListener(new ConfirmDialogFragment.DialogCallback() {
                @Override
                public void onConfirm() {
                    // Confirming re-enables BitmapUtil and stores the tip as seen before loading
                    // the two sample images; cancelling leaves BitmapUtil disabled until the next
                    // checkModelDownload.
                    BitmapUtil.setEnabled(true);
                    downLoadDialog.dismiss();
                    PreferenceHelper.getInstance().putBoolean(CameraActivity.this, "had_down_load_tip", true);
                    Bitmap boyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_boy);
                    Bitmap girlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_girl);
                    FaceHelper.getInstance().loadSampleImages(boyBitmap, girlBitmap, new FaceHelper.BoolCallback() {
                        @Override
                        public void onResult(boolean value) {

                        }
                    });

                }

                @Override
                public void onCancel() {
                    downLoadDialog.dismiss();
                }
            });
            downLoadDialog.show(fm, "downLoadDialog");
        } else if (!downLoadDialog.isAdded() && !downLoadDialog.isVisible()) {
            downLoadDialog.show(fm, "downLoadDialog");
        }
    }

    /**
     * Dismisses the guide dialog, then stops the camera and suppresses its callbacks so no
     * detection events arrive while paused; whichever path starts the camera again also clears the
     * suppression. Voice is paused only when no photo has been taken.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.i(TAG, "onPause: ");
        if (suyanDialog != null && suyanDialog.isVisible()) {
            suyanDialog.dismiss();
            suyanDialog = null;
        }
        if (cameraController != null) {
            if (!photoTaken) {
                cameraController.pauseVoice();
            }
            cameraController.stopCamera();
            cameraController.setSuppressCallbacks(true);
        }
    }

    @Override
    protected void onStop() {
        Logger.d(TAG, "onStop");
        super.onStop();
    }

    /**
     * Releases everything the activity registered or started: it detaches the presenter,
     * unregisters the receiver, dismisses the permission dialog and removes the pending timeout
     * message so TimeoutHandler cannot show a dialog for a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        Logger.d(TAG, "onDestroy");
        if (analysisHelper != null) {
            analysisHelper.detachView();
            analysisHelper = null;
        }
        unregisterResultReceiver();
        if (permissionDialog != null && permissionDialog.isVisible()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        handler.removeMessages(0);
        // The countdown is cancelled so onFinish cannot call takePhoto after the activity is
        // gone.
        countDownTimer.cancel();
        cameraView.stopCamera();
        super.onDestroy();
    }

    /**
     * Forwards every touch to the camera view and always returns true, so the touch is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (cameraView != null) {
            cameraView.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Turning voice off also pauses it at once; turning it on only updates the flag and
            // icon.
            case R.id.voice_controller:
                if (cameraController == null) {
                    return;
                }
                if (voiceOn) {
                    CommonUtil2.setVoiceEnabled(false);
                    voiceOn = false;
                    cameraController.pauseVoice();
                    voiceController.setImageDrawable(getResources().getDrawable(R.mipmap.ic_voice_off));
                } else {
                    CommonUtil2.setVoiceEnabled(true);
                    voiceOn = true;
                    voiceController.setImageDrawable(getResources().getDrawable(R.mipmap.ic_voice_on));
                }
                break;
            case R.id.front_tip:
                frontTip.setVisibility(View.GONE);
                PreferenceHelper.getInstance().putBoolean(this, "had_click_front_tip", true);
                break;
            // Same rules as the back key in onKeyDown; the rear camera always finishes.
            case R.id.camera_exit:
                if (isFrontCamera) {
                    if (photoTaken) {
                        switchToFrontCamera(true);
                        return;
                    }
                    if (scanning) {
                        ToastUtil2.showShortToast(getString(R.string.on_calculating_and_wait));
                        return;
                    }
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.gif_show_control:
                if (gifVisible) {
                    gifVisible = false;
                    gifShowControl.setImageDrawable(getResources().getDrawable(R.mipmap.ic_gif_camera_off));
                    guideGif.setVisibility(View.GONE);
                } else {
                    gifVisible = true;
                    gifShowControl.setImageDrawable(getResources().getDrawable(R.mipmap.ic_gif_camera_on));
                    guideGif.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.course_precise:
                startActivity(new Intent(this, PreciseTestActivity.class));
                break;
            case R.id.front_img:
                if (cameraController == null) {
                    return;
                }
                // Switching cameras is refused, with an information dialog, unless the OS version
                // check passes.
                if (!isEmui9OrLater()) {
                    ConfirmDialogFragment
                            .newInstance("提示", "抱歉哦，前置测肤功能需要手机升级到EMUI9.0才能体验，快去升级吧～", "", null, "知道了")
                            .show(getFragmentManager(), "MyDialogFragment");
                    return;
                }
                // Cancels a countdown in progress; -1 matches no tip code, so getTipMessage
                // returns an empty hint.
                if (autoTakeRunning) {
                    onStep(-1);
                }
                if (isFrontCamera) {
                    if (scanning) {
                        ToastUtil2.showShortToast(getString(R.string.on_calculating_and_wait));
                    } else {
                        // Passing photoTaken makes the target camera restart the stopped preview
                        // when a capture has already ended, instead of only changing facing.
                        switchToRearCamera(photoTaken);
                    }
                } else {
                    switchToFrontCamera(photoTaken);
                }
                break;
            case R.id.suyan_select:
                selectSuyanTab();
                break;
            case R.id.makeup_select:
                selectMakeupTab();
                break;
            case R.id.front_sign:
                DailyTipActivity.start(this);
                break;
            default:
                Logger.i("default", "default");
                break;
        }
    }

    /**
     * True when CommonUtil2.compareVersions of "9.0" against the running OS version returns zero
     * or less.
     */
    private boolean isEmui9OrLater() {
        String osVersion = "9.0";
        return CommonUtil2.compareVersions(osVersion, CommonUtil2.getOsVersion()) <= 0;
    }

    /**
     * Shows the front report as a dialog fragment. executePendingTransactions runs the show at
     * once, so getDialog() already returns the dialog when the dismiss listener is attached on the
     * next line.
     */
    private void showReport() {
        reportFragment = null;
        BiTrackUtil.getInstance().trackEvent(704643330, 1);
        if (resultBean != null) {
            FrontReportBean bean = buildReportData();
            if (reportFragment == null) {
                reportConfirmed = false;
                reportFragment = FrontReportFragment.newInstance(bean);
                reportFragment.show(getSupportFragmentManager(), "key_front_report_fragment");
                getSupportFragmentManager().executePendingTransactions();
                reportFragment.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Logger.i(TAG, "onDismiss: ");
                        // Dismissing the report without choosing the rear camera returns the user
                        // to a live front preview.
                        if (reportFragment != null && !reportConfirmed) {
                            Logger.i(TAG, "onDismiss: show front camera");
                            reportFragment.dismiss();
                            switchToFrontCamera(true);
                        }
                    }
                });
                reportFragment.setListener(new FrontReportFragment.ReportListener() {
                    @Override
                    public void onSwitchRear() {
                        // Set before the switch so the dismiss listener does not also restart the
                        // front camera.
                        reportConfirmed = true;
                        switchToRearCamera(true);
                    }

                    @Override
                    public void onShowNorm() {
                        FrontNormDialog dialog = new FrontNormDialog();
                        dialog.show(getFragmentManager(), "FrontNormDialog");
                    }
                });
            }
        }
    }

    /**
     * Copies the result into the report model; the composite level is turned into text by
     * levelText, and the other levels and scores are passed through as the bean gives them.
     */
    private FrontReportBean buildReportData() {
        FrontReportBean bean = new FrontReportBean();
        bean.setTitle(resultBean.getCompositePraise());
        bean.setTime(resultBean.getTime());
        bean.setData(resultBean.getData());
        bean.setSkinValue(resultBean.getCompositeScore());
        bean.setSkinLevel(levelText(resultBean.getCompositeLevel()));
        bean.setSkinLevelDesc(getString(R.string.get_ranking));
        bean.setAge(resultBean.getAge());

        bean.setTextureLevel(resultBean.getFinenessLevelShow());
        bean.setTextureAdvice(resultBean.getFinenessAdvice());

        bean.setEnergyLevel(resultBean.getVitalityLevel());
        bean.setEnergyAdvice(resultBean.getVitalityAdvice());

        bean.setCleanLevel(resultBean.getUniformityLevelShow());
        bean.setCleanAdvice(resultBean.getUniformAdvice());

        bean.setToleranceLevel(resultBean.getToleranceLevelShow());
        bean.setToleranceAdvice(resultBean.getToleranceAdvice());

        bean.setGender(resultBean.getGender());

        bean.setTextureScore(resultBean.getFinenessScoreShow());
        bean.setEnergyScore(resultBean.getVitalityScore());
        bean.setCleanScore(resultBean.getUniformityScoreShow());
        bean.setToleranceScore(resultBean.getToleranceScoreShow());
        return bean;
    }

    /**
     * Resets to a live front preview: it cancels any countdown, clears photoTaken, shows the front
     * views and hides the rear ones. With isTakePhoto true the camera was stopped by onImageReady,
     * so it is restarted as it is; otherwise only the facing is changed to 1, the value
     * onImageReady reads as front.
     */
    private void switchToFrontCamera(boolean isTakePhoto) {
        Logger.i(TAG, "setFrontCamera: ");
        checkModelDownload();
        FaceHelper.getInstance().initService();
        BiTrackUtil.getInstance().trackEvent(671088897, 1);
        // Stored so the next onCreate opens the front camera again.
        PreferenceHelper.getInstance().putBoolean(CommonUtil2.getAppContext(), "is_front_camera", true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTip.setVisibility(View.GONE);
        }
        reportFragment = null;
        photoTip.setText(getResources().getString(R.string.front_tip_no_face));
        isFrontCamera = true;
        photoTaken = false;
        showFrontViews();
        hideRearViews();
        resultPicture.setVisibility(View.GONE);
        frontSign.setVisibility(View.VISIBLE);
        frontScanning.setVisibility(View.GONE);
        if (isTakePhoto) {
            cameraController.setSuppressCallbacks(false);
            cameraController.startCamera();
            return;
        }
        cameraView.setFacing(1);
    }

    private void showFrontViews() {
        cameraView.setVisibility(View.VISIBLE);
        photoTip.setVisibility(View.VISIBLE);
        checkIv.setVisibility(View.VISIBLE);
        frontCamera.setVisibility(View.VISIBLE);
        frontTestCourse.setVisibility(View.VISIBLE);
    }

    private void hideFrontViews() {
        photoTip.setVisibility(View.GONE);
        checkIv.setVisibility(View.GONE);
        frontCamera.setVisibility(View.GONE);
        frontTestCourse.setVisibility(View.GONE);
    }

    private void showRearViews() {
        voiceController.setVisibility(View.VISIBLE);
        gifShowControl.setVisibility(View.VISIBLE);
        cameraView.setVisibility(View.VISIBLE);
        realCourse.setVisibility(View.VISIBLE);
        rearCamera.setVisibility(View.VISIBLE);
        coursePrecise.setVisibility(View.VISIBLE);
        suyanSelect.setVisibility(View.VISIBLE);
        makeupSelect.setVisibility(View.VISIBLE);
    }

    private void hideRearViews() {
        voiceController.setVisibility(View.GONE);
        gifShowControl.setVisibility(View.GONE);
        realCourse.setVisibility(View.GONE);
        rearCamera.setVisibility(View.GONE);
        coursePrecise.setVisibility(View.GONE);
        suyanSelect.setVisibility(View.GONE);
        makeupSelect.setVisibility(View.GONE);
    }

    /**
     * Does nothing if the rear camera is disabled. The rear choice is stored before the tutorial
     * check, so a user sent to CourseActivity (type 2) comes back in rear mode; this activity
     * finishes in that case. Otherwise it shows the rear views, may show the reminder dialog, and
     * restarts the camera or sets facing 0.
     */
    private void switchToRearCamera(boolean isTakePhoto) {
        Logger.i(TAG, "setRearCamera: ");
        if (CommonUtil2.isRearCameraDisabled(this)) {
            return;
        }
        boolean hadReadCourse = PreferenceHelper.getInstance().getBoolean(this, "had_read_test_course", false);
        PreferenceHelper.getInstance().putBoolean(CommonUtil2.getAppContext(), "is_front_camera", false);
        if (!hadReadCourse) {
            Intent intent = new Intent(this, CourseActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();
            return;
        }
        checkModelDownload();
        FaceHelper.getInstance().initService();
        BiTrackUtil.getInstance().trackEvent(671088897, 2);
        if (CommonUtil2.isFrontCameraSupported()
                && !PreferenceHelper.getInstance().getBoolean(this, "had_taken_pic", false)) {
            showRemindDialog();
        }
        photoTaken = false;
        isFrontCamera = false;
        reportFragment = null;
        showRearViews();
        hideFrontViews();
        resultPicture.setVisibility(View.GONE);
        frontSign.setVisibility(View.GONE);
        frontScanning.setVisibility(View.GONE);
        if (isTakePhoto) {
            cameraController.setSuppressCallbacks(false);
            cameraController.startCamera();
        } else {
            cameraView.setFacing(0);
        }

    }

    /**
     * Passes the detected face rectangle and frame size to the controller as the focus area.
     */
    @Override
    public void onFaceBounds(Rect bounds, Point size) {
        if (cameraController != null) {
            cameraController.setFocusArea(bounds, size);
        }
    }

    /**
     * Acts only when isFirstStep equals isFrontCamera. In front mode it starts the three-second
     * countdown on the UI handler unless an analysis has ended; in rear mode it captures
     * immediately.
     */
    @Override
    public void onToggle(boolean isFirstStep) {
        Logger.d(TAG, "autoTakePhoto ... autoTakePhoto() mDetectionManager != null: " + (cameraController != null));
        if (isFirstStep != isFrontCamera) {
            return;
        }
        if (cameraController != null) {
            autoTakeRunning = true;
            if (isFrontCamera) {
                CommonUtil2.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!photoTaken) {
                            countDownTip.setVisibility(View.VISIBLE);
                            checkIv.setVisibility(View.INVISIBLE);
                            photoTip.setVisibility(View.GONE);
                            countDownTimer.start();
                        }
                    }
                });
            } else {
                cameraController.takePhoto();
            }
        }
    }

    // Maps a detection tip code to its hint text
    private String getTipMessage(int tipCode) {
        // Unknown codes, such as the -1 used when switching cameras, fall to the default branch
        // and give an empty string; code 0 shares the uneven-light hint.
        String message = "";
        switch (tipCode) {
            case 0:
            case 83951873:
                message = getString(R.string.photo_tips_light_uneven);
                break;
            case 83951874:
                message = getString(R.string.photo_tips_front_light_insufficient);
                break;
            case 83951875:
                message = getString(R.string.photo_tips_front_light_uneven_insufficient);
                break;
            case 83951876:
                message = getString(R.string.photo_tips_front_no_face);
                break;
            case 83952128:
                message = getString(R.string.photo_tips_head_turn_right);
                break;
            case 83952129:
                message = getString(R.string.photo_tips_far_away);
                break;
            case 83952130:
                message = getString(R.string.photo_tips_come_closer);
                break;
            case 83952131:
                message = getString(R.string.photo_tips_no_face_detect);
                break;
            case 83952132:
                message = getString(R.string.photo_tips_head_turn_left);
                break;
            case 83952133:
                message = getString(R.string.photo_tips_head_down);
                break;
            case 83952134:
                message = getString(R.string.photo_tips_head_up);
                break;
            case 83952135:
                message = getString(R.string.photo_tips_pick_up_glasses);
                break;
            default:
                Logger.i("default", "default");
                break;
        }
        return message;
    }

    /**
     * Cancels the countdown and shows the hint for the reported tip code; the view changes are
     * skipped once a photo is taken, so a finished analysis screen is not overwritten.
     */
    @Override
    public void onStep(final int tipCode) {
        Logger.d(TAG, "cancelAutoTake   " + tipCode);
        CommonUtil2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                countDownTimer.cancel();
                autoTakeRunning = false;
                if (!photoTaken) {
                    countDownTip.setVisibility(View.GONE);
                    checkIv.setVisibility(View.VISIBLE);
                    photoTip.setVisibility(View.VISIBLE);
                    photoTip.setText(getTipMessage(tipCode));
                }
            }
        });
    }

    /**
     * Forwards the tip code to the controller's continuousShoot.
     */
    @Override
    public void onError(int tip) {
        if (cameraController == null) {
            return;
        }
        cameraController.continuousShoot(tip);
    }

    /**
     * Asks the controller to take another picture.
     */
    @Override
    public void onReset() {
        if (cameraController == null) {
            return;
        }
        cameraController.takePicture();
    }

    /**
     * Stops the camera and suppresses its callbacks before branching. Front: it shows the cached
     * bitmap over a hidden preview, starts the scan animation and arms the 20 second timeout,
     * leaving photoTaken false until a result or the timeout. Rear: it forwards the launch extras,
     * the capture time and whether facing is 1 to AnalysisActivity, resets the capture counters
     * and finishes.
     */
    @Override
    public void onImageReady(Uri uri, int width, long timestamp) {
        autoTakeRunning = false;
        if (cameraController != null) {
            cameraController.stopCamera();
            cameraController.setSuppressCallbacks(true);
        }
        if (isFrontCamera) {
            // Must be armed before scanning is set, so that any capture whose result never arrives
            // ends in the timeout dialog.
            handler.sendEmptyMessageDelayed(0, FRONT_DETECTION_TIMEOUT);
            frontScanning.setVisibility(View.VISIBLE);
            scanning = true;

            startScanAnimation();
            resultPicture.setVisibility(View.VISIBLE);
            resultPicture.setImageBitmap(BitmapUtil.getCachedBitmap1());
            cameraView.setVisibility(View.INVISIBLE);
            photoTip.setVisibility(View.VISIBLE);
            photoTip.setText(getString(R.string.on_analysising));
        } else {
            photoTaken = true;
            Intent intent = new Intent(CameraActivity.this, AnalysisActivity.class);
            intent.putExtra("key_activity_type", activityType);
            intent.putExtra("activity_id", activityId);
            intent.putExtra("key_intent_banner_start_time", bannerStartTime);
            intent.putExtra("key_intent_banner_end_time", bannerEndTime);
            intent.putExtra("key_intent_banner_url", bannerUrl);
            intent.putExtra("key_first_join_activity", firstJoin);
            intent.putExtra("key_take_photo_time", timestamp);
            intent.putExtra("isFront", cameraView.getFacing() == 1);
            startActivity(intent);
            // Passing 0 for both animations makes the switch to AnalysisActivity happen without a
            // transition.
            overridePendingTransition(0, 0);
            CommonUtil2.setCaptureState(0);
            CommonUtil2.setCaptureIndex(0);
            IntegralManager.getInstance().reportSkinExam();
            BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_SKIN_DETECTION, 0);
            finish();
        }
    }

    /**
     * Records the preview's measured size in BitmapUtil, then updates the guide GIF on the UI
     * thread: it is shown only when no face is found and the user has not hidden it, and it is
     * hidden in every other case.
     */
    @Override
    public void onFlag(final boolean containsFaces) {
        Logger.i(TAG, "onFaceDetect() enter...");
        BitmapUtil.setScreenWidth(cameraView.getMeasuredWidth());
        BitmapUtil.setScreenHeight(cameraView.getMeasuredHeight());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (guideGif == null) {
                    return;
                }
                if (!containsFaces && gifVisible) {
                    if (guideGif.getVisibility() != View.VISIBLE) {
                        guideGif.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (guideGif.getVisibility() != View.GONE) {
                        guideGif.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the camera permission is held. Otherwise it either asks the system
     * for it or, after a denial in this instance or a stored never-ask flag, shows the settings
     * dialog; in both cases it returns false, and the camera start is left to a later call.
     */
    private boolean checkPermissions() {
        Logger.i(TAG, "checkPermissions() enter...");

        permissionHelper = PermissionUtil.getInstance();
        boolean hasCameraPermission = permissionHelper.hasPermission(this, Manifest.permission.CAMERA);
        boolean neverAsk = PreferenceHelper.getInstance().getBoolean(this, "is_camera_permission_never_show", false);
        if (!hasCameraPermission) {
            if (neverAsk || cameraPermissionDenied) {
                // 进入设置界面设置权限
                showCameraPermissionDialog();
            } else {
                // 请求获取访问相机的权限
                permissionHelper.requestPermission(this, Manifest.permission.CAMERA);
            }
        } else {
            Logger.i(TAG, "checkPermissions() has camera Permission...");
            return true;
        }
        return false;
    }

    /**
     * Passes results to PermissionUtil, which reports back through onGranted, onDenied or
     * onPermanentlyDenied; it is skipped if no check has created permissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
        }
    }

    /**
     * A plain denial marks this instance so the next check goes to the settings dialog, but stores
     * never-ask as false so a new instance asks the system again.
     */
    @Override
    public void onDenied(int requestCode, String permission) {
        Logger.d(TAG, "onForbidden(int requestCode, String permission) " + permission);
        if (Manifest.permission.CAMERA.equals(permission)) {
            cameraPermissionDenied = true;
            PreferenceHelper.getInstance().putBoolean(this, "is_camera_permission_never_show", false);
        }
    }

    @Override
    public void onPermanentlyDenied(int requestCode, String permission) {
        Logger.d(TAG, "onForbiddenAndNeverAskAgain " + permission);
        savePermissionState(permission, true);
    }

    @Override
    public void onGranted(int requestCode, String permission) {
        Logger.d(TAG, "onGranted " + (permission));
        savePermissionState(permission, false);
    }

    /**
     * Only the camera permission is tracked; the in-memory flag and the stored never-ask flag are
     * set together to the same value.
     */
    private void savePermissionState(String permission, boolean neverShow) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            cameraPermissionDenied = neverShow;
            PreferenceHelper.getInstance().putBoolean(this, "is_camera_permission_never_show", neverShow);
        }
    }

    /**
     * Shows the dialog only when it exists and is neither added nor visible, which prevents a
     * second show when onResume checks again while it is open.
     */
    private void showCameraPermissionDialog() {
        Logger.d(TAG, "showSetCameraPermission 请去设置界面设置<相机>权限!");
        if (permissionDialog != null && !permissionDialog.isAdded() && !permissionDialog.isVisible()) {
            permissionDialog.setMessage(getString(R.string.permission_camera));
            permissionDialog.show(getSupportFragmentManager(), "permissionDialog");
        }
    }

    /**
     * Built once in onCreate and reused by showCameraPermissionDialog; its buttons call onCancel
     * and onConfirm below.
     */
    private void initPermissionDialog() {
        permissionDialog = CustomDialog.newInstance();
        permissionDialog.setShowCheckBox(false);
        permissionDialog.setCancelText(getString(R.string.permission_cancel));
        permissionDialog.setConfirmText(getString(R.string.permission_setting));
        permissionDialog.setOnDialogClickListener(this);
        permissionDialog.setTitle(getString(R.string.str_deleted_dialog_title));
    }

    /**
     * Without camera access the screen cannot work, so cancelling closes the activity.
     */
    @Override
    public void onCancel() {
        permissionDialog.dismiss();
        finish();
    }

    /**
     * Opens the app settings so the permission can be granted there, then finishes this activity.
     */
    @Override
    public void onConfirm() {
        permissionDialog.dismiss();
        if (permissionHelper != null) {
            permissionHelper.openAppSettings(this);
        }
        finish();
    }
}
