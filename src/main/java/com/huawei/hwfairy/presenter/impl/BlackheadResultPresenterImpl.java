/*
 * Presenter for the blackhead sub-result screen. It sends parse, network and upload-conversion
 * requests to a BlackheadResultModelImpl, passing itself as the callback. When the model answers,
 * each callback forwards to the weakly held view only while that view is still attached, so late
 * answers after detach are dropped.
 */
package com.huawei.hwfairy.presenter.impl;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hwfairy.model.bean.BlackheadBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.impl.BlackheadResultModelImpl;
import com.huawei.hwfairy.model.interfaces.ISubProjectResultDataCallback;
import com.huawei.hwfairy.presenter.interfaces.ISubProjectResultPresenter;
import com.huawei.hwfairy.view.interfaces.ISubProjectResultView;

import java.lang.ref.WeakReference;

public class BlackheadResultPresenterImpl implements ISubProjectResultPresenter<ISubProjectResultView<BlackheadBean>>, ISubProjectResultDataCallback<BlackheadBean> {
    private static final String TAG = BlackheadResultPresenterImpl.class.getSimpleName();
    /**
     * Weak, so pending model callbacks do not keep the view alive.
     */
    private WeakReference<ISubProjectResultView<BlackheadBean>> mView;
    /**
     * One model per presenter; each request passes this presenter as its result callback.
     */
    private final BlackheadResultModelImpl model = new BlackheadResultModelImpl();

    @Override
    public void attachView(ISubProjectResultView<BlackheadBean> baseView) {
        if (baseView == null) {
            throw new NullPointerException("IPoresResultView can not be null");
        }
        mView = new WeakReference<>(baseView);
    }

    @Override
    public void detachView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }

    @Override
    public boolean isViewActive() {
        return mView != null && mView.get() != null;
    }

    @Override
    public ISubProjectResultView<BlackheadBean> getView() {
        return mView.get();
    }

    @Override
    public void parseResultJsonString(String resultJsonString, long countDate, boolean isFromDatabase, String user_subid, Bundle bundle) {
        model.getDataBean(resultJsonString, countDate, this, isFromDatabase, user_subid, bundle);
    }

    @Override
    public void getResultFromNetwork(long testDate, String user_subid) {
        // The network result comes back through the same callbacks as a parsed local result.
        model.getDataBeanFromNetwork(testDate, this, user_subid);
    }

    @Override
    public void convert2SubProjectData(UploadDataBean uploadDataBean) {
        model.convert2SubProjectData(uploadDataBean, this);
    }

    @Override
    public void onSuccess(BlackheadBean bean) {
        if (isViewActive()) {
            getView().refreshUI(bean);
        }
    }

    @Override
    public void onFailure(boolean isRanking) {
        if (isViewActive()) {
            getView().onError(isRanking);
        }
    }

    @Override
    public void onGetRankingSuccess(int score, int ranking) {
        if (isViewActive()) {
            getView().onGetRankingSuccess(score, ranking);
        }
    }

    @Override
    public void onImageSuccess(Bitmap result_bitmap, boolean isResultImage) {
        if (isViewActive()) {
            getView().onImageSuccess(result_bitmap, isResultImage);
        }
    }

    @Override
    public void onImageFailure(boolean isResultImage) {
        if (isViewActive()) {
            getView().onImageFailure(isResultImage);
        }
    }
}
