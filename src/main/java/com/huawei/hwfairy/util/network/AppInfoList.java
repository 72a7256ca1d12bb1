/*
 * A Gson model for a JSON object whose "list" array holds one record per application package. Each
 * record carries a version, storage bucket, object id, download URL, timestamp, description,
 * content length and MD5. Only getters are exposed, so values come from deserialization or the
 * constructor.
 */
package com.huawei.hwfairy.util.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppInfoList {
    /**
     * Stays null when the JSON has no "list" key, so getList can return null.
     */
    @SerializedName("list")
    @Expose
    private List<AppInfoBean> list = null;

    public List<AppInfoBean> getList() {
        return list;
    }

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
        @SerializedName("time_stamp")
        @Expose
        private long timeStamp;
        @SerializedName("versiondescription")
        @Expose
        private String versionDescription;
        @SerializedName("content_length")
        @Expose
        private long contentLength;
        @SerializedName("md5")
        @Expose
        private String md5;

        /**
         * Sets five fields only. versionDescription and md5 stay null, and contentLength stays 0,
         * unless Gson fills them.
         */
        public AppInfoBean(String appVersionPara, String bucketNamePara,
                           String downloadUrlPara, String objectIdPara, long timeStampPara) {
            appVersion = appVersionPara;
            bucketName = bucketNamePara;
            downloadUrl = downloadUrlPara;
            objectId = objectIdPara;
            timeStamp = timeStampPara;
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

        public String getMd5() {
            return md5;
        }
    }
}
