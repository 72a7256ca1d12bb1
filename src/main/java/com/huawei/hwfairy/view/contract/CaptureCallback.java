/*
 * Declares the callbacks a capture flow reports through: a ready image with its step and time,
 * step changes, error codes, face bounds with the image size, two boolean states, and a reset.
 */
package com.huawei.hwfairy.view.contract;

import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface CaptureCallback {
    void onImageReady(Uri uri, int step, long time);
    void onStep(int step);
    void onError(int errorCode);
    void onFaceBounds(Rect faceBounds, Point imageSize);
    void onFlag(boolean isFlagOpen);
    void onToggle(boolean isEnabled);
    void onReset();
}
