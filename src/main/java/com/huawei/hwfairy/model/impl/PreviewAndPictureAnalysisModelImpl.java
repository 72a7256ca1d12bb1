/*
 * Turns camera preview frames and sensor readings into an automatic two-shot skin photo, then
 * hands the result on for face matching. A main-thread Handler drives voice prompts and
 * periodically re-arms mNeedSendPreview, so onPreviewCallback submits at most one frame to a
 * thread pool about every 333 ms. On a pool thread, PreviewAnalysisTask checks phone motion
 * through SkinProcessJNI and then the frame's condition. parseConditionJsonString keeps a window
 * of the last five results; five passes in a row start a Timer countdown that calls
 * callback.autoTakePhoto, and any failure cancels it. onStartCamera must run before the camera
 * opens, and takePhoto before the two onPictureTaken calls that complete a capture.
 */
package com.huawei.hwfairy.model.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.AIInfoBean;
import com.huawei.hwfairy.model.bean.PhotoBean;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.model.interfaces.IPreviewAndPictureAnalysisCallback;
import com.huawei.hwfairy.model.interfaces.IPreviewAndPictureAnalysisModel;
import com.huawei.hwfairy.model.jni.SkinProcessJNI;
import com.huawei.fairyapi.executor.TaskExecutor;
import com.huawei.hwfairy.model.service.ImageDataProcessService;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.fairy.history.utils.FileUtil;
import com.huawei.fairy.history.utils.ImageUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;
import com.huawei.hwfairy.view.manager.UIManager;
import com.huawei.hwfairy.view.manager.device.sensor.SensorDataProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewAndPictureAnalysisModelImpl implements IPreviewAndPictureAnalysisModel {
    private static final String TAG = PreviewAndPictureAnalysisModelImpl.class.getSimpleName();
    /**
     * Receives every outward event: face detection, focus area, picture requests and the final
     * photo result.
     */
    private IPreviewAndPictureAnalysisCallback callback;
    /**
     * Message codes handled by HandlerCallback; the countdown prompt, shutter and delayed preview
     * re-arm all go through them.
     */
    private static final int MSG_SPEAK_CAMERA_OPEN = 0;
    private static final int MSG_TAKE_PHOTO_DONE = 1;
    private static final int MSG_NEED_SEND_PREVIEW = 2;
    private static final int MSG_TAKE_PHOTO = 3;
    private static final int MSG_SHOW_SPEAK_TEXT = 4;
    private static final int MSG_SHUTTER_SOUND = 5;
    private static final int MSG_CONTINUOUS_SHOOT = 6;
    private static final int MSG_FIRST_USE_TIPS = 7;
    /**
     * Window size shared by the light and eye history lists; OK_LIMIT_COUNT below sets the window
     * for the overall condition history.
     */
    private static final int LIGHT_LIMIT_COUNT = 3;
    private static final int LIGHT_NOT_OK_LIMIT = 5;
    private static final int LIGHT_OK_LIMIT = 50;
    private static final int LIGHT_NOT_OK_LIMIT2 = 3;
    private static final int OK_LIMIT_COUNT = 5;
    private SimpleDateFormat mFormat;
    private String orgFileName;
    private long photoTakenTimestamp;
    private Timer mTimer;
    private AutoTakePhotoTask mAutoTakePhotoTask;
    /**
     * True from takePhoto until the auto-take countdown is reset; while set, no preview frame is
     * submitted or analysed.
     */
    private boolean isTaking = false;
    private boolean isAutoTaking;
    private boolean isConditionOK;
    private boolean isMotionStatusOK;
    private boolean isPhoneUnStable;
    /**
     * Shots delivered since takePhoto, so 0 before the first onPictureTaken and 2 once the pair is
     * complete.
     */
    private int mTakePictureCount;
    private Rect mFocusNoseRect;
    private Point focusPores;
    private SensorDataProvider mSensorDataProvider = null;
    private ArrayList<PhotoBean> mPictureData = new ArrayList<>();
    private Context mContext = CommonUtil2.getAppContext();
    /**
     * One-shot gate that onPreviewCallback consumes; only MSG_NEED_SEND_PREVIEW sets it back to
     * true.
     */
    private boolean mNeedSendPreview = false;
    /**
     * Last AI result from a passing frame; it stays null until a frame returns err_code 0.
     */
    private AIInfoBean aiInfo;
    private boolean mFlashSwitchOn = true;
    private TaskExecutor threadPoolProxy;
    private PreviewAnalysisTask task;
    private boolean mIsFrontCamera;
    private boolean mSensorConditionFlag = true;
    private boolean mEyes;
    private boolean mPictureTaken;
    private ArrayList<Integer> mLightStatusList = new ArrayList<>();
    private ArrayList<Integer> mLightStatusOKList = new ArrayList<>();
    private ArrayList<Integer> mEyesStatusList = new ArrayList<>();
    /**
     * Rolling history of condition results, 0 for pass and 1 for fail, that decides when auto-take
     * may start.
     */
    private ArrayList<Integer> mOKStatusList = new ArrayList<>();
    private int activityType;
    private long lastTime;
    private Handler mHandler;
    private HandlerCallback mHandlerCallback;
    private boolean mNeedCalibratedOrNot;
    private int mCOUNTS;
    private String mDateTime;
    private boolean isDetectFace = false;
    /**
     * Countdown ticks left before the auto-take fires; resetTimerView puts it back to 2.
     */
    private int timerCount = 2;

    /**
     * Runs on the looper of the thread that called createHandler and sequences prompts with the
     * posts and delays below.
     */
    private class HandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SPEAK_CAMERA_OPEN:
                    LogUtil.e(TAG, "camera1 handleMessage  MSG_SPEAK_CAMERA_OPEN ");
                    // With voice on, MSG_FIRST_USE_TIPS follows after 3 s and then re-arms preview
                    // 1 s later, so analysis starts about 4 s after opening; with voice off it
                    // starts after 1 s.
                    boolean isVoice = CommonUtil2.isVoiceEnabled();
                    if (isVoice) {
                        CommonUtil2.speakStatus(mIsFrontCamera ? 5 : 1);
                    }
                    mHandler.sendEmptyMessageDelayed(isVoice ? MSG_FIRST_USE_TIPS : MSG_NEED_SEND_PREVIEW, isVoice ? 3
                            * 1000 : 1000);
                    break;
                case MSG_FIRST_USE_TIPS:
                    LogUtil.e(TAG, "camera1 handleMessage  MSG_FIRST_USE_TIPS ");
                    CommonUtil2.speakStatus(25);
                    mHandler.sendEmptyMessageDelayed(MSG_NEED_SEND_PREVIEW, 1000);
                    break;
                case MSG_TAKE_PHOTO_DONE:
                    CommonUtil2.speakStatus(26);
                    break;
                case MSG_NEED_SEND_PREVIEW:
                    // Re-arming is skipped while a capture is under way, which halts the preview
                    // loop until a new delayed message is sent.
                    mNeedSendPreview = !isTaking;
                    break;
                case MSG_TAKE_PHOTO:
                    // The flag is cleared before the capture request so that no frame is analysed
                    // during the capture.
                    mNeedSendPreview = false;
                    LogUtil.e(TAG, "camera1 handleMessage  MSG_TAKE_PHOTO ");
                    callback.takePicture();
                    break;
                case MSG_SHOW_SPEAK_TEXT:
                    String text = (String) msg.obj;
                    LogUtil.e(TAG, "handleMessage  MSG_SHOW_SPEAK_TEXT text = " + text);
                    boolean enableVoice = CommonUtil2.isVoiceEnabled();
                    showSpeakText(text, enableVoice);
                    break;
                case MSG_SHUTTER_SOUND:
                    CommonUtil2.speakStatus(18);
                    break;
                case MSG_CONTINUOUS_SHOOT:
                    LogUtil.e(TAG, "88888 camera1 handleMessage  MSG_CONTINUOUS_SHOOT ");
                    // Passes the running shot count, which onPictureTaken has already raised to 1
                    // for the second shot.
                    callback.executeNextPhotoTake(mTakePictureCount);
                    break;
                default:
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    }

    /**
     * Idempotent; the no-argument Handler constructor binds to the calling thread's Looper, so
     * this must run on a thread that has one.
     */
    private void createHandler() {
        if (mHandlerCallback == null) {
            mHandlerCallback = new HandlerCallback();
        }
        if (mHandler == null) {
            mHandler = new Handler(mHandlerCallback);
        }
    }

    private void destroyHandler() {
        if (mHandler != null) {
            // Dropping pending messages stops delayed prompts and preview re-arms from firing
            // after the camera stops.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mHandlerCallback != null) {
            mHandlerCallback = null;
        }
    }

    /**
     * The value is passed unchanged to ImageDataProcessService.startFaceMatch once a capture
     * completes.
     */
    public void setActivity(int activityType) {
        this.activityType = activityType;
    }

    public PreviewAndPictureAnalysisModelImpl(IPreviewAndPictureAnalysisCallback callback) {
        this.callback = callback;
        mSensorDataProvider = SensorDataProvider.getInstance(CommonUtil2.getAppContext());
        // Millisecond timestamp format with an English locale so the digits do not depend on the
        // device language.
        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.ENGLISH);
    }

    private void showSpeakText(String text, boolean enableVoice) {
    }

    /**
     * Each call replaces task, so onStopCamera can remove only the most recent one from the pool.
     */
    private void previewAnalysis(byte[] data, int width, int height, int facing, int
            isFrontCamera, long timestamp) {
        task = new PreviewAnalysisTask(data, width, height, facing, isFrontCamera, timestamp);
        threadPoolProxy.submit(task);
    }

    /**
     * Uses the timestamp that takePhoto stored, so it ties the analysis to the two cache files
     * named after it.
     */
    private void pictureAnalysis() {
        ImageDataProcessService.startFaceMatch(CommonUtil2.getAppContext(), photoTakenTimestamp, activityType);
    }

    /**
     * Must precede onCameraOpened, because the handler it creates carries the open prompt and the
     * first preview re-arm; without it preview analysis never starts.
     */
    @Override
    public void onStartCamera() {
        isTaking = false;
        createHandler();
        mSensorDataProvider.start();
        if (threadPoolProxy == null) {
            // The pool is built lazily and survives restarts unless onStopCamera clears it.
            threadPoolProxy = ThreadPoolProxyFactory.createNormalThreadPool();
        }
        CommonUtil2.resetSpeakState();
        // Assumes the device model string has at least three characters; otherwise substring
        // throws.
        String deviceName = CommonUtil2.getDeviceModel().substring(0, 3);
        LogUtil.i(TAG, "onStartCamera() deviceName = " + deviceName);
        SkinProcessJNI.applyPhoneType(deviceName);
        // Clears any AI result saved by an earlier session until a new passing frame supplies one.
        SkinDetectionDataHandler.getInstance().saveAIInfo(null);
    }

    /**
     * Stops sensors, any running countdown and pending handler messages, then drops the latest
     * queued analysis task.
     */
    @Override
    public void onStopCamera() {
        isTaking = false;
        mSensorDataProvider.stop();
        cancelAutoTake();
        destroyHandler();
        if (task != null && threadPoolProxy != null) {
            threadPoolProxy.removeTask(task);
            task = null;
            threadPoolProxy = null;
        }
    }

    /**
     * Resets per-session capture state and the native condition tracking so that a reopened camera
     * starts a fresh assessment.
     */
    @Override
    public void onCameraOpened(int facing) {
        mIsFrontCamera = facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Without a handler no open prompt is spoken, and so preview analysis is never armed.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_SPEAK_CAMERA_OPEN);
        }
        mEyesStatusList.clear();
        mPictureTaken = false;
        mPictureData.clear();
        // The stored flash preference defaults to off and feeds the first argument of getAddition
        // for each shot.
        mFlashSwitchOn = PreferenceUtil.instance().getValue(mContext, "isFlashOn", false);
        SkinProcessJNI.conditionStatusRestart();
    }

    @Override
    public void onCameraClosed() {
        mNeedSendPreview = false;
        SkinProcessJNI.conditionStatusRestart();
    }

    /**
     * Called once per shot; it expects takePhoto to have reset the count and the handler from
     * onStartCamera to exist.
     */
    @Override
    public void onPictureTaken(byte[] image, Rect previewSize) {
        // With mCOUNTS 1 and mNeedCalibratedOrNot false, the first shot (count 0) sets
        // mNeedNormaled and the second (count 1) sets mNeedBlackNormaled.
        int addition = getAddition(mFlashSwitchOn ? 1 : 0, mIsFrontCamera ? 0 : 1, 0,
                mNeedCalibratedOrNot, mTakePictureCount, mCOUNTS);
        SkinProcessJNI.submitPicture(image, image.length, addition);
        // Incremented after getAddition, so the flags above use the count of shots taken before
        // this one.
        mTakePictureCount++;
        String fileName;
        // The first shot of a pair is stored as the torch image and the second as the flash image,
        // both named by photoTakenTimestamp.
        if (1 == mTakePictureCount) {
            fileName = photoTakenTimestamp + "__Torch.ppm";
        } else {
            fileName = photoTakenTimestamp + "__Flash.ppm";
        }
        File file = new File(FileUtil.getCacheFilePath(), fileName);
        ImageUtil.compressToJpeg(file, image);
        // After one shot the next is scheduled; after the second the pair is finished and the
        // preview bitmap comes from that last image.
        if (mTakePictureCount < 2) {
            executeNextPhotoTake();
        } else {
            mPictureTaken = true;
            Bitmap bitmap = ImageUtil.decodeByteArrayToBitmap(image, true);
            ImageUtil.setShowBitmap(bitmap);
            mHandler.sendEmptyMessage(MSG_TAKE_PHOTO_DONE);
            // Posting with zero delay runs the result callback and face match on the handler's
            // thread after the done prompt is queued.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // aiInfo is set only once a preview frame returned err_code 0; before that the
                    // gender is 0, the profile's default. The gender is passed shifted down by one,
                    // e.g. 1 becomes 0.
                    callback.takePhotoCallback(null, aiInfo == null ? 0 : aiInfo.getAiGender() - 1, photoTakenTimestamp);
                    pictureAnalysis();
                }
            }, 0);
        }
    }

    /**
     * Throttles analysis: consuming the flag and re-arming it 333 ms later limits submissions to
     * about three frames a second, and only before a capture.
     */
    @Override
    public void onPreviewCallback(byte[] previewFrameData, Rect previewSize) {
        if (mNeedSendPreview && !isTaking && !mPictureTaken) {
            mNeedSendPreview = false;
            mHandler.sendEmptyMessageDelayed(MSG_NEED_SEND_PREVIEW, 333);
            LogUtil.e(TAG, "发预览图给算法 == ");
            int height = previewSize.height();
            int width = previewSize.width();
            long timestamp = System.currentTimeMillis();
            // The task gets facing and isFrontCamera both as 1, whatever camera is actually open.
            previewAnalysis(previewFrameData, width, height, 1, 1, timestamp);
        }
    }

    /**
     * Requests the picture whether or not focusing succeeded.
     */
    @Override
    public void onFocused(boolean success) {
        callback.takePicture();
    }

    /**
     * Only marks the start of a capture: it halts preview analysis and sets the timestamp and shot
     * counters that onPictureTaken relies on.
     */
    @Override
    public void takePhoto() {
        mNeedSendPreview = false;
        isTaking = true;
        mCOUNTS = 1;
        resetTimeCount();
        // Shared through CommonUtil2 and used to name both cache files and to key the face match.
        photoTakenTimestamp = System.currentTimeMillis();
        CommonUtil2.setStoredTimestamp(photoTakenTimestamp);
    }

    private void resetTimeCount() {
        mTakePictureCount = 0;
    }

    /**
     * Measures the gap since the previous call, for example 200 ms gives delayTime 300, and stores
     * the current time in lastTime for the next call.
     */
    private void executeNextPhotoTake() {
        long delayTime;
        long thisTime = System.currentTimeMillis();
        long ti = thisTime - lastTime;
        lastTime = thisTime;
        if (500 > ti) {
            delayTime = 500 - ti;
        } else {
            delayTime = 0;
        }
        LogUtil.e(TAG, "executeNextPhotoTake() delayTime = " + delayTime);
        // The next shot is requested 300 ms later through MSG_CONTINUOUS_SHOOT, which calls
        // callback.executeNextPhotoTake.
        mHandler.sendEmptyMessageDelayed(MSG_CONTINUOUS_SHOOT, 300);
    }

    /**
     * Keeps the last three brightness values and returns true only when there are three and none
     * is 0; for example [4, 7, 0] gives false.
     */
    private boolean lightStatusNotOk(int ambientBrightness) {
        if (mLightStatusList.size() >= LIGHT_NOT_OK_LIMIT2) {
            mLightStatusList.remove(0);
        }
        mLightStatusList.add(ambientBrightness);
        LogUtil.e(TAG, "okStatusList lightStatusNotOk : " + mLightStatusList.toString());
        return LIGHT_NOT_OK_LIMIT2 == mLightStatusList.size() && !mLightStatusList.contains(0);
    }

    /**
     * Same three-value rule as lightStatusNotOk, applied to a separate list so the two histories
     * do not mix.
     */
    private boolean lightStatusOk(int ambientBrightness) {
        if (mLightStatusOKList.size() >= LIGHT_LIMIT_COUNT) {
            mLightStatusOKList.remove(0);
        }
        mLightStatusOKList.add(ambientBrightness);
        LogUtil.e(TAG, "okStatusList lightStatusNotOk : " + mLightStatusOKList.toString());
        return LIGHT_LIMIT_COUNT == mLightStatusOKList.size() && !mLightStatusOKList.contains(0);
    }

    /**
     * Three-entry window of eye results that passes only when three values are present and none is
     * 0.
     */
    private boolean eyesStatusList(int ok_status) {
        if (mEyesStatusList.size() >= LIGHT_LIMIT_COUNT) {
            mEyesStatusList.remove(0);
        }
        mEyesStatusList.add(ok_status);
        LogUtil.e(TAG, "okStatusList mEyesStatusList : " + mEyesStatusList.toString());
        return LIGHT_LIMIT_COUNT == mEyesStatusList.size() && !mEyesStatusList.contains(0);
    }

    // True once the last OK_LIMIT_COUNT results were all OK (0).
    private boolean okStatusList(int ok_status) {
        // Evicting the oldest entry first keeps the list at five, so one failure holds off
        // auto-take until five more passes arrive.
        if (mOKStatusList.size() >= OK_LIMIT_COUNT) {
            mOKStatusList.remove(0);
        }
        mOKStatusList.add(ok_status);
        LogUtil.e(TAG, "okStatusList : " + mOKStatusList.toString());
        return OK_LIMIT_COUNT == mOKStatusList.size() && !mOKStatusList.contains(1);
    }

    /**
     * Runs on a pool thread; synchronized so that two frame tasks cannot interleave updates to the
     * status window and countdown.
     */
    private synchronized void parseConditionJsonString(String jsonString) {
        LogUtil.e(TAG, "parseConditionJsonString() == .... ");
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int err_code = jsonObject.getInt("err_code");
            LogUtil.e(TAG, "parseConditionJsonString() == .... before err_code = " + err_code);
            // 83952131 means no face was detected
            boolean isDetected = 83952131 != err_code;
            // Face detection is reported on every frame that parses, before any other check.
            callback.onFaceDetect(isDetected);
            if (isDetected) {
                // AI info and focus data are read only from fully passing frames; a missing key
                // there throws and skips the status update for that frame.
                if (err_code == 0) {
                    parseAIInfo(jsonObject);
                    parseFocusCoordinate(jsonObject);
                }
            }

            // Any nonzero code, including face-not-found, counts as a failure in the window.
            boolean isFitCondition = err_code == 0;
            boolean okStatus = okStatusList(isFitCondition ? 0 : 1);
            isConditionOK = okStatus;
            LogUtil.e(TAG, "okStatus parseConditionJsonString() == .... after err_code = " + err_code +
                    ", isConditionOK = " + isConditionOK + ", mEyes = " + mEyes);
            // A failure cancels any countdown in progress, so it must last through five straight
            // passes to fire.
            if (!isConditionOK) {
                cancelAutoTake();
                mEyes = false;
                if (!okStatus) {
                    // mEyes is true when this frame passed but the window is not yet full of
                    // passes, for example the third pass in a row; speakStatusVoice then says
                    // nothing for code 0.
                    mEyes = err_code == 0;
                }
                speakStatusVoice(err_code, mEyes);
            } else {
                // Five passes in a row start the countdown; repeat calls while it runs are ignored
                // inside autoTakePhoto.
                autoTakePhoto();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Maps an algorithm error code to the voice prompt to speak.
    private void speakStatusVoice(int err_code, boolean ok_status) {
        // Prompts are suppressed when voice is off or a capture is running; the ok_status argument
        // does not affect the result.
        boolean isVoice = CommonUtil2.isVoiceEnabled();
        if (isVoice && !isTaking) {
            int code;
            switch (err_code) {
                // A passing code returns before speakStatus, so a passing frame is silent.
                case 0:
                    return;
                case 83951873:
                    code = 9;
                    break;
                case 83951874:
                    code = 8;
                    break;
                case 83951875:
                    code = 8;
                    break;
                case 83952128:
                    code = 24;
                    break;
                case 83952129:
                    code = 3;
                    break;
                case 83952130:
                    code = 2;
                    break;
                case 83952131:
                    code = 12;
                    break;
                case 83952132:
                    code = 23;
                    break;
                case 83952133:
                    code = 22;
                    break;
                case 83952134:
                    code = 21;
                    break;
                case 83952135:
                    code = 11;
                    break;
                case 83952136:
                    code = 14;
                    break;
                case 83952137:
                    code = 13;
                    break;
                case 83952385:
                    code = 27;
                    break;
                case 84148481:
                    code = 20;
                    break;
                case 84148482:
                    code = 19;
                    break;
                case 84148483:
                    code = 19;
                    break;
                case 84148484:
                    code = 0;
                    break;
                // An unlisted code is logged and mapped to prompt 0.
                default:
                    code = 0;
                    Log.e(TAG, "err_code() == .... " + err_code);
                    break;
            }
            CommonUtil2.speakStatus(code);
        }
    }

    /**
     * Returns the fatigueState from fatigue_alg_result, or 0 when that object is absent.
     */
    private int parseEyesStatus(JSONObject jsonObject) throws JSONException {
        Log.e(TAG, "parseEyesStatus() == .... ");
        int fatigueState = 0;
        boolean fatigue = jsonObject.has("fatigue_alg_result");
        if (fatigue) {
            fatigueState = jsonObject.getJSONObject("fatigue_alg_result").getInt("fatigueState");
            Log.e(TAG, "parseEyesStatus() == .... fatigueState = " + fatigueState);
        }
        return fatigueState;
    }

    /**
     * camera_focus_pores must hold at least two integers; the Point is reused, so earlier
     * references see the new values.
     */
    private void parseFocusCoordinate(JSONObject jsonObject) throws JSONException {
        JSONArray camera_focus_pores = jsonObject.getJSONArray("camera_focus_pores");
        int focusPoresX = camera_focus_pores.getInt(0);
        int focusPoresY = camera_focus_pores.getInt(1);
        if (focusPores == null) {
            focusPores = new Point(focusPoresX, focusPoresY);
        } else {
            focusPores.set(focusPoresX, focusPoresY);
        }
        // The nose rectangle is read only after the pore point is set, so focusArea gets the point
        // from the same frame.
        getFocusNoseRect(jsonObject);
    }

    /**
     * All three keys are required; the bean is reused and saved for later screens, and its gender
     * feeds takePhotoCallback.
     */
    private void parseAIInfo(JSONObject jsonObject) throws JSONException {
        int aiGender = jsonObject.getInt("ai_gender");
        int aiAge = jsonObject.getInt("ai_age");
        int aiSkinType = jsonObject.getInt("ai_skinType");
        if (aiInfo == null) {
            aiInfo = new AIInfoBean(aiAge, aiGender, aiSkinType);
        } else {
            aiInfo.setAiAge(aiAge);
            aiInfo.setAiGender(aiGender);
            aiInfo.setAiSkinType(aiSkinType);
        }
        SkinDetectionDataHandler.getInstance().saveAIInfo(aiInfo);
    }

    /**
     * Converts [x, y, width, height] into Rect edges; for example [10, 20, 30, 40] becomes left
     * 10, top 20, right 40, bottom 60.
     */
    private void getFocusNoseRect(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("camera_focus_nose_rect")) {
            JSONArray camera_focus_nose_rect = jsonObject.getJSONArray("camera_focus_nose_rect");
            int x = camera_focus_nose_rect.getInt(0);
            int y = camera_focus_nose_rect.getInt(1);
            int width = camera_focus_nose_rect.getInt(2);
            int height = camera_focus_nose_rect.getInt(3);
            if (mFocusNoseRect == null) {
                mFocusNoseRect = new Rect(x, y, x + width, y + height);
            } else {
                mFocusNoseRect.left = x;
                mFocusNoseRect.top = y;
                mFocusNoseRect.right = x + width;
                mFocusNoseRect.bottom = y + height;
            }
            // The callback gets the same Rect and Point instances on every frame, so later frames
            // overwrite what it holds.
            callback.focusArea(mFocusNoseRect, focusPores);
            Log.e(TAG, "okStatusList getFocusNoseRect() == .... camera_focus_nose_rect = " + mFocusNoseRect
                    .toString());
        }
    }

    /**
     * Updates the motion flags from the native result and cancels the countdown when motion is not
     * accepted; the returned value stays -1.
     */
    private int parseMotionStatusJsonString(String jsonString) {
        LogUtil.e(TAG, "parseMotionStatusJsonString() == .... ");
        int errorCode = -1;
        try {
            JSONObject result = new JSONObject(jsonString);
            int err_code = result.getInt("err_code");
            LogUtil.e(TAG, "parseMotionStatusJsonString() == .... enter err_code = " + err_code);
            // Motion is accepted for code 0 and for one other listed code; every other code blocks
            // condition analysis for this frame.
            isMotionStatusOK = err_code == 0 || err_code ==
                    84148484;
            isPhoneUnStable = err_code == 84148481;
            if (!isMotionStatusOK) {
                cancelAutoTake();
            }
            // Any nonzero code is passed to the voice mapping, even one that motion accepts.
            if (err_code != 0) {
                speakStatusVoice(err_code, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorCode;
    }

    /**
     * Holds one frame and its metadata so that analysis can run on the pool thread after the
     * preview buffer call returns.
     */
    private class PreviewAnalysisTask implements Runnable {
        private byte[] data;
        private int isFrontCamera;
        private int width;
        private int height;
        private int facing;
        private long timestamp;

        PreviewAnalysisTask(byte[] data, int width, int height, int facing, int isFrontCamera, long timestamp) {
            this.data = data;
            this.width = width;
            this.height = height;
            this.facing = facing;
            this.isFrontCamera = isFrontCamera;
            this.timestamp = timestamp;
        }

        /**
         * Rechecks isTaking and the activity pause state at run time, because the frame may have
         * queued while a capture began.
         */
        public void run() {
            LogUtil.e(TAG, "executorPreviewDataAnalysis() == PreviewAnalysisTask .... isTaking = " + isTaking);
            if (!isTaking && !UIManager.getInstance().getCameraActivityOnPause()) {
                JSONObject JSONSensor = mSensorDataProvider.collectSensorData();
                // One sensor snapshot serves both the motion check and the light reading, so both
                // refer to the same moment.
                String resultSensor = SkinProcessJNI.getPhoneMotionStatus(JSONSensor.toString().trim(), 0);
                int errorCode = parseMotionStatusJsonString(resultSensor);
                LogUtil.i(TAG, "executorPreviewDataAnalysis() run: errorCode = " + errorCode);
                if (isMotionStatusOK) {
                    // The latest light value is truncated to int, for example 123.9 becomes 123,
                    // before it reaches the native code.
                    int lightIntensity = (int) getAmbientIntensity(JSONSensor);
                    SkinProcessJNI.setIntensity(lightIntensity);
                    int addition = CommonUtil2.generateAddition(facing, isFrontCamera, 0, 0, 0, 0, 0, 0);
                    String result = SkinProcessJNI.getConditionStatus(data, width, height, addition, timestamp);
                    LogUtil.e(TAG, "executorPreviewDataAnalysis() == mThreadPool.execute.run() result.... " + result);
                    parseConditionJsonString(result);
                } else {
                    // Clearing every history after a motion failure means five fresh passes are
                    // needed once the phone is steady again.
                    mEyesStatusList.clear();
                    mOKStatusList.clear();
                    mLightStatusList.clear();
                    mLightStatusOKList.clear();
                }
            }
        }
    }

    /**
     * The isAutoTaking and isTaking guards stop a second countdown while one runs or a capture is
     * under way.
     */
    private void autoTakePhoto() {
        Log.e(TAG, "okStatusList ... autoTakePhoto()");
        if (!isAutoTaking && !isTaking) {
            isAutoTaking = true;
            LogUtil.e(TAG, "okStatusList 自动拍照 autoTakePhoto()");
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mAutoTakePhotoTask == null) {
                mAutoTakePhotoTask = new AutoTakePhotoTask();
            }
            // The first tick fires at once and later ticks every 800 ms, so with timerCount 2 the
            // photo is requested on the third tick, about 1.6 s in.
            mTimer.schedule(mAutoTakePhotoTask, 0, 800);
        }
    }

    /**
     * Runs on the Timer thread and reads isConditionOK, which frame tasks keep updating, on each
     * tick.
     */
    private class AutoTakePhotoTask extends TimerTask {

        @Override
        public void run() {
            LogUtil.e(TAG, "自动拍照倒计时。。。。 timerCount = " + timerCount + ", isConditionOK = " + isConditionOK);
            // A condition lost between ticks cancels the countdown, which then resets to 2.
            if (isConditionOK) {
                // The countdown is cancelled before the photo request, so a later tick cannot
                // request a second photo.
                if (timerCount == 0) {
                    cancelAutoTake();
                    callback.autoTakePhoto();
                } else if (timerCount > 0) {
                    CommonUtil2.speakStatus(17);
                    timerCount--;
                } else {
                    cancelAutoTake();
                }
            } else {
                cancelAutoTake();
            }
        }
    }

    /**
     * Does nothing unless a countdown is running; otherwise it resets the count and releases the
     * timer.
     */
    public void cancelAutoTake() {
        LogUtil.e(TAG, "条件不满足了。。。取消自动拍照。。。cancelAutoTake()");
        if (isAutoTaking) {
            LogUtil.e(TAG, "已经自动拍照倒计时了。。。条件不满足了。。。取消自动拍照。。。");
            resetTimerView();
            destroyAutoTimer();
        }
    }

    /**
     * Also clears isTaking, which lets preview analysis resume after a cancelled countdown.
     */
    private void resetTimerView() {
        isTaking = false;
        timerCount = 2;
    }

    /**
     * Both the task and the Timer are dropped because a cancelled TimerTask cannot be scheduled
     * again; the next countdown builds new ones.
     */
    private synchronized void destroyAutoTimer() {
        if (mAutoTakePhotoTask != null) {
            mAutoTakePhotoTask.cancel();
            mAutoTakePhotoTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        isAutoTaking = false;
    }

    /**
     * Takes a fresh sensor snapshot and returns its last light value, or 0 when there is none.
     */
    private double getAmbientIntensity() {
        JSONObject JSONSensor = mSensorDataProvider.collectSensorData();
        LogUtil.e(TAG, "JSONSensor= " + JSONSensor.toString());
        ArrayList<Double> lightIntensityLst = new ArrayList<>();
        parseLightSensorJsonData(JSONSensor, lightIntensityLst);
        double lightIntensity = 0;
        if (lightIntensityLst.size() != 0) {
            lightIntensity = lightIntensityLst.get(lightIntensityLst.size() - 1);
        }
        return lightIntensity;
    }

    /**
     * Returns the last entry of the light array as the current reading, or 0 when the array is
     * missing, empty or unparsable.
     */
    private double getAmbientIntensity(JSONObject JSONSensor) {
        LogUtil.e(TAG, "JSONSensor= " + JSONSensor.toString());
        ArrayList<Double> lightIntensityLst = new ArrayList<>();
        parseLightSensorJsonData(JSONSensor, lightIntensityLst);
        double lightIntensity = 0;
        if (lightIntensityLst.size() > 0) {
            lightIntensity = lightIntensityLst.get(lightIntensityLst.size() - 1);
        }
        return lightIntensity;
    }

    /**
     * Fills the x, y and z lists from each accelerometer entry at the same index, then the light
     * list from each light entry's value.
     */
    private void parseSensorJsonData(JSONObject jsonObject, ArrayList<Double> AccX, ArrayList<Double> AccY, ArrayList<Double> AccZ, ArrayList<Double> lightIntensity) {
        LogUtil.e(TAG, "parseSensorJsonString() == .... ");
        try {
            JSONArray jawArray = jsonObject.getJSONArray("accelerometer");
            for (int j = 0; j < jawArray.length(); j++) {
                AccX.add(j, jawArray.getJSONObject(j).getDouble("x"));
                AccY.add(j, jawArray.getJSONObject(j).getDouble("y"));
                AccZ.add(j, jawArray.getJSONObject(j).getDouble("z"));
            }
            LogUtil.e(TAG, "----------------parseSensorJsonString() accelerometer = " + jawArray.length() + ", " +
                    " left = " + jawArray.get(0) + "AccZ=" + AccZ.get(0));
            JSONArray lightArray = jsonObject.getJSONArray("light");
            for (int j = 0; j < lightArray.length(); j++) {
                lightIntensity.add(j, lightArray.getJSONObject(j).getDouble("value"));
            }
            LogUtil.e(TAG, "----------------parseSensorJsonString() light = " + jawArray.length() + ", " +
                    " light = " + lightIntensity.get(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends each light entry's value in order; a parse error keeps the values read so far and
     * logs the trace.
     */
    private void parseLightSensorJsonData(JSONObject jsonObject, ArrayList<Double> lightIntensity) {
        LogUtil.e(TAG, "parseSensorJsonString() == .... ");
        try {
            JSONArray jawArray = jsonObject.getJSONArray("light");
            for (int j = 0; j < jawArray.length(); j++) {
                lightIntensity.add(j, jawArray.getJSONObject(j).getDouble("value"));
            }
            LogUtil.e(TAG, "----------------parseSensorJsonString()  light = "
                    + (lightIntensity.isEmpty() ? "" : lightIntensity.get(0)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses calibrate as the shot index and normal as shots per phase: indexes below normal select
     * the first flag and those from normal up to 2*normal-1 select the black flag, on the nose or
     * normal side.
     */
    private int getAddition(int facing, int isFrontCamera, int eyeDetected, boolean noseDetected, int calibrate, int
            normal) {
        int mNeedCalibrated = 0, mNeedBlackCalibrated = 0, mNeedNormaled = 0, mNeedBlackNormaled = 0;
        if (noseDetected && calibrate < normal) {
            mNeedCalibrated = 1;
        }
        if (noseDetected && calibrate > (normal - 1) && calibrate < normal * 2) {
            mNeedBlackCalibrated = 1;
        }
        if (!noseDetected && calibrate < normal) {
            mNeedNormaled = 1;
        }
        if (!noseDetected && (calibrate > normal - 1) && (calibrate < normal * 2)) {
            mNeedBlackNormaled = 1;
        }
        return CommonUtil2.generateAddition(facing, isFrontCamera, eyeDetected, mNeedCalibrated, mNeedBlackCalibrated,
                mNeedNormaled, mNeedBlackNormaled, 0);
    }

    /**
     * Maps 0 to pores, 1 to red and 2 to black_head; any other value gives an empty string.
     */
    public String getSubProject(int calibrate) {
        String subProject = "";
        if (calibrate == 0) {
            subProject = "pores";
        } else if (calibrate == 2) {
            subProject = "black_head";
        } else if (calibrate == 1) {
            subProject = "red";
        }
        return subProject;
    }

}
