/*
 * Lets a main screen trigger two cloud sync operations on MainUpdateModelImpl. Each operation runs
 * only while a view is attached and still reachable. Nothing is reported back through this class;
 * it only gates the model calls on the view's presence.
 */
package com.huawei.hwfairy.presenter.impl;

import com.huawei.hwfairy.model.impl.MainUpdateModelImpl;
import com.huawei.hwfairy.presenter.interfaces.IMainUpdateViewPresenter;
import com.huawei.hwfairy.view.interfaces.IMainUpdateView;

import java.lang.ref.WeakReference;

public class MainUpdateViewPresenterImpl implements IMainUpdateViewPresenter {

    private final static String TAG = MainUpdateViewPresenterImpl.class.getSimpleName();

    private WeakReference<IMainUpdateView> mView;

    /**
     * The model is created once and kept even after detachView.
     */
    private final MainUpdateModelImpl model = new MainUpdateModelImpl();

    @Override
    public void attachView(IMainUpdateView baseView) {
        if (null == baseView) {
            throw new NullPointerException("IMainUpdateView can not be null");
        }
        mView = new WeakReference<IMainUpdateView>(baseView);
    }

    @Override
    public boolean isViewActive() {
        return mView != null && mView.get() != null;
    }

    @Override
    public void detachView() {
        if (null != mView) {
            mView.clear();
            mView = null;
        }
    }

    @Override
    public IMainUpdateView getView() {
        return mView.get();
    }

    @Override
    public void updateCloudToLocalDB() {
        // With no live view the call is ignored, not queued for later.
        if (isViewActive()) {
            model.updateCloudToLocalDB();
        }
    }

    @Override
    public void uploadLocalDateToCloud() {
        // Although the method name speaks of uploading local data, the model call made is
        // checkAdviceVersionFromCloud.
        if (isViewActive()){
            model.checkAdviceVersionFromCloud();
        }
    }
}
