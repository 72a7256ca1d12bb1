/*
 * Holds nine integer average scores, one for the composite result and one for each skin measure,
 * and fills them from the current row of a database cursor. Callers first move the Cursor to a row
 * and then call getValues. getValues copies each score_*_avg column into the matching field
 * through its setter, and the getters read the values back.
 */
package com.huawei.hwfairy.model.bean;

import android.database.Cursor;

public class AverageScoreBean {
    /**
     * Every field stays 0 until a setter or getValues writes it.
     */
    private int composite_avg;
    private int pores_avg;
    private int black_head_avg;
    private int wrinkle_avg;
    private int red_avg;
    private int spot_avg;
    private int brown_avg;
    private int nasolabial_fold_avg;
    private int panda_eye_avg;

    public int getComposite_avg() {
        return composite_avg;
    }

    public void setComposite_avg(int composite_avg) {
        this.composite_avg = composite_avg;
    }

    public int getPores_avg() {
        return pores_avg;
    }

    public void setPores_avg(int pores_avg) {
        this.pores_avg = pores_avg;
    }

    public int getBlack_head_avg() {
        return black_head_avg;
    }

    public void setBlack_head_avg(int black_head_avg) {
        this.black_head_avg = black_head_avg;
    }

    public int getWrinkle_avg() {
        return wrinkle_avg;
    }

    public void setWrinkle_avg(int wrinkle_avg) {
        this.wrinkle_avg = wrinkle_avg;
    }

    public int getRed_avg() {
        return red_avg;
    }

    public void setRed_avg(int red_avg) {
        this.red_avg = red_avg;
    }

    public int getSpot_avg() {
        return spot_avg;
    }

    public void setSpot_avg(int spot_avg) {
        this.spot_avg = spot_avg;
    }

    public int getBrown_avg() {
        return brown_avg;
    }

    public void setBrown_avg(int brown_avg) {
        this.brown_avg = brown_avg;
    }

    public int getNasolabial_fold_avg() {
        return nasolabial_fold_avg;
    }

    public void setNasolabial_fold_avg(int nasolabial_fold_avg) {
        this.nasolabial_fold_avg = nasolabial_fold_avg;
    }

    public int getPanda_eye_avg() {
        return panda_eye_avg;
    }

    public void setPanda_eye_avg(int panda_eye_avg) {
        this.panda_eye_avg = panda_eye_avg;
    }

    /**
     * Reads each column by name, so the column order in the query does not matter. All nine
     * score_*_avg names must be in the cursor's projection, because getColumnIndex returns -1 for
     * a name it cannot find. The cursor must already sit on a row, for example after moveToFirst
     * returns true. The method neither moves nor closes the cursor, so the caller keeps ownership
     * of it.
     */
    public void getValues(Cursor cursor){
        setComposite_avg(cursor.getInt(cursor.getColumnIndex("score_composite_avg")));
        setPores_avg(cursor.getInt(cursor.getColumnIndex("score_pores_avg")));
        setBlack_head_avg(cursor.getInt(cursor.getColumnIndex("score_black_head_avg")));
        // The setters run in a different order from the field declarations. Each read is
        // independent of the others, so the order has no effect.
        setRed_avg(cursor.getInt(cursor.getColumnIndex("score_red_avg")));
        setSpot_avg(cursor.getInt(cursor.getColumnIndex("score_spot_avg")));
        setWrinkle_avg(cursor.getInt(cursor.getColumnIndex("score_wrinkle_avg")));
        setBrown_avg(cursor.getInt(cursor.getColumnIndex("score_brown_avg")));
        setNasolabial_fold_avg(cursor.getInt(cursor.getColumnIndex("score_nasolabial_fold_avg")));
        setPanda_eye_avg(cursor.getInt(cursor.getColumnIndex("score_panda_eye_avg")));
    }
}
