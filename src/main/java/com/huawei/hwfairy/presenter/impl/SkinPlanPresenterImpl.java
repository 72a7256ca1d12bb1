/*
 * Runs the same flow as SkinPlanMainPresenterImpl, but for a list view. getSkinPlan asks the model
 * for the plans of a period, with this presenter as callback. The model answers through
 * joinedPlanList, notJoinedPlanList or onFailed, and each answer is forwarded only while the
 * weakly held view is still present. The model is final and survives detachView, so after a detach
 * and a fresh attachView the instance works again.
 */
package com.huawei.hwfairy.presenter.impl;

import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.impl.SkinPlanModelImpl;
import com.huawei.hwfairy.model.interfaces.ISkinPlanModelCallback;
import com.huawei.hwfairy.presenter.interfaces.ISkinPlanPresenter;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.interfaces.ISkinPlanListView;

import java.lang.ref.WeakReference;
import java.util.List;

public class SkinPlanPresenterImpl implements ISkinPlanPresenter<ISkinPlanListView>, ISkinPlanModelCallback {
    private final static String TAG = SkinPlanPresenterImpl.class.getSimpleName();
    private final SkinPlanModelImpl mModel;
    /**
     * The reference is weak, so the presenter never keeps the view alive; once the view is
     * collected, results are dropped.
     */
    private WeakReference<ISkinPlanListView> mView;

    public SkinPlanPresenterImpl() {
        mModel = new SkinPlanModelImpl();
    }

    @Override
    public void attachView(ISkinPlanListView baseView) {
        if (baseView == null) {
            throw new NullPointerException("ISkinPlanListView can not be null");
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
    public ISkinPlanListView getView() {
        // Callers test isViewActive first, because mView is null before attach and after detach.
        return mView.get();
    }

    @Override
    public void getSkinPlan(int plan_period) {
        // Each request passes this as callback; both lists reach the view with the status code the
        // model gave.
        mModel.getSkinPlan(plan_period, this);
    }

    @Override
    public void joinedPlanList(List<PlanAddedListBean> data, int status_code) {
        LogUtil.i(TAG, "joinedPlanList userPlanInfo == NULL ? " + (data == null));
        if (isViewActive()) {
            getView().joinedPlanList(data, status_code);
        }
    }

    @Override
    public void notJoinedPlanList(List<PlanNotAddedListBean> data, int status_code) {
        LogUtil.i(TAG, "joinedPlanList userPlanInfo == NULL ? " + (data == null));
        if (isViewActive()) {
            getView().notJoinedPlanList(data, status_code);
        }
    }

    @Override
    public void onFailed() {
        if (isViewActive()) {
            getView().onFailed();
        }
    }
}
