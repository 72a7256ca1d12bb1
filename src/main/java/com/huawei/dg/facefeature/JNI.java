/*
 * Java side of the native "FaceFeature" library, loaded when the lazily held instance is first
 * requested. Each public method checks its array arguments and throws IllegalArgumentException if
 * a check fails. It then forwards every value unchanged to a native method that returns a string.
 */
package com.huawei.dg.facefeature;

public class JNI {
    public JNI() {
        System.loadLibrary("FaceFeature");
    }

    private static class FaceFeatureJniHolder {
        private static final JNI instance = new JNI();
    }

    public static synchronized JNI getInstance() {
        return FaceFeatureJniHolder.instance;
    }

    private static native void SetOpenLogFlg(boolean flg);

    public void setLog(boolean isLog) {
        JNI.SetOpenLogFlg(isLog);
    }

    public String getFaceFeature(byte[] yuv, int w, int h, int type, int[] rects, int faceNum) {
        if (yuv == null || rects == null) {
            throw new IllegalArgumentException();
        }
        // Compares the array length directly with faceNum, so a length of 4 with faceNum 5 throws
        // and a length of 8 with faceNum 2 passes.
        if (rects.length < faceNum) {
            throw new IllegalArgumentException();
        }
        return nativeGetFaceFeature(yuv, w, h, type, rects, faceNum);
    }

    public native String nativeGetFaceFeature(byte[] yuv, int w, int h, int type, int[] rects, int faceNum);


    /**
     * Only yuv is checked; data goes to native as given, null included.
     */
    public String getFaceFeatureByJson(byte[] yuv, int w, int h, int type, String data) {
        if (yuv == null) {
            throw new IllegalArgumentException();
        }
        return nativeGetFaceFeatureByJson(yuv, w, h, type, data);
    }

    public native String nativeGetFaceFeatureByJson(byte[] yuv, int w, int h, int type, String data);

    public String getFaceAndFeatureByJson(byte[] yuv, int w, int h, int type) {
        if (yuv == null) {
            throw new IllegalArgumentException();
        }
        return nativeGetFaceAndFeatureByJson(yuv, w, h, type);
    }

    public native String nativeGetFaceAndFeatureByJson(byte[] yuv, int w, int h, int type);


    /**
     * Takes no type argument, unlike the yuv variants, and checks only buf.
     */
    public String getFaceFeatureByJsonJpg(byte[] buf, int w, int h, String data) {
        if (buf == null) {
            throw new IllegalArgumentException();
        }
        return nativeGetFaceFeatureByJsonJpg(buf, w, h, data);
    }
    public native String nativeGetFaceFeatureByJsonJpg(byte[] buf, int w , int h, String data);
}
