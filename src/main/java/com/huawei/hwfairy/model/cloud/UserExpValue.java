/*
 * Gson model of a user's experience record: user id, xp value and level.
 */
package com.huawei.hwfairy.model.cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserExpValue {
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("xpvalue")
    private int xpValue;
    @Expose
    @SerializedName("level")
    private int level;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

    public int getXpValue() {
        return xpValue;
    }

    public void setXpValue(int value) {
        this.xpValue = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int value) {
        this.level = value;
    }
}
