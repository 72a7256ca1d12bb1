/*
 * Holds one detected face as Gson parses it from native JSON: a face box, a display box, two eye
 * points, an id and three head angles. Getters copy the stored FaceRect and FacePoint values into
 * new Android Rect and Point objects, and toArr flattens them into a fixed int layout.
 */
package com.huawei.dg.face.entity;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FaceInfo {
    /**
     * Without SerializedName, Gson reads this from the key "rect", as it does id from "id"; with
     * the plain Gson used for parsing, the Expose marks change nothing.
     */
    private FaceRect rect;
    @SerializedName("show_rect")
    @Expose
    private FaceRect showRect;
    @SerializedName("left_eye_pt")
    @Expose
    private FacePoint leftEyePt;
    @SerializedName("right_eye_pt")
    @Expose
    private FacePoint rightEyePt;
    private int id;
    @SerializedName("roll_angle")
    @Expose
    private int rollAngle;

    @SerializedName("pitch_angle")
    @Expose
    private int pitchAngle;

    @SerializedName("yaw_angle")
    @Expose
    private int yawAngle;

    /**
     * Four box edges, plus two coordinates for each of the two eyes, plus three angles: 4 + 4 + 3
     * = 11.
     */
    private static final int DATA_SIZE = 11;

    /**
     * Builds a new Rect on every call and throws NullPointerException when the JSON had no
     * show_rect.
     */
    public Rect getShowRect() {
        return new Rect(this.showRect.getLeft(), this.showRect.getTop(), this.showRect.getRight(),
                this.showRect.getBottom());
    }

    public void setShowRect(FaceRect showRect) {
        this.showRect = showRect;
    }

    public Rect getRect() {
        return new Rect(this.rect.getLeft(), this.rect.getTop(), this.rect.getRight(), this.rect.getBottom());
    }

    public void setRect(FaceRect rect) {
        this.rect = rect;
    }

    public Point getLeftEyePt() {
        return new Point(this.leftEyePt.getX(), this.leftEyePt.getY());
    }

    public void setLeftEyePt(FacePoint leftEyePt) {
        this.leftEyePt = leftEyePt;
    }

    public Point getRightEyePt() {
        return new Point(this.rightEyePt.getX(), this.rightEyePt.getY());
    }

    public void setRightEyePt(FacePoint rightEyePt) {
        this.rightEyePt = rightEyePt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void rollangle(int rollAngle) {
        this.rollAngle = rollAngle;
    }

    public int getRollAngle() {
        return rollAngle;
    }

    public void setPitchAngle(int pitchAngle) {
        this.pitchAngle = pitchAngle;
    }

    public int getPitchAngle() {
        return pitchAngle;
    }

    public void setYawAngle(int yawAngle) {
        this.yawAngle = yawAngle;
    }

    public int getYawAngle() {
        return yawAngle;
    }

    /**
     * Layout: 0-3 rect left, top, right, bottom; 4-5 left eye x, y; 6-7 right eye x, y; 8-10 roll,
     * pitch, yaw. A box (10,20,110,140) fills data[0..3] with 10, 20, 110, 140. Needs rect and
     * both eye points to be set.
     */
    public int[] toArr() {
        int[] data = new int[DATA_SIZE];
        data[0] = getRect().left;
        data[1] = getRect().top;
        data[2] = getRect().right;
        data[3] = getRect().bottom;

        data[4] = getLeftEyePt().x;
        data[5] = getLeftEyePt().y;
        data[6] = getRightEyePt().x;
        data[7] = getRightEyePt().y;

        data[8] = rollAngle;
        data[9] = pitchAngle;
        data[10] = yawAngle;

        return data;
    }
}
