package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.annotations.SerializedName;

/**
 * FaceDetection configuration
 */
public class FaceConfiguration {

    /**
     * Max number of face to detect from a single frame
     */
    @SerializedName("typeList")
    private int mMaxFaceNum = 0;

    public FaceConfiguration() {
    }

    public int getMaxFaceNum() {
        return mMaxFaceNum;
    }

    public void setMaxFaceNum(int maxFaceNum) {
        this.mMaxFaceNum = maxFaceNum;
    }
}
