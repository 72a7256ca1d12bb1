/*
 * Wraps one ThreadPoolExecutor built from the given core and maximum thread counts, with an
 * unbounded FIFO queue and a discard-on-reject policy. The constructor builds the pool at once, so
 * submit, execute and removeTask work right after construction.
 */
package com.huawei.fairyapi.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private int corePoolSize; // 核心线程数
    private int maxPoolSize;  // 最大线程数

    ThreadPoolExecutor executor = null;

    public TaskExecutor(int corePoolSize, int maxPoolSize) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        ensureExecutor();
    }

    private void ensureExecutor() {
        // The lock is the class object, so pool creation is serialized across all instances, not
        // only this one.
        synchronized (TaskExecutor.class) {
            if (null == executor || executor.isShutdown() || executor.isTerminated()) {
                TimeUnit unit = TimeUnit.MILLISECONDS;
                BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
                ThreadFactory threadFactory = Executors.defaultThreadFactory();
                // 拒绝时处理策略
                RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.DiscardPolicy();
                // With an unbounded queue, tasks beyond corePoolSize wait in it rather than
                // starting threads up to maxPoolSize. DiscardPolicy therefore drops a task
                // silently only once the pool is shut down. ThreadPoolExecutor throws
                // IllegalArgumentException if maxPoolSize is below corePoolSize or not positive.
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 0L, unit, workQueue,
                        threadFactory, rejectedExecutionHandler);
            }
        }
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void removeTask(Runnable task) {
        // submit wraps the Runnable in a FutureTask, so this finds only tasks queued through
        // execute and not yet started.
        executor.remove(task);
    }

}
