/*
 * Turns the Face native strings into FaceResult objects: each call goes through the JNI singleton,
 * logs the raw string, then parses it as JSON with Gson.
 */
package com.huawei.dg.face;

import android.util.Log;

import com.google.gson.Gson;
import com.huawei.dg.face.entity.FaceResult;

public class Util {

    public static synchronized Util getInstance() {
        return FaceUtilHolder.instance;
    }

    private static class FaceUtilHolder {
        private static final Util instance = new Util();
    }

    public void setLog(boolean isLog) {
        JNI.getInstance().setLog(isLog);
    }

    public FaceResult getFaceResult(byte[] yuv, int w, int h, int type) {
        String retStr = JNI.getInstance().getFace(yuv, w, h, type);
        Log.e("getFaceResult", " retStr   " + retStr);
        // A new Gson per call; a null or empty string yields null, and keys map through the
        // SerializedName names in FaceResult.
        return new Gson().fromJson(retStr, FaceResult.class);
    }

    public FaceResult getFaceResultByBuf(byte[] buf, int len, int type) {
        String retStr = JNI.getInstance().getFaceByBuf(buf, len, type);
        Log.e("getFaceResult", " getFaceResultByBuf   " + retStr);
        return new Gson().fromJson(retStr, FaceResult.class);
    }
}
