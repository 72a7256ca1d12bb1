/*
 * Holds one skin care plan as read from or written to JSON by Gson: each @SerializedName binds a
 * snake_case key to a field, and the accessors only read and write those fields. Gson fills fields
 * directly through reflection rather than through the setters, so a key absent from the JSON
 * leaves its field at the Java default, null for strings and 0 for int and long. Plan definition
 * data (title, type, pictures, page URLs) sits beside per-user progress (join time, sign counts,
 * latest sign time) in the same object.
 */
package com.huawei.hwfairy.model.bean;

import com.google.gson.annotations.SerializedName;

public class SkinCarePlanInfo {

    /**
     * The JSON key strings, not the Java field names, decide the mapping, so a field can be
     * renamed freely but changing a key string stops that value from being read or written.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("plan_type")
    private int planType;//护肤计划类型
    /**
     * is_week is an int rather than a boolean, so whatever number the payload carries is stored as
     * is and getIsWeek returns it raw.
     */
    @SerializedName("is_week")
    private int isWeek;
    @SerializedName("picture_objectid")
    private String pictureObjectID;//图片id
    @SerializedName("end_frame_url")
    private String endFrameUrl;//结束时的图片
    @SerializedName("head_picture_objectid")
    private String headPictureID;
    @SerializedName("joined_picture_objectid")
    private String joinedPictureID;//参加计划后使用的图片
    @SerializedName("bucketname")
    private String bucketName;
    @SerializedName("head_url")
    private String headUrl;
    /**
     * Timestamps are long so values past the int range fit without overflow; this class does not
     * convert or check their unit.
     */
    @SerializedName("time_stamp")
    private long timeStamp;
    @SerializedName("step_url")
    private String stepUrl;
    @SerializedName("finish_url")
    private String finishUrl;
    /**
     * The key is spelled lastest_sign_timestamp while the field is latestSignTimestamp; Gson
     * matches key text literally, so the key must stay exactly as written for this value to be
     * filled.
     */
    @SerializedName("lastest_sign_timestamp")
    private long latestSignTimestamp;
    @SerializedName("total_sign_num")
    private int totalSignNum;//总累计打卡天数
    /**
     * currmounth_sign_num must likewise match the payload key exactly; a missing key leaves the
     * count at 0, indistinguishable from a month with no sign-ins.
     */
    @SerializedName("currmounth_sign_num")
    private int currMonthSignNum;//当月已打卡的天数
    @SerializedName("join_timestamp")
    private long joinTimestamp;//参加计划的时间
    /**
     * Kept as raw text; nothing here parses or validates its format, so callers needing individual
     * days must parse it themselves.
     */
    @SerializedName("user_select_day")
    private String userSelectDay;//选择的打卡时间
    @SerializedName("act_time")
    private int actTime;//打卡次数
    /**
     * Stored as a String even though it holds a number of days, so arithmetic needs parsing by the
     * caller, and a missing key yields null rather than 0.
     */
    @SerializedName("skin_term")
    private String skinTerm;//护肤天数
    @SerializedName("web_head_url")
    private String webHeadUrl;//活动详情页
    @SerializedName("web_finish_url")
    private String webFinishUrl;//完成后详情页

    /**
     * The two web page URL accessors behave like every other accessor here, returning whatever was
     * set or deserialized, which may be null.
     */
    public String getWebHeadUrl() {
        return webHeadUrl;
    }

    public void setWebHeadUrl(String webHeadUrl) {
        this.webHeadUrl = webHeadUrl;
    }

    public String getWebFinishUrl() {
        return webFinishUrl;
    }

    public void setWebFinishUrl(String webFinishUrl) {
        this.webFinishUrl = webFinishUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPictureObjectID() {
        return pictureObjectID;
    }

    public void setPictureObjectID(String pictureObjectID) {
        this.pictureObjectID = pictureObjectID;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getStepUrl() {
        return stepUrl;
    }

    public void setStepUrl(String stepUrl) {
        this.stepUrl = stepUrl;
    }

    public String getFinishUrl() {
        return finishUrl;
    }

    public void setFinishUrl(String finishUrl) {
        this.finishUrl = finishUrl;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getIsWeek() {
        return isWeek;
    }

    public void setIsWeek(int isWeek) {
        this.isWeek = isWeek;
    }

    public long getLatestSignTimestamp() {
        return latestSignTimestamp;
    }

    public void setLatestSignTimestamp(long latestSignTimestamp) {
        this.latestSignTimestamp = latestSignTimestamp;
    }

    public int getTotalSignNum() {
        return totalSignNum;
    }

    public void setTotalSignNum(int totalSignNum) {
        this.totalSignNum = totalSignNum;
    }

    public int getCurrMonthSignNum() {
        return currMonthSignNum;
    }

    public void setCurrMonthSignNum(int currMonthSignNum) {
        this.currMonthSignNum = currMonthSignNum;
    }

    public String getUserSelectDay() {
        return userSelectDay;
    }

    public void setUserSelectDay(String userSelectDay) {
        this.userSelectDay = userSelectDay;
    }

    public int getActTime() {
        return actTime;
    }

    public void setActTime(int actTime) {
        this.actTime = actTime;
    }

    public long getJoinTimestamp() {
        return joinTimestamp;
    }

    public void setJoinTimestamp(long joinTimestamp) {
        this.joinTimestamp = joinTimestamp;
    }

    public String getJoinedPictureID() {
        return joinedPictureID;
    }

    public void setJoinedPictureID(String joinedPictureID) {
        this.joinedPictureID = joinedPictureID;
    }

    public String getHeadPictureID() {
        return headPictureID;
    }

    public void setHeadPictureID(String headPictureID) {
        this.headPictureID = headPictureID;
    }

    public String getEndFrameUrl() {
        return endFrameUrl;
    }

    public void setEndFrameUrl(String endFrameUrl) {
        this.endFrameUrl = endFrameUrl;
    }

    public String getSkinTerm() {
        return skinTerm;
    }

    /**
     * Like the other setters, this stores the argument without any check, so null or an empty
     * string is kept and later returned as is.
     */
    public void setSkinTerm(String skinTerm) {
        this.skinTerm = skinTerm;
    }
}
