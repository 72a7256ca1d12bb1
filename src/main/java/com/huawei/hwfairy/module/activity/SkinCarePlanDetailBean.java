/*
 * Mutable holder for one skin-care plan detail entry: an id, the id of its plan, a day period, a
 * step sequence and a skin type. Values are set through the constructor or the setters and read
 * back through the getters. toString writes all five fields for logging.
 */
package com.huawei.hwfairy.module.activity;

public class SkinCarePlanDetailBean {

    private String id;
    private String planId;
    private String dayPeriod;
    private String stepSequence;
    private int skinType;

    public SkinCarePlanDetailBean(String id, String planId, String dayPeriod, String stepSequence, int skinType) {

        this.id = id;
        this.planId = planId;
        this.dayPeriod = dayPeriod;
        this.stepSequence = stepSequence;
        this.skinType = skinType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setDayPeriod(String dayPeriod) {
        this.dayPeriod = dayPeriod;
    }

    public void setStepSequence(String stepSequence) {
        this.stepSequence = stepSequence;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public String getId() {
        return id;
    }

    public String getPlanId() {
        return planId;
    }

    public String getDayPeriod() {
        return dayPeriod;
    }

    public String getStepSequence() {
        return stepSequence;
    }

    public int getSkinType() {
        return skinType;
    }

    @Override
    public String toString() {
        // Unlike the other strings, stepSequence is written without surrounding quotes.
        return "SkinCarePlanDetailBean{" +
                "id='" + id + '\'' +
                ", planId='" + planId + '\'' +
                ", dayPeriod='" + dayPeriod + '\'' +
                ", stepSequence=" + stepSequence +
                ", skinType=" + skinType +
                '}';
    }
}
