/*
 * Models one sub-user profile (birthday, gender, nickname, ids, location, skin attributes and
 * per-category scores) and converts it between several forms. Gson reads and writes it through the
 * annotated fields. putValues turns it into an Android ContentValues for a database row,
 * set(Cursor) reads such a row back, set(JSONObject) reads an org.json object, and toJsonObj
 * writes one. The same key strings serve as SerializedName keys, column names and JSONObject keys,
 * so adding or renaming a field means changing the annotation, putValues, both set overloads and
 * toJsonObj together.
 */
package com.huawei.hwfairy.model.network;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.hwfairy.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields start at defaults: birthday is "1999-01-01", the other Strings are empty and the numbers
 * are 0. The exceptions are user_id, user_nick_name and user_subid, which start null, and those
 * nulls shape what putValues and toJsonObj emit.
 */
public class FairySubUserInfo {
    @Expose
    @SerializedName("birthday")
    private String m_birthday = "1999-01-01";

    @Expose
    @SerializedName("black_head_score")
    private int m_black_head_score = 0;

    @Expose
    @SerializedName("brown_score")
    private int m_brown_score = 0;

    @Expose
    @SerializedName("bucketname")
    private String m_bucketname = "";

    @Expose
    @SerializedName("composite_score")
    private int m_composite_score = 0;

    @Expose
    @SerializedName("gender")
    private int m_gender = 0;

    @Expose
    @SerializedName("head_img")
    private String m_head_img = "";

    /**
     * lastupdate_stamp and register_stamp are longs, read with getLong from a Cursor or JSON and
     * written through the long overloads. Values beyond the int range therefore survive every
     * conversion.
     */
    @Expose
    @SerializedName("lastupdate_stamp")
    private long m_lastupdate_stamp = 0;

    @Expose
    @SerializedName("latest_score")
    private int m_latest_score = 0;

    @Expose
    @SerializedName("location")
    private String m_location = "";

    @Expose
    @SerializedName("locationnum")
    private String m_locationnum = "";

    @Expose
    @SerializedName("pores_score")
    private int m_pores_score = 0;

    @Expose
    @SerializedName("red_score")
    private int m_red_score = 0;

    @Expose
    @SerializedName("register_stamp")
    private long m_register_stamp = 0;

    @Expose
    @SerializedName("skin_color")
    private int m_skin_color = 0;

    @Expose
    @SerializedName("skin_exam_sum")
    private int m_skin_exam_sum = 0;

    @Expose
    @SerializedName("skin_sensitivity")
    private int m_skin_sensitivity = 0;

    @Expose
    @SerializedName("skin_type")
    private int m_skin_type = 0;

    @Expose
    @SerializedName("spot_score")
    private int m_spot_score = 0;

    @Expose
    @SerializedName("top_score")
    private int m_top_score = 0;

    /**
     * The three id and name fields have no initializer, so Gson leaves them null when their key is
     * absent. The other fields keep their defaults because Gson builds the object through the
     * no-arg constructor.
     */
    @Expose
    @SerializedName("user_id")
    private String m_user_id;

    @Expose
    @SerializedName("user_nick_name")
    private String m_user_nick_name;

    @Expose
    @SerializedName("user_subid")
    private String m_user_subid;

    @Expose
    @SerializedName("wrinkle_score")
    private int m_wrinkle_score = 0;

    public String getBirthday() {
        return m_birthday;
    }

    public void setBirthday(String gmt_create) {
        this.m_birthday = gmt_create;
    }

    public int getBlackHeadScore() {
        return m_black_head_score;
    }

    public void setBlackHeadScore(int black_head_score) {
        this.m_black_head_score = black_head_score;
    }

    public int getBrownScore() {
        return m_brown_score;
    }

    public void setBrownScore(int brown_score) {
        this.m_brown_score = brown_score;
    }

    public String getBucketName() {
        return m_bucketname;
    }

    public void setBucketName(String bucketName) {
        this.m_bucketname = bucketName;
    }

    public int getCompositScore() {
        return m_composite_score;
    }

    public void setCompositScore(int composite_score) {
        this.m_composite_score = composite_score;
    }

    public int getGender() {
        return m_gender;
    }

    public void setGender(int gender) {
        this.m_gender = gender;
    }

    public String getHeadImg() {
        return m_head_img;
    }

    public void setHeadImg(String headImg) {
        this.m_head_img = headImg;
    }

    public long getLastUpdateStamp() {
        return m_lastupdate_stamp;
    }

    public void setLastUpdateStamp(long lastUpdateStamp) {
        this.m_lastupdate_stamp = lastUpdateStamp;
    }

    public int getLastestScore() {
        return m_latest_score;
    }

    public void setLastestScore(int lastestScore) {
        this.m_latest_score = lastestScore;
    }

    public String getLocation() {
        return m_location;
    }

    public void setLocation(String location) {
        this.m_location = location;
    }

    public String getLocationNum() {
        return m_locationnum;
    }

    public void setLocationNum(String locationNum) {
        this.m_locationnum = locationNum;
    }

