/*
 * Holds one label id and its probability as read from or written to JSON by Gson; both values
 * start at -1 until set.
 */
package com.huawei.hiai.vision.visionkit.image.detector;

import com.google.gson.annotations.SerializedName;

public class LabelContent {
    @SerializedName("labelId")
    private int mLabelId = -1;

    @SerializedName("probability")
    private float mProbability = -1;

    public void setLabelId(int labelId) {
        this.mLabelId = labelId;
    }

    public int getLabelId() {
        return mLabelId;
    }

    public void setProbability(float probability) {
        this.mProbability = probability;
    }

    public float getProbability() {
        return mProbability;
    }
}
