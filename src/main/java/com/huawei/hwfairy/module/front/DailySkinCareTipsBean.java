package com.huawei.hwfairy.module.front;

import com.google.gson.annotations.SerializedName;

/**
 * One daily skin care tip and its index in the tip list.
 */
public class DailySkinCareTipsBean {
    @SerializedName("index")
    private int index;

    @SerializedName("content")
    private String content;

    public int getIndex() {
        return index;
    }

    public String getContent() {
        return content;
    }
}
