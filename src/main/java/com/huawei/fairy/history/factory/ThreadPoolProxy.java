package com.huawei.fairy.history.factory;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool of a fixed size, created on first use. Tasks beyond the pool size wait in an
 * unbounded queue.
 */
public class ThreadPoolProxy {
    private ThreadPoolExecutor mExecutor;

    private final int mCorePoolSize;

    private final int mMaximumPoolSize;

    public ThreadPoolProxy(int corePoolSize, int maximumPoolSize) {
        mCorePoolSize = corePoolSize;
        mMaximumPoolSize = maximumPoolSize;
    }

    private synchronized ThreadPoolExecutor getExecutor() {
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        return mExecutor;
    }

    public void execute(Runnable task) {
        getExecutor().execute(task);
    }

    public Future<?> submit(Runnable task) {
        return getExecutor().submit(task);
    }
}
