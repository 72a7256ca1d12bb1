/*
 * Presents a spot sub-project result. It asks SpotResultModelImpl for a SpotBean from a JSON
 * string, from the network, or by converting an UploadDataBean, always with itself as callback.
 * The model answers through onSuccess, onFailure, onGetRankingSuccess and the image methods, and
 * each answer is forwarded to a weakly held view only while that view is attached and not
 * collected. Unlike ResultViewPresenterImpl, this presenter keeps no timestamp and touches no
 * shared handler, and its final model survives detachView.
 */
package com.huawei.hwfairy.presenter.impl;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hwfairy.model.bean.SpotBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.impl.SpotResultModelImpl;
import com.huawei.hwfairy.model.interfaces.ISubProjectResultDataCallback;
import com.huawei.hwfairy.presenter.interfaces.ISubProjectResultPresenter;
import com.huawei.hwfairy.view.interfaces.ISubProjectResultView;

import java.lang.ref.WeakReference;

public class SpotResultPresenterImpl implements ISubProjectResultPresenter<ISubProjectResultView<SpotBean>>, ISubProjectResultDataCallback<SpotBean> {
    private final static String TAG = SpotResultPresenterImpl.class.getSimpleName();

    private final SpotResultModelImpl model;
    private WeakReference<ISubProjectResultView<SpotBean>> mView;

    public SpotResultPresenterImpl() {
        model = new SpotResultModelImpl();
    }

    @Override
    public void attachView(ISubProjectResultView<SpotBean> baseView) {
        if (baseView == null) {
            throw new NullPointerException("IPoresResultView can not be null");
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
    public ISubProjectResultView<SpotBean> getView() {
        return mView.get();
    }

    @Override
    public void parseResultJsonString(String result, long timestamp, boolean isDownloadImgFromServer, String subID, Bundle args) {
        // Here the fifth argument is a subID, and it is forwarded together with
        // isDownloadImgFromServer and args exactly as received.
        model.getDataBean(result, timestamp, this, isDownloadImgFromServer, subID, args);
    }

    @Override
    public void getResultFromNetwork(long timestamp, String subID) {
        model.getDataBeanFromNetwork(timestamp, this, subID);
    }

    @Override
    public void convert2SubProjectData(UploadDataBean uploadDataBean) {
        // Unlike ResultViewPresenterImpl, which only logs here, this presenter hands conversion to
        // the model with itself as callback, so the converted bean arrives through onSuccess.
        model.convert2SubProjectData(uploadDataBean, this);
    }

    @Override
    public void onSuccess(SpotBean bean) {
        if (isViewActive()) {
            getView().refreshUI(bean);
        }
    }

    @Override
    public void onFailure(boolean isJustScore) {
        // The isJustScore flag passes through unchanged, both here and in the two image callbacks
        // below.
        if (isViewActive()) {
            getView().onError(isJustScore);
        }
    }

    @Override
    public void onGetRankingSuccess(int before_rank, int after_rank) {
        if (isViewActive()) {
            // The two ranking values are forwarded in the order received: before_rank, then
            // after_rank.
            getView().onGetRankingSuccess(before_rank, after_rank);
        }
    }

    @Override
    public void onImageSuccess(Bitmap bitmap, boolean isJustScore) {
        if (isViewActive()) {
            getView().onImageSuccess(bitmap, isJustScore);
        }
    }

    @Override
    public void onImageFailure(boolean isJustScore) {
        if (isViewActive()) {
            getView().onImageFailure(isJustScore);
        }
    }
}
