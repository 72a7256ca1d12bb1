package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body of the launch dialog list query: how many dialogs to return.
 */
public class ImgSearchCondition {
    @SerializedName("size")
    private int size;

    public void setSize(int size) {
        this.size = size;
    }
}
