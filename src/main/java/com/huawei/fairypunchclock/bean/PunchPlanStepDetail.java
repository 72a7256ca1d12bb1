/*
 * Holds the display data for one plan step: titles, text, media URLs, a video length and the
 * storage object id and bucket name. All ten fields are set once in the constructor and exposed
 * only through getters, so an instance does not change after it is built. It implements
 * Serializable, so it can be put into an Intent extra or a Bundle as one value.
 */
package com.huawei.fairypunchclock.bean;

import java.io.Serializable;

public class PunchPlanStepDetail implements Serializable {
    private String title;

    private String description;

    private String videoUrl;

    private String previewPicUrl;

    private String items;

    private int videoLength;

    private String subtitle;

    private String objectId;

    private String bucketName;

    private String previewSquareVideoUrl;

    /**
     * Nine of the ten arguments are Strings passed by position, so callers must keep this exact
     * order; swapping two of them still compiles.
     */
    public PunchPlanStepDetail(String title, String description, String videoUrl,
                               String previewPicUrl, String items, int videoLength, String subtitle,
                               String objectId, String bucketName, String previewSquareVideoUrl) {
        this.title = title;
        this.description = description;
        this.videoUrl = videoUrl;
        this.previewPicUrl = previewPicUrl;
        this.items = items;
        this.videoLength = videoLength;
        this.subtitle = subtitle;
        this.objectId = objectId;
        this.bucketName = bucketName;
        this.previewSquareVideoUrl = previewSquareVideoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPreviewPicUrl() {
        return previewPicUrl;
    }

    public String getItems() {
        return items;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getPreviewSquareVideoUrl() {
        return previewSquareVideoUrl;
    }

    /**
     * Every value, including the int videoLength, is wrapped in single quotes, and null fields
     * print as 'null'.
     */
    @Override
    public String toString() {
        return "{"
                + "title='" + title + '\''
                + ", description='" + description + '\''
                + ", videoUrl='" + videoUrl + '\''
                + ", previewPicUrl='" + previewPicUrl + '\''
                + ", items='" + items + '\''
                + ", videoLength='" + videoLength + '\''
                + ", subtitle='" + subtitle + '\''
                + ", objectId='" + objectId + '\''
                + ", bucketName='" + bucketName + '\''
                + ", previewSquareVideoUrl='" + previewSquareVideoUrl + '\''
                + '}';
    }
}
