/*
 * Mutable holder for one history list entry: a result id, a time kept as preformatted text and an
 * integer score, all set by the constructor and exposed through plain getters and setters.
 */
package com.huawei.hwfairy.view.adapter;

/**
 * History list item
 */

public class HistoryItem {

    private static final String TAG = "HistoryItem";

    private int mResultId;

    /**
     * Time is stored as a String, so any formatting has to happen before construction.
     */
    private String mTime;

    private int mScore;

    public HistoryItem(int mResultId, String mTime, int mScore) {
        this.mResultId = mResultId;
        this.mTime = mTime;
        this.mScore = mScore;
    }

    public int getmResultId() {
        return mResultId;
    }

    public void setmResultId(int mResultId) {
        this.mResultId = mResultId;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public int getmScore() {
        return mScore;
    }

    public void setmScore(int mScore) {
        this.mScore = mScore;
    }
}
