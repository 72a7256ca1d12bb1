/*
 * Hands out two shared TaskExecutor instances held in static fields: one built with arguments 10
 * and 10 for ordinary tasks and one with 3 and 3 for downloads. Each getter creates its executor
 * on the first call and returns that same object on every later call.
 */
package com.huawei.fairy.history.factory;

import com.huawei.fairyapi.executor.TaskExecutor;

public class ThreadPoolProxyFactory {
    private static final String TAG = "ThreadPoolProxyFactory";
    private static TaskExecutor mNormalThreadPoolProxy;
    private static TaskExecutor mDownloadThreadPoolProxy;

    /**
     * 用于得到普通的任务的线程池
     */
    public static TaskExecutor createNormalThreadPool() {
        if (mNormalThreadPoolProxy == null) {
            mNormalThreadPoolProxy = new TaskExecutor(10, 10);

        }
        return mNormalThreadPoolProxy;
    }

    /**
     * 用于得到下载任务的线程池
     */
    public static TaskExecutor createDownloadThreadPoolProxy() {
        if (mDownloadThreadPoolProxy == null) {
            mDownloadThreadPoolProxy = new TaskExecutor(3, 3);

        }
        return mDownloadThreadPoolProxy;
    }
}
