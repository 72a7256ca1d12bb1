/*
 * Starts a background data sync for the current user by passing the user id from
 * SkinHistoryManager to UpdateDataIntentService.
 */
package com.huawei.hwfairy.model.analysis;

import android.content.Context;

import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.service.UpdateDataIntentService;
import com.huawei.hwfairy.util.CommonUtil2;

public class DataUpdateLauncher {
    private static final String TAG = "f";
    /**
     * Application context, so the launcher keeps no activity alive.
     */
    private final Context context = CommonUtil2.getAppContext();

    public void launchDataUpdate() {
        String userId = SkinHistoryManager.getInstance().getCurrentUserId();
        UpdateDataIntentService.startSync(context, userId);
    }
}
