/*
 * Request body that names a stored file by bucketName and objectId, sent when asking the server
 * for that file's download URL. Unlike the other request classes, it has getters and setters, so
 * its fields can change after construction.
 */
package com.huawei.hwfairy.periodreport.net;

import com.google.gson.annotations.SerializedName;

public class NspQueryInfo {
    @SerializedName("bucketName")
    private String bucketName;
    @SerializedName("objectId")
    private String objectId;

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
