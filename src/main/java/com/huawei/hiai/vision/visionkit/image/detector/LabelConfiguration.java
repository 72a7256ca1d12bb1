/*
 * Holds the integer detection types, serialized as typeList; the list starts empty, and the setter
 * stores the caller's list itself, null included.
 */
package com.huawei.hiai.vision.visionkit.image.detector;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LabelConfiguration {
    @SerializedName("typeList")
    private List<Integer> mDetectTypes = new ArrayList<>();

    public void setDetectTypes(List<Integer> detectTypes) {
        this.mDetectTypes = detectTypes;
    }

    public List<Integer> getDetectTypes() {
        return mDetectTypes;
    }
}
