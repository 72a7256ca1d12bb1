/*
 * Pairs an open id with a push token, which Gson emits as user_id and push_token. @Expose keeps
 * both fields when a Gson instance only serializes annotated fields.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPushTokenInfo {

    public UserPushTokenInfo(String openId, String pushToken) {
        this.openId = openId;
        this.pushToken = pushToken;
    }

    @Expose
    @SerializedName("user_id")
    private String openId;

    @Expose
    @SerializedName("push_token")
    private String pushToken;

}
