/*
 * Describes one stored object as a mutable Gson bean with a bucket id, an object id, a file length
 * and two digest strings. Each has a getter and a setter and is serialized under a key matching
 * its name.
 */
package com.huawei.feedbacklibrary.info;

import com.google.gson.annotations.SerializedName;

public class NspUploadMetadata {
    @SerializedName("bucketId")
    private String bucketId;

    /**
     * A long, so lengths above Integer.MAX_VALUE (2,147,483,647) still fit.
     */
    @SerializedName("fileLength")
    private long fileLength;

    /**
     * Neither digest is computed or checked here; whatever strings the caller passes are stored
     * and serialized unchanged.
     */
    @SerializedName("fileMd5")
    private String fileMd5;

    @SerializedName("objectId")
    private String objectId;

    @SerializedName("sha256")
    private String sha256;

    public NspUploadMetadata(String bucketId, long fileLength, String fileMd5, String objectId, String sha256) {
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

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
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

    @Override
    public String toString() {
        // Prints all five fields in declaration order, including both digest strings.
        return "NspUploadMetadata{" + "bucketId='" + bucketId + '\'' + ", fileLength=" + fileLength + ", fileMd5='"
            + fileMd5 + '\'' + ", objectId='" + objectId + '\'' + ", sha256='" + sha256 + '\'' + '}';
    }
}
