/*
 * Holds the per-category rankings of one skin exam as a Gson-mapped data object, with each int
 * field bound to a snake_case JSON key through @SerializedName. Every field is marked @Expose, so
 * each one is still read and written when Gson is built to skip unexposed fields. A key missing
 * from the JSON leaves its field at 0.
 */
package com.huawei.fairy.history.cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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
     * The JSON key has no fold suffix while the field and its accessors do, so renaming the field
     * leaves the wire format unchanged as long as this annotation stays.
     */
    @Expose
    @SerializedName("ranking_nasolabial")
    private int rankingNasolabialFold;

    @Expose
    @SerializedName("ranking_panda")
    private int rankingPanda;

    @Expose
    @SerializedName("ranking_acne")
    private int rankingAcne;

    /**
     * Setters store the value as given; no range or sign is checked, so a negative ranking passes
     * through unchanged.
     */
    public void setRankingComposite(int rankingComposite) {
        this.rankingComposite = rankingComposite;
    }

    public int getRankingComposite() {
        return this.rankingComposite;
    }

    public void setRankingPores(int rankingPores) {
        this.rankingPores = rankingPores;
    }

    public int getRankingPores() {
        return this.rankingPores;
    }

    public void setRankingBlackHead(int rankingBlackHead) {
        this.rankingBlackHead = rankingBlackHead;
    }

    public int getRankingBlackHead() {
        return this.rankingBlackHead;
    }

    public void setRankingWrinkle(int rankingWrinkle) {
        this.rankingWrinkle = rankingWrinkle;
    }

    public int getRankingWrinkle() {
        return this.rankingWrinkle;
    }

    public void setRankingRed(int rankingRed) {
        this.rankingRed = rankingRed;
    }

    public int getRankingRed() {
        return this.rankingRed;
    }

    public void setRankingSpot(int rankingSpot) {
        this.rankingSpot = rankingSpot;
    }

    public int getRankingSpot() {
        return this.rankingSpot;
    }

    public void setRankingBrown(int rankingBrown) {
        this.rankingBrown = rankingBrown;
    }

    public int getRankingBrown() {
        return this.rankingBrown;
    }

    /**
     * From here the getter comes before its setter, the reverse of the earlier pairs; the
     * behaviour is the same.
     */
    public int getRankingNasolabialFold() {
        return this.rankingNasolabialFold;
    }

    public void setRankingNasolabialFold(int nasolabialFold) {
        this.rankingNasolabialFold = nasolabialFold;
    }

    public int getRankingPanda() {
        return this.rankingPanda;
    }

    public void setRankingPanda(int rankingPanda) {
        this.rankingPanda = rankingPanda;
    }

    public int getRankingAcne() {
        return this.rankingAcne;
    }

    public void setRankingAcne(int rankingAcne) {
        this.rankingAcne = rankingAcne;
    }
}
