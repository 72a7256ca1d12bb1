/*
 * Carries the result of comparing two faces: a same-person flag, a score and the two face
 * rectangles. Gson serializes them under score, isSamePerson, faceRect1 and faceRect2. The
 * constructors set only the flag and the score, so both rectangles stay null until they are set.
 */
package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.vision.visionkit.common.BoundingBox;

public class FaceCompareResult {

    /**
     * Leaves the score at 0 and the flag false, which are the Java defaults.
     */
    public FaceCompareResult() {
    }

    public FaceCompareResult(boolean isSamePerson) {
        this.isSamePerson = isSamePerson;
    }

    public FaceCompareResult(boolean isSamePerson, float score) {
        this.isSamePerson = isSamePerson;
        this.mScore = score;
    }

    @SerializedName("score")
    private float mScore;

    @SerializedName("isSamePerson")
    private boolean isSamePerson;

    @SerializedName("faceRect1")
    private BoundingBox mFaceRect1;

    @SerializedName("faceRect2")
    private BoundingBox mFaceRect2;

    public void setSocre(float mScore) {
        this.mScore = mScore;
    }

    public float getSocre() {
        return mScore;
    }

    public void setSamePerson(boolean isSamePerson) {
        this.isSamePerson = isSamePerson;
    }

    public boolean isSamePerson() {
        return isSamePerson;
    }

    public void setFaceRect2(BoundingBox mFaceRect2) {
        this.mFaceRect2 = mFaceRect2;
    }

    public BoundingBox getFaceRect2() {
        return mFaceRect2;
    }

    public void setFaceRect1(BoundingBox mFaceRect1) {
        this.mFaceRect1 = mFaceRect1;
    }

    public BoundingBox getFaceRect1() {
        return mFaceRect1;
    }


}
