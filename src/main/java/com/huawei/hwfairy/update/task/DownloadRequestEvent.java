package com.huawei.hwfairy.update.task;

import android.content.Context;

import com.huawei.hwfairy.update.UpdateState;

/**
 * A download of a given url and checksum: it fills the pending download state and runs its
 * DownloadTask on the calling executor, reporting to no handler.
 */
public class DownloadRequestEvent implements Runnable
{
    private final Context context;

    private final String downloadUrl;

    private final String fileMd5;

    public DownloadRequestEvent(Context context, String downloadUrl, String fileMd5)
    {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.fileMd5 = fileMd5;
    }

    @Override
    public void run()
    {
        UpdateState.getPendingState().setDownloadUrl(downloadUrl);
        UpdateState.getPendingState().setMd5(fileMd5);
        new DownloadTask(context, null, false).run();
    }
}
