/*
 * Request body for increaseUserScore, which Gson writes under the keys code, userId and userName;
 * process also reads userId to run the follow-up level query.
 */
package com.huawei.dg.exp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 上传用户行为
 */
public class UserScoreActionInfo {
    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("userId")
    public String userId;

    @Expose
    @SerializedName("userName")
    public String userName;


    public UserScoreActionInfo(final String actionCode, final String id, final String name) {
        this.code = actionCode;
        this.userId = id;
        this.userName = name;
    }
}
