/*
 * Holds the body of CloudClient.getContemporaryUserRanking: the user's id, birthday and gender,
 * plus a composite score and nine per-category skin scores, each written by Gson under its
 * snake_case key. It can be filled all at once by the long constructor, or field by field after
 * the empty one. Every getter and setter simply reads or writes one field. All numbers are boxed
 * Integers, so a score that is never set stays null rather than 0.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Ranking Query Info
 */

public class RankingQueryInfo {
    @Expose
    @SerializedName(value = "birthday")
    private String birthday;
    @Expose
    @SerializedName(value = "black_head_score")
    private Integer blackHeadScore;
    @Expose
    @SerializedName(value = "brown_score")
    private Integer brownScore;
    @Expose
    @SerializedName(value = "composite_score")
    private Integer compositeScore;
    @Expose
    @SerializedName(value = "gender")
    private Integer gender;
    @Expose
    @SerializedName(value = "pores_score")
    private Integer poresScore;
    @Expose
    @SerializedName(value = "red_score")
    private Integer redScore;
    @Expose
    @SerializedName(value = "spot_score")
    private Integer spotScore;
    @Expose
    @SerializedName(value = "user_id")
    private String userId;
    @Expose
    @SerializedName(value = "wrinkle_score")
    private Integer wrinkleScore;
    /**
     * The JSON key is nasolabial_score, which is not a snake_case form of the field name. Renaming
     * the field therefore leaves the request unchanged, while changing the key would not.
     */
    @Expose
    @SerializedName(value = "nasolabial_score")
    private Integer nasolabialFoldScore;
    @Expose
    @SerializedName(value = "panda_score")
    private Integer pandaScore;
    @Expose
    @SerializedName(value = "acne_score")
    private Integer acneScore;

    /**
     * Leaves every field null until setters fill them in. Any score left unset is sent as null,
     * or, under Gson's default settings, left out of the JSON.
     */
    public RankingQueryInfo(){
    }

    /**
     * Arguments follow the field order, not the JSON keys: userId sits ninth, between spotScore
     * and wrinkleScore, and nasolabial, panda and acne come last. Eleven of the thirteen arguments
     * are Integer, so swapping two scores still compiles. For example, passing acneScore where
     * pandaScore belongs sends the acne value under panda_score.
     */
    public RankingQueryInfo(String birthday, Integer blackHeadScore, Integer brownScore, Integer compositeScore,
                            Integer gender, Integer poresScore, Integer redScore, Integer spotScore, String userId,
                            Integer wrinkleScore, Integer nasolabialFoldScore, Integer pandaScore, Integer acneScore) {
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
        this.acneScore = acneScore;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getBlackHeadScore() {
        return blackHeadScore;
    }

    public void setBlackHeadScore(Integer blackHeadScore) {
        this.blackHeadScore = blackHeadScore;
    }

    public Integer getBrownScore() {
        return brownScore;
    }

    public void setBrownScore(Integer brownScore) {
        this.brownScore = brownScore;
    }

    public Integer getCompositeScore() {
        return compositeScore;
    }

    public void setCompositeScore(Integer compositeScore) {
        this.compositeScore = compositeScore;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getPoresScore() {
        return poresScore;
    }

    public void setPoresScore(Integer poresScore) {
        this.poresScore = poresScore;
    }

    public Integer getRedScore() {
        return redScore;
    }

    public void setRedScore(Integer redScore) {
        this.redScore = redScore;
    }

    public Integer getSpotScore() {
        return spotScore;
    }

    public void setSpotScore(Integer spotScore) {
        this.spotScore = spotScore;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getWrinkleScore() {
        return wrinkleScore;
    }

    public void setWrinkleScore(Integer wrinkleScore) {
        this.wrinkleScore = wrinkleScore;
    }

    public Integer getNasolabialFoldScore() {
        return nasolabialFoldScore;
    }

    public void setNasolabialFoldScore(Integer nasolabialFoldScore) {
        this.nasolabialFoldScore = nasolabialFoldScore;
    }

    public Integer getPandaScore() {
        return pandaScore;
    }

    public void setPandaScore(Integer pandaScore) {
        this.pandaScore = pandaScore;
    }

    public Integer getAcneScore() {
        return acneScore;
    }

    public void setAcneScore(Integer acneScore) {
        this.acneScore = acneScore;
    }
}
