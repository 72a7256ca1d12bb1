/*
 * Wraps one CameraView in a shared instance and relays its events to a TestPresenter. startCamera
 * turns the flash off (mode 0), sets a 4:3 aspect ratio, picks the front or back camera from a
 * stored preference, and opens the preview. takePhoto tells the presenter to releaseCamera and
 * then calls continuousShoot(0), which sets the flash, may set focus, and requests a picture. The
 * results come back asynchronously through cameraCallback: preview frames go to processPreview,
 * and captured pictures go to processFrame unless callbacks are suppressed. It also sends a
 * pause-voice broadcast and starts the voice service when asked.
 */
package com.huawei.hwfairy.view.manager;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.android.cameraview.AspectRatio;
import com.huawei.android.cameraview.CameraView;
import com.huawei.fairy.history.utils.TrackConstants;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.presenter.TestPresenter;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BroadcastManagerUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.manager.device.voice.VoiceEngService;

/**
 * A single shared instance, created on the first getInstance() call when InstanceHolder is
 * initialised. createCamera() must run before startCamera, stopCamera or takePicture, which use
 * cameraView without a null check.
 */
public class CameraController {
    /**
     * Log tag used by every log call here, including those inside cameraCallback.
     */
    private static final String TAG = "a";

    /**
     * Every use of this field is null-checked, so camera events are simply dropped while no
     * presenter is set.
     */
    private TestPresenter listener;

    /**
     * 对焦范围
     */
    private Rect focusRect;

    /**
     * 对焦点
     */
    private Point focusPoint;

    /**
     * While this is true, takePhoto returns immediately without shooting.
     */
    private boolean isTaking = false;

    /**
     * Assigned only by createCamera, and it may hold null if createCamera was given null.
     */
    private CameraView cameraView;

    // When true, data from onPictureTaken is not passed to the listener.
    private boolean suppressCallbacks;

    private CameraController() {
    }

    public static CameraController getInstance() {
        return InstanceHolder.instance;
    }

    public void setListener(TestPresenter listener) {
        this.listener = listener;
    }

    /**
     * continuousShoot passes these to setFocusRegion with index 1. Picture counts 0 and 1 focus on
     * the point, and count 2 focuses on the rect.
     */
    public void setFocusArea(Rect rect, Point point) {
        focusPoint = point;
        focusRect = rect;
    }

    public void createCamera(CameraView view){
        Logger.info(TAG,"onCreateCamera() ENTER...");
        cameraView = view;
        if (cameraView != null) {
            // The callback is registered only for a non-null view. Without it, no open, close,
            // focus or frame events reach the presenter.
            cameraView.addCameraListener(cameraCallback);
        }
    }

