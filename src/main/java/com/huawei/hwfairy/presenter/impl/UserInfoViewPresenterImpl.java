/*
 * Reads and saves user information through a UserInfoSaveModelImpl, created with this presenter as
 * its callback, and passes the model's answers to a weakly held user-info view. The model reports
 * a loaded UserInfoBean through refreshUI and completion through onComplete. Both reach the view
 * only while it is attached and not collected. detachView drops the model as well as the view, so
 * reads and saves belong between construction and detach.
 */
package com.huawei.hwfairy.presenter.impl;

import android.util.Log;

import com.huawei.hwfairy.model.bean.UserInfoBean;
import com.huawei.hwfairy.model.impl.UserInfoSaveModelImpl;
import com.huawei.hwfairy.model.interfaces.IUserInfoSaveCallback;
import com.huawei.hwfairy.model.network.UserAccount;
import com.huawei.hwfairy.presenter.interfaces.IUserInfoViewPresenter;
import com.huawei.hwfairy.view.interfaces.IUserInfoView;

import java.lang.ref.WeakReference;

public class UserInfoViewPresenterImpl implements IUserInfoViewPresenter, IUserInfoSaveCallback {

    private static final String TAG = "UserInfoViewPresenterIm";
    private UserInfoSaveModelImpl model;
    private WeakReference<IUserInfoView> mView;

    public UserInfoViewPresenterImpl() {
        // Handing this to the model makes the presenter its IUserInfoSaveCallback, which is how
        // refreshUI and onComplete are reached.
        model = new UserInfoSaveModelImpl(this);
    }

    @Override
    public void attachView(IUserInfoView baseView) {
        if (baseView == null) {
            throw new NullPointerException("IAnalysisView can not be null");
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
        if (model != null) {
            model = null;
        }
    }

    @Override
    public IUserInfoView getView() {
        return mView.get();
    }

    @Override
    public void getUserInfoFromDB() {
        // The model is null after detachView, so this call needs an attached lifecycle; any result
        // returns through the callback methods of this class.
        model.getUserInfoFromDB();
    }

    @Override
    public void saveUserInfo2DB(UserAccount userAccount) {
        model.saveUserInfo2DB(userAccount);
    }

    /**
     * refreshUI is a callback from the model, not a command from the view: it takes the bean the
     * model produced and forwards it.
     */
    @Override
    public void refreshUI(UserInfoBean userInfoBean) {
        if (isViewActive()) {
            Log.i(TAG, "refreshUI: " );
            getView().refreshUI(userInfoBean);
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onComplete() {
        // Completion reaches the view only while it is still attached and has not been collected.
        if (isViewActive()) {
            getView().onComplete();
        }
    }
}
