/*
 * Request body for the day/week/month exam-count query, with the same four fields as
 * ExamCountQueryInfo plus a timeType string that Gson writes as "timeType". All values are set
 * once, through the constructor.
 */
package com.huawei.hwfairy.periodreport.net;

import com.google.gson.annotations.SerializedName;

public class ExamCountQueryInformation {
    /**
     * timeType is sent exactly as given; nothing here checks its value.
     */
    @SerializedName("timeType")
    private String timeType;
    @SerializedName("time_stamp_end")
    private long time_stamp_end;
    @SerializedName("time_stamp_start")
    private long time_stamp_start;
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("user_subid")
    private String user_subid;

    public ExamCountQueryInformation(String timeType, long time_stamp_end, long time_stamp_start, String user_id, String user_subid) {
        this.timeType = timeType;
        this.time_stamp_end = time_stamp_end;
        this.time_stamp_start = time_stamp_start;
        this.user_id = user_id;
        this.user_subid = user_subid;
    }
}
