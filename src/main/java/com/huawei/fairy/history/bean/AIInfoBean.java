/*
 * Plain holder for three integer attributes (age, gender, skin type), each 0 unless set through
 * the three-argument constructor or a setter; the class itself gives the codes no further meaning.
 */
package com.huawei.fairy.history.bean;

public class AIInfoBean {
    private int aiAge = 0;
    private int aiGender = 0;
    private int aiSkinType = 0;

    public AIInfoBean(){

    }

    /**
     * Argument order is age, gender, skin type, and each value is stored as given, with no range
     * check.
     */
    public AIInfoBean(int aiAge, int aiGender, int aiSkinType){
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
