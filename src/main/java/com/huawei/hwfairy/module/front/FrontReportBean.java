/*
 * Serializable skin report holding a level, a numeric score and an advice text for each of four
 * skin aspects. It also holds an overall score and grade, the skin age, a title, a time text, a
 * time value and a gender code. FrontShareSelectActivity receives it as the "data" intent extra,
 * maps the levels to text, plots the four scores as bars and formats the time value as a
 * year-month label. getDefaultInstance builds a filled sample from string resources.
 */
package com.huawei.hwfairy.module.front;

import android.support.annotation.NonNull;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.CommonUtil2;

import java.io.Serializable;

public class FrontReportBean implements Serializable {

    /**
     * Level fields hold codes that the share screen turns into text: 1, 2 and 3 map to excellent,
     * good and normal, and any other value shows as blank.
     */
    private int textureLevel; // 细腻度
    private String textureAdvice;
    private int energyLevel; // 紧致度
    private String energyAdvice;
    private int cleanLevel; // 清洁度
    private String cleanAdvice;
    private int toleranceLevel; // 耐受度
    private String toleranceAdvice;


    /**
     * Scores, unlike levels, are raw numbers; the share screen's bar chart shows them against a
     * fixed 30 to 100 range.
     */
    public int getTextureScore() {
        return textureScore;
    }

    public void setTextureScore(int textureScore) {
        this.textureScore = textureScore;
    }

    public int getEnergyScore() {
        return energyScore;
    }

    public void setEnergyScore(int energyScore) {
        this.energyScore = energyScore;
    }

    public int getCleanScore() {
        return cleanScore;
    }

    public void setCleanScore(int cleanScore) {
        this.cleanScore = cleanScore;
    }

    public int getToleranceScore() {
        return toleranceScore;
    }

    public void setToleranceScore(int toleranceScore) {
        this.toleranceScore = toleranceScore;
    }

    private int textureScore; // 细腻度分数
    private int energyScore; // 紧致度分数
    private int cleanScore; // 清洁度分数
    private int toleranceScore; // 耐受度分数


    /**
     * Read as a time value: the share screen passes it to DateUtils.getYearMonthShortText for its
     * month label.
     */
    private long data;



    private String title; // 顶部标题
    private String time; // 顶部时间
    /**
     * Used by the share screen as the progress of its overall circle bar.
     */
    private int skinValue; // 综合分数
    private String skinLevel; // 综合评级
    private String skinLevelDesc; // 综合评级对应描述
    private int age; // 真实皮龄
    private int gender;


    /**
     * Builds a sample report without measured data: overall score 90, skin age 24, and levels 1,
     * 2, 3 and 1 for texture, energy, clean and tolerance. The labels and advice are read from app
     * string resources, so CommonUtil2.getAppContext must already return a usable context. The
     * four scores and the time value stay at their int and long default of 0, so a bar chart fed
     * from this sample shows no bars above its 30 minimum.
     */
    public static FrontReportBean getDefaultInstance() {
        FrontReportBean frb = new FrontReportBean();
        frb.setTitle(CommonUtil2.getAppContext().getString(R.string.front_string_01));
        frb.setSkinValue(90);
        frb.setTime(CommonUtil2.getAppContext().getString(R.string.front_string_02));
        frb.setSkinLevel(CommonUtil2.getAppContext().getString(R.string.front_string_07));
        frb.setAge(24);
        frb.setSkinLevelDesc(CommonUtil2.getAppContext().getString(R.string.front_string_05));
        frb.setTextureLevel(1);
        frb.setEnergyLevel(2);
        frb.setCleanLevel(3);
        frb.setToleranceLevel(1);

        frb.setTextureAdvice(CommonUtil2.getAppContext().getString(R.string.front_string_08));
        frb.setEnergyAdvice(CommonUtil2.getAppContext().getString(R.string.front_string_11));
        frb.setCleanAdvice(CommonUtil2.getAppContext().getString(R.string.front_string_14));
        frb.setToleranceAdvice(CommonUtil2.getAppContext().getString(R.string.front_string_17));
        frb.setGender(1);
        return frb;
    }


    public String getSkinLevelDesc() {
        return skinLevelDesc;
    }

    public void setSkinLevelDesc(String skinLevelDesc) {
        this.skinLevelDesc = skinLevelDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getSkinValue() {
        return skinValue;
    }

    public void setSkinValue(int skinValue) {
        this.skinValue = skinValue;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    public String getSkinLevel() {
        return skinLevel;
    }

    public void setSkinLevel(String skinLevel) {
        this.skinLevel = skinLevel;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getTextureLevel() {
        return textureLevel;
    }

    public void setTextureLevel(int textureLevel) {
        this.textureLevel = textureLevel;
    }

    public String getTextureAdvice() {
        return textureAdvice;
    }

    public void setTextureAdvice(String textureAdvice) {
        this.textureAdvice = textureAdvice;
    }

    public int getEnergyLevel() {
        return energyLevel;
    }

    public void setEnergyLevel(int energyLevel) {
        this.energyLevel = energyLevel;
    }

    public String getEnergyAdvice() {
        return energyAdvice;
    }

    public void setEnergyAdvice(String energyAdvice) {
        this.energyAdvice = energyAdvice;
    }

    public int getCleanLevel() {
        return cleanLevel;
    }

    public void setCleanLevel(int cleanLevel) {
        this.cleanLevel = cleanLevel;
    }

    public String getCleanAdvice() {
        return cleanAdvice;
    }

    public void setCleanAdvice(String cleanAdvice) {
        this.cleanAdvice = cleanAdvice;
    }

    public int getToleranceLevel() {
        return toleranceLevel;
    }

    public void setToleranceLevel(int toleranceLevel) {
        this.toleranceLevel = toleranceLevel;
    }

    public String getToleranceAdvice() {
        return toleranceAdvice;
    }

    public void setToleranceAdvice(String toleranceAdvice) {
        this.toleranceAdvice = toleranceAdvice;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Lists only the text and level fields; the four scores, skinValue, skinLevelDesc and data are
     * left out. gender is printed inside quotes although it is an int.
     */
    @NonNull
    @Override
    public String toString() {
        return "FrontReportBean{" +
                "title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", skinLevel='" + skinLevel + '\'' +
                ", age=" + age +
                ", textureLevel=" + textureLevel +
                ", textureAdvice='" + textureAdvice + '\'' +
                ", energyLevel=" + energyLevel +
                ", energyAdvice='" + energyAdvice + '\'' +
                ", cleanLevel=" + cleanLevel +
                ", cleanAdvice='" + cleanAdvice + '\'' +
                ", toleranceLevel=" + toleranceLevel +
                ", toleranceAdvice='" + toleranceAdvice + '\'' +
                ", gender='" + gender + '\'' +
                '}';
    }
}
