/*
 * Top-level Gson target for the Face result JSON, holding err_code and the single face under data;
 * getData returns null when the JSON has no data key.
 */
package com.huawei.dg.face.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FaceResult {
    @SerializedName("err_code")
    @Expose
    private int errCode;

    @SerializedName("data")
    @Expose
    private FaceInfo data;

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setData(FaceInfo data) {
        this.data = data;
    }

    public FaceInfo getData() {
        return data;
    }
}
