/*
 * Declares the banner screen's view, model and presenter roles. The model hands a list of
 * BannerBean.Detail to BannerCallback, and the view receives the list to show, which may be null.
 */
package com.huawei.hwfairy.module.home.contract;

import com.huawei.hwfairy.model.bean.BannerBean;
import com.huawei.hwfairy.module.base.BaseModel;
import com.huawei.hwfairy.module.base.BasePresenter;
import com.huawei.hwfairy.module.base.BaseView;

import java.util.List;

public interface BannerContract {
    interface BannerView extends BaseView {
        void showBanners(List<BannerBean.Detail> banners);
    }

    interface BannerModel extends BaseModel {
        void loadBanners(BannerCallback callback);

        interface BannerCallback {
            void onBannersLoaded(List<BannerBean.Detail> banners);
        }
    }

    abstract class BannerPresenter extends BasePresenter<BannerView, BannerModel> {
    }
}
