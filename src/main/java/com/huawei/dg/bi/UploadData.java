/*
 * One tracking record, serialised by Gson as the request body and stored as one table row. The
 * type constructor stamps the current user id and mac from ParamsAndConstants. set fills every
 * field from a cursor row, and toContentValues produces the values for an insert, leaving out the
 * row key so the database assigns it. The setters for id and addition ignore null, so those two
 * fields are never null, while user id and mac can be.
 */
package com.huawei.dg.bi;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadData {

    /**
     * Row key from the table's _id column. It stays 0 until the record is read back by set, and
     * toContentValues never writes it.
     */
    @Expose
    @SerializedName(value = "key_id")
    private int m_key_id = 0;
    @Expose
    @SerializedName(value = "type")
    private int m_type = 0;
    @Expose
    @SerializedName(value = "val")
    private int m_val = 0;
    @Expose
    @SerializedName(value = "user_id")
    private String m_user_id = "";
    @Expose
    @SerializedName(value = "mac")
    private String m_mac = "";
    /**
     * Milliseconds since the epoch when the record is built through Util, which sets it from
     * System.currentTimeMillis.
     */
    @Expose
    @SerializedName(value = "date_time")
    private long m_date_time = 0;
    @Expose
    @SerializedName(value = "id")
    private String m_id = "";
    @Expose
    @SerializedName(value = "addition")
    private String m_addition = "";

    public UploadData() {

    }

    /**
     * User id and mac are copied here, so later changes in ParamsAndConstants do not affect
     * records already built.
     */
    public UploadData(int type) {
        m_type = type;
        m_user_id = ParamsAndConstants.getInstance().getUserId();
        m_mac = ParamsAndConstants.getInstance().getMac();
    }

    public void setKeyId(int keyId) {
        m_key_id = keyId;
    }

    public int getKeyId() {
        return m_key_id;
    }

    public int getType() {
        return m_type;
    }

    public void setType(int type) {
        m_type = type;
    }

    public int getVal() {
        return m_val;
    }

    public void setVal(int val) {
        m_val = val;
    }

    public String getUserId() {
        return m_user_id;
    }

    public void setUserId(String user_id) {
        m_user_id = user_id;
    }

    public String getMac() {
        return m_mac;
    }

    public void setMac(String mac) {
        m_mac = mac;
    }

    public long getDateTime() {
        return m_date_time;
    }

    public void setDateTime(long date_time) {
        m_date_time = date_time;
    }

    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        // A null id keeps the previous value, which starts as the empty string.
        if (null != id) {
            m_id = id;
        }
    }

    public String getAddition() {
        return m_addition;
    }

    public void setAddition(String addition) {
        if (null != addition) {
            m_addition = addition;
        }
    }

    /**
     * Reads the current cursor row by column name, so column order in the query does not matter;
     * the cursor must already be positioned on a row. A null id or addition in the row leaves
     * those fields as empty strings.
     */
    public void set(Cursor cursor) {
        setKeyId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
        setType(cursor.getInt(cursor.getColumnIndex(ParamsAndConstants.COLUMN_NAME_TYPE)));
        setVal(cursor.getInt(cursor.getColumnIndex(ParamsAndConstants.COLUMN_NAME_VAL)));
        setUserId(cursor.getString(cursor.getColumnIndex(ParamsAndConstants.COLUMN_NAME_USER_ID)));
        setMac(cursor.getString(cursor.getColumnIndex(ParamsAndConstants.COLUMN_NAME_MAC)));
        setDateTime(cursor.getLong(cursor.getColumnIndex(ParamsAndConstants.COLUMN_NAME_DATE_TIME)));
        setId(cursor.getString(cursor.getColumnIndex(ParamsAndConstants.COLUMN_NAME_ID)));
        setAddition(cursor.getString(cursor.getColumnIndex(ParamsAndConstants.COLUMN_NAME_ADDITION)));
    }

    /**
     * An empty id or addition is stored as DEFAULT_VALUE; for example, a record with id "" is
     * written with id "***". set reads that text back unchanged, so a record loaded from the table
     * carries "***" rather than an empty string.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(ParamsAndConstants.COLUMN_NAME_TYPE, getType());
        values.put(ParamsAndConstants.COLUMN_NAME_VAL, getVal());
        values.put(ParamsAndConstants.COLUMN_NAME_USER_ID, getUserId());
        values.put(ParamsAndConstants.COLUMN_NAME_MAC, getMac());
        values.put(ParamsAndConstants.COLUMN_NAME_DATE_TIME, getDateTime());
        values.put(ParamsAndConstants.COLUMN_NAME_ID, TextUtils.isEmpty(getId()) ? ParamsAndConstants.DEFAULT_VALUE : getId());
        values.put(ParamsAndConstants.COLUMN_NAME_ADDITION, TextUtils.isEmpty(getAddition()) ? ParamsAndConstants.DEFAULT_VALUE : getAddition());

        return values;
    }

    @Override
    public String toString() {
        // The text starts with EventBean and leaves out the row key.
        return "EventBean{" +
                "type=" + m_type +
                ", val=" + m_val +
                ", user_id='" + m_user_id + '\'' +
                ", mac='" + m_mac + '\'' +
                ", date_time=" + m_date_time +
                ", id='" + m_id + '\'' +
                ", addition='" + m_addition + '\'' +
                '}';
    }
}
