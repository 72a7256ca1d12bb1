/*
 * Camera events fed into the preview and analysis model: frame and photo bytes with a rectangle,
 * camera lifecycle, focus results and photo requests.
 */
package com.huawei.hwfairy.model.interfaces;

import android.graphics.Rect;

public interface IPreviewAndPictureAnalysisModel {
    void onPictureTaken(byte[] data, Rect position);

    void onPreviewCallback(byte[] data, Rect position);

    void onStartCamera();

    /**
     * 相机关闭回调
     */
    void onStopCamera();

    void onCameraOpened(int orderNo);

    void onCameraClosed();

    void onFocused(boolean isFocus);

    void takePhoto();

}
