/*
 * Presenter contract for IUserInfoView that pairs saveUserInfo2DB, which takes a UserAccount, with
 * the argument-free getUserInfoFromDB.
 */
package com.huawei.hwfairy.presenter.interfaces;

import com.huawei.hwfairy.model.network.UserAccount;
import com.huawei.hwfairy.presenter.base.IBasePresenter;
import com.huawei.hwfairy.view.interfaces.IUserInfoView;

/**
 * 用户信息展示页面对应的Presenter接口
 */
public interface IUserInfoViewPresenter extends IBasePresenter<IUserInfoView> {
    void saveUserInfo2DB(UserAccount userAccount);

    void getUserInfoFromDB();
}
