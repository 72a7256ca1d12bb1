package com.huawei.hwfairy.util;

import android.content.Context;

import com.huawei.fairyapi.util.Logger;

/**
 * The app's log facade: each call takes a tag and any number of message parts. Debug output is
 * written once init(..., true) has been called, as BaseApplication does for a debuggable build.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void init(Context context, String packageName, boolean debug) {
        Logger.setDebug(packageName, debug);
    }

    /** Log lines go straight to the system log, so there is no buffered file to flush. */
    public static void onFlushLog() {
    }

    public static void v(String tag, Object... msgs) {
        Logger.v(tag, msgs);
    }

    public static void d(String tag, Object... msgs) {
        Logger.d(tag, msgs);
    }

    public static void debug(String tag, Object... msgs) {
        Logger.d(tag, msgs);
    }

    public static void log(String tag, Object... msgs) {
        Logger.d(tag, msgs);
    }

    public static void i(String tag, Object... msgs) {
        Logger.i(tag, msgs);
    }

    public static void info(String tag, Object... msgs) {
        Logger.i(tag, msgs);
    }

    public static void w(String tag, Object... msgs) {
        Logger.w(tag, msgs);
    }

    public static void e(String tag, Object... msgs) {
        Logger.e(tag, msgs);
    }

    public static void error(String tag, Object... msgs) {
        Logger.e(tag, msgs);
    }
}
