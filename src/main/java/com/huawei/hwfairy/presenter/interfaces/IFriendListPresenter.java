/*
 * Generic presenter contract over view type T that declares friend-list detail and count requests.
 */
package com.huawei.hwfairy.presenter.interfaces;

import com.huawei.hwfairy.presenter.base.IBasePresenter;

public interface IFriendListPresenter<T> extends IBasePresenter<T> {
    void getFriendListDetail();

    void getFriendListCount();
}
