package com.huawei.hwfairy.model.bean;

import java.util.List;

/**
 * The first and last test of a report period side by side: the two dates and one row per item.
 */
public class ReportDetailCompareBean {
    private String firstDate;
    private String lastDate;
    private List<ReportDetailBean> list;

    public ReportDetailCompareBean(String firstDate, String lastDate, List<ReportDetailBean> list) {
        this.firstDate = firstDate;
        this.lastDate = lastDate;
        this.list = list;
    }

    public String getFirstDate() {
        return firstDate;
    }

    public String getLastDate() {
        return lastDate;
    }

    public List<ReportDetailBean> getList() {
        return list;
    }
}
