/*
 * Static helpers used by activities: two separate registries of open FairyBaseActivity instances,
 * status bar styling, package and version queries, screen width math, click throttling, and a jump
 * to the app market detail page. The list activityStack follows pushActivity and popActivity and
 * keeps every pushed instance in order. activityMap, filled by registerActivity, holds one
 * instance per simple class name, so finishActivityByName can close an activity by name. Pushing
 * and popping also update two flags held elsewhere that track whether the list is empty.
 */
package com.huawei.fairyapi.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.huawei.dg.agreement.SkinDetectionConfig;
import com.huawei.dg.bi.ParamsAndConstants;
import com.huawei.fairyapi.FairyManager;
import com.huawei.fairyapi.R;
import com.huawei.fairyapi.base.FairyApplication;
import com.huawei.fairyapi.base.FairyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppUtil2 {
    /**
     * 保留所有已打开的Activity，按照栈的顺序
     */
    private static List<FairyBaseActivity> activityStack = new ArrayList<>(10);
    /**
     * Keyed by getSimpleName(), so activity classes with the same simple name in different
     * packages share one slot.
     */
    private static Map<String, FairyBaseActivity> activityMap = new HashMap<>(10);

    /**
     * 记录上次点击的时间戳
     */
    private static long lastClickTime;

    /**
     * 注册当前的Activity到列表中，方便关闭
     *
     * @param activity,当前的Activity
     */
    public static void registerActivity(FairyBaseActivity activity) {
        String name = activity.getClass().getSimpleName();
        // A second instance of an already registered class is ignored; the first stays until it is
        // unregistered or finished by name.
        if (!activityMap.containsKey(name)) {
            activityMap.put(name, activity);
        }
    }

    /**
     * 解除当前的Activity,，防止内存泄漏
     *
     * @param activity,当前的Activity
     */
    public static void unregisterActivity(FairyBaseActivity activity) {
        String name = activity.getClass().getSimpleName();
        // Removes by class name only when this instance is the one stored.
        if (activityMap.get(name) == activity) {
            activityMap.remove(name);
        }
    }

    /**
     * 关闭当前的Activity
     */
    public static void finishActivityByName(String activityName) {
        if (activityMap.containsKey(activityName)) {
            activityMap.get(activityName).finish();
            // The entry is removed right after finish() is called, before the activity is
            // destroyed, so a later unregisterActivity for it finds nothing.
            activityMap.remove(activityName);
        }
    }

    /**
     * The activities now open, oldest first.
     */
    public static List<FairyBaseActivity> getActivityStack() {
        // Returns the live list itself, so changes made by the caller change the registry.
        return activityStack;
    }

    /**
     * Pushes the activity instance to activity stack.
     */
    public static void pushActivity(FairyBaseActivity activity) {
        activityStack.add(activity);
        // Right after an add the list is never empty, so both flags are set to false here.
        SkinDetectionConfig.getInstance().setDebug(activityStack.size() == 0);
        ParamsAndConstants.getInstance().setApplicationExit(activityStack.size() == 0);
    }

    /**
     * Pops the activity instance from activity stack.
     */
    public static void popActivity(FairyBaseActivity activity) {
        activityStack.remove(activity);
        SkinDetectionConfig.getInstance().setDebug(activityStack.size() == 0);
        // Both flags turn true only when the last tracked activity is gone; removing an instance
        // that was never pushed leaves the list unchanged.
        ParamsAndConstants.getInstance().setApplicationExit(activityStack.size() == 0);
    }

    /**
     * Finishes all of the activity from activity stack.
     */
    public static void finishAllActivities() {
        for (FairyBaseActivity activity : activityStack) {
            // Activities are not removed from the list here; they leave it only through
            // popActivity.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes all of the activities in {@link #activityStack}, and starts the target activity.
     *
     * @param activityClz which is to be launched.
     */
    public static void finishAllAndStartActivity(Class<?> activityClz) {
        for (FairyBaseActivity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }

        // Starts from the application context rather than an activity, so the call does not depend
        // on any activity that is finishing.
        Intent intent = new Intent(FairyApplication.appContext, activityClz);
        FairyApplication.appContext.startActivity(intent);
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity activity
     */
    public static void applyDefaultStatusBarColor(FairyBaseActivity activity) {
        applyStatusBarColor(activity, R.color.api_title_gray_1);
    }

    public static void applyStatusBarColor(FairyBaseActivity activity, int colorResId) {
        // 适配android6.0版本 把系统状态栏文字改成深色模式
        if (Build.VERSION.SDK_INT >= 23) {
            // setSystemUiVisibility replaces the whole flag set with only the light status bar
            // flag, which draws dark status bar icons. Below API 23 neither call runs, and the bar
            // keeps its theme color.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(activity.getColor(colorResId));
        }
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(versionName) && versionName.length() > 8) {
                versionName = versionName.substring(0, 8);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("AppUtil", e.getMessage());
        }
        return versionName;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getContentWidth(Context context) {
        // Subtracts a 4 dp margin on each side; if 4 dp converts to 12 px on a 1080 px wide
        // screen, the result is 1056.
        return getScreenWidth(context) - DensityUtil.dp2px(context, 4.0f) * 2;
    }

    public static int getDialogWidth(Context context) {
        // Same scheme as the content width with 40 dp per side, which gives a narrower dialog.
        return getScreenWidth(context) - DensityUtil.dp2px(context, 40.0f) * 2;
    }

    /**
     * @return false 点击间隔大于1秒，true 点击间隔小于1秒
     */
    public static boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        long interval = curTime - lastClickTime;
        // Only an interval of 1 to 999 ms counts as fast, and lastClickTime is not updated then,
        // so the window is measured from the last accepted click. With clicks at t, t+600 and
        // t+1100 ms, the second is fast and the third passes. A zero or negative interval, from
        // the same millisecond or a clock set back, counts as not fast.
        if (0 < interval && interval < 1000) {
            Logger.info("AppUtil", "isFastClick: " + interval);

            return true;
        }
        lastClickTime = curTime;

        return false;
    }

    /**
     * 判断网络是否可用
     *
     * @return true:网络可用，false:不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (NetworkChecker.isNetworkAvailable(context)) {
            return true;
        } else {
            // Besides returning false, shows a toast every time the check fails, with no
            // throttling.
            ToastUtil2.showToast(context, context.getString(R.string.net_failed_notify_desc));
            return false;
        }
    }

    /**
     * 判断activity栈是否为空
     *
     * @return true是false 否
     */
    public static boolean isActivityStackEmpty() {
        return activityStack.size() == 0;
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            // Scans the whole installed package list and needs an exact, case-sensitive match on
            // packageName.
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 跳转到应用商城详情页
     *
     * @param context
     * @param packageName 包名
     */
    public static void openAppMarketDetail(Context context, String packageName) {
        // The event is reported before the intent is started, so it is recorded even if starting
        // fails.
        FairyManager.getInstance().reportEvent(738197761, 2, "", packageName);

        Intent localIntent = new Intent();
        localIntent.setAction("com.huawei.appmarket.intent.action.AppDetail");
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this. setPackage limits
        // delivery to the market app; if that app is absent, startActivity throws
        // ActivityNotFoundException.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.putExtra("APP_PACKAGENAME", packageName);
        localIntent.setPackage("com.huawei.appmarket");
        context.startActivity(localIntent);
    }

    public static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (NullPointerException npe) {
            // A null context or a null ApplicationInfo ends here and counts as not debuggable.
            return false;
        }
    }

    //获取版本号
    public static int getVersionCode(Context context) {
        // 1 is the value returned when the package lookup fails.
        int version = 1;
        String pkgName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("AppUtil", e.getMessage());
        }
        Logger.debug("AppUtil", "getAppVersion() return=" + version);
        return version;
    }
}
