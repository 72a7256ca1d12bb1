/*
 * Plan sign-in record that Gson writes with snake_case keys such as currmonth_sign_num and
 * user_select_day. All seven values are set once in the constructor, and the class has no
 * accessors.
 */
package com.huawei.hwfairy.module.plan;

import com.google.gson.annotations.SerializedName;

public class SignPlanInfo {

    @SerializedName("act_time")
    private int actTime;

    @SerializedName("currmonth_sign_num")
    private int currMonthSignNum;

    @SerializedName("join_timestamp")
    private long joinTimestamp;

    @SerializedName("plan_id")
    private String planId;

    @SerializedName("time_stamp")
    private long timeStamp;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_select_day")
    private String userSelectDay;

    /**
     * Both timestamps are longs and both ids are Strings, so swapping joinTimestamp with
     * timeStamp, or planId with userId, still compiles.
     */
    public SignPlanInfo(int actTime, int currMonthSignNum, long joinTimestamp, String planId, long timeStamp, String userId,
                        String userSelectDay) {
        super();
        this.actTime = actTime;
        this.currMonthSignNum = currMonthSignNum;
        this.joinTimestamp = joinTimestamp;
        this.planId = planId;
        this.timeStamp = timeStamp;
        this.userId = userId;
        this.userSelectDay = userSelectDay;
    }

}
