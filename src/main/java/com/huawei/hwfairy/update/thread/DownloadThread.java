/*
 * Downloads an update package, from app version info or from advice info depending on isApp,
 * verifies it and reports each outcome to a Handler. run() prepares a path in the external cache
 * directory and starts an asynchronous request. The response body is streamed to disk on a pool
 * thread, which pushes progress to DownloadObserver and polls a static cancel flag. A .dat file is
 * merged as a patch with the installed APK and checked against newMd5; any other file is checked
 * against md5. Message codes are 8 success, 1 verification or merge failure, 6 short download, 9
 * cancel, and 2 to 5 for earlier failures.
 */
package com.huawei.hwfairy.update.thread;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hwfairy.model.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.model.observer.DownloadObserver;
import com.huawei.hwfairy.update.HwSelfUpdateUtility;
import com.huawei.hwfairy.update.MD5Calculator;
import com.huawei.hwfairy.update.info.AppDownloadInfo;
import com.huawei.hwfairy.update.info.AppStatusReportInfo;
import com.huawei.hwfairy.update.info.NewVersionInfo;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.network.CloudAccessClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件下载线程
 */
public class DownloadThread implements Runnable
{
    private static final String TAG = "DownloadThread";

    // 文件下载缓冲区大小
    private static final int DOWNLOAD_BUFFER_SIZE = 8 * 1024;

    private Context mContext;

    /**
     * Receives every outcome message; when it is null, sendMessage drops all outcomes silently.
     */
    private Handler mHandler;

    /**
     * Chooses the source of NewVersionInfo in getInfo; it is unboxed there, so it must be non-null
     * before run is called.
     */
    private Boolean isApp;

    private String filename;

    /**
     * Full path of the downloaded file. The stream loop writes it, every failure path deletes it,
     * and for a .dat patch it is also deleted after a successful merge.
     */
    private String storagePath;

    /**
     * Expected size of the downloaded file, taken from the version info. The stream loop uses it,
     * not the response's content length, both as the progress total and as the threshold for a
     * complete download.
     */
    private long byteSize;

    /**
     * Size of the APK that a patch rebuilds. Zero makes endWithDat reject the patch, and the value
     * is part of the free-space check in startDownload.
     */
    private long newByteSize;

    /**
     * Expected checksum of the rebuilt APK, compared in checkNewMd5 after a patch merge.
     */
    private String newMd5;

    /**
     * Expected checksum of a full downloaded package, compared in checkMd5.
     */
    private String md5;

    /**
     * Only logged; it is read right after the deleteFile call on the same path.
     */
    private long downloadedFileSize;

    private String downloadURL;

    private String versionCode;

    // 标记是否取消下载
    private static volatile boolean cancelDownloadFlag = false;

    /**
     * Static so that the static sendDownloadSuccessReport can read it; it holds the value from the
     * most recent initDownload of any instance.
     */
    private static String versionId;

    /**
     * Only stores the collaborators; the download parameters are read later, by initDownload on
     * the thread that calls run.
     */
    public DownloadThread(Context context, Handler handler, Boolean isApp)
    {
        mContext = context;
        mHandler = handler;
        this.isApp = isApp;
    }

    /**
     * 获取本地已经下载的文件大小
     *
     * @return
     */
    private long getDownloadedFileSize()
    {
        // Returns 0 when no path has been set yet or when the file does not exist.
        if (null != storagePath)
        {
            File downloadFile = new File(storagePath);
            // 文件存在则获取文件大小
            if (downloadFile.exists())
            {
                return downloadFile.length();
            }
        }

        return 0;
    }

