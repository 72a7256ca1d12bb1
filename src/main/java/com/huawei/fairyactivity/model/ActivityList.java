/*
 * Gson model for an activity list response whose JSON carries the entries under the "list" key.
 * Each entry becomes an ActivityItem. Most fields are bound to snake_case JSON keys through
 * @SerializedName. Fields without the annotation are matched by their own field name. Getters
 * expose every field, and only imageUrl, heading and description also have setters.
 */
package com.huawei.fairyactivity.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityList {

    @SerializedName("list")
    private List<ActivityItem> activities;

    public List<ActivityItem> getActivities() {
        return activities;
    }

    public class ActivityItem {
        private String imageUrl;
        private String heading;
        private String description;

        /**
         * Primitive field, so it reads 0 when the key is absent, with no way to tell a missing
         * value from a real 0.
         */
        @SerializedName("bannerstatus")
        private int bannerStatus;

        @SerializedName("picture_banner")
        private String pictureBanner;

        @SerializedName("picture_objectid2")
        private String pictureObjectId2;

        @SerializedName("status")
        private int status;

        @SerializedName("float_caption")
        private String floatCaption;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getHeading() {
            return heading;
        }

        public void setHeading(String heading) {
            this.heading = heading;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLocalUrl() {
            return localUrl;
        }

        public String getFloatCaption() {
            return floatCaption;
        }

        public String getPictureBanner() {
            return pictureBanner;
        }

        public String getCapsuleImg() {
            return capsuleImg;
        }

        public String getFloatIcon() {
            return floatIcon;
        }

        /**
         * Declared after the getters that read it. Field order does not affect Gson matching or
         * Java access.
         */
        @SerializedName("local_url")
        private String localUrl;

        @SerializedName("capsule_img")
        private String capsuleImg;

        @SerializedName("float_icon")
        private String floatIcon;


        @SerializedName("id")
        private String itemId; // activity id

        @SerializedName("title")
        private String title; // title

        @SerializedName("picture_objectid")
        private String pictureObjectId;

        @SerializedName("bucketname")
        private String bucketName;

        @SerializedName("url")
        private String url;

        /**
         * Kept as long, like end_time, and passed on unchanged as an Intent extra by the list
         * screen. Both read 0 when absent.
         */
        @SerializedName("start_time")
        private long startTime;

        @SerializedName("end_time")
        private long endTime;

        public String getItemId() {
            return itemId;
        }

        public String getTitle() {
            return title;
        }

        public String getPictureObjectId() {
            return pictureObjectId;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getUrl() {
            return url;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getBannerStatus() {
            return bannerStatus;
        }

        public String getPictureObjectId2() {
            return pictureObjectId2;
        }

        public int getStatus() {
            return status;
        }
    }
}
