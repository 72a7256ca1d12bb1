/*
 * Appends text, on the looper's thread, to a rotating set of log files on external storage, and
 * runs a periodic flush. Callers post MSG_SAVE_LOG_FILE with a String in msg.obj. handleMessage
 * passes it to dataTicker, which gets the current file from getLogFile and hands both to a queued
 * LogWriter; a null obj means flush. A watchdog message re-arms itself every 6000 ms and calls
 * LogUtil.onFlushLog, and each save pushes it back. The directory comes from the process name read
 * from /proc and is cached in LOGFILE_PATH after the first success.
 */
package com.huawei.hwfairy.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.huawei.hwfairy.article.util.LogWriter;
import com.huawei.hwfairy.article.util.QueuedLogWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

class LogFileHandler extends Handler {

    static final int MSG_RELEASE = 1002;

    static final int MSG_NO_RELEASE = 1003;

    static final int MSG_SAVE_LOG_FILE = 1000;

    private static final int MSG_FLUSH_LOG_FILE_WATCH_DOG = 1001;

    /**
     * Count of files kept, log.0 through log.4; log.0 is the one being written.
     */
    private static final int MAX_LOGFILE_NUMBER = 5;

    /**
     * Bytes past which log.0 is rotated: 5 * 1024 * 1024 * 2 = 10485760, i.e. 10 MiB; every setter
     * below assigns this same value.
     */
    private int MAX_LOGFILE_LENGTH = 5 * 1024 * 1024 * 2;

    private static final int LOGFILE_DELAY = 6000;

    private LogWriter writer = new QueuedLogWriter(new WriterImpl());

    /**
     * Directory with a trailing slash, filled lazily by getLogFile and reused afterwards; it stays
     * null while the storage path cannot be resolved.
     */
    private String LOGFILE_PATH = null;

    LogFileHandler(Looper looper) {
        super(looper);
        // Arms the first watchdog tick; handleMessage schedules each later one.
        sendEmptyMessageDelayed(MSG_FLUSH_LOG_FILE_WATCH_DOG, LOGFILE_DELAY);
        MAX_LOGFILE_LENGTH = 5 * 1024 * 1024 * 2;
    }

