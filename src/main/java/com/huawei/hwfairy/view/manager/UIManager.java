/*
 * Holds the single CameraView of the capture screen and bridges it to a
 * PreviewAndPictureAnalysisPresenterImpl. CameraView events arrive through one listener and are
 * relayed to the presenter, while public methods open, close, flip, set the ratio and flash, and
 * shoot. Callers obtain the object with getInstance, then call setPresenter and onCreateCamera
 * before onStartCamera, onStopCamera or takePicture, because those use the view without a null
 * check. The presenter, the view and a pause flag are shared state read by the listener on each
 * event. The class also starts the voice service and steers it with broadcast intents.
 */
package com.huawei.hwfairy.view.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.android.cameraview.AspectRatio;
import com.huawei.android.cameraview.CameraView;
import com.huawei.hwfairy.presenter.impl.PreviewAndPictureAnalysisPresenterImpl;
import com.huawei.hwfairy.util.BroadcastManagerUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;
import com.huawei.hwfairy.view.manager.device.voice.VoiceEngService;

/**
 * 与界面相关的控制类，主要做界面的一些逻辑处理
 */
public class UIManager {

    private static final String TAG = UIManager.class.getSimpleName();
    /**
     * The context comes from CommonUtil2 when the singleton is first built, not from any caller.
     */
    private Context mContext = CommonUtil2.getAppContext();
    /**
     * Receives the relayed camera events; the callbacks and lifecycle methods skip it while it is
     * null, so events before setPresenter are dropped.
     */
    private PreviewAndPictureAnalysisPresenterImpl presenter;
    /**
     * Set by onCreateCamera; onStartCamera, onStopCamera and takePicture dereference it directly,
     * so a non-null view must be registered first.
     */
    private CameraView mCameraView;
    private boolean flashOn;
    private Rect             focusNose;
    private Point focusPore;

    private boolean isTaking = false;
    /**
     * Set through setOnPause; while true, preview frames are not forwarded, but the other camera
     * events still are.
     */
    private boolean mIsFragmentOnPause;

    /**
     * One listener instance shared across the object's life and registered on each view passed to
     * onCreateCamera.
     */
    private CameraView.CameraListener mCallback = new CameraView.CameraListener() {

        @Override
        public void onCameraOpened(CameraView cameraView) {
            LogUtil.d(TAG, "onCameraOpened");
            if (presenter != null) {
                presenter.onCameraOpened(cameraView.getFacing());
            }
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            LogUtil.w(TAG, "onCameraClosed");
            if (presenter != null) {
                presenter.onCameraClosed();
            }
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data, Rect rect) {
            LogUtil.e(TAG, "camera1 onPictureTaken , 发照片给算法啦 rect = " + rect.width() + " x " + rect.height());
            if (presenter != null) {
                presenter.onPictureTaken(data, rect);
            }
        }

        @Override
        public void onFrameAvailable(CameraView cameraView, byte[] data, Rect rect) {
            // Preview frames arrive continuously, so they are dropped while paused or while no
            // presenter is set.
            if (!mIsFragmentOnPause && presenter != null) {
                presenter.onPreviewCallback(data, rect);
            }
        }

        /**
         * CameraView reports no flash closing, so this is called by nothing.
         */
        public void onCloseFlash() {
            LogUtil.i(TAG, "onCloseFlash().....");
            if (flashOn) {
                setFlash(CameraView.FLASH_OFF);
            }
        }

        @Override
        public void onFocusStart() {

        }

        @Override
        public void onFocusEnd(boolean isSuccess) {
            LogUtil.e(TAG, "camera1 onFocused(boolean isSuccess) ..... " + isSuccess);
            if (presenter != null) {
                presenter.onFocused(isSuccess);
            }
        }

        @Override
        public void onPictureStart() {
            LogUtil.e(TAG, "onCaptureStarted().....");
        }


        /**
         * CameraView reports no shutter, so this is called by nothing.
         */
        public void onShutterOn() {

        }
    };

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private UIManager() {
    }

