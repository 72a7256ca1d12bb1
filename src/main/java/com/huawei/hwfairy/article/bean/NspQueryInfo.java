/*
 * Carries a bucket name and object id for Gson, whose @SerializedName annotations fix the JSON
 * keys as bucketName and objectId even if the fields are renamed.
 */
package com.huawei.hwfairy.article.bean;

import com.google.gson.annotations.SerializedName;

public class NspQueryInfo {
    /**
     * bucketName
     */
    @SerializedName("bucketName")
    private String bucketName;

    /**
     * objectId
     */
    @SerializedName("objectId")
    private String objectId;

    /**
     * Values are stored as given; with default Gson settings, a null field is left out of the
     * JSON.
     */
    public NspQueryInfo(String bucketName, String objectId) {
        this.bucketName = bucketName;
        this.objectId = objectId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
