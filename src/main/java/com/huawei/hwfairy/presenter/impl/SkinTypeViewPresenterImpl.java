/*
 * Requests weather data and the most recent history record from a SkinTypeViewModel, passing
 * itself as the DataCallback, and forwards the outcomes to a weakly held skin-type view. The view
 * learns either that a last record exists, with its CompositeBean, or that there is none, and it
 * is told when fetching the weather fails. Each forward happens only while the view is attached
 * and not collected, and the final model outlives detachView.
 */
package com.huawei.hwfairy.presenter.impl;

import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.model.impl.SkinTypeViewModel;
import com.huawei.hwfairy.presenter.interfaces.ISkinTypeViewPresenter;
import com.huawei.hwfairy.view.interfaces.ISkinTypeView;

import java.lang.ref.WeakReference;

public class SkinTypeViewPresenterImpl implements ISkinTypeViewPresenter, SkinTypeViewModel.DataCallback {
    private final static String TAG = SkinTypeViewPresenterImpl.class.getSimpleName();
    private final SkinTypeViewModel mModel;
    private WeakReference<ISkinTypeView> mView;

    public SkinTypeViewPresenterImpl() {
        mModel = new SkinTypeViewModel();
    }

    @Override
    public void attachView(ISkinTypeView baseView) {
        if (baseView == null) {
            throw new NullPointerException("ISkinTypeView can not be null");
        }
        mView = new WeakReference<>(baseView);
    }

    @Override
    public boolean isViewActive() {
        return mView != null && mView.get() != null;
    }

    @Override
    public void detachView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }

    @Override
    public ISkinTypeView getView() {
        return mView.get();
    }

    @Override
    public void getWeatherData() {
        // A weather failure comes back through onGetWeatherFailure below.
        mModel.getWeatherData(this);
    }

    @Override
    public void getLastTimeHistoryData() {
        // The model chooses between onHadLastTimeHistory and onNoLastTimeHistory; the presenter
        // relays whichever one runs.
        mModel.getLastTimeHistoryData(this);
    }

    @Override
    public void onGetWeatherFailure() {
        if (isViewActive()) {
            getView().onGetWeatherFailure();
        }
    }

    @Override
    public void onHadLastTimeHistory(CompositeBean compositeBean) {
        if (isViewActive()) {
            getView().onHadLastTimeHistory(compositeBean);
        }
    }

    @Override
    public void onNoLastTimeHistory() {
        if (isViewActive()) {
            getView().onNoLastTimeHistory();
        }
    }
}
