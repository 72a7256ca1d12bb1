package com.huawei.feedbacklibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.huawei.feedbacklibrary.R;
import com.huawei.feedbacklibrary.SkinDetectionDataHandler;

/**
 * Util for error process.
 */
public class CloudUtil {
    private CloudUtil() {
    }

    /**
     * Show reason for access network failed.
     *
     * @param message message for httpRequest Exception
     */
    public static void showErr(String message) {
        // Uses the context held by FeedbackUtil, not one from the caller.
        Context context = FeedbackUtil.getInstance().getContext();
        // Debuggable builds append the raw message to the toast; other builds show a fixed text
        // only.
        if (isApkDebugAble(context)) {
            ToastUtil.showLongToast(context,
                    context.getString(R.string.feedback_network_error1) + message);
        } else {
            ToastUtil.showLongToast(context, context.getString(R.string.feedback_network_error2));
        }
    }

    /**
     * judge network access valid
     *
     * @param context Context
     * @return true if user had login
     */
    public static boolean isNetworkAccessValid(Context context) {
        // Checks login state only, not connectivity.
        return SkinDetectionDataHandler.getInstance(context).isUserHadLogin(context);
    }

    /**
     * If apk in debug mode.
     *
     * @param context Context
     * @return true if apk in debug mode
     */
    public static boolean isApkDebugAble(Context context) {
        return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
