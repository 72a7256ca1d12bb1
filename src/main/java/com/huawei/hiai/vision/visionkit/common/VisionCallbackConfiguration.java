package com.huawei.hiai.vision.visionkit.common;

import com.google.gson.annotations.SerializedName;

/**
 * Basic callback configuration class for Vision
 */
public class VisionCallbackConfiguration {
    //scale ratio of the processed image
    @SerializedName("scle")
    private float mScale = 1;

    public float getmScale() {
        return mScale;
    }

    public void setmScale(float mScale) {
        this.mScale = mScale;
    }


}
