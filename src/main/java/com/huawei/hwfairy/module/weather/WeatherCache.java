package com.huawei.hwfairy.module.weather;

import android.content.Context;

import com.huawei.mojiweather.Cache;

/**
 * The place and temperature range of the last weather shown, kept in the weather cache so the
 * advice screen can show them before fresh data arrives.
 */
public class WeatherCache {
    private static final String KEY_CITY = "weather_city";

    private static final String KEY_TEMP_RANGE = "weather_temp_range";

    public static String getCity(Context context) {
        return Cache.getInstance().get(KEY_CITY, context);
    }

    public static void saveCity(Context context, String city) {
        Cache.getInstance().save(KEY_CITY, city, context);
    }

    public static String getTempRange(Context context) {
        return Cache.getInstance().get(KEY_TEMP_RANGE, context);
    }

    public static void saveTempRange(Context context, String tempRange) {
        Cache.getInstance().save(KEY_TEMP_RANGE, tempRange, context);
    }
}