    /**
     * 初始化下载参数
     */
    private void initDownload()
    {
        // isApp picks between the app update info and the advice info; the fields below are a
        // snapshot taken at this point.
        NewVersionInfo newVersionInfo = getInfo(isApp);
        filename = newVersionInfo.FILENAME;
        // A missing name falls back to a default APK name.
        if (TextUtils.isEmpty(filename))
        {
            filename = "Fairy.apk";
        }
        // Only .apk and .dat suffixes are kept and anything else gets .apk appended, so "update"
        // becomes "update.apk", while "patch.dat" stays as it is and later takes the patch path in
        // downloadDone.
        if (!filename.endsWith(".apk") && !filename.endsWith(".dat"))
        {
            filename = filename + ".apk";
        }
        // 设置安装包文件存放位置
        storagePath = mContext.getExternalCacheDir() + File.separator + filename;

        // byteSize is the size expected for this download; newByteSize is the size of the APK that
        // a patch rebuilds.
        byteSize = newVersionInfo.BYTESIZE;
        newByteSize = newVersionInfo.NEWBYTESIZE;

        newMd5 = newVersionInfo.NEWMD5;

        versionCode = newVersionInfo.VERSION_CODE;

        md5 = newVersionInfo.MD5;
        // Stored in a static field, so a later success report from any instance sends this value.
        versionId = newVersionInfo.VERSION_ID;

        // 删除之前的下载文件
        HwSelfUpdateUtility.deleteFile(storagePath);
        // 获取本地已经下载的文件大小
        downloadedFileSize = getDownloadedFileSize();
        LogUtil.d(TAG, "downloadedFileSize = " + downloadedFileSize);

        // 初始化HTTP对象参数
        downloadURL = newVersionInfo.DOWNLOADURL;
        LogUtil.d(TAG, "downloadURL=" + downloadURL + "isApp:" + isApp);

        Log.i(TAG, "doInDownload downloadURL= " + downloadURL + ",\n storagePath = " + storagePath);

    }

    /**
     * Returns whatever HwSelfUpdateUtility holds for the chosen kind; initDownload reads the
     * result's fields without a null check.
     */
    private NewVersionInfo getInfo(Boolean isApp)
    {
        NewVersionInfo resultInfo;
        if (isApp)
        {
            resultInfo = HwSelfUpdateUtility.getNewVersionInfo();
        }
        else
        {
            resultInfo = HwSelfUpdateUtility.getAdviceInfo();
        }

        return resultInfo;
    }

