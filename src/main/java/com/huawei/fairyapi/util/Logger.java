/*
 * Writes Android log lines under one shared tag, the prefix, with the caller's tag and the joined
 * message parts in the text. Every public method is a named entry for one of five levels and
 * forwards to write, which drops verbose and debug lines unless debugging is on, then joins the
 * parts and prints. setDebug changes static state, so it affects every later call from any caller
 * in the process.
 */
package com.huawei.fairyapi.util;

import android.util.Log;

/**
 * The library modules' log: every call takes a tag and any number of message parts, which are
 * joined into one line. Debug and verbose output is written only after setDebug(..., true).
 */
public final class Logger {
    /**
     * Used as the Android log tag for every line; the caller's tag goes into the message text
     * instead.
     */
    private static String sPrefix = "Fairy";
    private static boolean sDebug = false;

    private Logger() {
    }

    /**
     * Sets the prefix and the debug switch together, so a caller that only wants to turn debugging
     * on must pass a prefix too.
     */
    public static void setDebug(String prefix, boolean debug) {
        sPrefix = prefix;
        sDebug = debug;
    }

    private static String join(Object... msgs) {
        StringBuilder builder = new StringBuilder();
        for (Object msg : msgs) {
            // A Throwable part becomes its full stack trace; any other part, null included, goes
            // through StringBuilder.append, so null prints as the text null. The parts "code=" and
            // 200 join to code=200.
            builder.append(msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : msg);
        }
        return builder.toString();
    }

    private static void write(int level, String tag, Object... msgs) {
        // Log levels rise from VERBOSE to ERROR, so INFO, WARN and ERROR always pass, while
        // VERBOSE and DEBUG pass only when sDebug is true.
        if (level < Log.INFO && !sDebug) {
            return;
        }
        // Logger.i("Net", "code=", 200) with the default prefix prints at INFO under tag Fairy the
        // text Net::code=200.
        Log.println(level, sPrefix, tag + "::" + join(msgs));
    }

    public static void v(String tag, Object... msgs) {
        write(Log.VERBOSE, tag, msgs);
    }

    public static void verbose(String tag, Object... msgs) {
        write(Log.VERBOSE, tag, msgs);
    }

    public static void trace(String tag, Object... msgs) {
        write(Log.VERBOSE, tag, msgs);
    }

    public static void d(String tag, Object... msgs) {
        write(Log.DEBUG, tag, msgs);
    }

    public static void debug(String tag, Object... msgs) {
        write(Log.DEBUG, tag, msgs);
    }

    public static void log(String tag, Object... msgs) {
        write(Log.DEBUG, tag, msgs);
    }

    public static void logDebug(String tag, Object... msgs) {
        write(Log.DEBUG, tag, msgs);
    }

    public static void logDetail(String tag, Object... msgs) {
        write(Log.DEBUG, tag, msgs);
    }

    public static void logArgs(String tag, Object... msgs) {
        write(Log.DEBUG, tag, msgs);
    }

    public static void logObjects(String tag, Object... msgs) {
        write(Log.DEBUG, tag, msgs);
    }

    public static void print(String tag, Object... msgs) {
        write(Log.DEBUG, tag, msgs);
    }

    public static void i(String tag, Object... msgs) {
        write(Log.INFO, tag, msgs);
    }

    public static void info(String tag, Object... msgs) {
        write(Log.INFO, tag, msgs);
    }

    public static void logInfo(String tag, Object... msgs) {
        write(Log.INFO, tag, msgs);
    }

    public static void logMessage(String tag, Object... msgs) {
        write(Log.INFO, tag, msgs);
    }

    public static void logMessages(String tag, Object... msgs) {
        write(Log.INFO, tag, msgs);
    }

    public static void w(String tag, Object... msgs) {
        write(Log.WARN, tag, msgs);
    }

    public static void warn(String tag, Object... msgs) {
        write(Log.WARN, tag, msgs);
    }

    public static void logWarning(String tag, Object... msgs) {
        write(Log.WARN, tag, msgs);
    }

    public static void e(String tag, Object... msgs) {
        write(Log.ERROR, tag, msgs);
    }

    public static void error(String tag, Object... msgs) {
        write(Log.ERROR, tag, msgs);
    }

    public static void logError(String tag, Object... msgs) {
        write(Log.ERROR, tag, msgs);
    }
}
