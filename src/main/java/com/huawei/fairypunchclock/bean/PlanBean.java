/*
 * Maps a plan's JSON for Gson. Fields with @SerializedName take the snake_case keys; the five
 * fields without it map to keys that match their Java names under Gson's default naming.
 * FacialPlanFragment parses plan JSON into this class and reads planId and the first Step's url
 * and time. The other fields are plain get/set pairs that are filled in or read elsewhere.
 */
package com.huawei.fairypunchclock.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlanBean {

    @SerializedName("plan_id")
    private String planId;

    @SerializedName("plan_flag")
    private int planFlag;

    @SerializedName("title")
    private String title;

    @SerializedName("head_url")
    private String headUrl;

    /**
     * A list of Step objects. The fragment loads element 0's url as its page and uses element 0's
     * time times 60 as the countdown length in seconds; for example, a time of 15 gives 900.
     */
    @SerializedName("step_url")
    private List<Step> stepUrl;

    @SerializedName("web_head_url")
    private String webHeadUrl;

    @SerializedName("tail_url")
    private String tailUrl;

    @SerializedName("web_finish_url")
    private String webFinishUrl;

    @SerializedName("is_week")
    private int isWeek;

    @SerializedName("user_select_day")
    private List<Integer> userSelectDay;

    @SerializedName("act_time")
    private int actTime;

    /**
     * saying, prompt, isPlaning, perseverePercent and currentMonthTimes carry no annotation, so
     * they are read from and written to JSON keys spelled exactly as these field names.
     */
    private String saying;

    private String prompt;

    /**
     * The accessor pair is isPlaning() and setPlaning(), not getIsPlaning.
     */
    private boolean isPlaning;

    private int perseverePercent;

    private int currentMonthTimes;

    public boolean isPlaning() {
        return isPlaning;
    }

    public void setPlaning(boolean planing) {
        isPlaning = planing;
    }

    public int getPerseverePercent() {
        return perseverePercent;
    }

    public void setPerseverePercent(int perseverePercent) {
        this.perseverePercent = perseverePercent;
    }

    public int getCurrentMonthTimes() {
        return currentMonthTimes;
    }

    public void setCurrentMonthTimes(int currentMonthTimes) {
        this.currentMonthTimes = currentMonthTimes;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public int getPlanFlag() {
        return planFlag;
    }

    public void setPlanFlag(int planFlag) {
        this.planFlag = planFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public List<Step> getStepUrl() {
        return stepUrl;
    }

    public void setStepUrl(List<Step> stepUrl) {
        this.stepUrl = stepUrl;
    }

    public String getTailUrl() {
        return tailUrl;
    }

    public void setTailUrl(String tailUrl) {
        this.tailUrl = tailUrl;
    }

    public int getIsWeek() {
        return isWeek;
    }

    public void setIsWeek(int isWeek) {
        this.isWeek = isWeek;
    }

    public List<Integer> getUserSelectDay() {
        return userSelectDay;
    }

    public void setUserSelectDay(List<Integer> userSelectDay) {
        this.userSelectDay = userSelectDay;
    }

    public int getActTime() {
        return actTime;
    }

    public void setActTime(int actTime) {
        this.actTime = actTime;
    }

    public String getSaying() {
        return saying;
    }

    public void setSaying(String saying) {
        this.saying = saying;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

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

    /**
     * Leaves out webHeadUrl, webFinishUrl, isPlaning, perseverePercent and currentMonthTimes.
     * planId is printed without quotes, and null fields print as null.
     */
    @Override
    public String toString() {
        return "PlanBean{"
                + "planId=" + planId
                + ", planFlag=" + planFlag
                + ", title='" + title + '\''
                + ", headUrl='" + headUrl + '\''
                + ", stepUrl=" + stepUrl
                + ", tailUrl='" + tailUrl + '\''
                + ", isWeek=" + isWeek
                + ", userSelectDay=" + userSelectDay
                + ", actTime=" + actTime
                + ", saying='" + saying + '\''
                + ", prompt='" + prompt + '\''
                + '}';
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing PlanBean. time is an int
     * that the fragment multiplies by 60 to get seconds.
     */
    public class Step {
        @SerializedName("time")
        private int time;

        @SerializedName("url")
        private String url;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * time is printed inside quotes even though it is an int, so a time of 15 shows as '15'.
         */
        @Override
        public String toString() {
            return "Step{"
                    + "time='" + time + '\''
                    + ", url='" + url + '\''
                    + '}';
        }
    }
}
