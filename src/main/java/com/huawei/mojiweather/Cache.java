/*
 * Keeps string values in the app-private SharedPreferences file named by FILE_NAME, reached
 * through one shared instance. Each call looks the file up again from the given Context, so save
 * and get share nothing but that file.
 */
package com.huawei.mojiweather;

import android.content.Context;
import android.content.SharedPreferences;

public class Cache {
    public static final String FILE_NAME = "weather";
    /*定位纬度缓存*/
    public static final String LOCATION_LATITUDE = "location_latitude";
    /*定位经度缓存*/
    public static final String LOCATION_LONGITUDE = "location_longitude";
    private static final String TAG = "Cache";

    public static Cache getInstance() {
        return CacheInstanceHolder.instance;
    }

    /**
     * 保存键值对到SharedPreferences
     *
     * @param key
     * @param value
     * @param context
     */
    public void save(String key, String value, Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply writes to disk in the background but updates the in-memory copy at once, so a get
        // that follows on the same file sees the value.
        editor.apply();
    }

    public String get(String key, Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        // An absent key comes back as an empty string, so callers cannot tell it from a stored
        // empty value.
        String value = sp.getString(key, "");
        return value;
    }

    private static class CacheInstanceHolder {
        private static final Cache instance = new Cache();

    }
}
