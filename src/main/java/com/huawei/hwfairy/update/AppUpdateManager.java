package com.huawei.hwfairy.update;

import android.content.Context;
import android.content.Intent;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.update.bean.ApkVersionInfo;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.activity.AppUpdateDialogActivity;

/**
 * The app's own update check: it asks the cloud for the newest APK; a version newer than this
 * one is announced with the auto-check result broadcast, which MainActivity turns into
 * showUpdate.
 */
public final class AppUpdateManager {
    private static final String TAG = "AppUpdateManager";

    private static final AppUpdateManager INSTANCE = new AppUpdateManager();

    private AppUpdateManager() {
    }

    public static AppUpdateManager getInstance() {
        return INSTANCE;
    }

    public void checkUpdate() {
        CloudDataManager.getInstance().checkNewApkVersion(new ObjectResponseCallback() {
            @Override
            public void onResponse(int errCode, Object info) {
                if (errCode != 0 || !(info instanceof ApkVersionInfo)
                        || !CommonUtil2.isNewerVersion2(CommonUtil2.getAppVersionName2(), ((ApkVersionInfo) info).getVersion())) {
                    Logger.info(TAG, "checkUpdate: no newer version, err = " + errCode);
                    return;
                }
                ApkVersionInfo version = (ApkVersionInfo) info;
                Intent intent = new Intent(Constants.ACTION_AUTO_CHECK_NEW_VERSION_RESULT);
                intent.putExtra("result", Constants.AUTO_CHECK_APP_SUCCESS);
                intent.putExtra("name", version.getVersionName());
                intent.putExtra("size", (int) version.getByteSize());
                intent.putExtra("changelog", version.getVersionDescription());
                intent.putExtra("isForced", false);
                Context context = CommonUtil2.getAppContext();
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent, Constants.PERMISSION_LOCAL_BROADCAST);
            }
        });
    }

    /**
     * Shows the update notice of the version found.
     */
    public void showUpdate(Context context, String name, int size, String changelog, boolean forced) {
        Intent intent = new Intent(context, AppUpdateDialogActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("size", size);
        intent.putExtra("changelog", changelog);
        intent.putExtra("must_update_apk_version", forced);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
