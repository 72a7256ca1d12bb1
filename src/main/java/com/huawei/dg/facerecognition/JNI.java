/*
 * Loads the native "FaceRecognition" library on the first getInstance and forwards comparisons of
 * two feature buffers, with their lengths, to native code.
 */
package com.huawei.dg.facerecognition;

public class JNI {
    public JNI() {
        System.loadLibrary("FaceRecognition");
    }

    private static class FaceRecognitionJniHolder {
        private static final JNI instance = new JNI();
    }

    public static synchronized JNI getInstance() {
        return FaceRecognitionJniHolder.instance;
    }

    private native int nativeGetFaceRecognition(byte[] feat1, int len1, byte[] feat2, int len2);

    private static native void SetOpenLogFlg(boolean flg);

    public void setLog(boolean isLog) {
        JNI.SetOpenLogFlg(isLog);
    }

    public int getFaceRecognition(byte[] feat1, int len1, byte[] feat2, int len2) {
        // Returns -1 without a native call when either array is null or its length argument is 0;
        // negative lengths are passed on.
        if (feat1 == null || len1 == 0) {
            return -1;
        }
        if (feat2 == null || len2 == 0) {
            return -1;
        }
        return nativeGetFaceRecognition(feat1, len1, feat2, len2);
    }
}
