/*
 * Holds one plan record as read from or written to JSON with Gson: annotated fields bind to
 * snake_case keys, while the rest bind under their own Java names. Callers read and change it only
 * through plain getters and setters, which neither copy nor check values, so lists handed in are
 * kept and returned as the same objects. The nested Step type carries each entry of the step list.
 */
package com.huawei.hwfairy.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlanBean {
    private int perseverePercent;

    private int currentMonthTimes;

    @SerializedName("plan_id")
    private String planId;

    @SerializedName("plan_flag")
    private int planFlag;

    private String title;

    @SerializedName("head_url")
    private String headUrl;

    @SerializedName("step_url")
    private List<Step> stepUrl;

    @SerializedName("tail_url")
    private String tailUrl;

    @SerializedName("is_week")
    private int isWeek;

    /**
     * This list stays null if the key is absent from the JSON, so callers that iterate it, or
     * stepUrl, need a null check first.
     */
    @SerializedName("user_select_day")
    private List<Integer> userSelectDay;

    @SerializedName("act_time")
    private int actTime;

    private String saying;

    private String prompt;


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

    /**
     * The output leaves out perseverePercent and currentMonthTimes, so log lines show neither
     * value; string fields are wrapped in single quotes, while planId is not.
     */
    @Override
    public String toString() {
        return "PlanBean{" +
                "planId=" + planId +
                ", planFlag=" + planFlag +
                ", title='" + title + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", stepUrl=" + stepUrl +
                ", tailUrl='" + tailUrl + '\'' +
                ", isWeek=" + isWeek +
                ", userSelectDay=" + userSelectDay +
                ", actTime=" + actTime +
                ", saying='" + saying + '\'' +
                ", prompt='" + prompt + '\'' +
                '}';
    }

    /**
     * Step is declared non-static, so each instance belongs to an enclosing PlanBean; building one
     * by hand needs plan.new Step().
     */
    public class Step {
        private int time;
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

        @Override
        public String toString() {
            // The int time is printed inside quotes, so a value of 30 appears as time='30'.
            return "Step{" +
                    "time='" + time + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
