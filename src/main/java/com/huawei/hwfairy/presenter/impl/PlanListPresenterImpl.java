/*
 * Requests a skin plan list of a given type from SkinPlanModelImpl and forwards the results to an
 * ISkinPlanView. Each getSkinPlan call passes this presenter as the callback. The model's answer
 * arrives as joinedPlanList, notJoinedPlanList or onFailed, and each of these reaches the view
 * only while it is attached and not collected. The model is kept after detachView, so a request
 * made after detaching still runs and its result is dropped.
 */
package com.huawei.hwfairy.presenter.impl;

import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.impl.SkinPlanModelImpl;
import com.huawei.hwfairy.model.interfaces.ISkinPlanModelCallback;
import com.huawei.hwfairy.presenter.interfaces.ISkinPlanPresenter;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.interfaces.ISkinPlanView;

import java.lang.ref.WeakReference;
import java.util.List;

public class PlanListPresenterImpl implements ISkinPlanPresenter<ISkinPlanView>, ISkinPlanModelCallback{
    private static final String TAG = "PlanListPresenterImpl";
    /**
     * Created in the constructor and never reset, so getSkinPlan is always backed by a model.
     */
    private SkinPlanModelImpl model;

    /**
     * Weak reference, null before attachView and after detachView.
     */
    private WeakReference<ISkinPlanView> mView;

    public PlanListPresenterImpl() {
        model = new SkinPlanModelImpl();
    }

    @Override
    public void attachView(ISkinPlanView baseView) {
        if (null == baseView) {
            throw new NullPointerException("ISkinPlanView can not be null");
        }
        mView = new WeakReference<>(baseView);
    }

    @Override
    public boolean isViewActive() {
        // Both conditions are needed: mView is null when detached, and get() is null once the view
        // has been collected.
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
    public ISkinPlanView getView() {
        // Dereferences mView directly; call it only after isViewActive has returned true.
        return mView.get();
    }

    @Override
    public void getSkinPlan(int planType) {
        // planType is passed through unchanged; this class does not interpret it.
        model.getSkinPlan(planType,this);
    }

    @Override
    public void joinedPlanList(List<PlanAddedListBean> userPlanInfo, int planStatus) {
        // Logs before the view check, so the line appears even when the result is dropped. The
        // list and status go on unchanged, null included.
        LogUtil.i(TAG, "joinedPlanList userPlanInfo == NULL ? " + (userPlanInfo == null));
        if (isViewActive()) {
            getView().joinedPlanList(userPlanInfo,planStatus);
        }
    }

    @Override
    public void notJoinedPlanList(List<PlanNotAddedListBean> userPlanInfo, int planStatus) {
        // Same logging pattern as joinedPlanList, for the plans the user has not joined.
        LogUtil.i(TAG, "notJoinedPlanList userPlanInfo == NULL ? "+(userPlanInfo == null));
        if (isViewActive()) {
            getView().notJoinedPlanList(userPlanInfo, planStatus);
        }
    }

    @Override
    public void onFailed() {
        // No details are given with the failure; the view is only told that it happened.
        if (isViewActive()){
            getView().onFailed();
        }
    }
}
