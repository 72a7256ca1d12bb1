/*
 * Carries four motion readings as strings. Gson maps them to the JSON keys max_shake, x_angle,
 * y_angle and z_angle, and @Expose includes each one when Gson is built to honour that annotation.
 * Plain getters and setters read and write the fields.
 */
package com.huawei.dg.motion.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MotionInfo {
    /**
     * Values stay as strings; nothing here parses them as numbers or checks their range, so
     * callers parse them themselves.
     */
    @Expose
    @SerializedName("max_shake")
    private String maxShake;
    @Expose
    @SerializedName("x_angle")
    private String xAngle;
    @Expose
    @SerializedName("y_angle")
    private String yAngle;
    @Expose
    @SerializedName("z_angle")
    private String zAngle;

    public String getMaxShake() {
        return maxShake;
    }

    public void setMaxShake(String maxShake) {
        this.maxShake = maxShake;
    }

    public String getXAngle() {
        return xAngle;
    }

    public void setXAngle(String xAngle) {
        this.xAngle = xAngle;
    }

    public String getYAngle() {
        return yAngle;
    }

    public void setYAngle(String yAngle) {
        this.yAngle = yAngle;
    }

    public String getZAngle() {
        return zAngle;
    }

    public void setZAngle(String zAngle) {
        this.zAngle = zAngle;
    }
}
