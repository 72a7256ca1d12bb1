/*
 * Parses FaceFeature native strings into FaceFeatureResult objects. Each of the four methods calls
 * the matching JNI singleton method with the same arguments and hands the returned string to a new
 * Gson instance. The argument checks and their IllegalArgumentException come from the JNI layer,
 * before any native call is made.
 */
package com.huawei.dg.facefeature;

import com.google.gson.Gson;
import com.huawei.dg.facefeature.entity.FaceFeatureResult;

public class Util {

    public static synchronized Util getInstance() {
        return FaceFeatureUtilHolder.instance;
    }

    private static class FaceFeatureUtilHolder {
        private static final Util instance = new Util();
    }

    public void setLog(boolean isLog) {
        JNI.getInstance().setLog(isLog);
    }

    public FaceFeatureResult getFaceFeatureResult(byte[] yuv, int w, int h, int type, int[] rects, int faceNum) {
        String retStr = JNI.getInstance().getFaceFeature(yuv, w, h, type, rects, faceNum);
        // Gson returns null for a null or empty string; otherwise err_code, face_rect and feature
        // fill the result.
        return new Gson().fromJson(retStr, FaceFeatureResult.class);
    }

    public FaceFeatureResult getFaceFeatureResultByJson(byte[] yuv, int w, int h, int type, String data) {
        String retStr = JNI.getInstance().getFaceFeatureByJson(yuv, w, h, type, data);
        return new Gson().fromJson(retStr, FaceFeatureResult.class);
    }

    public FaceFeatureResult getFaceAndFeatureResultByJson(byte[] yuv, int w, int h, int type) {
        String retStr = JNI.getInstance().getFaceAndFeatureByJson(yuv, w, h, type);
        return new Gson().fromJson(retStr, FaceFeatureResult.class);
    }

    public FaceFeatureResult getFaceFeatureResultByJsonJpg(byte[] buf, int w, int h, String data) {
        String retStr = JNI.getInstance().getFaceFeatureByJsonJpg(buf, w, h, data);
        return new Gson().fromJson(retStr, FaceFeatureResult.class);
    }
}
