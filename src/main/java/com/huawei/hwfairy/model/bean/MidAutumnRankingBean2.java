/*
 * Same activity, time window and user id fields as MidAutumnRankingBean, under the same JSON keys,
 * but with no value field. It suits a body that only names the activity, the window and the user.
 */
package com.huawei.hwfairy.model.bean;

import com.google.gson.annotations.SerializedName;

public class MidAutumnRankingBean2 {

    /**
     * 活动 id
     */
    @SerializedName("activity_id")
    private String activity_id;
    /**
     * 查询时间结束
     */
    @SerializedName("time_stamp_end")
    private long time_stamp_end;
    /**
     * 查询时间起始
     */
    @SerializedName("time_stamp_start")
    private long time_stamp_start;
    /**
     * 用户 id
     */
    @SerializedName("user_id")
    private String user_id;

    /**
     *  第三方用户 id
     */
    @SerializedName("user_subid")
    private String user_subid;

    /**
     * Timestamps start at 0 and strings at null until set.
     */
    public MidAutumnRankingBean2() {
    }

    /**
     * The end timestamp is passed before the start. Both are long, so a call with them swapped
     * still compiles and gives an inverted window.
     */
    public MidAutumnRankingBean2(String activity_id, long time_stamp_end, long time_stamp_start, String user_id, String user_subid) {
        this.activity_id = activity_id;
        this.time_stamp_end = time_stamp_end;
        this.time_stamp_start = time_stamp_start;
        this.user_id = user_id;
        this.user_subid = user_subid;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public long getTime_stamp_end() {
        return time_stamp_end;
    }

    public void setTime_stamp_end(long time_stamp_end) {
        this.time_stamp_end = time_stamp_end;
    }

    public long getTime_stamp_start() {
        return time_stamp_start;
    }

    public void setTime_stamp_start(long time_stamp_start) {
        this.time_stamp_start = time_stamp_start;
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
     * Prints the fields in declaration order, end timestamp before start.
     */
    @Override
    public String toString() {
        return "MidAutumnRankingBean2{" +
                "activity_id='" + activity_id + '\'' +
                ", time_stamp_end=" + time_stamp_end +
                ", time_stamp_start=" + time_stamp_start +
                ", user_id='" + user_id + '\'' +
                ", user_subid='" + user_subid + '\'' +
                '}';
    }
}
