/*
 * Describes one stored image file by bucket id, length in bytes, MD5 and SHA-256 digests and
 * object id. Gson's @SerializedName gives each field a JSON key equal to its own name. The values
 * are set once through the five-argument constructor or later through setters, and toString
 * renders all of them for logging or debugging output.
 */
package com.huawei.hwfairy.comment.bean;

import com.google.gson.annotations.SerializedName;

public class ImageFilePara
{
    /**
     * The annotation pins the JSON key, so renaming the field keeps the serialized key "bucketId"
     * as long as the annotation text stays the same.
     */
    @SerializedName("bucketId")
    private String bucketId;
    @SerializedName("fileLength")
    private long fileLength;
    @SerializedName("fileMd5")
    private String fileMd5;
    @SerializedName("objectId")
    private String objectId;
    @SerializedName("sha256")
    private String sha256;

    public String getBucketId()
    {
        return bucketId;
    }

    public void setBucketId(String bucketId)
    {
        this.bucketId = bucketId;
    }

    public long getFileLength()
    {
        return fileLength;
    }

    public void setFileLength(long fileLength)
    {
        this.fileLength = fileLength;
    }

    public String getFileMd5()
    {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5)
    {
        this.fileMd5 = fileMd5;
    }

    public String getObjectId()
    {
        return objectId;
    }

    public void setObjectId(String objectId)
    {
        this.objectId = objectId;
    }

    public String getSha256()
    {
        return sha256;
    }

    public void setSha256(String sha256)
    {
        this.sha256 = sha256;
    }

    /**
     * The only constructor, so every instance needs all five values in the order bucketId,
     * fileLength, fileMd5, objectId, sha256. The three adjacent String parameters can be swapped
     * without any compile error.
     */
    public ImageFilePara(String bucketId, long fileLength, String fileMd5, String objectId, String sha256)
    {
        this.bucketId = bucketId;
        this.fileLength = fileLength;
        this.fileMd5 = fileMd5;
        this.objectId = objectId;
        this.sha256 = sha256;
    }

    @Override
    public String toString()
    {
        // Quotes the string fields in single quotes and leaves fileLength bare. For example,
        // bucket "b1" and length 10 give ImageFilePara{bucketId='b1', fileLength=10, ...}.
        return "ImageFilePara{" +
                "bucketId='" + bucketId + '\'' +
                ", fileLength=" + fileLength +
                ", fileMd5='" + fileMd5 + '\'' +
                ", objectId='" + objectId + '\'' +
                ", sha256='" + sha256 + '\'' +
                '}';
    }
}
