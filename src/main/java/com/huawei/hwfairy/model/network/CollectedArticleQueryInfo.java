/*
 * Builds the body of CloudClient.getOperationalArticleList, with condition, page and size written
 * under JSON keys of the same names. There are no getters or setters, so the constructor is the
 * only way to set them.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CollectedArticleQueryInfo {

    @Expose
    @SerializedName(value = "condition")
    private String condition;
    @Expose
    @SerializedName(value = "page")
    private Integer page;
    @Expose
    @SerializedName(value = "size")
    private Integer size;

    public CollectedArticleQueryInfo(String condition, Integer page, Integer size ){
        this.condition = condition;
        this.page = page;
        this.size = size;
    }
}
