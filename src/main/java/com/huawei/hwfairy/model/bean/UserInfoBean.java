/*
 * Holds a user's profile in memory and copies part of it to and from a database row. putValues
 * fills a caller-supplied ContentValues and getValues reads the same seven columns back, so both
 * must keep matching column names. The head image path, display name, birthday string and its
 * year, month and day parts, and the head bitmap live only in memory and are never written to the
 * row.
 */
package com.huawei.hwfairy.model.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

public class UserInfoBean {

    private long timestamp; // 时间戳
    private String userID; // 用户的id
    private String location; // 地理位置
    private int age; // 用户年龄
    private String headImgPath; // 头像图片存放的地址
    private String displayName; // 显示的昵称
    private int sex; // 性别
    private String birthdayStr; // 生日
    /**
     * Year, month and day are stored apart from birthdayStr; nothing here derives one from the
     * other, so callers must keep them consistent.
     */
    private int birthdayYear;
    private int birthdayMonth;
    private int birthdayDay;
    private int skinSensitivity; // 皮肤敏感度
    private int skinType; // 皮肤类型
    /**
     * Kept only in memory: neither putValues nor toString includes it.
     */
    private Bitmap HeadBitmap; // 头像
    public UserInfoBean(){

    }


    public Bitmap getHeadBitmap() {
        return HeadBitmap;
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
        HeadBitmap = headBitmap;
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
     * Adds to the given ContentValues instead of creating one. The "birthday" column receives age,
     * an int, not birthdayStr, and getValues reads that column back into age, so the pair
     * round-trips. A null userID or location is stored as SQL NULL.
     */
    public void putValues(ContentValues contentValues){
        contentValues.put("timestamp", getTimestamp());
        contentValues.put("user_id", getUserID());
        contentValues.put("gender", getSex());
        contentValues.put("birthday", getAge());
        contentValues.put("skin_sensitivity", getSkinSensitivity());
        contentValues.put("skin_type", getSkinType());
        contentValues.put("location", getLocation());
    }

    /**
     * The caller must position the cursor on a row first. A row whose "birthday" column holds 28
     * gives getAge() == 28 and leaves birthdayStr and its parts unchanged.
     */
    public void getValues(Cursor cursor){
        setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUserID(cursor.getString(cursor.getColumnIndex("user_id")));
        setSex(cursor.getInt(cursor.getColumnIndex("gender")));
        setAge(cursor.getInt(cursor.getColumnIndex("birthday")));
        setSkinSensitivity(cursor.getInt(cursor.getColumnIndex("skin_sensitivity")));
        setSkinType(cursor.getInt(cursor.getColumnIndex("skin_type")));
        setLocation(cursor.getString(cursor.getColumnIndex("location")));
    }

    /**
     * Lists every field except the head bitmap.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "timestamp=" + timestamp +
                ", userID='" + userID + '\'' +
                ", location='" + location + '\'' +
                ", age=" + age +
                ", headImgPath='" + headImgPath + '\'' +
                ", displayName='" + displayName + '\'' +
                ", sex=" + sex +
                ", birthdayStr='" + birthdayStr + '\'' +
                ", birthdayYear=" + birthdayYear +
                ", birthdayMonth=" + birthdayMonth +
                ", birthdayDay=" + birthdayDay +
                ", skinSensitivity=" + skinSensitivity +
                ", skinType=" + skinType +
                '}';
    }
}
