/*
 * Relays SpotBean analysis results from SpotModel to a progress view held weakly. Requests pass
 * this presenter to the model as callback. Each override maps to one view method, onDataReady to
 * onItem, onLoading to onFlag, onProgressUpdate to onRange, onBitmapReady to onBitmap and
 * onFinished to onEnabled, and fires only while a view is attached.
 */
package com.huawei.hwfairy.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.hwfairy.model.analysis.SpotModel;
import com.huawei.hwfairy.model.bean.SpotBean;
import com.huawei.hwfairy.model.callback.ProgressCallback;

import java.lang.ref.WeakReference;

public class SpotPresenter implements ProgressCallback<SpotBean> {
    private static final String TAG = "p";

    /**
     * Created in the constructor and final, so every request reuses one model.
     */
    private final SpotModel model;

    private WeakReference<com.huawei.hwfairy.view.contract.ProgressCallback<SpotBean>> view;

    public SpotPresenter() {
        model = new SpotModel();
    }

    /**
     * Null throws NullPointerException before the field is touched.
     */
    public void attachView(com.huawei.hwfairy.view.contract.ProgressCallback<SpotBean> view) {
        if (null == view) {
            throw new NullPointerException("IPoresResultView can not be null");
        }
        this.view = new WeakReference<>(view);
    }

    /**
     * Every callback checks this, so late results after detach or collection are dropped.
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
    public com.huawei.hwfairy.view.contract.ProgressCallback<SpotBean> getView() {
        // Needs attachView first. With the field null this throws instead of returning null.
        return view.get();
    }

    public void requestSpot(String originalData, long analysisId, boolean mock, String date,
                             Bundle bundle) {
        // Results return through this presenter's callback overrides.
        model.loadSpot(originalData, analysisId, this, mock, date, bundle);
    }

    public void requestSpotById(long id, String date) {
        // Loads by stored id through the model's cache path, with the same callbacks.
        model.loadFromCache(id, this, date);
    }

    public void uploadSpot(UploadDataBean bean) {
        // Passes the upload bean to the model with this presenter as callback.
        model.applyCacheBean(bean, this);
    }

    @Override
    public void onDataReady(SpotBean data) {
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
