/*
 * Runs on the Looper it is given and appends log text to rotating files on external storage, with
 * one directory per process. WRITE_LOG_TO_FILE messages carry the text in obj and reach writeLog.
 * writeLog asks getLogFile for the current file; getLogFile builds and caches the directory from
 * the process name read out of /proc, and rotates the files once log.0 passes maxLogSize. A
 * FLUSH_LOG message reposts itself every 6 seconds and calls LogUtil.onFlushLog, and each write
 * postpones it. Log writes and rotation happen on the looper's thread, one message at a time.
 */
package com.huawei.feedbacklibrary.utils;

import com.huawei.hwfairy.util.LogUtil;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.apache.commons.io.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class LogHandler extends Handler {

    /**
     * Write data to file.
     */
    private static final int WRITE_LOG_TO_FILE = 1000;

    /**
     * Flush log to file.
     */
    private static final int FLUSH_LOG = 1001;

    /**
     * Reset the maximum log size.
     */
    private static final int CLEAN_LOG = 1002;

    /**
     * Reset the maximum log size.
     */
    private static final int CLEAN_LOG_INNER = 1003;

    /**
     * 6000 ms, so an idle handler flushes every 6 seconds.
     */
    private static final long LOG_FLUSH_DELAY = 6000L;

    private static final String LOG_TAG = "LogUtil";

    /**
     * 10485760 bytes = 10 × 1024 × 1024 (10 MiB); rotation starts once log.0 is larger than this.
     * The constructor and both clean messages set this same value.
     */
    private int maxLogSize = 10485760;

    /**
     * Ends with '/' and is filled by the first successful getLogFile call. After a path failure it
     * stays null, so the next write tries again.
     */
    private String logDir = null;

    private static final int NUM_3 = 3;

    private LogWriter writer = new BufferedLogWriter(new FileLogWriter());

    LogHandler(Looper looper) {
        super(looper);
        this.sendEmptyMessageDelayed(FLUSH_LOG, LOG_FLUSH_DELAY);
        maxLogSize = 10485760;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case FLUSH_LOG:
                // Removing first keeps a single pending flush, so repeated flushes never stack up
                // in the queue.
                removeMessages(FLUSH_LOG);
                sendEmptyMessageDelayed(FLUSH_LOG, LOG_FLUSH_DELAY);
                LogUtil.onFlushLog();
                break;

            case WRITE_LOG_TO_FILE:
                // Each write moves the next flush to 6 s after it, so while writes keep arriving
                // less than 6 s apart the timed flush keeps waiting.
                removeMessages(FLUSH_LOG);
                sendEmptyMessageDelayed(FLUSH_LOG, LOG_FLUSH_DELAY);
                String data = (String) msg.obj;
                writeLog(data);
                break;

            case CLEAN_LOG:
                maxLogSize = 10485760;
                break;

            case CLEAN_LOG_INNER:
                maxLogSize = 10485760;
                break;

            default:
                break;
        }
    }

    private void writeLog(String data) {
        File file = getLogFile();
        // A message whose obj is null truncates the log file instead of appending to it.
        if (data == null) {
            writer.truncate(file, true);
            return;
        }
        if (file != null) {
            if (!writer.append(file, data, true)) {
                Log.w(LOG_TAG, "writer.write() in Handler failed");
            }
        } else {
            Log.w(LOG_TAG, "get log file failed.");
        }
    }

    private File getLogFile() {
        File fileLog = null;
        if (logDir == null) {
            String appName = getProcessName();
            if (appName == null) {
                appName = "navindoor";
            }
            try {
                StringBuilder sb = new StringBuilder(0);
                // For the process "com.example.app:svc" the path ends in
                // "/com.example.app/com.example.app_svc/", so every process of one app shares a
                // parent folder.
                logDir = sb.append(Environment.getExternalStorageDirectory().getCanonicalPath())
                        .append("/huawei/").append(getAppPrefix(appName))
                        .append("/").append(appName.replaceAll(":", "_")).append("/").toString();
            } catch (IOException e) {
                Log.w(LOG_TAG, "cant get sdcard path");
                return null;
            }
        }
        File file_dir = FileUtils.getFile(logDir);
        if (!file_dir.exists()) {
            // A failed mkdirs is only logged; the log.0 path is still returned.
            if (!file_dir.mkdirs()) {
                Log.w(LOG_TAG, "create log directory failed");
            }

        }
        // fileLog keeps the log.0 path even after the rename below moves that file away, so writes
        // go to that path, which rotation has just emptied.
        fileLog = getFileByPath(logDir + "log.0");
        // rotate log.0 .. log.3 to log.1 .. log.4 once the current log is too large
        if (fileLog.exists() && fileLog.length() > maxLogSize) {
            File file_del = FileUtils.getFile(logDir + "log.4");
            if (file_del.exists()) {
                if (!file_del.delete()) {
                    Log.w(LOG_TAG, "delete log file failed");
                    return null;
                }
            }
            // Counting down frees each target name before it is used: log.3 goes to log.4 first
            // and log.0 goes to log.1 last. With log.4 deleted above, at most five files exist.
            // Any failed delete or rename returns null.
            for (int i = NUM_3; i >= 0; i--) {
                File file4 = getFileByPath(logDir + "log." + (i));
                if (file4.exists()) {
                    if (!file4.renameTo(FileUtils.getFile(logDir + "log." + (i + 1)))) {
                        Log.w(LOG_TAG, "rename log file failed");
                        return null;
                    }
                }
            }
        }
        return fileLog;
    }

    private File getFileByPath(String filePath) {
        return FileUtils.getFile(filePath);
    }

    private static String getAppPrefix(String appName) {
        // The name is cut at the first ':', where a process suffix begins.
        int position = appName.indexOf(":");
        if (-1 == position) {
            return appName;
        }
        return appName.substring(0, position);
    }

    /**
     * getProcessName
     *
     * @return String
     */
    public static String getProcessName() {
        return readProcessName();
    }

    private static String readProcessName() {
        String reString = null;
        String path = "/proc/" + android.os.Process.myPid() + "/cmdline";
        FileInputStream fis = null;
        InputStreamReader byteArrayInputStream = null;
        BufferedReader byteReader = null;
        try {
            fis = new FileInputStream(path);
            byteArrayInputStream = new InputStreamReader(fis, "iso-8859-1");
            byteReader = new BufferedReader(byteArrayInputStream);
            StringBuilder builder = new StringBuilder(0);
            int word = 0;
            // read() gives 0 at the NUL that ends the first argument of cmdline and -1 at end of
            // file, so only the process name is kept. ISO-8859-1 maps each byte to one char.
            while ((word = byteReader.read()) > 0) {
                builder.append((char) word);
            }
            reString = builder.toString();

        } catch (IOException exception) {
            // On failure the result stays null, and getLogFile then falls back to a fixed name.
            Log.d(LOG_TAG, "get process name (proc) failed");
        } finally {
            if (byteReader != null) {
                try {
                    byteReader.close();
                } catch (IOException exception) {
                    Log.w(LOG_TAG, "byteReader close failed");
                }
            }
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException exception) {
                    Log.w(LOG_TAG, "byteReader close failed");
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException exception) {
                    Log.w(LOG_TAG, "byteReader close failed");
                }
            }
        }
        return reString;

    }
}
