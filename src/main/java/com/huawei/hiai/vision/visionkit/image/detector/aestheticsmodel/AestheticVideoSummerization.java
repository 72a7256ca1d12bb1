/*
 * Holds a source video string and a start and end frame timestamp. Only srcVideo has a
 * SerializedName; the two timestamps go through Gson under their own field names by its default
 * naming. Both timestamps start at 0, and nothing checks that the end comes after the start.
 */
package com.huawei.hiai.vision.visionkit.image.detector.aestheticsmodel;

import com.google.gson.annotations.SerializedName;

public class AestheticVideoSummerization {
    @SerializedName("srcVideo")
    private String mSrcVideo;

    private long startFrameTimeStamp;

    private long endFrameTimeStamp;

    public String getSrcVideo() {
        return mSrcVideo;
    }

    public void setSrcVideo(String srcVideo) {
        this.mSrcVideo = srcVideo;
    }

    /**
     * 设置起始帧时间戳。
     * @param startFrameTimeStamp 起始帧时间戳。
     */
    public void setStartFrameTimeStamp(long startFrameTimeStamp) {
        this.startFrameTimeStamp = startFrameTimeStamp;
    }

    /**
     * 获取起始帧时间戳。
     * @return 起始帧时间戳。
     */
    public long getStartFrameTimeStamp() {
        return startFrameTimeStamp;
    }

    /**
     * 设置结束帧时间戳。
     * @param endFrameTimeStamp  结束帧时间戳。
     */
    public void setEndFrameTimeStamp(long endFrameTimeStamp) {
        this.endFrameTimeStamp = endFrameTimeStamp;
    }

    /**
     * 获取结束帧时间戳。
     * @return 结束帧时间戳。
     */
    public long getEndFrameTimeStamp() {
        return endFrameTimeStamp;
    }
}
