/*
 * Holds a user-account reply whose data, resultCode and resultDesc keys Gson copies into private
 * fields; only getters are offered, so it is read-only once parsed.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetUserAccountResult {
    @Expose
    @SerializedName(value = "data")
    private UserAccount userAccount;
    @Expose
    @SerializedName(value = "resultCode")
    private int resultCode;
    @Expose
    @SerializedName(value = "resultDesc")
    private String resultDesc;

    public UserAccount getUserAccount() {
        return userAccount;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    @Override
    public String toString() {
        // userAccount is printed through its own toString, or as "null" when the reply had no
        // data.
        return "GetUserAccountResult{"
                + "userAccount=" + userAccount
                + ", resultCode=" + resultCode
                + ", resultDesc='" + resultDesc + '\''
                + '}';
    }
}
