/*
 * Holds a comparison between a current and a history skin exam: a summary block, a per-category
 * text block, and the two exam detail beans. Everything is exposed through plain getters and
 * setters with no logic of its own. The two nested classes carry @SerializedName keys so Gson can
 * bind snake_case JSON to them, while the outer fields carry none. Nothing is validated or derived
 * here, so any field absent from the JSON stays null or zero.
 */
package com.huawei.hwfairy.model.bean;

import com.google.gson.annotations.SerializedName;
import com.huawei.fairy.history.bean.UploadDataBean;

/**
 * 保存皮肤状况比较信息
 */

public class SkinStatusDiffInfo {
    /**
     * This field and the three below have no annotation, so their JSON keys follow Gson's field
     * naming; renaming one changes which key is read or written.
     */
    private HomePageInfo homePageInfo;
    /**
     * Despite the name, this holds one DetailComment object with a fixed field per category, not a
     * java.util.Map, so a new category needs a new field in DetailComment.
     */
    private DetailComment detailCommentMap;
    /**
     * Current and history exams share the UploadDataBean.DetailBean type, so both are read the
     * same way; either stays null when its key is absent.
     */
    private UploadDataBean.DetailBean currExamResultDetail;
    private UploadDataBean.DetailBean historyExamResultDetail;

    /**
     * Non-static inner class, so code outside SkinStatusDiffInfo needs an outer instance to
     * construct it, as outer.new HomePageInfo().
     */
    public class HomePageInfo {
        /**
         * The int and long fields default to 0 when their key is missing, so a zero cannot be told
         * apart from an absent value.
         */
        @SerializedName("skin_exam_days")
        private int skinExamDays;
        @SerializedName("curr_report_id")
        private long currReportId;
        @SerializedName("history_report_id")
        private long historyReportId;

        /**
         * Unlike the other keys in this class, this one is camelCase, so the JSON must send
         * exactly homePageComment.
         */
        @SerializedName("homePageComment")
        private String homePageComment;

        @SerializedName("first_field")
        private String firstField;
        @SerializedName("second_field")
        private String secondField;


        /**
         * Stored as plain ints with no sign or range check; whatever the JSON or caller supplies
         * comes back unchanged.
         */
        @SerializedName("first_diff_score")
        private int firstDiffScore;
        @SerializedName("second_diff_score")
        private int secondDiffScore;


        public int getSkinExamDays() {
            return skinExamDays;
        }

        public void setSkinExamDays(int skinExamDays) {
            this.skinExamDays = skinExamDays;
        }

        public long getCurrReportId() {
            return currReportId;
        }

        public void setCurrReportId(long currReportId) {
            this.currReportId = currReportId;
        }

        public long getHistoryReportId() {
            return historyReportId;
        }

        public void setHistoryReportId(long historyReportId) {
            this.historyReportId = historyReportId;
        }

        public String getHomePageComment() {
            return homePageComment;
        }

        public void setHomePageComment(String homePageComment) {
            this.homePageComment = homePageComment;
        }

        public String getFirstField() {
            return firstField;
        }

        public void setFirstField(String firstField) {
            this.firstField = firstField;
        }

        public String getSecondField() {
            return secondField;
        }

        public void setSecondField(String secondField) {
            this.secondField = secondField;
        }

        public int getFirstDiffScore() {
            return firstDiffScore;
        }

        public void setFirstDiffScore(int firstDiffScore) {
            this.firstDiffScore = firstDiffScore;
        }

        public int getSecondDiffScore() {
            return secondDiffScore;
        }

        public void setSecondDiffScore(int secondDiffScore) {
            this.secondDiffScore = secondDiffScore;
        }

    }

    /**
     * Eight nullable strings, one per key; a key missing from the JSON makes its getter return
     * null, so callers must handle null for each category.
     */
    public class DetailComment {
        @SerializedName("red")
        private String red;
        @SerializedName("nasolabial")
        private String nasolabial;
        @SerializedName("panda")
        private String panda;
        @SerializedName("spot")
        private String spot;
        @SerializedName("blackhead")
        private String blackhead;
        @SerializedName("wrinkle")
        private String wrinkle;
        @SerializedName("pores")
        private String pores;
        @SerializedName("acne")
        private String acne;

        public String getRed() {
            return red;
        }

        public void setRed(String red) {
            this.red = red;
        }

        public String getNasolabial() {
            return nasolabial;
        }

        public void setNasolabial(String nasolabial) {
            this.nasolabial = nasolabial;
        }

        public String getPanda() {
            return panda;
        }

        public void setPanda(String panda) {
            this.panda = panda;
        }

        public String getSpot() {
            return spot;
        }

        public void setSpot(String spot) {
            this.spot = spot;
        }

        public String getBlackhead() {
            return blackhead;
        }

        public void setBlackhead(String blackhead) {
            this.blackhead = blackhead;
        }

        public String getWrinkle() {
            return wrinkle;
        }

        public void setWrinkle(String wrinkle) {
            this.wrinkle = wrinkle;
        }

        public String getPores() {
            return pores;
        }

        public void setPores(String pores) {
            this.pores = pores;
        }

        public String getAcne() {
            return acne;
        }

        public void setAcne(String acne) {
            this.acne = acne;
        }
    }

    public HomePageInfo getHomePageInfo() {
        return homePageInfo;
    }

    public void setHomePageInfo(HomePageInfo homePageInfo) {
        this.homePageInfo = homePageInfo;
    }

    public DetailComment getDetailCommentMap() {
        return detailCommentMap;
    }

    public void setDetailCommentMap(DetailComment detailCommentMap) {
        this.detailCommentMap = detailCommentMap;
    }

    public UploadDataBean.DetailBean getCurrExamResultDetail() {
        return currExamResultDetail;
    }

    public void setCurrExamResultDetail(UploadDataBean.DetailBean currExamResultDetail) {
        this.currExamResultDetail = currExamResultDetail;
    }

    public UploadDataBean.DetailBean getHistoryExamResultDetail() {
        return historyExamResultDetail;
    }

    public void setHistoryExamResultDetail(UploadDataBean.DetailBean historyExamResultDetail) {
        this.historyExamResultDetail = historyExamResultDetail;
    }
}
