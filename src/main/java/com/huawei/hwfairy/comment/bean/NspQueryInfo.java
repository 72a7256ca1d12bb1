/*
 * Carries a bucket name and an object id as a pair, which Gson serializes under the JSON keys
 * bucketName and objectId.
 */
package com.huawei.hwfairy.comment.bean;

import com.google.gson.annotations.SerializedName;

public class NspQueryInfo {

    /**
     * The explicit key fixes the JSON name to this string, so renaming the field does not change
     * the serialized form.
     */
    @SerializedName(value = "bucketName")
    private String bucketName;

    @SerializedName(value = "objectId")
    private String objectId;

    /**
     * nspQueryInfo constructor.
     *
     * @param bucketName bucketName
     * @param objectId   objectId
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
