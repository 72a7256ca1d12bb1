/*
 * Installs itself as the process-wide handler for uncaught exceptions and, when one arrives, logs
 * it, appends a short record to a rotating crash log on external storage, shows an exit toast and
 * ends the process. init must run first: it stores the context and the previous default handler,
 * and for an active app it also removes old app_crashLog_ files in the background.
 * uncaughtException calls handleException, which hands the file write to an executor and then
 * blocks for about a second so the write and the toast can happen before the process is killed.
 * getLogFile keeps at most three vendor_crashLog_ files by shifting them once the newest grows
 * past 1 MiB.
 */
package com.huawei.hwfairy.util;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * CrashHandler
 */
public class CrashHandler implements UncaughtExceptionHandler {
    private static final Object instanceLock = new Object();
    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static CrashHandler instance = new CrashHandler();
    private static final String TAG = "MyCrashHandler";

    /**
     * Set by init and read by handleException for the active check and the toast, so it must be
     * set before any crash is handled.
     */
    private Context context;
    /**
     * The default handler that was installed before init; uncaughtException passes a crash to it
     * only when the throwable is null.
     */
    private UncaughtExceptionHandler defaultHandler;

    /**
     * Monitor that waitMillis waits on; nothing in this class notifies it, so a wait normally runs
     * its full timeout.
     */
    final Object waitLock = new Object();

    /**
     * Shared between threads and holds mutable state, so it is only used inside the synchronized
     * getTimestamp.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Reassigned by init and again by each getLogFile call, both from getLogDirectory.
     */
    private String logDir = "";

    /**
     * Cached pool that runs saveCrashInfo away from the crashing thread.
     */
    private ExecutorService executor;

    private CrashHandler() {
        // The pattern gives hyphen-separated digits only, from year down to second.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        executor = Executors.newCachedThreadPool();
    }

    public static CrashHandler getInstance() {
        synchronized (instanceLock) {
            return instance;
        }
    }

    /**
     * 异常捕获初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        Logger.info(TAG, "init()");
        this.context = context;
        // The old default must be read before it is replaced; read afterwards, it would point back
        // at this handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        // When the app is not active the handler stays installed, but the log folder is not
        // touched.
        if (!CommonUtil2.isAppActive(context)) {
            return;
        }
        logDir = getLogDirectory();
        Logger.error(TAG, "path = " + logDir);
        final File logFolder = new File(logDir);
        Runnable deleteLogFile = new Runnable() {
            @Override
            public void run() {
                // A missing folder or a plain file is skipped; list() can still return null on an
                // I/O error, which the next check covers.
                if (logFolder.exists() && logFolder.isDirectory()) {
                    String[] tempList = logFolder.list();
                    File temp;
                    if (tempList != null && tempList.length > 0) {
                        for (int i = 0; i < tempList.length; i++) {
                            Logger.debug(TAG, "fileName=" + tempList[i]);
                            temp = new File(logDir + "/" + tempList[i]);
                            String fileName = temp.getName();
                            if (temp.isFile()) {
                                // Only app_crashLog_*.txt files are removed. The vendor_crashLog_
                                // files written by saveCrashInfo are kept.
                                if (fileName.startsWith("app_crashLog_") && fileName.endsWith(".txt")) {
                                    if (temp.delete()) {
                                        Logger.info(TAG, "delete file success");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };
        // The cleanup runs on its own single-thread executor so init does not wait for file
        // listing and deletion.
        ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
        singleExecutor.submit(deleteLogFile);
        // shutdown lets the submitted task finish and then ends the thread, so this executor is
        // not kept alive.
        singleExecutor.shutdown();
    }

    /**
     * 等待毫秒数
     *
     * @param waitMillis 等待的毫秒数
     */
    void waitMillis(long waitMillis) {
        // wait must hold the monitor of waitLock or it throws IllegalMonitorStateException; an
        // interrupt ends the wait early and is only logged.
        synchronized (waitLock) {
            try {
                waitLock.wait(waitMillis);
            } catch (InterruptedException e) {
                Logger.error(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.error(TAG, "uncaughtException()");

        // handleException returns false only for a null throwable. The previous handler runs only
        // in that case and only if one existed; otherwise the process is killed.
        if (handleException(ex) || defaultHandler == null) {
            Logger.error(TAG, "uncaughtException()222");
            Process.killProcess(Process.myPid());
            // System.exit(1) follows as a second way to end the process.
            System.exit(1);
        } else {
            Logger.error(TAG, "uncaughtException()111");
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            Logger.info(TAG, "handleException() ex null");
            return false;
        } else if (CommonUtil2.isAppActive(context)) {
            Logger.info(TAG, "handleException()");
            Logger.error(TAG, ex, ex.getMessage());
            // The write runs on the executor, so it races the process kill; the one-second wait
            // below is the window it gets.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    saveCrashInfo(ex);
                }
            });
        }
        // The crashing thread may be the main thread, whose looper no longer runs, so the toast
        // gets a new thread with its own Looper, which Toast needs on the thread that shows it.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, context.getString(R.string.app_error_and_exit), Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        // Blocks the crashing thread for about one second so the toast can appear and
        // saveCrashInfo can write before uncaughtException ends the process.
        waitMillis(1000);
        return true;
    }

