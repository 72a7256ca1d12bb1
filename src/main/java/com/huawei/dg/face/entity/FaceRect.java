/*
 * Gson value object: the four edges fill from the detector's JSON keys left, top, right and
 * bottom, and a Gson built to read only @Expose fields still reads these. The getters are
 * read-only.
 */
package com.huawei.dg.face.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Face rectangle edges as the native face detector writes them.
 */
public class FaceRect {
    @SerializedName("left")
    @Expose
    private int left;
    @SerializedName("top")
    @Expose
    private int top;
    @SerializedName("right")
    @Expose
    private int right;
    @SerializedName("bottom")
    @Expose
    private int bottom;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
