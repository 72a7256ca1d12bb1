/*
 * Declares conversions between rectangles on the app's UI and rectangles in the camera driver, and
 * from picture coordinates to preview or screen coordinates. It also declares a listener hook that
 * reports when the mapping first becomes usable and when it later changes, plus a flag callers can
 * check before converting.
 */
package com.google.android.cameraview;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 坐标转换工具, 与具体算法无关
 *
 */
public interface Coordinate {

    public interface StateChangeListener {
        void onInitialized();
        void onDriverUiMatrixChanged();
    }

    void addStateListener(StateChangeListener listener);
    void removeStateListener(StateChangeListener listener);

    /**
     * 把界面上的UI矩形转换成对焦矩形
     *
     * @return 驱动中的对焦矩形
     */
    Rect uiToDriver(Rect rect);

    /**
     * 把相机驱动里的坐标转换到应用界面上
     *
     * @return 应用界面上的坐标
     */
    Rect driverToUi(Rect rect);

    /**
     * @param rotation in [0, 90, 180, 270]
     */
    void onDisplayRotationChanged(int rotation);

    /**
     * 把Picture坐标转换到Preview坐标上
     *
     * @return Preview坐标
     */
    Point pictureToPreview(Point p);

    /**
     * 把Picture坐标转换到Screen坐标上
     *
     * @return Screen坐标
     */
    Point pictureToScreen(Point p);

    boolean isInitialized();
}