    @Deprecated
    public LogFileHandler(Looper looper, boolean release) {
        super(looper);
        sendEmptyMessageDelayed(MSG_FLUSH_LOG_FILE_WATCH_DOG, LOGFILE_DELAY);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_NO_RELEASE:
                MAX_LOGFILE_LENGTH = 5 * 1024 * 1024 * 2;
                break;

            case MSG_RELEASE:
                MAX_LOGFILE_LENGTH = 5 * 1024 * 1024 * 2;
                break;


            case MSG_FLUSH_LOG_FILE_WATCH_DOG:
                // Removing before re-posting keeps at most one watchdog pending, so the flush
                // fires once per 6000 ms while no saves arrive.
                removeMessages(MSG_FLUSH_LOG_FILE_WATCH_DOG);
                sendEmptyMessageDelayed(MSG_FLUSH_LOG_FILE_WATCH_DOG, LOGFILE_DELAY);
                LogUtil.onFlushLog();
                break;

            case MSG_SAVE_LOG_FILE:
                // A save postpones the watchdog by a full period, so LogUtil.onFlushLog is not
                // reached from here while saves keep coming.
                removeMessages(MSG_FLUSH_LOG_FILE_WATCH_DOG);
                sendEmptyMessageDelayed(MSG_FLUSH_LOG_FILE_WATCH_DOG, LOGFILE_DELAY);
                dataTicker((String) msg.obj);
                break;
        }
    }

    /**
     * Resolves the file before the null check, so rotation can happen on a flush as well. A null
     * file or a failed write on the append path is only logged, and the text is not retried.
     */
    private void dataTicker(String data) {
        File file = getLogFile();
        if (null == data) {
            writer.flush(file, true);
        } else {
            if (file != null) {
                if (!writer.write(file, data, true)) {
                    Log.w("LogUtil", "writer.write() in Handler failed");
                }
            } else {
                Log.w("LogUtil", "get log file failed.");
            }
        }
    }

    /**
     * Builds the same path as getLogFile, without caching it or creating the directory. For
     * process "com.example:remote" it ends in /com.example/com.example_remote/. Returns null if
     * the canonical path cannot be read.
     */
    public static String getLogFileRootPath() {
        String pname = getProcessName();
        if (pname == null) {
            pname = "navindoor";
        }
        String rootPath = null;
        try {
            rootPath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/huawei/" + getPackageName(pname) + "/" + pname.replaceAll(":", "_") + "/";
        } catch (IOException ex) {
            Log.w("LogUtil", "cant get sdcard path");
        }
        return rootPath;
    }


    //may be return null
    private File getLogFile() {
        if (LOGFILE_PATH == null) {
            String pname = getProcessName();
            if (pname == null) {
                pname = "navindoor";
            }
            try {
                LOGFILE_PATH = Environment.getExternalStorageDirectory().getCanonicalPath() + "/huawei/" + getPackageName(pname) + "/" + pname.replaceAll(":", "_") + "/";
            } catch (IOException ex) {
                Log.w("LogUtil", "cant get sdcard path");
                return null;
            }
        }

        // A failed mkdirs is only logged, and the method goes on.
        File path = new File(LOGFILE_PATH);
        if (!path.exists()) {
            if (!path.mkdirs()) {
                Log.w("LogUtil", "create log directory failed");
            }
        }

        File file = new File(LOGFILE_PATH + "log.0");

        // Rotation when log.0 is over the limit goes like this. log.4 is deleted. Then log.3
        // becomes log.4, and so on down to log.0 becoming log.1. Walking downward means no rename
        // overwrites a file that has not yet moved, and missing files are skipped. The returned
        // File still names log.0, which is now free. If the delete fails, no renames happen and
        // null is returned. If a rename fails, null is returned and the earlier renames stay done.
        if (file.exists()) {
            if (file.length() > MAX_LOGFILE_LENGTH) {
                File tmp = new File(LOGFILE_PATH + "log." + (MAX_LOGFILE_NUMBER - 1));
                if (tmp.exists()) {
                    if (!tmp.delete()) {
                        Log.w("LogUtil", "delete log file failed");
                        file = null;
                    }
                }
                if (file != null) {
                    for (int i = MAX_LOGFILE_NUMBER - 2; i >= 0; --i) {
                        File tmp1 = new File(LOGFILE_PATH + "log." + i);
                        if (tmp1.exists()) {
                            if (!tmp1.renameTo(new File(LOGFILE_PATH + "log." + (i + 1)))) {
                                Log.w("LogUtil", "rename log file failed");
                                return null;
                            }
                        }
                    }
                }
            }
        }
        return file;
    }

    private static String getPackageName(String pname) {
        // Cuts at the first ':', which is where a process suffix begins. For "com.example:remote"
        // this gives "com.example".
        int offset = pname.indexOf(":");
        if (-1 != offset) return pname.substring(0, offset);
        return pname;
    }

    /**
     * Returns null when /proc cannot be read; callers then fall back to "navindoor".
     */
    public static String getProcessName() {
        String pname = null;
        pname = getProcessNameProc();
        return pname;
    }

    /**
     * cmdline holds NUL-separated arguments. Reading stops at the first NUL (read returns 0) or at
     * end of stream, so only the process name is kept. ISO-8859-1 maps each byte to one char, so
     * no byte fails to decode.
     */
    private static String getProcessNameProc() {
        String pname = null;
        String cmd = "/proc/" + android.os.Process.myPid() + "/cmdline";
        FileInputStream byteReader = null;
        InputStreamReader reader = null;
        BufferedReader bufferReader = null;

        try {
            byteReader = new FileInputStream(cmd);
            reader = new InputStreamReader(byteReader, "iso-8859-1");
            bufferReader = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();
            int c;
            while ((c = bufferReader.read()) > 0) {
                sb.append((char) c);
            }
            pname = sb.toString();
        } catch (IOException ex) {
            Log.d("LogUtil", "get process name (proc) failed");
        } finally {
            // Closes each layer separately, so the underlying stream is still released if a
            // wrapper constructor threw.
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (IOException ex) {
                    Log.w("LogUtil", "byteReader close failed");
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    Log.w("LogUtil", "byteReader close failed");
                }
            }
            if (byteReader != null) {
                try {
                    byteReader.close();
                } catch (IOException ex) {
                    Log.w("LogUtil", "byteReader close failed");
                }
            }
        }

        return pname;
    }
}
