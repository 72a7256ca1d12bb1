/*
 * Gson model holding only resultCode, which stays -1 when the JSON lacks it.
 */
package com.huawei.fairyapi.base;

import com.google.gson.annotations.SerializedName;

/**
 * 通用结果封装类
 */
public class ResultBean {
    @SerializedName("resultCode")
    private int resultCode = -1;
}
