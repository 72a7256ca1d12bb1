/*
 * Connects a BlackheadDataLoader to a view. uploadImage, loadHistory and saveUploadData hand this
 * presenter to the loader as its callback. The loader's onDataReady, onLoading, onProgressUpdate,
 * onBitmapReady and onFinished calls are relayed one-to-one to the view's onItem, onFlag, onRange,
 * onBitmap and onEnabled. Because the view sits behind a WeakReference and every relay checks
 * isViewAttached, a result that arrives after detachView or after the view is collected is
 * dropped.
 */
package com.huawei.hwfairy.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.hwfairy.model.analysis.BlackheadDataLoader;
import com.huawei.hwfairy.model.bean.BlackheadBean;
import com.huawei.hwfairy.model.callback.ProgressCallback;

import java.lang.ref.WeakReference;

public class BlackheadPresenter implements ProgressCallback<BlackheadBean> {
    private static final String TAG = "c";

    private final BlackheadDataLoader model;
    /**
     * Set by attachView and cleared by detachView. While it is null, isViewAttached returns false
     * and every relay is skipped.
     */
    private WeakReference<com.huawei.hwfairy.view.contract.ProgressCallback<BlackheadBean>> viewRef;

    public BlackheadPresenter() {
        model = new BlackheadDataLoader();
    }

    public void attachView(com.huawei.hwfairy.view.contract.ProgressCallback<BlackheadBean> view) {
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

    public com.huawei.hwfairy.view.contract.ProgressCallback<BlackheadBean> getView() {
        // Dereferences viewRef directly, so calling this before attachView or after detachView
        // throws. The relays guard it with isViewAttached.
        return viewRef.get();
    }

    public void uploadImage(String path, long startTimestampMs, boolean isFirstAddImg, String model_type,
                            Bundle options) {
        // The loader receives this presenter as the callback that will carry its progress and
        // results back.
        this.model.loadData(path, startTimestampMs, this, isFirstAddImg, model_type, options);
    }

    public void loadHistory(long id, String urlPrefix) {
        this.model.requestData(id, this, urlPrefix);
    }

    public void saveUploadData(UploadDataBean uploadDataBean) {
        this.model.convertCachedData(uploadDataBean, this);
    }

    @Override
    public void onDataReady(BlackheadBean data) {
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
