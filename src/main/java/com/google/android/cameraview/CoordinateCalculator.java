/*
 * Keeps the transform between camera sensor coordinates and the preview view for a camera screen.
 * Its inputs arrive through separate callbacks: view layout size, preview stream size, display
 * rotation, camera characteristics and crop region. Each input sets a bit in a condition mask, and
 * the matrices are first built once the four required bits are set; after that, every input
 * rebuilds them. setMatrix builds the driver-to-UI matrix, inverts it for the opposite direction,
 * and notifies listeners. pictureToPreview and pictureToScreen work from the stored sizes and
 * orientation directly, not from the matrices.
 */
package com.google.android.cameraview;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CoordinateCalculator implements Coordinate {
    private static final String TAG = CoordinateCalculator.class.getSimpleName();

    /**
     * Only this field is written under the object's lock; the fields derived from it are set
     * outside the lock.
     */
    private SilentCameraCharacteristics mCharacteristics;
    /**
     * Size of the view that shows the preview; it is the display size in the matrix and the canvas
     * in the point conversions.
     */
    private int mScreenNailWidth = 0;
    private int mScreenNailHeight = 0;
    private int mPreviewWidth = 0;
    private int mPreviewHeight = 0;
    private int mSensorOrientation;
    private Rect mSensorArray;
    /**
     * Null means the whole active array; setMatrix replaces null with the sensor array.
     */
    private Rect mCropRegion;
    private boolean mMirror = false;
    private int mDisplayRotation = 0; // display rotation
    /**
     * Sensor orientation minus display rotation, normalised to 0..359; stays -1 until setMatrix or
     * a point conversion computes it.
     */
    private int mDisplayOrientation = -1; // preview rotation
    private boolean mInitialized = false;
    private final List<StateChangeListener> stateListeners = new ArrayList<>();

    /**
     * Setting the rotation here marks the display-rotation bit at once, so a new instance still
     * waits for layout, preview size and characteristics.
     */
    CoordinateCalculator(int displayRotation) {
        initDisplayRotation(displayRotation);
    }

    void onPreviewLayoutChanged(int screenNailWidth, int screenNailHeight) {
        mScreenNailWidth = screenNailWidth;
        mScreenNailHeight = screenNailHeight;
        updateMatrix(CONDITION_PREVIEW_LAYOUT);
    }

    /**
     * A null size is ignored and leaves the preview-size bit unset, which keeps the matrix from
     * being built.
     */
    void onPreviewSizeChanged(Size previewSize) {
        if (previewSize != null) {
            mPreviewWidth = previewSize.getWidth();
            mPreviewHeight = previewSize.getHeight();
            updateMatrix(CONDITION_PREVIEW_SIZE);
        }
    }

    @Override
    public void onDisplayRotationChanged(int displayRotation) {
        initDisplayRotation(displayRotation);
    }

    private void initDisplayRotation(int displayRotation) {
        mDisplayRotation = displayRotation;
        updateMatrix(CONDITION_DISPLAY_ROTATION);
    }

    void onCameraCharacteristicsChanged(SilentCameraCharacteristics characteristics) {
        if (characteristics != null) {
            synchronized (this) {
                mCharacteristics = characteristics;
            }
            // Front-facing lenses are mirrored; the sensor array and orientation feed setMatrix.
            mMirror = mCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT;
            mSensorArray = mCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            mSensorOrientation = mCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // Clearing the crop makes the new camera start from its full active array.
            mCropRegion = null;
            updateMatrix(CONDITION_CAMERA_CHARACTER);
        }
    }

    /**
     * Overload for callers that have the values without a characteristics object; it sets the same
     * bit and also resets the crop.
     */
    void onCameraCharacteristicsChanged(boolean mirror, Rect SensorArray, int sensorOrientation) {
        mMirror = mirror;
        mSensorArray = SensorArray;
        mSensorOrientation = sensorOrientation;
        mCropRegion = null;
        updateMatrix(CONDITION_CAMERA_CHARACTER);
    }

    public void onCropRegionChanged(Rect cropRegion) {
        if (cropRegion != null) {
            mCropRegion = cropRegion;
            // Condition 0 adds no bit, so this rebuilds only when all required inputs are already
            // present; otherwise the crop waits and is used by the first build.
            updateMatrix(0);
        }
    }


    @Override
    public Rect uiToDriver(Rect rect) {
        RectF tempRectF = new RectF();
        // mapRect returns the bounding box of the transformed rectangle, which with right-angle
        // rotations is the rotated rectangle itself.
        mMatrix2Driver.mapRect(tempRectF, new RectF(rect));
        Rect outRect = new Rect();
        rectFToRect(tempRectF, outRect);
        return outRect;
    }

    @Override
    public boolean isInitialized() {
        return mInitialized;
    }

    @Override
    public void addStateListener(StateChangeListener listener) {
        // A listener added after initialization is told at once, so it does not miss the one-time
        // onInitialized event; adding the same listener twice makes it notified twice.
        stateListeners.add(listener);
        if (mInitialized) {
            listener.onInitialized();
        }
    }

    @Override
    public void removeStateListener(StateChangeListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public Rect driverToUi(Rect rect) {
        RectF tempRectF = new RectF();
        mMatrix2Ui.mapRect(tempRectF, new RectF(rect));
        Rect outRect = new Rect();
        rectFToRect(tempRectF, outRect);
        return outRect;
    }

    private void rectFToRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    private void initMatrix2Ui(Matrix outMatrix, boolean mMirror, int displayOrientation, int displayWidth, int displayHeight, int previewWidth, int previewHeight, Rect sensorArray, Rect activeArray) {
        Matrix matrix = outMatrix;

        // The ratio comes from the preview stream size, not from the view size.
        float displayRatio = (float) previewWidth / previewHeight;

        // If both rectangles are null, the matrix stays as the caller left it.
        if (activeArray != null || sensorArray != null) {
            if (activeArray == null) {
                activeArray = sensorArray;
            }
            int width = activeArray.width();
            int height = activeArray.height();
            float cropRatio = (float) width / height;

            // Scales about the crop centre so the crop's ratio matches the stream's ratio; for
            // example, a 4000x3000 crop (1.333) with a 1920x1080 stream (1.778) stretches y by
            // 1.778 / 1.333, about 1.333.
            if (displayRatio > cropRatio) {
                matrix.postScale(1.f, displayRatio / cropRatio, activeArray.centerX(), activeArray.centerY());
            } else {
                matrix.postScale(cropRatio / displayRatio, 1f, activeArray.centerX(), activeArray.centerY());
            }
            // Moves the crop centre onto the sensor centre before the crop is scaled to the
            // sensor's extent.
            matrix.postTranslate(sensorArray.centerX() - activeArray.centerX(), sensorArray.centerY() - activeArray.centerY());
            int mirrorOption = mMirror ? -1 : 1;
            // Enlarges the crop to the sensor's extent; for front cameras, the negative y factor
            // mirrors about the sensor centre.
            matrix.postScale((float) sensorArray.width()
                            / activeArray.width(),
                    (float) mirrorOption
                            * sensorArray.height()
                            / activeArray.height(), sensorArray.centerX(),
                    sensorArray.centerY());

            // Rotation is about the origin, so the content ends up in negative coordinates, which
            // the translations below undo.
            matrix.postRotate(displayOrientation);

            // Sensor width and height are swapped because a 90 or 270 degree rotation exchanges
            // the axes.
            matrix.postScale(displayWidth / (float) sensorArray.height(),
                    displayHeight / (float) sensorArray.width());
            // A 90 degree rotation sends (x, y) to (-y, x), so x needs displayWidth added; 270
            // sends it to (y, -x), so y needs displayHeight; 180 negates both.
            if (displayOrientation == 270) {
                matrix.postTranslate(0, displayHeight);
            } else if (displayOrientation == 90) {
                matrix.postTranslate(displayWidth, 0);
            } else if (displayOrientation == 180) {
                matrix.postTranslate(displayWidth, displayHeight);
            }
        }
    }

    private int getDisplayOrientation(int sensorOrientation) {
        // Example: sensor 90 with display rotation 0 gives 90; sensor 270 with rotation 90 gives
        // 180; adding 360 keeps the dividend non-negative.
        int displayOrientation = (sensorOrientation - mDisplayRotation + 360) % 360;
        return displayOrientation;
    }

    // Bit flags; the matrix is built once all of them have been reported
    private final int CONDITION_PREVIEW_LAYOUT = 0x0001;
    private final int CONDITION_DISPLAY_ROTATION = 0x0010;
    private final int CONDITION_CAMERA_CHARACTER = 0x0100;
    private final int CONDITION_PREVIEW_SIZE = 0x1000;
    /**
     * Equals 0x1111, one bit per required input.
     */
    private final int NECESSARY_CONDITION = CONDITION_PREVIEW_LAYOUT |
            CONDITION_DISPLAY_ROTATION |
            CONDITION_CAMERA_CHARACTER |
            CONDITION_PREVIEW_SIZE;
    /**
     * Bits are only ever added, never cleared, so once complete every later update rebuilds the
     * matrices.
     */
    private int mCurrentCondition = 0;

    private Matrix mMatrix2Driver = new Matrix();

    private Matrix mMatrix2Ui = new Matrix();

    private void updateMatrix(int condition) {
        mCurrentCondition |= condition;
        if (mCurrentCondition == NECESSARY_CONDITION) {
            setMatrix();
        }
    }

    private void setMatrix() {
        // initMatrix2Ui only post-concatenates, so without this reset each rebuild would stack on
        // the previous transform.
        mMatrix2Ui.reset();

        Rect sensorArray = mSensorArray;
        assert sensorArray != null;
        // The crop is left pointing at the sensor array, so later rebuilds reuse it until new
        // characteristics reset it to null.
        if (mCropRegion == null) {
            mCropRegion = sensorArray;
        }

        int sensorOrientation = mSensorOrientation;
        mDisplayOrientation = getDisplayOrientation(sensorOrientation);

        initMatrix2Ui(
                mMatrix2Ui,
                mMirror,
                mDisplayOrientation,
                mScreenNailWidth,
                mScreenNailHeight,
                mPreviewWidth,
                mPreviewHeight,
                sensorArray,
                mCropRegion);
        Log.d(TAG, "mMatrix2Ui" + mMatrix2Ui.toString());
        // Matrix.invert returns false for a singular matrix, such as one from a zero view size,
        // and then leaves mMatrix2Driver unchanged.
        mMatrix2Ui.invert(mMatrix2Driver);

        // The first build sends onInitialized; every later rebuild sends onDriverUiMatrixChanged.
        if (!mInitialized) {
            mInitialized = true;
            for (StateChangeListener listener : stateListeners) {
                listener.onInitialized();
            }
        } else {
            for (StateChangeListener listener : stateListeners) {
                listener.onDriverUiMatrixChanged();
            }
        }
    }

    @Override
    public Point pictureToPreview(Point p) {
        Point outPoint;
        int xTemp = p.x;
        int yTemp = p.y;
        int sensorOrientation = mSensorOrientation;
        // The stored orientation is also what screenToPicture reads later.
        mDisplayOrientation = getDisplayOrientation(sensorOrientation);
        int canvasWidth = mScreenNailWidth;
        // With a 1080-wide view and a 1920x1080 preview, canvasHeight is 1920, so realWidth is
        // 1920 and realHeight 1080: the canvas's long and short sides.
        int canvasHeight = (int) (mScreenNailWidth * 1f * mPreviewWidth / mPreviewHeight);
        int realWidth = (canvasHeight > canvasWidth) ? canvasHeight : canvasWidth;
        int realHeight = (canvasHeight < canvasWidth) ? canvasHeight : canvasWidth;
        // Each case scales from the canvas to the preview size and swaps or flips axes; in case 90
        // with equal sizes, the point (100, 200) becomes (200, 980).
        switch (mDisplayOrientation) {
            case 0:
                xTemp = (int) (xTemp * mPreviewWidth* 1.0 / realWidth);
                yTemp = (int) (yTemp * mPreviewHeight* 1.0 / realHeight);
                break;
            case 90:
                xTemp = (int) (yTemp * mPreviewWidth* 1.0 / realWidth);
                yTemp = (int) (mPreviewHeight - (p.x * mPreviewHeight* 1.0 / realHeight));
                break;
            case 180:
                xTemp = mPreviewWidth - (int) (xTemp * mPreviewWidth* 1.0 / realWidth);
                yTemp = mPreviewHeight - (int) (yTemp * mPreviewHeight* 1.0 / realHeight);
                break;
            // Covers 270 and any other value.
            default:
                xTemp = (int) (mPreviewWidth - (yTemp * mPreviewWidth* 1.0 / realWidth));
                yTemp = (int) (p.x * mPreviewHeight* 1.0 / realHeight);
                break;
        }
        outPoint = new Point(xTemp, yTemp);
        return outPoint;
    }

    @Override
    public Point pictureToScreen(Point p) {
        Point outPoint;
        int xTemp = p.x;
        int yTemp = p.y;
        int x;
        int y;
        int sensorOrientation = mSensorOrientation;
        mDisplayOrientation = getDisplayOrientation(sensorOrientation);
        int canvasWidth = mScreenNailWidth;
        int canvasHeight = (int) (mScreenNailWidth * 1f * mPreviewWidth / mPreviewHeight);
        int realWidth = (canvasHeight > canvasWidth) ? canvasHeight : canvasWidth;
        int realHeight = (canvasHeight < canvasWidth) ? canvasHeight : canvasWidth;
        // Reverse of pictureToPreview: scales from preview size up to the canvas, with matching
        // swaps and flips.
        switch (mDisplayOrientation) {
            case 0:
                x = (int) (xTemp * 1.0 * realWidth / mPreviewWidth);
                y = (int) (yTemp * 1.0 * realHeight / mPreviewHeight);
                break;
            case 90:
                y = (int) (xTemp * 1.0 * realWidth / mPreviewWidth);
                x = (int) (1.0 * (mPreviewHeight - yTemp) * realHeight / mPreviewHeight);
                break;
            case 180:
                x = (int) (1.0 * (mPreviewWidth - xTemp) * realWidth / mPreviewWidth);
                y = (int) (1.0 * (mPreviewHeight - yTemp) * realHeight / mPreviewHeight);
                break;
            default:
                y = (int) (1.0 * (mPreviewWidth - xTemp) * realWidth / mPreviewWidth);
                x = (int) (yTemp * 1.0 * realHeight / mPreviewHeight);
                break;
        }
        outPoint = new Point(x, y);
        return outPoint;
    }

    public Point getRefocuPoint(MeteringRectangle inMeteringRectangle, int width, int heigth) {
        Point refocuPoint = new Point();
        // An all-zero metering rectangle is treated like null, and the centre of the width by
        // height area is returned.
        if (inMeteringRectangle == null || inMeteringRectangle.equals(new MeteringRectangle(0, 0, 0, 0, 0))) {
            //need init point
            refocuPoint.x = width / 2;
            refocuPoint.y = heigth / 2;
            return refocuPoint;
        } else {
            // MeteringRectangle gives origin and size, while Rect needs right and bottom edges, so
            // the size is added to the origin.
            Rect refocuRectange = new Rect(inMeteringRectangle.getX(), inMeteringRectangle.getY(), inMeteringRectangle.getX() + inMeteringRectangle.getWidth(), inMeteringRectangle.getY() + inMeteringRectangle.getHeight());
            //convert camera rect to screen rect
            Rect screenRect = driverToUi(refocuRectange);
            //convert screen rect to picture point
            refocuPoint.x = screenRect.centerX();
            refocuPoint.y = screenRect.centerY();
            // The centre of the rectangle, mapped to the UI through the matrix, is then scaled
            // into the caller's width by height space.
            refocuPoint = screenToPicture(refocuPoint, width, heigth);
        }
        return refocuPoint;
    }

    /**
     * Uses whatever mDisplayOrientation was stored last; for example, in case 90 with a 1080x1920
     * view and width 4000, height 3000, the point (540, 960) becomes (2000, 1500), so centre maps
     * to centre.
     */
    private Point screenToPicture(Point p, int width, int height) {
        int refocuxTemp = p.x;
        int refocuyTemp = p.y;
        int refocuxTemp2, refocuyTemp2;
        switch (mDisplayOrientation) {
            case 0:
                refocuxTemp2 = (int) (refocuxTemp * width * 1.0 / mScreenNailHeight);
                refocuyTemp2 = (int) (refocuyTemp * height * 1.0 / mScreenNailWidth);
                break;
            case 90:
                refocuxTemp2 = (int) (refocuyTemp * width * 1.0 / mScreenNailHeight);
                refocuyTemp2 = (int) (height - (refocuxTemp * height * 1.0 / mScreenNailWidth));
                break;
            case 180:
                refocuxTemp2 = width - (int) (refocuxTemp * width * 1.0 / mScreenNailHeight);
                refocuyTemp2 = height - (int) (refocuyTemp * height * 1.0 / mScreenNailWidth);
                break;
            default:
                // Covers 270 and any other value.
                refocuxTemp2 = (int) (width - (refocuyTemp * width * 1.0 / mScreenNailHeight));
                refocuyTemp2 = (int) (refocuxTemp * height * 1.0 / mScreenNailWidth);

                break;
        }
        return new Point(refocuxTemp2, refocuyTemp2);
    }
}
