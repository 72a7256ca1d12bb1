/*
 * Supplies the current display rotation in degrees, taken from the display the CameraView is shown
 * on when it has one.
 */
package com.huawei.android.cameraview;

import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Reads the display rotation of the window that holds the camera view.
 */
public class DisplayOrientationDetector implements OrientationDetector {
    private final Context context;
    private final CameraView cameraView;

    public DisplayOrientationDetector(Context context, CameraView cameraView) {
        this.context = context;
        this.cameraView = cameraView;
    }

    @Override
    public int getDisplayRotation() {
        Display display = cameraView.getDisplay();
        if (display == null) {
            // getDisplay returns null while the view is not attached to a window, so the window
            // manager's default display is read instead.
            display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }
        return OrientationListener.toDegrees(display.getRotation());
    }
}
