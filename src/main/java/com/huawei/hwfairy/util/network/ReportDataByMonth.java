/*
 * Maps a monthly report response with two sections, a summary under "UserSummary" and statistics
 * under "userStatisticsResult". Gson fills each section into its inner class. The two keys differ
 * in casing and must match the response exactly. The toString methods nest, so printing the report
 * prints both sections labelled with their JSON key names.
 */
package com.huawei.hwfairy.util.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportDataByMonth {

    /**
     * Null when the response lacks this key; toString then prints "null" for that section.
     */
    @Expose
    @SerializedName("UserSummary")
    public UserSummary m_user_summary;

    @Expose
    @SerializedName("userStatisticsResult")
    public UserStatistic m_user_statistic;

    @Override
    public String toString() {
        return "ReportDataByMonth{" + "UserSummary=" + m_user_summary + ", UserStatistic=" + m_user_statistic + '}';
    }

    /**
     * An inner class, so creating one directly in code needs an enclosing report instance.
     */
    public class UserSummary {
        /**
         * The initializers give "" and 0 when an instance is built through its constructor in
         * code.
         */
        @Expose
        @SerializedName("picture_desc")
        public String m_pic_desc = "";

        @Expose
        @SerializedName("picture_id")
        public String m_pic_id = "";

        @Expose
        @SerializedName("bucket_name")
        public String m_bucket_name = "";
        @Expose
        @SerializedName("downloadurl")
        public String m_download_url = "";

        /**
         * This-month and last-month values come in pairs, so callers can compare the two periods
         * from one response.
         */
        @Expose
        @SerializedName("composite_score_this_month")
        public Integer m_composite_score_this_month = 0;

        @Expose
        @SerializedName("skin_age_this_month")
        public Integer m_skin_age_this_month = 0;

        @Expose
        @SerializedName("composite_score_last_month")
        public Integer m_composite_score_last_month = 0;

        @Expose
        @SerializedName("skin_age_last_month")
        public Integer m_skin_age_last_month = 0;

        @Expose
        @SerializedName("currentXpValue")
        public Integer m_current_xp_val = 0;

        @Override
        public String toString() {
            // Labels use the JSON keys rather than field names, so log output lines up with the
            // payload. picture_id and composite_score_last_month are the only values wrapped in
            // single quotes.
            return "UserSummary{" + "picture_desc=" + m_pic_desc + ", picture_id='" + m_pic_id + '\'' + ", bucket_name=" + m_bucket_name + ", downloadurl="
                + m_download_url + ", composite_score_this_month=" + m_composite_score_this_month + ", skin_age_this_month=" + m_skin_age_this_month
                + ", composite_score_last_month='" + m_composite_score_last_month + '\'' + ", skin_age_last_month=" + m_skin_age_last_month
                + ", currentXpValue=" + m_current_xp_val + '}';
        }
    }

    public class UserStatistic {
        /**
         * The two time bounds are primitive long, unlike the boxed counters below, so they are
         * never null and read 0 when unset.
         */
        @Expose
        @SerializedName("start_timestamp")
        public long m_start_timestamp = 0;
        @Expose
        @SerializedName("end_timestamp")
        public long m_end_timestamp = 0;

        /**
         * Each count is paired with a matching win_rate value; both are Integer, and this class
         * gives neither a unit.
         */
        @Expose
        @SerializedName("exam_count")
        public Integer m_exam_cnt = 0;

        @Expose
        @SerializedName("exam_count_win_rate")
        public Integer m_exam_count_win_rate = 0;

        @Expose
        @SerializedName("top_score")
        public Integer m_top_score = 0;

        @Expose
        @SerializedName("top_score_win_rate")
        public Integer m_top_score_win_rate = 0;

        @Expose
        @SerializedName("early_sleep_count")
        public Integer m_early_sleep_cnt = 0;

        @Expose
        @SerializedName("early_sleep_win_rate")
        public Integer m_early_sleep_win_rate = 0;

        @Expose
        @SerializedName("mask_count")
        public Integer m_mask_cnt = 0;

        @Expose
        @SerializedName("mask_win_rate")
        public Integer m_mask_win_rate = 0;

        @Expose
        @SerializedName("answer_count")
        public Integer m_answer_count = 0;

        @Expose
        @SerializedName("answer_win_rate")
        public Integer m_answer_win_rate = 0;

        @Override
        public String toString() {
            // Labels again follow the JSON keys; none of these values are quoted.
            return "UserStatistic{" + "start_timestamp=" + m_start_timestamp + ", end_timestamp=" + m_end_timestamp + ", exam_count=" + m_exam_cnt
                + ", exam_count_win_rate=" + m_exam_count_win_rate + ", top_score=" + m_top_score + ", top_score_win_rate=" + m_top_score_win_rate
                + ", early_sleep_count=" + m_early_sleep_cnt + ", early_sleep_win_rate=" + m_early_sleep_win_rate + ", mask_count=" + m_mask_cnt
                + ", mask_win_rate=" + m_mask_win_rate + ", answer_count=" + m_answer_count + ", answer_win_rate=" + m_answer_win_rate + '}';
        }
    }
}
