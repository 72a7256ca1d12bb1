/*
 * Static helpers that treat network access as valid only when the skin-history manager reports a
 * login, and that show a network-error toast.
 */
package com.huawei.hwfairy.util.network;

import android.content.Context;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ToastUtil2;

public class CloudUtil {
    public static boolean isNetworkAccessValid() {
        SkinHistoryManager skinHistoryManager = SkinHistoryManager.getInstance();
        return skinHistoryManager.isLoggedIn();
    }

    public static void showErr(String err) {
        Context context = CommonUtil2.getAppContext();
        String connectFailed = context.getString(R.string.net_weak_or_server_error);
        // The error detail is appended only while the app is active; otherwise the generic message
        // shows alone.
        if (CommonUtil2.isAppActive(CommonUtil2.getAppContext())) {
            ToastUtil2.showLongToast(connectFailed + " + " + err);
        } else {
            ToastUtil2.showLongToast(connectFailed);
        }
    }

    private CloudUtil() {
    }
}
