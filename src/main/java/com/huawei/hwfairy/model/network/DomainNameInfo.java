/*
 * A getter-only holder filled from snake_case JSON keys. The three pins are separate string
 * fields, and the validity window is kept as two strings, not numbers.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.SerializedName;

/**
 * One cloud domain: its URL, its three certificate pins and the window (epoch milliseconds) in
 * which it is valid.
 */
public class DomainNameInfo {
    @SerializedName("url")
    private String url;

    @SerializedName("sha256_first")
    private String sha256First;

    @SerializedName("sha256_second")
    private String sha256Second;

    @SerializedName("sha256_third")
    private String sha256Third;

    /**
     * Both times are strings. Comparing them with the clock needs parsing first, and the reader
     * must handle a null or malformed value itself.
     */
    @SerializedName("effective_time")
    private String effectiveTime;

    @SerializedName("failure_time")
    private String failureTime;

    public String getUrl() {
        return url;
    }

    public String getSha256First() {
        return sha256First;
    }

    public String getSha256Second() {
        return sha256Second;
    }

    public String getSha256Third() {
        return sha256Third;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getFailureTime() {
        return failureTime;
    }
}
