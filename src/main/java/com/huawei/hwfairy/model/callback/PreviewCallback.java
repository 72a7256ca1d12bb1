/*
 * Preview callback that reports status, a detected face rect and point, each saved image's URI
 * with its index and timestamp, progress, and two boolean flags.
 */
package com.huawei.hwfairy.model.callback;

import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface PreviewCallback {
    void onStatus(int status);

    void onFaceDetected(Rect faceRect, Point point);

    void onImageSaved(Uri uri, int index, long timeStamp);

    void onStart();

    void onFlag(boolean flag);

    void onProgress(int progress);

    void onEnabled(boolean enabled);
}
