/*
 * Gson query body that names a stored object by bucket and object id, using the camelCase JSON
 * keys bucketName and objectId.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.SerializedName;

public class NspQueryInfo {

    @SerializedName("bucketName")
    private String bucketName;

    @SerializedName("objectId")
    private String objectId;

    /**
     * Neither argument is checked, so null values pass straight through to serialization.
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
