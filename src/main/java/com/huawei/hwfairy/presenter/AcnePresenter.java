/*
 * Connects an AcneDataLoader to a view. The view asks for an image upload, a history record or a
 * conversion of cached upload data, and the loader answers through this object's ProgressCallback
 * methods. Each of those methods forwards its arguments to the matching view method: onItem,
 * onFlag, onRange, onBitmap or onEnabled. The view is held only through a WeakReference, so a
 * callback that arrives after detachView, or after the view has been collected, is dropped instead
 * of delivered.
 */
package com.huawei.hwfairy.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.hwfairy.model.analysis.AcneDataLoader;
import com.huawei.hwfairy.model.bean.AcneBean;
import com.huawei.hwfairy.model.callback.ProgressCallback;

import java.lang.ref.WeakReference;

/**
 * 把 AcneBean 的回调信息转发给 view
 *
 */
public class AcnePresenter implements ProgressCallback<AcneBean> {
    private static final String TAG = "a";

    private final AcneDataLoader model;
    /**
     * Null before attachView and again after detachView. isViewAttached needs both this field and
     * its referent to be non-null.
     */
    private WeakReference<com.huawei.hwfairy.view.contract.ProgressCallback<AcneBean>> viewRef;

    public AcnePresenter() {
        model = new AcneDataLoader();
    }

    public void attachView(com.huawei.hwfairy.view.contract.ProgressCallback<AcneBean> view) {
        if (view == null) {
            throw new NullPointerException("IPoresResultView can not be null");
        }
        viewRef = new WeakReference<>(view);
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public com.huawei.hwfairy.view.contract.ProgressCallback<AcneBean> getView() {
        // Requires attachView to have been called, because viewRef is dereferenced directly. The
        // callbacks below call isViewAttached before they reach this method.
        return viewRef.get();
    }

    public void uploadImage(String path, long startTimestampMs, boolean isFirstAddImg, String model_type,
                            Bundle options) {
        // Passes this presenter as the loader's callback, so results come back through
        // onDataReady, onProgressUpdate and the other overrides below.
        this.model.loadData(path, startTimestampMs, this, isFirstAddImg, model_type, options);
    }

    public void loadHistory(long id, String urlPrefix) {
        this.model.requestData(id, this, urlPrefix);
    }

    public void saveUploadData(UploadDataBean uploadDataBean) {
        this.model.convertCachedData(uploadDataBean, this);
    }

    @Override
    public void onDataReady(AcneBean data) {
        if (isViewAttached()) {
            getView().onItem(data);
        }
    }

    @Override
    public void onLoading(boolean isLoading) {
        if (isViewAttached()) {
            getView().onFlag(isLoading);
        }
    }

    @Override
    public void onProgressUpdate(int score, int progress) {
        if (isViewAttached()) {
            getView().onRange(score, progress);
        }
    }


    @Override
    public void onBitmapReady(Bitmap bitmap, boolean fromCache) {
        if (isViewAttached()) {
            getView().onBitmap(bitmap, fromCache);
        }
    }

    @Override
    public void onFinished(boolean isCommon) {
        if (isViewAttached()) {
            getView().onEnabled(isCommon);
        }
    }
}
