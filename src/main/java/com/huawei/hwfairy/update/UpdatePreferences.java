/*
 * Static accessors over one private SharedPreferences file, update_preferences, holding three
 * strings: a setting per package, the cached version answer and the last download path. Every
 * reader returns an empty string when nothing was saved, and every writer uses apply, so it
 * returns before the value reaches disk.
 */
package com.huawei.hwfairy.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hwfairy.util.CommonUtil2;

/**
 * The update settings, the cached version answer and the path of the last download.
 */
public class UpdatePreferences
{
    private static final String PREFERENCES_NAME = "update_preferences";
    private static final String KEY_SETTING = "_setting";
    private static final String KEY_VERSION_CACHE = "version_cache";
    private static final String KEY_DOWNLOAD_PATH = "download_path";

    private UpdatePreferences()
    {
    }

    /**
     * Opened by name on each call; within one process Android hands back the same preferences
     * object for the same name.
     */
    private static SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the setting stored for the given package by saveSetting.
     */
    public static String readSetting(String packageName)
    {
        // Uses the application context from CommonUtil2 and the given package name, so the value
        // is found only when packageName matches the package saveSetting keyed it under.
        return getPreferences(CommonUtil2.getAppContext()).getString(packageName + KEY_SETTING, "");
    }

    public static void saveSetting(String setting, Context context)
    {
        // The key is the package name plus _setting, for example com.huawei.hwfairy_setting for
        // this app.
        getPreferences(context).edit().putString(context.getPackageName() + KEY_SETTING, setting).apply();
    }

    public static String readVersionCache(Context context)
    {
        return getPreferences(context).getString(KEY_VERSION_CACHE, "");
    }

    public static void saveVersionCache(String cache, Context context)
    {
        getPreferences(context).edit().putString(KEY_VERSION_CACHE, cache).apply();
    }

    public static String readDownloadPath(Context context)
    {
        return getPreferences(context).getString(KEY_DOWNLOAD_PATH, "");
    }

    public static void saveDownloadPath(String path, Context context)
    {
        getPreferences(context).edit().putString(KEY_DOWNLOAD_PATH, path).apply();
    }
}
