/*
 * Gson-mapped record of one activity entry for a user: seven skin scores, skin age, activity id,
 * timestamp and two user ids. The JSON keys come from the SerializedName annotations, not from the
 * Java names, so renaming a field keeps its key. Three constructors give an empty object to fill
 * later, a short form with only activity id, third-party user id and timestamp, and a full form.
 */
package com.huawei.hwfairy.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Every field is private with a plain getter and setter. Any int or string, including negative
 * values or null, is stored as given.
 */
public class ActivityRecordBean {

    /**
     * 综合得分
     */
    @SerializedName("composite_score")
    private int composite_score;
    /**
     * 黑头得分
     */
    @SerializedName("black_head_score")
    private int black_head_score;
    /**
     * 色斑得分
     */
    @SerializedName("brown_score")
    private int brown_score;
    /**
     * 毛孔得分
     */
    @SerializedName("pores_score")
    private int pores_score;
    /**
     * 红血丝得分
     */
    @SerializedName("red_score")
    private int red_score;
    /**
     * 痘痘得分
     */
    @SerializedName("spot_score")
    private int spot_score;
    /**
     * 皱纹得分
     */
    @SerializedName("wrinkle_score")
    private int wrinkle_score;
    /**
     * 活动 ID
     */
    @SerializedName("activity_id")
    private String activity_id;
    /**
     * 皮肤年龄
     */
    @SerializedName("skin_age")
    private int skin_age;
    /**
     * 时间戳
     */
    @SerializedName("time_stamp")
    private long time_stamp;
    /**
     * 用户 ID
     */
    @SerializedName("user_id")
    private String user_id;
    /**
     * 第三方用户 id
     */
    @SerializedName("user_subid")
    private String user_subid;

    /**
     * Used when fields are filled afterwards, for example by Gson. Scores, skin age and timestamp
     * start at 0 and strings at null.
     */
    public ActivityRecordBean() {
    }

    /**
     * Short form: all scores and skin_age stay 0 and user_id stays null.
     */
    public ActivityRecordBean(String activity_id, String user_subid, long time_stamp) {
        this.activity_id = activity_id;
        this.user_subid = user_subid;
        this.time_stamp = time_stamp;
    }

    /**
     * Arguments follow field order: composite, black head, brown, pores, red, spot and wrinkle
     * scores, then activity id, skin age, timestamp, user id and third-party user id. Adjacent int
     * arguments that are swapped still compile.
     */
    public ActivityRecordBean(int composite_score, int black_head_score, int brown_score, int pores_score, int red_score, int spot_score, int wrinkle_score, String activity_id, int skin_age, long time_stamp, String user_id, String user_subid) {
        this.composite_score = composite_score;
        this.black_head_score = black_head_score;
        this.brown_score = brown_score;
        this.pores_score = pores_score;
        this.red_score = red_score;
        this.spot_score = spot_score;
        this.wrinkle_score = wrinkle_score;
        this.activity_id = activity_id;
        this.skin_age = skin_age;
        this.time_stamp = time_stamp;
        this.user_id = user_id;
        this.user_subid = user_subid;
    }

    public int getComposite_score() {
        return composite_score;
    }

    public void setComposite_score(int composite_score) {
        this.composite_score = composite_score;
    }

    public int getBlack_head_score() {
        return black_head_score;
    }

    public void setBlack_head_score(int black_head_score) {
        this.black_head_score = black_head_score;
    }

    public int getBrown_score() {
        return brown_score;
    }

    public void setBrown_score(int brown_score) {
        this.brown_score = brown_score;
    }

    public int getPores_score() {
        return pores_score;
    }

    public void setPores_score(int pores_score) {
        this.pores_score = pores_score;
    }

    public int getRed_score() {
        return red_score;
    }

    public void setRed_score(int red_score) {
        this.red_score = red_score;
    }

    public int getSpot_score() {
        return spot_score;
    }

    public void setSpot_score(int spot_score) {
        this.spot_score = spot_score;
    }

    public int getWrinkle_score() {
        return wrinkle_score;
    }

    public void setWrinkle_score(int wrinkle_score) {
        this.wrinkle_score = wrinkle_score;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public int getSkin_age() {
        return skin_age;
    }

    public void setSkin_age(int skin_age) {
        this.skin_age = skin_age;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_subid() {
        return user_subid;
    }

    public void setUser_subid(String user_subid) {
        this.user_subid = user_subid;
    }

    /**
     * Includes both user ids, so logging this object writes them out.
     */
    @Override
    public String toString() {
        return "ActivityRecordBean{" +
                "composite_score=" + composite_score +
                ", black_head_score=" + black_head_score +
                ", brown_score=" + brown_score +
                ", pores_score=" + pores_score +
                ", red_score=" + red_score +
                ", spot_score=" + spot_score +
                ", wrinkle_score=" + wrinkle_score +
                ", activity_id='" + activity_id + '\'' +
                ", skin_age=" + skin_age +
                ", time_stamp=" + time_stamp +
                ", user_id='" + user_id + '\'' +
                ", user_subid='" + user_subid + '\'' +
                '}';
    }

}
