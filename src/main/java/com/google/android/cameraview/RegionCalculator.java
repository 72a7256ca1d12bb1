/*
 * Turns touch points on a camera preview into metering or focus rectangles for the camera driver,
 * and turns a driver region back into a touch point. All state is static. setPreviewLayoutSize and
 * setCoordinateCalculator must run before calculateTapPoint, calculateTapRegion,
 * calculateCenterRegion or calculateFocusArea(Rect, float), because those read the layout size and
 * call the converter, and a null converter throws NullPointerException. The remaining
 * calculateFocusArea variants and the orientation helper use only their arguments and map into a
 * -1000 to 1000 space or normalized sensor coordinates.
 */
package com.google.android.cameraview;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Log;

public class RegionCalculator {

    private static final String TAG = "RegionCalculator";


    /**
     * Set only through setCoordinateCalculator; converts rectangles between UI and driver
     * coordinates.
     */
    private static Coordinate sCoordinateCalculator;
    /**
     * Layout size in pixels. Until setPreviewLayoutSize runs it is zero, which makes the AF side
     * zero and the fallback tap point (0, 0).
     */
    private static int sPreviewLayoutWidth;
    private static int sPreviewLayoutHeight;

    public static void setPreviewLayoutSize(int width, int height) {
        sPreviewLayoutWidth = width;
        sPreviewLayoutHeight = height;
    }

    public static void setCoordinateCalculator(Coordinate coordinateCalculator) {
        sCoordinateCalculator = coordinateCalculator;
    }

    /**
     * AE和AF区域倍数
     **/
    public static final float AF_REGION_MULTIPLE = 1.0F;
    /**
     * Scale factors passed as mul, so an exposure region's side is 1.5 times a focus region's
     * side.
     */
    public static final float AE_REGION_MULTIPLE = 1.5F;

    private static final int FOCUS_AREA_SIZE = 200;
    private static final int FOCUS_AREA_WIDTH = 250;

    private static final int FOCUS_AREA_HEIGHT = 120;
    /**
     * AF region length as a fraction of the longer side of the preview layout
     **/
    public static final float AF_REGION_LENGTH = 0.125F;


    /**
     * Converts a driver metering region to a tap point in UI coordinates.
     */
    public static Point calculateTapPoint(MeteringRectangle region) {
        // A null region, or one equal to the all-zero rectangle, falls back to the layout center.
        // Any other region becomes a Rect, is converted to UI coordinates, and its center is
        // returned; a 1080 x 1920 layout falls back to (540, 960).
        Point point = new Point();

        //没有区域时，把预览布局的中心设置为点击点
        if (region != null && !region.equals(new MeteringRectangle(0, 0, 0, 0, 0))) {
            //convert
            Rect rect = new Rect(region.getX(), region.getY(), (region.getX() + region.getWidth()),
                    (region.getY() + region.getHeight()));

            //convert to UI
            rect = sCoordinateCalculator.driverToUi(rect);

            point.x = rect.centerX();
            point.y = rect.centerY();
        } else {
            point.x = sPreviewLayoutWidth / 2;
            point.y = sPreviewLayoutHeight / 2;
        }

        return point;
    }

    /**
     * Uses the maximum metering weight. MeteringRectangle rejects negative values with
     * IllegalArgumentException, so the Rect must not have negative edges or sizes.
     */
    public static MeteringRectangle rectToMeteringRectangles(Rect rect) {
        return new MeteringRectangle(rect.left, rect.top, rect.width(), rect.height(), MeteringRectangle.METERING_WEIGHT_MAX);
    }

