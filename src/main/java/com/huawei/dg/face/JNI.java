/*
 * Java side of the native "Face" library: a lazily created shared instance loads the library,
 * rejects a null input array, logs the call and forwards an image or buffer to a native method
 * that returns a result string.
 */
package com.huawei.dg.face;

import android.util.Log;

public class JNI {
    public JNI() {
        System.loadLibrary("Face");
    }

    /**
     * The holder class is initialized on the first call here, so the instance is built and the
     * library loaded then, not when JNI itself is loaded.
     */
    public static synchronized JNI getInstance() {
        return FaceJniHolder.instance;
    }

    private static class FaceJniHolder{
        private static final JNI instance = new JNI();
    }

    private static native void SetOpenLogFlg(boolean flg);

    public void setLog(boolean isLog) {
        JNI.SetOpenLogFlg(isLog);
    }

    public String getFace(byte[] yuv, int w, int h, int type) {
        // The check runs before the native call, so a null array never reaches native code.
        if (yuv == null) {
            throw new IllegalArgumentException();
        }
        Log.e("aaa", " nativeGetFace   ");
        return nativeGetFace(yuv, w, h, type);
    }

    public native String nativeGetFace(byte[] yuv, int w, int h, int type);

    public String getFaceByBuf(byte[] buf, int len, int type) {
        if (buf == null) {
            throw new IllegalArgumentException();
        }
        Log.e("aaa", " getFaceByBuf   ");
        return nativeGetFaceJpgBuf(buf, len, type);
    }
    public native String nativeGetFaceJpgBuf(byte[] buf, int len, int type);
}
