/*
 * Presenter contract for ICameraView that covers camera open, close, start and stop events, focus
 * results and photo taking. onPreviewCallback and onPictureTaken both take raw image bytes along
 * with a facePreRect.
 */
package com.huawei.hwfairy.presenter.interfaces;

import android.graphics.Rect;

import com.huawei.hwfairy.presenter.base.IBasePresenter;
import com.huawei.hwfairy.view.interfaces.ICameraView;

public interface IPreviewAndPictureAnalysisPresenter extends IBasePresenter<ICameraView> {
    void takePhoto();

    void onPreviewCallback(byte[] data, Rect facePreRect);

    void onCameraOpened(int previewWidth);

    void onCameraClosed();

    void onFocused(boolean success);

    void onStartCamera();

    void onStopCamera();

    void onPictureTaken(byte[] data, Rect facePreRect);
}