    /**
     * Builds a square of side getAFRegionLength() * mul around the point, keeps it inside the
     * layout and converts it to driver coordinates. A null point, or a driver rectangle with a
     * negative edge or size, yields the all-zero MeteringRectangle, which calculateTapPoint reads
     * as no region.
     */
    static MeteringRectangle calculateTapRegion(Point point, float mul) {
        MeteringRectangle meteringRectangle;

        if (point == null) {
            meteringRectangle = new MeteringRectangle(0, 0, 0, 0, 0);
        } else {
            // The cast truncates: a 1920 px longer side gives an AF side of 240, and mul 1.5 gives
            // 360.
            int regionLength = (int) (getAFRegionLength() * mul);
            Log.e(TAG, "focus calculateTapRegion() regionLength = " + regionLength);

            Rect uiRect = new Rect();
            // Example with side 360 on a 1080 x 1920 layout: tap (100, 1900) gives left clamp(-80,
            // 0, 720) = 0 and top clamp(1720, 0, 1560) = 1560, so the square is (0, 1560)-(360,
            // 1920). Right and bottom are taken from these edges, so the side length stays exact.
            uiRect.left = clamp(point.x - regionLength / 2, 0, sPreviewLayoutWidth - regionLength);
            uiRect.top = clamp(point.y - regionLength / 2, 0, sPreviewLayoutHeight - regionLength);
            uiRect.right = uiRect.left + regionLength;
            uiRect.bottom = uiRect.top + regionLength;
            Log.e(TAG, "focus calculateTapRegion() rect.left = " + uiRect.left + ", rect.top = " + uiRect.top);

            Rect driverRect = sCoordinateCalculator.uiToDriver(uiRect);
            Log.e(TAG, "focus calculateTapRegion() driver.left = " + driverRect.left + ", driver.top = " + driverRect.top);


            // These checks keep negative values away from the MeteringRectangle constructor.
            if (driverRect.left >= 0 && driverRect.top >= 0 && driverRect.right >= 0 && driverRect.width() >= 0 && driverRect.height() >= 0) {
                meteringRectangle = rectToMeteringRectangles(driverRect);
            } else {
                Log.e(TAG, "calculateTapRegion error, tapPoint " + point +
                        "ui[" + uiRect.left + "," + uiRect.top + "-" + uiRect.width() + "," + uiRect.height() + "]==>driver[" +
                        driverRect.left + "," + driverRect.top + "-" + driverRect.width() + "," + driverRect.height() +
                        "] layout " + sPreviewLayoutWidth + ", " + sPreviewLayoutHeight +
                        " regionLength " + regionLength

                );
                meteringRectangle = new MeteringRectangle(0, 0, 0, 0, 0);
            }
        }

        return meteringRectangle;
    }

    public static MeteringRectangle calculateCenterRegion(float mul) {
        Point point = new Point(sPreviewLayoutWidth / 2, sPreviewLayoutHeight / 2);
        return calculateTapRegion(point, mul);
    }

    /**
     * One eighth of the longer layout side, truncated.
     */
    private static int getAFRegionLength() {
        return (int) (Math.max(sPreviewLayoutWidth, sPreviewLayoutHeight) * AF_REGION_LENGTH);
    }

    /**
     * The max test comes first, so a range with min greater than max returns max; this is how a
     * region larger than the layout ends up with a negative edge.
     */
    public static int clamp(int x, int min, int max) {
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }



    /**
     * Maps the rectangle through a new Matrix into a RectF, then rounds each edge back to int.
     */
    private static Rect uiToDriver(Rect uiRect) {
        RectF RectF = new RectF();

        Matrix mMatrix2Driver = new Matrix();

        mMatrix2Driver.mapRect(RectF, new RectF(uiRect));

        Rect NewRect = new Rect();
        rectFToRect(RectF, NewRect);
        return NewRect;
    }

    private static Rect driverToUi(Rect NewRect) {

        RectF RectF = new RectF();

        Matrix mMatrix2Ui = new Matrix();

        mMatrix2Ui.mapRect(RectF, new RectF(NewRect));

        Rect uiRect = new Rect();
        rectFToRect(RectF, uiRect);
        return uiRect;

    }

