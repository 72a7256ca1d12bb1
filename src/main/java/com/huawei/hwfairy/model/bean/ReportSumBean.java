/*
 * Display row for the report statistics list: an icon resource id, a title, an already formatted
 * count or score string, a trend caption and a trend value string.
 */
package com.huawei.hwfairy.model.bean;

/**
 * 报告统计列表条目
 */
public class ReportSumBean {

    /** 条目详情图标id*/
    private int iconId;
    /** 条目标题*/
    private String optionTitle;
    /** 次数或分数*/
    private String count;
    /** 趋势描述*/
    private String trendTitle;
    /** 趋势*/
    private String trendValue;

    /**
     * count arrives already formatted with its unit, for example "3次". trendValue is stored
     * exactly as given, without parsing.
     */
    public ReportSumBean(int iconId, String optionTitle, String count, String trendTitle, String trendValue) {
        this.iconId = iconId;
        this.optionTitle = optionTitle;
        this.count = count;
        this.trendTitle = trendTitle;
        this.trendValue = trendValue;
    }

    /**
     * Returns a drawable resource id.
     */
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

    /**
     * Returns the display text, so callers that need the number must parse it back out.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTrendTitle() {
        return trendTitle;
    }

    public void setTrendTitle(String trendTitle) {
        this.trendTitle = trendTitle;
    }

    public String getTrendValue() {
        return trendValue;
    }

    public void setTrendValue(String trendValue) {
        this.trendValue = trendValue;
    }
}
