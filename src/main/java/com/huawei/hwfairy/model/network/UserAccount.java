/*
 * Keeps a user's profile and skin scores in one object that moves between three forms. Gson reads
 * and writes it as JSON through the annotated fields, putValues turns it into ContentValues for a
 * local table, and getValues reads a cursor row back into it. The table form carries only fifteen
 * profile fields, so the per-area scores and the other extra scores keep whatever values they held
 * before getValues. formatBirthday turns a millisecond string into a yyyy-MM-dd birthday and
 * stores it in birthday.
 */
package com.huawei.hwfairy.model.network;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserAccount {

    @Expose
    @SerializedName("bucketname")
    private String bucketname;

    @Expose
    @SerializedName("gender")
    private Integer gender;

    @Expose
    @SerializedName("birthday")
    private String birthday;

    @Expose
    @SerializedName("head_img")
    private String head_img;

    /**
     * This is a primitive long, so it reads 0 when the JSON lacks the key and can never be null,
     * unlike the boxed fields around it. It is stored in the local table under the column
     * timestamp.
     */
    @Expose
    @SerializedName("lastupdate_stamp")
    private long lastupdate_stamp;

    @Expose
    @SerializedName("latest_score")
    private Integer latest_score;

    @Expose
    @SerializedName("location")
    private String location;

    @Expose
    @SerializedName("locationnum")
    private String locationnum;

    private Integer score;

    @Expose
    @SerializedName("skin_color")
    private Integer skin_color;

    @Expose
    @SerializedName("skin_sensitivity")
    private Integer skin_sensitivity;

    @Expose
    @SerializedName("skin_type")
    private Integer skin_type;

    @Expose
    @SerializedName("user_id")
    private String user_id;

    @Expose
    @SerializedName("user_nick_name")
    private String user_nick_name;

    /**
     * The seven per-area scores from here through wrinkle_score are set by the long constructor
     * and shown by toString, but they have no column in putValues or getValues.
     */
    @Expose
    @SerializedName("black_head_score")
    private Integer black_head_score;

    @Expose
    @SerializedName("brown_score")
    private Integer brown_score;

    @Expose
    @SerializedName("composite_score")
    private Integer composite_score;

    @Expose
    @SerializedName("pores_score")
    private Integer pores_score;

    @Expose
    @SerializedName("red_score")
    private Integer red_score;

    @Expose
    @SerializedName("spot_score")
    private Integer spot_score;

    @Expose
    @SerializedName("wrinkle_score")
    private Integer wrinkle_score;

    /**
     * Unlike the fields after it, this one is set by the long constructor and goes through the
     * local table, but toString leaves it out.
     */
    @Expose
    @SerializedName("accept_push_message")
    private Integer accept_push_message;

    /**
     * skin_exam_sum, nasolabial_score, panda_score and top_score are filled only by Gson or by
     * their setters. Neither constructor, nor putValues, getValues or toString, touches them.
     */
    @Expose
    @SerializedName("skin_exam_sum")
    private Integer skin_exam_sum;

    @Expose
    @SerializedName("nasolabial_score")
    private Integer nasolabial_score;

    @Expose
    @SerializedName("panda_score")
    private Integer panda_score;

    @Expose
    @SerializedName("top_score")
    private Integer top_score;


    /**
     * Leaves every boxed field null and lastupdate_stamp at 0 until Gson, the setters or getValues
     * fill them.
     */
    public UserAccount() {
    }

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

    /**
     * Arguments are positional, and their order differs from the field order. For example,
     * latest_score comes second, score fifth and lastupdate_stamp fourteenth, so callers must
     * match this order exactly. The four extra scores are not parameters and stay null.
     */
    public UserAccount(String bucketname, Integer latest_score, String location, String locationnum, Integer score, Integer skin_color, Integer gender, String birthday, Integer skin_sensitivity, Integer skin_type, String user_id, String user_nick_name, String head_img, long lastupdate_stamp, Integer black_head_score, Integer brown_score, Integer composite_score, Integer pores_score, Integer red_score, Integer spot_score, Integer wrinkle_score,
                       Integer accept_push_message) {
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
     * These keys are the contract with getValues, and each must match a column of the local table;
     * lastupdate_stamp is written as timestamp. A null Integer or String is put as a null value
     * under its key rather than left out.
     */
    public ContentValues putValues() {
        ContentValues values = new ContentValues();
        values.put("timestamp", this.getLastupdate_stamp());
        values.put("user_id", this.getUser_id());
        values.put("user_nick_name", this.getUser_nick_name());
        values.put("head_img", this.getHead_img());
        values.put("gender", this.getGender());
        values.put("birthday", this.getBirthday());
        values.put("skin_sensitivity", this.getSkin_sensitivity());
        values.put("skin_type", this.getSkin_type());
        values.put("skin_color", this.getSkin_color());
        values.put("bucketname", this.getBucketname());
        values.put("location", this.getLocation());
        values.put("locationnum", this.getLocationnum());
        values.put("score", this.getScore());
        values.put("latest_score", this.getLatest_score());
        values.put("accept_push_message", this.getAccept_push_message());
        return values;
    }

    /**
     * Reads the same fifteen columns that putValues writes, so the two must change together. The
     * cursor must already be positioned on a row.
     */
    public void getValues(Cursor cursor) {
        // Each column is looked up by name through getColumnIndex, so the order of columns in the
        // query does not matter.
        this.setLastupdate_stamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        this.setUser_id((cursor.getString(cursor.getColumnIndex("user_id"))));
        this.setUser_nick_name(cursor.getString(cursor.getColumnIndex("user_nick_name")));
        this.setHead_img(cursor.getString(cursor.getColumnIndex("head_img")));
        // getInt returns a primitive that is then boxed, so this and the other Integer fields
        // filled by getInt below are never null afterwards.
        this.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
        this.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
        this.setSkin_sensitivity(cursor.getInt(cursor.getColumnIndex("skin_sensitivity")));
        this.setSkin_type(cursor.getInt(cursor.getColumnIndex("skin_type")));
        this.setSkin_color(cursor.getInt(cursor.getColumnIndex("skin_color")));
        this.setBucketname(cursor.getString(cursor.getColumnIndex("bucketname")));
        this.setLocation(cursor.getString(cursor.getColumnIndex("location")));
        this.setLocationnum(cursor.getString(cursor.getColumnIndex("locationnum")));
        this.setScore(cursor.getInt(cursor.getColumnIndex("score")));
        this.setLatest_score(cursor.getInt(cursor.getColumnIndex("latest_score")));
        this.setAccept_push_message(cursor.getInt(cursor.getColumnIndex("accept_push_message")));
    }

    /**
     * dateStr must hold decimal milliseconds since the epoch. Long.parseLong throws
     * NumberFormatException for anything else, including null, and birthday is then left
     * unchanged. For example, "86400000" becomes "1970-01-02" when the default time zone is UTC.
     */
    public void formatBirthday(String dateStr) {
        this.setBirthday(parseLongToDateStr(Long.parseLong(dateStr)));
    }

    private String parseLongToDateStr(long millSec) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe to
        // share. It uses the default time zone and locale, so the same instant can give a
        // different date on devices set to different zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateString = sdf.format(new Date(millSec));
        return dateString;
    }

    @Override
    public String toString() {
        // Leaves out accept_push_message, skin_exam_sum, nasolabial_score, panda_score and
        // top_score. String fields are quoted, and null fields print as null.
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
