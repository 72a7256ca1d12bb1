/*
 * Describes one facial landmark: a type code taken from the constants (eyes, nose base, mouth
 * corners, or -1 when undefined) plus an integer Point and a float PointF position, all mapped by
 * Gson.
 */
package com.huawei.hiai.vision.visionkit.face;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.gson.annotations.SerializedName;

public class FaceLandmark {
    // Undefined value
    public static final int NOT_DEFINED = -1;

    // Left eye
    public static final int LEFT_EYE = 0;

    // Right eye
    public static final int RIGHT_EYE = 1;

    // Nose base
    public static final int NOSE_BASE = 2;

    // Left mouth corner
    public static final int LEFT_MOUTH_CORNER = 3;

    // Right mouth corner
    public static final int RIGHT_MOUTH_CORNER = 4;

    @SerializedName("type")
    private int mType = NOT_DEFINED;

    @SerializedName("position")
    private Point mPosition;

    @SerializedName("positionF")
    private PointF mPositionF;


    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public Point getPosition() {
        return mPosition;
    }

    public void setPosition(Point position) {
        this.mPosition = position;
    }

    public PointF getPositionF() {
        return mPositionF;
    }

    public void setPositionF(PointF mPositionF) {
        this.mPositionF = mPositionF;
    }

    /**
     * Scales only the integer Point in place and truncates toward zero, so (101, 51) times 0.5
     * gives (50, 25). mPositionF is left unchanged.
     */
    public void doScale(float scale) {
        if (mPosition != null) {
            mPosition.x = (int) (mPosition.x * scale);
            mPosition.y = (int) (mPosition.y * scale);
        }
    }


}
