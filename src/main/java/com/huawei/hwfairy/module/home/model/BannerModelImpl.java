/*
 * Loads banners by asking CloudActivityManager for operational articles and handing the returned
 * list to the BannerCallback.
 */
package com.huawei.hwfairy.module.home.model;

import com.huawei.hwfairy.model.bean.BannerBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.module.home.contract.BannerContract.BannerModel;
import com.huawei.hwfairy.util.CloudActivityManager;

public class BannerModelImpl implements BannerModel {

    @Override
    public void loadBanners(final BannerCallback callback) {
        CloudActivityManager.getInstance().fetchOperationalArticles(0, 2, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object result) {
                // The callback runs only for errorCode 0; for any other code this method calls
                // nothing.
                if (errorCode == 0) {
                    BannerBean bean = (BannerBean) result;
                    // A missing bean, a missing list and an empty list are all reported the same
                    // way, as null, so callers need only a null check.
                    if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
                        callback.onBannersLoaded(null);
                    } else {
                        callback.onBannersLoaded(bean.getList());
                    }
                }
            }
        });
    }
}
