/*
 * Plain value holder for one day's clock record, mapped to a daily_clock row by ClockDbUtil: the
 * day string, plus whether that day's question was answered and whether it was answered correctly.
 */
package com.huawei.hwfairy.module.home.clock;

/**
 * Daily clock record stored in the database
 */
public class ClockDatabaseBean {

    /**
     * Day key; rows are looked up and updated by exact match on this string.
     */
    private String date;

    private boolean isAnswer;

    private boolean isCorrect;

    public ClockDatabaseBean(){}

    public ClockDatabaseBean(String date, boolean isAnswer, boolean isCorrect) {
        this.date = date;
        this.isAnswer = isAnswer;
        this.isCorrect = isCorrect;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

}
