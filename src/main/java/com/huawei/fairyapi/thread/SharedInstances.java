/*
 * Holds two lazily created TaskExecutor instances in static fields. getLargeInstance builds one
 * with arguments 10,10 and getSmallInstance one with 3,3, each on its first call; later calls
 * return that same instance.
 */
package com.huawei.fairyapi.thread;

import com.huawei.fairyapi.executor.TaskExecutor;

/**
 * 存放需要在内存中共享的对象实例， 目前主要是线程池
 */
public class SharedInstances {
    private static TaskExecutor smallInstance;
    // 耗时操作使用的大线程池
    private static TaskExecutor largeInstance;

    public SharedInstances() {

    }

    public static TaskExecutor getLargeInstance() {
        if (largeInstance == null) {
            largeInstance = new TaskExecutor(10,10);
        }
        return largeInstance;
    }

    /**
     * 处理平常请求的小线程池
     *
     * @return 线程池
     */
    public static TaskExecutor getSmallInstance() {
        if (smallInstance == null) {
            smallInstance = new TaskExecutor(3,3);
        }
        return smallInstance;
    }
}
