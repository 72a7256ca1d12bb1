/*
 * Sits between a camera view and PreviewAndPictureAnalysisModelImpl and carries calls both ways.
 * Camera lifecycle events, preview frames, captured picture bytes, focus results and photo
 * requests go from the view to the model. The model receives this presenter in the constructor as
 * its IPreviewAndPictureAnalysisCallback. It calls back with focus areas, capture commands, face
 * detection results and the captured image's Uri, which are passed to the view. Every relay in
 * either direction runs only while a view is attached and reachable. detachView also drops the
 * model, so setActivity, which does not check the view, must not be called after detaching.
 */
package com.huawei.hwfairy.presenter.impl;

import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import com.huawei.hwfairy.model.impl.PreviewAndPictureAnalysisModelImpl;
import com.huawei.hwfairy.model.interfaces.IPreviewAndPictureAnalysisCallback;
import com.huawei.hwfairy.presenter.interfaces.IPreviewAndPictureAnalysisPresenter;
import com.huawei.hwfairy.view.interfaces.ICameraView;

import java.lang.ref.WeakReference;

public class PreviewAndPictureAnalysisPresenterImpl implements IPreviewAndPictureAnalysisPresenter, IPreviewAndPictureAnalysisCallback {

    /**
     * Null until attachView and after detachView; weak so the camera screen is not kept alive by
     * this presenter.
     */
    private WeakReference<ICameraView> mView;

    /**
     * Not final because detachView sets it to null.
     */
    private  PreviewAndPictureAnalysisModelImpl model;

    public PreviewAndPictureAnalysisPresenterImpl() {
        // Passing this lets the model call the view-bound methods below.
        model = new PreviewAndPictureAnalysisModelImpl(this);
    }

    @Override
    public void attachView(ICameraView baseView) {
        if (null == baseView) {
            throw new NullPointerException("ITestView can not be null");
        }
        mView = new WeakReference<ICameraView>(baseView);
    }

    @Override
    public boolean isViewActive() {
        return mView != null && mView.get() != null;
    }

    @Override
    public void detachView() {
        if (null != mView){
            mView.clear();
            mView = null;
        }
        // The model is released together with the view. Any guarded call made afterwards finds
        // isViewActive false before it can reach the null model.
        if (null != model) {
            model = null;
        }

    }

    @Override
    public ICameraView getView() {
        return this.mView.get();
    }

    @Override
    public void onStartCamera() {
        // This view check also protects the model call: once detachView has run, mView is null, so
        // the null model is never reached.
        if (isViewActive()) {
            model.onStartCamera();
        }
    }

    @Override
    public void onStopCamera() {
        if (isViewActive()) {
            model.onStopCamera();
        }
    }

    @Override
    public void onCameraOpened(int cameraFacing) {
        if (isViewActive()) {
            model.onCameraOpened(cameraFacing);
        }
    }

    @Override
    public void onCameraClosed() {
        if (isViewActive()) {
            model.onCameraClosed();
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Rect frameRect) {
        if (isViewActive()) {
            // The picture bytes and frameRect go to the model as given, and only while a view is
            // attached.
            model.onPictureTaken(data, frameRect);
        }
    }

    @Override
    public void onPreviewCallback(byte[] data, Rect rect){
        if (isViewActive()) {
            // A preview frame is dropped, not buffered, when no view is attached.
            model.onPreviewCallback(data, rect);
        }
    }

    @Override
    public void onFocused(boolean isFocused) {
        if (isViewActive()) {
            model.onFocused(isFocused);
        }
    }

    @Override
    public void takePhoto() {
        if (isViewActive()) {
            // A photo request from the view goes to the model; the model can answer through
            // autoTakePhoto, takePicture or takePhotoCallback below.
            model.takePhoto();
        }
    }

    @Override
    public void focusArea(Rect nose,Point pore) {
        if (isViewActive()) {
            // Model-to-view direction: the rectangle and point are handed to the view unchanged.
            getView().setFocusArea(nose,pore);
        }
    }

    @Override
    public void autoTakePhoto() {
        if (isViewActive()) {
            // Unlike takePhoto, which goes to the model, autoTakePhoto, executeNextPhotoTake and
            // takePicture are sent to the view.
            getView().autoTakePhoto();
        }
    }

    @Override
    public void executeNextPhotoTake(int degree){
        if (isViewActive()) {
            // The degree value is forwarded without any conversion.
            getView().executeNextPhotoTake(degree);
        }
    }

    @Override
    public void takePicture() {
        if (isViewActive()) {
            getView().takePicture();
        }
    }

    @Override
    public void takePhotoCallback(Uri uri, int isResize, long uploadUserId) {
        if (isViewActive()) {
            // isResize is an int here, not a boolean. It and uploadUserId reach the view
            // unchanged.
            getView().takePhotoCallback(uri, isResize, uploadUserId);
        }
    }

    @Override
    public void onFaceDetect(boolean result) {
        if (isViewActive()) {
            // The face detection result is forwarded as is, and only while a view is attached.
            getView().onFaceDetect(result);
        }
    }

    public void setActivity(int activityType){
        // Has no view check, so it can be called before attachView. It does need the model, which
        // is null after detachView.
        model.setActivity(activityType);
    }
}
