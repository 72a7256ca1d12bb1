/*
 * Runs on a caller's thread and reports a result to the caller's Handler as a Message whose what
 * code names the outcome. With cloudCheck set, it asks CloudDataManager for the newest APK version
 * and answers from the onVersionResponse callback. Otherwise it looks up advice-file info for
 * userId and answers at once. The three-argument constructor always takes the user-id path. A
 * static cancelled flag, shared by every instance, is checked just before each send, so a
 * cancelled task delivers nothing.
 */
package com.huawei.hwfairy.update.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.update.UpdateState;
import com.huawei.hwfairy.update.bean.ApkVersionInfo;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.network.CloudAccessClient;

public class CheckVersionTask implements Runnable {
    private Context context = null;

    private Handler handler = null;

    private String currentVersion;

    private String userId;

    /**
     * Static, so setCancelled(true) suppresses the pending message of every task, not just one.
     */
    private static boolean cancelled = false;

    private boolean cloudCheck;

    /**
     * 构造函数
     *
     * @param context        Context对象
     * @param currentVersion 当前版本号
     * @param handler        Handler对象
     * @param cloudCheck     query indicate
     */
    public CheckVersionTask(Context context, String currentVersion, Handler handler, boolean cloudCheck) {
        this.context = context;
        this.currentVersion = currentVersion;
        this.handler = handler;
        this.cloudCheck = cloudCheck;
    }

    public CheckVersionTask(Context context, String userId, Handler handler) {
        this.context = context;
        this.userId = userId;
        this.handler = handler;
        cloudCheck = false;
    }

    public static boolean getCancelled() {
        return cancelled;
    }

    public static void setCancelled(boolean cancelled) {
        CheckVersionTask.cancelled = cancelled;
    }


    @Override
    public void run() {
        if (cloudCheck) {
            Logger.error("CheckNewVersionThread", "checkAppNewVersionService run()");
            CloudDataManager.getInstance().checkNewApkVersion(this::onVersionResponse);
        } else {
            // A null or empty userId ends the run without sending any message.
            if (!TextUtils.isEmpty(userId)) {
                Message msg = new Message();
                // A null lookup result gives what 0 and any other result gives what 2; obj stays
                // null either way.
                if (CloudAccessClient.getInstance().getAdviceFileInfoByAppVersion("user_id", userId) == null) {
                    msg.what = 0;
                } else {
                    msg.what = 2;
                }
                msg.obj = null;
                if (getCancelled()) {
                    return;
                }
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Any nonzero errCode gives what 0. Success gives what 1, with obj set to the ApkVersionInfo
     * only when it is newer than the installed version, and null otherwise.
     */
    private void onVersionResponse(int errCode, Object info) {
        Logger.error("CheckNewVersionThread", "checkAppNewVersionService run() onResponse err_code = " + errCode);
        Message msg = new Message();

        if (errCode == 0) {
            msg.what = 1;
            ApkVersionInfo applicationInfo = (ApkVersionInfo) info;
            String newVersionStr = applicationInfo.getVersion();
            Logger.debug("CheckNewVersionThread", "checkAppNewVersionService run() onResponse newVersionStr = " + newVersionStr);

            // Compares against the installed app's version name from CommonUtil2 rather than the
            // currentVersion field.
            if (CommonUtil2.isNewerVersion(CommonUtil2.getAppVersionName(), newVersionStr)) {
                msg.obj = applicationInfo;
                UpdateState.setDownloadState(null);
                // Stores the info as the download state, which DownloadTask reads when built with
                // appDownload true.
                UpdateState.setDownloadState(applicationInfo);
            } else {
                msg.obj = null;
            }
        } else {
            msg.what = 0;
        }
        if (getCancelled()) {
            return;
        }
        handler.sendMessage(msg);
    }
}
