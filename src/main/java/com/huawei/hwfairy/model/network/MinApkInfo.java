package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.SerializedName;

/**
 * The lowest app version the cloud still serves.
 */
public class MinApkInfo {
    /**
     * Starts as an empty string, so getAppVersion returns "" rather than null until a value is
     * set.
     */
    @SerializedName("appversion")
    private String appVersion = "";

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public String toString() {
        return "MinApkInfo{" + "appVersion='" + appVersion + '\'' + '}';
    }
}
