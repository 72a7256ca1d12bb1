/*
 * Request body reporting that a user finished a skin-care plan, sent through
 * reportUserSkinCarePlanInfo in ICloudClient; Gson writes its public fields under their
 * SerializedName keys.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FinishSkinPlanInfo {
    @Expose
    @SerializedName(value = "user_id")
    public String user_id;

    @Expose
    @SerializedName(value = "user_select_day")
    public String user_select_day;

    @Expose
    @SerializedName(value = "plan_id")
    public String plan_id;

    @Expose
    @SerializedName(value = "act_time")
    public Integer act_time;

    @Expose
    @SerializedName(value = "join_timestamp")
    public Long join_timestamp;

    @Expose
    @SerializedName(value = "time_stamp")
    public Long time_stamp;

    /**
     * Only the plan, user and finish time vary. Day, act time and join time get fixed empty or
     * zero values, so Gson writes them; under Gson's default of skipping nulls, a null finishTime
     * would leave time_stamp out.
     */
    public FinishSkinPlanInfo(String planId, String userId, Long finishTime) {
        plan_id = planId;
        user_id = userId;
        user_select_day = "";
        act_time = 0;
        join_timestamp = 0L;
        time_stamp = finishTime;
    }
}
