/*
 * Gson body carrying an action code plus the user's id and name, under the keys code, userId and
 * userName.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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

    /**
     * Stores all three arguments as given, without checks.
     */
    public UserScoreActionInfo(String code, String userId, String userName) {
        this.code = code;
        this.userId = userId;
        this.userName = userName;
    }

}