    public void setPresenter(PreviewAndPictureAnalysisPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void setFocusArea(Rect nose, Point pore) {
        focusPore = pore;
        focusNose = nose;
    }

    /**
     * JVM class initialization builds INSTANCE once, on the first getInstance call, and mContext
     * is captured at that moment.
     */
    private static class SingletonHolder {
        private static final UIManager INSTANCE = new UIManager();
    }

    public static UIManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A null view leaves mCameraView null and registers no listener.
     */
    public void onCreateCamera(CameraView cameraView) {
        LogUtil.d(TAG, "onCreateCamera() ENTER...");

        mCameraView = cameraView;
        if (mCameraView != null) {
            mCameraView.addCameraListener(mCallback);
        }
    }

    /**
     * Notifies the presenter, turns the flash off, applies the aspect ratio for the saved facing,
     * and then opens the camera.
     */
    public void onStartCamera() {
        LogUtil.d(TAG, "onStartCamera() ENTER...");
        if (presenter != null) {
            presenter.onStartCamera();
        }
        setFlash(CameraView.FLASH_OFF);
        int face = PreferenceUtil.instance().getValue(mContext, "camera_face", CameraView.FACING_BACK);
        // A saved front facing gives 16:9, while a saved back facing or no saved value gives 4:3,
        // the same pairs that setFacing applies.
        AspectRatio aspectRatio = (CameraView.FACING_FRONT == face) ? AspectRatio.of(16, 9) : AspectRatio.of(4, 3);
        setAspectRatio(aspectRatio);
        mCameraView.setFacing(CameraView.FACING_BACK);
        mCameraView.startCamera();
    }

    public void onStopCamera() {
        LogUtil.d(TAG, "onStopCamera() ENTER...");

        // The presenter is told before the camera actually stops.
        if (presenter != null) {
            presenter.onStopCamera();
        }
        mCameraView.stopCamera();
    }

    public boolean isCameraOpen() {
        // Returns false when no view was registered, rather than throwing.
        return (mCameraView != null && mCameraView.isCameraOpened());
    }

    public void setAspectRatio(AspectRatio ratio) {
        LogUtil.i(TAG, "setAspectRatio() ... ratio = " + ratio.toString());
        if (mCameraView != null) {
            mCameraView.setAspectRatio(ratio);
        }
    }

    public void setFlash(int flash) {
        // Before onCreateCamera this does nothing and reports no error.
        if (mCameraView != null) {
            mCameraView.setFlash(flash);
        }
    }

    /**
     * 切换前后摄像头，并保存所选朝向
     */
    public void setFacing() {
        if (mCameraView != null) {
            // face is the facing before the switch, so the ratio below fits the new facing: front
            // to back gives 4:3, and back to front gives 16:9.
            int face = mCameraView.getFacing();
            mCameraView.setFacing((face == CameraView.FACING_FRONT) ? CameraView.FACING_BACK : CameraView.FACING_FRONT);
            mCameraView.setAutoFocus(true);
            AspectRatio aspectRatio = (CameraView.FACING_FRONT == face) ? AspectRatio.of(4, 3) : AspectRatio.of(16, 9);
            setAspectRatio(aspectRatio);
            // Stores the new facing under the same key that onStartCamera reads.
            PreferenceUtil.instance().putValue(mContext, "camera_face", (face == CameraView.FACING_FRONT) ? CameraView.FACING_BACK : CameraView.FACING_FRONT);

        }
    }

    /**
     * 尝试自动拍照
     */
    public void takePhoto() {
        LogUtil.e(TAG, "22222 camera1 takePhoto() enter... isTaking = " + isTaking);
        if (isTaking == false) {
            // The presenter is notified before the first shot, which uses index 0.
            if (presenter != null) {
                presenter.takePhoto();
            }

            LogUtil.e(TAG, "33333 camera1 takePhoto() enter... sendEmptyMessageDelayed = ");
            continuousShoot(0);
        }
    }

    /**
     * Takes at most one picture per call, and only while the camera is open; indexes 0 to 2 shoot,
     * and anything above 2 does nothing.
     */
    public void continuousShoot(int pictureCount) {
        LogUtil.e(TAG, "44444 camera1 continuousShoot() enter... mPictures.size() = ");
        if ((mCameraView == null) || (mCameraView.isCameraOpened() == false)) {
            return;
        }

        final int COUNTS = 2;
        if (pictureCount <= COUNTS) {
            LogUtil.e(TAG, "55555 camera1 continuousShoot() enter... pictureCount = " + pictureCount);
            // With a threshold of 1, index 0 shoots under the torch, and indexes 1 and 2 use the
            // normal flash.
            int middle = 1;
            setFlashControl(pictureCount, middle);
            takePicture();
        }
    }


    public void takePicture() {
        LogUtil.e(TAG,"77777 camera1 takePicture() ");
        // Unlike continuousShoot, this does not check that the camera is open.
        mCameraView.takePicture();
    }


    /**
     * 控制闪光灯
     */
    private void setFlashControl(int count, int COUNTS) {
        LogUtil.e(TAG, "66666 camera1 setFlashControl() count = " + count + ", COUNTS = " + COUNTS);
        LogUtil.e(TAG, "api 1.0");
        // count 0 with threshold 1 keeps the light on continuously as a torch; count 1 or more
        // switches to the normal flash for the shot.
        if (count < COUNTS) {
            LogUtil.e(TAG, "setFlashControl FLASH_TORCH");
            setFlash(CameraView.FLASH_TORCH);
        } else {
            LogUtil.e(TAG, "setFlashControl FLASH_ON");
            setFlash(CameraView.FLASH_ON);
        }
    }


    private void sleep(long sleepTime) {
        try {
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    private void setFocusRegion(int count, int COUNTS) {
        LogUtil.e(TAG, "okStatusList setFocusRegion()");
        if (count <= COUNTS) {
            LogUtil.e(TAG, "setFocusRegion() mFocusPoresX = " + focusPore.x + ", mFocusPoresY = " + focusPore.y);
            if (mCameraView!=null) {
                mCameraView.focusAtPoint(focusPore.x, focusPore.y, false);
            }
        } else {
            LogUtil.e(TAG, "setFocusRegion() mFocusNoseX = " + focusNose.centerX() + ", mFocusNoseY = " + focusNose.centerY());
            if (mCameraView!=null) {
                mCameraView.focusAtArea(focusNose, false);
            }
        }
    }

    public void setOnPause(boolean onPause) {
        // The frame relay in the listener reads this on every preview frame.
        mIsFragmentOnPause = onPause;
    }

    public boolean getCameraActivityOnPause() {
        return mIsFragmentOnPause;
    }

    public void pauseVoice(){
        // Each voice control here is a broadcast with a fixed action string, so receivers must
        // register these exact strings.
        Intent intent = new Intent("action_pause_voice");
        BroadcastManagerUtil.sendPermissionBroadcast(mContext,intent);
    }

    public void restartVoice(){
        // Sent the same way as the pause broadcast, with its own action string.
        Intent intent = new Intent("action_restart_voice");
        BroadcastManagerUtil.sendPermissionBroadcast(mContext,intent);
    }

    public void startVoiceService(){
        Intent intent_oice_engine = new Intent(mContext, VoiceEngService.class);
        intent_oice_engine.setAction("action_voice_soundpool_enge");
        // The service is checked by its literal class name, so renaming VoiceEngService requires
        // updating this string too; when it is reported running, no intent is sent.
        if(!CommonUtil2.isServiceRunning("com.huawei.hwfairy.view.manager.device.voice.VoiceEngService", mContext)){
            mContext.startService(intent_oice_engine);
        }

    }

    public void stopVoiceService(){
        // Stopping is requested by broadcast rather than by stopService, so the receiver of this
        // action performs the stop.
        Intent intent = new Intent("action_stop_service");
        BroadcastManagerUtil.sendPermissionBroadcast(mContext,intent);
    }
}
