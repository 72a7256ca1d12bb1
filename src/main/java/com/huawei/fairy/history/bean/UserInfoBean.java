/*
 * Holds one user's profile for the history records: identity, location, sex, skin attributes,
 * birthday parts and head image. putValues and getValues move seven of these fields to and from a
 * database row. The bitmap, image path, display name and birthday string and parts are stored only
 * in memory.
 */
package com.huawei.fairy.history.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

public class UserInfoBean {
    /**
     * Decoded head image kept in memory only; it is never written by putValues.
     */
    private Bitmap headBitmap;
    private long timestamp;
    private String userID;
    private String location;
    private int age;
    private String headImgPath;
    private String displayName;
    private int sex;
    private String birthdayStr;
    private int birthdayYear;
    private int birthdayMonth;
    private int birthdayDay;
    private int skinSensitivity;
    private int skinType;

    public UserInfoBean(){

    }

    public Bitmap getHeadBitmap() {
        return headBitmap;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserID() {
        return userID;
    }

    public String getLocation() {
        return location;
    }

    public int getAge() {
        return age;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthdayStr() {
        return birthdayStr;
    }

    public int getBirthdayYear() {
        return birthdayYear;
    }

    public int getBirthdayMonth() {
        return birthdayMonth;
    }

    public int getBirthdayDay() {
        return birthdayDay;
    }

    public int getSkinSensitivity() {
        return skinSensitivity;
    }

    public int getSkinType() {
        return skinType;
    }

    public void setHeadBitmap(Bitmap headBitmap) {
        this.headBitmap = headBitmap;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setHeadImgPath(String headImgPath) {
        this.headImgPath = headImgPath;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirthdayStr(String birthdayStr) {
        this.birthdayStr = birthdayStr;
    }

    public void setBirthdayYear(int birthdayYear) {
        this.birthdayYear = birthdayYear;
    }

    public void setBirthdayMonth(int birthdayMonth) {
        this.birthdayMonth = birthdayMonth;
    }

    public void setBirthdayDay(int birthdayDay) {
        this.birthdayDay = birthdayDay;
    }

    public void setSkinSensitivity(int skinSensitivity) {
        this.skinSensitivity = skinSensitivity;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    /**
     * Writes into the ContentValues supplied by the caller and adds no keys beyond these seven.
     * The "birthday" column receives the integer age, not birthdayStr or the year, month and day
     * parts.
     */
    public void putValues(ContentValues mValues) {
        mValues.put("timestamp", getTimestamp());
        mValues.put("user_id", getUserID());
        mValues.put("gender", getSex());
        mValues.put("birthday", getAge());
        mValues.put("skin_sensitivity", getSkinSensitivity());
        mValues.put("skin_type", getSkinType());
        mValues.put("location", getLocation());
    }

    /**
     * Mirrors putValues, reading the same seven columns from the cursor's current row, which must
     * already be positioned. The integer in the "birthday" column goes back into age, so fields
     * that putValues never writes keep their previous values.
     */
    public void getValues(Cursor cursor) {
        setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserID(cursor.getString(cursor.getColumnIndex("user_id")));
        setSex(cursor.getInt(cursor.getColumnIndex("gender")));
        setAge(cursor.getInt(cursor.getColumnIndex("birthday")));
        setSkinSensitivity(cursor.getInt(cursor.getColumnIndex("skin_sensitivity")));
        setSkinType(cursor.getInt(cursor.getColumnIndex("skin_type")));
        setLocation(cursor.getString(cursor.getColumnIndex("location")));
    }
}
