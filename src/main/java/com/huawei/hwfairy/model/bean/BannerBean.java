/*
 * Maps the response's "list" key onto Detail objects. Each Detail is filled from snake_case keys
 * through SerializedName and exposes getters only, so the values stay as the server sent them.
 */
package com.huawei.hwfairy.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of operational activities (subjects) from subject/getSubjectByCondition.
 */
public class BannerBean {
    @SerializedName("list")
    private List<Detail> list;

    public List<Detail> getList() {
        return list;
    }

    /**
     * One activity: its picture lives in NSP storage under bucketName/pictureObjectId, and a
     * rotation-chart flag of 1 puts it into the carousel.
     */
    public static class Detail {
        @SerializedName("id")
        private String id;

        @SerializedName("title")
        private String title;

        @SerializedName("picture_objectid")
        private String pictureObjectId;

        @SerializedName("bucketname")
        private String bucketName;

        /**
         * An absent key leaves 0, which is not the carousel value 1, so such an activity stays out
         * of the rotation.
         */
        @SerializedName("rotation_chart_flag")
        private int rotationChartFlag;

        @SerializedName("rotation_chart_id")
        private String rotationChartId;

        /**
         * startTime and endTime are longs and read as 0 when their keys are missing.
         */
        @SerializedName("start_time")
        private long startTime;

        @SerializedName("end_time")
        private long endTime;

        /**
         * local_url and url are separate keys. Each getter returns its own field as received, with
         * no fallback from one to the other.
         */
        @SerializedName("local_url")
        private String localUrl;

        @SerializedName("url")
        private String url;

        public String getLocalUrl() {
            return localUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getId() {
            return id;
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

        public int getRotationChartFlag() {
            return rotationChartFlag;
        }

        public String getRotationChartId() {
            return rotationChartId;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
