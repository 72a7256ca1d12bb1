/*
 * Loads skin plan lists through SkinPlanModel and forwards them to a PlanDetailCallback view held
 * through a WeakReference. requestPlans passes this presenter to the model as callback. onStart,
 * onAddedPlansLoaded and onNotAddedPlansLoaded then reach the view only while it is attached.
 */
package com.huawei.hwfairy.presenter;

import com.huawei.hwfairy.model.analysis.SkinPlanModel;
import com.huawei.hwfairy.model.bean.PlanAddedListBean;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.callback.PlanCallback;
import com.huawei.hwfairy.view.contract.PlanDetailCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class SkinPlanListPresenter implements PlanCallback {
    private static final String TAG = SkinPlanListPresenterAlt.class.getSimpleName();
    private WeakReference<PlanDetailCallback> view;
    /**
     * Final and made in the constructor, so every requestPlans call uses one model.
     */
    private final SkinPlanModel model;

    public SkinPlanListPresenter() {
        model = new SkinPlanModel();
    }

    /**
     * Null throws NullPointerException. Any other view replaces the earlier weak reference.
     */
    public void attachView(PlanDetailCallback view) {
        if (null == view) {
            throw new NullPointerException("SkinPlanListView can not be null");
        }
        this.view = new WeakReference<>(view);
    }

    /**
     * Checked by each forwarding callback, so nothing reaches a detached or collected view.
     */
    public boolean isViewAttached() {
        return view != null && view.get() != null;
    }

    public void detachView() {
        if (view != null) {
            view.clear();
            view = null;
        }
    }

    // Use with care, may return null
    public PlanDetailCallback getView() {
        // Needs attachView first, because the field is dereferenced without a null check.
        return view.get();
    }

    /**
     * type is passed to the model unchanged.
     */
    public void requestPlans(int type) {
        model.loadPlans(type, this);
    }

    @Override
    public void onAddedPlansLoaded(List<PlanAddedListBean> value, int result) {
        if (isViewAttached()) {
            getView().onAddedPlans(value, result);
        }
    }

    @Override
    public void onNotAddedPlansLoaded(List<PlanNotAddedListBean> value, int result) {
        if (isViewAttached()) {
            getView().onNotAddedPlans(value, result);
        }
    }

    @Override
    public void onCurrentPlansLoaded(List<UserPlanInfo> value, int result) {

    }

    @Override
    public void onHistoryPlansLoaded(List<UserPlanInfo> value, int result) {

    }

    @Override
    public void onStart() {
        if (isViewAttached()) {
            getView().onLoadStart();
        }
    }
}
