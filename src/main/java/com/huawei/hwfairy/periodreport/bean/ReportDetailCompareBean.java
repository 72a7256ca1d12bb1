package com.huawei.hwfairy.periodreport.bean;

import com.huawei.hwfairy.model.bean.ReportDetailBean;

import java.util.List;

/**
 * The first and the last test of a report period compared item by item.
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
