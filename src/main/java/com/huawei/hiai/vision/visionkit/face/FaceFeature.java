/*
 * Holds one face's feature data as Gson maps it: an id, a probability, a face feature vector, the
 * featPoss value and a body feature vector. Each field has a plain getter and setter.
 */
package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * face feature data class
 */
public class FaceFeature {

    @SerializedName("id")
    private int mId;

    @SerializedName("probability")
    private float mProbability;

    /**
     * Both vector lists have no initializer, so they stay null when the key is absent. The getters
     * and setters pass the same list reference in and out.
     */
    @SerializedName("feature")
    private List<Float> mFeature;

    @SerializedName("featPoss")
    private float mFeatPoss;

    @SerializedName("bodyFeature")
    private List<Float> mBodyFeature;

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public float getProbability() {
        return mProbability;
    }

    public List<Float> getBodyFeature() {
        return mBodyFeature;
    }

    public void setBodyFeature(List<Float> mBodyFeature) {
        this.mBodyFeature = mBodyFeature;
    }

    public void setProbability(float probability) {
        this.mProbability = probability;
    }

    public List<Float> getFeature() {
        return mFeature;
    }

    public void setFeature(List<Float> mFeature) {
        this.mFeature = mFeature;
    }

    public float getFeatPoss() {
        return mFeatPoss;
    }

    public void setFeatPoss(float featPoss) {
        this.mFeatPoss = featPoss;
    }
}
