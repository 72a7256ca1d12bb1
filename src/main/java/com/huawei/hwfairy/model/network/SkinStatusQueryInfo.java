/*
 * Holds two report ids and the current exam's detail bean, which Gson writes under curr_report_id,
 * history_report_id and currExamResultDetail. The constructor fills all three values, and the
 * getters and setters let callers read or replace each one.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.SerializedName;
import com.huawei.fairy.history.bean.UploadDataBean;

public class SkinStatusQueryInfo {

    @SerializedName("curr_report_id")
    private long currReportId;

    @SerializedName("history_report_id")
    private long historyReportId;

    /**
     * This key is camelCase while the two id keys are snake_case. The annotation, not the field
     * name, decides which key is emitted.
     */
    @SerializedName("currExamResultDetail")
    private UploadDataBean.DetailBean currExamResultDetail;

    public SkinStatusQueryInfo(long currReportId, long historyReportId,
                               UploadDataBean.DetailBean currExamResultDetail) {
        super();
        this.currReportId = currReportId;
        this.historyReportId = historyReportId;
        this.currExamResultDetail = currExamResultDetail;
    }


    public UploadDataBean.DetailBean getCurrExamResultDetail() {
        return currExamResultDetail;
    }

    public void setCurrExamResultDetail(UploadDataBean.DetailBean currExamResultDetail) {
        this.currExamResultDetail = currExamResultDetail;
    }

    public long getCurrReportId() {
        return currReportId;
    }

    public void setCurrReportId(long currReportId) {
        this.currReportId = currReportId;
    }

    public long getHistoryReportId() {
        return historyReportId;
    }

    public void setHistoryReportId(long historyReportId) {
        this.historyReportId = historyReportId;
    }


}
