/*
 * Describes a file to upload as the body of CloudClient.getNspUploadFileUrl: its bucket, object
 * id, byte length, and MD5 and SHA-256 digests. Each JSON key matches its field name. Every field
 * can be set through the constructor, or later through its setter before the request is made.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.SerializedName;

/**
 * NSP 上传文件元数据
 */

public class NspUploadMetadata {

    @SerializedName(value = "bucketId")
    private String bucketId;
    /**
     * This is a boxed Long, so under Gson's default settings a null length is left out of the JSON
     * instead of being sent as 0.
     */
    @SerializedName(value = "fileLength")
    private Long fileLength;
    @SerializedName(value = "fileMd5")
    private String fileMd5;
    @SerializedName(value = "objectId")
    private String objectId;
    @SerializedName(value = "sha256")
    private String sha256;

    public NspUploadMetadata(String bucketId, Long fileLength, String fileMd5, String objectId, String sha256) {
        this.bucketId = bucketId;
        this.fileLength = fileLength;
        this.fileMd5 = fileMd5;
        this.objectId = objectId;
        this.sha256 = sha256;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public Long getFileLength() {
        return fileLength;
    }

    public void setFileLength(Long fileLength) {
        this.fileLength = fileLength;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }
}
