/*
 * Turns orientation sensor events into display rotation changes. While enabled, each sensor event
 * rereads the rotation of the given display, and only a change from the last seen value is
 * dispatched. enable also dispatches the current rotation at once. getDisplayRotation returns the
 * last dispatched value in degrees.
 */
package com.huawei.android.cameraview;

import android.content.Context;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * Watches the device orientation while enabled and reports each change of the display rotation.
 */
public abstract class OrientationListener {
    private final OrientationEventListener orientationEventListener;
    private Display display;
    private int displayRotation = 0;

    public OrientationListener(Context context) {
        orientationEventListener = new OrientationEventListener(context) {
            // Starts at -1, which no Surface rotation equals, so the first sensor event always
            // dispatches.
            private int lastKnownRotation = -1;

            @Override
            public void onOrientationChanged(int orientation) {
                // Events are dropped while no display is set, as after disable or when enable got
                // null.
                if (orientation == ORIENTATION_UNKNOWN || display == null) {
                    return;
                }
                int rotation = display.getRotation();
                if (lastKnownRotation != rotation) {
                    lastKnownRotation = rotation;
                    dispatchDisplayRotation(toDegrees(rotation));
                }
            }
        };
    }

    /**
     * Maps the Surface rotation constants to degrees; any other value, including ROTATION_0, gives
     * 0.
     */
    static int toDegrees(int surfaceRotation) {
        switch (surfaceRotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public void enable(Display display) {
        this.display = display;
        orientationEventListener.enable();
        if (display != null) {
            dispatchDisplayRotation(toDegrees(display.getRotation()));
        }
    }

    public void disable() {
        orientationEventListener.disable();
        display = null;
    }

    public int getDisplayRotation() {
        return displayRotation;
    }

    private void dispatchDisplayRotation(int rotation) {
        displayRotation = rotation;
        onOrientationChanged(rotation);
    }

    /**
     * @param displayOrientation display rotation in degrees
     */
    public abstract void onOrientationChanged(int displayOrientation);
}
