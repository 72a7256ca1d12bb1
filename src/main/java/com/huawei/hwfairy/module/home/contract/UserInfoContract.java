/*
 * Declares the home user-info view, model and presenter roles. The model's callback mirrors the
 * four view methods one for one, so a presenter can forward each result straight to the view. The
 * model reports the user's name and picture, the latest record, its detail and a skin status
 * comparison, and it may pass any of these as null.
 */
package com.huawei.hwfairy.module.home.contract;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.module.base.BaseModel;
import com.huawei.hwfairy.module.base.BasePresenter;
import com.huawei.hwfairy.module.base.BaseView;

public interface UserInfoContract {
    interface UserInfoView extends BaseView {
        void showUserInfo(String userName, String pictureUrl);

        void showLatestRecord(CompositeBean bean);

        void showRecordDetail(CompositeBean bean);

        void showSkinStatus(SkinStatusDiffInfo skinStatusInfo, CompositeBean bean);
    }

    interface UserInfoModel extends BaseModel {
        void loadUserInfo(UserInfoCallback callback);

        interface UserInfoCallback {
            void showUserInfo(String userName, String pictureUrl);

            void showLatestRecord(CompositeBean bean);

            void showRecordDetail(CompositeBean bean);

            void showSkinStatus(SkinStatusDiffInfo skinStatusInfo, CompositeBean bean);
        }
    }

    abstract class UserInfoPresenter extends BasePresenter<UserInfoView, UserInfoModel> {
    }
}