    /**
     * Math.round rounds halves upward, so 10.5 becomes 11 and -10.5 becomes -10.
     */
    private static void rectFToRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    /**
     * Rotates a normalized display point by the sensor orientation in degrees; at 90, (0.2, 0.3)
     * becomes (0.3, 0.8). Values other than 0, 90, 180 and 270 return null.
     */
    static PointF normalizedSensorCoordsForNormalizedDisplayCoords(float XNew, float YNew, int sensorOrientation) {

        PointF newPointF = null;
        switch (sensorOrientation) {
            case 0:
                newPointF = new PointF(XNew, YNew);
                break;
            case 90:
                newPointF = new PointF(YNew, 1.0f - XNew);
                break;
            case 180:
                newPointF = new PointF(1.0f - XNew, 1.0f - YNew);
                break;
            case 270:
                newPointF = new PointF(1.0f - YNew, XNew);
                break;
            default:
                break;
        }
        return newPointF;
    }

    /**
     * Camera X is derived from display Y, and camera Y from display X reversed, both scaled into
     * -1000 to 1000.
     */
    static Rect calculateFocusArea(float displayX, float displayY, int displayWidth, int displayHeight,Rect sensorRect, float mul) {
        int focusAreaWidth = Float.valueOf(sensorRect.width() * mul).intValue();
        int focusAreaHeight = Float.valueOf(sensorRect.height() * mul).intValue();

        // Example on a 1080 x 1920 display, tap (270, 480): camera X = 480 * 2000 / 1920 - 1000 =
        // -500 and camera Y = 1000 - 270 * 2000 / 1080 = 500.
        float cameraCenterX = displayY * 2000 / displayHeight - 1000;
        float cameraCenterY = 1000 - displayX * 2000 / displayWidth;

        // With a 200 x 200 area, -500 gives left -600 and 500 gives top 400, so the result is
        // (-600, 400)-(-400, 600).
        int left = clamp(Float.valueOf(cameraCenterX).intValue(), focusAreaWidth);
        int top = clamp(Float.valueOf(cameraCenterY).intValue(), focusAreaHeight);

        return new Rect(left, top, left + focusAreaWidth, top + focusAreaHeight);
    }

    /**
     * Centers the area on the tap in display pixels, then scales each edge into -1000 to 1000 with
     * integer math. Only the outer sides are limited: left and top from below, right and bottom
     * from above.
     */
    static Rect calculateFocusArea1(float displayX, float displayY, int displayWidth, int displayHeight,Rect sensorRect, float mul) {
        int focusAreaWidth = Float.valueOf(sensorRect.width() * mul).intValue();
        int focusAreaHeight = Float.valueOf(sensorRect.height() * mul).intValue();

        int left = Float.valueOf(displayX).intValue() - focusAreaWidth / 2;
        int top = Float.valueOf(displayY).intValue() - focusAreaHeight / 2;
        int right = Float.valueOf(displayX).intValue() + focusAreaWidth / 2;
        int bottom = Float.valueOf(displayY).intValue() + focusAreaHeight / 2;

        // Example on 1000 x 2000 with a 200 x 200 area at (100, 1000): edges 0, 900, 200 and 1100
        // become -1000, -100, -600 and 100.
        left = left * 2000 / displayWidth - 1000;
        top = top * 2000 / displayHeight - 1000;
        right = right * 2000 / displayWidth - 1000;
        bottom = bottom * 2000 / displayHeight - 1000;

        // 限制在(-1000,-1000)到(1000, 1000)的范围内
        if (left < -1000) {
            left = -1000;
        }
        if (top < -1000) {
            top = -1000;
        }
        if (right > 1000) {
            right = 1000;
        }
        if (bottom > 1000) {
            bottom = 1000;
        }

        return new Rect(left, top, right, bottom);
    }


