package com.huawei.hiai.vision.common;

import android.content.Context;

/**
 * Stand-in for the HiAI vision engine connection. The engine is a service of Huawei phones; the
 * detectors of this stand-in run in the app itself, so the connection is there at once.
 */
public class VisionBase {
    private static boolean connected;

    public static void init(Context context, ConnectionCallback callback) {
        connected = context != null;
        if (connected) {
            callback.onServiceConnect();
        } else {
            callback.onServiceDisconnect();
        }
    }

    public static void destroy() {
        connected = false;
    }
}
