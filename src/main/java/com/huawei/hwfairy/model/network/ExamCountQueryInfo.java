/*
 * Describes a query for the exam count of a user and sub-user between two timestamps, serialized
 * by Gson. It has no accessors, so once built its values leave only through serialization, and the
 * constructor takes the end time before the start time.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.SerializedName;

public class ExamCountQueryInfo {

    @SerializedName("time_stamp_end")
    private long time_stamp_end;

    @SerializedName("time_stamp_start")
    private long time_stamp_start;

    @SerializedName("user_id")
    private String user_id;

    @SerializedName("user_subid")
    private String user_subid;

    public ExamCountQueryInfo(long time_stamp_end, long time_stamp_start, String user_id, String user_subid) {
        this.time_stamp_end = time_stamp_end;
        this.time_stamp_start = time_stamp_start;
        this.user_id = user_id;
        this.user_subid = user_subid;
    }
}
