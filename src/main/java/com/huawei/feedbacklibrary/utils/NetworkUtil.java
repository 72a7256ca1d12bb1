/*
 * Answers connectivity questions through the system ConnectivityManager, returning false whenever
 * the context, the manager or the network info is missing. The notice variant reuses the
 * active-network check and shows a toast when it fails.
 */
package com.huawei.feedbacklibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.feedbacklibrary.R;

public class NetworkUtil {
    private NetworkUtil() {
    }

    /**
     * Judges by whether the active network is available rather than connected, so having no active
     * network gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm != null ? cm.getActiveNetworkInfo() : null;

            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Looks at the Wi-Fi entry whether or not it is the active network, and judges by
     * connection state.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;

            if (wifiInfo != null) {
                return wifiInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * The toast is shown only on the false branch, and the context is dereferenced there, so it
     * must not be null.
     */
    public static boolean isNetworkConnectedWithNotice(Context context) {
        if (isNetworkConnected(context)) {
            return true;
        }
        ToastUtil.showToast(context, context.getString(R.string.feedback_network_error));
        return false;
    }
}
