/*
 * Carries PoresBean results between a result screen and PoresResultModelImpl. Parse, network-load
 * and convert requests go to the model along with this presenter as the callback. The model
 * answers through the ISubProjectResultDataCallback methods, which reach the view only when it is
 * attached and has not been garbage collected. Results that arrive after detachView, or after the
 * view is collected, are dropped without notice. Detaching leaves the model in place for further
 * requests.
 */
package com.huawei.hwfairy.presenter.impl;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hwfairy.model.bean.PoresBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.impl.PoresResultModelImpl;
import com.huawei.hwfairy.model.interfaces.ISubProjectResultDataCallback;
import com.huawei.hwfairy.presenter.interfaces.ISubProjectResultPresenter;
import com.huawei.hwfairy.view.interfaces.ISubProjectResultView;

import java.lang.ref.WeakReference;

public class PoresResultPresenterImpl implements ISubProjectResultPresenter<ISubProjectResultView<PoresBean>>,
        ISubProjectResultDataCallback<PoresBean> {

    private final static String TAG = PoresResultPresenterImpl.class.getSimpleName();

    /**
     * A weak reference avoids holding a destroyed screen. The field is null before attaching and
     * after detaching.
     */
    private WeakReference<ISubProjectResultView<PoresBean>> mView;

    /**
     * Final and created with the presenter, so it survives detachView.
     */
    private final PoresResultModelImpl model = new PoresResultModelImpl();

    @Override
    public void attachView(ISubProjectResultView<PoresBean> baseView) {
        // A null view is refused so that a null reference always means detached or collected.
        if (null == baseView) {
            throw new NullPointerException("IPoresResultView can not be null");
        }
        mView = new WeakReference<>(baseView);
    }

    @Override
    public boolean isViewActive() {
        // For example, right after detachView mView is null and this returns false without calling
        // get().
        return mView != null && mView.get() != null;
    }

    @Override
    public void detachView() {
        if (null != mView){
            mView.clear();
            mView = null;
        }
    }

    @Override
    public ISubProjectResultView<PoresBean> getView() {
        // Valid only while attached; each callback guards it with isViewActive.
        return mView.get();
    }

    @Override
    public void parseResultJsonString(String resultJsonString, long userSubId, boolean isClickWrong, String rectFace,
            Bundle bundle){
        // Parameters are forwarded unchanged, with this presenter added as the model's callback.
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
    public void onSuccess(PoresBean poresBean) {
        if (isViewActive()) {
            // If the screen has gone away the bean is discarded here.
            getView().refreshUI(poresBean);
        }
    }

    @Override
    public void onFailure(boolean error51002) {
        // The view decides what the boolean means; it passes through untouched.
        if (isViewActive())
             getView().onError(error51002);
    }

    @Override
    public void onGetRankingSuccess(int ranking, int totalCount) {
        if (isViewActive())
            getView().onGetRankingSuccess(ranking, totalCount);
    }

    @Override
    public void onImageSuccess(Bitmap resultsBitmap, boolean saveResultImage) {
        // Bitmap and flag reach the view exactly as the model supplied them.
        if(isViewActive())
            getView().onImageSuccess(resultsBitmap, saveResultImage);
    }

    @Override
    public void onImageFailure(boolean saveResultImage) {
        if(isViewActive())
            getView().onImageFailure(saveResultImage);
    }
}
