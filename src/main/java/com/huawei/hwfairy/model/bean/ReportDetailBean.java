/*
 * Plain row model for a dynamic form: an icon resource id, a title, start and end values kept as
 * display strings, and a trend icon resource id.
 */
package com.huawei.hwfairy.model.bean;

/**
 *  动态表单 item
 */

public class ReportDetailBean {
    /** 图标id*/
    private int iconId;
    /** 标题*/
    private String optionTitle;
    /** 起始值*/
    private String startValue;
    /** 结束值*/
    private String endValue;
    /** 趋势图标id*/
    private int trendIconId;

    /**
     * There is no no-arg constructor, so each row is built with all five values at once.
     * startValue and endValue are not parsed or checked against each other.
     */
    public ReportDetailBean(int iconId, String optionTitle, String startValue, String endValue, int trendIconId) {
        this.iconId = iconId;
        this.optionTitle = optionTitle;
        this.startValue = startValue;
        this.endValue = endValue;
        this.trendIconId = trendIconId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public String getStartValue() {
        return startValue;
    }

    public void setStartValue(String startValue) {
        this.startValue = startValue;
    }

    public String getEndValue() {
        return endValue;
    }

    public void setEndValue(String endValue) {
        this.endValue = endValue;
    }

    public int getTrendIconId() {
        return trendIconId;
    }

    public void setTrendIconId(int trendIconId) {
        this.trendIconId = trendIconId;
    }


    /**
     * Prints all five fields in declaration order; it is meant for logging and is not used for
     * display.
     */
    @Override
    public String toString() {
        return "ReportDetailBean{" +
                "iconId=" + iconId +
                ", optionTitle='" + optionTitle + '\'' +
                ", startValue='" + startValue + '\'' +
                ", endValue='" + endValue + '\'' +
                ", trendIconId=" + trendIconId +
                '}';
    }
}
