package com.huawei.hwfairy.periodreport.bean;

/**
 * One entry of the report list: a weekly (type 1) or monthly (type 2) report of a user, starting
 * at startTime, made from count tests.
 */
public class ReportListBean {
    private int type;

    private String title;

    private long startTime;

    private int count;

    private String subId;

    private int imgId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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
}
