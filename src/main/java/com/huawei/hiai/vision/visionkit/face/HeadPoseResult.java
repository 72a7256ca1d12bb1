/*
 * Holds a head pose result read from the Gson keys headpose and confidence: an integer pose code
 * and its confidence, both defaulting to 0.
 */
package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.annotations.SerializedName;

public class HeadPoseResult {

    @SerializedName("headpose")
    private int mHeadpose = 0;

    @SerializedName("confidence")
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
