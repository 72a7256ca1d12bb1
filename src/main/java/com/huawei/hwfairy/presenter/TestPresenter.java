/*
 * Connects a CaptureCallback view to a PreviewController for camera preview and capture. Each
 * public action except setCameraId first checks that the view is attached, returns silently if
 * not, and then calls one controller method. The controller reports back through the
 * PreviewCallback overrides, which forward to view methods under the same check. detachView drops
 * both the view and the controller. attachView builds a new controller when needed, so a detach
 * followed by an attach restores a working presenter.
 */
package com.huawei.hwfairy.presenter;

import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import com.huawei.hwfairy.model.analysis.PreviewController;
import com.huawei.hwfairy.model.callback.PreviewCallback;
import com.huawei.hwfairy.view.contract.CaptureCallback;

import java.lang.ref.WeakReference;

public class TestPresenter implements PreviewCallback {
    private WeakReference<CaptureCallback> view;
    /**
     * Not final: detachView sets it to null and attachView rebuilds it. Both times this presenter
     * is passed in as the controller's callback.
     */
    private PreviewController model;

    public TestPresenter() {
        model = new PreviewController(this);
    }

    public void attachView(CaptureCallback view) {
        if (null == view) {
            throw new NullPointerException("ITestView can not be null");
        }
        this.view = new WeakReference<>(view);
        // Only after a detachView is a controller missing. On the first attach, the constructor's
        // controller is kept.
        if (model == null) {
            model = new PreviewController(this);
        }
    }

    public boolean isViewAttached() {
        // A true result also implies the controller is non-null. Only attachView sets the view,
        // and it ensures a controller, while detachView clears both together.
        return null != view && null != view.get();
    }

    public void detachView() {
        if (null != view) {
            view.clear();
            view = null;
        }

        if (model != null) {
            model = null;
        }
    }

    // Use with care, may return null
    public CaptureCallback getView() {
        return view.get();
    }

    public void startTest() {
        // The view check also protects the controller call, for the reason given at
        // isViewAttached.
        if (!isViewAttached()) {
            return;
        }
        model.startCamera();
    }

    public void stopTest() {
        if (!isViewAttached()) {
            return;
        }
        model.stopCamera();
    }

    public void selectTest(int camera) {
        if (!isViewAttached()) {
            return;
        }
        // The camera value is passed straight to onCameraOpened.
        model.onCameraOpened(camera);
    }

    public void finishTest() {
        if (!isViewAttached()) {
            return;
        }
        model.resetCaptureFlag();
    }

    public void processFrame(byte[] frame, Rect bounds) {
        if (!isViewAttached()) {
            return;
        }
        // frame and bounds are handed on unchanged. The same applies to processPreview below.
        model.onPictureTaken(frame, bounds);
    }

    public void processPreview(byte[] frame, Rect bounds) {
        if (!isViewAttached()) {
            return;
        }
        model.onPreviewFrame(frame, bounds);
    }

    public void setFlashEnabled(boolean flash) {
        if (!isViewAttached()) {
            return;
        }
        // The flash flag goes to scheduleTimedCapture.
        model.scheduleTimedCapture(flash);
    }

    public void releaseCamera() {
        if (!isViewAttached()) {
            return;
        }
        // Calls the controller's startCapture.
        model.startCapture();
    }

    @Override
    public void onFaceDetected(Rect bounds, Point isAvailable) {
        if (!isViewAttached()) {
            return;
        }
        // bounds and the Point reach the view's onFaceBounds unchanged.
        getView().onFaceBounds(bounds, isAvailable);
    }

    @Override
    public void onFlag(boolean available) {
        if (!isViewAttached()) {
            return;
        }
        // The controller's onFlag maps to the view's onToggle. Its onEnabled below maps to the
        // view's onFlag, so keep these pairings in mind when renaming.
        getView().onToggle(available);
    }

    @Override
    public void onStatus(int status) {
        if (!isViewAttached()) {
            return;
        }
        getView().onStep(status);
    }

    @Override
    public void onProgress(int progress) {
        if (!isViewAttached()) {
            return;
        }
        // Progress values reach the view through its onError method.
        getView().onError(progress);
    }

    @Override
    public void onStart() {
        if (!isViewAttached()) {
            return;
        }
        getView().onReset();
    }

    @Override
    public void onImageSaved(Uri uri, int index, long size) {
        if (!isViewAttached()) {
            return;
        }
        // uri, index and size are forwarded as received.
        getView().onImageReady(uri, index, size);
    }

    @Override
    public void onEnabled(boolean enabled) {
        if (!isViewAttached()) {
            return;
        }
        getView().onFlag(enabled);
    }

    public void setCameraId(int id) {
        // This runs whether or not a view is attached, but not while the model is cleared.
        if (model == null) {
            return;
        }
        model.setOrientation(id);
    }
}
