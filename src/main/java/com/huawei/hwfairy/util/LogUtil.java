package com.huawei.hwfairy.util;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.huawei.fairyapi.util.Logger;

/**
 * The app's log facade: each call takes a tag and any number of message parts. Debug output is
 * written once init(..., true) has been called, as BaseApplication does for a debuggable build.
 * From then on each line also goes to log.0 in the directory LogFileHandler names, written on the
 * handler's own thread.
 */
public final class LogUtil {
    static LogFileHandler sFileHandler;

    private LogUtil() {
    }

    public static void init(Context context, String packageName, boolean debug) {
        Logger.setDebug(packageName, debug);
        HandlerThread thread = new HandlerThread("LogUtil");
        thread.start();
        sFileHandler = new LogFileHandler(thread.getLooper());
    }

    /** A save message without text has the handler write out the lines its writer still holds. */
    public static void onFlushLog() {
        LogFileHandler handler = sFileHandler;
        if (handler != null) {
            handler.sendEmptyMessage(LogFileHandler.MSG_SAVE_LOG_FILE);
        }
    }

    private static void save(String tag, Object... msgs) {
        LogFileHandler handler = sFileHandler;
        if (handler != null) {
            handler.obtainMessage(LogFileHandler.MSG_SAVE_LOG_FILE, tag + "::" + TextUtils.join("", msgs) + "\n")
                    .sendToTarget();
        }
    }

    public static void v(String tag, Object... msgs) {
        Logger.v(tag, msgs);
        save(tag, msgs);
    }

    public static void d(String tag, Object... msgs) {
        Logger.d(tag, msgs);
        save(tag, msgs);
    }

    public static void debug(String tag, Object... msgs) {
        Logger.d(tag, msgs);
        save(tag, msgs);
    }

    public static void log(String tag, Object... msgs) {
        Logger.d(tag, msgs);
        save(tag, msgs);
    }

    public static void i(String tag, Object... msgs) {
        Logger.i(tag, msgs);
        save(tag, msgs);
    }

    public static void info(String tag, Object... msgs) {
        Logger.i(tag, msgs);
        save(tag, msgs);
    }

    public static void w(String tag, Object... msgs) {
        Logger.w(tag, msgs);
        save(tag, msgs);
    }

    public static void e(String tag, Object... msgs) {
        Logger.e(tag, msgs);
        save(tag, msgs);
    }

    public static void error(String tag, Object... msgs) {
        Logger.e(tag, msgs);
        save(tag, msgs);
    }
}
