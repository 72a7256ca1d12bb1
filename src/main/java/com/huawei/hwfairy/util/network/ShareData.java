/*
 * A Gson model for a reply that holds app package info, user level info and user statistics, each
 * a nested object mapped by its JSON key.
 */
package com.huawei.hwfairy.util.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareData {
    @Expose
    @SerializedName(value = "apkInfo")
    private ApkInfo apkInfo;
    @Expose
    @SerializedName(value = "userLevelInfo")
    private UserLevelInfo userLevelInfo;
    @Expose
    @SerializedName(value = "userStatisticsResult")
    private UserStatisticsResult userStatisticsResult;

    public class ApkInfo {
        @Expose
        @SerializedName(value = "content_length")
        private Long contentLength;
        @Expose
        @SerializedName(value = "downloadUrl", alternate = {"downloadurl"})
        private String downloadurl;
    }

    public class UserStatisticsResult {
        /**
         * Boxed types stay null for keys absent from the JSON instead of defaulting to 0.
         */
        @Expose
        @SerializedName(value = "days")
        private Integer days;
        @Expose
        @SerializedName(value = "skin_exam_sum")
        private Integer skinExamSum;
        @Expose
        @SerializedName(value = "top_score")
        private Integer topScore;
    }

    public class UserLevelInfo {
        @Expose
        @SerializedName(value = "currentXpValue")
        private Integer currentXpValue;
        @Expose
        @SerializedName(value = "dvalue")
        private Integer dvalue;
        @Expose
        @SerializedName(value = "level")
        private Integer level;
        @Expose
        @SerializedName(value = "title")
        private String title;
        @Expose
        @SerializedName(value = "winRate")
        private Integer winRate;
    }
}
