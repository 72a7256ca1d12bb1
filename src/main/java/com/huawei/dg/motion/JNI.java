/*
 * Wraps the native Motion library as a lazily created singleton: getInstance builds the one
 * instance, whose constructor loads the library, and setLog and getStatus forward to native code.
 */
package com.huawei.dg.motion;

import android.text.TextUtils;

public class JNI {

    public JNI() {
        System.loadLibrary("Motion");
    }

    public static synchronized JNI getInstance() {
        return InstanceHolder.instance;
    }

    public void setLog(boolean isOpen){
        SetOpenLogFlg(isOpen);
    }

    public String getStatus(String data, int size) {
        // Rejects null or empty data and non-positive sizes before the call reaches native code.
        if ((TextUtils.isEmpty(data)) || (size <= 0)) {
            throw new IllegalArgumentException();
        }
        return nativeGetStatus(data, size);
    }

    private static native void SetOpenLogFlg(boolean isOpen);

    public native String nativeGetStatus(String data, int size);

    /* Holds the singleton so that it is created lazily on the first call to getInstance() */
    private static class InstanceHolder {
        private static final JNI instance = new JNI();
    }
}
