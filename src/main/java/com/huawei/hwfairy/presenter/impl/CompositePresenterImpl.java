/*
 * Relays work for a CompositeBean result screen between a view and CompositeModelImpl. Incoming
 * requests (parse a JSON result, load from the network, convert upload data) are handed to the
 * model along with this presenter as the data callback. The model later calls back onSuccess,
 * onFailure, onGetRankingSuccess or the image methods. Those forward to the view only while it is
 * still attached and reachable, and otherwise discard the data. Detaching releases the view alone,
 * so the model remains usable.
 */
package com.huawei.hwfairy.presenter.impl;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.impl.CompositeModelImpl;
import com.huawei.hwfairy.model.interfaces.ISubProjectResultDataCallback;
import com.huawei.hwfairy.presenter.interfaces.ISubProjectResultPresenter;
import com.huawei.hwfairy.view.interfaces.ISubProjectResultView;

import java.lang.ref.WeakReference;

public class CompositePresenterImpl implements ISubProjectResultPresenter<ISubProjectResultView<CompositeBean>>,
        ISubProjectResultDataCallback<CompositeBean> {

    private final static String TAG = CompositePresenterImpl.class.getSimpleName();

    /**
     * Weakly held so a finished screen can be collected. The field is null outside the
     * attachView–detachView span.
     */
    private WeakReference<ISubProjectResultView<CompositeBean>> mView;

    /**
     * One model instance per presenter, fixed at construction.
     */
    private final CompositeModelImpl model = new CompositeModelImpl();


    @Override
    public void attachView(ISubProjectResultView<CompositeBean> baseView) {
        if (null == baseView) {
            // Failing fast here keeps isViewActive meaningful: after a successful attach, a null
            // from get() can only mean the view was collected.
            throw new NullPointerException("ICompositeView can not be null");
        }
        mView = new WeakReference<>(baseView);
    }

    @Override
    public boolean isViewActive() {
        return null != mView && null != mView.get();
    }

    @Override
    public void detachView() {
        if (null != mView) {
            mView.clear();
            mView = null;
        }
    }

    @Override
    public ISubProjectResultView<CompositeBean> getView() {
        // Throws if called while mView is null, so it is used only behind an isViewActive check.
        return mView.get();
    }

    @Override
    public void parseResultJsonString(String resultJsonString, long userSubId, boolean isClickWrong, String rectFace, Bundle bundle){
        // The model receives this presenter as its callback, so its results return through the
        // methods of this same object.
        model.getDataBean(resultJsonString, userSubId, this, isClickWrong,rectFace,bundle);
    }

    @Override
    public void getResultFromNetwork(long userSubId,String bluetoothMac) {
        model.getDataBeanFromNetwork(userSubId, this, bluetoothMac);
    }

    @Override
    public void convert2SubProjectData(UploadDataBean uploadDataBean) {
        model.convert2SubProjectData(uploadDataBean, this);
    }

    @Override
    public void onSuccess(CompositeBean compositeBean) {
        // A bean arriving after the screen is gone is dropped here, with no retry or caching.
        if (isViewActive())
            getView().refreshUI(compositeBean);
    }

    @Override
    public void onFailure(boolean error51002) {
        // The boolean is forwarded as is; its meaning belongs to the view.
        if (isViewActive())
            getView().onError(error51002);
    }

    @Override
    public void onGetRankingSuccess(int ranking, int totalCount) {
        if(isViewActive())
            getView().onGetRankingSuccess(ranking, totalCount);
    }

    @Override
    public void onImageSuccess(Bitmap resultsBitmap, boolean saveResultImage) {
        // The bitmap and the saveResultImage flag go to the view unchanged.
        if(isViewActive())
            getView().onImageSuccess(resultsBitmap, saveResultImage);
    }

    @Override
    public void onImageFailure(boolean saveResultImage) {
        if(isViewActive())
            getView().onImageFailure(saveResultImage);
    }


}
