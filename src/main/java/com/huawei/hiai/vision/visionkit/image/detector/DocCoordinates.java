/*
 * Holds the four corner points of a detected document under JSON keys that Gson reads and writes,
 * and can rescale all four corners in place. The four-point constructor and the getters pass the
 * Point objects through as they are, so changes made through either side are seen by the other;
 * only the copy constructor makes fresh points.
 */
package com.huawei.hiai.vision.visionkit.image.detector;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;

public class DocCoordinates {
    @SerializedName("top_left")
    private Point mTopLeft;

    @SerializedName("top_right")
    private Point mTopRight;

    @SerializedName("bottom_left")
    private Point mBottomLeft;

    @SerializedName("bottom_right")
    private Point mBottomRight;

    public DocCoordinates(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight) {
        this.mTopLeft = topLeft;
        this.mTopRight = topRight;
        this.mBottomLeft = bottomLeft;
        this.mBottomRight = bottomRight;
    }

    /**
     * Makes a deep copy by building a new Point from each corner, so scaling the copy leaves the
     * source unchanged; each corner of the source must be non-null for this to work.
     */
    public DocCoordinates(DocCoordinates docCoordinates) {
        this.mTopLeft = new Point(docCoordinates.mTopLeft);
        this.mTopRight = new Point(docCoordinates.mTopRight);
        this.mBottomLeft = new Point(docCoordinates.mBottomLeft);
        this.mBottomRight = new Point(docCoordinates.mBottomRight);
    }

    public Point getTopLeftCoordinate() {
        return mTopLeft;
    }

    public Point getTopRightCoordinate() {
        return mTopRight;
    }

    public Point getBottomLeftCoordinate() {
        return mBottomLeft;
    }

    public Point getBottomRightCoordinate() {
        return mBottomRight;
    }

    /**
     * Multiplies every coordinate and truncates toward zero by the int cast, e.g. x 101 with 0.5
     * gives 50.5 and then 50, and y -3 gives -1.5 and then -1. It changes the shared Point
     * objects, so anyone holding them sees the new values.
     */
    public void scaleDocCoordinates(float scaleCoefficient) {
        this.mTopLeft.x = (int) (this.mTopLeft.x * scaleCoefficient);
        this.mTopLeft.y = (int) (this.mTopLeft.y * scaleCoefficient);
        this.mTopRight.x = (int) (this.mTopRight.x * scaleCoefficient);
        this.mTopRight.y = (int) (this.mTopRight.y * scaleCoefficient);
        this.mBottomLeft.x = (int) (this.mBottomLeft.x * scaleCoefficient);
        this.mBottomLeft.y = (int) (this.mBottomLeft.y * scaleCoefficient);
        this.mBottomRight.x = (int) (this.mBottomRight.x * scaleCoefficient);
        this.mBottomRight.y = (int) (this.mBottomRight.y * scaleCoefficient);
    }
}
