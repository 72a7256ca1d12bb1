/*
 * Asks a SkinTypeViewModel which layout to show and hands the answer to a weakly held skin-type
 * fragment. The model's callback does not touch the view directly: it posts a Runnable to the
 * handler from CommonUtil2, so the view is reached on that handler's thread. The final model
 * survives detachView.
 */
package com.huawei.hwfairy.presenter.impl;

import com.huawei.hwfairy.model.impl.SkinTypeViewModel;
import com.huawei.hwfairy.presenter.interfaces.ISkinTypePresenter;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.interfaces.ISkinTypeFragment;

import java.lang.ref.WeakReference;

public class SkinTypePresenterImpl implements ISkinTypePresenter {
    private final static String TAG = SkinTypePresenterImpl.class.getSimpleName();
    private final SkinTypeViewModel mModel;
    private WeakReference<ISkinTypeFragment> mView;

    public SkinTypePresenterImpl() {
        mModel = new SkinTypeViewModel();
    }

    @Override
    public void attachView(ISkinTypeFragment baseView) {
        if (baseView == null) {
            throw new NullPointerException("ISkinTypeFragment can not be null");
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
    public ISkinTypeFragment getView() {
        return mView.get();
    }

    @Override
    public void getViewType() {
        mModel.getViewType(new SkinTypeViewModel.Callback() {
            @Override
            public void showLayoutView(final int type, final int gapDay, final Object object) {
                CommonUtil2.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs inside the Runnable, not before posting, so a view that
                        // is detached or collected between the callback and the run is skipped.
                        if (isViewActive()) {
                            getView().showLayoutView(type, gapDay, object);
                        }
                    }
                });
            }
        });
    }
}
