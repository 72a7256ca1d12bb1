/*
 * Gson model for a JSON object whose "list" member holds application package records. Gson fills
 * each record's fields from the snake-case or lowercase keys named in @SerializedName, and callers
 * read them back through the getters. @Expose marks every field, so Gson instances built to honour
 * exposure annotations see them all. DomainConfigMgr below uses AppInfoBean as the payload type
 * when it probes a candidate domain.
 */
package com.huawei.feedbacklibrary.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppInfoList {

    /**
     * Stays null when the JSON has no "list" key, and toString then prints "list=null".
     */
    @SerializedName("list")
    @Expose
    private List<AppInfoBean> list = null;

    @Override
    public String toString() {
        return "AppInfoList{" +
                "list=" + list +
                '}';
    }

    /**
     * Application package information bean.
     */
    public class AppInfoBean {

        @SerializedName("appversion")
        @Expose
        private String appVersion;

        @SerializedName("bucketname")
        @Expose
        private String bucketName;

        @SerializedName("downloadurl")
        @Expose
        private String downloadUrl;

        @SerializedName("objectid")
        @Expose
        private String objectId;

        /**
         * A primitive long, so a missing "content_length" key leaves it 0 rather than null.
         */
        @SerializedName("content_length")
        @Expose
        private long contentLength;

        @SerializedName("time_stamp")
        @Expose
        private long timeStamp;

        @SerializedName("versiondescription")
        @Expose
        private String versionDescription;

        /**
         * Sets five fields only: contentLength stays 0 and versionDescription stays null unless
         * Gson later fills them.
         */
        public AppInfoBean(String appVersion, String bucketName, String downloadUrl, String objectId, long timeStamp) {
            this.appVersion = appVersion;
            this.bucketName = bucketName;
            this.downloadUrl = downloadUrl;
            this.objectId = objectId;
            this.timeStamp = timeStamp;
        }

        @Override
        public String toString() {
            // versionDescription is not part of this text, and contentLength is printed inside
            // quotes although it is a number.
            return "AppInfoBean{" +
                    "appVersion='" + appVersion + '\'' +
                    ", bucketName='" + bucketName + '\'' +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    ", objectId='" + objectId + '\'' +
                    ", contentLength='" + contentLength + '\'' +
                    ", timeStamp=" + timeStamp +
                    '}';
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getObjectId() {
            return objectId;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public String getVersionDescription() {
            return versionDescription;
        }

        public long getContentLength() {
            return contentLength;
        }
    }
}
