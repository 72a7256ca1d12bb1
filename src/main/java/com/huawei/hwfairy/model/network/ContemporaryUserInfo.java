/*
 * Sends a birth string and an Integer gender as a Gson body. Neither field has @Expose, so a Gson
 * set to serialize only exposed fields writes neither, and by default a null gender is left out.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.SerializedName;

public class ContemporaryUserInfo {

    @SerializedName("birth")
    private String birth;

    @SerializedName("gender")
    private Integer gender;

    public ContemporaryUserInfo(String birth, Integer gender) {
        this.birth = birth;
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public Integer getGender() {
        return gender;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }
}
