/*
 * Connects a CompositeDataLoader to a view for combined results. Requests from the view go to the
 * loader with this presenter as callback. Each loader callback is relayed to the matching view
 * method, and the view is held weakly. onDataReady and onProgressUpdate also log what they
 * receive, and the attach check decides whether the view is called. Results that arrive after
 * detachView, or after the view has been collected, are discarded.
 */
package com.huawei.hwfairy.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.analysis.CompositeDataLoader;
import com.huawei.hwfairy.model.callback.ProgressCallback;

import java.lang.ref.WeakReference;

/**
 * 通知 view 综合回调信息
 *
 */
public class CompositePresenter implements ProgressCallback<CompositeBean> {
    private static final String TAG = "d";

    private final CompositeDataLoader model;
    /**
     * Null before attachView and after detachView. isViewAttached tests both this field and the
     * object it refers to.
     */
    private WeakReference<com.huawei.hwfairy.view.contract.ProgressCallback<CompositeBean>> viewRef;

    public CompositePresenter() {
        model = new CompositeDataLoader();
    }

    public void attachView(com.huawei.hwfairy.view.contract.ProgressCallback<CompositeBean> view) {
        if (view == null) {
            throw new NullPointerException("ICompositeView can not be null");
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

    public com.huawei.hwfairy.view.contract.ProgressCallback<CompositeBean> getView() {
        // Assumes attachView has run, since viewRef is read without a null check. The callbacks
        // reach it only after isViewAttached.
        return viewRef.get();
    }

    public void uploadImage(final String path, long startTimestampMs, boolean isFirstAddImg, String model_type,
                            Bundle options) {
        // This presenter is the callback the loader reports through.
        this.model.loadData(path, startTimestampMs, this, isFirstAddImg, model_type, options);
    }

    public void loadHistory(long id, String urlPrefix) {
        this.model.requestData(id, this, urlPrefix);
    }

    public void saveUploadData(UploadDataBean uploadDataBean) {
        this.model.convertCachedData(uploadDataBean, this);
    }

    @Override
    public void onDataReady(CompositeBean data) {
        // Logged before the check, so a result that is about to be dropped still leaves a trace.
        Logger.debug(TAG, "CompositeBean：isViewActive  " + isViewAttached());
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
    public void onProgressUpdate(int score, int rank) {
        Logger.debug(TAG, "rank   " + rank + " score " + score);
        if (isViewAttached()) {
            // The second argument is named rank here and reaches the view in the same position as
            // the progress value in the other presenters.
            getView().onRange(score, rank);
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
