/*
 * Singleton front that passes two feature byte arrays and their lengths to the FaceRecognition JNI
 * and returns its int, which is -1 for a null or zero-length input.
 */
package com.huawei.dg.facerecognition;

public class FaceRecognizer {

    private static class RecognizerHolder {
        private static final FaceRecognizer instance = new FaceRecognizer();
    }

    public static synchronized FaceRecognizer getInstance() {
        return RecognizerHolder.instance;
    }

    public void setLog(boolean isLog) {
        JNI.getInstance().setLog(isLog);
    }

    public int getFaceRecognition(byte[] feat1, int len1, byte[] feat2, int len2) {
        return JNI.getInstance().getFaceRecognition(feat1, len1, feat2, len2);
    }
}
