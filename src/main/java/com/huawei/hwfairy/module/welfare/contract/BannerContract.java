/*
 * Ties the banner model, view and presenter together. The model reports loaded banners and their
 * titles through LoadCallback, and the presenter, bound to these View and Model types, passes them
 * on to showBanners.
 */
package com.huawei.hwfairy.module.welfare.contract;

import com.huawei.hwfairy.module.base.BaseModel;
import com.huawei.hwfairy.module.base.BasePresenter;
import com.huawei.hwfairy.module.base.BaseView;
import com.huawei.hwfairy.module.welfare.bean.BannerItem;

import java.util.List;

/**
 * MVP contract of the welfare banner
 */
public interface BannerContract {
    interface Model extends BaseModel {
        void loadBanners(LoadCallback callback);

        interface LoadCallback {
            /**
             * titles has one entry per banner, in the same order, taken from each banner's title.
             */
            void onResult(List<BannerItem> banners, List<String> titles);
        }
    }

    interface View extends BaseView {
        void showBanners(List<BannerItem> banners, List<String> titles);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
    }
}
