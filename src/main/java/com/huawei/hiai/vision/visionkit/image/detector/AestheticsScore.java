/*
 * Holds one aesthetic score result that Gson maps to and from JSON by the serialized names: an
 * overall score, two float arrays and a frame timestamp. The array accessors copy on the way in
 * and on the way out, so a caller of them never shares the stored array.
 */
package com.huawei.hiai.vision.visionkit.image.detector;

import com.google.gson.annotations.SerializedName;

public class AestheticsScore {
    @SerializedName("score")
    private float mScore = 0;

    @SerializedName("OSPScores")
    private float[] mOSPScores;

    @SerializedName("HFSCore")
    private float[] mHFSCore;

    @SerializedName("frameTimeStamp")
    private long mFrameTimeStamp;

    public void setScore(float score) {
        this.mScore = score;
    }

    public float getScore() {
        return mScore;
    }

    public long getFrameTimeStamp() {
        return mFrameTimeStamp;
    }

    public void setFrameTimeStamp(long frameTimeStamp) {
        this.mFrameTimeStamp = frameTimeStamp;
    }

    /**
     * A missing array reads back as an empty array, while the setter keeps null as null, so
     * setting null and then getting yields length 0, never null.
     */
    public float[] getOSPScores() {
        return mOSPScores == null ? new float[0] : mOSPScores.clone();
    }

    public void setOSPScores(float[] OSPScores) {
        this.mOSPScores = OSPScores == null ? null : OSPScores.clone();
    }

    public float[] getHFSCore() {
        return mHFSCore == null ? new float[0] : mHFSCore.clone();
    }

    public void setHFSCore(float[] HFSCore) {
        mHFSCore = HFSCore == null ? null : HFSCore.clone();
    }
}
