package com.huawei.android.cameraview;

/**
 * Aspect ratio a CameraView takes when its layout names none.
 */
public interface DefaultRatios {
    AspectRatio DEFAULT = AspectRatio.of(4, 3);
}
