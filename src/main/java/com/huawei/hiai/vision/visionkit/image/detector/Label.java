/*
 * Holds one labelling result that Gson maps to JSON: boxes for the found objects, a category with
 * its probability, and a list of label contents.
 */
package com.huawei.hiai.vision.visionkit.image.detector;

import android.graphics.Rect;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Label {
    /**
     * 识别框。
     */
    @SerializedName("objectRects")
    private Rect[] mObjectRects = new Rect[0];

    /**
     * Category and probability both start at -1 until set or filled from JSON.
     */
    @SerializedName("category")
    private int mCategory = -1;

    @SerializedName("categoryProbability")
    private float mCategoryProbability = -1;

    @SerializedName("labelContent")
    private List<LabelContent> mLabelContents = null;

    public int getCategory() {
        return mCategory;
    }

    public void setCategory(int category) {
        this.mCategory = category;
    }

    public float getCategoryProbability() {
        return mCategoryProbability;
    }

    public void setCategoryProbability(float categoryProbability) {
        this.mCategoryProbability = categoryProbability;
    }

    /**
     * Unlike the rects, the list is handed out and stored as is, and it stays null until set.
     */
    public List<LabelContent> getLabelContent() {
        return mLabelContents;
    }

    public void setLabelContent(List<LabelContent> labelContents) {
        this.mLabelContents = labelContents;
    }

    /**
     * 设置识别框。
     *
     * @param rects 识别框。
     */
    public void setObjectRects(Rect[] rects) {
        mObjectRects = rects != null ? rects.clone() : new Rect[0];
    }

    /**
     * 获取识别框。
     *
     * @return rects 识别框。
     */
    public Rect[] getObjectRects() {
        // The clone is shallow: the array is new but its Rect objects are the stored ones.
        return mObjectRects.clone();
    }
}
