/*
 * Camera screen callbacks: automatic and manual photo triggers, face detection results, nose and
 * pore focus targets, and capture results with their URI and time.
 */
package com.huawei.hwfairy.view.interfaces;

import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface ICameraView {

    void autoTakePhoto();

    void onFaceDetect(boolean detected);

    void setFocusArea(Rect nose,Point pore);

    void takePhotoCallback(Uri uri, int data, long capTime);

    void executeNextPhotoTake(int faceCount);

    void takePicture();
}
