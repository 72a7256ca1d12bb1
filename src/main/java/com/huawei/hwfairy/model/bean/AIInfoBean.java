/*
 * Holds three integer AI results (skin age, gender and skin type), set either through the
 * all-values constructor or one by one. No range or coding of the values is checked here.
 */
package com.huawei.hwfairy.model.bean;

public class AIInfoBean {

    /**
     * 肤龄
     */
    private int aiAge;
    /**
     * 性别
     */
    private int aiGender;
    /**
     * 肤质
     */
    private int aiSkinType;

    /**
     * Leaves all three values at 0.
     */
    public AIInfoBean() {
    }

    public AIInfoBean(int aiAge, int aiGender, int aiSkinType) {
        this.aiAge = aiAge;
        this.aiGender = aiGender;
        this.aiSkinType = aiSkinType;
    }

    public int getAiAge() {
        return aiAge;
    }

    public void setAiAge(int aiAge) {
        this.aiAge = aiAge;
    }

    public int getAiGender() {
        return aiGender;
    }

    public void setAiGender(int aiGender) {
        this.aiGender = aiGender;
    }

    public int getAiSkinType() {
        return aiSkinType;
    }

    public void setAiSkinType(int aiSkinType) {
        this.aiSkinType = aiSkinType;
    }
}
