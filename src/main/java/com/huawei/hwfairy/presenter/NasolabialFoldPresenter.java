/*
 * Connects a NasolabialFoldModelImpl to a view. uploadImage, loadHistory and saveUploadData call
 * the model's parseResult, loadDetail and convertLocalData with this presenter as callback. The
 * model's onDataReady, onLoading, onProgressUpdate, onBitmapReady and onFinished calls are relayed
 * to the view's onItem, onFlag, onRange, onBitmap and onEnabled. The view is held through a
 * WeakReference, and each relay runs only while isViewAttached is true.
 */
package com.huawei.hwfairy.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.analysis.NasolabialFoldModelImpl;
import com.huawei.hwfairy.model.bean.NasolabialFoldBean;
import com.huawei.hwfairy.model.callback.ProgressCallback;

import java.lang.ref.WeakReference;

/**
 * 通知 view 法令纹 回调信息
 *
 */
public class NasolabialFoldPresenter implements ProgressCallback<NasolabialFoldBean> {
    private static final String TAG = "g";

    private final NasolabialFoldModelImpl model;
    /**
     * Null until attachView and again after detachView.
     */
    private WeakReference<com.huawei.hwfairy.view.contract.ProgressCallback<NasolabialFoldBean>> viewRef;

    public NasolabialFoldPresenter() {
        model = new NasolabialFoldModelImpl();
    }

    public void attachView(com.huawei.hwfairy.view.contract.ProgressCallback<NasolabialFoldBean> view) {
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


    public com.huawei.hwfairy.view.contract.ProgressCallback<NasolabialFoldBean> getView() {
        WeakReference<com.huawei.hwfairy.view.contract.ProgressCallback<NasolabialFoldBean>> weakReference = this.viewRef;
        // Returns null when viewRef is null, so calling this before attachView or after detachView
        // does not throw.
        return weakReference != null ? weakReference.get() : null;
    }

    @Override
    public void onDataReady(NasolabialFoldBean data) {
        // Reads a score from data before the attach check, so data must be non-null even when no
        // view is attached.
        Logger.debug(TAG, "NasolabialFoldBean：" + data.getNasolabial_fold_score_show());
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

    public void uploadImage(final String path, long startTimestampMs, boolean isFirstAddImg, String model_type, Bundle options) {
        // The model gets this presenter as callback, so parsed results return through the
        // overrides above.
        this.model.parseResult(path, startTimestampMs, this, isFirstAddImg, model_type, options);
    }

    public void loadHistory(long id, String urlPrefix) {
        // Results for the history record identified by id come back through the same callbacks as
        // a fresh upload.
        this.model.loadDetail(id, this, urlPrefix);
    }

    public void saveUploadData(UploadDataBean uploadDataBean) {
        this.model.convertLocalData(uploadDataBean, this);
    }
}
