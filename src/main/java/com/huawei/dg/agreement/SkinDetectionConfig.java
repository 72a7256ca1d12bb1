/*
 * Holds shared settings for the agreement package as a holder singleton: the context and
 * preference file name used by EncryptedPrefs, the optional Crypto hook, the service token, the
 * debug switch and a two-thread executor. Setters take effect for later reads, so the context and
 * token should be set before AgreementManager.getInstance starts polling.
 */
package com.huawei.dg.agreement;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 总的配置类，各个功能模块在这里进行汇总，供其他类获取
 */
public class SkinDetectionConfig {
    /**
     * context
     */
    private Context context;
    /**
     * 执行器
     */
    private ThreadPoolExecutor executor;
    /**
     * shareprefernece文件名字
     */
    private String preferenceName;
    /**
     * 加密模块
     */
    private Crypto crypto;
    /**
     * token
     */
    private String token;

    /**
     * debug模式
     */
    private boolean debug;

    /**
     * 构造方法
     */
    public SkinDetectionConfig() {
        context = null;
        executor = null;
        // The signin package's manager uses the same file name, so both packages' EncryptedPrefs
        // write to one preferences file.
        preferenceName = "SkinDetectionDataPreferenceFile";
        crypto = null;
        // While the token is empty, uploadAgreement returns without sending until setToken
        // supplies one.
        token = "";
        BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<Runnable>();
        ThreadFactory threadFactory = Executors.defaultThreadFactory();
        RejectedExecutionHandler rejectedHandle = new ThreadPoolExecutor.DiscardPolicy();
        // Two core and two maximum threads over an unbounded queue: extra tasks wait in the queue
        // instead of being rejected, so the discard policy only drops tasks submitted after
        // shutdown.
        executor = new ThreadPoolExecutor(2, 2, 0, TimeUnit.MILLISECONDS, blockingQueue, threadFactory, rejectedHandle);
    }

    private static class InstanceHolder {
        private final static SkinDetectionConfig INSTANCE = new SkinDetectionConfig();
    }


    /**
     * 肤检的单例
     *
     * @return
     */
    public static SkinDetectionConfig getInstance() {
        return SkinDetectionConfig.InstanceHolder.INSTANCE;
    }

    /**
     * When true, AgreementManager skips both the pending upload and the sign-state query.
     */
    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * 设定context的方法
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 取得context的方法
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
     * 公开的取得preferencename方式
     */
    public String getPreferenceName() {
        return preferenceName;
    }

    /**
     * 公开的设定加密类的方式
     */
    public void setCrypto(Crypto crypto) {
        this.crypto = crypto;
    }

    /**
     * 取得加密类的方法
     *
     * @return
     */
    public Crypto getCrypto() {
        return crypto;
    }

    /**
     * 设定token
     *
     * @param token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 取得token
     *
     * @return
     */
    public String getToken() {
        return token;
    }

}
