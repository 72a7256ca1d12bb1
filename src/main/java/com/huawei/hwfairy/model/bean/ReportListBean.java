package com.huawei.hwfairy.model.bean;

/**
 * One entry of the weekly (type 1) or monthly (type 2) report list.
 */
public class ReportListBean {
    private int type;
    private long startTime;
    private String title;
    private String subId;
    private int imgId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    @Override
    public String toString() {
        return "ReportListBean{type=" + type + ", startTime=" + startTime + ", title='" + title + "', subId='" + subId + "'}";
    }
}
