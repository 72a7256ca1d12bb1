/*
 * Fetches skin plans for a period through a SkinPlanModelImpl and hands the model's two result
 * lists, joined and not joined, plus any failure, to a weakly held main-screen view. The presenter
 * passes itself as the model callback on every request. Each callback forwards only while the view
 * is attached and not collected. detachView keeps the model, so the same instance can request
 * plans again after a new attachView.
 */
package com.huawei.hwfairy.presenter.impl;

import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.impl.SkinPlanModelImpl;
import com.huawei.hwfairy.model.interfaces.ISkinPlanModelCallback;
import com.huawei.hwfairy.presenter.interfaces.ISkinPlanPresenter;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.interfaces.ISkinPlanMainView;

import java.lang.ref.WeakReference;
import java.util.List;

public class SkinPlanMainPresenterImpl implements ISkinPlanPresenter<ISkinPlanMainView>, ISkinPlanModelCallback {
    private final static String TAG = SkinPlanPresenterImpl.class.getSimpleName();
    /**
     * The model is final and built once in the constructor, so requests never reach a null model,
     * even after detaching.
     */
    private final SkinPlanModelImpl mModel;
    private WeakReference<ISkinPlanMainView> mView;

    public SkinPlanMainPresenterImpl() {
        mModel = new SkinPlanModelImpl();
    }

    @Override
    public void attachView(ISkinPlanMainView baseView) {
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
    public ISkinPlanMainView getView() {
        // There is no null check here, because mView is null before attach and after detach;
        // callers test isViewActive first.
        return mView.get();
    }

    @Override
    public void getSkinPlan(int plan_period) {
        mModel.getSkinPlan(plan_period, this);
    }

    @Override
    public void joinedPlanList(List<PlanAddedListBean> data, int status_code) {
        // Logs whether the list is null before forwarding; a null list is passed to the view
        // unchanged, together with its status code.
        LogUtil.i(TAG, "joinedPlanList userPlanInfo == NULL ? " + (data == null));
        if (isViewActive()) {
            getView().joinedPlanList(data, status_code);
        }
    }

    @Override
    public void notJoinedPlanList(List<PlanNotAddedListBean> data, int status_code) {
        LogUtil.i(TAG, "notJoinedPlanList userPlanInfo == NULL ? " + (data == null));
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
