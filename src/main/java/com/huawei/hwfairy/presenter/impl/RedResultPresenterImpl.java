/*
 * Bridges a RedBean result screen and RedResultModelImpl in both directions. Requests to parse,
 * load from the network or convert upload data are delegated to the model, each time with this
 * presenter as the callback. The model's replies come back through the callback methods and are
 * passed to the view only when it is attached and still reachable; otherwise they vanish.
 * detachView releases the view but not the model, so requests made afterwards are still processed
 * and their results dropped.
 */
package com.huawei.hwfairy.presenter.impl;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hwfairy.model.bean.RedBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.impl.RedResultModelImpl;
import com.huawei.hwfairy.model.interfaces.ISubProjectResultDataCallback;
import com.huawei.hwfairy.presenter.interfaces.ISubProjectResultPresenter;
import com.huawei.hwfairy.view.interfaces.ISubProjectResultView;

import java.lang.ref.WeakReference;

public class RedResultPresenterImpl implements ISubProjectResultPresenter<ISubProjectResultView<RedBean>>,
        ISubProjectResultDataCallback<RedBean> {

    private final static String TAG = RedResultPresenterImpl.class.getSimpleName();

    /**
     * Null while detached; weak so this presenter never extends the view's lifetime.
     */
    private WeakReference<ISubProjectResultView<RedBean>> mView;

    /**
     * One model per presenter, created at construction and never replaced.
     */
    private final RedResultModelImpl model = new RedResultModelImpl();

    @Override
    public void attachView(ISubProjectResultView<RedBean> baseView) {
        // Refusing null here means that, once attached, only garbage collection or detachView can
        // make the view unavailable.
        if (null == baseView) {
            throw new NullPointerException("IPoresResultView can not be null");
        }
        mView = new WeakReference<>(baseView);
    }

    @Override
    public boolean isViewActive() {
        // Short-circuit order matters: get() is reached only when mView is non-null.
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
    public ISubProjectResultView<RedBean> getView() {
        // Fails while detached because mView is null; guard it with isViewActive.
        return mView.get();
    }

    @Override
    public void parseResultJsonString(String resultJsonString, long userSubId, boolean isClickWrong, String rectFace,
            Bundle bundle){
        // Parameters go to the model untouched, plus this presenter as the result callback.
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
    public void onSuccess(RedBean redBean) {
        if (isViewActive()) {
            // A late result for a closed screen is dropped at this check.
            getView().refreshUI(redBean);
        }
    }

    @Override
    public void onFailure(boolean error51002) {
        // The flag's meaning is left to the view; the presenter only forwards it.
        if (isViewActive())
             getView().onError(error51002);
    }

    @Override
    public void onGetRankingSuccess(int ranking, int totalCount) {
        // The ranking and total count are passed on as given.
        if (isViewActive())
            getView().onGetRankingSuccess(ranking, totalCount);
    }

    @Override
    public void onImageSuccess(Bitmap resultsBitmap, boolean saveResultImage) {
        if(isViewActive())
            getView().onImageSuccess(resultsBitmap, saveResultImage);
    }

    @Override
    public void onImageFailure(boolean saveResultImage) {
        if(isViewActive())
            getView().onImageFailure(saveResultImage);
    }
}
