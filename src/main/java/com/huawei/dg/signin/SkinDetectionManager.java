/*
 * Holds the context, preference file name, optional Crypto hook and two-thread executor used by
 * the sign-in classes, as a holder singleton created on the first getInstance call. setContext
 * must be called before EncryptedPrefs can store or read anything.
 */
package com.huawei.dg.signin;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *总的管理类，各个功能模块在这里进行汇总
 */
public class SkinDetectionManager {

    /**
     * context
     */
    private Context context;
    /**
     * 执行器
     */
    private ThreadPoolExecutor executor;
    /**
     * 加密钩子
     */
    private Crypto crypto;
    /**
     * preferencename
     */
    private String preferenceName;

    /**
     * 构造方法
     */
    public SkinDetectionManager() {
        context = null;
        executor = null;
        // crypto starts as null and this class has no setter for it; while it is null,
        // EncryptedPrefs uses only the CipherFacade layer and HuaweiSignInManager makes no process
        // call.
        crypto = null;
        preferenceName = "SkinDetectionDataPreferenceFile";

        BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<Runnable>();
        ThreadFactory threadFactory = Executors.defaultThreadFactory();
        RejectedExecutionHandler rejectedHandle = new ThreadPoolExecutor.DiscardPolicy();
        // Two fixed threads over an unbounded queue, so sign-in tasks wait in line instead of
        // being dropped while the executor runs.
        executor = new ThreadPoolExecutor(2, 2, 0, TimeUnit.MILLISECONDS, blockingQueue, threadFactory, rejectedHandle);
    }

    /**
     * holder
     */
    private static class InstanceHolder {
        private final static SkinDetectionManager INSTANCE = new SkinDetectionManager();
    }


    /**
     * 公开的单例方式
     *
     * @return
     */
    public static SkinDetectionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 公开的设定context方式
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 公开的取得context方式
     */
    public Context getContext() {
        return context;
    }

    /**
     * 公开的取得执行器方式
     */
    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * 公开的取得加密器方式
     */
    public Crypto getCrypto() {
        return crypto;
    }

    public String getPreferenceName() {
        return preferenceName;
    }
}
