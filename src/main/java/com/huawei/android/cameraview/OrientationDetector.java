package com.huawei.android.cameraview;

/**
 * Tells the camera how the display is rotated (0, 90, 180 or 270 degrees).
 */
public interface OrientationDetector {
    int getDisplayRotation();
}
