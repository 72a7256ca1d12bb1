/*
 * Loads user info through UserInfoModel and passes it to a view held through a WeakReference.
 * detachView drops the model, but each request method builds a new one on demand. Requests
 * therefore still work after a detach, though their results only reach a view that is attached
 * again.
 */
package com.huawei.hwfairy.presenter;

import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.callback.UserInfoCallback;

import java.lang.ref.WeakReference;

public class UserInfoPresenter implements UserInfoCallback {
    private WeakReference<com.huawei.hwfairy.view.contract.UserInfoCallback> view;
    private com.huawei.hwfairy.model.analysis.UserInfoModel model;

    public UserInfoPresenter() {
        // The model gets this presenter at construction and reports through onUserInfoLoaded and
        // onStart.
        model = new com.huawei.hwfairy.model.analysis.UserInfoModel(this);
    }

    public void attachView(com.huawei.hwfairy.view.contract.UserInfoCallback view) {
        if (null == view) {
            throw new NullPointerException("AnalysisView can not be null");
        }
        // Swaps in a new weak reference. The model is left as it is.
        this.view = new WeakReference<>(view);
    }

    public boolean isViewAttached() {
        return view != null && view.get() != null;
    }

    /**
     * Clears the view and drops the model, so the next request recreates it.
     */
    public void detachView() {
        if (view != null) {
            view.clear();
            view = null;
        }

        if (model != null) {
            model = null;
        }
    }

    // Use with care, may return null
    public com.huawei.hwfairy.view.contract.UserInfoCallback getView() {
        return view.get();
    }

    public void requestUserInfo() {
        // Recreates the model if detachView removed it. Otherwise the existing one is reused.
        if (model == null) {
            model = new com.huawei.hwfairy.model.analysis.UserInfoModel(this);
        }
        model.loadUserInfo();
    }

    public void loadAccount(UserAccount account) {
        // Uses the same lazy rebuild as requestUserInfo before the account is applied.
        if (model == null) {
            model = new com.huawei.hwfairy.model.analysis.UserInfoModel(this);
        }
        model.applyAccount(account);
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean value) {
        if (isViewAttached()) {
            // Logs only when the data is actually delivered.
            Logger.info("UserInfoViewPresenterIm", "refreshUi: ");
            getView().onData(value);
        }
    }

    @Override
    public void onStart() {
        // The model's onStart clears the view.
        if (isViewAttached()) {
            getView().onClear();
        }
    }
}
