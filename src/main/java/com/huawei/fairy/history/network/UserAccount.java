/*
 * Holds one user's profile and skin scores, filled from server JSON by Gson and copied to and from
 * a local database row. putValues and getValues move the same fifteen columns with the same name
 * mapping, so a row written by one reads back through the other. The per-measure scores,
 * top_score, skin_exam_sum, nasolabial_score and panda_score are not part of that row and travel
 * only through JSON, setters or the long constructor. formatBirthday rewrites birthday from an
 * epoch-millisecond string to a yyyy-MM-dd date.
 */
package com.huawei.fairy.history.network;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserAccount {
    @Expose
    @SerializedName(value = "user_id")
    private String user_id;
    @Expose
    @SerializedName(value = "user_nick_name")
    private String user_nick_name;
    @Expose
    @SerializedName(value = "head_img")
    private String head_img;
    /**
     * Integer rather than int here and in most fields below, so a key missing from the JSON leaves
     * null instead of 0.
     */
    @Expose
    @SerializedName(value = "gender")
    private Integer gender;
    @Expose
    @SerializedName(value = "birthday")
    private String birthday;
    @Expose
    @SerializedName(value = "skin_type")
    private Integer skin_type;
    @Expose
    @SerializedName(value = "skin_sensitivity")
    private Integer skin_sensitivity;
    /**
     * A primitive long, so an absent key leaves 0. In the database row it is stored under the
     * column name timestamp, not lastupdate_stamp.
     */
    @Expose
    @SerializedName(value = "lastupdate_stamp")
    private long  lastupdate_stamp;
    @Expose
    @SerializedName(value = "bucketname")
    private String bucketname;
    @Expose
    @SerializedName(value = "latest_score")
    private Integer latest_score;

    @Expose
    @SerializedName(value = "location")
    private String location;

    @Expose
    @SerializedName(value = "locationnum")
    private String locationnum;
    private Integer score;

    @Expose
    @SerializedName(value = "skin_color")
    private Integer skin_color;

    @Expose
    @SerializedName(value = "top_score")
    private Integer top_score;

    @Expose
    @SerializedName(value = "skin_exam_sum")
    private Integer skin_exam_sum;

    @Expose
    @SerializedName(value = "black_head_score")
    private Integer black_head_score;

    @Expose
    @SerializedName(value = "brown_score")
    private Integer brown_score;

    @Expose
    @SerializedName(value = "composite_score")
    private Integer composite_score;

    @Expose
    @SerializedName(value = "pores_score")
    private Integer pores_score;

    @Expose
    @SerializedName(value = "red_score")
    private Integer red_score;

    @Expose
    @SerializedName(value = "spot_score")
    private Integer spot_score;

    @Expose
    @SerializedName(value = "wrinkle_score")
    private Integer wrinkle_score;

    /**
     * Stored in the database row by putValues, unlike the score fields around it, but left out of
     * toString.
     */
    @Expose
    @SerializedName(value = "accept_push_message")
    private Integer accept_push_message;

    @Expose
    @SerializedName(value = "nasolabial_score")
    private Integer nasolabial_score;

    @Expose
    @SerializedName(value = "panda_score")
    private Integer panda_score;

    /**
     * Gson can build instances through this no-argument constructor and then sets only the keys
     * present in the JSON, so other fields keep their defaults.
     */
    public UserAccount(){
    }

    /**
     * Parameter order differs from field order: bucketname comes first and user_id is eleventh.
     * Neighbouring parameters such as location and locationnum share a type, so a swapped argument
     * still compiles. top_score, skin_exam_sum, nasolabial_score and panda_score are not
     * parameters and stay null.
     */
    public UserAccount(String bucketname, Integer latest_score, String location, String locationnum, Integer score,
                       Integer skin_color, Integer gender, String birthday, Integer skin_sensitivity, Integer skin_type,
                       String user_id, String user_nick_name, String head_img, long lastupdate_stamp,
                       Integer black_head_score, Integer brown_score, Integer composite_score, Integer pores_score,
                       Integer red_score, Integer spot_score, Integer wrinkle_score, Integer accept_push_message) {
        this.bucketname = bucketname;
        this.latest_score = latest_score;
        this.location = location;
        this.locationnum = locationnum;
        this.score = score;
        this.skin_color = skin_color;
        this.gender = gender;
        this.birthday = birthday;
        this.skin_sensitivity = skin_sensitivity;
        this.skin_type = skin_type;
        this.user_id = user_id;
        this.user_nick_name = user_nick_name;
        this.head_img = head_img;
        this.lastupdate_stamp = lastupdate_stamp;
        this.black_head_score = black_head_score;
        this.brown_score = brown_score;
        this.composite_score = composite_score;
        this.pores_score = pores_score;
        this.red_score = red_score;
        this.spot_score = spot_score;
        this.wrinkle_score = wrinkle_score;
        this.accept_push_message = accept_push_message;
    }

     /**
      * The per-measure score fields read here come from Gson, the constructor or the setters.
      * putValues and getValues do not touch them, so they are lost after a round trip through the
      * database row.
      */
     public Integer getBlack_head_score() {
        return black_head_score;
    }

    public Integer getBrown_score() {
        return brown_score;
    }

    public Integer getComposite_score() {
        return composite_score;
    }

    public Integer getPores_score() {
        return pores_score;
    }

    public Integer getRed_score() {
        return red_score;
    }

    public Integer getSpot_score() {
        return spot_score;
    }

    public Integer getWrinkle_score() {
        return wrinkle_score;
    }

    /**
     * top_score and skin_exam_sum are filled only by Gson or their setters, since the constructor
     * does not take them.
     */
    public Integer getTop_score() {
        return top_score;
    }

    public Integer getSkin_exam_sum() {
        return skin_exam_sum;
    }

    public void setBlack_head_score(Integer black_head_score) {
        this.black_head_score = black_head_score;
    }

    public void setBrown_score(Integer brown_score) {
        this.brown_score = brown_score;
    }

    public void setComposite_score(Integer composite_score) {
        this.composite_score = composite_score;
    }

    public void setPores_score(Integer pores_score) {
        this.pores_score = pores_score;
    }

    public void setRed_score(Integer red_score) {
        this.red_score = red_score;
    }

    public void setSpot_score(Integer spot_score) {
        this.spot_score = spot_score;
    }

    public void setWrinkle_score(Integer wrinkle_score) {
        this.wrinkle_score = wrinkle_score;
    }

    public void setTop_score(Integer top_score) {
        this.top_score = top_score;
    }

    public void setSkin_exam_sum(Integer skin_exam_sum) {
        this.skin_exam_sum = skin_exam_sum;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBucketname() {
        return bucketname;
    }

    public void setBucketname(String bucketname) {
        this.bucketname = bucketname;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getLatest_score() {
        return latest_score;
    }

    public void setLatest_score(Integer latest_score) {
        this.latest_score = latest_score;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationnum() {
        return locationnum;
    }

    public void setLocationnum(String locationnum) {
        this.locationnum = locationnum;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getSkin_color() {
        return skin_color;
    }

    public void setSkin_color(Integer skin_color) {
        this.skin_color = skin_color;
    }

    public Integer getSkin_sensitivity() {
        return skin_sensitivity;
    }

    public void setSkin_sensitivity(Integer skin_sensitivity) {
        this.skin_sensitivity = skin_sensitivity;
    }

    public Integer getSkin_type() {
        return skin_type;
    }

    public void setSkin_type(Integer skin_type) {
        this.skin_type = skin_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public void setLastupdate_stamp(long lastupdate_stamp) {
        this.lastupdate_stamp = lastupdate_stamp;
    }

    /**
     * Returns the value stored as the timestamp column, which getValues restores through the
     * setter above.
     */
    public long getLastupdate_stamp() {
        return lastupdate_stamp;
    }

    public Integer getAccept_push_message() {
        return accept_push_message;
    }

    public void setAccept_push_message(Integer accept_push_message) {
        this.accept_push_message = accept_push_message;
    }

    public Integer getNasolabial_score() {
        return nasolabial_score;
    }

    public void setNasolabial_score(Integer nasolabial_score) {
        this.nasolabial_score = nasolabial_score;
    }

    public Integer getPanda_score() {
        return panda_score;
    }

    public void setPanda_score(Integer panda_score) {
        this.panda_score = panda_score;
    }

    /**
     * Builds a row of fifteen named columns, with lastupdate_stamp stored under timestamp. A null
     * Integer or String is put as a null value rather than left out, so that column is written as
     * null. The names must match the table columns and the names getValues reads.
     */
    public ContentValues putValues(){
            ContentValues contentValues=new ContentValues();
            contentValues.put("timestamp",getLastupdate_stamp());
            contentValues.put("user_id",getUser_id());
            contentValues.put("user_nick_name",getUser_nick_name());
            contentValues.put("head_img",getHead_img());
            contentValues.put("gender",getGender());
            contentValues.put("birthday",getBirthday());
            contentValues.put("skin_sensitivity",getSkin_sensitivity());
            contentValues.put("skin_type",getSkin_type());
            contentValues.put("skin_color",getSkin_color());
            contentValues.put("bucketname",getBucketname());
            contentValues.put("location",getLocation());
            contentValues.put("locationnum",getLocationnum());
            contentValues.put("score",getScore());
            contentValues.put("latest_score",getLatest_score());
            contentValues.put("accept_push_message",getAccept_push_message());
            return contentValues;
    }

    /**
     * Reads the row the cursor is on, so the cursor must already be moved to a row. Every name
     * must be among the cursor's columns, because getColumnIndex returns -1 for an unknown name
     * and reading index -1 fails.
     */
    public void getValues(Cursor cursor){
        // timestamp maps back to lastupdate_stamp, mirroring putValues.
        setLastupdate_stamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        setUser_nick_name(cursor.getString(cursor.getColumnIndex("user_nick_name")));
        setHead_img(cursor.getString(cursor.getColumnIndex("head_img")));
        // getInt returns a primitive int, which is boxed on the way in, so gender and the other
        // Integer columns read here are never null afterwards, even where putValues stored null.
        setGender(cursor.getInt(cursor.getColumnIndex("gender")));
        setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
        setSkin_sensitivity(cursor.getInt(cursor.getColumnIndex("skin_sensitivity")));
        setSkin_type(cursor.getInt(cursor.getColumnIndex("skin_type")));
        setSkin_color(cursor.getInt(cursor.getColumnIndex("skin_color")));
        setBucketname(cursor.getString(cursor.getColumnIndex("bucketname")));
        setLocation(cursor.getString(cursor.getColumnIndex("location")));
        setLocationnum(cursor.getString(cursor.getColumnIndex("locationnum")));
        setScore(cursor.getInt(cursor.getColumnIndex("score")));
        setLatest_score(cursor.getInt(cursor.getColumnIndex("latest_score")));
        setAccept_push_message(cursor.getInt(cursor.getColumnIndex("accept_push_message")));
    }

    /**
     * bir must be a decimal count of epoch milliseconds. Null or non-numeric text makes
     * Long.parseLong throw NumberFormatException, and birthday stays unchanged. Because the call
     * replaces birthday with the formatted date, passing that result back in, e.g. "2000-01-01",
     * throws.
     */
    public void formatBirthday(String bir) {
        setBirthday(parseLongToDateStr(Long.parseLong(bir)));
    }

    /**
     * Formats in the default locale and the device's default time zone, so one instant can land on
     * different days: 0 gives 1970-01-01 under UTC but 1969-12-31 in a zone behind UTC. A new
     * SimpleDateFormat is made per call, so calls share no formatter state.
     */
    private String parseLongToDateStr(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date(time);
        return format.format(date);
    }

    /**
     * Leaves out top_score, skin_exam_sum, accept_push_message, nasolabial_score and panda_score,
     * so two accounts that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        return "UserAccount{" +
                "user_id='" + user_id + '\'' +
                ", user_nick_name='" + user_nick_name + '\'' +
                ", head_img='" + head_img + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", skin_type=" + skin_type +
                ", skin_sensitivity=" + skin_sensitivity +
                ", lastupdate_stamp=" + lastupdate_stamp +
                ", bucketname='" + bucketname + '\'' +
                ", latest_score=" + latest_score +
                ", location='" + location + '\'' +
                ", locationnum='" + locationnum + '\'' +
                ", score=" + score +
                ", skin_color=" + skin_color +
                ", black_head_score=" + black_head_score +
                ", brown_score=" + brown_score +
                ", composite_score=" + composite_score +
                ", pores_score=" + pores_score +
                ", red_score=" + red_score +
                ", spot_score=" + spot_score +
                ", wrinkle_score=" + wrinkle_score +
                '}';
    }
}
