/*
 * Holds the display and state values for one plan the user has already added: image and header
 * picture ids, name, bucket name, end frame URL, the planedTime and actTime counts, selected days,
 * flags and the raw detail JSON string. It holds only private fields with getters and setters, and
 * no field is checked, derived or copied. Every field keeps its Java default (0, false or null)
 * until its setter runs.
 */
package com.huawei.hwfairy.model.bean;

import java.util.List;

public class PlanAddedListBean {

    private int imageId;
    private String planName;

    private int planedTime;
    private boolean isStartStrShow;
    /**
     * Stored as the raw JSON text; nothing in this class parses it.
     */
    private String detailJsonStr;
    private int actTime;
    private boolean isTodayFinish;
    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * getUserSelectDays; null is allowed and is the default.
     */
    private List<Integer> userSelectDays;
    private String planId;
    private boolean isPlaning;
    private int planFlag;
    private String headerPicId;
    private String bucketName;
    private String endFrameUrl;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getPlanedTime() {
        return planedTime;
    }

    public void setPlanedTime(int planedTime) {
        this.planedTime = planedTime;
    }

    public boolean isStartStrShow() {
        return isStartStrShow;
    }

    public void setStartStrShow(boolean startStrShow) {
        isStartStrShow = startStrShow;
    }

    public String getDetailJsonStr() {
        return detailJsonStr;
    }

    public void setDetailJsonStr(String detailJsonStr) {
        this.detailJsonStr = detailJsonStr;
    }

    public int getActTime() {
        return actTime;
    }

    public void setActTime(int actTime) {
        this.actTime = actTime;
    }

    public List<Integer> getUserSelectDays() {
        return userSelectDays;
    }

    public void setUserSelectDays(List<Integer> userSelectDays) {
        this.userSelectDays = userSelectDays;
    }

    public boolean isTodayFinish() {
        return isTodayFinish;
    }

    public void setTodayFinish(boolean todayFinish) {
        isTodayFinish = todayFinish;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public boolean isPlaning() {
        return isPlaning;
    }

    public void setPlaning(boolean planing) {
        isPlaning = planing;
    }

    public int getPlanFlag() {
        return planFlag;
    }

    public void setPlanFlag(int planFlag) {
        this.planFlag = planFlag;
    }

    /**
     * getPicId and setPicId read and write headerPicId; the accessor names do not follow the field
     * name.
     */
    public String getPicId() {
        return headerPicId;
    }

    public void setPicId(String picId) {
        this.headerPicId = picId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getEndFrameUrl() {
        return endFrameUrl;
    }

    public void setEndFrameUrl(String endFrameUrl) {
        this.endFrameUrl = endFrameUrl;
    }

}
