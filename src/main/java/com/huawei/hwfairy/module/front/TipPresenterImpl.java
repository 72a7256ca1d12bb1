/*
 * Forwards tip requests to CloudAccessClient and passes successful responses to the view given at
 * construction; both methods handle the callback the same way.
 */
package com.huawei.hwfairy.module.front;

import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.util.network.CloudAccessClient;

public class TipPresenterImpl implements TipContract.TipPresenter {
    private TipContract.TipView view;

    TipPresenterImpl(TipContract.TipView view) {
        this.view = view;
    }

    @Override
    public void loadTip(DailyTipRequest tipRequest) {

        CloudAccessClient.getInstance().getDailySkinCareTips(tipRequest, new ObjectResponseCallback() {
            @Override
            public void onResponse(int status, Object responseObj) {
                // Only status 0 reaches the view; any other status is dropped silently. The
                // response object must then be a DailySkinCareTipsBean, or the cast fails.
                if(status == 0) {
                    DailySkinCareTipsBean dailySkinCareTipsBean = (DailySkinCareTipsBean) responseObj;
                    view.showTip(dailySkinCareTipsBean);
                }
            }
        });
    }

    @Override
    public void loadTipByIndex(int index) {

        CloudAccessClient.getInstance().getDailySkinCareTipsBeanByIndex(index, new ObjectResponseCallback() {
            @Override
            public void onResponse(int status, Object responseObj) {
                // Same handling as loadTip: status 0 shows the tip, and any other status is
                // ignored.
                if(status == 0) {
                    DailySkinCareTipsBean dailySkinCareTipsBean = (DailySkinCareTipsBean) responseObj;
                    view.showTip(dailySkinCareTipsBean);
                }
            }
        });
    }
}
