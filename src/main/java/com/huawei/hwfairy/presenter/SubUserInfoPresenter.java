/*
 * Relays sub-user info results to a weakly held view. The model is built with this presenter as
 * its listener. start and stop trigger the model's reportSubUserCount and reportSubUserList.
 * onSuccess and onError forward the outcome to the view's onItems and onProgress.
 */
package com.huawei.hwfairy.presenter;

import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.hwfairy.model.callback.ListCallback;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 通知 view 子用户信息回调
 *
 */
public class SubUserInfoPresenter implements ListCallback<SubUserInfoBean> {
    private WeakReference<com.huawei.hwfairy.view.contract.ListCallback<SubUserInfoBean>> viewRef;

    private com.huawei.hwfairy.model.analysis.SubUserInfoPresenter model;

    public SubUserInfoPresenter() {
        // Passing this at construction makes the presenter the model's listener for the whole
        // lifetime of both objects.
        model = new com.huawei.hwfairy.model.analysis.SubUserInfoPresenter(this);
    }

    public void start() {
        model.reportSubUserCount();
    }

    public void stop() {
        model.reportSubUserList();
    }

    @Override
    public void onError(int code) {
        if (isViewAttached()) {
            // The error code reaches the view through onProgress.
            getView().onProgress(code);
        }
    }

    @Override
    public void onSuccess(List<SubUserInfoBean> items) {
        if (isViewAttached()) {
            getView().onItems(items);
        }
    }

    public void attachView(com.huawei.hwfairy.view.contract.ListCallback<SubUserInfoBean> view) {
        if (view == null) {
            throw new NullPointerException("AnalysisView can not be null");
        }
        viewRef = new WeakReference<>(view);
    }

    public com.huawei.hwfairy.view.contract.ListCallback<SubUserInfoBean> getView() {
        // Dereferences viewRef directly, so attachView must have been called. The callbacks check
        // isViewAttached first.
        return viewRef.get();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }
}
