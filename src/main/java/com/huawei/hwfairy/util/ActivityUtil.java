package com.huawei.hwfairy.util;

import android.content.Context;

import com.huawei.fairyapi.base.FairyBaseActivity;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.hwfairy.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's screens as the library keeps them: the open activities and the status bar they share.
 */
public final class ActivityUtil {
    private ActivityUtil() {
    }

    /**
     * Registers the screen by name, so it can be closed by name.
     */
    public static void addActivity(BaseActivity activity) {
        AppUtil2.registerActivity(activity);
    }

    /**
     * The app's screens now open, oldest first.
     */
    public static List<BaseActivity> getActivityList() {
        List<BaseActivity> activities = new ArrayList<>(10);
        for (FairyBaseActivity activity : AppUtil2.getActivityStack()) {
            if (activity instanceof BaseActivity) {
                activities.add((BaseActivity) activity);
            }
        }
        return activities;
    }

    /**
     * True when none of the app's screens is open, as when a deep link starts the app.
     */
    public static boolean isAppExited() {
        return AppUtil2.isActivityStackEmpty();
    }

    public static void initStatusBar(FairyBaseActivity activity) {
        AppUtil2.applyDefaultStatusBarColor(activity);
    }

    public static void setupStatusBar(FairyBaseActivity activity) {
        AppUtil2.applyDefaultStatusBarColor(activity);
    }

    public static void setupActivity(FairyBaseActivity activity) {
        AppUtil2.applyDefaultStatusBarColor(activity);
    }

    public static void initActivity(FairyBaseActivity activity) {
        AppUtil2.applyDefaultStatusBarColor(activity);
    }

    public static void initWindowStyle(FairyBaseActivity activity) {
        AppUtil2.applyDefaultStatusBarColor(activity);
    }

    public static void applyWindowStyle(FairyBaseActivity activity) {
        AppUtil2.applyDefaultStatusBarColor(activity);
    }

    /**
     * False for a second tap within a second, so one tap opens one screen.
     */
    public static boolean canStartActivity(Context context) {
        return context != null && !AppUtil2.isFastClick();
    }
}
