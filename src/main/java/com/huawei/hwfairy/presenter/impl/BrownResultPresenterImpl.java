/*
 * Connects a result screen for BrownBean data to BrownResultModelImpl. Requests to parse a result
 * JSON string, fetch a result from the network or convert upload data go straight to the model,
 * with this presenter passed as the callback. The model's answers come back through the
 * ISubProjectResultDataCallback methods. Each of those checks isViewActive first and drops the
 * result silently when no view is attached or the view has been collected. detachView clears only
 * the view, so the model stays and later requests still run.
 */
package com.huawei.hwfairy.presenter.impl;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hwfairy.model.bean.BrownBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.impl.BrownResultModelImpl;
import com.huawei.hwfairy.model.interfaces.ISubProjectResultDataCallback;
import com.huawei.hwfairy.presenter.interfaces.ISubProjectResultPresenter;
import com.huawei.hwfairy.view.interfaces.ISubProjectResultView;

import java.lang.ref.WeakReference;

public class BrownResultPresenterImpl implements ISubProjectResultPresenter<ISubProjectResultView<BrownBean>>, ISubProjectResultDataCallback<BrownBean> {
    private final static String TAG = BrownResultPresenterImpl.class.getSimpleName();

    /**
     * Null until attachView and again after detachView. The reference is weak so this presenter
     * does not keep the view alive by itself.
     */
    private WeakReference<ISubProjectResultView<BrownBean>> mView;

    /**
     * Created with the presenter and kept for its whole life. Each request hands over this as the
     * callback instead of registering it once.
     */
    private final BrownResultModelImpl model = new BrownResultModelImpl();

    @Override
    public void attachView(ISubProjectResultView<BrownBean> baseView) {
        if (null == baseView) {
            throw new NullPointerException("IPoresResultView can not be null");
        }
        mView = new WeakReference<>(baseView);
    }

    @Override
    public boolean isViewActive() {
        // False in two cases: mView is null (never attached, or detached), or the view object has
        // been garbage collected.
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
    public ISubProjectResultView<BrownBean> getView() {
        // Requires an attached presenter, because mView is null before attachView and after
        // detachView. Callers check isViewActive first, as every callback below does.
        return mView.get();
    }

    @Override
    public void parseResultJsonString(String resultJsonString, long userSubId, boolean isClickWrong, String rectFace, Bundle bundle) {
        // All arguments pass through unchanged. Whatever the model reports for this request
        // arrives later through the callback methods below.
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
    public void onSuccess(BrownBean brownBean) {
        if (isViewActive()) {
            getView().refreshUI(brownBean);
        }
    }

    @Override
    public void onFailure(boolean error51002) {
        // The flag reaches the view unchanged; this class does not interpret it.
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
        if (isViewActive())
            getView().onImageSuccess(resultsBitmap, saveResultImage);
    }

    @Override
    public void onImageFailure(boolean saveResultImage) {
        if (isViewActive())
            getView().onImageFailure(saveResultImage);
    }
}
