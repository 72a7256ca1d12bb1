/*
 * Connects a PandaEyeModelImpl to a view. The three request methods pass this presenter to the
 * model's parseResult, loadDetail and convertLocalData. The model's onDataReady, onLoading,
 * onProgressUpdate, onBitmapReady and onFinished calls are relayed to the view's onItem, onFlag,
 * onRange, onBitmap and onEnabled. Because the view is kept behind a WeakReference and every relay
 * checks isViewAttached, a detached or collected view receives nothing.
 */
package com.huawei.hwfairy.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.analysis.PandaEyeModelImpl;
import com.huawei.hwfairy.model.bean.PandaEyeBean;
import com.huawei.hwfairy.model.callback.ProgressCallback;

import java.lang.ref.WeakReference;

/**
 * 通知 view 熊猫眼 回调信息
 *
 */
public class PandaEyePresenter implements ProgressCallback<PandaEyeBean> {
    private static final String TAG = "h";

    private final PandaEyeModelImpl model;
    /**
     * Null before attachView and after detachView.
     */
    private WeakReference<com.huawei.hwfairy.view.contract.ProgressCallback<PandaEyeBean>> viewRef;

    public PandaEyePresenter() {
        model = new PandaEyeModelImpl();
    }

    public void attachView(com.huawei.hwfairy.view.contract.ProgressCallback<PandaEyeBean> view) {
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


    public com.huawei.hwfairy.view.contract.ProgressCallback<PandaEyeBean> getView() {
        WeakReference<com.huawei.hwfairy.view.contract.ProgressCallback<PandaEyeBean>> weakReference = this.viewRef;
        // Null-safe: returns null instead of throwing when no reference is held.
        return weakReference != null ? weakReference.get() : null;
    }

    @Override
    public void onDataReady(PandaEyeBean data) {
        // The score is logged before the attach check, so onDataReady needs a non-null data
        // argument.
        Logger.debug(TAG, "PandaEyeBean：" + data.getScoreShow());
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

    public void uploadImage(String path, long startTimestampMs, boolean isFirstAddImg, String model_type, Bundle options) {
        // This presenter is the model's callback for the parsed result.
        this.model.parseResult(path, startTimestampMs, this, isFirstAddImg, model_type, options);
    }

    public void loadHistory(long id, String urlPrefix) {
        this.model.loadDetail(id, this, urlPrefix);
    }

    public void saveUploadData(UploadDataBean uploadDataBean) {
        // The model gets this presenter as its callback, so converted data is delivered through
        // onDataReady and the other overrides.
        this.model.convertLocalData(uploadDataBean, this);
    }
}
