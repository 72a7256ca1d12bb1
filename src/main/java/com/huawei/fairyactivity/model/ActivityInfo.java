/*
 * Holds one activity item's display data and its two time values, all filled once through the
 * constructor. Only the picture url can change later, through setPictureUrl; every other field is
 * final.
 */
package com.huawei.fairyactivity.model;

/**
 * One activity as the activity list shows it: picture, title, two text lines, the page it opens,
 * its id and its running time.
 */
public class ActivityInfo {
    /**
     * Not final, unlike the other fields, so the picture can be replaced after construction.
     */
    private String pictureUrl;

    private final String title;

    private final String description;

    private final String remark;

    private final String url;

    private final String itemId;

    private final long startTime;

    private final long endTime;

    /**
     * The first five String parameters share a type, so passing them in the wrong order compiles
     * and silently swaps fields; startTime and endTime are stored as given, with no check that
     * start comes before end.
     */
    public ActivityInfo(String pictureUrl, String title, String description, String remark, String url,
        String itemId, long startTime, long endTime) {
        this.pictureUrl = pictureUrl;
        this.title = title;
        this.description = description;
        this.remark = remark;
        this.url = url;
        this.itemId = itemId;
        this.startTime = startTime;
        this.endTime = endTime;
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

    public String getDescription() {
        return description;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }

    public String getItemId() {
        return itemId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
