/*
 * Carries one sub-user's profile and skin-score summary and converts it among four forms: Gson
 * through the field annotations, a SQLite row through ContentValues and Cursor, and an org.json
 * JSONObject. putValues, set(Cursor), set(JSONObject) and toJsonObj each spell out the same 24
 * keys by hand and go through the getters and setters, so adding or renaming a column means
 * editing all four plus the field's SerializedName. toString reuses toJsonObj, so logging an
 * instance prints its fields as JSON. No rule links one field to another, and each setter just
 * stores its argument.
 */
package com.huawei.fairy.history.network;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.hwfairy.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FairySubUserInfo {
    private static final String TAG = "FairySubUserInfo";

    @Expose
    @SerializedName(value = "user_id")
    private String m_user_id;

    /**
     * Like user_id and user_nick_name, this starts null; every other field has a non-null default.
     */
    @Expose
    @SerializedName(value = "user_subid")
    private String m_user_subid;

    @Expose
    @SerializedName(value = "user_nick_name")
    private String m_user_nick_name;

    /**
     * Defaults to a fixed date in the yyyy-mm-dd form the getter documents, so the birthday is
     * non-null until something sets it to null.
     */
    @Expose
    @SerializedName(value = "birthday")
    private String m_birthday = "1999-01-01";

    /**
     * Score and count fields default to 0, so 0 cannot be told apart from a value that was never
     * set.
     */
    @Expose
    @SerializedName(value = "black_head_score")
    private int m_black_head_score = 0;

    @Expose
    @SerializedName(value = "brown_score")
    private int m_brown_score = 0;

    /**
     * String fields other than the ids, the nickname and the birthday default to an empty string
     * rather than null.
     */
    @Expose
    @SerializedName(value = "bucketname")
    private String m_bucketname = "";

    @Expose
    @SerializedName(value = "composite_score")
    private int m_composite_score = 0;

    /**
     * Kept as a primitive int, unlike ContemporaryUserInfo's Integer, so it is never null and
     * defaults to 0.
     */
    @Expose
    @SerializedName(value = "gender")
    private int m_gender = 0;

    @Expose
    @SerializedName(value = "head_img")
    private String m_head_img = "";

    /**
     * No unit or range is applied to either timestamp; both are stored exactly as given.
     */
    @Expose
    @SerializedName(value = "lastupdate_stamp")
    private long m_lastupdate_stamp = 0;

    @Expose
    @SerializedName(value = "latest_score")
    private int m_latest_score = 0;

    @Expose
    @SerializedName(value = "location")
    private String m_location = "";

    @Expose
    @SerializedName(value = "locationnum")
    private String m_locationnum = "";

    @Expose
    @SerializedName(value = "pores_score")
    private int m_pores_score = 0;

    @Expose
    @SerializedName(value = "red_score")
    private int m_red_score = 0;

    @Expose
    @SerializedName(value = "register_stamp")
    private long m_register_stamp = 0;

    @Expose
    @SerializedName(value = "skin_color")
    private int m_skin_color = 0;

    @Expose
    @SerializedName(value = "skin_exam_sum")
    private int m_skin_exam_sum = 0;

    @Expose
    @SerializedName(value = "skin_sensitivity")
    private int m_skin_sensitivity = 0;

    @Expose
    @SerializedName(value = "skin_type")
    private int m_skin_type = 0;

    @Expose
    @SerializedName(value = "spot_score")
    private int m_spot_score = 0;

    @Expose
    @SerializedName(value = "top_score")
    private int m_top_score = 0;

    @Expose
    @SerializedName(value = "wrinkle_score")
    private int m_wrinkle_score = 0;

    /**
     * 获取用户的生日
     * @return  yyyy-mm-dd
     */
    public String getBirthday()  { return m_birthday;    }

    /**
     * 设置用户的生日
     * @param   birthday 生日  yyyy-mm-dd
     */
    public void setBirthday( final String birthday) { this.m_birthday = birthday; }

    /**
     * 获取用户黑头评分
     */
    public int getBlackHeadScore() { return this.m_black_head_score; }

    /**
     * 设置用户黑头评分
     * @param   black_head_score 黑头评分
     */
    public void setBlackHeadScore( final int black_head_score) {
        // Setters store their argument as is, with no range, sign or null checks, so any value
        // flows straight into putValues and toJsonObj.
        this.m_black_head_score = black_head_score;
    }

    /**
     * 获取黑色素评分
     */
    public int getBrownScore() { return this.m_brown_score; }

    /**
     * 设置黑色素评分
     */
    public void setBrownScore( final int score ) {
        this.m_brown_score = score;
    }

    /**
     * 获取用户头像对应的bucket name
     */
    public String getBucketName() { return this.m_bucketname; }

    /**
     * 设置用户头像对应的bucket name
     */
    public void setBucketName( final String bucket_name ) {
        this.m_bucketname = bucket_name;
    }

    /**
     * 获取用户肤质测评分
     */
    public int getCompositScore() { return this.m_composite_score; }

    /**
     * 设置用户肤质测评分
     */
    public void setCompositScore( final int composite_score) {
        this.m_composite_score = composite_score;
    }

    /**
     * 获取用户性别信息
     */
    public int getGender() { return this.m_gender; }

    /**
     * 设置用户性别信息
     */
    public void setGender( final int gender) {
        this.m_gender = gender;
    }

    /**
     * 获取用户的头像地址
     */
    public String getHeadImg() { return this.m_head_img; }

    /**
     * 设置用户的头像地址
     */
    public void setHeadImg( final String head_img ) {
        this.m_head_img = head_img;
    }

    /**
     * lastupdate_stamp 获取用户最后更新的时间戳
     */
    public long getLastUpdateStamp() { return this.m_lastupdate_stamp; }

    /**
     * lastupdate_stamp 设置用户最后更新的时间戳
     */
    public void setLastUpdateStamp( final long stamp) {
        this.m_lastupdate_stamp = stamp;
    }

    /**
     * latest_score 获取用户最近一次测评的分数
     */
    public int getLastestScore() { return this.m_latest_score; }

    /**
     * latest_score 设置用户最近一次测评的分数
     */
    public void setLastestScore( final int latest_score) {
        this.m_latest_score = latest_score;
    }

    /**
     * location 获取用户所在的城市
     */
    public String getLocation() { return this.m_location; }

    /**
     * location 设置用户所在的城市
     */
    public void setLocation( final String location ) {
        this.m_location = location;
    }

    /**
     * locationnum 获取用户所在城市的对应的邮编
     */
    public String getLocationNum() { return this.m_locationnum; }

    /**
     * locationnum 设置用户所在城市的对应的邮编
     */
    public void setLocationNum( final String locationnum ) {
        this.m_locationnum = locationnum;
    }

    /**
     * pores_score 获取用户毛孔评分
     */
    public int getPoreScore() { return this.m_pores_score; }

    /**
     * pores_score 设置用户毛孔评分
     */
    public void setPoreScore( final int pore_score) {
        this.m_pores_score = pore_score;
    }

    /**
     * red_score 获取用户红血丝评分
     */
    public int getRedScore() { return this.m_red_score; }

    /**
     * red_score 设置用户红血丝评分
     */
    public void setRedScore( final int red_score) {
        this.m_red_score = red_score;
    }

    /**
     * register_stamp 获取用户的注册时间
     */
    public long getRegisterStamp() { return this.m_register_stamp; }

    /**
     * register_stamp  设置用户的注册时间
     */
    public void setRegisterStamp( final long register_stamp) {
        this.m_register_stamp = register_stamp;
    }

    /**
     * skin_color 获取用户的肤色信息
     */
    public int getSkinColor() { return this.m_skin_color; }

    /**
     * skin_color 设置用户的肤色信息
     */
    public void setSkinColor( final int skin_color) {
        this.m_skin_color = skin_color;
    }

    /**
     * skin_exam_sum 测试次数
     */
    public int getSkinExamSum() { return this.m_skin_exam_sum; }

    /**
     * skin_exam_sum 设置测试次数
     */
    public void setSkinExamSum( final int skin_exam_sum) {
        this.m_skin_exam_sum = skin_exam_sum;
    }

    /**
     * skin_sensitivity 皮肤敏感性
     */
    public int getSkinSensitivity() { return this.m_skin_sensitivity; }

    /**
     * skin_sensitivity 设置皮肤敏感性
     */
    public void setSkinSensitivity( final int skin_sensitivity) {
        this.m_skin_sensitivity = skin_sensitivity;
    }

    /**
     * skin_type 肤质类型
     */
    public int getSkinType() { return this.m_skin_type; }

    /**
     * skin_type 设置肤质类型
     */
    public void setSkinType( final int skin_type) {
        this.m_skin_type = skin_type;
    }

    /**
     * spot_score 色斑评分
     */
    public int getSpotScore() { return this.m_spot_score; }

    /**
     * spot_score 设置色斑评分
     */
    public void setSpotScore( final int spot_score) {
        this.m_spot_score = spot_score;
    }

    /**
     * top_score 最高一次肤质评分
     */
    public int getTopScore() { return this.m_top_score; }

    /**
     * top_score 设置最高一次肤质评分
     */
    public void setTopScore( final int top_score) {
        this.m_top_score = top_score;
    }

    /**
     * user_id 获取用户ID
     */
    public String getUserId() { return this.m_user_id; }

    /**
     * user_id 设置用户ID
     */
    public void setUserId( final String user_id) {
        this.m_user_id = user_id;
    }

    /**
     * user_nick_name 获取用户昵称
     */
    public String getUserNickName() { return this.m_user_nick_name; }

    /**
     * user_nick_name 设置用户昵称
     */
    public void setUserNickName( final String user_nick_name) {
        this.m_user_nick_name = user_nick_name;
    }

    /**
     * user_subid 设置用户的subid
     */
    public void setUserSubId(final String user_subid) {
        this.m_user_subid = user_subid;
    }

    /**
     * user_subid 获取用户的SubId
     * @return   SubId
     */
    public String getUserSubId() { return this.m_user_subid; }

    /**
     * wrinkle_score 获取用户的皱纹评分
     */
    public int getWrinkleScore() { return this.m_wrinkle_score; }

    /**
     * wrinkle_score 设置用户的皱纹评分
     */
    public void setWrinkleScore( final int wrinkle_score) {
        this.m_wrinkle_score = wrinkle_score;
    }

    /**
     * 将数据库存储对象转成ContentValues类型
     * @return ContentValues
     */
    public ContentValues putValues() {
        // Keys are the column names that set(Cursor) also reads; a null String, such as user_id,
        // user_subid or the nickname on a fresh object, is stored as an explicit null value.
        ContentValues contentValues =  new ContentValues();

        // Keys match the SerializedName values on the fields, so the Gson form and the database
        // row share one set of names.
        contentValues.put("birthday", getBirthday());
        contentValues.put("black_head_score", getBlackHeadScore());
        contentValues.put("brown_score", getBrownScore());
        contentValues.put("bucketname", getBucketName());
        contentValues.put("composite_score", getCompositScore());
        contentValues.put("gender", getGender());
        contentValues.put("head_img", getHeadImg());
        contentValues.put("lastupdate_stamp", getLastUpdateStamp());
        contentValues.put("latest_score", getLastestScore());
        contentValues.put("location", getLocation());
        contentValues.put("locationnum", getLocationNum());
        contentValues.put("pores_score", getPoreScore());
        contentValues.put("red_score", getRedScore());
        contentValues.put("register_stamp", getRegisterStamp());
        contentValues.put("skin_color", getSkinColor());
        contentValues.put("skin_exam_sum", getSkinExamSum());
        contentValues.put("skin_sensitivity", getSkinSensitivity());
        contentValues.put("skin_type", getSkinType());
        contentValues.put("spot_score", getSpotScore());
        contentValues.put("top_score", getTopScore());
        contentValues.put("user_id", getUserId());
        contentValues.put("user_nick_name", getUserNickName());
        contentValues.put("user_subid", getUserSubId());
        contentValues.put("wrinkle_score", getWrinkleScore());

        // Each call returns a new ContentValues holding all 24 keys, including values still at
        // their defaults.
        return contentValues;
    }

    /**
     * 将数据库中的对象填入
     * @param   cursor Cursor
     */
    public void set(Cursor cursor)
    {
        // getColumnIndex returns -1 for an absent column, so the cursor must project all 24
        // columns and be positioned on a row before this is called.
        setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
        // This method does not check column types; how getInt treats text or NULL is left to the
        // cursor implementation.
        setBlackHeadScore(cursor.getInt(cursor.getColumnIndex("black_head_score")));
        setBrownScore(cursor.getInt(cursor.getColumnIndex("brown_score")));
        setBucketName(cursor.getString(cursor.getColumnIndex("bucketname")));
        setCompositScore(cursor.getInt(cursor.getColumnIndex("composite_score")));
        setGender(cursor.getInt(cursor.getColumnIndex("gender")));
        setHeadImg(cursor.getString(cursor.getColumnIndex("head_img")));
        // Here and in set(JSONObject), timestamps are read with getLong, so values beyond the int
        // range keep all 64 bits.
        setLastUpdateStamp(cursor.getLong(cursor.getColumnIndex("lastupdate_stamp")));
        setLastestScore(cursor.getInt(cursor.getColumnIndex("latest_score")));
        setLocation(cursor.getString(cursor.getColumnIndex("location")));
        setLocationNum(cursor.getString(cursor.getColumnIndex("locationnum")));
        setPoreScore(cursor.getInt(cursor.getColumnIndex("pores_score")));
        setRedScore(cursor.getInt(cursor.getColumnIndex("red_score")));
        setRegisterStamp(cursor.getLong(cursor.getColumnIndex("register_stamp")));
        setSkinColor(cursor.getInt(cursor.getColumnIndex("skin_color")));
        setSkinExamSum(cursor.getInt(cursor.getColumnIndex("skin_exam_sum")));
        setSkinSensitivity(cursor.getInt(cursor.getColumnIndex("skin_sensitivity")));
        setSkinType(cursor.getInt(cursor.getColumnIndex("skin_type")));
        setSpotScore(cursor.getInt(cursor.getColumnIndex("spot_score")));
        setTopScore(cursor.getInt(cursor.getColumnIndex("top_score")));
        setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        setUserNickName(cursor.getString(cursor.getColumnIndex("user_nick_name")));
        setUserSubId(cursor.getString(cursor.getColumnIndex("user_subid")));
        setWrinkleScore(cursor.getInt(cursor.getColumnIndex("wrinkle_score")));
    }

    /**
     * 将JSON中的对象填入
     * @param   object JSONObject
     * @throws  JSONException JSONException
     */
    public void set(JSONObject object) throws JSONException
    {
        // Each get call throws JSONException for a missing key or a value it cannot convert, and
        // the setters before it have already run, so a failure leaves the object partly updated.
        setBirthday(object.getString("birthday"));
        // org.json getInt also accepts numeric strings and truncates fractions, so 85.7 becomes
        // 85.
        setBlackHeadScore(object.getInt("black_head_score"));
        setBrownScore(object.getInt("brown_score"));
        setBucketName(object.getString("bucketname"));
        setCompositScore(object.getInt("composite_score"));
        setGender(object.getInt("gender"));
        setHeadImg(object.getString("head_img"));
        setLastUpdateStamp(object.getLong("lastupdate_stamp"));
        setLastestScore(object.getInt("latest_score"));
        setLocation(object.getString("location"));
        setLocationNum(object.getString("locationnum"));
        setPoreScore(object.getInt("pores_score"));
        setRedScore(object.getInt("red_score"));
        setRegisterStamp(object.getLong("register_stamp"));
        setSkinColor(object.getInt("skin_color"));
        setSkinExamSum(object.getInt("skin_exam_sum"));
        setSkinSensitivity(object.getInt("skin_sensitivity"));
        setSkinType(object.getInt("skin_type"));
        setSpotScore(object.getInt("spot_score"));
        setTopScore(object.getInt("top_score"));
        setUserId(object.getString("user_id"));
        setUserNickName(object.getString("user_nick_name"));
        setUserSubId(object.getString("user_subid"));
        // Once this line completes, all 24 keys have been read, so a call that returns normally
        // replaces every field.
        setWrinkleScore(object.getInt("wrinkle_score"));
    }

    /**
     * 将对象转换成JSONObject
     * @return  JSONObject JSONObject
     */
    public JSONObject toJsonObj() {
        // Built fresh on each call, so the returned object does not change with later setter
        // calls.
        JSONObject object = new JSONObject();

        try {
            // JSONObject.put with a null value removes the key instead of storing null, so
            // user_id, user_subid and user_nick_name are left out until they are set.
            object.put("birthday", getBirthday());
            object.put("black_head_score", getBlackHeadScore());
            object.put("brown_score", getBrownScore());
            object.put("bucketname", getBucketName());
            object.put("composite_score", getCompositScore());
            object.put("gender", getGender());
            // int and long fields use the primitive put overloads and are always written, since
            // they can never be null.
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
            // The exception is logged rather than thrown; the caller then gets an object holding
            // only the keys put before the failure.
            LogUtil.e(TAG, e.getMessage());
        }

        return  object;
    }

    @Override
    public String toString() {
        // Follows toJsonObj, so null fields are absent from the string and a new JSONObject is
        // built on every call.
        return toJsonObj().toString();
    }
}
