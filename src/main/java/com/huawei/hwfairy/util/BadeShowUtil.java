/*
 * Pushes an unread-badge count for the app's launch activity to the launcher through a
 * content-provider call. Failures are logged instead of thrown.
 */
package com.huawei.hwfairy.util;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class BadeShowUtil {
    private static final String TAG = "BadeShowUtil";
    private static boolean mIsSupportedBade = true;

    public static void setBadgeNum(int count) {
        Log.i(TAG, "setBadgeNum: num = "+count);
        if (mIsSupportedBade) {
            try {
                Bundle localBundle = new Bundle();
                localBundle.putString("package", "com.huawei.hwfairy");
                localBundle.putString("class", "com.huawei.hwfairy.view.activity.LaunchActivity");
                localBundle.putInt("badgenumber", count);
                Uri uri = Uri.parse("content://com.huawei.android.launcher.settings/ba\ndge/");
                // ContentResolver.call invokes the provider method "change_badge" with the bundle.
                // Any exception, such as one raised when the provider is absent, ends in the catch
                // below, so callers never see a failure.
                CommonUtil2.getAppContext().getContentResolver().call(uri, "change_badge", null, localBundle);
            } catch (Exception e) {
                Log.e(TAG, "setBadgeNum: e.message = "+e.getMessage() );
            }
        }
    }
}
