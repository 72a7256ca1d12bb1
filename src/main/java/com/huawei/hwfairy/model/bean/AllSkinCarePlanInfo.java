/*
 * Wraps the list of joinable plans. SkinPlanInfo maps snake_case JSON keys onto camelCase fields
 * through SerializedName, so a field can be renamed without changing the wire format, but changing
 * an annotation changes it. The outer list has a getter and a setter. Plan fields have getters
 * only, so only deserialization fills them.
 */
package com.huawei.hwfairy.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The skin care plans that can be joined, as getActiveSkinCarePlanList returns them.
 */
public class AllSkinCarePlanInfo {
    /**
     * This field has no SerializedName, so its JSON key is the field name "list"; renaming the
     * field breaks parsing. It is null if the key is absent.
     */
    private List<SkinPlanInfo> list;

    public List<SkinPlanInfo> getList() {
        return list;
    }

    public void setList(List<SkinPlanInfo> list) {
        this.list = list;
    }

    public static class SkinPlanInfo {
        @SerializedName("id")
        private String id;
        @SerializedName("plan_type")
        private int planType;
        @SerializedName("title")
        private String title;
        @SerializedName("head_url")
        private String headUrl;
        @SerializedName("finish_url")
        private String finishUrl;
        /**
         * isWeek is an int flag, not a boolean. The code does not say which values occur, and a
         * missing key reads as 0.
         */
        @SerializedName("is_week")
        private int isWeek;
        @SerializedName("joined_num")
        private int joinedNum;
        /**
         * The key is "bucketname", with no underscore, unlike most keys here; it must match the
         * server's spelling exactly.
         */
        @SerializedName("bucketname")
        private String bucketName;
        /**
         * The three picture object ids (head, joined, picture) share the single bucketName field
         * above.
         */
        @SerializedName("head_picture_objectid")
        private String headPictureId;
        @SerializedName("joined_picture_objectid")
        private String joinedPictureId;
        @SerializedName("picture_objectid")
        private String pictureObjectId;
        /**
         * The URL fields are plain strings and stay null when their keys are missing; nothing here
         * checks their form.
         */
        @SerializedName("end_frame_url")
        private String endFrameUrl;
        @SerializedName("skin_term")
        private String skinTerm;
        @SerializedName("web_head_url")
        private String webHeadUrl;
        @SerializedName("web_finish_url")
        private String webFinishUrl;
        @SerializedName("step_url")
        private String stepUrl;
        @SerializedName("plan_desc")
        private String planDesc;
        /**
         * totalDays, skinCareDay and dayTime are ints and read as 0 when absent, so 0 cannot be
         * told apart from a missing value.
         */
        @SerializedName("total_days")
        private int totalDays;
        @SerializedName("skin_care_day")
        private int skinCareDay;
        @SerializedName("day_time")
        private int dayTime;

        public String getId() {
            return id;
        }

        public int getPlanType() {
            return planType;
        }

        public String getTitle() {
            return title;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getFinishUrl() {
            return finishUrl;
        }

        public int getIsWeek() {
            return isWeek;
        }

        public int getJoinedNum() {
            return joinedNum;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getHeadPictureId() {
            return headPictureId;
        }

        public String getJoinedPictureId() {
            return joinedPictureId;
        }

        public String getPictureObjectId() {
            return pictureObjectId;
        }

        public String getEndFrameUrl() {
            return endFrameUrl;
        }

        public String getSkinTerm() {
            return skinTerm;
        }

        public String getWebHeadUrl() {
            return webHeadUrl;
        }

        public String getWebFinishUrl() {
            return webFinishUrl;
        }

        public String getStepUrl() {
            return stepUrl;
        }

        public String getPlanDesc() {
            return planDesc;
        }

        public int getTotalDays() {
            return totalDays;
        }

        public int getSkinCareDay() {
            return skinCareDay;
        }

        public int getDayTime() {
            return dayTime;
        }
    }
}
