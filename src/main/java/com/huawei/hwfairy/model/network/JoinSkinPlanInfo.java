/*
 * Gson request body for joining a skin plan, with each public field mapped to one snake_case JSON
 * key.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JoinSkinPlanInfo {

    @Expose
    @SerializedName("plan_id")
    public String plan_id;

    @Expose
    @SerializedName("user_id")
    public String user_id;

    @Expose
    @SerializedName("user_select_day")
    public String user_select_day;

    @Expose
    @SerializedName("act_time")
    public Integer act_time;

    @Expose
    @SerializedName("join_timestamp")
    public Long join_timestamp;

    @Expose
    @SerializedName("time_stamp")
    public Long time_stamp;

    /**
     * time_stamp is not a parameter and always starts at 0. The boxed fields can be null, and Gson
     * leaves null fields out by default instead of writing null.
     */
    public JoinSkinPlanInfo(String planId, String userId, String userSelectDay, Integer actTime, Long joinTimestamp) {
        this.plan_id = planId;
        this.user_id = userId;
        this.user_select_day = userSelectDay;
        this.act_time = actTime;
        this.join_timestamp = joinTimestamp;
        this.time_stamp = 0L;
    }
}
