package com.huawei.dg.motion.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the native motion check: err_code 0 when the phone is held steady.
 */
public class MotionResult {
    @Expose
    @SerializedName("err_code")
    private int errCode;
    @Expose
    @SerializedName("data")
    private MotionInfo data;

    public int getErrCode() {
        return errCode;
    }

    public MotionInfo getData() {
        return data;
    }
}
