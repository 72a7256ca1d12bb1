/*
 * Gson body holding a user id and sub id, written under the keys userid and usersubid.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecordShare {

    @Expose
    @SerializedName("userid")
    public String userid;

    @Expose
    @SerializedName("usersubid")
    public String usersubid;

    /**
     * The fields are public and also have setters, so they can change after construction and
     * before serialization.
     */
    public RecordShare(String userid, String usersubid) {
        this.userid = userid;
        this.usersubid = usersubid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsersubid() {
        return usersubid;
    }

    public void setUsersubid(String usersubid) {
        this.usersubid = usersubid;
    }
}
