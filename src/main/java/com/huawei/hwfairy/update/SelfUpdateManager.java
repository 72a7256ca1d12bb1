/*
 * Starts version checks and app downloads on a three-thread pool, with the last download start
 * time kept in UpdateState. startDownload refuses to start another download within 3000 ms of the
 * last start. cancelDownload clears that time and sets the DownloadTask cancel flag, so a download
 * can be started again at once after a cancel. Both check methods clear the CheckVersionTask
 * cancel flag before submitting a new task.
 */
package com.huawei.hwfairy.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.update.task.CheckVersionTask;
import com.huawei.hwfairy.update.task.DownloadTask;
import com.huawei.hwfairy.util.CommonUtil2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SelfUpdateManager
{
    private static final String TAG = "HwSelfUpdate";

    private ExecutorService executor;

    public SelfUpdateManager()
    {
         executor = Executors.newFixedThreadPool(3);
    }

    public void postDownloadRequest(Context context, String downloadUrl, String fileMd5)
    {
        UpdateState.postDownloadRequest(context, downloadUrl, fileMd5);
    }

    public void startDownload(Context context, DownloadProgressHandler downloadHandler, Boolean isAutoUpdate)
    {
        Logger.debug(TAG, "startDownloadApp isApp:" + isAutoUpdate);
        Logger.warn(TAG, "doInDownload startDownloadApp isApp:" + isAutoUpdate);
        long downloadStartTime = UpdateState.getDownloadStartTime();
        long currentTime = System.currentTimeMillis();
        Logger.debug(TAG, "downloadStartTime = " + downloadStartTime + "; currentTime = " + currentTime);

        // -1 means no recorded start. Example: a start at 10000 ms blocks calls until 13000 ms, so
        // a call at 12000 ms gives a gap of 2000 and is only logged. Math.abs also rejects a
        // recorded time up to 3000 ms in the future.
        boolean canDownload = (downloadStartTime == -1L) || (Math.abs(currentTime - downloadStartTime) >= 3000); //防止高频下载启动
        if(canDownload)
        {
            Logger.debug(TAG, "start download");
            // Undoes the setCancelled(true) made by cancelDownload before the new task is
            // submitted.
            DownloadTask.setCancelled(false);
            UpdateState.setDownloadStartTime(currentTime);
            // Progress and status from the task reach the caller through the Handler of
            // downloadHandler.
            DownloadTask downloadTask = new DownloadTask(context, downloadHandler.getHandler(), isAutoUpdate);
            executor.execute(downloadTask);
        }
        else
        {
            Logger.warn(TAG, "start download too frequent");
        }
    }

    public void checkNewVersion(PackageInfo packageInfo, Context cxt, UpdateConfig config, Boolean isAutoUpdate)
    {
        Logger.debug(TAG, "startCheckNewVersion");

        CheckVersionTask checkVersionTask =
                new CheckVersionTask(cxt, packageInfo.packageName, config.getHandler(), isAutoUpdate.booleanValue());
        CheckVersionTask.setCancelled(false);
        executor.execute(checkVersionTask);
    }

    public void checkNewVersion(String cxt, UpdateConfig config)
    {
        Logger.debug(TAG, "startCheckNewVersion");
        CheckVersionTask checkVersionTask = new CheckVersionTask(CommonUtil2.getAppContext(), cxt, config.getHandler());
        CheckVersionTask.setCancelled(false);
        executor.execute(checkVersionTask);
    }

    public void cancelDownload()
    {
        Logger.debug(TAG, "cancelDownloadApp");
        UpdateState.setDownloadStartTime(-1L);
        DownloadTask.setCancelled(true);
    }

}
