/*
 * Drives one android.hardware.Camera device. start opens the first camera of the wanted facing,
 * applies the stored settings as Parameters, sets the display rotation and starts the preview on
 * its own SurfaceView; stop releases the device. Each setter stores its value in a field and then
 * calls applyParameters, so settings made while closed take effect at the next start. Each preview
 * frame is kept as lastFrame and passed on, and takePicture falls back to that frame when no JPEG
 * arrives. Focus requests are mapped into the camera's -1000..1000 area space and reported through
 * handleFocusEvent.
 */
package com.huawei.android.cameraview;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Camera on the android.hardware.Camera API: opens the camera of the chosen facing, hands each
 * preview frame (NV21) and each taken picture (JPEG) to its callback, and runs flash, focus and
 * stabilization through the camera parameters.
 */
@SuppressWarnings("deprecation")
public class CameraImpl implements Camera {
    private static final String TAG = "CameraImpl";
    private static final int FOCUS_START = 10017;
    private static final int FOCUS_SUCCESS = 10018;
    private static final int FOCUS_FAILED = 10020;
    /**
     * Half the side of the focus square in camera coordinates, so a tap focuses a 200-by-200
     * square of the 2000-by-2000 space.
     */
    private static final int FOCUS_AREA_HALF = 100;
    private static final int JPEG_QUALITY = 95;
    /**
     * Indexed by the flash field. setFlash accepts only 0..4, and the zero-initialized field
     * starts at index 0, off.
     */
    private static final String[] FLASH_MODES = {
            android.hardware.Camera.Parameters.FLASH_MODE_OFF,
            android.hardware.Camera.Parameters.FLASH_MODE_ON,
            android.hardware.Camera.Parameters.FLASH_MODE_TORCH,
            android.hardware.Camera.Parameters.FLASH_MODE_AUTO,
            android.hardware.Camera.Parameters.FLASH_MODE_RED_EYE};

    private final CameraCallback callback;
    private final OrientationDetector orientationDetector;
    private final SurfaceView previewView;
    private android.hardware.Camera camera;
    /**
     * Reused holder: findCameraId overwrites it for each camera it probes. After a match it keeps
     * that camera's facing and sensor orientation for calcDisplayOrientation.
     */
    private final android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
    private int facing;
    private AspectRatio aspectRatio = DefaultRatios.DEFAULT;
    private boolean autoFocus = true;
    private int flash;
    private boolean videoStabilization;
    private boolean previewActive;
    private boolean active;
    private int displayOrientation;
    private int displayWidth;
    private int displayHeight;
    /**
     * Set by applyParameters from the chosen preview size and 0 until then. Frame rectangles,
     * picture rectangles and frameToJpeg all use it.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Latest preview buffer, written on each frame callback and read by the picture fallback.
     */
    private byte[] lastFrame;

    public CameraImpl(CameraCallback callback, OrientationDetector orientationDetector, Context context) {
        this.callback = callback;
        this.orientationDetector = orientationDetector;
        this.previewView = new SurfaceView(context);
    }

