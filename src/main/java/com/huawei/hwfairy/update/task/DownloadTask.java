/*
 * Downloads the APK described by the version info in UpdateState into the app's external cache
 * directory, checks its size and MD5, and reports the outcome to a Handler as a Message with a
 * numeric what code. run() fills the fields in prepareDownload and then starts the request through
 * CloudAccessClient. The Retrofit callback hands the body to a shared executor, which streams it
 * to disk, sends percentages through IntNotifier and then verifies the file. A static volatile
 * cancelled flag is polled once per buffer read. Each failure or cancellation path deletes the
 * file before it sends its code.
 */
package com.huawei.hwfairy.update.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.observer.IntNotifier;
import com.huawei.hwfairy.update.UpdateState;
import com.huawei.hwfairy.update.Md5Calculator;
import com.huawei.hwfairy.update.bean.ApkVersionInfo;
import com.huawei.hwfairy.update.bean.DownloadProgress;
import com.huawei.hwfairy.util.network.CloudAccessClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadTask implements Runnable {
    private String versionCode;

    private long downloadedSize;

    private long totalSize;

    private String storagePath;

    private String md5;

    private Context context = null;

    private Handler handler = null;

    private String fileName;

    private String downloadUrl;

    private boolean appDownload;

    /**
     * Volatile because the write loop reads it on an executor thread while another thread sets it.
     * Static, so one setCancelled call affects every running download.
     */
    private static volatile boolean cancelled = false;

    /**
     * 构造方法。
     *
     * @param context     Context对象
     * @param handler     Handler对象
     * @param appDownload the flag of app download
     */
    public DownloadTask(Context context, Handler handler, boolean appDownload) {
        this.context = context;
        this.handler = handler;
        this.appDownload = appDownload;
    }

    public static boolean getCancelled() {
        return cancelled;
    }

    public static void setCancelled(boolean cancelled) {
        DownloadTask.cancelled = cancelled;
    }

    /*
    从本地文件系统路径下获取当前的文件大小
     */
    private long getLocalFileSize() {
        // Returns 0 when storagePath is not set yet or no file exists there.
        long length = 0L;
        if (storagePath != null) {
            File file = new File(storagePath);
            if (file.exists()) {
                length = file.length();
            }
        }
        return length;
    }

    private void prepareDownload() {
        // appDownload true takes the version recorded by CheckVersionTask; false takes the pending
        // state.
        ApkVersionInfo applicationInfo = getVersionInfo(appDownload);
        fileName = applicationInfo.getFileName();
        if (fileName != null) {
            // Keeps only the last path segment, so the file always lands directly in the external
            // cache directory. For example, "dir/app-v2" becomes "app-v2" and then "app-v2.apk".
            fileName = new File(fileName).getName();
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = "Fairy.apk";
        }
        if (!fileName.endsWith(".apk")) {
            fileName = fileName + ".apk";
        }
        storagePath = context.getExternalCacheDir() + File.separator + fileName;
        totalSize = applicationInfo.getByteSize();
        versionCode = applicationInfo.getVersionCode();
        md5 = applicationInfo.getMd5();
        // Removes any earlier file at the target path so the new download is written into a fresh
        // file.
        UpdateState.deleteFile(storagePath);
        downloadedSize = getLocalFileSize();
        Logger.info("DownloadThread", "downloadedFileSize = " + downloadedSize);
        downloadUrl = applicationInfo.getDownloadUrl();
        Logger.info("DownloadThread", "downloadUrl=" + downloadUrl + "isApp:" + appDownload);
        Logger.debug("DownloadThread", "doInDownload downloadUrl= " + downloadUrl + ", storagePath = " + storagePath);
    }

    private ApkVersionInfo getVersionInfo(boolean appDownload) {
        return appDownload
                ? UpdateState.getDownloadState()
                : UpdateState.getPendingState();
    }

    @Override
    public void run() {
        prepareDownload();

        // Without a URL no request is made; what 2 is sent after the delete.
        if (downloadUrl == null) {
            finishWithState(2);
            Logger.error("DownloadThread", "the download uri is null, set the state to DOWNLOADING_STATE_END");
            return;
        }

        final DownloadProgress progress = new DownloadProgress();
        CloudAccessClient.getInstance().downApkFromCloudByUrl(downloadUrl, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Status codes: an unsuccessful response gives 3, and a successful one with no
                // body gives 4.
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        Logger.error("DownloadThread", "doInDownload downloadFileFromCloud() onResponse: response.body() is null");
                        finishWithState(4);
                    } else {
                        // The body is streamed on the shared small executor, so the callback
                        // thread is not held for the whole transfer.
                        SharedInstances.getSmallInstance().execute(() -> writeBody(response, progress));
                    }
                } else {
                    Logger.error("DownloadThread", "doInDownload downloadFileFromCloud() onResponse: response.isSuccessful() is false");
                    finishWithState(3);
                }
            }

            private void writeBody(Response<ResponseBody> response, DownloadProgress progress) {
                InputStream stream = null;
                OutputStream fos = null;
                try {
                    Logger.error("DownloadThread", "doInDownload: size: " + response.body().contentLength());
                    // Each read of this 8192-byte buffer counts as one step for reportProgress.
                    byte[] buffer = new byte[8192];
                    long fileSizeDownloaded = 0;
                    // The expected total comes from the version info's byte size; the response's
                    // contentLength is only logged.
                    progress.setTotalSize(totalSize);
                    stream = response.body().byteStream();

                    fos = FileUtils.openOutputStream(new File(storagePath));

                    int currentDownloadSize = 0;
                    while (true) {
                        int len = stream.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        // Checked after a read and before its write, so the chunk just read is
                        // dropped on cancellation.
                        if (getCancelled()) {
                            Logger.info("DownloadThread", "download cancel");
                            break;
                        }
                        if (fos != null) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }
                        fileSizeDownloaded += len;
                        progress.setCurrentProgress(fileSizeDownloaded);
                        // The count starts at 0, so the first chunk reports and then every 40th
                        // read does, about 320 KiB when reads fill the buffer.
                        reportProgress(currentDownloadSize, progress);
                        currentDownloadSize++;
                    }

                    boolean isFailed = false;

                    // Cancellation sends 9 and skips the size and MD5 checks.
                    if (getCancelled()) {
                        isFailed = true;
                        finishWithState(9);
                        Logger.info("DownloadThread", "cancel download, set the state to DOWNLOADING_STATE_END");
                    }

                    Logger.error("DownloadThread", "doInDownload onResponse: !isFailed = " + (!isFailed) + ", fileSizeDownloaded = " + fileSizeDownloaded + ", fileSize = " + totalSize);
                    // verify the finished download
                    if (!isFailed) {
                        // A body at least as long as expected goes on to the MD5 check. A shorter
                        // one is deleted and reported with what 6.
                        if (fileSizeDownloaded >= totalSize) {
                            checkMd5AndFinish(progress);
                        } else {
                            Logger.info("DownloadThread", "currentDownloadSize < fileTotalSize");
                            UpdateState.deleteFile(storagePath);
                            sendMessage(null, 6);
                        }
                    }
                } catch (IOException e) {
                    // Any read or write error deletes the partial file and sends what 5.
                    Logger.error("DownloadThread", e.getMessage());
                    finishWithState(5);
                } finally {
                    // close the input and output streams
                    closeStreams(stream, fos);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.error("DownloadThread", "doInDownload onResponse onFailure end");
                // A transport failure is reported with the same code 3 as an unsuccessful HTTP
                // response.
                finishWithState(3);

            }
        });
        Logger.info("DownloadThread", "download end");
    }

    private void reportProgress(int count, DownloadProgress progress) {
        // The percent is current*100/total in long arithmetic, 0 when the total is not positive,
        // and capped at 100. For example, 5,000,000 of 20,000,000 bytes gives 25.
        if (count % 40 == 0) {
            int percent = progress.getTotalSize() > 0
                    ? (int) ((progress.getCurrentProgress() * 100) / progress.getTotalSize()) : 0;
            if (percent > 100) {
                percent = 100;
            }
            IntNotifier.getInstance().notifyValue(percent);
        }
    }

    private void closeStreams(InputStream stream, OutputStream fos) {
        // Each stream is closed in its own try, so a failure closing the input still lets the
        // output close.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Logger.error("DownloadThread", e.getMessage());
            }
        }

        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                Logger.error("DownloadThread", e.getMessage());
            }
        }
    }

    private void checkMd5AndFinish(DownloadProgress progress) {
        Logger.info("DownloadThread", ";HwSelfUpdateUtility.applicationInfo.storagePath :" + storagePath);
        // Hashes the written file and compares it with the MD5 from the version info. A match
        // sends what 8 with the progress object carrying the path, MD5 and version code.
        String realMd5 = Md5Calculator.computeMd5(storagePath);
        if (storagePath != null && realMd5.equals(md5)) {
            progress.setStoragePath(storagePath);
            progress.setMd5(md5);
            progress.setVersionCode(versionCode);
            sendMessage(progress, 8);
        } else {
            onMd5Mismatch(progress);
        }
    }

    private void onMd5Mismatch(DownloadProgress progress) {
        Logger.info("DownloadThread", "verify md5 failed");
        // A mismatch deletes the file and sends what 1, still attaching the progress object.
        UpdateState.deleteFile(storagePath);
        sendMessage(progress, 1);
    }

    private void finishWithState(int state) {
        // Shared exit for the error codes: it deletes the file at storagePath, then sends the code
        // with a null obj.
        UpdateState.deleteFile(storagePath);
        sendMessage(null, state);
    }

    private void sendMessage(Object object, int whatValue) {
        // With no handler the outcome is dropped and only the file deletion takes effect.
        if (handler != null) {
            Logger.error("DownloadThread", "doInDownload sendMessage, what: " + whatValue);
            Message msg = new Message();
            msg.obj = object;
            msg.what = whatValue;
            handler.sendMessage(msg);
        }
    }
}