    public int getPoreScore() {
        return m_pores_score;
    }

    public void setPoreScore(int poreScore) {
        this.m_pores_score = poreScore;
    }

    public int getRedScore() {
        return m_red_score;
    }

    public void setRedScore(int redScore) {
        this.m_red_score = redScore;
    }

    public long getRegisterStamp() {
        return m_register_stamp;
    }

    public void setRegisterStamp(long registerStamp) {
        this.m_register_stamp = registerStamp;
    }

    public int getSkinColor() {
        return m_skin_color;
    }

    public void setSkinColor(int skinColor) {
        this.m_skin_color = skinColor;
    }

    public int getSkinExamSum() {
        return m_skin_exam_sum;
    }

    public void setSkinExamSum(int skinExamSum) {
        this.m_skin_exam_sum = skinExamSum;
    }

    public int getSkinSensitivity() {
        return m_skin_sensitivity;
    }

    public void setSkinSensitivity(int skinSensitivity) {
        this.m_skin_sensitivity = skinSensitivity;
    }

    public int getSkinType() {
        return m_skin_type;
    }

    public void setSkinType(int skinType) {
        this.m_skin_type = skinType;
    }

    public int getSpotScore() {
        return m_spot_score;
    }

    public void setSpotScore(int spotScore) {
        this.m_spot_score = spotScore;
    }

    public int getTopScore() {
        return m_top_score;
    }

    public void setTopScore(int topScore) {
        this.m_top_score = topScore;
    }

    public String getUserId() {
        return m_user_id;
    }

    public void setUserId(String userId) {
        this.m_user_id = userId;
    }

    public String getUserNickName() {
        return m_user_nick_name;
    }

    public void setUserNickName(String userNickName) {
        this.m_user_nick_name = userNickName;
    }

    public void setUserSubId(String userSubId) {
        this.m_user_subid = userSubId;
    }

    public String getUserSubId() {
        return m_user_subid;
    }

    public int getWrinkleScore() {
        return m_wrinkle_score;
    }

    public void setWrinkleScore(int wrinkleScore) {
        this.m_wrinkle_score = wrinkleScore;
    }

    /**
     * Labels the log line written when toJsonObj catches a JSONException.
     */
    private static final String TAG = "FairySubUserInfo";

    /**
     * Builds a ContentValues keyed by the database column names, with one entry per field, ready
     * for an insert or update. A null user_id, nick name or sub id is stored as a null entry, so
     * the row gets SQL NULL in that column rather than the column being skipped.
     */
    public ContentValues putValues() {
        ContentValues values = new ContentValues();
        values.put("birthday", getBirthday());
        values.put("black_head_score", getBlackHeadScore());
        values.put("brown_score", getBrownScore());
        values.put("bucketname", getBucketName());
        values.put("composite_score", getCompositScore());
        values.put("gender", getGender());
        values.put("head_img", getHeadImg());
        values.put("lastupdate_stamp", getLastUpdateStamp());
        values.put("latest_score", getLastestScore());
        values.put("location", getLocation());
        values.put("locationnum", getLocationNum());
        values.put("pores_score", getPoreScore());
        values.put("red_score", getRedScore());
        values.put("register_stamp", getRegisterStamp());
        values.put("skin_color", getSkinColor());
        values.put("skin_exam_sum", getSkinExamSum());
        values.put("skin_sensitivity", getSkinSensitivity());
        values.put("skin_type", getSkinType());
        values.put("spot_score", getSpotScore());
        values.put("top_score", getTopScore());
        values.put("user_id", getUserId());
        values.put("user_nick_name", getUserNickName());
        values.put("user_subid", getUserSubId());
        values.put("wrinkle_score", getWrinkleScore());

        return values;
    }


