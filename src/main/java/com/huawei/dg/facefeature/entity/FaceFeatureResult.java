/*
 * Gson target for the FaceFeature result JSON, holding an error code, one box and an array of
 * points.
 */
package com.huawei.dg.facefeature.entity;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FaceFeatureResult {
    private static final int PT_CNT = 71;

    private static final int ARR_CNT = 2;
    @SerializedName("err_code")
    @Expose
    private int errCode = 0;

    /**
     * Gson fills the Android Rect through its public left, top, right and bottom fields, so
     * face_rect needs those keys.
     */
    @SerializedName("face_rect")
    @Expose
    private Rect ptArr = null;

    /**
     * Each element is read from an object with x and y keys; the field stays null when feature is
     * absent.
     */
    @SerializedName("feature")
    @Expose
    private Point[] showPtArr = null;


    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public Rect getPtArr() {
        return ptArr;
    }

    public void setPtArr(Rect ptArr) {
        this.ptArr = ptArr;
    }

    public Point[] getShowPtArr() {
        return showPtArr;
    }

    public void setShowPtArr(Point[] showPtArr) {
        this.showPtArr = showPtArr;
    }
}
