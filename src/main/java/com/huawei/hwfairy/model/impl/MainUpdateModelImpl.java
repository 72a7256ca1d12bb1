/*
 * Starts background sync, upload and update requests by handing each one to an intent service or
 * the update launcher, using the application context captured once at construction. Upload and
 * advice check return silently when neither Wi-Fi nor mobile data is connected; the other requests
 * are sent without that check.
 */
package com.huawei.hwfairy.model.impl;

import android.content.Context;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.service.UpdateDataIntentService;
import com.huawei.hwfairy.update.UpdateServiceLauncher;
import com.huawei.hwfairy.util.CommonUtil2;

public class MainUpdateModelImpl {
    private static final String TAG = MainUpdateModelImpl.class.getSimpleName();
    private final Context context;
    public MainUpdateModelImpl() {
        context = CommonUtil2.getAppContext();
    }

    public void updateCloudToLocalDB(){
        // The sync targets the user ID read from stored preferences at call time, not one passed
        // in.
        String userID = SkinDetectionDataHandler.getInstance().getCurrentUserIDFromSP();
        UpdateDataIntentService.startSync(context, userID);
    }

    public void uploadLocalDateToCloud() {
        if (!(CommonUtil2.isWifiConnected() || CommonUtil2.isMobileConnected())) {
            return;
        }
        UpdateDataIntentService.startActionUploadData(context);
    }


    public void checkAdviceVersionFromCloud() {
        if (!(CommonUtil2.isWifiConnected() || CommonUtil2.isMobileConnected())) {
            return;
        }
        UpdateServiceLauncher.getInstance().requestAdviceCheck();
    }

    public void syncAdviceFromCloud() {
        // Same launcher call as downloadAppFromCloud, differing only in the false flag.
        UpdateServiceLauncher.getInstance().requestDownload(false);
    }

    public void checkAppVersionFromCloud() {
        // The version check is requested with a true flag and no connectivity check here.
        UpdateServiceLauncher.getInstance().requestVersionCheck(true);
    }

    public void downloadAppFromCloud() {
        UpdateServiceLauncher.getInstance().requestDownload(true);
    }
}