    /**
     * synchronized because dateFormat is shared and SimpleDateFormat is not thread-safe.
     */
    private synchronized String getTimestamp() {
        return dateFormat.format(new Date());
    }

    private void saveCrashInfo(Throwable ex) {
        Logger.info(TAG, "saveCrashInfo()");
        FileOutputStream fosx = null;
        try {
            String timestamp = getTimestamp();
            File file = getLogFile();
            // A null file means the directory could not be made or rotation failed, and the crash
            // is then not written.
            if (file == null) {
                return;
            }

            fosx = FileUtils.openAppendableOutputStream(file, true);
            PrintStream printStream = new PrintStream(fosx, false, "UTF-8");
            // Each record is a timestamp line followed by ex.toString(), which holds the exception
            // class and message but no stack trace.
            printStream.print(timestamp + System.lineSeparator());
            printStream.print(ex.toString());
            printStream.flush();
            printStream.close();
        } catch (IOException | NullPointerException e) {
            Logger.error(TAG, e.getMessage());
        } finally {
            // fosx is closed again even after printStream.close() closed it; closing an already
            // closed FileOutputStream has no effect.
            if (fosx != null) {
                try {
                    fosx.close();
                } catch (IOException e) {
                    Logger.error(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Rotation example: when vendor_crashLog_0.txt is over 1024 * 1024 bytes, _2 is deleted, _1
     * becomes _2, _0 becomes _1, and the returned _0 path then no longer exists, so the next write
     * starts a fresh file. Any failed delete or rename returns null.
     */
    private File getLogFile() {
        logDir = getLogDirectory();
        if (!FileUtils.createDirectory(logDir)) {
            Logger.error(TAG, logDir + "create dir failed");
            return null;
        }

        File newLogFile = new File(logDir + "vendor_crashLog_0" + ".txt");
        if (newLogFile.exists() && newLogFile.length() > 1024 * 1024) {
            File deletefile = new File(logDir + "vendor_crashLog_2" + ".txt");
            if (deletefile.exists() && !deletefile.delete()) {
                Logger.warn(TAG, "delete LogUtil file failed");
                return null;
            }

            // Counts down so _1 moves to _2 before _0 takes the name _1; counting up would rename
            // _0 onto a still existing _1.
            for (int i = 1; i >= 0; i--) {
                File updatefile = new File(logDir + "vendor_crashLog_" + i + ".txt");
                if (updatefile.exists()
                    && !updatefile.renameTo(new File(logDir + "vendor_crashLog_" + (i + 1) + ".txt"))) {
                    Logger.warn(TAG, "rename log file failed");
                    return null;
                }
            }
        }
        return newLogFile;
    }

    /**
     * The result ends with a slash, so callers append file names directly; if getCanonicalPath
     * fails the prefix stays empty and the file names become relative paths.
     */
    private static String getLogDirectory() {
        String pathPre = "";
        try {
            pathPre = Environment.getExternalStorageDirectory().getCanonicalPath() + "/vendorsystem/com.huawei.hwfairy/";
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
        }
        Logger.info(TAG, "pathPre = ", pathPre);
        return pathPre;
    }
}
