package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.annotations.SerializedName;

/**
 * configuration class for video face detection
 */
public class VideoFaceConfiguration {

    /**
     * interval to detect a new face and analysis the previous existing face (measured in frame count)
     */
    @SerializedName("analysisIntervalCount")
    private int mAnalysisIntervalCnt = 10;

    /**
     * interval to detect a new face and analysis the previous existing face (measured in millisecond)
     */
    @SerializedName("analysisIntervalMs")
    private int mAnalysisIntervalMs = 1000;

    public int getAnalysisIntervalCnt() {
        return mAnalysisIntervalCnt;
    }

    public void setAnalysisIntervalCnt(int analysisIntervalCnt) {
        this.mAnalysisIntervalCnt = analysisIntervalCnt;
    }

    public int getAnalysisIntervalMs() {
        return mAnalysisIntervalMs;
    }

    public void setAnalysisIntervalMs(int analysisInterval) {
        mAnalysisIntervalMs = analysisInterval;
    }
}
