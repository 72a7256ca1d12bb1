/*
 * Relays friend-list requests from a view to FriendListModelImpl and sends the model's count and
 * detail results back. The model is built in the constructor with this presenter as its callback,
 * so its answers arrive through onGetPlanListCount and onGetPlanListDetail. Those two forward to
 * the view only while it is attached and reachable. detachView drops both the view and the model,
 * so getFriendListCount and getFriendListDetail must not be called after detaching.
 */
package com.huawei.hwfairy.presenter.impl;

import com.huawei.hwfairy.model.bean.SubUserInfoBean;
import com.huawei.hwfairy.model.impl.FriendListModelImpl;
import com.huawei.hwfairy.model.interfaces.IFriendListCallback;
import com.huawei.hwfairy.presenter.interfaces.IFriendListPresenter;
import com.huawei.hwfairy.view.interfaces.IFriendView;

import java.lang.ref.WeakReference;
import java.util.List;

public class FriendListPresenterImpl implements IFriendListPresenter<IFriendView<SubUserInfoBean>>, IFriendListCallback<SubUserInfoBean> {
    private static final String TAG = "FriendListPresenterImpl";

    /**
     * Not final because detachView sets it to null.
     */
    private FriendListModelImpl model;

    private WeakReference<IFriendView<SubUserInfoBean>> mView;

    public FriendListPresenterImpl() {
        // The model is given this presenter at construction, not per call as in the result
        // presenters.
        model = new FriendListModelImpl(this);
    }

    @Override
    public void getFriendListCount() {
        model.getFriendListCount();
    }

    @Override
    public void getFriendListDetail() {
        model.getFriendListDetail();
    }

    @Override
    public void onGetPlanListCount(int count) {
        // The callback names speak of plans, but the values go to the view's friend-list methods.
        if (isViewActive())
            getView().onGetFriendListCount(count);
    }

    @Override
    public void onGetPlanListDetail(List<SubUserInfoBean> list) {
        // The list is passed on as received, null included.
        if (isViewActive())
            getView().onGetFriendListDetail(list);
    }

    @Override
    public void attachView(IFriendView<SubUserInfoBean> baseView) {
        if (null == baseView) {
            throw new NullPointerException("IAnalysisView can not be null");
        }
        mView = new WeakReference<>(baseView);
    }

    @Override
    public void detachView() {
        if (null != mView) {
            mView.clear();
            mView = null;
        }
        // Unlike the sub-project presenters, detaching here also releases the model.
        if (null != model) {
            model = null;
        }
    }

    @Override
    public IFriendView<SubUserInfoBean> getView() {
        // Only valid between attachView and detachView, when mView is non-null.
        return mView.get();
    }

    @Override
    public boolean isViewActive() {
        return null != mView && null != mView.get();
    }
}
