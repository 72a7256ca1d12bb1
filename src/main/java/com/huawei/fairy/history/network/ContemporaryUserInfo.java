/*
 * Holds a birth string and gender as the argument to the protocol's
 * getContemporaryUserAverageScore, with the Gson names birth and gender fixed by the annotations;
 * gender is a boxed Integer and may be null.
 */
package com.huawei.fairy.history.network;

import com.google.gson.annotations.SerializedName;

public class ContemporaryUserInfo {

    @SerializedName(value = "birth")
    private String birth;

    @SerializedName(value = "gender")
    private Integer gender;

    public ContemporaryUserInfo(String strBirth, Integer iGender) {
        birth = strBirth;
        gender = iGender;
    }

    public String getBirth() {
        return birth;
    }

    public Integer getGender() {
        return gender;
    }

    public void setBirth(String strBirth) {
        birth = strBirth;
    }

    public void setGender(Integer iGender) {
        gender = iGender;
    }

}
