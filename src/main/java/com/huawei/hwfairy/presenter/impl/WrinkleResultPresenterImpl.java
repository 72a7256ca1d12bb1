/*
 * Presenter that passes wrinkle results between a WrinkleResultModelImpl and an
 * ISubProjectResultView<WrinkleBean>. The three request methods forward to the model and hand it
 * this presenter as the ISubProjectResultDataCallback. Results the model reports then come back
 * through the callback methods at the end of the class. Those callbacks pass results on to the
 * view only while one is attached and has not been garbage-collected. A view must be attached with
 * attachView for results to reach it, and after detachView every callback is ignored.
 */
package com.huawei.hwfairy.presenter.impl;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.bean.WrinkleBean;
import com.huawei.hwfairy.model.impl.WrinkleResultModelImpl;
import com.huawei.hwfairy.model.interfaces.ISubProjectResultDataCallback;
import com.huawei.hwfairy.presenter.interfaces.ISubProjectResultPresenter;
import com.huawei.hwfairy.view.interfaces.ISubProjectResultView;

import java.lang.ref.WeakReference;

/**
 * 皱纹检测结果展示的Presenter实现类
 */
public class WrinkleResultPresenterImpl implements ISubProjectResultPresenter<ISubProjectResultView<WrinkleBean>>, ISubProjectResultDataCallback<WrinkleBean> {

    private final static String TAG = WrinkleResultPresenterImpl.class.getSimpleName();
    private final WrinkleResultModelImpl model = new WrinkleResultModelImpl();
    /**
     * A weak reference, so the presenter and any pending model work do not keep the view alive. It
     * is null before attachView and after detachView.
     */
    private WeakReference<ISubProjectResultView<WrinkleBean>> mView;

    @Override
    public void attachView(ISubProjectResultView<WrinkleBean> view) {
        // A null view is rejected at attach time, so isViewActive can only fail later because the
        // view was collected or detached.
        if (view == null) {
            throw new NullPointerException("IPoresResultView can not be null");
        }
        mView = new WeakReference<>(view);
    }

    @Override
    public boolean isViewActive() {
        // True only when attachView has run, detachView has not, and the referenced view still
        // exists.
        return mView != null && mView.get() != null;
    }

    @Override
    public void detachView() {
        if (mView != null) {
            // Clearing the reference and then nulling the field makes isViewActive and getView
            // report no view from here on.
            mView.clear();
            mView = null;
        }
    }

    @Override
    public ISubProjectResultView<WrinkleBean> getView() {
        // Returns null when no view is attached or the view has been collected, so the callbacks
        // check isViewActive first.
        return mView != null ? mView.get() : null;
    }

    /**
     * 将json字符串解析成具体的数据对象
     *
     * @param jsonStr   json字符串
     * @param timeStamp 时间戳
     * @param bundle    额外的数据，以Bundle保存
     */
    @Override
    public void parseResultJsonString(String jsonStr, long timeStamp, boolean isDemo, String userSubTable, Bundle bundle) {
        // Passing this as the callback means the parsed WrinkleBean, or the failure, arrives
        // through onSuccess or onFailure rather than as a return value.
        model.getDataBean(jsonStr, timeStamp, this, isDemo, userSubTable, bundle);
    }

    /**
     * 从网络服务器获取云端数据
     */
    @Override
    public void getResultFromNetwork(long timeStamp, String userSubTable) {
        model.getDataBeanFromNetwork(timeStamp, this, userSubTable);
    }

    /**
     * 将网络原始数据转化成子项目数据
     *
     * @param mDataBean 网络原始数据
     */
    @Override
    public void convert2SubProjectData(UploadDataBean mDataBean) {
        model.convert2SubProjectData(mDataBean, this);
    }

    @Override
    public void onSuccess(WrinkleBean wrinkleBean) {
        // Each callback from here on does nothing when no live view is attached, so results that
        // arrive after detachView are dropped.
        if (isViewActive()) getView().refreshUI(wrinkleBean);
    }

    @Override
    public void onFailure(boolean isRank) {
        if (isViewActive()) getView().onError(isRank);
    }

    @Override
    public void onGetRankingSuccess(int winPercent, int rank) {
        if (isViewActive()) getView().onGetRankingSuccess(winPercent, rank);
    }

    @Override
    public void onImageSuccess(Bitmap bitmap, boolean isResultImage) {
        if (isViewActive()) getView().onImageSuccess(bitmap, isResultImage);
    }

    @Override
    public void onImageFailure(boolean isResultImage) {
        if (isViewActive()) getView().onImageFailure(isResultImage);
    }
}
