package com.google.android.cameraview;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Log;

/**
 * Camera characteristics whose reads never throw: a key the device does not know reads as null.
 */
public class SilentCameraCharacteristics {
    private static final String TAG = "SilentCameraCharacteristics";
    private final CameraCharacteristics mCharacteristics;

    public SilentCameraCharacteristics(CameraCharacteristics characteristics) {
        mCharacteristics = characteristics;
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        try {
            return mCharacteristics.get(key);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "unknown key " + key.getName());
            return null;
        }
    }
}
