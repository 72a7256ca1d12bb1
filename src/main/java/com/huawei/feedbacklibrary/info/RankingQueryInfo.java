/*
 * Carries a user's birthday, gender, id and a set of integer scores as a Gson-mapped bean. It can
 * be built empty and then filled through the setters, or built in one call with all twelve values.
 * Every field has a getter, a setter and @Expose, so a Gson limited to exposed fields still writes
 * all of them.
 */
package com.huawei.feedbacklibrary.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 上报数据
 */
public class RankingQueryInfo {
    @Expose
    @SerializedName("birthday")
    private String birthday;

    /**
     * Scores are plain ints with no range check. A score never set stays 0, which in the JSON
     * looks the same as a real score of zero.
     */
    @Expose
    @SerializedName("black_head_score")
    private int blackHeadScore;

    @Expose
    @SerializedName("brown_score")
    private int brownScore;

    @Expose
    @SerializedName("composite_score")
    private int compositeScore;

    @Expose
    @SerializedName("gender")
    private int gender;

    @Expose
    @SerializedName("pores_score")
    private int poresScore;

    @Expose
    @SerializedName("red_score")
    private int redScore;

    @Expose
    @SerializedName("spot_score")
    private int spotScore;

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("wrinkle_score")
    private int wrinkleScore;

    /**
     * The Java name and the JSON key differ. Renaming the field leaves the wire key
     * nasolabial_score unchanged, but editing the annotation changes it.
     */
    @Expose
    @SerializedName("nasolabial_score")
    private int nasolabialFoldScore;

    /**
     * Serialized as panda_score; like every score, it stays 0 when the empty constructor is used
     * and its setter is never called.
     */
    @Expose
    @SerializedName("panda_score")
    private int pandaScore;

    /**
     * Lets callers build the object step by step through the setters; Gson can also call a
     * no-argument constructor when deserializing.
     */
    public RankingQueryInfo() {

    }

    /**
     * Positional: seven ints in a row (black head, brown, composite, gender, pores, red, spot),
     * then userId, then three more. A swapped pair compiles silently, and gender sits among the
     * scores.
     */
    public RankingQueryInfo(String birthday, int blackHeadScore, int brownScore, int compositeScore, int gender,
        int poresScore, int redScore, int spotScore, String userId, int wrinkleScore, int nasolabialFoldScore,
        int pandaScore) {
        this.birthday = birthday;
        this.blackHeadScore = blackHeadScore;
        this.brownScore = brownScore;
        this.compositeScore = compositeScore;
        this.gender = gender;
        this.poresScore = poresScore;
        this.redScore = redScore;
        this.spotScore = spotScore;
        this.userId = userId;
        this.wrinkleScore = wrinkleScore;
        this.nasolabialFoldScore = nasolabialFoldScore;
        this.pandaScore = pandaScore;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getBlackHeadScore() {
        return blackHeadScore;
    }

    public void setBlackHeadScore(int blackHeadScore) {
        this.blackHeadScore = blackHeadScore;
    }

    public int getBrownScore() {
        return brownScore;
    }

    public void setBrownScore(int brownScore) {
        this.brownScore = brownScore;
    }

    public int getCompositeScore() {
        return compositeScore;
    }

    public void setCompositeScore(int compositeScore) {
        this.compositeScore = compositeScore;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getPoresScore() {
        return poresScore;
    }

    public void setPoresScore(int poresScore) {
        this.poresScore = poresScore;
    }

    public int getRedScore() {
        return redScore;
    }

    public void setRedScore(int redScore) {
        this.redScore = redScore;
    }

    public int getSpotScore() {
        return spotScore;
    }

    public void setSpotScore(int spotScore) {
        this.spotScore = spotScore;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getWrinkleScore() {
        return wrinkleScore;
    }

    public void setWrinkleScore(int wrinkleScore) {
        this.wrinkleScore = wrinkleScore;
    }

    public int getNasolabialFoldScore() {
        return nasolabialFoldScore;
    }

    public void setNasolabialFoldScore(int nasolabialFoldScore) {
        this.nasolabialFoldScore = nasolabialFoldScore;
    }

    public int getPandaScore() {
        return pandaScore;
    }

    public void setPandaScore(int pandaScore) {
        this.pandaScore = pandaScore;
    }

    @Override
    public String toString() {
        // Output carries the user id and birthday verbatim alongside the scores, so any log it is
        // written to holds those values.
        return "RankingQueryInfo{" + "birthday='" + birthday + '\'' + ", blackHeadScore=" + blackHeadScore
            + ", brownScore=" + brownScore + ", compositeScore=" + compositeScore + ", gender=" + gender
            + ", poresScore=" + poresScore + ", redScore=" + redScore + ", spotScore=" + spotScore + ", userId='"
            + userId + '\'' + ", wrinkleScore=" + wrinkleScore + ", pandaScore=" + pandaScore + '}';
    }
}
