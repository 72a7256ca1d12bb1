/*
 * Wraps a native call that maps a configuration string to a result string, plus a native log
 * switch. The shared instance loads the library on first use.
 */
package com.huawei.dg.camerafocus;

import android.text.TextUtils;

public class JNI {
    public JNI() {
        System.loadLibrary("CameraFocus");
    }

    public static synchronized JNI getInstance() {
        return JNI.InstanceHolder.instance;
    }

    private static native void SetOpenLogFlg(boolean enable);

    private native String nativeGetCameraFacus(String feature);

    public void setLog(boolean enable) {
        SetOpenLogFlg(enable);
    }

    public String getCameraFacus(String configInfo) {
        // Rejects null and "" alike, since TextUtils.isEmpty covers both.
        if (TextUtils.isEmpty(configInfo)) {
            throw new IllegalArgumentException();
        }
        return nativeGetCameraFacus(configInfo);
    }

    private static class InstanceHolder {
        private static final JNI instance = new JNI();
    }
}
