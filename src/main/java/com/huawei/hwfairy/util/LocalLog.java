/*
 * Wraps android.util.Log so that each message goes out under the single tag "HwFairy" as
 * "tag::msg", and adds helpers that render byte and float arrays as hex text. Verbose, debug and
 * warning output is off on "user" builds through the LOG_* flags, and every level also needs
 * Log.isLoggable for the app tag. enableLog(true) sets shared static state that lets verbose and
 * debug bypass isLoggable on later calls. A null or empty tag or message drops the line.
 */
package com.huawei.hwfairy.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;


public class LocalLog {
    /**
     * True when Build.TYPE is "user"; the verbose, debug and warning flags and r() all derive from
     * it, fixed at class load.
     */
    private static final boolean RELEASE = "user".equals(Build.TYPE);
    public static final boolean LOG_VERBOSE = !RELEASE;
    public static final boolean LOG_DEBUG = !RELEASE;
    public static final boolean LOG_OFF = false;
    public static final boolean LOG_WARNING = !RELEASE;
    public static final boolean LOG_ERROR = true;
    public static final boolean LOG_FATAL = true;
    public static final boolean LOG_INFO = true;
    // LOG TAG
    private static final String APK_TAG = "HwFairy";
    /**
     * Written by enableLog and read by v and d; when true it replaces the isLoggable check for
     * those two levels only.
     */
    private static boolean mLogSettingsEnabled = false;

    /**
     * Logs on non-user builds when isLoggable allows VERBOSE or enableLog(true) was called; e.g.
     * v("Net", "ok") prints "Net::ok" under tag HwFairy.
     */
    public static void v(String tag, String msg) {
        if (LOG_VERBOSE && (Log.isLoggable(APK_TAG, Log.VERBOSE) || mLogSettingsEnabled)
                && (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))) {
            StringBuilder builder = new StringBuilder(tag);
            builder.append("::");
            builder.append(msg);
            String outPut = builder.toString();
            Log.v(APK_TAG, outPut);
        }
    }

    public static void d(String tag, String msg) {

        if (LOG_DEBUG && (Log.isLoggable(APK_TAG, Log.DEBUG) || mLogSettingsEnabled)
                && (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))) {
            StringBuilder builder = new StringBuilder(tag);
            builder.append("::");
            builder.append(msg);
            String outPut = builder.toString();
            Log.d(APK_TAG, outPut);
        }
    }

    /**
     * No build-type flag here: INFO output depends only on isLoggable and non-empty arguments, so
     * it can appear on user builds.
     */
    public static void i(String tag, String msg) {

        if (Log.isLoggable(APK_TAG, Log.INFO)
                && (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))) {
            StringBuilder builder = new StringBuilder(tag);
            builder.append("::");
            builder.append(msg);
            String outPut = builder.toString();
            Log.i(APK_TAG, outPut);
        }
    }

    /**
     * Needs both a non-user build and isLoggable for WARN; enableLog has no effect on this level.
     */
    public static void w(String tag, String msg) {

        if (LOG_WARNING && Log.isLoggable(APK_TAG, Log.WARN)
                && (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))) {
            StringBuilder builder = new StringBuilder(tag);
            builder.append("::");
            builder.append(msg);
            String outPut = builder.toString();
            Log.w(APK_TAG, outPut);
        }
    }

    public static void e(String tag, String msg) {

        if (Log.isLoggable(APK_TAG, Log.ERROR)
                && (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))) {
            StringBuilder builder = new StringBuilder(tag);
            builder.append("::");
            builder.append(msg);
            String outPut = builder.toString();
            Log.e(APK_TAG, outPut);
        }
    }

    /**
     * Gated and written exactly like e, at ERROR level through Log.e.
     */
    public static void f(String tag, String msg) {

        if (Log.isLoggable(APK_TAG, Log.ERROR)
                && (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))) {
            StringBuilder builder = new StringBuilder(tag);
            builder.append("::");
            builder.append(msg);
            String outPut = builder.toString();
            Log.e(APK_TAG, outPut);
        }
    }

    /**
     * Runs d only on non-user builds; d already requires LOG_DEBUG, which is false on user builds.
     */
    public static void r(String tag, String msg){
        if(!RELEASE){
            d(tag,msg);
        }
    }

    /**
     * Writes each byte as two upper-case hex digits plus a space, e.g. {0x0A, (byte)0xFF} gives
     * "0A FF " with a trailing space; null or empty input gives "". A negative byte prints as its
     * unsigned value, so -1 gives "FF".
     */
    public static String toHexString(byte data[]) {
        String result = "";
        if (data == null || data.length <= 0) {
            return result;
        }

        StringBuilder builder = new StringBuilder(data.length);
        for (byte byteChar : data) {
            builder.append(String.format("%02X ", byteChar));
        }

        result = builder.toString();
        return result;
    }

    /**
     * Same loop with no padding or separator, so {0x0A, 0x01} gives "A1"; a negative byte still
     * gives two digits, e.g. -1 gives "FF".
     */
    public static String toString(byte data[]) {
        String result = "";
        if (data == null || data.length <= 0) {
            return result;
        }

        StringBuilder builder = new StringBuilder(data.length);
        for (byte byteChar : data) {
            builder.append(String.format("%X", byteChar));
        }

        result = builder.toString();
        return result;
    }

    /**
     * Writes each float's IEEE 754 bit pattern in lower-case hex with no leading zeros, each
     * followed by a comma, e.g. {1.0f, 0f} gives "3f800000,0,".
     */
    public static String toHexString(float[] data) {
        String result = "";
        if (data == null || data.length <= 0) {
            return result;
        }

        StringBuilder builder = new StringBuilder(data.length);
        for (float byteChar : data) {
            builder.append(Integer.toHexString(Float.floatToIntBits(byteChar))).append(",");
        }

        result = builder.toString();
        return result;
    }

    /**
     * Affects only later v and d calls; the other levels ignore this switch.
     */
    public static void enableLog(boolean enable) {
        mLogSettingsEnabled = enable;
    }
}
