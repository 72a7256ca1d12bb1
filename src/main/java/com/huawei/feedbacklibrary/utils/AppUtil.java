package com.huawei.feedbacklibrary.utils;

import com.huawei.hwfairy.util.LogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.huawei.feedbacklibrary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application action util.
 */
public class AppUtil {
    private static final String TAG = "AppUtil";

    private static final int NUM_40 = 40;

    private static final int NUM_2 = 2;

    private static final int NUM_4 = 4;

    private static final int NUM_8 = 8;

    private static final int LIMIT_TIME = 1000;

    private static long lastClickTime;

    /**
     * Only read by getActivityList and isAppExit in this class; insertActivity and deleteActivity
     * work on activityMap.
     */
    private static List<Activity> activityList = new ArrayList<>(0);

    private static Map<String, Activity> activityMap = new HashMap<>(0);

    private AppUtil() {
    }

    public static List<Activity> getActivityList() {
        return activityList;
    }

    /**
     * Insert activity into the activity map, keyed by its simple class name.
     *
     * @param activity activity
     */
    public static void insertActivity(Activity activity) {
        // Keyed by simple class name, so two live instances of one activity class share a key and
        // the first one inserted is kept.
        String activityName = activity.getClass().getSimpleName();
        if (!activityMap.containsKey(activityName)) {
            activityMap.put(activityName, activity);
        }
    }

    /**
     * Delete activity from the activity map.
     *
     * @param activity activity
     */
    public static void deleteActivity(Activity activity) {
        // Removal is by class name, so deleting any instance drops whichever instance of that
        // class is tracked.
        String activityName = activity.getClass().getSimpleName();
        if (activityMap.containsKey(activityName)) {
            activityMap.remove(activityName);
        }
    }

    /**
     * finish some activity
     *
     * @param activityName activity name
     */
    public static void finishOneActivity(String activityName) {
        // The activity is finished before it leaves the map; an unknown name does nothing.
        if (activityMap.containsKey(activityName)) {
            activityMap.get(activityName).finish();
            activityMap.remove(activityName);
        }
    }

    public static void setStatusBarDark(Activity activity, int colorId) {
        // API 23 is the first level with the light status bar flag and Context.getColor; older
        // versions keep their status bar. setSystemUiVisibility replaces the other UI flags on the
        // decor view.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(activity.getColor(colorId));
        }
    }

    /**
     * Get app version name.
     *
     * @param context Context
     * @return App version name
     */
    public static String getAppVersion(Context context) {
        // Stays an empty string when the package is not found.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return versionName;
    }

    /**
     * Get app version name, cut to at most eight characters.
     *
     * @param context Context
     * @return App version name
     */
    public static String getAppVersionSubstring(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
            if (!TextUtils.isEmpty(versionName) && (versionName.length() > NUM_8)) {
                versionName = versionName.substring(0, NUM_8);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return versionName;
    }

    /**
     * Get device name.
     *
     * @return Device name
     */
    public static String getDeviceName() {
        return Build.MODEL;
    }

    private static int deviceWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * the width of general dialog
     *
     * @param context context
     * @return dialog width value
     */
    public static int defaultDialogWidth(Context context) {
        // Subtracts one dip2px(4) margin per side; if dip2px gives 12, a 1080px wide screen yields
        // 1056.
        return deviceWidthPixels(context) - DisplayUtil.dip2px(context, NUM_4) * NUM_2;
    }

    /**
     * The width of history image remind dialog.
     *
     * @param context Context
     * @return dialog width value
     */
    public static int getHistoryImgRemindDialogWidth(Context context) {
        // Same as defaultDialogWidth with 40 per side; if dip2px gives 120, 1080 yields 840.
        return deviceWidthPixels(context) - DisplayUtil.dip2px(context, NUM_40) * NUM_2;
    }

    /**
     * True for a click less than 1000 ms after the last accepted click. Only accepted clicks move
     * lastClickTime, so a run of quick clicks is measured from its first click. A zero or negative
     * interval counts as not fast and resets the baseline. The state is static and shared by all
     * callers.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeInterval = time - lastClickTime;
        if (0 < timeInterval && timeInterval < LIMIT_TIME) {
            LogUtil.i(TAG, "isFastClick: " + timeInterval);
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    /**
     * When offline this also shows a network error toast.
     */
    public static boolean isNetworkConnected(Context context) {
        if (NetworkUtil.isNetworkConnected(context)) {
            return true;
        }
        ToastUtil.showToast(context, context.getString(R.string.feedback_network_error));
        return false;
    }

    /**
     * Whether the activity list is empty.
     *
     * @return true if user exited app，otherwise false.
     **/
    public static boolean isAppExit() {
        return activityList.size() == 0;
    }
}
