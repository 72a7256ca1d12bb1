/*
 * Built through setters and then serialized; SerializedName turns each field into a snake_case key
 * such as activity_id or join_timestamp. There are no getters, so in this code the object is only
 * filled and written out.
 */
package com.huawei.hwfairy.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A user's entry into an activity: when, why and how to reach the user.
 */
public class ActivityJoinBean {
    @SerializedName("activity_id")
    private String activityId;

    /**
     * A long; it stays 0 if setJoinTimeStamp is never called.
     */
    @SerializedName("join_timestamp")
    private long joinTimeStamp;

    @SerializedName("reason")
    private String reason;

    @SerializedName("telephone")
    private String telephone;

    @SerializedName("user_id")
    private String userId;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setJoinTimeStamp(long joinTimeStamp) {
        this.joinTimeStamp = joinTimeStamp;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
