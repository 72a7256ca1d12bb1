/*
 * Gson body with the same three fields and JSON keys as UserScoreActionInfo, kept as a separate
 * type.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserScoreActionInfoShare {

    @Expose
    @SerializedName("code")
    public String code;

    @Expose
    @SerializedName("userId")
    public String userId;

    @Expose
    @SerializedName("userName")
    public String userName;

    /**
     * Stores all three arguments as given, without checks.
     */
    public UserScoreActionInfoShare(String code, String userId, String userName) {
        this.code = code;
        this.userId = userId;
        this.userName = userName;
    }

}
