/*
 * Holds one agreement record exchanged as JSON through Gson: country, language, agreement type,
 * agree flag, versions, sign time and whether signing is needed. Each @SerializedName key matches
 * its field name, and @Expose marks every field for inclusion when Gson is set to exclude fields
 * without that annotation.
 */
package com.huawei.hwfairy.agree;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignInfoBean {

    @SerializedName("isAgree")
    @Expose
    private boolean isAgree;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("latestVersion")
    @Expose
    private long latestVersion;

    @SerializedName("agrType")
    @Expose
    private int agrType;

    @SerializedName("signTime")
    @Expose
    private long signTime;

    @SerializedName("language")
    @Expose
    private String language;

    /**
     * needSign is taken from the JSON as given; nothing here derives it from the version fields.
     */
    @SerializedName("needSign")
    @Expose
    private boolean needSign;

    @SerializedName("version")
    @Expose
    private long version;

    public void setIsAgree(boolean isAgree) {
        this.isAgree = isAgree;
    }

    public boolean getIsAgree() {
        return this.isAgree;
    }


    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return this.country;
    }

    public void setLatestVersion(long latestVersion) {
        this.latestVersion = latestVersion;
    }

    public long getLatestVersion() {
        return this.latestVersion;
    }


    public void setAgrType(int agrType) {
        this.agrType = agrType;
    }

    public int getAgrType() {
        return this.agrType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return this.language;
    }


    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public boolean getNeedSign() {
        return this.needSign;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Returns the version field, which is kept apart from latestVersion.
     */
    public long getvVersion() {
        return this.version;
    }


    /**
     * Gives Object's default text rather than the field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }

}
