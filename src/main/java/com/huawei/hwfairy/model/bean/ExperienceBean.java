/*
 * Gson-mapped experience record: type, experience value, action code, current level and an
 * xpTotal, each mapped to the JSON key named in its annotation.
 */
package com.huawei.hwfairy.model.bean;

import com.google.gson.annotations.SerializedName;

public class ExperienceBean {

    /**
     * 经验类型
     */
    @SerializedName("type")
    private int type;

    /**
     * 经验值
     */
    @SerializedName("experienceValue")
    private int experienceValue;

    /**
     * 行为标志
     */
    @SerializedName("actionCode")
    private String actionCode;

    /**
     * 等级
     */
    @SerializedName("currentLevel")
    private String currentLevel;

    /**
     * The four-argument constructor does not set xpTotal, so it stays 0 unless setXpTotal or
     * deserialization fills it.
     */
    @SerializedName("xpTotal")
    private int xpTotal;

    public ExperienceBean() {
    }

    /**
     * currentLevel is held as text and passed through unchanged, so any numeric use has to parse
     * it.
     */
    public ExperienceBean(int type, int experienceValue, String actionCode, String currentLevel) {
        this.type = type;
        this.experienceValue = experienceValue;
        this.actionCode = actionCode;
        this.currentLevel = currentLevel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getExperienceValue() {
        return experienceValue;
    }

    public void setExperienceValue(int experienceValue) {
        this.experienceValue = experienceValue;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setXpTotal(int xpTotal) {
        this.xpTotal = xpTotal;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    @Override
    public String toString() {
        return "ExperienceBean{" +
                "type=" + type +
                ", experienceValue=" + experienceValue +
                ", actionCode='" + actionCode + '\'' +
                ", currentLevel='" + currentLevel + '\'' +
                '}';
    }
}
