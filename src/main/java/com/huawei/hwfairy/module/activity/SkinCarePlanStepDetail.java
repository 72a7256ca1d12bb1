/*
 * Holds one plan step: its title and description, an items string, the video length, and the
 * locations of the full video, a preview image and a square preview video, plus a storage object
 * id and bucket name. There are no setters; values come in through the constructor or Gson, which
 * fills the private fields by name. It is Serializable so that VideoDialogFragment can carry it in
 * a Bundle, and VideoActivity rebuilds a list of these from JSON.
 */
package com.huawei.hwfairy.module.activity;

import java.io.Serializable;

public class SkinCarePlanStepDetail implements Serializable {
    private String title;
    private String description;
    private String videoUrl;
    private String previewPicUrl;
    private String items;
    /**
     * Length in seconds: VideoActivity.updateDuration splits it into minutes and seconds with /60
     * and %60.
     */
    private int videoLength;
    private String subtitle;
    private String objectId;
    private String bucketName;
    private String previewSquareVideoUrl;

    public SkinCarePlanStepDetail(String title, String description, String videoUrl, String previewPicUrl, String items, int videoLength, String subtitle, String objectId, String bucketName, String previewSquareVideoUrl) {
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

    @Override
    public String toString() {
        // videoLength is quoted here like the string fields even though it is an int.
        return "{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", previewPicUrl='" + previewPicUrl + '\'' +
                ", items='" + items + '\'' +
                ", videoLength='" + videoLength + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", objectId='" + objectId + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", previewSquareVideoUrl='" + previewSquareVideoUrl + '\'' +
                '}';
    }
}