    /**
     * Returns as soon as the request is queued, so the "download end" log line does not mark the
     * end of the transfer; all outcomes arrive later through the callback and the pool task.
     */
    @Override
    public void run()
    {
        LogUtil.d(TAG, "DownloadThread begin !!!");
        Log.e(TAG, "doInDownload DownloadThread begin !!!");
        // 初始化下载参数
        initDownload();

        // A null URL deletes any file at storagePath, clears the running state and sends code 2
        // without touching the network.
        if (null == downloadURL)
        {
            LogUtil.d(TAG, "the download uri is null");
            Log.e(TAG, "doInDownload the download uri is null");
            downloadEnd(2);

            LogUtil.d(TAG, "the download uri is null, set the state to DOWNLOADING_STATE_END");
            return;
        }
        // Shared with the pool task below. It carries the total and the progress while streaming
        // and, on success, the path, checksum and version code sent with code 8.
        final AppDownloadInfo appDownloadInfo = new AppDownloadInfo();

        // The blocking file write is handed to the download thread pool instead of running inside
        // this callback.
        CloudAccessClient.getInstance().downApkFromCloudByUrl(downloadURL, new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response)
            {
                Log.e(TAG, "doInDownload downloadFileFromCloud() onResponse: response.isSuccessful() = " + response.isSuccessful());
                // A non-successful HTTP reply ends with code 3, the same code that onFailure sends
                // for a transport failure.
                if (response.isSuccessful())
                {
                    Log.e(TAG, "doInDownload downloadFileFromCloud() onResponse: null != response.body() = " + (null != response.body()));
                    // A successful reply with no body ends with code 4.
                    if (null != response.body())
                    {
                        ThreadPoolProxyFactory.createDownloadThreadPoolProxy().submit(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                InputStream is = null;
                                FileOutputStream fos = null;
                                //  是否下载失败的标识。true 就是失败的。
                                boolean isFailed = false;
                                Log.e(TAG, "doInDownload: size: " + response.body().contentLength());
                                // The content length is only logged; it is replaced by byteSize a
                                // few lines below.
                                long fileSize = response.body().contentLength();

                                // 用于保存从网络获取的数据
                                byte[] buf = new byte[DOWNLOAD_BUFFER_SIZE];
                                long currentDownloadSize = 0;
                                int readSize = 0;
                                // Counts reads, not bytes, and is used to throttle progress
                                // updates.
                                int progressCount = 0;
                                // 使用版本信息中的文件大小
                                fileSize = byteSize;
                                // 总数据量
                                appDownloadInfo.TOTALSIZE = fileSize;
                                try
                                {
                                    is = response.body().byteStream();
                                    // The stream is opened without append mode, so any existing
                                    // file is truncated and each run writes from zero.
                                    fos = new FileOutputStream(storagePath);
                                    // Each read returns up to 8 KiB; the loop ends at end of
                                    // stream (-1) or on cancel.
                                    while ((readSize = is.read(buf)) != -1)
                                    {
                                        // 判断是否取消了下载，如果取消结束循环
                                        if (isCancelDownloadFlag())
                                        {
                                            // The flag is checked after a read but before its
                                            // write, so the chunk just read is dropped when
                                            // cancelling.
                                            LogUtil.d(TAG, "download cancel");
                                            break;
                                        }
                                        fos.write(buf, 0, readSize);
                                        fos.flush();
                                        currentDownloadSize += readSize;
                                        // 每读取40次刷新一次进度，以避免频繁刷新
                                        if (0 == (progressCount % 40))
                                        {
                                            // Progress is published when progressCount is 0, 40,
                                            // 80 and so on. The first update therefore comes after
                                            // the first chunk and later ones every 40 chunks,
                                            // about 320 KiB with full 8 KiB reads.
                                            appDownloadInfo.CURRENTPROGRESS = currentDownloadSize;

                                            // 刷新进度
                                            int percent = appDownloadInfo.TOTALSIZE > 0
                                                    ? (int) (appDownloadInfo.CURRENTPROGRESS * 100 / appDownloadInfo.TOTALSIZE) : 0;
                                            // Capped because more bytes can arrive than byteSize,
                                            // and a zero total gives 0 instead of dividing by
                                            // zero. For example, 2,500,000 of 10,000,000 bytes
                                            // gives 25.
                                            if (percent > 100)
                                            {
                                                percent = 100;
                                            }
                                            DownloadObserver.getInstance().notifyDownloadInProgress(percent);
                                        }
                                        progressCount++;
                                    }
                                    // 取消下载
                                    if (isCancelDownloadFlag())
                                    {
                                        // The flag is checked again after the loop, so a cancel
                                        // set just as the stream ended still counts as a cancel:
                                        // the file is deleted, the state is reset and code 9 is
                                        // sent.
                                        downloadEnd(9);

                                        LogUtil.d(TAG, "cancel download, set the state to DOWNLOADING_STATE_END");
                                        // Marks the run as failed so the size check and the state
                                        // reset below are skipped; downloadEnd has already reset
                                        // the state.
                                        isFailed = true;
                                    }

                                    Log.e(TAG, "doInDownload onResponse: !isFailed = " + (!isFailed) + ", fileSizeDownloaded = " + currentDownloadSize + ", fileSize = " + fileSize);
                                    // 未取消下载
                                    if (!isFailed)
                                    {
                                        // Compared with byteSize from the version info; with
                                        // byteSize 0 this is always true and the file goes
                                        // straight to verification. For example, 9,999,000 bytes
                                        // against an expected 10,000,000 gives code 6, and the
                                        // partial file is deleted.
                                        if (currentDownloadSize >= fileSize)
                                        {
                                            // Verification runs on this pool thread and may
                                            // include the patch merge, so the running flag reset
                                            // below waits until it finishes.
                                            DownloadThread.this.downloadDone(appDownloadInfo);
                                        }
                                        else
                                        {
                                            LogUtil.d(TAG, "currentDownloadSize < fileTotalSize");
                                            HwSelfUpdateUtility.deleteFile(storagePath);
                                            sendMessage(null, 6);
                                        }
                                        // 将下载线程运行标识设置为false
                                        HwSelfUpdateUtility.setDownloadThreadRunningFlag(false);
                                        // 更新下载状态为未运行
                                        HwSelfUpdateUtility.setCurentDownloadingState(1);
                                    }

                                } catch (IOException e)
                                {
                                    // Any open, read or write error deletes the partial file,
                                    // resets the state and sends code 5.
                                    LogUtil.e(TAG, "doInDownload downloadFileFromCloud() onResponse: IOException" + e);
                                    downloadEnd(5);
                                } finally
                                {

                                    // Each stream is closed in its own try, so a failure closing
                                    // one does not skip the other; close errors are only logged.
                                    if (null != is)
                                    {
                                        try
                                        {
                                            is.close();
                                        } catch (IOException e)
                                        {
                                            Log.e(TAG, "doInDownload downloadFileFromCloud() onResponse: IOException" + e);
                                        }
                                    }
                                    if (null != fos)
                                    {
                                        try
                                        {
                                            fos.close();
                                        } catch (IOException e)
                                        {
                                            Log.e(TAG, "doInDownload downloadFileFromCloud() onResponse: IOException" + e);
                                        }
                                    }
                                }

                            }
                        });
                    }
                    else
                    {
                        Log.e(TAG, "doInDownload downloadFileFromCloud() onResponse: response.body() is null");
                        downloadEnd(4);
                    }
                }
                else
                {
                    Log.e(TAG, "doInDownload downloadFileFromCloud() onResponse: response.isSuccessful() is false");
                    downloadEnd(3);
                }
            }

            // A transport failure is reported with code 3, the same as a non-successful HTTP
            // reply.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable)
            {
                Log.e(TAG, "doInDownload onResponse onFailure end");
                downloadEnd(3);
            }
        });

        LogUtil.d(TAG, "download end");
    }

    /**
     * 文件下载完成。执行合并或执行md5信息等处理
     *
     * @param appDownloadInfo
     */
    private void downloadDone(AppDownloadInfo appDownloadInfo)
    {
        // 获取安装文件绝对路径
        String downloadSourcePath = mContext.getFilesDir().toString();
        // Target path of the APK rebuilt from a patch, inside internal files storage and named
        // after the package with a "(new).apk" suffix. downloadSourcePath is the same directory
        // and is used for the free-space check.
        String newAppDir = mContext.getFilesDir() + File.separator + HwSelfUpdateUtility.getPackegename() + "(new).apk";

        LogUtil.d(TAG, "newAppDir : " + newAppDir + ";HwSelfUpdateUtility.applicationInfo.STORAGEPATH :" + storagePath);
        Log.e(TAG, "doInDownload downloadDone : " + newAppDir + ";HwSelfUpdateUtility.applicationInfo.STORAGEPATH :" + storagePath);
        // The file suffix alone decides the path: .dat goes to the patch merge, and anything else
        // is checked against md5 and, on a match, sent with code 8 pointing at the downloaded file
        // itself.
        if (null != storagePath)
        {
            // 若下载文件为.dat文件，则进行合并操作
            if (storagePath.endsWith(".dat"))
            {
                LogUtil.d(TAG, "update package for patch ");
                endWithDat(appDownloadInfo, downloadSourcePath, newAppDir);
            }
            else if (checkMd5())
            {
                appDownloadInfo.STORAGEPATH = storagePath;
                appDownloadInfo.MD5 = md5;
                appDownloadInfo.VERSION_CODE = versionCode;
                LogUtil.d(TAG, "download complete and verify success");
                // Unlike the patch path, no success report is sent to the server here.
                sendMessage(appDownloadInfo, 8);
            }
            else
            {
                md5Failed(appDownloadInfo);
            }
        }
        else
        {
            md5Failed(appDownloadInfo);
        }
    }

    /**
     * Deletes the downloaded file and sends code 1 with the info object attached. The running
     * state is not reset here; the stream loop resets it after downloadDone returns.
     */
    private void md5Failed(AppDownloadInfo appDownloadInfo)
    {
        LogUtil.d(TAG, "verify md5 failed");
        HwSelfUpdateUtility.deleteFile(storagePath);
        sendMessage(appDownloadInfo, 1);

    }

    /**
     * @param appDownloadInfo
     * @param downloadSourcePath
     * @param newAppDir
     */
    private void endWithDat(AppDownloadInfo appDownloadInfo, String downloadSourcePath, String newAppDir)
    {

        // Stay 0 and null when the installed package cannot be found, which makes the size check
        // below fail with code 1.
        long oldAppSize = 0;
        String oldAppDir = null;

        // 当前安装应用信息和新版本apk大小
        try
        {
            PackageManager packageManager = mContext.getPackageManager();
            // The installed APK of the app's own package is the base that the patch is applied to.
            ApplicationInfo OldAppInfo = packageManager.getApplicationInfo(HwSelfUpdateUtility.getPackegename(), 0);
            oldAppDir = OldAppInfo.sourceDir;
            File oldFile = new File(oldAppDir);
            oldAppSize = oldFile.length();
            LogUtil.d(TAG, "oldAppDir:" + oldAppDir + ",oldAppSize:" + oldAppSize + ";");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LogUtil.d(TAG, HwSelfUpdateUtility.getPackegename() + " apk is not exists !");
        }

        LogUtil.d(TAG, "NEWBYTESIZE apk size = " + newByteSize + "; oldAppSize = " + oldAppSize);
        // Both sizes must be known before merging; a zero newByteSize or a missing installed APK
        // deletes the patch and sends code 1.
        if (0 == newByteSize || 0 == oldAppSize)
        {
            LogUtil.d(TAG, "HwSelfUpdateUtility.applicationInfo.NEWBYTESIZE == 0 || oldAppSize == 0");
            HwSelfUpdateUtility.deleteFile(storagePath);
            sendMessage(appDownloadInfo, 1);
        }
        else
        {
            // 检测磁盘容量
            startDownload(appDownloadInfo, downloadSourcePath, newAppDir, oldAppSize, oldAppDir);
        }

    }

    /**
     * 检测磁盘容量并执行合并
     *
     * @param appDownloadInfo
     * @param downloadSourcePath
     * @param newAppDir
     * @param oldAppSize
     * @param oldAppDir
     */
    private void startDownload(AppDownloadInfo appDownloadInfo, String downloadSourcePath, String newAppDir,
            long oldAppSize, String oldAppDir)
    {
        // Free space in internal files storage, where the rebuilt APK is written.
        long availableSize = HwSelfUpdateUtility.getAvailableSize(downloadSourcePath);
        LogUtil.d(TAG, "availableSize = " + availableSize);

        int patchResult = 0;
        {
            // Needs strictly more space than the rebuilt APK plus the installed APK. With
            // newByteSize 30,000,000 and oldAppSize 25,000,000, 55,000,000 free bytes is rejected
            // and 55,000,001 passes.
            if (availableSize <= (newByteSize + oldAppSize))
            {
                LogUtil.d(TAG, "availableSize is not enough to patch");
                HwSelfUpdateUtility.deleteFile(storagePath);
                sendMessage(appDownloadInfo, 1);
            }
            else
            {
                LogUtil.d(TAG, "availableSize is enough to patch");

                // 调用合并函数
                HwSelfUpdateUtility swu = new HwSelfUpdateUtility();
                // newAppDir is built by concatenation and is never null here, so only oldAppDir
                // can fail this check.
                if (null != oldAppDir && null != newAppDir)
                {
                    // 先删除原来同名apk
                    HwSelfUpdateUtility.deleteFile(newAppDir);

                    HwSelfUpdateUtility.detectSupportBspatch(mContext, HwSelfUpdateUtility.getPackegename());

                    //执行合并逻辑
                    patchResult = swu.executeBspatch(mContext, oldAppDir, newAppDir, storagePath);

                    LogUtil.d(TAG, "patchResult :" + patchResult);
                    // A result of 0 is treated as success; any other value deletes the patch and
                    // sends code 1.
                    if (0 == patchResult) // 合并成功后，验证升级包md5是否相同
                    {
                        // 删除patch
                        LogUtil.d(TAG, "patch success and going to delete patch file :" + storagePath);
                        // The patch is deleted once merged, before the checksum is known. A
                        // checksum failure therefore leaves only the rebuilt APK at newAppDir,
                        // which the next merge deletes before it starts.
                        HwSelfUpdateUtility.deleteFile(storagePath);

                        // 合并成功，进行md5校验
                        if (true == checkNewMd5(newAppDir))
                        {
                            LogUtil.d(TAG, "verify newmd5 success");
                            appDownloadInfo.STORAGEPATH = newAppDir;
                            appDownloadInfo.MD5 = newMd5;
                            appDownloadInfo.VERSION_CODE = versionCode;
                            // The success message points at the rebuilt APK and its newMd5; the
                            // server report is sent on a separate thread right after.
                            sendMessage(appDownloadInfo, 8);
                            sendDownloadSuccessReport(mContext);
                        }
                        else
                        {
                            LogUtil.d(TAG, "verify newmd5 failed");
                            // 通知下载失败
                            sendMessage(appDownloadInfo, 1);
                        }

                    }
                    else
                    {

                        LogUtil.d(TAG, "patch failed");
                        HwSelfUpdateUtility.deleteFile(storagePath);
                        // 通知下载失败
                        sendMessage(appDownloadInfo, 1);
                    }
                }
                else
                {
                    LogUtil.d(TAG, "oldAppDir or newAppDir or HwSelfUpdateUtility.applicationInfo.STORAGEPATH is null");

                    HwSelfUpdateUtility.deleteFile(storagePath);
                    // 通知下载失败
                    sendMessage(appDownloadInfo, 1);
                }
            }
        }
    }

    /**
     * 下载结束
     */
    private void downloadEnd(int what)
    {
        // 删除升级包
        HwSelfUpdateUtility.deleteFile(storagePath);
        // 更新下载状态为未运行
        HwSelfUpdateUtility.setCurentDownloadingState(1);
        // The message carries no AppDownloadInfo, so receivers of these failure codes get only the
        // code.
        HwSelfUpdateUtility.setDownloadThreadRunningFlag(false);
        sendMessage(null, what);

    }

    /**
     * Does nothing without a handler; otherwise the message is processed on the handler's thread,
     * not on the download thread.
     */
    private void sendMessage(Object obj, int what)
    {
        if (mHandler != null)
        {
            Log.e(TAG, "doInDownload sendMessage, what: " + what);
            Message msg = new Message();
            msg.obj = obj;
            msg.what = what;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 升级包md5校验
     *
     * @return
     */
    private boolean checkMd5()
    {
        // A null expected checksum always fails. If calculateMD5 returns null, equals returns
        // false, so that case also fails.
        String srcMd5 = md5;

        String path = storagePath;
        String currentMd5 = MD5Calculator.calculateMD5(path);
        LogUtil.d(TAG, "srcMd5=" + srcMd5 + " ,path=" + path);
        if (null != srcMd5 && srcMd5.equals(currentMd5))
        {
            LogUtil.d(TAG, "verify md5 success");
            return true;
        }
        else
        {
            LogUtil.d(TAG, "verify md5 failed");
            return false;
        }

    }

    /**
     * 新程序包md5校验
     *
     * @param path
     * @return
     */
    private boolean checkNewMd5(String path)
    {
        // newMd5 must not be null, since equals is called on it; an empty expected checksum counts
        // as a failure rather than a match.
        String srcMd5 = newMd5;
        String currentMd5 = MD5Calculator.calculateMD5(path);

        // NEWMD5不存在
        if (srcMd5.equals(""))
        {
            LogUtil.d(TAG, "HwSelfUpdateUtility.applicationInfo.NEWMD5 is null");
            return false;
        }
        else
        {
            LogUtil.d(TAG, "srcMd5=" + srcMd5 + " ,path=" + path);
            if (srcMd5.equals(currentMd5))
            {
                LogUtil.d(TAG, "verify newmd5 success");
                return true;
            }
            else
            {
                LogUtil.d(TAG, "verify newmd5 failed");
                return false;
            }
        }

    }

    /**
     * Polled by the stream loop between reads; the flag is static, so it applies to every download
     * in progress.
     */
    public static boolean isCancelDownloadFlag()
    {
        return cancelDownloadFlag;
    }

    /**
     * Nothing in this class resets the flag, so it has to be set back to false before another
     * download, or the next stream loop stops at its first read.
     */
    public static void setCancelDownloadFlag(boolean cancelDownloadFlag)
    {
        DownloadThread.cancelDownloadFlag = cancelDownloadFlag;
    }

    /**
     * 向服务器发送下载成功的消息
     * 2:下载成功
     *
     * @param context
     */
    public static void sendDownloadSuccessReport(Context context)
    {
        // OPERATE_TYPE 2 marks a successful download; VERSION_ID comes from the static field set
        // by the most recent initDownload.
        AppStatusReportInfo appStatusReportInfo = new AppStatusReportInfo();
        appStatusReportInfo.OPERATE_TYPE = 2;
        appStatusReportInfo.IMEI = HwSelfUpdateUtility.getIMEI(context);
        appStatusReportInfo.VERSION_ID = versionId;
        appStatusReportInfo.CLIENT_VERSION = HwSelfUpdateUtility.getPackageVersionCode(HwSelfUpdateUtility.getPackegename(), context);
        appStatusReportInfo.DESC_INFO = "";
        // The report runs on its own new thread, so this method returns without waiting for the
        // server.
        AppStatusReportThread appStatusReportThread = new AppStatusReportThread(context, appStatusReportInfo);
        Thread appStatusReportThreadThread = new Thread(appStatusReportThread);
        appStatusReportThreadThread.start();
    }

}