    public void startCamera(){
        setFlash(0);
        setAspectRatio(AspectRatio.of(4, 3));
        // 前后置相机控制: 1 前置, 0 后置
        boolean isFrontCam = PreferenceHelper.getInstance().getBoolean(CommonUtil2.getAppContext(), "is_front_camera", false);
        if (isFrontCam) {
            cameraView.setFacing(1);
        } else {
            cameraView.setFacing(0);
        }
        cameraView.startCamera();
        // The event value 1 marks the preview as started, and stopCamera sends 0 for the same
        // event type.
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_SKIN_DETECTION_PREVIEW, 1);
    }

    public void stopCamera(){
        Logger.info(TAG,"onStopCamera() ENTER...");
        // The presenter is told to stop its test before the camera itself stops.
        if (this.listener != null) {
            this.listener.stopTest();
        }
        cameraView.stopCamera();
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_SKIN_DETECTION_PREVIEW, 0);
    }

    public void setAspectRatio(AspectRatio ratio) {
        // ratio.toString() runs before any check, so ratio must not be null, even when cameraView
        // is unset.
        Logger.warn(TAG, "setAspectRatio() ... ratio = " + ratio.toString());
        if (cameraView != null) {
            cameraView.setAspectRatio(ratio);
        }
    }

    /**
     * 设置闪光灯模式
     */
    public void setFlash(int flash) {
        if (cameraView != null) {
            cameraView.setFlash(flash);
        }
    }

    public void takePhoto() {
        Logger.debug(TAG, "22222 camera1 takePhoto() enter... isTaking = " + isTaking);
        if (isTaking) {
            return;
        }
        // The presenter's releaseCamera runs before the first shot is requested.
        if (listener != null) {
            listener.releaseCamera();
        }
        Logger.debug(TAG, "33333 camera1 takePhoto() enter... sendEmptyMessageDelayed = ");
        // The burst starts at picture count 0, which gives torch flash and point focus.
        continuousShoot(0);
    }

    /**
     * 连拍
     */
    public void continuousShoot(int pictureCount) {
        Logger.debug(TAG, "44444 camera1 continuousShoot() enter... mPictures.size() = ");
        // Returns without shooting when there is no view or the camera has not finished opening.
        if ((cameraView == null) || !cameraView.isCameraOpened()) {
            return;
        }

        // 超过最大张数时不再拍摄
        if (pictureCount > 2) {
            // Only counts 0, 1 and 2 get past this check and shoot.
            return;
        }

        Logger.debug(TAG, "55555 camera1 continuousShoot() enter... pictureCount = " + pictureCount);

        // 设置闪光灯模式
        setFlashControl(pictureCount, 1);
        // Focus is only set on devices where isTnyOrPctDevice() is true and the preview is
        // running. It is set before takePicture so it applies to this shot.
        if (CommonUtil2.isTnyOrPctDevice() && cameraView.isPreviewActive()) {
            // 对焦
            setFocusRegion(pictureCount, 1);
        }

        // 拍照
        takePicture();

    }

    /**
     * 拍照
     */
    public void takePicture() {
        Logger.debug(TAG, "77777 camera1 takePicture() ");
        // The image arrives later through cameraCallback.onPictureTaken, not as a return value.
        cameraView.takePicture();
    }

    /**
     * 设置闪光灯: 2 常亮, 1 开启
     */
    private void setFlashControl(int pictureCount, int pictureNum) {
        Logger.debug(TAG, "66666 camera1 setFlashControl() count = " + pictureCount + ", COUNTS = " + pictureNum);
        // Called with pictureNum 1: count 0 gives 0 < 1, so flash mode 2 is used; counts 1 and 2
        // use flash mode 1.
        if (pictureCount < pictureNum) {
            Logger.debug(TAG, "setFlashControl FLASH_TORCH");
            setFlash(2);
        } else {
            Logger.debug(TAG, "setFlashControl FLASH_ON");
            setFlash(1);
        }
    }

    /**
     * 设置对焦区域
     */
    private void setFocusRegion(int pictureCount, int pictureIndex) {
        Logger.debug(TAG, "okStatusList setFocusRegion()");
        // Called with pictureIndex 1: counts 0 and 1 focus on focusPoint, and count 2 focuses on
        // the centre of focusRect. The matching field must have been set through setFocusArea,
        // because it is dereferenced in the log call before any check.
        if (pictureCount <= pictureIndex) {
            Logger.debug(TAG, "setFocusRegion() mFocusPoresX = " + focusPoint.x + ", mFocusPoresY = " + focusPoint.y);
            if (cameraView != null) {
                cameraView.focusAtPoint(focusPoint.x, focusPoint.y, true);
            }
        } else {
            Logger.debug(TAG, "setFocusRegion() mFocusNoseX = " + focusRect.centerX() + ", mFocusNoseY = " + focusRect.centerY());
            if (cameraView != null) {
                cameraView.focusAtArea(focusRect, true);
            }
        }
    }

    /**
     * Created when the instance is constructed. The callbacks use CameraController.this.cameraView
     * wherever they need the field, because each parameter named cameraView hides it.
     */
    private CameraView.CameraListener cameraCallback = new CameraView.CameraListener() {
        @Override
        public void onCameraOpened(CameraView cameraView) {
            Logger.info(TAG,"onCameraOpened");
            // The supported picture sizes are handed to CommonUtil2 each time the camera opens.
            CommonUtil2.setCameraSizes(CameraController.this.cameraView.getPictureSizes());
            Logger.info(TAG,"onStartCamera() ENTER...");

            // 判断是否支持防抖动
            if (CommonUtil2.isVceLowResolution() && CameraController.this.cameraView.getVideoStabilization()) {
                Logger.debug(TAG, "\u652f\u6301\u8bbe\u7f6e\u9632\u6296\u52a8");
                if (CameraController.this.cameraView.getVideoStabilization()) {
                    Logger.debug(TAG, "\u8bbe\u7f6e\u9632\u6296\u52a8");
                    CameraController.this.cameraView.setVideoStabilization(true);
                } else {
                    Logger.debug(TAG, "\u672a\u8bbe\u7f6e\u9632\u6296\u52a8");
                    CameraController.this.cameraView.setVideoStabilization(false);
                }
            }

            // startTest runs before selectTest, and selectTest receives the facing of the camera
            // that just opened.
            if (listener != null) {
                listener.startTest();
                listener.selectTest(cameraView.getFacing());
            }
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Logger.error(TAG,"onCameraClosed");
            if (listener == null) {
                return;
            }
            // A camera close ends the presenter's test.
            listener.finishTest();
        }

        @Override
        public void onFocusStart() {

        }

        @Override
        public void onFocusEnd(boolean success) {
            Logger.debug(TAG, "camera1 onFocused(boolean isSuccess) ..... " + success);
            if (listener == null) {
                return;
            }
            // The focus result is passed on as the presenter's flash-enabled flag.
            listener.setFlashEnabled(success);
        }

        @Override
        public void onPictureStart() {

        }

        @Override
        public void onFrameAvailable(CameraView cameraView, byte[] data, Rect rect) {
            // rect is dereferenced here for logging, so it must not be null even when no presenter
            // is set.
            Logger.debug(TAG, "camera1 onPictureTaken , \u53d1\u7167\u7247\u7ed9\u7b97\u6cd5\u5566 rect = " + rect.width() + " x " + rect.height());
            if (listener == null) {
                return;
            }
            listener.processPreview(data, rect);
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data, Rect rect) {
            // This check applies only to captured pictures; preview frames in onFrameAvailable are
            // still forwarded.
            if (suppressCallbacks) {
                return;
            }

            if (listener != null) {
                listener.processFrame(data, rect);
            }
        }
    };

    public void setSuppressCallbacks(boolean suppressCallbacks) {
        this.suppressCallbacks = suppressCallbacks;
    }

    public void pauseVoice() {
        // The broadcast goes through BroadcastManagerUtil with the action string as its only
        // content.
        Intent intent = new Intent("action_pause_voice");
        BroadcastManagerUtil.sendBroadcast(CommonUtil2.getAppContext(), intent);
    }

    public void startVoiceService() {
        Intent intent = new Intent(CommonUtil2.getAppContext(), VoiceEngService.class);
        intent.setAction("action_voice_soundpool_enge");
        // The running check uses a literal class name, so it must stay in step with
        // VoiceEngService's package and name, or the service may be started again.
        if (!CommonUtil2.isServiceRunning("com.huawei.hwfairy.view.manager.device.voice.VoiceEngService", CommonUtil2.getAppContext())) {
            CommonUtil2.getAppContext().startService(intent);
        }
    }

    /**
     * The JVM initialises this holder class once, on the first getInstance call, so concurrent
     * callers still get the same single instance.
     */
    private static class InstanceHolder {
        private static final CameraController instance = new CameraController();
    }
}
