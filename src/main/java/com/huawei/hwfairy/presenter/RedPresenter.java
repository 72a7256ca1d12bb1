/*
 * Relays RedBean analysis results from RedModel to a progress view held through a WeakReference.
 * Requests pass this presenter to the model as callback. Each override forwards only while a view
 * is attached: onDataReady to onItem, onLoading to onFlag, onProgressUpdate to onRange,
 * onBitmapReady to onBitmap and onFinished to onEnabled.
 */
package com.huawei.hwfairy.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.hwfairy.model.analysis.RedModel;
import com.huawei.hwfairy.model.bean.RedBean;
import com.huawei.hwfairy.model.callback.ProgressCallback;

import java.lang.ref.WeakReference;

public class RedPresenter implements ProgressCallback<RedBean> {
    private static final String TAG = "l";

    private final RedModel model;

    private WeakReference<com.huawei.hwfairy.view.contract.ProgressCallback<RedBean>> view;

    public RedPresenter() {
        model = new RedModel();
    }

    /**
     * Rejects null with NullPointerException. Re-attaching simply swaps in a new weak reference.
     */
    public void attachView(com.huawei.hwfairy.view.contract.ProgressCallback<RedBean> view) {
        if (null == view) {
            throw new NullPointerException("IPoresResultView can not be null");
        }
        this.view = new WeakReference<>(view);
    }

    /**
     * Guards every callback, so a detached or collected view never receives results.
     */
    public boolean isViewAttached() {
        return null != view && null != view.get();
    }

    public void detachView() {
        if (null != view) {
            view.clear();
            view = null;
        }
    }

    // Use with care, may return null
    public com.huawei.hwfairy.view.contract.ProgressCallback<RedBean> getView() {
        // Needs attachView first. With the field null, as before any attach or after detachView,
        // this throws NullPointerException instead of returning null.
        return view.get();
    }

    public void requestRed(String originalData, long analysisId, boolean mock, String date,
                             Bundle bundle) {
        // The model reports back through this presenter's overrides, not through a return value.
        model.load(originalData, analysisId, this, mock, date, bundle);
    }

    public void requestRedById(long id, String date) {
        // Loads by stored id instead of raw data. Results still arrive through the same callbacks.
        model.loadFromCache(id, this, date);
    }

    public void uploadRed(UploadDataBean bean) {
        // Hands the bean to the model with this presenter as callback.
        model.applyCacheBean(bean, this);
    }

    @Override
    public void onDataReady(RedBean data) {
        if (isViewAttached()) {
            getView().onItem(data);
        }
    }

    @Override
    public void onLoading(boolean result) {
        if (isViewAttached()) {
            getView().onFlag(result);
        }
    }

    @Override
    public void onProgressUpdate(int progress, int length) {
        if (isViewAttached()) {
            getView().onRange(progress, length);
        }
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, boolean isOrg) {
        if (isViewAttached()) {
            getView().onBitmap(bitmap, isOrg);
        }
    }

    @Override
    public void onFinished(boolean finished) {
        if (isViewAttached()) {
            getView().onEnabled(finished);
        }
    }
}
