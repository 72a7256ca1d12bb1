/*
 * Connects UserInfoModelImpl to the user-info view. fetchUserInfo passes the model a callback
 * whose four methods forward each result unchanged to the view. Each forward is skipped when the
 * view is no longer attached.
 */
package com.huawei.hwfairy.module.home.presenter;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.module.home.contract.UserInfoContract.UserInfoModel;
import com.huawei.hwfairy.module.home.contract.UserInfoContract.UserInfoPresenter;
import com.huawei.hwfairy.module.home.model.UserInfoModelImpl;

public class UserInfoPresenterImpl extends UserInfoPresenter {
    @Override
    public UserInfoModel createModel() {
        return createUserInfoModel();
    }

    public void fetchUserInfo() {
        // Skin status can arrive later from a pool task or a cloud response. Attachment is checked
        // on each call, so earlier results may reach the view while later ones are dropped.
        model.loadUserInfo(new UserInfoModel.UserInfoCallback() {
            @Override
            public void showUserInfo(String userName, String pictureUrl) {
                if (isViewAttached()) {
                    view.showUserInfo(userName, pictureUrl);
                }
            }

            @Override
            public void showLatestRecord(CompositeBean bean) {
                if (isViewAttached()) {
                    view.showLatestRecord(bean);
                }
            }

            @Override
            public void showRecordDetail(CompositeBean bean) {
                if (isViewAttached()) {
                    view.showRecordDetail(bean);
                }
            }

            @Override
            public void showSkinStatus(SkinStatusDiffInfo skinStatusInfo, CompositeBean bean) {
                if (isViewAttached()) {
                    view.showSkinStatus(skinStatusInfo, bean);
                }
            }
        });
    }

    /**
     * Public factory used by createModel; overriding it swaps in another UserInfoModel
     * implementation.
     */
    public UserInfoModel createUserInfoModel() {
        return new UserInfoModelImpl();
    }
}
