package com.huawei.hwfairy.util;

import android.Manifest;
import android.app.Activity;
import android.util.DisplayMetrics;

import com.huawei.fairyapi.util.PreferenceHelper;

/**
 * Display, permission and user helpers of the older home tab that the tree has under no other
 * name. The rest of its AppUtil calls go to CommonUtil2.
 */
public class AppUtil {
    private AppUtil() {
    }

    /**
     * The display's density (pixels per dp); the home tab's animation margin steps by it.
     */
    public static float getScreenRatio() {
        return CommonUtil2.getAppContext().getResources().getDisplayMetrics().density;
    }

    /**
     * A full-screen phone has a display of 18:9 or taller.
     */
    public static boolean isFullScreenDevice() {
        DisplayMetrics metrics = CommonUtil2.getAppContext().getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && (float) longSide / shortSide >= 2.0f;
    }

    /**
     * True when the camera may not be used yet: the permission is asked for and the caller waits.
     */
    public static boolean needRequestPermission(Activity activity) {
        if (activity == null || PermissionManager.getInstance().hasPermission(activity, Manifest.permission.CAMERA)) {
            return false;
        }
        PermissionManager.getInstance().requestPermission(activity, Manifest.permission.CAMERA);
        return true;
    }

    /**
     * The sub user chosen last (CommonUtil2.saveUserSubId), "0" for the main user.
     */
    public static String getCurrentSubUserId() {
        return PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_subid", "0");
    }
}
