/*
 * Asks the model for banners and routes the result to the view. An empty list shows an error
 * message, otherwise the banners and titles are shown, and neither happens while no view is
 * attached.
 */
package com.huawei.hwfairy.module.welfare.presenter;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.module.welfare.bean.BannerItem;
import com.huawei.hwfairy.module.welfare.contract.BannerContract;
import com.huawei.hwfairy.module.welfare.repository.BannerModelImpl;

import java.util.List;

/**
 * Presenter that loads the banners and passes them to the view
 */
public class BannerPresenter extends BannerContract.Presenter {

    /**
     * Builds the BannerModelImpl that createModel hands back.
     */
    public BannerContract.Model createModel4() {
        return new BannerModelImpl();
    }

    @Override
    public BannerContract.Model createModel() {
        return createModel4();
    }

    public void loadBanners() {
        // The model may call onResult several times for one load, once per banner whose lookups
        // finish. Each call passes the same shared lists, so the view can receive showBanners
        // repeatedly.
        model.loadBanners(new BannerContract.Model.LoadCallback() {
            @Override
            public void onResult(List<BannerItem> banners, List<String> titles) {
                Logger.info("BannerPresenterImpl", "onResult: get data success");
                // An empty list is treated as a failed cloud call and reported through showMessage
                // instead of showBanners.
                if (banners.size() == 0) {
                    if (isViewAttached()) {
                        view.showMessage("call cloud failed!");
                    }
                } else {
                    if (isViewAttached()) {
                        view.showBanners(banners, titles);
                    }
                }
            }
        });
    }
}
