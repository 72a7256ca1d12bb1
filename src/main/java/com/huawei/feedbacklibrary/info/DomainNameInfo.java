package com.huawei.feedbacklibrary.info;

/**
 * One entry of the stored domain list: a base URL, its three certificate pins and the window
 * (epoch milliseconds) in which it may be used.
 */
public class DomainNameInfo {
    private String url;
    private String sha256First;
    private String sha256Second;
    private String sha256Third;
    private String effectiveTime;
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
