package com.huawei.hiai.vision.visionkit.image.detector;

import com.google.gson.a.c;

/**
 * Score starts at 0. Array fields are copied on every get and set, so a caller's array is never
 * shared with this object.
 */
public class AestheticsScore {
    @c(a = "score")
    private float mScore = 0;

    @c(a = "OSPScores")
    private float[] mOSPScores;

    @c(a = "HFSCore")
    private float[] mHFSCore;

    @c(a = "frameTimeStamp")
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

    public float[] getOSPScores() {
        // An unset or null array comes back as a new empty array, so callers need no null check.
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
