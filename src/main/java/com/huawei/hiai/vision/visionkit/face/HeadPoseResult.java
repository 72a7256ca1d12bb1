package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.a.c;

public class HeadPoseResult {

    /**
     * Both fields default to 0 until filled from JSON or a setter.
     */
    @c(a = "headpose")
    private int mHeadpose = 0;

    @c(a = "confidence")
    private float mConfidence = 0;

    public int getHeadpose() {
        return mHeadpose;
    }

    public void setHeadpose(int headpose) {
        this.mHeadpose = headpose;
    }

    public float getConfidence() {
        return mConfidence;
    }

    public void setConfidence(float confidence) {
        this.mConfidence = confidence;
    }

}
