/*
 * Holds one tracking event and moves it to and from a row of the track_event table. TrackUtil
 * fills a bean and TrackManager stores it with getValuesBy. TrackManager reads rows back into new
 * beans with saveDataByCursor, and those beans are later uploaded and used as the delete key.
 * Empty id and addition are written as TrackConstants.DEFAULT_VALUE, so a bean read back carries
 * that value rather than an empty string.
 */
package com.huawei.hwfairy.track;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

/**
 * 跟踪统计事件bean
 **/
public class EventBean {
    /**
     * 事件类型
     **/
    private int type;
    /**
     * 事件数值
     **/
    private int val;

    /**
     * 用户ID
     **/
    private String user_id = "";

    /**
     * fairy的mac地址
     **/
    private String mac = "";

    /**
     * 事件时间
     **/
    private long date_time;
    /**
     * 事件id
     **/
    private String id = "";

    /**
     * Free-form extra text. It starts empty and, like id, never becomes null through its setter.
     */
    private String addition = "";


    /**
     * Used by TrackManager to build a bean before saveDataByCursor fills it from a row.
     */
    public EventBean() {
    }

    /**
     * 初始化
     *
     * @param type    事件类型
     * @param user_id 用户ID
     * @param mac     fairy的mac地址
     */
    public EventBean(int type, String user_id, String mac) {
        this.type = type;
        this.user_id = user_id;
        this.mac = mac;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVal() {
        return val;
    }

    public void setVal(int val) {
        this.val = val;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getDate_time() {
        return date_time;
    }

    public void setDate_time(long date_time) {
        this.date_time = date_time;
    }

    public String getId() {
        return id;
    }

    /**
     * A null id is ignored, so the field keeps its current value, which is "" on a new bean.
     */
    public void setId(String id) {
        if (id != null) {
            this.id = id;
        }
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        if (addition != null) {
            this.addition = addition;
        }
    }

    /**
     * Reads the cursor's current row by column name, so the column order and the _id column do not
     * matter. A SQL NULL in id or addition comes back as null and is dropped by the setter, while
     * a NULL user_id or mac is stored as null.
     */
    public void saveDataByCursor(Cursor cursor) {
        setType(cursor.getInt(cursor.getColumnIndex(TrackConstants.COLUMN_NAME_TYPE)));
        setVal(cursor.getInt(cursor.getColumnIndex(TrackConstants.COLUMN_NAME_VAL)));
        setUser_id(cursor.getString(cursor.getColumnIndex(TrackConstants.COLUMN_NAME_USER_ID)));
        setMac(cursor.getString(cursor.getColumnIndex(TrackConstants.COLUMN_NAME_MAC)));
        setDate_time(cursor.getLong(cursor.getColumnIndex(TrackConstants.COLUMN_NAME_DATE_TIME)));
        setId(cursor.getString(cursor.getColumnIndex(TrackConstants.COLUMN_NAME_ID)));
        setAddition(cursor.getString(cursor.getColumnIndex(TrackConstants.COLUMN_NAME_ADDITION)));
    }

    /**
     * Builds the row to insert. Example: a bean whose id was never set has id "", so DEFAULT_VALUE
     * is written; reading that row back gives id DEFAULT_VALUE, which TrackManager.delete then
     * binds and matches.
     */
    public ContentValues getValuesBy() {
        ContentValues values = new ContentValues();
        values.put(TrackConstants.COLUMN_NAME_TYPE, getType());
        values.put(TrackConstants.COLUMN_NAME_VAL, getVal());
        values.put(TrackConstants.COLUMN_NAME_USER_ID, getUser_id());
        values.put(TrackConstants.COLUMN_NAME_MAC, getMac());
        values.put(TrackConstants.COLUMN_NAME_DATE_TIME, getDate_time());
        values.put(TrackConstants.COLUMN_NAME_ID, TextUtils.isEmpty(getId())
                ? TrackConstants.DEFAULT_VALUE : getId());
        values.put(TrackConstants.COLUMN_NAME_ADDITION, TextUtils.isEmpty(getAddition())
                ? TrackConstants.DEFAULT_VALUE : getAddition());
        return values;
    }

    /**
     * Used in TrackManager and BIReportUtil log lines.
     */
    @Override
    public String toString() {
        return "EventBean{" +
                "type=" + type +
                ", val=" + val +
                ", user_id='" + user_id + '\'' +
                ", mac='" + mac + '\'' +
                ", date_time=" + date_time +
                ", id='" + id + '\'' +
                ", addition='" + addition + '\'' +
                '}';
    }
}
