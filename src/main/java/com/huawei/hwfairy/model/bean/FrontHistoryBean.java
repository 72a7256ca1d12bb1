/*
 * Gson model for a history reply in which each of five JSON arrays, named by @SerializedName,
 * becomes a list of score-and-level items. Each list stays null until Gson or its setter fills it.
 */
package com.huawei.hwfairy.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FrontHistoryBean {
    @SerializedName("skin_fineness")
    private List<FrontHistoryItem> skinFineness;

    /**
     * Key names differ from the field names (skin_vitality_wrinkle feeds skinVitalityWrinkles), so
     * renaming a field does not change the JSON key Gson reads; only the annotation does.
     */
    @SerializedName("skin_vitality_wrinkle")
    private List<FrontHistoryItem> skinVitalityWrinkles;

    @SerializedName("skin_vitality_panda_eye")
    private List<FrontHistoryItem> skinVitalityPandaEyes;

    @SerializedName("skin_uniformity")
    private List<FrontHistoryItem> skinUniformities;

    @SerializedName("skin_tolerance")
    private List<FrontHistoryItem> skinTolerances;

    public List<FrontHistoryItem> getSkinFineness() {
        return skinFineness;
    }

    public void setSkinFineness(List<FrontHistoryItem> skinFineness) {
        this.skinFineness = skinFineness;
    }

    public List<FrontHistoryItem> getSkinVitalityWrinkles() {
        return skinVitalityWrinkles;
    }

    public void setSkinVitalityWrinkles(List<FrontHistoryItem> skinVitalityWrinkles) {
        this.skinVitalityWrinkles = skinVitalityWrinkles;
    }

    public List<FrontHistoryItem> getSkinVitalityPandaEyes() {
        return skinVitalityPandaEyes;
    }

    public void setSkinVitalityPandaEyes(List<FrontHistoryItem> skinVitalityPandaEyes) {
        this.skinVitalityPandaEyes = skinVitalityPandaEyes;
    }

    public List<FrontHistoryItem> getSkinUniformities() {
        return skinUniformities;
    }

    public void setSkinUniformities(List<FrontHistoryItem> skinUniformities) {
        this.skinUniformities = skinUniformities;
    }

    public List<FrontHistoryItem> getSkinTolerances() {
        return skinTolerances;
    }

    public void setSkinTolerances(List<FrontHistoryItem> skinTolerances) {
        this.skinTolerances = skinTolerances;
    }

    /**
     * Static, so it needs no enclosing FrontHistoryBean instance. score and level are private with
     * no getters in this class; they are set by the constructor or by Gson through reflection.
     */
    public static class FrontHistoryItem
    {
        private int score;

        private int level;

        public FrontHistoryItem(int score, int level) {
            this.score = score;
            this.level = level;
        }
    }
}
