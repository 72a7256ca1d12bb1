/*
 * Holds the barcode format codes to detect, serialized by Gson under the key typeList, and starts
 * as an empty list.
 */
package com.huawei.hiai.vision.visionkit.barcode;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 条形码识别的配置类
 */
public class BarcodeConfiguration {
    //需要检测码的类型
    @SerializedName("typeList")
    private List<Integer> mFormatList = new ArrayList();

    public BarcodeConfiguration() {
    }

    public List<Integer> getFormatList() {
        return this.mFormatList;
    }

    public void setFormatList(List<Integer> formatList) {
        // Stores the caller's list reference as is, so a null list or later changes to that list
        // show up in this configuration.
        this.mFormatList = formatList;
    }



}
