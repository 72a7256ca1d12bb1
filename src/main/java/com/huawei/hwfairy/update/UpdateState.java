/*
 * Holds download state in static fields shared across the process, with no locking, and hands
 * download requests to a shared executor. A downloadStartTime of -1 means no download start is
 * recorded. SelfUpdateManager reads and sets this value to throttle starts, and resets it on
 * cancel.
 */
package com.huawei.hwfairy.update;

import android.content.Context;

import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.hwfairy.update.bean.ApkVersionInfo;
import com.huawei.hwfairy.update.task.DownloadRequestEvent;

import java.io.File;

public class UpdateState
{
    private static ApkVersionInfo downloadState = new ApkVersionInfo();
    private static ApkVersionInfo pendingState = new ApkVersionInfo();
    private static long downloadStartTime = -1L;
    private static String cachedPath;

    public static long getDownloadStartTime()
    {
        return downloadStartTime;
    }

    public static void setDownloadStartTime(long time)
    {
        downloadStartTime = time;
    }



    /**
     * 只发送下载请求
     */
    public static void postDownloadRequest(Context context, String downloadUrl, String fileMd5)
    {
        DownloadRequestEvent downloadRequestEvent = new DownloadRequestEvent(context, downloadUrl, fileMd5);
        SharedInstances.getLargeInstance().execute(downloadRequestEvent);
    }

    public static boolean deleteFile(String path)
    {
        // Returns false for a null path or a file that does not exist, and otherwise returns the
        // result of File.delete.
        boolean deleteResult = false;
        if(path == null)
            return deleteResult;
        File file = new File(path);
        if(file.exists())
        {
            deleteResult = file.delete();
        }
        return deleteResult;
    }

    public static ApkVersionInfo getDownloadState()
    {
        // Returns the stored object itself, so changes made through it are seen by every reader.
        return downloadState;
    }

    public static void setDownloadState(ApkVersionInfo downloadState)
    {
        UpdateState.downloadState = downloadState;
    }

    public static ApkVersionInfo getPendingState()
    {
        return pendingState;
    }
}
