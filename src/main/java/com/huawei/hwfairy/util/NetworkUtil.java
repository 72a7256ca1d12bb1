/*
 * Static connectivity checks through the system ConnectivityManager: one for any active network,
 * one for the Wi-Fi network, and a variant that shows a toast when no network is active. A null
 * context, a missing service or missing network info makes each check return false.
 */
package com.huawei.hwfairy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hwfairy.R;

/**
 * 网络状态工具类
 */
public class NetworkUtil {

    /**
     * 判断当前网络是否可用
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which falls through to false.
        NetworkInfo info = connectivity != null ? connectivity.getActiveNetworkInfo() : null;

        if (info != null) {
            return info.isAvailable();
        }

        return false;
    }

    /**
     * 判断wifi是否可用
     *
     * @param context 上下文
     * @return true 可用
     */
    public static boolean isWifiAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looks at the Wi-Fi network itself, whichever network is currently active. isAvailable
        // reports that connecting is possible, not that a connection exists.
        NetworkInfo info = connectivity != null ? connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    /**
     * 判断网络状态，不可用时提示
     *
     * @param context Context
     * @return boolean
     */
    public static boolean checkNetworkOrToast(Context context) {
        // 检测网络
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // ToastUtil2 suppresses the same text for ten seconds, so repeated failed checks show
            // the notice once in that window.
            ToastUtil2.showShortToast(context.getString(R.string.net_failed_notify_desc));
            return false;
        }
        return true;
    }
}
