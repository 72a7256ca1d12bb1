/*
 * Fetches banners through BannerModelImpl and forwards to the view only those whose start and end
 * times enclose the current time. It reports null when none qualify or when the model gave null.
 * Each result checks that the view is attached before using it.
 */
package com.huawei.hwfairy.module.home.presenter;

import com.huawei.hwfairy.model.bean.BannerBean;
import com.huawei.hwfairy.module.home.contract.BannerContract.BannerModel;
import com.huawei.hwfairy.module.home.contract.BannerContract.BannerPresenter;
import com.huawei.hwfairy.module.home.model.BannerModelImpl;

import java.util.ArrayList;
import java.util.List;

public class BannerPresenterImpl extends BannerPresenter {
    @Override
    public BannerModel createModel() {
        return createBannerModel();
    }

    /**
     * For example, with currTime 1000 a banner running from 500 to 2000 is kept. One running from
     * 1000 to 2000 is dropped, because both bounds are exclusive.
     */
    public void fetchBanners() {
        model.loadBanners(new BannerModel.BannerCallback() {
            @Override
            public void onBannersLoaded(List<BannerBean.Detail> banners) {
                // Results that arrive after the view has detached are dropped.
                if (!isViewAttached()) {
                    return;
                }
                if (banners == null) {
                    view.showBanners(null);
                    return;
                }
                List<BannerBean.Detail> detailList = new ArrayList<>(10);
                // Read once so every banner is tested against the same instant. Start and end
                // times are compared directly with System.currentTimeMillis, so they are treated
                // as epoch milliseconds.
                long currTime = System.currentTimeMillis();
                for (int i = 0; i < banners.size(); i++) {
                    if ((currTime > banners.get(i).getStartTime()) && (currTime < banners.get(i).getEndTime())) {
                        detailList.add(banners.get(i));
                    }
                }
                // An empty filtered list is reported as null, just as the model reports empty
                // input.
                if (detailList.size() == 0) {
                    view.showBanners(null);
                } else {
                    view.showBanners(detailList);
                }
            }
        });
    }

    /**
     * Public factory behind createModel; a subclass can override it to supply another BannerModel.
     */
    public BannerModel createBannerModel() {
        return new BannerModelImpl();
    }
}
