/*
 * One clock-in question as parsed from JSON: the SerializedName keys map the server's snake_case
 * names such as option_1, right_option and right_option_dec onto camelCase fields. Getters and
 * setters pass values through unchanged, with no check of any field.
 */
package com.huawei.hwfairy.module.home.clock;

import com.google.gson.annotations.SerializedName;

/**
 * One daily clock-in question: the question, its two answers, which one is right (1 or 2) with
 * the explanation, and a skin-care tip.
 */
public class ClockBean {
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("tip")
    private String tip;

    @SerializedName("option_1")
    private String option1;

    @SerializedName("option_2")
    private String option2;

    /**
     * Callers compare this with 1 or 2 to find the right option; nothing here keeps it in that
     * range, so a 0 left by a missing key matches neither option.
     */
    @SerializedName("right_option")
    private int rightOption;

    /**
     * The explanation of the right answer, read from right_option_dec.
     */
    @SerializedName("right_option_dec")
    private String rightOptionDec;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public int getRightOption() {
        return rightOption;
    }

    public void setRightOption(int rightOption) {
        this.rightOption = rightOption;
    }

    public String getRightOptionDec() {
        return rightOptionDec;
    }

    public void setRightOptionDec(String rightOptionDec) {
        this.rightOptionDec = rightOptionDec;
    }
}
