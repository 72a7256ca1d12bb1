/*
 * Extends the aesthetic score with a histResult float array, copied in and out like the parent's
 * arrays so callers never share the stored one; a null array reads back as empty.
 */
package com.huawei.hiai.vision.visionkit.image.detector.aestheticsmodel;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.vision.visionkit.image.detector.AestheticsScore;

public class AestheticsScorePlus extends AestheticsScore {
    @SerializedName("histResult")
    private float[] mHistResult;
    public float[] getHistResult() {
        return mHistResult == null ? new float[0] : mHistResult.clone();
    }

    public void setHistResult(float[] histResult) {
        this.mHistResult = histResult == null ? null : histResult.clone();
    }
}
