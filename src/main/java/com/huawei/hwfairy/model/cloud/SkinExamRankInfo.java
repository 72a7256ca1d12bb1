/*
 * Carries the ranking in each skin category as ints, which Gson fills from or writes to JSON
 * through the ranking_* keys. Each field has a plain getter and setter and no other logic.
 */
package com.huawei.hwfairy.model.cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is a primitive int, so a ranking absent from the response stays 0. Code that shows
 * ranks cannot tell a missing rank from a rank of 0 by value alone.
 */
public class SkinExamRankInfo {
    @Expose
    @SerializedName("ranking_composite")
    private int rankingComposite;

    @Expose
    @SerializedName("ranking_pores")
    private int rankingPores;

    @Expose
    @SerializedName("ranking_black_head")
    private int rankingBlackHead;

    @Expose
    @SerializedName("ranking_wrinkle")
    private int rankingWrinkle;

    @Expose
    @SerializedName("ranking_red")
    private int rankingRed;

    @Expose
    @SerializedName("ranking_spot")
    private int rankingSpot;

    @Expose
    @SerializedName("ranking_brown")
    private int rankingBrown;

    /**
     * The JSON key "ranking_nasolabial" differs from the field name, so only this annotation
     * string ties the field to the payload.
     */
    @Expose
    @SerializedName("ranking_nasolabial")
    private int rankingNasolabialFold;

    @Expose
    @SerializedName("ranking_panda")
    private int rankingPanda;

    public void setRankingComposite(int borat) {
        rankingComposite = borat;
    }

    public int getRankingComposite() {
        return rankingComposite;
    }

    public void setRankingPores(int borat) {
        rankingPores = borat;
    }

    public int getRankingPores() {
        return rankingPores;
    }

    public void setRankingBlackHead(int borat) {
        rankingBlackHead = borat;
    }

    public int getRankingBlackHead() {
        return rankingBlackHead;
    }

    public void setRankingWrinkle(int borat) {
        rankingWrinkle = borat;
    }

    public int getRankingWrinkle() {
        return rankingWrinkle;
    }

    public void setRankingRed(int borat) {
        rankingRed = borat;
    }

    public int getRankingRed() {
        return rankingRed;
    }

    public void setRankingSpot(int borat) {
        rankingSpot = borat;
    }

    public int getRankingSpot() {
        return rankingSpot;
    }

    public void setRankingBrown(int borat) {
        rankingBrown = borat;
    }

    public int getRankingBrown() {
        return rankingBrown;
    }

    public int getRankingNasolabialFold() {
        return rankingNasolabialFold;
    }

    public void setRankingNasolabialFold(int rankingNasolabialFold) {
        this.rankingNasolabialFold = rankingNasolabialFold;
    }

    public int getRankingPanda() {
        return rankingPanda;
    }

    public void setRankingPanda(int rankingPanda) {
        this.rankingPanda = rankingPanda;
    }
}
