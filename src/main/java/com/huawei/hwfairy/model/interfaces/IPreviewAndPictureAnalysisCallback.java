/*
 * Calls from the preview and picture-analysis layer to its view. They cover the captured photo's
 * URI, width and time, auto capture, face detection, the focus area, capture requests and the next
 * shot's order.
 */
package com.huawei.hwfairy.model.interfaces;

import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * 定义PreView和PictureAnalysis的Presenter与View的接口
 */

public interface IPreviewAndPictureAnalysisCallback {

    //拍照
    void takePhotoCallback(Uri uri, int width, long timeStamp);

    //自动拍照
    void autoTakePhoto();


    //人脸检测结果
    void onFaceDetect(boolean detected);

    void focusArea(Rect view, Point point);

    void takePicture();

    void executeNextPhotoTake(int targetOrderNo);
}
