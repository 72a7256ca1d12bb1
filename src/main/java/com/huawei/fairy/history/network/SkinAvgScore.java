/*
 * Holds average skin scores for ten measures, read from and written to JSON by Gson under the key
 * named in each @SerializedName. Each field has a getter and setter pair, and there is no other
 * logic.
 */
package com.huawei.fairy.history.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SkinAvgScore {
    @Expose
    @SerializedName(value = "score_composite_avg")
    private int score_composite_avg;

    @Expose
    @SerializedName(value = "score_pores_avg")
    private int score_pores_avg;

    @Expose
    @SerializedName(value = "score_black_head_avg")
    private int score_black_head_avg;

    @Expose
    @SerializedName(value = "score_wrinkle_avg")
    private int score_wrinkle_avg;

    @Expose
    @SerializedName(value = "score_red_avg")
    private int score_red_avg;

    @Expose
    @SerializedName(value = "score_spot_avg")
    private int score_spot_avg;

    @Expose
    @SerializedName(value = "score_brown_avg")
    private int score_brown_avg;

    /**
     * The JSON key is score_nasolabial_avg, while the field and its accessors add fold to the
     * name; renaming the field leaves the key unchanged.
     */
    @Expose
    @SerializedName(value = "score_nasolabial_avg")
    private int score_nasolabial_fold_avg;

    @Expose
    @SerializedName(value = "score_panda_avg")
    private int score_panda_avg;

    @Expose
    @SerializedName(value = "score_acne_avg")
    private int score_acne_avg;

    public void setCompositeAvgScore(int score_composite_avg) {
        this.score_composite_avg = score_composite_avg;
    }

    public int getCompositeAvgScore() {
        return score_composite_avg;
    }

    public void setPoresAvgScore(int score_pores_avg) {
        this.score_pores_avg = score_pores_avg;
    }

    public int getPoresAvgScore() {
        return score_pores_avg;
    }

    /**
     * These accessor names are shortened from the field name, but they still read and write
     * score_black_head_avg.
     */
    public void setBlackAvgScore(int score_black_head_avg) {
        this.score_black_head_avg = score_black_head_avg;
    }

    public int getBlackAvgScore() {
        return score_black_head_avg;
    }

    public void setWrinkleAvgScore(int score_wrinkle_avg) {
        this.score_wrinkle_avg = score_wrinkle_avg;
    }

    public int getWrinkleAvgScore() {
        return score_wrinkle_avg;
    }

    public void setRedAvgScore(int score_red_avg) {
        this.score_red_avg = score_red_avg;
    }

    public int getRedAvgScore() {
        return score_red_avg;
    }

    public void setSpotAvgScore(int score_spot_avg) {
        this.score_spot_avg = score_spot_avg;
    }

    public int getSpotAvgScore() {
        return score_spot_avg;
    }

    public void setBrownAvgScore(int score_brown_avg) {
        this.score_brown_avg = score_brown_avg;
    }

    public int getBrownAvgScore() {
        return score_brown_avg;
    }

    /**
     * This pair and the ones below put the getter before the setter and keep the field's wording,
     * unlike the AvgScore accessors above.
     */
    public int getNasolabialFoldAvg() {
        return score_nasolabial_fold_avg;
    }

    public void setNasolabialFoldAvg(int score_nasolabial_fold_avg) {
        this.score_nasolabial_fold_avg = score_nasolabial_fold_avg;
    }

    public int getScorePandaAvg() {
        return score_panda_avg;
    }

    public void setScorePandaAvg(int score_panda_avg) {
        this.score_panda_avg = score_panda_avg;
    }

    public int getScoreAcneAvg() {
        return score_acne_avg;
    }

    public void setScoreAcneAvg(int score_acne_avg) {
        this.score_acne_avg = score_acne_avg;
    }
}
