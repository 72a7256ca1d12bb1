/*
 * Models a JSON response whose "data" object nests three sections: package download details, user
 * statistics and level information. Each field's JSON key comes from @SerializedName, so a Java
 * name can differ from its key, as contentLength is read from "content_length". Fields are public
 * and use boxed types, so with Gson a key missing from the response leaves its field null instead
 * of zero. The toString methods chain down the nesting, each appending the next level's toString,
 * so printing the top object prints the whole response.
 */
package com.huawei.hwfairy.util.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareDataInfo {
    @Expose
    @SerializedName("data")
    public ShareData data;
    @Expose
    @SerializedName("resultCode")
    public String    resultCode;
    @Expose
    @SerializedName("resultDesc")
    public String    resultDesc;

    /**
     * Concatenation turns a null data into the text "null", so this never throws on a partly
     * filled response.
     */
    @Override
    public String toString() {
        return "ShareDataInfo{" +
                "data=" + data +
                ", resultCode='" + resultCode + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                '}';
    }

    /**
     * Non-static inner class, so by Java rules each instance belongs to an enclosing
     * ShareDataInfo, and the three classes inside it likewise belong to a ShareData.
     */
    public class ShareData{
        @Expose
        @SerializedName("apkInfo")
        public ApkInfo    apkInfo;
        @Expose
        @SerializedName("userStatisticsResult")
        public UserStatisticsResult userStatisticsResult;
        @Expose
        @SerializedName("userLevelInfo")
        public UserLevelInfo userLevelInfo;

        @Override
        public String toString() {
            return "ShareData{" +
                    "apkInfo=" + apkInfo +
                    ", userStatisticsResult=" + userStatisticsResult +
                    ", userLevelInfo=" + userLevelInfo +
                    '}';
        }

        public class ApkInfo{
            @Expose
            @SerializedName("downloadurl")
            public String downloadurl;
            /**
             * Long rather than Integer, so lengths above 2147483647 still fit.
             */
            @Expose
            @SerializedName("content_length")
            public Long contentLength;

            @Override
            public String toString() {
                return "ApkInfo{" +
                        "downloadurl='" + downloadurl + '\'' +
                        ", contentLength=" + contentLength +
                        '}';
            }
        }

        /**
         * All counters are Integer wrappers, so a value the server did not send stays null and is
         * not confused with a real 0.
         */
        public class UserStatisticsResult{
            @Expose
            @SerializedName("days")
            public Integer days;
            @Expose
            @SerializedName("top_score")
            public Integer topScore;
            @Expose
            @SerializedName("skin_exam_sum")
            public Integer skinExamSum;

            @Override
            public String toString() {
                return "UserStatisticsResult{" +
                        "days=" + days +
                        ", topScore=" + topScore +
                        ", skinExamSum=" + skinExamSum +
                        '}';
            }
        }

        /**
         * Mixes one String title with Integer values, each null when absent from the JSON.
         */
        public class UserLevelInfo{
            @Expose
            @SerializedName("level")
            public Integer level;
            @Expose
            @SerializedName("title")
            public String title;
            @Expose
            @SerializedName("currentXpValue")
            public Integer currentXpValue;
            @Expose
            @SerializedName("winRate")
            public Integer winRate;
            @Expose
            @SerializedName("dvalue")
            public Integer dvalue;

            @Override
            public String toString() {
                return "UserLevelInfo{" +
                        "level=" + level +
                        ", title='" + title + '\'' +
                        ", currentXpValue=" + currentXpValue +
                        ", winRate=" + winRate +
                        ", dvalue=" + dvalue +
                        '}';
            }
        }

    }
}