    @Override
    public boolean start() {
        int cameraId = findCameraId(facing);
        if (cameraId < 0) {
            Log.e(TAG, "no camera facing " + facing);
            return false;
        }
        try {
            // Camera.open throws a RuntimeException when the device cannot be opened; camera is
            // reset so isOpened reports false.
            camera = android.hardware.Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed: " + e.getMessage());
            camera = null;
            return false;
        }
        active = true;
        displayOrientation = orientationDetector.getDisplayRotation();
        // Runs before the preview starts so previewWidth and previewHeight are set before the
        // first frame and before updateCameraSize.
        applyParameters();
        camera.setDisplayOrientation(calcDisplayOrientation(displayOrientation));
        camera.setPreviewCallback(new android.hardware.Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, android.hardware.Camera cam) {
                lastFrame = data;
                callback.frameAvailable(data, new Rect(0, 0, previewWidth, previewHeight));
            }
        });
        startPreview();
        callback.updateCameraSize();
        callback.notifyCameraOpened();
        return true;
    }

    private int findCameraId(int wantedFacing) {
        for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {
            android.hardware.Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == wantedFacing) {
                return i;
            }
        }
        return -1;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(previewView.getHolder());
        } catch (IOException e) {
            Log.e(TAG, "preview display: " + e.getMessage());
        }
        camera.startPreview();
        previewActive = true;
    }

    private void applyParameters() {
        if (camera == null) {
            return;
        }
        android.hardware.Camera.Parameters parameters = camera.getParameters();
        android.hardware.Camera.Size previewSize = chooseSize(parameters.getSupportedPreviewSizes());
        if (previewSize != null) {
            previewWidth = previewSize.width;
            previewHeight = previewSize.height;
            parameters.setPreviewSize(previewWidth, previewHeight);
        }
        android.hardware.Camera.Size pictureSize = chooseSize(parameters.getSupportedPictureSizes());
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        String focusMode = autoFocus ? android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                : android.hardware.Camera.Parameters.FOCUS_MODE_FIXED;
        // autoFocus true asks for continuous-picture mode and false for fixed. A mode the device
        // does not list is skipped, and the device keeps its current mode.
        if (focusModes != null && focusModes.contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(FLASH_MODES[flash])) {
            parameters.setFlashMode(FLASH_MODES[flash]);
        }
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(videoStabilization);
        }
        // All changes are written back in one setParameters call.
        camera.setParameters(parameters);
    }

    /**
     * The largest size of the wanted aspect ratio, else the largest size.
     */
    private android.hardware.Camera.Size chooseSize(List<android.hardware.Camera.Size> sizes) {
        android.hardware.Camera.Size best = null;
        boolean bestMatches = false;
        // A null list yields null, and applyParameters then leaves that size as it is.
        if (sizes == null) {
            return null;
        }
        for (android.hardware.Camera.Size size : sizes) {
            boolean matches = aspectRatio.matches(size.width, size.height);
            // Matching sizes beat non-matching ones, and within the same group the larger area
            // wins. With 4:3 wanted and sizes 1920x1080, 1280x960, 640x480: 1920x1080 is taken
            // first, 1280x960 replaces it because it matches, and 640x480 matches but is smaller,
            // so 1280x960 is returned.
            if (best == null || (matches && !bestMatches)
                    || (matches == bestMatches && size.width * size.height > best.width * best.height)) {
                best = size;
                bestMatches = matches;
            }
        }
        return best;
    }

    private int calcDisplayOrientation(int screenOrientation) {
        if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front images are mirrored, so rotation is counted the other way. A sensor at 270
            // with the screen at 0 gives 360 - 270 = 90.
            return (360 - (cameraInfo.orientation + screenOrientation) % 360) % 360;
        }
        // Back camera: a sensor at 90 gives 90 with the screen at 0 and 0 with the screen at 90;
        // the +360 keeps the value non-negative.
        return (cameraInfo.orientation - screenOrientation + 360) % 360;
    }

    @Override
    public void stop() {
        if (camera != null) {
            // The frame callback is cleared first, so frames stop before the preview stops and the
            // device is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            previewActive = false;
            active = false;
            callback.notifyCameraClosed();
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isOpened() {
        return camera != null;
    }

    @Override
    public int getFacing() {
        return facing;
    }

    @Override
    public void setFacing(int facing) {
        // Restarts only on an actual change and only while open. When closed, the next start uses
        // the new facing.
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        if (isOpened()) {
            stop();
            start();
        }
    }

    @Override
    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public boolean setAspectRatio(AspectRatio ratio) {
        if (ratio == null || ratio.equals(aspectRatio)) {
            return false;
        }
        aspectRatio = ratio;
        // The preview is stopped around the parameter change because the preview size can change
        // with the ratio. When nothing is previewing, only the parameters are updated.
        boolean restartPreview = previewActive && camera != null;
        if (restartPreview) {
            camera.stopPreview();
            previewActive = false;
        }
        applyParameters();
        if (restartPreview) {
            startPreview();
        }
        return true;
    }

    @Override
    public boolean getAutoFocus() {
        return autoFocus;
    }

    @Override
    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        applyParameters();
    }

    @Override
    public int getFlash() {
        return flash;
    }

    @Override
    public void setFlash(int flash) {
        // Values outside 0..4 are ignored, and the previous flash mode stays.
        if (flash < 0 || flash >= FLASH_MODES.length) {
            return;
        }
        this.flash = flash;
        applyParameters();
    }

    @Override
    public boolean getVideoStabilization() {
        return videoStabilization;
    }

    @Override
    public void setVideoStabilization(boolean videoStabilization) {
        this.videoStabilization = videoStabilization;
        applyParameters();
    }

    @Override
    public void takePicture() {
        if (camera == null) {
            return;
        }
        callback.notifyPictureStart();
        camera.takePicture(null, null, new android.hardware.Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, android.hardware.Camera cam) {
                // The preview stops after a capture, so the flag is cleared and the preview
                // restarted below.
                previewActive = false;
                if ((data == null || data.length == 0) && lastFrame != null) {
                    // The device gave no JPEG: the last preview frame is the picture.
                    data = frameToJpeg(lastFrame);
                }
                callback.pictureTaken(data, new Rect(0, 0, previewWidth, previewHeight));
                // stop may have released the camera before this callback ran.
                if (camera != null) {
                    startPreview();
                }
            }
        });
    }

    private byte[] frameToJpeg(byte[] nv21) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses the whole buffer as a frame of the current preview size.
        new YuvImage(nv21, ImageFormat.NV21, previewWidth, previewHeight, null)
                .compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), JPEG_QUALITY, out);
        return out.toByteArray();
    }

    @Override
    public boolean isPreviewActive() {
        return previewActive;
    }

    @Override
    public SortedSet<CameraSize> getPictureSizes() {
        SortedSet<CameraSize> result = new TreeSet<>();
        if (camera != null) {
            for (android.hardware.Camera.Size size : camera.getParameters().getSupportedPictureSizes()) {
                result.add(new CameraSize(size.width, size.height));
            }
        }
        return result;
    }

    @Override
    public void focusAtPoint(float x, float y, int viewWidth, int viewHeight, boolean lock, boolean manual) {
        // Maps view pixels to camera coordinates: x = 540 in a 1080-wide view gives 540 / 1080 *
        // 2000 - 1000 = 0, the center, and a zero view size maps to the center. A tap at x = 0
        // gives a square clamped to left -1000, right -900.
        int centerX = viewWidth == 0 ? 0 : (int) (x / viewWidth * 2000 - 1000);
        int centerY = viewHeight == 0 ? 0 : (int) (y / viewHeight * 2000 - 1000);
        focusAt(new Rect(clamp(centerX - FOCUS_AREA_HALF), clamp(centerY - FOCUS_AREA_HALF),
                clamp(centerX + FOCUS_AREA_HALF), clamp(centerY + FOCUS_AREA_HALF)));
    }

    @Override
    public void focusAtArea(Rect focusArea, int viewWidth, int viewHeight, boolean manual) {
        if (focusArea == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Multiplies before dividing, so integer division loses less. An area spanning 0..1080 in
        // a 1080-wide view maps to -1000..1000.
        focusAt(new Rect(clamp(focusArea.left * 2000 / viewWidth - 1000), clamp(focusArea.top * 2000 / viewHeight - 1000),
                clamp(focusArea.right * 2000 / viewWidth - 1000), clamp(focusArea.bottom * 2000 / viewHeight - 1000)));
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /**
     * @param area focus area in the camera's -1000..1000 coordinates
     */
    private void focusAt(Rect area) {
        if (camera == null) {
            return;
        }
        android.hardware.Camera.Parameters parameters = camera.getParameters();
        // When the device reports no focus areas, no area is set, but autoFocus still runs and
        // both events are still sent.
        if (parameters.getMaxNumFocusAreas() > 0) {
            List<android.hardware.Camera.Area> areas = new ArrayList<>(1);
            // The single area gets weight 1000, the top of the allowed 1..1000 range.
            areas.add(new android.hardware.Camera.Area(area, 1000));
            parameters.setFocusAreas(areas);
            camera.setParameters(parameters);
        }
        callback.handleFocusEvent(FOCUS_START);
        camera.autoFocus(new android.hardware.Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, android.hardware.Camera cam) {
                callback.handleFocusEvent(success ? FOCUS_SUCCESS : FOCUS_FAILED);
            }
        });
    }

    @Override
    public View getPreviewView() {
        return previewView;
    }

    @Override
    public void setDisplayOrientation(int displayOrientation) {
        // Stored even when closed, but start replaces it with a fresh reading from the detector.
        this.displayOrientation = displayOrientation;
        if (camera != null) {
            camera.setDisplayOrientation(calcDisplayOrientation(displayOrientation));
        }
    }

    @Override
    public void setDisplaySize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }
}
