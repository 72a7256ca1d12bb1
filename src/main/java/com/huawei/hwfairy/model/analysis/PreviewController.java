/*
 * Runs a camera preview through a chain of face and device checks and then a one- or two-picture
 * skin capture, handing frames and JPEGs to native analysis, files and bitmap caches. A Handler
 * created in startCamera gates the analysis: each MSG_NEED_SEND_PREVIEW sets mReadyToCapture,
 * onPreviewFrame uses it up on one frame, and both passing checks and failures reported through
 * checkStatusCode post the next gate message, so frames are analysed one at a time in a loop. When
 * the back-camera checks all pass, a Timer counts down and then calls the listener's
 * onFlag(false); the front camera instead reports good posture through onFlag(true) and failure
 * codes through onStatus. onPictureTaken submits, saves and caches each picture, schedules the
 * second back-camera shot, and after the last shot notifies the listener and starts face matching.
 * The code relies on the call order startCamera, onCameraOpened, preview frames, startCapture
 * before onPictureTaken, and stopCamera last.
 */
package com.huawei.hwfairy.model.analysis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.huawei.dg.file.FileSink;
import com.huawei.dg.motion.Util;
import com.huawei.dg.motion.entity.MotionResult;
import com.huawei.fairy.history.bean.AIInfoBean;
import com.huawei.fairyapi.executor.TaskExecutor;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.PreviewCallback;
import com.huawei.hwfairy.model.jni.SkinFrontCamera;
import com.huawei.hwfairy.model.jni.SkinProcessJNI;
import com.huawei.hwfairy.model.service.ImageDataProcessService;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.FaceHelper;
import com.huawei.hwfairy.util.SaveFileTask;
import com.huawei.hwfairy.view.manager.device.a.SensorDataProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewController {
    private static final String TAG = "j";

    private static final int MSG_NEED_SEND_PREVIEW = 2;

    /**
     * Sensor source started and stopped with the camera; getLightIntensity drains its buffered
     * readings through swapBuffers.
     */
    private SensorDataProvider deviceManager = null;
    /**
     * Last focus point in screen coordinates, created once and then updated in place by
     * parseCameraFocus.
     */
    private Point focusPoint;
    /**
     * Nose rectangle in screen coordinates, updated in place, so onFaceDetected receives the same
     * instance every time and a listener that keeps it sees later updates.
     */
    private Rect focusNoseRect;
    /**
     * Countdown task of the current auto-take; destroyAutoTimer nulls it because a cancelled
     * TimerTask cannot be scheduled again.
     */
    private AutoTakeTask autoTakeTask;
    private SimpleDateFormat simpleDateFormat;


    public PreviewController(PreviewCallback listener) {
        mCaptureListener = listener;
        deviceManager = SensorDataProvider.getInstance(CommonUtil2.getAppContext());
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.ENGLISH);
    }

    /**
     * Created lazily in startCamera and dropped in stopCamera; every post in this class checks
     * mHandler for null, so calls after stopCamera send nothing.
     */
    private PreviewMessageHandler mCallback;
    private Handler mHandler;

    /**
     * new Handler(callback) binds to the Looper of the calling thread, so startCamera must run on
     * a thread that has one; the null checks make repeated calls reuse the existing pair.
     */
    private void initHandler() {
        if (mCallback == null) {
            mCallback = new PreviewMessageHandler();
        }
        if (mHandler == null) {
            mHandler = new Handler(mCallback);

        }
    }

    /**
     * removeCallbacksAndMessages(null) discards every queued message and posted Runnable,
     * including a pending onImageSaved callback from notifyCaptureFinished.
     */
    private void releaseHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mCallback != null) {
            mCallback = null;
        }
    }

    /**
     * The listener for capture event.
     */
    private PreviewCallback mCaptureListener;

    /**
     * Indicating if camera driver support flash.
     */
    private boolean mFlashSupported;

    /**
     * Set the orientation of capture picture.
     */
    private int mOrientation;

    /**
     * Base context for application.
     */
    private Context mContext = CommonUtil2.getAppContext();

    /**
     * True if the next preview frame should be analysed, false otherwise.
     */
    private boolean mReadyToCapture = false;

    /**
     * Status of picture auto-taking.
     */
    private boolean mIsConditionOk;
    /**
     * True from startCapture until resetTakingState; while set, MSG_NEED_SEND_PREVIEW leaves the
     * gate closed, processFrame skips face detection, startAutoTimer returns early and
     * reportErrorCode stays silent.
     */
    private boolean mIsTaking = false;

    /**
     * True if the front camera is open, false otherwise.
     */
    private boolean mIsFrontCamera;

    /**
     * Status of torch flash for back camera.
     */
    private boolean mIsFlashOn = true;

    /**
     * Stored only to be passed to ImageDataProcessService.startFaceMatch after a capture.
     */
    public void setOrientation(int rotation) {
        this.mOrientation = rotation;
    }

    /**
     * One reusable analysis task; startAnalysis overwrites its frame fields instead of allocating
     * a task per frame.
     */
    private PreviewAnalysisTask analysisTask;
    /**
     * Fetched in startCamera and used only by stopCamera to remove analysisTask.
     */
    private TaskExecutor taskExecutor;

    /**
     * Start time of the current capture, used in file names.
     */
    private long mStartTime;

    /**
     * Indicating a picture is already taken.
     */
    private boolean mPictureTaken;

    /**
     * Indicating if the first preview message is sent.
     */
    private boolean mMsgSended = false;

    /**
     * Pictures received since startCapture; read before the increment for the status flags and
     * after it for file names and cache slots.
     */
    private int mPicCount;

    /**
     * Message ids handled by PreviewMessageHandler; ids 4 and 5 are handled there as bare
     * literals.
     */
    private final static int MSG_CHECK_DELAY_FINISHED = 0;
    private final static int MSG_FRONT_PIC_TAKE_FINIHED = 1;

    private final static int MSG_SCHEDULE_FINISH_AUTO_TAKE = 7;
    private final static int MSG_PIC_CAPTURE_STARTED = 3;

    /**
     * Runs AutoTakeTask; isAutoTaking is true from scheduling until destroyAutoTimer.
     */
    private Timer timer;
    private boolean isAutoTaking;

    /**
     * Countdown ticks left before AutoTakeTask calls onFlag(false); resetTakingState restores it
     * to 2.
     */
    private int mIntervalCnt = 2;

    private static final int MSG_CONTINUOUS_SHOOT = 6;

    /**
     * Set to 1 by startCapture and passed as the count to buildStatusFlags.
     */
    private int shotIndex;

    /**
     * Clears the gate flags so no frame is analysed until a MSG_NEED_SEND_PREVIEW arrives, then
     * starts the sensors and motion tracking and sets the phone type for both native libraries.
     */
    public void startCamera() {
        Logger.d(TAG, "预览过程   打开相机  " + System.currentTimeMillis());
        mIsTaking = false;
        mIsConditionOk = false;
        mReadyToCapture = false;
        initHandler();
        FaceHelper.setFaceDetectEnabled(true);
        deviceManager.start();
        Util.getInstance().start();
        if (taskExecutor == null) {
            taskExecutor = SharedInstances.getLargeInstance();
        }
        CommonUtil2.resetSpeakState();
        // Takes the first three characters of the model, so the model string needs at least three;
        // prefixes not matched below are passed to native code as just these three letters.
        String vceName = CommonUtil2.getDeviceModel().substring(0, 3);
        Logger.i(TAG, "onStartCamera() deviceName = " + vceName);
        Logger.i(TAG, "onStartCamera() getDeviceName = " + CommonUtil2.getDeviceModel());
        try {
            if ("VCE".equals(vceName)) {
                // For the VCE prefix the variant follows the width of the last camera size: 6000
                // or more gives VCE-AL00, while for example 4000 gives VCE-TL00.
                int maxWidth = CommonUtil2.getCameraSizes().last().getWidth();
                if (maxWidth >= 6000) {
                    vceName = "VCE-AL00";
                } else {
                    vceName = "VCE-TL00";
                }
                Logger.d(TAG, "VceName  " + vceName);
            } else if ("SEA".equals(vceName) || "RVE".equals(vceName)) {
                vceName = CommonUtil2.getDeviceModel();
            }else if ("YAL".equals(vceName) || "RNY".equals(vceName)) {
                vceName = CommonUtil2.getDeviceModel();
            }

            SkinProcessJNI.applyPhoneType(vceName);
            SkinFrontCamera.applyPhoneType(vceName);
        } catch (IllegalArgumentException ex) {
            Logger.d(TAG,ex.getMessage());
            return;
        }

        SkinHistoryManager.getInstance().setAiInfo(null);
    }

    /**
     * Drops the handler before the timer and taking state, so no queued message can reopen the
     * gate or reach the listener after this.
     */
    public void stopCamera() {
        Logger.d(TAG, "预览过程   关闭相机  " + System.currentTimeMillis());
        mIsTaking = false;
        deviceManager.stop();
        Util.getInstance().stop();
        releaseHandler();
        destroyAutoTimer();
        resetTakingState();
        // Both are nulled together so startCamera fetches the executor again; if no analysis has
        // run yet, the executor reference is kept.
        if (analysisTask != null && taskExecutor != null) {
            taskExecutor.removeTask(analysisTask);
            analysisTask = null;
            taskExecutor = null;
        }

    }

    /**
     * deviceType 1 selects the front camera. Clearing mPictureTaken and mMsgSended lets the next
     * frame send the kick-off message again and allows analysis in the new session.
     */
    public void onCameraOpened(int deviceType) {
        mIsFrontCamera = deviceType == 1;
        Logger.d(TAG, "mIsFrontCamera  " + mIsFrontCamera);
        mPictureTaken = false;
        mMsgSended = false;
        Logger.d(TAG, "onPreviewCallback onCameraOpened ");
        // The saved flash preference defaults to false when it was never written, although the
        // field starts as true.
        mIsFlashOn = PreferenceHelper.getInstance().getBoolean(mContext, "isFlashOn", false);
    }
    /**
     * The task runs synchronously on the thread that delivered the frame; the executor is not
     * involved here.
     */
    private void startAnalysis(byte[] data, int width, int height, int rotation, int mode, long timestamp) {
        if (analysisTask != null) {
            analysisTask.update(data, width, height, rotation, mode, timestamp);
        } else {
            analysisTask = new PreviewAnalysisTask(data, width, height, rotation, mode, timestamp);
        }
        analysisTask.run();
    }

    public void resetCaptureFlag() {
        mReadyToCapture = false;
    }

    public void onPictureTaken(byte[] data, Rect pRect) {
        Logger.d(TAG, "预览过程   结束拍照  " + System.currentTimeMillis());
        Logger.i(TAG, "onPictureTaken: rect = " + pRect.height() + pRect.width());
        Logger.i(TAG, "mIsFrontCamera: rect = " + mIsFrontCamera);
        // Flags use the count before the increment: with shotIndex 1, the first picture (index 0)
        // sets the first or third flag depending on mFlashSupported, the second (index 1) the
        // second or fourth, and any later index none.
        final int status = buildStatusFlags(mIsFlashOn ? 1 : 0, mIsFrontCamera ? 0 : 1, 0,
                mFlashSupported, mPicCount, shotIndex);
        mPicCount++;

        // Only the back camera takes a second picture: after the first one mPicCount is 1 and
        // MSG_CONTINUOUS_SHOOT is scheduled; after the second it is 2 and nothing more is
        // scheduled.
        if (mPicCount < 2 && !mIsFrontCamera) { // back camera flash should be open twice
            scheduleNextTake();
        }
        byte[] image = data;
        try {

            // Front-camera JPEGs go to native code unchanged; back-camera ones are first shrunk by
            // SkinProcessJNI.resizeJpg, and those resized bytes are what gets saved and cached
            // below.
            if (mIsFrontCamera) {
                Logger.d(TAG, "set the photograph");
                image = data;
                SkinFrontCamera.submitPicture(image, image.length, status);
            } else {
                Logger.d(TAG, "securityAddJpgToResize  " + data.length);
                image = SkinProcessJNI.resizeJpg(data, data.length);
                SkinProcessJNI.submitPicture(image, image.length, status);
            }
        } catch (NullPointerException e) {
            Logger.d(TAG, e.getMessage());
        }

        String fileName;
        // Count 1, the first picture and the only one on the front camera, is named Torch, the
        // second Flash; both share mStartTime from startCapture.
        if (1 == mPicCount) {
            fileName = mStartTime + "__Torch.ppm";
        } else {
            fileName = mStartTime + "__Flash.ppm";
        }

        final File file = new File(FileUtils.getExternalFilesDir(), fileName);
        final Bitmap bm = BitmapFactory.decodeByteArray(image, 0, image.length);
        // Cached bitmaps are half the decoded size.
        Bitmap bitmap = FaceHelper.getInstance().scaleBitmap(bm, 0.5f);
        Logger.d("CameraUtil ", "getCompareResult image  " + image.length);
        BitmapUtil.saveBytes(file, image);
        // Stops onPreviewFrame from analysing further frames until onCameraOpened clears it.
        mPictureTaken = true;

        //If it is front, data and bitmap will caches to local memory
        if (mIsFrontCamera) {
            Matrix matrix = new Matrix();
            if (mIsFrontCamera) {
                matrix.postScale(-1f, 1f);
            }

            BitmapUtil.setCachedBitmap1(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
            BitmapUtil.setCachedBitmap4(bitmap);
            BitmapUtil.setCachedBytes3(image);
            notifyCaptureFinished();
        } else {
            // The first back-camera picture fills byte slot 1 and bitmap slots 1 and 2 and starts
            // feature extraction; the second fills the remaining slots and ends the capture.
            if (1 == mPicCount) {
                BitmapUtil.setCachedBytes1(image);
                BitmapUtil.setCachedBitmap1(bitmap);
                BitmapUtil.setCachedBitmap2(bitmap);
                processPhotoFeatures(image, bitmap);
            } else {
                BitmapUtil.setCachedBytes2(image);
                BitmapUtil.setCachedBitmap3(bitmap);
                notifyCaptureFinished();
            }
        }
    }

    /**
     * Both go to the same queue and the finish message is queued first, so the back-camera spoken
     * cue is handled before the listener is told and face matching starts; nothing is sent once
     * stopCamera has released the handler.
     */
    private void notifyCaptureFinished() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_FRONT_PIC_TAKE_FINIHED);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCaptureListener.onImageSaved(null, 0, mStartTime);
                    saveResult();
                }
            }, 0);

        }
    }

    /**
     * Face matching uses this capture's start time and the orientation last given to
     * setOrientation.
     */
    private void saveResult(){
        ImageDataProcessService.startFaceMatch(CommonUtil2.getAppContext(), mStartTime, mOrientation);
    }

    /**
     * Feature points, then age detection, then native submission run as nested callbacks, so the
     * features string reaches SkinProcessJNI only after both detections have reported back.
     */
    private void processPhotoFeatures(byte[] cache, Bitmap bitmap) {
        BiTrackUtil.getInstance().trackEvent(671088898, 2);
        extractFeatures(cache, bitmap, new ImageDataProcessService.ResultCallback() {
            @Override
            public void onResult(String features) {
                FaceHelper.getInstance().detectAge(bitmap, new FaceHelper.AgeCallback() {
                    @Override
                    public void onAgeResult(AIInfoBean aiInfo) {
                        // Features are written to <startTime>__Torch.txt beside the Torch picture
                        // only while the app is active.
                        if (CommonUtil2.isAppActive(CommonUtil2.getAppContext())) {
                            String points = FileUtils.getExternalFilesDir() + "/" + mStartTime + "__Torch.txt";
                            uploadResultFile(features, points);
                        }

                        SkinHistoryManager.getInstance().setTorchAiInfo(aiInfo);
                        final int status = CommonUtil2.generateAddition(0,
                                0, 0, 0, 0, 1, 0, 0);
                        SkinProcessJNI.SetFeaturePointOfBigHeadPic(features);
                    }
                });
            }
        });
    }

    /**
     * Delegates directly to requestFeaturePoints.
     */
    private void extractFeatures(byte[] cache, Bitmap bitmap, final ImageDataProcessService.ResultCallback callback) {
        requestFeaturePoints(cache, bitmap, callback);
    }

    /**
     * Detection on a full photo passes zero dimensions and device type 0 in FrameData and mode 3,
     * whereas preview detection uses mode 0.
     */
    private void requestFeaturePoints(byte[] cache, Bitmap bitmap, final ImageDataProcessService.ResultCallback callback) {
        final FaceHelper.FrameData frame = new FaceHelper.FrameData(cache, 0, 0, 0);
        FaceHelper.getInstance().detectFace(frame, bitmap, 3, new FaceHelper.FeatureCallback() {
            @Override
            public void onFeatures(String pointsJson, int points, float scale) {
                // Builds the result by string concatenation, e.g. 5 points at scale 0.5 give
                // {"feature_len":5,"pic_resize_small":0.5,"feature":...}; pointsJson is inserted
                // raw, so it must already be valid JSON for the whole string to parse.
                String json = "{\"feature_len\":" + points + ",\"pic_resize_small\":" + scale + ",\"feature\":" + pointsJson + "}";
                Logger.d(TAG, "getPicFeaturePoint result  " + json);
                callback.onResult(json);
            }
        });
    }

    public void onPreviewFrame(byte[] cache, Rect pRect) {
        // mMsgSended limits this to one kick-off per session: the front camera opens the gate at
        // once, the back camera goes through MSG_CHECK_DELAY_FINISHED, which opens it 2 seconds
        // later.
        if (mHandler != null && BitmapUtil.isEnabled() && !mMsgSended) {
            mMsgSended = true;
            if (mIsFrontCamera) {
                mHandler.sendEmptyMessage(MSG_NEED_SEND_PREVIEW);
            } else {
                mHandler.sendEmptyMessage(MSG_CHECK_DELAY_FINISHED);
            }
        }
        // mReadyToCapture is used up here, so one frame is analysed per gate message and the check
        // chain must post the next MSG_NEED_SEND_PREVIEW to continue.
        if (mReadyToCapture && !mIsTaking && !mPictureTaken) {
            mReadyToCapture = false;
            int height = pRect.height();
            int width = pRect.width();
            // Design width takes the rect height and design height the rect width, matching the
            // 90-degree rotation the analysis applies to the bitmap.
            BitmapUtil.setDesignWidth(height);
            BitmapUtil.setDesignHeight(width);
            long timestamp = System.currentTimeMillis();
            int mode = 1;
            // Queued gate messages are removed so only the outcome of this frame's checks reopens
            // the gate; mode becomes 0 for the front camera and stays 1 for the back, and also
            // stays 1 when the handler is gone.
            if (mHandler != null) {
                mHandler.removeMessages(MSG_NEED_SEND_PREVIEW);
                if (mIsFrontCamera) {
                    mHandler.removeMessages(MSG_CHECK_DELAY_FINISHED);
                    mode = 0;
                }
            }
           startAnalysis(cache, width, height, 1, mode, timestamp);
        }
    }

    /**
     * Both delays count from this call: the gate closes and onStart fires at 400 ms, then
     * MSG_CONTINUOUS_SHOOT follows at 900 ms with flash support or 1300 ms without.
     */
    public void scheduleTimedCapture(boolean delayedCapture) {
        if (delayedCapture && mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_PIC_CAPTURE_STARTED, 400);
            long delay = mFlashSupported ? 900 : 1300;// The pause time between taking pictures.
            mHandler.sendEmptyMessageDelayed(MSG_CONTINUOUS_SHOOT, delay);
        }
    }

    /**
     * Must run before the first onPictureTaken: it zeroes the picture count and fixes mStartTime,
     * which names every file of this capture, while mIsTaking halts preview analysis and voice
     * prompts.
     */
    public void startCapture() {
        mReadyToCapture = false;
        mIsTaking = true;
        shotIndex = 1;
        resetPhotoCount();

        mStartTime = System.currentTimeMillis();
        CommonUtil2.setStoredTimestamp(mStartTime);
    }

    private void resetPhotoCount() {
        mPicCount = 0;
    }

    private long lastCaptureTime;

    /**
     * delayTime is what remains of a 500 ms gap since the previous call, e.g. 200 ms elapsed gives
     * 300 and 600 ms gives 0; it is written to the log, and the next-shot message goes out after a
     * fixed 300 ms.
     */
    private void scheduleNextTake() {
        final long now = System.currentTimeMillis();
        final long timeElapsed = now - lastCaptureTime;
        lastCaptureTime = now;
        long delayTime = (500 > timeElapsed) ? (500 - timeElapsed) : 0;
        Logger.d(TAG, "executeNextPhotoTake() delayTime = " + delayTime);
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_CONTINUOUS_SHOOT, 300);
        }
    }

    /**
     * Detect face points on frame data.
     */
    private void detectFacePoints(byte[] cache, int width, int height, Bitmap bitmap, int deviceType) {
        // The mode chosen in onPreviewFrame is passed as the FrameData device type.
        final FaceHelper.FrameData frame = new FaceHelper.FrameData(cache, width, height, deviceType);

        Logger.d(TAG, "预览过程   开始人脸特征点  " + System.currentTimeMillis());
        FaceHelper.getInstance().detectFace(frame, bitmap, 0, new FaceHelper.FeatureCallback() {
            @Override
            public void onFeatures(String pointsJson, int points, float scale) {
                Logger.d(TAG, "预览过程   结束人脸特征点  " + System.currentTimeMillis());
                // Zero points means no face was found.
                if (points != 0) {
                    Logger.d(TAG, "预览过程   人脸特征点成功  " + pointsJson);

                    // Points are saved beside the preview JPEG from savePreviewBitmap, since both
                    // names use BitmapUtil.getLastUpdateTime, set when this analysis started.
                    if (CommonUtil2.isAppActive(CommonUtil2.getAppContext())) {
                        String pointsPath = FileUtils.getExternalFilesDir() + "/preview/" + BitmapUtil.getLastUpdateTime() + ".txt";
                        uploadResultFile(pointsJson, pointsPath);
                    }
                    mCaptureListener.onEnabled(true);
                    updateFocus(pointsJson);
                    // The back camera runs the full check chain with mode 1; the front camera only
                    // checks posture in tryAutoTake with mode 0.
                    if (!mIsFrontCamera) {
                        runPreviewChecks(cache, width, height, pointsJson, 1);
                    } else {
                        tryAutoTake(width, height, pointsJson, 0);
                    }
                } else {
                    Logger.d(TAG, "预览过程   人脸特征点失败  " + pointsJson);
                    // Both failure paths reopen the gate through cancelAutoTake, directly for the
                    // front camera and via checkStatusCode for the back, which also speaks the
                    // matching prompt.
                    mCaptureListener.onEnabled(false);
                    if (mIsFrontCamera) {
                        cancelAutoTake(83951876);
                    } else {
                        checkStatusCode(83952131);
                    }
                }
            }
        });
    }

    /**
     * Returns a new rotated bitmap and recycles the input, so callers must use only the returned
     * one; a null input returns null.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float winOrientation) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix m = new Matrix();
        m.setRotate(winOrientation);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);
        bitmap.recycle();
        return rotatedBitmap;
    }
    /**
     * Holds the latest frame and its parameters; run records the frame timestamp, which names the
     * saved preview files, before processing.
     */
    private class PreviewAnalysisTask implements Runnable {

        private PreviewAnalysisTask(byte[] frame, int width, int height, int rotation, int mode, long timestamp) {
            this.frame = frame;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.mode = mode;
            this.timestamp = timestamp;
        }

        public void update(byte[] data, int width, int height, int rotation, int mode, long timestamp) {
            this.frame = data;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.mode = mode;
            this.timestamp = timestamp;
        }

        @Override
        public void run() {
            Logger.d(TAG, "executorPreviewDataAnalysis() == PreviewAnalysisTask .... isTaking = " + mIsTaking);
            BitmapUtil.setLastUpdateTime(timestamp);
            processFrame();
        }
        /**
         * Back-camera frames must pass the motion check and show a light reading of at least 2
         * before any image work; a failing code reopens the gate through checkStatusCode.
         */
        private void processFrame(){
            if(!mIsFrontCamera) {
                if (!checkMotion()) {
                    return;
                }

                double lightIntensity = getLightIntensity();
                Logger.d(TAG, "lightIntensity  " + lightIntensity);
                // An empty sensor buffer gives 0 and so also fails here.
                if (lightIntensity < 2) {
                    checkStatusCode(83951874);
                    return;
                }
            }

            // Conversion, a 90-degree rotation and, for the front camera, a vertical flip give the
            // bitmap used for saving and detection; each step creates a new bitmap.
            bitmap = yuvToBitmap(frame, width, height);
            bitmap = rotateBitmap(bitmap, 90);

            Matrix matrix = new Matrix();
            if (mIsFrontCamera) {
                matrix.postScale(1, -1f);
            }

            // Create the new bitmap object
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (CommonUtil2.isAppActive(CommonUtil2.getAppContext())) {
                savePreviewBitmap(bitmap);
            }

            // During a capture the frame is still converted and saved, but no face detection runs
            // and the gate is not reopened from here.
            if (!mIsTaking) {
                detectFacePoints(frame, width, height, bitmap, mode);
            }
        }

        private byte[] frame;
        private int width;
        private int height;
        private int rotation;
        private int mode;
        private long timestamp;
        /**
         * Replaced on every run by the bitmap processFrame builds.
         */
        Bitmap bitmap;
    }

    /**
     * Reads a byte as 0 to 255, e.g. (byte) -1 gives 255.
     */
    private int toUnsigned(byte b) {
        return b & 0xFF;
    }

    /**
     * Limits a channel to 0..255, e.g. 300 becomes 255 and -5 becomes 0.
     */
    private int clamp(int v) {
        if (v < 0) {
            v = 0;
        }
        if (v > 0xFF) {
            v = 0xFF;
        }
        return v;
    }

    /**
     * Limited-range YUV to RGB: Y is offset by 16 and chroma by 128, so Y=16 with U=V=128 gives 0
     * on all channels and Y=235 with neutral chroma gives round(1.164*219)=255.
     */
    private int yuv2r(int y, int u, int v) {
        int b = Math.round(1.164f * (y - 16) + 1.596f * (v - 128));
        return clamp(b);
    }

    private int yuv2g(int y, int u, int v) {
        int b = Math.round(1.164f * (y - 16) - 0.813f * (v - 128) - 0.391f * (u - 128));
        return clamp(b);
    }

    private int yuv2b(int y, int u, int v) {
        int b = Math.round(1.164f * (y - 16) + 2.018f * (u - 128));
        return clamp(b);
    }

    /**
     * Converts a YUV 4:2:0 semi-planar frame to an ARGB bitmap.
     */
    private Bitmap yuvToBitmap(byte[] data, int width, int height) {
        // data must hold width*height luma bytes followed by width*height/2 interleaved chroma
        // bytes, the first of each pair read as U and the second as V.
        int len = width * height;
        final int[] bytes = new int[len];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Luma below 16 is raised to 16, the bottom of the limited range.
                int cy = toUnsigned(data[y * width + x]);
                if (cy < 16) {
                    cy = 16;
                }
                // Each 2x2 block shares one chroma pair: row y reads chroma row y/2 and column x
                // rounded down to even. For width 4 and height 2 (len 8), pixel x=3, y=1 reads U
                // at 8+0*4+2=10 and V at 11.
                int uv = len + (y >> 1) * width + (x & ~1);
                int cu = toUnsigned(data[uv]);
                int cv = toUnsigned(data[uv + 1]);
                int r = yuv2r(cy, cu, cv); // 0-255
                int g = yuv2g(cy, cu, cv); // 0-255
                int b = yuv2b(cy, cu, cv); // 0-255
                // Places r in bits 0-7, g in bits 8-15 and b in bits 16-23; the sum stays below
                // 0x1000000, so subtracting that sets the top byte to 0xFF, an opaque alpha.
                int rgb = r + (g << 8) + (b << 16) - 0x1000000;
                bytes[y * width + x] = rgb;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.setPixels(bytes, 0, width, 0, 0, width, height);
        return bmp;

    }

    /**
     * Front-camera path: onFlag(true) fires only when posture turns good after a bad or unset
     * state and no capture is running, so the listener hears it once per run of good frames; a
     * pass reopens the gate and a failure is reopened by checkStatusCode.
     */
    private void tryAutoTake(int width, int height, String pointsJson, int mode) {
        if (checkPosture(width, height, pointsJson, mode)) {
            Logger.d(TAG, "autoTakePhoto  " + mIsFrontCamera);
            // The fisrt time front camera keep condition ok for caculate time.
            if (!mIsConditionOk && !mIsTaking) {
                if (mIsFrontCamera) {
                    if (mCaptureListener != null) {
                        mCaptureListener.onFlag(true);
                    }
                }
            }
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_NEED_SEND_PREVIEW);
            }
            mIsConditionOk = true;
        } else {
            mIsConditionOk = false;
        }
    }


    /**
     * The prechecks stage: glasses, illumination, posture and closed-eye detection.
     */
    private void  runPreviewChecks(byte[] cache, int width, int height, String pointsJson, int mode) {
        // A failing check has already reopened the gate and reported its code inside
        // checkStatusCode, so returning is enough.
        if (!checkGlasses(cache, width, height, pointsJson, mode)) {
            return;
        }

        // No nose-rectangle JSON is passed to the illumination check.
        if (!checkIllumination(cache, width, height, null, pointsJson, mode)) {
            return;
        }

        if (!checkPosture(width, height, pointsJson, mode)) {
            return;
        }

        // All four passed: the gate is reopened so checks keep running during the countdown, and
        // startAutoTimer ignores repeat calls while a countdown is active.
        if (checkEyesClosed(cache, width, height, pointsJson, mode)) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_NEED_SEND_PREVIEW);
            }
            mIsConditionOk = true;
            startAutoTimer();
        }
    }

    /**
     * The detector takes height before width. The pitch it computes is stored in BitmapUtil as the
     * alpha ratio.
     */
    private boolean checkPosture(int width, int height, String pointsJson, int mode){
        Logger.d(TAG, "预览过程   开始位置检测  " + System.currentTimeMillis());
        final int turnCode = com.huawei.dg.transturn.Util.getInstance().getTransTurnStatusByJson(pointsJson, height, width, mode);
        final float alphaRatio = com.huawei.dg.transturn.Util.getInstance().getPitch();
        Logger.d(TAG, "picth  " + alphaRatio);
        BitmapUtil.getInstance().setAlphaRatio(alphaRatio);
        Logger.d(TAG, "预览过程   结束位置检测  " + System.currentTimeMillis());
        return checkStatusCode(turnCode);
    }

    /**
     * Passes without reading sensors when CommonUtil2.isSpeakLimited() is true. A null
     * MotionResult returns false without calling checkStatusCode, so no cancel or prompt follows.
     */
    private boolean checkMotion() {
        Logger.d(TAG, " getMotion motion   ");
        Logger.d(TAG, "预览过程   开始手机状态  " + System.currentTimeMillis());

        if (CommonUtil2.isSpeakLimited()) {
            return checkStatusCode(0);
        }
        Context context = CommonUtil2.getAppContext();
        JSONObject sensorJson = Util.getInstance().collectData(context);
        MotionResult motionResult = Util.getInstance().getState(sensorJson.toString(), 1);
        Logger.d(TAG, "预览过程   结束手机状态  " + System.currentTimeMillis());
        if (motionResult != null) {
            Logger.d(TAG, " getMotion motion   " + motionResult.getErrCode());
            return checkStatusCode(motionResult.getErrCode());
        }
        return false;
    }

    /**
     * Once CommonUtil2.getType11Count() reaches 1 the detector is skipped and the check passes.
     */
    private boolean checkGlasses(byte[] cache, int width, int height, String pointsJson, int mode){
        Logger.d(TAG, "预览过程  MSG_NEED_SEND_PREVIEW 开始眼镜检测  " + System.currentTimeMillis());
        Logger.d(TAG, "getGlasses    ");
        if (CommonUtil2.getType11Count() >= 1) {
            Logger.d(TAG, "预览过程   结束眼镜检测  " + System.currentTimeMillis());
            return checkStatusCode(0);
        }
        final int turnCode = com.huawei.dg.glasses.Util.getInstance().getGlassesStatus(cache, width, height, mode, pointsJson);
        Logger.d(TAG, " MSG_NEED_SEND_PREVIEW getGlasses turnCode  " + turnCode);
        Logger.d(TAG, "预览过程 MSG_NEED_SEND_PREVIEW  结束眼镜检测  " + System.currentTimeMillis());
        return checkStatusCode(turnCode);
    }

    /**
     * Focus JSON that fails to parse is logged and leaves focusPoint and focusNoseRect as they
     * were.
     */
    private void updateFocus(String pointsJson){
        Logger.d(TAG, "预览过程   开始获取对焦点  " + System.currentTimeMillis());
        String cameraFocus = com.huawei.dg.camerafocus.Util.getInstance().getCameraFacus(pointsJson);
        Logger.d(TAG, "cameraFocus  " + cameraFocus);
        Logger.d(TAG, "预览过程   结束获取对焦点  " + System.currentTimeMillis());
        try {
            JSONObject cameraFocusJson = new JSONObject(cameraFocus);
            parseCameraFocus(cameraFocusJson);
        } catch (JSONException e) {
            Logger.d(TAG, "解析失败");
        }
    }

    /**
     * Once CommonUtil2.getType27Count() reaches 2 the detector is skipped and the check passes.
     */
    private boolean checkEyesClosed(byte[] cache, int width, int height, String pointsJson, int mode){
        Logger.d(TAG, "getCloseEye    ");
        Logger.d(TAG, "预览过程   开始闭眼检测  " + System.currentTimeMillis());
        if (CommonUtil2.getType27Count() >= 2) {
            Logger.d(TAG, "预览过程   结束闭眼检测  " + System.currentTimeMillis());
            return checkStatusCode(0);
        }

        final int turnCode = com.huawei.dg.closeeye.Util.getInstance().getCloseEyeStatus(cache, width, height, mode, pointsJson);
        Logger.d(TAG, " getCloseEye turnCode  " + turnCode);
        Logger.d(TAG, "预览过程   结束闭眼检测  " + System.currentTimeMillis());
        return checkStatusCode(turnCode);
    }

    /**
     * The measured illumination is stored in BitmapUtil as the ratio even when the status code is
     * a failure.
     */
    private boolean checkIllumination(byte[] cache, int width, int height, String mNoseRectJson, String pointsJson, int mode){
        Logger.d(TAG, "getIllumination    ");
        Logger.d(TAG, " getIllumination points  " + pointsJson);
        Logger.d(TAG, "预览过程   开始光强检测  " + System.currentTimeMillis());
        final int turnCode = com.huawei.dg.illumination.Util.getInstance().getIlluminationIntensityStatus(cache, width, height, mNoseRectJson, pointsJson, mode);
        Logger.d(TAG, " getIllumination turnCode  " + turnCode);

        final float illum = com.huawei.dg.illumination.Util.getInstance().getIllum();
        Logger.d(TAG, "getIllumination  " + illum);
        BitmapUtil.getInstance().setRatio(illum);

        Logger.d(TAG, "预览过程   结束光强检测  " + System.currentTimeMillis());
        return checkStatusCode(turnCode);
    }

    /**
     * Uses the most recent reading, the last element of the light array; with no readings the
     * result is 0.
     */
    private double getLightIntensity() {
        JSONObject sensorInJSON = deviceManager.swapBuffers();
        ArrayList<Double> list = new ArrayList<>(10);
        parseLightSensor(sensorInJSON, list);
        double lightIntensity = list.size() != 0 ? list.get(list.size() - 1) : 0;
        return lightIntensity;
    }

    /**
     * Values are added in array order; on a JSONException the list keeps what was read before the
     * error, and a missing light key leaves it empty.
     */
    private void parseLightSensor(JSONObject sensorJson, ArrayList<Double> list) {
        Logger.d(TAG, "parseSensorJsonString() == .... ");
        try {
            JSONArray lightJson = sensorJson.getJSONArray("light");
            Logger.d(TAG, "----------------parseSensorJsonString()  light = " + lightJson);
            for (int i = 0; i < lightJson.length(); i++) {
                JSONObject json = lightJson.getJSONObject(i);
                double light = json.getDouble("value");
                list.add(i, light);
            }
            Logger.d(TAG, "----------------parseSensorJsonString()  light = " + (list.isEmpty() ? "none" : list.get(0)));
        } catch (JSONException e) {
            Logger.d(TAG, e.getMessage());
            return;
        }
    }

    /**
     * Central pass/fail point: 0 passes; any other code cancels a running countdown, reopens the
     * gate and reports to the front-camera listener inside cancelAutoTake, and on the back camera
     * also speaks a prompt.
     */
    private boolean checkStatusCode(int turnCode) {
        if (turnCode == 0) {
            return true;
        } else {
            cancelAutoTake(turnCode);
            Logger.d(TAG, " code   " + turnCode);
            Logger.d(TAG, " mIsFrontCamera   " + mIsFrontCamera);
            if (!mIsFrontCamera) {
                reportErrorCode(turnCode, true);
            }
            return false;
        }
    }
    /**
     * camera_focus_sub holds focus x and y in preview coordinates; BitmapUtil scales them to
     * screen coordinates before they are stored.
     */
    private void parseCameraFocus(JSONObject mFocusJson) throws JSONException {
        JSONArray focusArray = mFocusJson.getJSONArray("camera_focus_sub");
        Logger.d(TAG, "cameraFocus cameraFocusSub " + focusArray);
        int focusX = focusArray.getInt(0);
        int focusY = focusArray.getInt(1);
        Logger.d(TAG, "center point Camera getCameraWidth  " + BitmapUtil.getScreenWidth());
        Logger.d(TAG, "center point Camera getPreviewHeight  " + BitmapUtil.getDesignWidth());
        Logger.d(TAG, "center point Camera getCameraHeight  " + BitmapUtil.getScreenHeight());
        Logger.d(TAG, "center point Camera getPreviewWidth  " + BitmapUtil.getDesignHeight());
        Logger.d(TAG, "center point Camera PreviewX  " + focusX);
        Logger.d(TAG, "center point Camera PreviewY  " + focusY);
        focusX = BitmapUtil.scaleWidth(focusX);
        focusY = BitmapUtil.scaleHeight(focusY);
        Logger.d(TAG, "center point Camera PreviewX  " + focusX);
        Logger.d(TAG, "center point Camera PreviewY  " + focusY);
        if (focusPoint == null) {
            focusPoint = new Point(focusX, focusY);
        } else {
            focusPoint.set(focusX, focusY);
        }
        parseNoseRect(mFocusJson);
    }
    /**
     * camera_focus_nose_rect holds left, top and two extents added to them, so [10,20,30,40] gives
     * a rectangle from (10,20) to (40,60) before scaling. The listener is called only when the key
     * exists, after the caller has updated focusPoint.
     */
    private void parseNoseRect(JSONObject mFocusJson) throws JSONException {
        if (mFocusJson.has("camera_focus_nose_rect")) {
            JSONArray cameraFocusNoseRect = mFocusJson.getJSONArray("camera_focus_nose_rect");
            Logger.d(TAG, "cameraFocus cameraFocusNoseRect " + cameraFocusNoseRect);
            int left = cameraFocusNoseRect.getInt(0);
            int top = cameraFocusNoseRect.getInt(1);
            int right = cameraFocusNoseRect.getInt(2);
            int bottom = cameraFocusNoseRect.getInt(3);
            int scaledLeft = BitmapUtil.scaleWidth(left);
            int scaledTop = BitmapUtil.scaleHeight(top);
            int scaledRight = BitmapUtil.scaleWidth(left + right);
            int scaledBottom = BitmapUtil.scaleHeight(top + bottom);
            if (focusNoseRect == null) {
                focusNoseRect = new Rect(scaledLeft, scaledTop, scaledRight, scaledBottom);
            } else {
                focusNoseRect.left = scaledLeft;
                focusNoseRect.top = scaledTop;
                focusNoseRect.right = scaledRight;
                focusNoseRect.bottom = scaledBottom;
            }
            mCaptureListener.onFaceDetected(focusNoseRect, focusPoint);
            Logger.d(TAG, "okStatusList getFocusNoseRect() == .... camera_focus_nose_rect = " + focusNoseRect.toString());
        }
    }

    /**
     * Runs on the Looper of the thread that called startCamera and returns true for every message,
     * marking each one as handled.
     */
    private class PreviewMessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Back-camera kick-off: an optional spoken cue, then the gate opens 2 seconds
                // later.
                case MSG_CHECK_DELAY_FINISHED:
                    if (CommonUtil2.isVoiceEnabled() && !mIsFrontCamera) {
                        CommonUtil2.speakStatus(1);
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(MSG_NEED_SEND_PREVIEW, 2 * 1000);
                    }
                    break;
                // Spoken end-of-capture cue, back camera only.
                case MSG_FRONT_PIC_TAKE_FINIHED:
                    if (!mIsFrontCamera) {
                        Logger.d(TAG, "拍照结束");
                        CommonUtil2.speakStatus(26);
                    }
                    break;
                // Opens the gate for the next preview frame unless a capture is running.
                case MSG_NEED_SEND_PREVIEW:
                    Logger.d(TAG, "MSG_NEED_SEND_PREVIEW   " + System.currentTimeMillis());
                    mReadyToCapture = !mIsTaking;
                    break;
                // Closes the gate and calls the listener's onStart.
                case MSG_PIC_CAPTURE_STARTED:
                    mReadyToCapture = false;
                    mCaptureListener.onStart();
                    break;
                // The spoken cue is back-camera only, but the gate reopens 1 second later for
                // either camera.
                case MSG_SCHEDULE_FINISH_AUTO_TAKE:
                    if (!mIsFrontCamera) {
                        CommonUtil2.speakStatus(25);
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(MSG_NEED_SEND_PREVIEW, 1 * 1000);
                    }
                    break;
                case 4:
                    String text = (String) msg.obj;
                    break;
                // Reports the number of pictures received so far through onProgress.
                case MSG_CONTINUOUS_SHOOT:
                    Logger.d(TAG, "88888 camera1 handleMessage  MSG_CONTINUOUS_SHOOT ");
                    Logger.d(TAG, "预览过程   开始Flash拍照  " + System.currentTimeMillis());
                    mCaptureListener.onProgress(mPicCount);
                    break;
                case 5:
                    CommonUtil2.speakStatus(18);
                    break;
                default:
                    Logger.i("default", "default");
                    break;
            }
            return true;
        }

    }

    /**
     * Sets one of the four shot flags while index is below 2*count: supported flash picks first or
     * second, no support third or fourth, and an index below count picks the earlier of each pair.
     */
    private int buildStatusFlags(int flash, int front, int storage, boolean support, int index, int count) {
        final int first = support && index < count ? 1 : 0;
        final int second = support && (index >= count) && (index < (count * 2)) ? 1 : 0;
        final int third = !support && (index < count) ? 1 : 0;
        final int forth = !support && (index >= count) && (index < (count * 2)) ? 1 : 0;
        return CommonUtil2.generateAddition(flash, front, storage, first, second, third, forth, 0);
    }



    /**
     * Schedule auto-taking task to start after given delay.
     */
    private void startAutoTimer() {
        // A countdown is scheduled at most once at a time, since a TimerTask can only be scheduled
        // once; destroyAutoTimer nulls both objects so fresh ones are built here.
        Logger.d(TAG, "isAutoTaking ... autoTakePhoto() " + isAutoTaking);
        if (isAutoTaking || mIsTaking) {
            return;
        }
        isAutoTaking = true;
        Logger.d(TAG, "okStatusList autoTakePhoto()");
        if (timer == null) {
            timer = new Timer();
        }
        if (autoTakeTask == null) {
            autoTakeTask = new AutoTakeTask();
        }
        // First tick after 500 ms, then every 800 ms.
        timer.schedule(autoTakeTask, 500, 800);
    }

    /**
     * Runs on the Timer thread. With mIntervalCnt starting at 2, the ticks at 500 and 1300 ms
     * speak a prompt and count down, and the tick at 2100 ms cancels the countdown and calls
     * onFlag(false); a tick that finds the condition lost cancels instead.
     */
    private class AutoTakeTask extends TimerTask {
        @Override
        public void run() {
            Logger.d(TAG, "autoTakePhoto。。。。 timerCount = " + mIntervalCnt + ", isConditionOk = " + System.currentTimeMillis());
            if (mIsConditionOk) {
                if (mIntervalCnt == 0) {
                    // cancelAutoTake(-1) stops the timer from inside its own task and resets the
                    // count to 2 before the listener is called.
                    cancelAutoTake(-1);
                    Logger.d(TAG, "isAutoTaking   AutoTakePhotoTask " + isAutoTaking);
                    Logger.d(TAG, "预览过程   开始Torch拍照  " + System.currentTimeMillis());
                    mCaptureListener.onFlag(false);
                } else if (mIntervalCnt > 0) {
                    Logger.d(TAG, "isAutoTaking   AUTO_TAKE_TIMER " + isAutoTaking);
                    CommonUtil2.speakStatus(17);
                    mIntervalCnt--;
                    return;
                } else {
                    cancelAutoTake(-1);
                }
            } else {

                cancelAutoTake(-1);
            }
        }
    }

    private void cancelAutoTake(int turnCode) {
        Logger.d(TAG, "isAutoTaking   cancelAutoTake " + isAutoTaking);
        if (isAutoTaking) {
            Logger.d(TAG, "auto take photo had started... condition lacked and cancel auto take photo");
            destroyAutoTimer();
            resetTakingState();
        }
        // The gate reopens after 2000 ms only for code 83952135 while CommonUtil2.getType11Count()
        // is nonzero, otherwise after 0 ms.
        int delay = 0;
        Logger.d(TAG, "condition lacked and cancel auto take photo。。。cancelAutoTake()");
        if (mHandler != null) {
            if (turnCode == 83952135 && CommonUtil2.getType11Count() != 0 ) {
                delay = 2000;
            }
            Logger.d(TAG, "isAutoTaking   MSG_NEED_SEND_PREVIEW " + delay);
            mHandler.sendEmptyMessageDelayed(MSG_NEED_SEND_PREVIEW, delay);
        }
        // The front-camera listener receives every code, including -1 from the countdown.
        if (mIsFrontCamera) {
            mCaptureListener.onStatus(turnCode);
        }
    }

    /**
     * Restores the full two-tick countdown for the next run.
     */
    private void resetTakingState() {
        mIsTaking = false;
        mIntervalCnt = 2;
    }


    /**
     * Synchronized because it runs on the Timer thread through AutoTakeTask and cancelAutoTake as
     * well as on other threads from stopCamera and the check chain; a cancelled Timer or TimerTask
     * cannot be reused, hence the nulling.
     */
    private synchronized void destroyAutoTimer() {
        Logger.d(TAG, "isAutoTaking   destroyAutoTimer " + isAutoTaking);
        if (autoTakeTask != null) {
            autoTakeTask.cancel();
            autoTakeTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        isAutoTaking = false;
    }

    /**
     * Writes result to the file at path points through a SaveFileTask submitted to the shared
     * large executor.
     */
    private void uploadResultFile(String result, String points) {
        final FileSink fileSink = new FileSink(points);
        final SaveFileTask fileTask = new SaveFileTask(fileSink, result, false);
        SharedInstances.getLargeInstance().submit(fileTask);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to preview/<timestamp>.jpg; an IOException,
     * including one from a missing preview directory, is only logged, and an opened stream is
     * closed in finally.
     */
    public void savePreviewBitmap(Bitmap bitmap) {
        String screenshotPath = FileUtils.getExternalFilesDir() + "/preview/" + BitmapUtil.getLastUpdateTime() + ".jpg";
        File imageFile = new File(screenshotPath);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(imageFile));
            // Compress the bitmap
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // Refresh the output stream
            bos.flush();
        } catch (IOException e) {
            Logger.d("saveBitmapFile", e.getMessage());
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Logger.d("saveBitmapFile", e.getMessage());
                }
            }
        }
    }

    /**
     * Speaks nothing when voice is off, a capture is running or the code is 0. Each listed code
     * maps to one prompt id, some codes sharing a prompt; any other code is logged and gets prompt
     * 0.
     */
    private void reportErrorCode(int errCode, boolean isClear) {
        Logger.d(TAG, "isAutoTaking   speakStatusVoice " + isAutoTaking);
        if (!CommonUtil2.isVoiceEnabled() || this.mIsTaking) {
            return;
        }
        switch (errCode) {
            case 0:
                return;
            case 83951873:
                CommonUtil2.speakStatus(9);
                return;
            case 83951874:
                CommonUtil2.speakStatus(8);
                return;
            case 83951875:
                CommonUtil2.speakStatus(8);
                return;
            case 83951876:
                CommonUtil2.speakStatus(5);
                return;
            default:
                switch (errCode) {
                    case 83952128:
                        CommonUtil2.speakStatus(24);
                        return;
                    case 83952129:
                        CommonUtil2.speakStatus(3);
                        return;
                    case 83952130:
                        CommonUtil2.speakStatus(2);
                        return;
                    case 83952131:
                        CommonUtil2.speakStatus(12);
                        return;
                    case 83952132:
                        CommonUtil2.speakStatus(23);
                        return;
                    case 83952133:
                        CommonUtil2.speakStatus(22);
                        return;
                    case 83952134:
                        CommonUtil2.speakStatus(21);
                        return;
                    case 83952135:
                        CommonUtil2.speakStatus(11);
                        return;
                    case 83952136:
                        CommonUtil2.speakStatus(14);
                        return;
                    case 83952137:
                        CommonUtil2.speakStatus(13);
                        return;
                    default:
                        switch (errCode) {
                            case 83952385:
                                CommonUtil2.speakStatus(27);
                                return;
                            default:
                                switch (errCode) {
                                    case 84148481:
                                        CommonUtil2.speakStatus(20);
                                        return;
                                    case 84148482:
                                    case 84148483:
                                        CommonUtil2.speakStatus(19);
                                        return;
                                    case 84148484:
                                        CommonUtil2.speakStatus(0);
                                        return;
                                    default:
                                        Logger.d(TAG, "err_code() == .... " + errCode);
                                        CommonUtil2.speakStatus(0);
                                        return;
                                }
                        }
                }
        }
    }

}
