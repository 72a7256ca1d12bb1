/*
 * Describes one detected face as a Gson-mapped record: id, probability, quality score, bounding
 * rectangle, landmarks and yaw, pitch and roll angles. Every numeric field defaults to -1, and the
 * rectangle and landmark list default to null. doScale passes one scale factor to the rectangle
 * and to each landmark, which update their coordinates in place.
 */
package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.vision.visionkit.common.BoundingBox;

import java.util.List;

public class Face {

    @SerializedName("id")
    private int mId = -1;

    @SerializedName("probability")
    private float mProbability = -1;

    @SerializedName("qualityScore")
    private float mQualityScore = -1;

    @SerializedName("faceRect")
    private BoundingBox mFaceRect = null;

    @SerializedName("landmarks")
    private List<FaceLandmark> mLandmarks = null;

    @SerializedName("yaw")
    private float mYaw = -1;

    @SerializedName("pitch")
    private float mPitch = -1;

    @SerializedName("roll")
    private float mRoll = -1;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public float getProbability() {
        return mProbability;
    }

    public void setProbability(float probability) {
        this.mProbability = probability;
    }

    public float getQualityScore() {
        return mQualityScore;
    }

    public void setQualityScore(float qualityScore) {
        this.mQualityScore = qualityScore;
    }

    public BoundingBox getFaceRect() {
        return mFaceRect;
    }

    public void setFaceRect(BoundingBox faceRect) {
        this.mFaceRect = faceRect;
    }

    public List<FaceLandmark> getLandmarks() {
        return mLandmarks;
    }

    public void setLandmarks(List<FaceLandmark> landmarks) {
        this.mLandmarks = landmarks;
    }

    public float getYaw() {
        return mYaw;
    }

    public void setYaw(float yaw) {
        this.mYaw = yaw;
    }

    public float getPitch() {
        return mPitch;
    }

    public void setPitch(float pitch) {
        this.mPitch = pitch;
    }

    public float getRoll() {
        return mRoll;
    }

    public void setRoll(float roll) {
        this.mRoll = roll;
    }

    /**
     * Skips the rectangle or the landmark list when it is null, but each entry inside the list
     * must be non-null. Landmarks scale in place, so a landmark at (100, 50) with scale 0.5
     * becomes (50, 25), and a second call scales that result again.
     */
    public void doScale(float scale) {
        if (mFaceRect != null) {
            mFaceRect.doScale(scale);
        }

        if (mLandmarks != null) {
            for (FaceLandmark l : mLandmarks) {
                l.doScale(scale);
            }
        }
    }
}
