/*
 * Holds per-category average skin scores that Gson reads from or writes to JSON, one int per
 * category with a getter and setter each. Gson maps each field by its @SerializedName key, not by
 * the Java field or accessor name, so the annotation strings must match the payload's keys
 * exactly.
 */
package com.huawei.hwfairy.model.cloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson can build this class through its implicit no-arg constructor, so any key missing from the
 * JSON leaves its field at 0. That reads the same as a real average of 0.
 */
public class SkinAvgScore {
    @Expose
    @SerializedName("score_composite_avg")
    private int score_composite_avg;
    @Expose
    @SerializedName("score_pores_avg")
    private int score_pores_avg;
    @Expose
    @SerializedName("score_black_head_avg")
    private int score_black_head_avg;
    @Expose
    @SerializedName("score_wrinkle_avg")
    private int score_wrinkle_avg;
    @Expose
    @SerializedName("score_red_avg")
    private int score_red_avg;
    @Expose
    @SerializedName("score_spot_avg")
    private int score_spot_avg;
    @Expose
    @SerializedName("score_brown_avg")
    private int score_brown_avg;

    /**
     * The key "score_nasolabial_avg" differs from the field name. Renaming the field changes
     * nothing on the wire, but editing the annotation string breaks the mapping.
     */
    @Expose
    @SerializedName("score_nasolabial_avg")
    private int score_nasolabial_fold_avg;

    @Expose
    @SerializedName("score_panda_avg")
    private int score_panda_avg;

    public void setCompositeAvgScore(int score) { score_composite_avg = score; }
    public int getCompositeAvgScore() { return score_composite_avg; }

    public void setPoresAvgScore(int score) { score_pores_avg = score; }
    public int getPoresAvgScore() { return score_pores_avg; }

    public void setBlackAvgScore(int score) { score_black_head_avg = score; }
    public int getBlackAvgScore() { return score_black_head_avg; }

    public void setWrinkleAvgScore(int score) { score_wrinkle_avg = score; }
    public int getWrinkleAvgScore() { return score_wrinkle_avg; }

    public void setRedAvgScore(int score) { score_red_avg = score; }
    public int getRedAvgScore() { return score_red_avg; }

    public void setSpotAvgScore(int score) { score_spot_avg = score; }
    public int getSpotAvgScore() { return score_spot_avg; }

    public void setBrownAvgScore(int score) { score_brown_avg = score; }
    public int getBrownAvgScore() { return score_brown_avg; }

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
}
