package com.huawei.android.cameraview;

import android.graphics.Rect;
import android.view.View;

import java.util.SortedSet;

/**
 * The camera device behind a CameraView.
 */
public interface Camera {
    /**
     * Opens the camera and starts the preview.
     *
     * @return whether the camera opened
     */
    boolean start();

    void stop();

    boolean isActive();

    boolean isOpened();

    int getFacing();

    void setFacing(int facing);

    AspectRatio getAspectRatio();

    /**
     * @return whether the ratio changed
     */
    boolean setAspectRatio(AspectRatio ratio);

    boolean getAutoFocus();

    void setAutoFocus(boolean autoFocus);

    int getFlash();

    void setFlash(int flash);

    boolean getVideoStabilization();

    void setVideoStabilization(boolean videoStabilization);

    void takePicture();

    boolean isPreviewActive();

    SortedSet<CameraSize> getPictureSizes();

    void focusAtPoint(float x, float y, int viewWidth, int viewHeight, boolean lock, boolean manual);

    void focusAtArea(Rect focusArea, int viewWidth, int viewHeight, boolean manual);

    View getPreviewView();

    void setDisplayOrientation(int displayOrientation);

    void setDisplaySize(int width, int height);

    /**
     * What the camera reports to its view.
     */
    interface CameraCallback {
        void notifyCameraOpened();

        void notifyCameraClosed();

        void pictureTaken(byte[] data, Rect previewPos);

        void frameAvailable(byte[] nv21Data, Rect previewPos);

        /**
         * @param event 10017 focus started, 10018 focus succeeded, 10020 focus failed
         */
        void handleFocusEvent(int event);

        void notifyPictureStart();

        void updateCameraSize();
    }
}
