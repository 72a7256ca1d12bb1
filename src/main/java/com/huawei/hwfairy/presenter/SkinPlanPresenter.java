/*
 * Loads skin-care plans through a SkinPlanModel and hands each list to a weakly held view.
 * loadPlans and loadPlanDetail pass this presenter as the PlanCallback. The model then reports
 * onStart and up to four kinds of plan lists, each with a userId. These go to the view's
 * onLoadStart, onAddedPlans, onNotAddedPlans, onUserPlans and onUserPlansUpdated, but only while
 * the view is attached.
 */
package com.huawei.hwfairy.presenter;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.hwfairy.model.analysis.SkinPlanModel;
import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.callback.PlanCallback;
import com.huawei.hwfairy.view.contract.PlanSyncCallback;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 护肤方案 数据返回通知 view
 * 
 */
public class SkinPlanPresenter implements PlanCallback {

    /**
     * Null until attachView and after detachView. Every callback tests it through isViewAttached.
     */
    private WeakReference<PlanSyncCallback> viewRef;

    private SkinPlanModel model;

    public SkinPlanPresenter() {
        this.model = new SkinPlanModel();
    }

    public void attachView(PlanSyncCallback view) {
        if ( view == null ) {
            throw new NullPointerException("ISkinPlanView can not be null");
        }
        viewRef = new WeakReference<PlanSyncCallback>(view);
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public PlanSyncCallback getView() {
        // Reads viewRef without a null check, so it requires attachView to have run.
        return viewRef.get();
    }

    public void loadPlans(int planId) {
        model.loadPlans(planId, this);
    }

    public void loadPlanDetail(int planId, CompositeBean compositeBean) {
        // The composite bean goes to the model along with the plan id. Results arrive through the
        // same callbacks as loadPlans.
        model.loadPlansForComposite(planId, this, compositeBean);
    }

    @Override
    public void onAddedPlansLoaded(List<PlanAddedListBean> list, int userId) {
        if ( isViewAttached() ) {
            getView().onAddedPlans(list, userId);
        }
    }

    @Override
    public void onNotAddedPlansLoaded(List<PlanNotAddedListBean> list, int userId) {
        if ( isViewAttached() ) {
            getView().onNotAddedPlans(list, userId);
        }
    }

    @Override
    public void onCurrentPlansLoaded(List<UserPlanInfo> listUserPlans, int userId) {
        if ( isViewAttached() ) {
            getView().onUserPlans(listUserPlans, userId);
        }
    }

    @Override
    public void onHistoryPlansLoaded(List<UserPlanInfo> listUserPlans, int userId) {
        if ( isViewAttached() ) {
            // History plans reach the view through onUserPlansUpdated, not onUserPlans, so the
            // view can tell them apart from the current plans.
            getView().onUserPlansUpdated(listUserPlans, userId);
        }
    }

    @Override
    public void onStart() {
        if ( isViewAttached() ) {
            getView().onLoadStart();
        }
    }
}
