/*
 * Carries one skin-test result tied to an activity: seven integer scores, a skin age, a long time
 * stamp, and the user and sub-user identifiers. Gson maps it to and from JSON through the
 * @SerializedName keys, which here equal the field names. Because the keys are fixed in the
 * annotations, renaming a field does not change its JSON key. Callers build an instance either
 * with the all-arguments constructor or with the no-argument one followed by setters. toString
 * dumps every field on one line.
 */
package com.huawei.hwfairy.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Mid-Autumn activity statistics bean
 */

public class MidAutumnResultBean {
    /**
     * comprehensive score
     */
    @SerializedName("composite_score")
    private int composite_score;
    /**
     * blackhead score
     */
    @SerializedName("black_head_score")
    private int black_head_score;
    /**
     * depigmentation score
     */
    @SerializedName("brown_score")
    private int brown_score;
    /**
     * pores score
     */
    @SerializedName("pores_score")
    private int pores_score;
    /**
     * complexion equality score
     */
    @SerializedName("red_score")
    private int red_score;
    /**
     * spot score
     */
    @SerializedName("spot_score")
    private int spot_score;
    /**
     * wrinkle score
     */
    @SerializedName("wrinkle_score")
    private int wrinkle_score;
    /**
     * mid-Autumn activity ID
     */
    @SerializedName("activity_id")
    private String activity_id;
    /**
     * skin age
     */
    @SerializedName("skin_age")
    private int skin_age;
    /**
     * time stamp
     */
    @SerializedName("time_stamp")
    private long time_stamp;
    /**
     * User identification code
     */
    @SerializedName("user_id")
    private String user_id;
    /**
     * Family account subuser id
     */
    @SerializedName("user_subid")
    private String user_subid;

    /**
     * Leaves all eight int fields and time_stamp at 0 and the three strings null. Gson can use a
     * no-argument constructor like this one to create the instance, then write the annotated
     * fields from the JSON.
     */
    public MidAutumnResultBean() {
    }

    /**
     * Takes its twelve arguments in field-declaration order. First come the seven scores
     * (composite, black head, brown, pores, red, spot, wrinkle), then activity id, skin age, time
     * stamp, user id and sub-user id. The seven score parameters are adjacent ints, so swapping
     * two of them still compiles and goes unnoticed; check the order at each call.
     */
    public MidAutumnResultBean(int composite_score, int black_head_score, int brown_score, int pores_score, int red_score, int spot_score, int wrinkle_score, String activity_id, int skin_age, long time_stamp, String user_id, String user_subid) {
        this.composite_score = composite_score;
        this.black_head_score = black_head_score;
        this.brown_score = brown_score;
        this.pores_score = pores_score;
        this.red_score = red_score;
        this.spot_score = spot_score;
        this.wrinkle_score = wrinkle_score;
        // String arguments are stored as given, and null is accepted and kept.
        this.activity_id = activity_id;
        this.skin_age = skin_age;
        // time_stamp is a long, and neither its unit nor its range is checked anywhere in this
        // class.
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

    /**
     * Any value is accepted, including 0 or a negative number.
     */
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

    /**
     * The sub-user id can be left null for results that have no family sub-user; nothing here
     * requires it.
     */
    public void setUser_subid(String user_subid) {
        this.user_subid = user_subid;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric fields are not. A null string
        // prints as 'null' inside the quotes, so it looks the same as the text null. For example,
        // a default-built bean gives composite_score=0 and activity_id='null'.
        return "MidAutumnResultBean{" +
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
