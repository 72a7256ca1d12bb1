/*
 * Gson body for updating a user's skin plan choice, using the same six JSON keys as
 * JoinSkinPlanInfo.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateSkinPlanInfo {

    @Expose
    @SerializedName("plan_id")
    public String planId;

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("user_select_day")
    public String userSelectDay;

    @Expose
    @SerializedName("act_time")
    public Integer actTime;

    @Expose
    @SerializedName("join_timestamp")
    public Long joinTimestamp;

    @Expose
    @SerializedName("time_stamp")
    public Long timestamp;

    /**
     * Unlike the join request, joinTimestamp is not a parameter here. It and timestamp both start
     * at 0 and are sent that way unless a caller overwrites the public fields.
     */
    public UpdateSkinPlanInfo(String planId, String userId, String userSelectDay, Integer actTime) {
        this.planId = planId;
        this.userId = userId;
        this.userSelectDay = userSelectDay;
        this.actTime = actTime;
        this.joinTimestamp = 0L;
        this.timestamp = 0L;
    }
}
