/*
 * Holds one banner entry as a plain mutable bean with no checks. BannerModelImpl fills it in
 * stages. Title, link, id, times and flag are set first, then pictureUrl, rotationChartUrl and
 * finally remark as each cloud reply arrives, so a reader may see a partly filled item.
 */
package com.huawei.hwfairy.module.welfare.bean;

/**
 * the banner bean
 */
public class BannerItem {
    /**
     * BannerModelImpl starts this as an empty string and replaces it with the picture download URL
     * once that request succeeds.
     */
    private String pictureUrl;

    private String title;

    private String caption;

    /**
     * BannerModelImpl stores the joined-user count here as text, e.g. a count of 42 becomes "42";
     * it stays empty if the count request fails.
     */
    private String remark;

    private String link;

    private String id;

    private long startTime;

    private long endTime;

    private int rotationChartFlag;

    /**
     * This is the URL BannerImageLoader draws; when it is null or empty that loader leaves the
     * view untouched.
     */
    private String rotationChartUrl;

    public String getRotationChartUrl() {
        return rotationChartUrl;
    }

    public void setRotationChartUrl(String rotationChartUrl) {
        this.rotationChartUrl = rotationChartUrl;
    }

    public int getRotationChartFlag() {
        return rotationChartFlag;
    }

    public void setRotationChartFlag(int rotationChartFlag) {
        this.rotationChartFlag = rotationChartFlag;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
