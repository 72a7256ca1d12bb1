/*
 * Holds the display values for one plan the user has not added yet: image id, name, drawable and
 * color resource ids for its card, the user-added proportion text, the raw detail JSON, plan id,
 * flag, header picture id and bucket name. It has no logic beyond accessors, and nothing is
 * validated or derived. Fields not passed to the four-argument constructor or set later stay 0 or
 * null.
 */
package com.huawei.hwfairy.model.bean;

public class PlanNotAddedListBean {

    private int imageId;
    private String planName;
    private int cardViewBackgroundDrawableId;
    private int joinInDrawableId;
    private int planNameColorId;
    /**
     * Kept as ready-made text; no number is parsed or formatted here.
     */
    private String userAddedProportion;
    private String detailJsonStr;
    private String planId;
    private int planFlag;
    private String headerPicId;
    private String bucketName;

    /**
     * Leaves every field at its Java default so a caller can fill the bean entirely through
     * setters.
     */
    public PlanNotAddedListBean() {
    }

    /**
     * Sets only these four fields; the drawable and color ids, plan id, flag, header picture id
     * and bucket name stay 0 or null until their setters run.
     */
    public PlanNotAddedListBean(int imageId, String planName, String userAddedProportion, String detailJsonStr) {
        this.imageId = imageId;
        this.planName = planName;
        this.userAddedProportion = userAddedProportion;
        this.detailJsonStr = detailJsonStr;
    }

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

    public int getCardViewBackgroundDrawableId() {
        return cardViewBackgroundDrawableId;
    }

    public void setCardViewBackgroundDrawableId(int cardViewBackgroundDrawableId) {
        this.cardViewBackgroundDrawableId = cardViewBackgroundDrawableId;
    }

    public int getJoinInDrawableId() {
        return joinInDrawableId;
    }

    public void setJoinInDrawableId(int joinInDrawableId) {
        this.joinInDrawableId = joinInDrawableId;
    }

    public int getPlanNameColorId() {
        return planNameColorId;
    }

    public void setPlanNameColorId(int planNameColorId) {
        this.planNameColorId = planNameColorId;
    }

    public String getUserAddedProportion() {
        return userAddedProportion;
    }

    public void setUserAddedProportion(String userAddedProportion) {
        this.userAddedProportion = userAddedProportion;
    }

    public String getDetailJsonStr() {
        return detailJsonStr;
    }

    public void setDetailJsonStr(String detailJsonStr) {
        this.detailJsonStr = detailJsonStr;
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

    /**
     * getPicId and setPicId map to headerPicId, as in the added-plan bean.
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
}
