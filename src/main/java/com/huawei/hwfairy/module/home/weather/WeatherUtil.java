/*
 * Static helpers for the weather screen. startLocationUpdates asks GpsLocationManager for a
 * location; in the callback it rounds latitude and longitude to two decimals and saves them in
 * Cache under fixed keys, while the two provider callbacks only log. Four text getters pass an
 * index to SkinHistoryManager.getAdviceByType14, each with its own fixed type code. Four
 * background setters map a level index to one of three shared drawables. The methods share no
 * state and can be called in any order.
 */
package com.huawei.hwfairy.module.home.weather;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.util.location.GpsLocationCallback;
import com.huawei.hwfairy.util.location.GpsLocationManager;
import com.huawei.mojiweather.Cache;

import java.util.Locale;

public class WeatherUtil {

    /**
     * The location arrives through the callback rather than as a return value. The cached
     * coordinates change only when the manager reports a location, and a null location leaves the
     * previously cached values as they were.
     */
    public static void startLocationUpdates(Context context) {
        GpsLocationManager.getInstance(context).requestLocation(new GpsLocationCallback() {

            @Override
            public void onLocationUpdated(Location location) {
                Logger.d("WeatherUtil", "updateLocation: location = " + location);
                if (location != null) {
                    // Locale.ENGLISH forces '.' as the decimal separator; under a locale that
                    // formats with a comma, Float.parseFloat below would throw
                    // NumberFormatException. Example: 39.90421 becomes "39.90", then 39.9f, and is
                    // saved as "39.9".
                    String welcome_latitude = String.format(Locale.ENGLISH, "%.2f", location.getLatitude());
                    String welcome_longitude = String.format(Locale.ENGLISH, "%.2f", location.getLongitude());

                    float latitude = Float.parseFloat(welcome_latitude);
                    float longitude = Float.parseFloat(welcome_longitude);

                    // Both coordinates are stored as strings in the shared Cache with the given
                    // context, so any reader has to parse them back into numbers.
                    Cache.getInstance().save("location_latitude", String.valueOf(latitude), context);
                    Cache.getInstance().save("location_longitude", String.valueOf(longitude), context);
                }
            }

            @Override
            public void onProviderStatusChanged(String provider, int status, Bundle extras) {
                Logger.d("WeatherUtil", "updateStatus: status = " + status);
            }

            @Override
            public void onProviderStateChanged(int state) {
                Logger.d("WeatherUtil", "updateGpsProviderStatus: gpsStatus = " + state);
            }
        });
    }

    /**
     * Returns whatever getAdviceByType14 gives for type code 9 and this index; the second, third
     * and fourth getters differ only in using codes 10, 11 and 12.
     */
    public static String getFirstIndexText(int index) {
        return SkinHistoryManager.getInstance().getAdviceByType14(9, index);
    }

    public static String getSecondIndexText(int index) {
        return SkinHistoryManager.getInstance().getAdviceByType14(10, index);
    }

    public static String getThirdIndexText(int index) {
        return SkinHistoryManager.getInstance().getAdviceByType14(11, index);
    }

    public static String getFourthIndexText(int index) {
        return SkinHistoryManager.getInstance().getAdviceByType14(12, index);
    }

    /**
     * Indices 4 and 5 get shape_uv_text_bg and 3 gets shape_uv_text_bg2. Every other value,
     * including 0 or negatives, gets shape_uv_text_bg3.
     */
    public static void setUvLevelBackground(TextView uvLevelTV, int index) {
        switch (index) {
            case 4:
            case 5:
                uvLevelTV.setBackgroundResource(R.drawable.shape_uv_text_bg);
                break;
            case 3:
                uvLevelTV.setBackgroundResource(R.drawable.shape_uv_text_bg2);
                break;
            case 1:
            case 2:
                uvLevelTV.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                break;
            default:
                uvLevelTV.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                break;
        }
    }

    /**
     * Uses the same three drawables on a scale up to 6: 5 and 6 get bg, 3 and 4 get bg2, and all
     * other values get bg3.
     */
    public static void setSecondLevelBackground(TextView secondLevelTV, int index) {
        switch (index) {
            case 5:
            case 6:
                secondLevelTV.setBackgroundResource(R.drawable.shape_uv_text_bg);
                break;
            case 3:
            case 4:
                secondLevelTV.setBackgroundResource(R.drawable.shape_uv_text_bg2);
                break;
            case 1:
            case 2:
                secondLevelTV.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                break;
            default:
                secondLevelTV.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                break;
        }
    }

    /**
     * The order here is not ascending: 1 gets bg, 3 gets bg2, and 2 shares bg3 with every value
     * outside the listed cases.
     */
    public static void setThirdLevelBackground(TextView thirdLevelTV, int index) {
        switch (index) {
            case 1:
                thirdLevelTV.setBackgroundResource(R.drawable.shape_uv_text_bg);
                break;
            case 3:
                thirdLevelTV.setBackgroundResource(R.drawable.shape_uv_text_bg2);
                break;
            case 2:
                thirdLevelTV.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                break;
            default:
                thirdLevelTV.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                break;
        }
    }

    /**
     * The two ends of the 1 to 8 range (1, 2, 7, 8) get bg and 3 and 6 get bg2. The middle values
     * 4 and 5, like any unlisted value, get bg3.
     */
    public static void setFourthLevelBackground(TextView sixthLevelTV, int index) {
        switch (index) {
            case 1:
            case 2:
            case 7:
            case 8:
                sixthLevelTV.setBackgroundResource(R.drawable.shape_uv_text_bg);
                break;
            case 3:
            case 6:
                sixthLevelTV.setBackgroundResource(R.drawable.shape_uv_text_bg2);
                break;
            case 4:
            case 5:
                sixthLevelTV.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                break;
            default:
                sixthLevelTV.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                break;
        }
    }

}
