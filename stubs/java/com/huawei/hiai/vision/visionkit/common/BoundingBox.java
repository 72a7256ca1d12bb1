package com.huawei.hiai.vision.visionkit.common;

/**
 * Stand-in for the HiAI vision kit box of a detected face: its left, top, width and height.
 */
public class BoundingBox {
    private int left;
    private int top;
    private int width;
    private int height;

    public BoundingBox(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Scales the box by the factor its picture was scaled by.
     */
    public void doScale(float scale) {
        left = (int) (left * scale);
        top = (int) (top * scale);
        width = (int) (width * scale);
        height = (int) (height * scale);
    }
}