    /**
     * Copies the cursor's current row into this object, so the cursor must already sit on a row,
     * for example after moveToFirst returned true. Each column is looked up by name, so the query
     * must select all 24 columns. getColumnIndex returns -1 for any column it did not select, and
     * the following get call on that index fails.
     */
    public void set(Cursor cursor) {
        // Column order in the query does not matter, because each value is fetched by name, not by
        // position.
        setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
        setBlackHeadScore(cursor.getInt(cursor
                .getColumnIndex("black_head_score")));
        setBrownScore(cursor.getInt(cursor.getColumnIndex("brown_score")));
        setBucketName(cursor.getString(cursor.getColumnIndex("bucketname")));
        setCompositScore(cursor.getInt(cursor
                .getColumnIndex("composite_score")));
        setGender(cursor.getInt(cursor.getColumnIndex("gender")));
        setHeadImg(cursor.getString(cursor.getColumnIndex("head_img")));
        setLastUpdateStamp(cursor.getLong(cursor
                .getColumnIndex("lastupdate_stamp")));
        setLastestScore(cursor.getInt(cursor
                .getColumnIndex("latest_score")));
        setLocation(cursor.getString(cursor.getColumnIndex("location")));
        setLocationNum(cursor.getString(cursor
                .getColumnIndex("locationnum")));
        setPoreScore(cursor.getInt(cursor.getColumnIndex("pores_score")));
        setRedScore(cursor.getInt(cursor.getColumnIndex("red_score")));
        setRegisterStamp(cursor.getLong(cursor
                .getColumnIndex("register_stamp")));
        setSkinColor(cursor.getInt(cursor.getColumnIndex("skin_color")));
        setSkinExamSum(cursor.getInt(cursor
                .getColumnIndex("skin_exam_sum")));
        setSkinSensitivity(cursor.getInt(cursor
                .getColumnIndex("skin_sensitivity")));
        setSkinType(cursor.getInt(cursor.getColumnIndex("skin_type")));
        setSpotScore(cursor.getInt(cursor.getColumnIndex("spot_score")));
        setTopScore(cursor.getInt(cursor.getColumnIndex("top_score")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        setUserNickName(cursor.getString(cursor
                .getColumnIndex("user_nick_name")));
        setUserSubId(cursor.getString(cursor.getColumnIndex("user_subid")));
        setWrinkleScore(cursor.getInt(cursor
                .getColumnIndex("wrinkle_score")));
    }


    /**
     * Overwrites every field from a JSON object using org.json getters, which throw JSONException
     * when a key is missing. The setters run in order, so a failure part-way leaves a half-updated
     * object. If "gender" is absent, birthday through composite_score already hold the new values
     * while gender and everything after it keep the old ones.
     */
    public void set(JSONObject dataObj) throws JSONException {
        setBirthday(dataObj.getString("birthday"));
        // getInt coerces compatible values, so {"black_head_score": "72"} sets 72 and 72.9 becomes
        // 72. A non-numeric string throws JSONException.
        setBlackHeadScore(dataObj.getInt("black_head_score"));
        setBrownScore(dataObj.getInt("brown_score"));
        setBucketName(dataObj.getString("bucketname"));
        setCompositScore(dataObj.getInt("composite_score"));
        setGender(dataObj.getInt("gender"));
        setHeadImg(dataObj.getString("head_img"));
        setLastUpdateStamp(dataObj.getLong("lastupdate_stamp"));
        setLastestScore(dataObj.getInt("latest_score"));
        setLocation(dataObj.getString("location"));
        setLocationNum(dataObj.getString("locationnum"));
        setPoreScore(dataObj.getInt("pores_score"));
        setRedScore(dataObj.getInt("red_score"));
        setRegisterStamp(dataObj.getLong("register_stamp"));
        setSkinColor(dataObj.getInt("skin_color"));
        setSkinExamSum(dataObj.getInt("skin_exam_sum"));
        setSkinSensitivity(dataObj.getInt("skin_sensitivity"));
        setSkinType(dataObj.getInt("skin_type"));
        setSpotScore(dataObj.getInt("spot_score"));
        setTopScore(dataObj.getInt("top_score"));
        // The key must be present. Reading back an object that toJsonObj produced while user_id
        // was null throws here, because toJsonObj drops null values.
        setUserId(dataObj.getString("user_id"));
        setUserNickName(dataObj.getString("user_nick_name"));
        setUserSubId(dataObj.getString("user_subid"));
        setWrinkleScore(dataObj.getInt("wrinkle_score"));
    }


    /**
     * Builds an org.json view of the object with the same keys as the database columns.
     * JSONObject.put with a null value removes the key instead of storing JSON null. With the
     * default null user_id, user_nick_name and user_subid, those three keys are therefore absent
     * from the result.
     */
    public JSONObject toJsonObj() {
        JSONObject object = new JSONObject();
        try {
            object.put("birthday", getBirthday());
            object.put("black_head_score", getBlackHeadScore());
            object.put("brown_score", getBrownScore());
            object.put("bucketname", getBucketName());
            object.put("composite_score", getCompositScore());
            object.put("gender", getGender());
            object.put("head_img", getHeadImg());
            object.put("lastupdate_stamp", getLastUpdateStamp());
            object.put("latest_score", getLastestScore());
            object.put("location", getLocation());
            object.put("locationnum", getLocationNum());
            object.put("pores_score", getPoreScore());
            object.put("red_score", getRedScore());
            object.put("register_stamp", getRegisterStamp());
            object.put("skin_color", getSkinColor());
            object.put("skin_exam_sum", getSkinExamSum());
            object.put("skin_sensitivity", getSkinSensitivity());
            object.put("skin_type", getSkinType());
            object.put("spot_score", getSpotScore());
            object.put("top_score", getTopScore());
            object.put("user_id", getUserId());
            object.put("user_nick_name", getUserNickName());
            object.put("user_subid", getUserSubId());
            object.put("wrinkle_score", getWrinkleScore());
        } catch (JSONException e) {
            LogUtil.d(TAG, e.getMessage());
        }
        return object;
    }

    @Override
    public String toString() {
        // Returns JSON text from toJsonObj, so a printed instance shows every non-null field. Each
        // call builds a fresh JSONObject.
        return toJsonObj().toString();
    }
}
