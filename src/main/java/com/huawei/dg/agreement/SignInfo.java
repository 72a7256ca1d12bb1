/*
 * Gson model for an agreement query result holding a country and a needSign flag, read from JSON
 * keys of the same names; it has no setters, so Gson fills the fields by reflection.
 */
package com.huawei.dg.agreement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 查询协议
 */
public class SignInfo {
    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("needSign")
    private boolean needSign;

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * 获取国家
     */
    public String getCountry() {
        return country;
    }

    /**
     * 判断是否需要进行签署操作
     * @return true 需要进行隐私协议签署，false 可跳过隐私协议签署
     */
    public boolean getNeedSign() {
        return needSign;
    }
}
