/*
 * Carries one stored history image record: a background id and two image info strings. getImgValue
 * fills these from a database cursor row, and toString prints the two info strings for logging.
 */
package com.huawei.fairy.history.bean;

import android.database.Cursor;

public class GetHistoryImgBean {
    private String pandaImgBgId;

    private String img1Info;

    private String img2Info;

    public String getPandaImgBgId() {
        return pandaImgBgId;
    }

    public void setPandaImgBgId(String pandaImgBgId) {
        this.pandaImgBgId = pandaImgBgId;
    }

    public String getImg1Info() {
        return img1Info;
    }

    public void setImg1Info(String img1Info) {
        this.img1Info = img1Info;
    }

    public String getImg2Info() {
        return img2Info;
    }

    public void setImg2Info(String img2Info) {
        this.img2Info = img2Info;
    }

    /**
     * Reads the row the cursor is currently on, so the caller must move it to a valid row first,
     * and the query must include the img1_info, img2_info and panda_img_bg_id columns. Values come
     * back as strings exactly as stored, nulls included.
     */
    public void getImgValue(Cursor cursor) {
        setImg1Info(cursor.getString(cursor.getColumnIndex("img1_info")));
        setImg2Info(cursor.getString(cursor.getColumnIndex("img2_info")));
        setPandaImgBgId(cursor.getString(cursor.getColumnIndex("panda_img_bg_id")));
    }

    @Override
    public String toString() {
        // Only the two info strings are printed; pandaImgBgId is left out of the text.
        return "GetHistoryImgBean{" +
                "img1Info='" + img1Info + '\'' +
                ", img2Info='" + img2Info + '\'' +
                '}';
    }
}
