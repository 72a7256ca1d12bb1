/*
 * Stand-in for the chart library MPAndroidChart (v3 API), which is not served: only the members
 * the app calls, holding the data for real and drawing it plainly.
 */
package com.github.mikephil.charting.utils;

/** Maps values to pixels for the visible x window and an axis' y range, and back. */
public class Transformer {
    private final ViewPortHandler viewPortHandler;
    private float xLow;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepareMatrix(float xLow, float xRange, float yMin, float yRange) {
        this.xLow = xLow;
        this.xRange = xRange == 0f ? 1f : xRange;
        this.yMin = yMin;
        this.yRange = yRange == 0f ? 1f : yRange;
    }

    public MPPointD getPixelForValues(float x, float y) {
        double px = viewPortHandler.contentLeft() + (x - xLow) / xRange * viewPortHandler.contentWidth();
        double py = viewPortHandler.contentBottom() - (y - yMin) / yRange * viewPortHandler.contentHeight();
        return new MPPointD(px, py);
    }

    public MPPointD getValuesByTouchPoint(float px, float py) {
        double x = xLow + (px - viewPortHandler.contentLeft()) / viewPortHandler.contentWidth() * xRange;
        double y = yMin + (viewPortHandler.contentBottom() - py) / viewPortHandler.contentHeight() * yRange;
        return new MPPointD(x, y);
    }
}