    /**
     * Centers a rectangle the size of sensorRect on (x, y) and passes it to
     * calculateFocusArea(Rect, float) for scaling and conversion; (500, 300) with a 200 x 100
     * sensor gives (400, 250)-(600, 350).
     */
    static Rect calculateFocusArea(float x, float y,Rect sensorRect, float mul) {
        int left;
        int top;
        int right;
        int bottom;
        // x,y为要对焦的点
        left = Float.valueOf(x).intValue() - sensorRect.width() / 2;
        top = Float.valueOf(y).intValue() - sensorRect.height() / 2;
        right = Float.valueOf(x).intValue() + sensorRect.width() / 2;
        bottom = Float.valueOf(y).intValue() + sensorRect.height() / 2;

        Rect rect = new Rect(left, top, right, bottom);
        return calculateFocusArea(rect,mul);
    }


    /**
     * Same scaling and one-sided limiting as calculateFocusArea1, with an area of displayRect's
     * size times mul placed around its center.
     */
    static Rect calculateFocusArea(Rect displayRect, int displayWidth, int displayHeight, float mul) {

        int focusAreaWidth = Float.valueOf(displayRect.width() * mul).intValue();
        int focusAreaHeight = Float.valueOf(displayRect.height() * mul).intValue();

        int left = displayRect.centerX() - focusAreaWidth / 2;
        int top = displayRect.centerY() - focusAreaHeight / 2;
        int right = displayRect.centerX() + focusAreaWidth / 2;
        int bottom = displayRect.centerY() + focusAreaHeight / 2;

        left = left * 2000 / displayWidth - 1000;
        top = top * 2000 / displayHeight - 1000;
        right = right * 2000 / displayWidth - 1000;
        bottom = bottom * 2000 / displayHeight - 1000;

        // 限制在(-1000,-1000)到(1000, 1000)的范围内
        if (left < -1000) {
            left = -1000;
        }
        if (top < -1000) {
            top = -1000;
        }
        if (right > 1000) {
            right = 1000;
        }
        if (bottom > 1000) {
            bottom = 1000;
        }

        return new Rect(left, top, right, bottom);
    }




    /**
     * Scales displayRect by mul about its center, then converts it with the shared converter;
     * (400, 250)-(600, 350) at mul 1.5 becomes (350, 225)-(650, 375) before conversion.
     */
    static Rect calculateFocusArea(Rect displayRect, float mul) {
        Log.e(TAG, "focus calculateTapRegion() rect.left = " + displayRect.left + ", rect.top = " + displayRect.top);

        int focusAreaWidth = Float.valueOf(displayRect.width() * mul).intValue();
        int focusAreaHeight = Float.valueOf(displayRect.height() * mul).intValue();

        int left = displayRect.centerX() - focusAreaWidth / 2;
        int top = displayRect.centerY() - focusAreaHeight / 2;
        int right = displayRect.centerX() + focusAreaWidth / 2;
        int bottom = displayRect.centerY() + focusAreaHeight / 2;

        Rect uiRect = new Rect(left, top, right, bottom);

        Rect driverRect = sCoordinateCalculator.uiToDriver(uiRect);
        Log.e(TAG, "focus calculateTapRegion() driver.left = " + driverRect.left + ", driver.top = " + driverRect.top);

        return driverRect;
    }

    /**
     * Returns the low edge of an area around a -1000 to 1000 coordinate, pinning it at a bound
     * when it would pass one. Example with size 200: 950 gives 800 (right edge 1000), -950 gives
     * -1000, and 300 gives 200.
     */
    private static int clamp(int touchCoordinateInCamera, int focusAreaSize) {
        int rect;
        if ((Math.abs(touchCoordinateInCamera) + focusAreaSize / 2) > 1000) {
            if (touchCoordinateInCamera > 0) {
                rect = 1000 - focusAreaSize;
            } else {
                rect = -1000;
            }
        } else {
            rect = touchCoordinateInCamera - focusAreaSize / 2;
        }
        return rect;
    }
}
