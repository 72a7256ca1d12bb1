package com.huawei.hiai.vision.visionkit.common;

import android.util.Log;

/**
 * Stand-in for the HiAI vision kit log helper: writes to the Android log.
 */
public class CVLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
