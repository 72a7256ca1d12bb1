/*
 * Holds one points-history entry: description, time and amount, all as strings. No parsing happens
 * here, so the time format and the form of the value, including any sign, come unchanged from
 * whoever fills the bean.
 */
package com.huawei.hwfairy.model.bean;

public class IntegralDetailBean {

    /**
     * integralDescribe : 积分名称
     * integralTime : 积分产生日期
     * integralValue : 积分变动数量
     */

    private String integralDescribe;
    private String integralTime;
    private String integralValue;

    /**
     * Leaves all three fields null.
     */
    public IntegralDetailBean() {
    }

    /**
     * Arguments go in field order: description, time, value. All three are Strings, so a call with
     * them swapped still compiles.
     */
    public IntegralDetailBean(String integralDescribe, String integralTime, String integralValue) {
        this.integralDescribe = integralDescribe;
        this.integralTime = integralTime;
        this.integralValue = integralValue;
    }

    public String getIntegralDescribe() {
        return integralDescribe;
    }

    public void setIntegralDescribe(String integralDescribe) {
        this.integralDescribe = integralDescribe;
    }

    public String getIntegralTime() {
        return integralTime;
    }

    public void setIntegralTime(String integralTime) {
        this.integralTime = integralTime;
    }

    public String getIntegralValue() {
        return integralValue;
    }

    public void setIntegralValue(String integralValue) {
        this.integralValue = integralValue;
    }

    @Override
    public String toString() {
        return "IntegralDetailBean{" +
                "integralDescribe='" + integralDescribe + '\'' +
                ", integralTime='" + integralTime + '\'' +
                ", integralValue='" + integralValue + '\'' +
                '}';
    }
}
