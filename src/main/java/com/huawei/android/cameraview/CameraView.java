package com.huawei.android.cameraview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.cameraview.R;

import java.util.ArrayList;
import java.util.SortedSet;

/**
 * Camera View.
 */
public final class CameraView extends FrameLayout {
    /**
     * Without adjustViewBounds, the view is measured as a plain FrameLayout, and only the preview
     * child is sized from the aspect ratio.
     */
    private static final String TAG = CameraView.class.getSimpleName();
    /**
     * Facing and flash values as the camera takes them: the facing ids of android.hardware.Camera,
     * the flash modes in CameraImpl's order.
     */
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_TORCH = 2;
    private final OrientationListener orientationDetector;
    private boolean adjustViewBounds;
    private Camera camera;
    private final CameraCallbacks callbacks;
    private FocusIndicator focusIndicator;
    private int focusAreaWidth;
    private GestureDetector gestureDetector;
    private int touchX;
    private int touchY;
    private boolean focusInProgress = false;
    private boolean touchFocusing;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * In edit mode, no camera, callbacks or orientation listener are created, so every path that
     * uses them must check isInEditMode() first.
     */
    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            callbacks = null;
            orientationDetector = null;
            return;
        }
        // This detector is handed to the camera, separately from the OrientationListener created
        // below.
        OrientationDetector displayOrientationDetector = createOrientationDetector(context);
        callbacks = new CameraCallbacks();
        camera = new CameraImpl(callbacks, displayOrientationDetector, context);
        // Attributes
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CameraView, defStyleAttr, R.style.Widget_CameraView);
        // The camera must exist before these setters run, because each one writes straight through
        // to it.
        adjustViewBounds = a.getBoolean(R.styleable.CameraView_android_adjustViewBounds, false);

        setFacing(a.getInt(R.styleable.CameraView_facing, FACING_BACK));
        String aspectRatio = a.getString(R.styleable.CameraView_aspectRatio);
        if (aspectRatio != null) {
            setAspectRatio(AspectRatio.parse(aspectRatio));
        } else {
            setAspectRatio(DefaultRatios.DEFAULT);
        }
        setAutoFocus(a.getBoolean(R.styleable.CameraView_autoFocus, true));
        setFlash(a.getInt(R.styleable.CameraView_flash, 3));
        a.recycle();
        // Display orientation detector
        orientationDetector = new OrientationListener(context) {
            @Override
            public void onOrientationChanged(int displayOrientation) {
                camera.setDisplayOrientation(displayOrientation);
            }
        };

        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @NonNull
    private OrientationDetector createOrientationDetector(Context context) {
        return new DisplayOrientationDetector(context, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // The listener runs only while the view is attached; enable and disable are paired in
            // attach and detach.
            orientationDetector.enable(ViewCompat.getDisplay(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            orientationDetector.disable();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Handle android:adjustViewBounds
        if (adjustViewBounds) {
            // With no camera opened yet, the ratio cannot be used, so the layout is marked
            // pending; notifyCameraOpened() calls requestLayout() to measure again.
            if (!isCameraOpened()) {
                callbacks.markLayoutPending();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // Only one side is EXACTLY, and the other is derived from it: the height as the width
            // times ratio.toFloat(), the width as the height divided by it. For example, width
            // 1000 with toFloat() 1.5 gives 1500, and an AT_MOST limit of 1200 caps it at 1200.
            if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                AspectRatio ratio = getAspectRatio();
                assert ratio != null;
                int height = (int) (widthSize * ratio.toFloat());
                if (heightMode == MeasureSpec.AT_MOST) {
                    height = Math.min(height, heightSize);
                }
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                AspectRatio ratio = getAspectRatio();
                assert ratio != null;
                int width = (int) (heightSize / ratio.toFloat());
                if (widthMode == MeasureSpec.AT_MOST) {
                    width = Math.min(width, widthSize);
                }
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // Measure the preview view
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        AspectRatio ratio = getAspectRatio();
        // At rotations 0 and 180 the ratio is inverted before sizing the preview.
        if (orientationDetector.getDisplayRotation() % 180 == 0) {
            ratio = ratio.inverse();
        }
        assert ratio != null;
        // The preview is sized to cover the whole view, overflowing on one axis, using integer
        // division. For example, with ratio 4:3 in a 1080x1920 view, 1080*3/4 = 810 is not above
        // 1920, so the preview becomes 2560x1920.
        if (height < width * ratio.getY() / ratio.getX()) {
            camera.getPreviewView()
                    .measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(width * ratio.getY() / ratio.getX(),
                                    MeasureSpec.EXACTLY));
        } else {
            camera.getPreviewView()
                    .measure(MeasureSpec.makeMeasureSpec(height * ratio.getX() / ratio.getY(),
                            MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // These four fields are what must survive a restore or a camera swap; anything not copied
        // here resets.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.facing = getFacing();
        state.aspectRatio = getAspectRatio();
        state.autoFocus = getAutoFocus();
        state.flash = getFlash();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State saved by another class goes only to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setFacing(ss.facing);
        // setAspectRatio may call requestLayout() when the camera reports a change.
        setAspectRatio(ss.aspectRatio);
        setAutoFocus(ss.autoFocus);
        setFlash(ss.flash);
    }

    /**
     * Open a camera.
     */
    public void startCamera() {
        // A fresh camera is built on the same callbacks, so registered listeners and layoutPending
        // carry over. Facing, ratio, autofocus and flash are copied to it through the save and
        // restore pair.
        if (!camera.isActive()) {
            Parcelable savedState = onSaveInstanceState();
            camera = new CameraImpl(callbacks, createOrientationDetector(getContext()),
                    getContext());
            onRestoreInstanceState(savedState);
            camera.start();
        }
    }

    /**
     * close camera.
     */
    public void stopCamera() {
        camera.stop();
    }

    /**
     * is camera open or not.
     *
     * @return Whether the camera is opened.
     */
    public boolean isCameraOpened() {
        // adjustViewBounds measuring depends on this value; while it is false, measuring defers to
        // the layout-pending path.
        return camera.isOpened();
    }

    /**
     * Add a new listener to the camera.
     *
     * @param listener The {@link CameraListener} to add.
     */
    public void addCameraListener(@NonNull CameraListener listener) {
        // Listeners are never removed, and adding the same one twice notifies it twice.
        callbacks.addListener(listener);
    }

    /**
     * Get the current facing from Camera.
     *
     * @return facing
     */
    public int getFacing() {
        return camera.getFacing();
    }

    /**
     * Set the current facing to Camera.
     *
     * @param facing camera facing
     */
    public void setFacing(int facing) {
        camera.setFacing(facing);
    }

    /**
     * Get the AspectRatio from Camera.
     *
     * @return the AspectRatio
     */
    @Nullable
    public AspectRatio getAspectRatio() {
        return camera.getAspectRatio();
    }

    /**
     * Set the specified aspect ratio to Camera.
     *
     * @param ratio Specified ratio.
     */
    public void setAspectRatio(@NonNull AspectRatio ratio) {
        if (camera.setAspectRatio(ratio)) {
            requestLayout();
        }
    }

    /**
     * Gets whether to autofocus from Camera.
     *
     * @return Whether to autofocus.
     */
    public boolean getAutoFocus() {
        return camera.getAutoFocus();
    }

    /**
     * Specifies the autofocus for Camera.
     *
     * @param enableAutoFocus Whether to enable autofocus.
     */
    public void setAutoFocus(boolean enableAutoFocus) {
        camera.setAutoFocus(enableAutoFocus);
    }

    /**
     * Gets the flash mode from Camera.
     *
     * @return Flash mode.
     */
    public int getFlash() {
        return camera.getFlash();
    }

    /**
     * Specifies the flash mode for Camera.
     *
     * @param flash Flash mode.
     */
    public void setFlash(int flash) {
        camera.setFlash(flash);
    }

    public boolean getVideoStabilization() {
        return camera.getVideoStabilization();
    }

    public void setVideoStabilization(boolean videoStabilization) {
        camera.setVideoStabilization(videoStabilization);
    }

    /**
     * Take picture. The result is delivered to the registered
     * {@link CameraListener}s.
     */
    public void takePicture() {
        camera.takePicture();
    }

    public boolean isPreviewActive() {
        return camera.isPreviewActive();
    }

    /**
     * Returns the picture sizes supported by the camera.
     *
     * @return the supported picture sizes.
     */
    public SortedSet<CameraSize> getPictureSizes() {
        return camera.getPictureSizes();
    }

    /**
     * Focus to a specific point.
     *
     * @param x      x coordinate of point to focus for
     * @param y      y coordinate of point to focus for
     * @param manual Whether the focus is manual; the focus indicator is shown instead of
     *               notifying the listeners
     */
    public void focusAtPoint(float x, float y, boolean manual) {
        // This flag decides whether later focus events go to the focus indicator or to the
        // listeners.
        touchFocusing = manual;
        // Measured size is passed so the camera can relate view coordinates to the preview.
        camera.focusAtPoint(x, y, getMeasuredWidth(), getMeasuredHeight(),
                false, manual);
    }

    /**
     * Focus to a specific area.
     *
     * @param focusArea Area to focus for
     * @param manual    Whether the focus is manual; the focus indicator is shown instead of
     *                  notifying the listeners
     */
    public void focusAtArea(Rect focusArea, boolean manual) {
        touchFocusing = manual;
        camera.focusAtArea(focusArea, getMeasuredWidth(), getMeasuredHeight(), manual);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event, and its return value is ignored.
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Clicks are reported on ACTION_DOWN so that registered click handling runs for
            // touches.
            performClick();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Set focus indicator.
     *
     * @param indicator Focus indicator
     */
    public void setFocusIndicator(FocusIndicator indicator) {
        // A null indicator is ignored, and the previous indicator and its width stay in place.
        if (indicator == null) {
            return;
        }
        focusIndicator = indicator;
        focusAreaWidth = focusIndicator.getFocusAreaWidth();
    }

    /**
     * It adjusts x or y value, if it's too close to the edge.
     *
     * @param f             x or y value
     * @param maxCoordinate max coordinate value
     * @return adjusted x or y value
     */
    private int clampFocusCoordinate(int f, int maxCoordinate) {
        // The point is kept at least half a focus square from each edge. For example, width 100
        // and max 1080 give the range 50..1030. When the square is wider than the view, the upper
        // bound wins: width 100 and max 80 give 30.
        if (f > maxCoordinate - focusAreaWidth / 2) { // check upper bound
            return maxCoordinate - focusAreaWidth / 2;
        } else if (f < focusAreaWidth / 2) { // check lower bound
            return focusAreaWidth / 2;
        }
        return f;
    }

    /**
     * This is an abstract class for monitoring the operational status of the camera.
     */
    public abstract static class CameraListener {
        /**
         * Called when the camera is opened.
         *
         * @param cameraView Corresponding Camera View.
         */
        public void onCameraOpened(CameraView cameraView) {
        }

        /**
         * Called when the camera is closed.
         *
         * @param cameraView Corresponding Camera View.
         */
        public void onCameraClosed(CameraView cameraView) {
        }

        /**
         * Called when the camera start focus.
         */
        public void onFocusStart() {

        }

        /**
         * Called when the camera finish focus.
         *
         * @param success focus result
         */
        public void onFocusEnd(boolean success) {

        }

        /**
         * Called when taking a picture starts.
         */
        public void onPictureStart() {
        }

        /**
         * Called when a picture has been taken.
         *
         * @param cameraView Corresponding Camera View.
         * @param data       Picture data
         * @param previewPos The position of picture in previewer.
         */
        public void onPictureTaken(CameraView cameraView, byte[] data, Rect previewPos) {
        }

        /**
         * Called when a frame is available from camera view.
         *
         * @param cameraView   Corresponding Camera View.
         * @param nv21Data     Frame data
         * @param previewPos   The position of picture in previewer.
         */
        public void onFrameAvailable(CameraView cameraView, byte[] nv21Data, Rect previewPos) {
        }
    }

    /**
     * The fields are written and read in the same order, and both sides must change together.
     * autoFocus travels as a byte, 1 or 0.
     */
    protected static class SavedState extends BaseSavedState {
        /**
         * CREATOR
         */
        public static final Creator<SavedState> CREATOR = ParcelableCompat.newCreator(
                new ParcelableCompatCreatorCallbacks<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                        return new SavedState(in, loader);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                });
        int facing;
        AspectRatio aspectRatio;
        boolean autoFocus;
        int flash;

        public SavedState(Parcel source, ClassLoader loader) {
            super(source);
            facing = source.readInt();
            aspectRatio = source.readParcelable(loader);
            autoFocus = source.readByte() != 0;
            flash = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(facing);
            out.writeParcelable(aspectRatio, 0);
            out.writeByte((byte) (autoFocus ? 1 : 0));
            out.writeInt(flash);
        }
    }

    private class CameraCallbacks implements Camera.CameraCallback {
        private final ArrayList<CameraListener> listeners =
                new ArrayList<>(10);
        private boolean layoutPending;

        CameraCallbacks() {
        }

        public void addListener(CameraListener listener) {
            listeners.add(listener);
        }

        @Override
        public void notifyCameraOpened() {
            // A measure that ran before the camera opened asked for this second layout. It is done
            // before listeners hear of the open.
            if (layoutPending) {
                layoutPending = false;
                requestLayout();
            }

            for (CameraListener listener : listeners) {
                listener.onCameraOpened(CameraView.this);
            }
        }

        @Override
        public void notifyCameraClosed() {

            for (CameraListener listener : listeners) {
                listener.onCameraClosed(CameraView.this);
            }
        }

        @Override
        public void pictureTaken(byte[] data, Rect previewPos) {

            for (CameraListener listener : listeners) {
                listener.onPictureTaken(CameraView.this, data, previewPos);
            }
        }

        @Override
        public void frameAvailable(byte[] nv21Data, Rect previewPos) {

            for (CameraListener listener : listeners) {
                listener.onFrameAvailable(CameraView.this, nv21Data, previewPos);
            }
        }

        @Override
        public void handleFocusEvent(int event) {
            switch (event) {
                case 10017: // focus started
                    // focusInProgress drops a repeated start, and the cases below drop an end with
                    // no start. So each start is matched by at most one result.
                    if (!focusInProgress) {
                        // touchFocusing is read again at the result, so changing it between start
                        // and end sends the result to the other receiver.
                        if (touchFocusing) {
                            // A touch on row 0 or column 0 is treated as no touch, and the
                            // indicator is centred instead.
                            if (touchX == 0 || touchY == 0) {
                                touchX = getMeasuredWidth() / 2;
                                touchY = getMeasuredHeight() / 2;
                            }
                            if (focusIndicator != null) {
                                focusIndicator.focusAt(new Point(
                                        clampFocusCoordinate(touchX, getMeasuredWidth()),
                                        clampFocusCoordinate(touchY, getMeasuredHeight())));
                            }
                        } else {
                            for (CameraListener listener : listeners) {
                                listener.onFocusStart();
                            }
                        }
                        focusInProgress = true;
                    }
                    break;
                case 10018: // focus succeeded
                    if (focusInProgress) {
                        if (touchFocusing) {
                            if (focusIndicator != null) {
                                focusIndicator.onFocusResult(true);
                            }
                        } else {
                            for (CameraListener listener : listeners) {
                                listener.onFocusEnd(true);
                            }
                        }
                        focusInProgress = false;
                    }
                    break;
                case 10020: // focus failed
                    if (focusInProgress) {
                        if (touchFocusing) {
                            if (focusIndicator != null) {
                                focusIndicator.onFocusResult(false);
                            }
                        } else {
                            for (CameraListener listener : listeners) {
                                listener.onFocusEnd(false);
                            }
                        }
                        focusInProgress = false;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void notifyPictureStart() {
            for (CameraListener listener : listeners) {
                listener.onPictureStart();
            }
        }

        @Override
        public void updateCameraSize() {
            // Called back by the camera, this passes the current measured size, which is 0x0
            // before the first measure.
            camera.setDisplaySize(getMeasuredWidth(), getMeasuredHeight());
        }

        public void markLayoutPending() {
            layoutPending = true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        GestureListener() {
            super();
        }

        @Override
        public void onLongPress(MotionEvent event) {
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // The tap position is kept in whole view pixels for the next focus start and the
            // single-tap focus.
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            return super.onDown(event);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // These coordinates are clamped the same way as when the indicator is placed, so the
            // focus point and the drawn square stay together.
            focusAtPoint(clampFocusCoordinate(touchX, getMeasuredWidth()),
                    clampFocusCoordinate(touchY, getMeasuredHeight()), true);
            return super.onSingleTapUp(event);
        }
    }
}
