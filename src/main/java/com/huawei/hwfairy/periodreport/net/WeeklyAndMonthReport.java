/*
 * Request body shared by the weekly and monthly report calls: one time_stamp plus the user id and
 * sub-id under their snake_case JSON names, set only through the constructor.
 */
package com.huawei.hwfairy.periodreport.net;

import com.google.gson.annotations.SerializedName;

public class WeeklyAndMonthReport {
    @SerializedName("time_stamp")
    private long time_stamp;
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("user_subid")
    private String user_subid;

    public WeeklyAndMonthReport(long time_stamp, String user_id, String user_subid) {
        this.time_stamp = time_stamp;
        this.user_id = user_id;
        this.user_subid = user_subid;
    }
}
