/*
 * Starts the update jobs (version check, change-log pull, APK/OTA download, status report) as
 * tasks on one pool of three threads and passes each task the caller's handler for results.
 * Cancellation works through class-wide flags on the thread classes; each start method clears its
 * flag before queuing a new task. Download starts are throttled by a start timestamp kept in
 * HwSelfUpdateUtility, and cancelDownloadApp clears that timestamp. APK install runs directly on
 * the calling thread.
 */
package com.huawei.hwfairy.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.huawei.hwfairy.update.info.AppStatusReportInfo;
import com.huawei.hwfairy.update.thread.AppPullChangeLogThread;
import com.huawei.hwfairy.update.thread.AppStatusReportThread;
import com.huawei.hwfairy.update.thread.CheckNewVersionThread;
import com.huawei.hwfairy.update.thread.DownloadThread;
import com.huawei.hwfairy.util.CommonUtil;
import com.huawei.hwfairy.util.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * used to manage update process
 */
public class HwSelfUpdate {
    public static final String TAG = "HwSelfUpdate";
    /**
     * At most three update tasks run at once; further submissions wait in the pool's queue.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(3);

    public HwSelfUpdate () {
        // do nothing
    }

    public void cancelCheckNewVerison() {
        // The flag is class-wide, so it applies to every check task, and the next
        // startCheckNewVersion or startCheckAdviceNewVersion sets it back to false.
        CheckNewVersionThread.setCancelCheckFlag(true);
    }

    public void startPullChangeLog(Context context, AppPullChangeLogHandler handler, Boolean isApp) {
        AppPullChangeLogThread pullChangeLog = new AppPullChangeLogThread(context, handler, isApp);
        // The flag is cleared before execute so an earlier cancel does not apply to the task being
        // submitted.
        AppPullChangeLogThread.setCancelPullChangeLogFlag(false);
        executorService.execute(pullChangeLog);
    }

    public void startInstallApk(Context context, String path, String packageName) {
        // Runs synchronously on the caller's thread rather than through the pool.
        HwSelfUpdateUtility.installApk(context, path, packageName);
    }

    public void startReportAppUpdateLog(Context context, int operateType, String versionId, String descInfo, String packageName) {
        AppStatusReportInfo appStatusReportInfo = new AppStatusReportInfo();
        appStatusReportInfo.OPERATE_TYPE = operateType;
        // The report is sent with an empty IMEI regardless of the device.
        appStatusReportInfo.IMEI = "";
        appStatusReportInfo.VERSION_ID = versionId;
        // Records the installed version code of the given package, not the version being reported.
        appStatusReportInfo.CLIENT_VERSION = HwSelfUpdateUtility.getPackageVersionCode(packageName, context);
        appStatusReportInfo.DESC_INFO = descInfo;

        AppStatusReportThread appStatusReportThread = new AppStatusReportThread(context, appStatusReportInfo);
        executorService.execute(appStatusReportThread);
    }

    public void startDownloadApp(Context context, NewVersionDownloadHandler handler, Boolean isApp){
        LogUtil.d(TAG, "startDownloadApp isApp:" + isApp);
        Log.e(TAG, "doInDownload startDownloadApp isApp:" + isApp);

        long downloadStartTime = HwSelfUpdateUtility.getDownloadStartTime();
        long currentTime = System.currentTimeMillis();
        LogUtil.d(TAG, "downloadStartTime = " + downloadStartTime + "; currentTime = " + currentTime);

        // 如果距离上一次下载的时间少于3s，则不让进行下载
        boolean isDownloadStart = false;
        // A start time of -1 means no download is recorded, either never started or reset by
        // cancelDownloadApp, so the download is allowed.
        if (downloadStartTime == -1) {
            isDownloadStart = true;
        } else if (Math.abs(currentTime - downloadStartTime) >= 3 * 1000) {
            isDownloadStart = true;
        }

        if (isDownloadStart) {
            LogUtil.d(TAG, "start download");
            // 在准备下载之前把取消升级的标识复位
            DownloadThread.setCancelDownloadFlag(false);

            // 记住下载的时间
            HwSelfUpdateUtility.setDownloadStartTime(currentTime);
            // Handler's inner handler is what the download task receives; handler must not be
            // null.
            DownloadThread downloadService = new DownloadThread(context, handler.getHandler(), isApp);

            //保持记录下载状态值
            executorService.execute(downloadService);
            // The running flag is set on the calling thread right after submission, not by the
            // task itself.
            HwSelfUpdateUtility.setDownloadThreadRunningFlag(true);
        } else {
            LogUtil.e(TAG, "start download too frequent");
        }
    }

    public void startCheckNewVersion(PackageInfo pi, String strIMEI, Context context, CheckNewVersionHandler handler, Boolean isApp) {
        LogUtil.d(TAG, "startCheckNewVersion");
        // pi is dereferenced here, so a null PackageInfo throws before any task is queued.
        CheckNewVersionThread checkNewVersionThread = new CheckNewVersionThread(context, pi.packageName, handler.getHandler(), isApp);
        checkNewVersionThread.setPackageInfo(pi);
        checkNewVersionThread.setIMEI(strIMEI);

        // 重新启动线程时 check的状态需要复位
        CheckNewVersionThread.setCancelCheckFlag(false);
        executorService.execute(checkNewVersionThread);
    }

    public void startCheckAdviceNewVersion(String appVersion, CheckNewVersionHandler handler) {
        LogUtil.d(TAG, "startCheckNewVersion");
        // This constructor takes the advice version string instead of a package name and uses the
        // global context from CommonUtil; no PackageInfo or IMEI is set.
        CheckNewVersionThread checkNewVersionThread = new CheckNewVersionThread(CommonUtil.getContext(), appVersion, handler.getHandler());

        // 重新启动线程时 check的状态需要复位
        CheckNewVersionThread.setCancelCheckFlag(false);
        executorService.execute(checkNewVersionThread);
    }

    public void cancelDownloadApp(Context context) {
        LogUtil.d(TAG, "cancelDownloadApp");
        // Clearing the timestamp to -1 lets the next startDownloadApp run at once instead of
        // waiting out the 3-second throttle.
        HwSelfUpdateUtility.setDownloadStartTime(-1);

        DownloadThread.setCancelDownloadFlag(true);
    }

}
