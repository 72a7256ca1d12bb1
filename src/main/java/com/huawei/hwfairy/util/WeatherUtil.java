/*
 * Stores the device's position in preferences and turns weather readings into skin advice and
 * coloured label backgrounds. initLocationKey asks GpsLocationManager for a fix and saves latitude
 * and longitude rounded to two decimals when one arrives. Each of the four advice methods reads
 * the user's stored skin sensitivity, oiliness, sex and birthday from PreferenceUtil on every
 * call. It passes them, with an advice category number, to SkinDetectionDataHandler. The four
 * background methods map a level number to one of three drawables, and unknown levels fall back to
 * a drawable already used by the listed levels.
 */
package com.huawei.hwfairy.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.util.location.GpsLocationCallback;
import com.huawei.hwfairy.util.location.GpsLocationManager;

import java.util.Locale;

public class WeatherUtil {
    public static final String TAG = "WeatherUtil";

    /**
     * Nothing is returned. The coordinates reach preferences only inside onLocationUpdated, and a
     * null location leaves any stored values unchanged.
     */
    public static void initLocationKey(final Context context) {
        GpsLocationManager.getInstance(context).requestLocation(new GpsLocationCallback() {
            @Override
            public void onLocationUpdated(Location location) {
                if (location != null) {
                    Log.i(TAG, "纬度：" + location.getLatitude() + "  经度: " + location.getLongitude());
                    float longitude, latitude;
                    String longitudeStr, latitudeStr;

                    // Formatting with Locale.ENGLISH keeps a dot as the decimal separator, so
                    // Float.parseFloat can read the string back. For example, a latitude of
                    // 31.23456 becomes "31.23" and then 31.23f.
                    latitudeStr = String.format(Locale.ENGLISH, "%.2f", location.getLatitude());
                    longitudeStr = String.format(Locale.ENGLISH, "%.2f", location.getLongitude());
                    latitude = Float.parseFloat(latitudeStr);
                    longitude = Float.parseFloat(longitudeStr);
                    // Both values are stored as floats under these fixed keys, so readers must
                    // fetch them as floats using the same key names.
                    PreferenceUtil.instance().putValue(context, "location_latitude", latitude);
                    PreferenceUtil.instance().putValue(context, "location_longitude", longitude);
                    Log.i(TAG, "纬度：" + latitude + "  经度: " + longitude);
                }
            }

            @Override
            public void onProviderStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderStateChanged(int gpsStatus) {

            }
        });
    }

    /**
     * The advice methods differ only in the category number passed to getAdvice: 9 here, 10 for
     * temperature, 11 for humidity and 12 for air. Missing profile values default to 0 and a
     * missing birthday to a fixed default string, so advice is still produced for a profile that
     * was never filled in.
     */
    public static String getUVAdvice(int value) {
        int userSkinSenTol = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_skin_sen_tol", 0);
        int userSkinDryOily = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_skin_dry_oily", 0);
        int userSex = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_sex", 0);
        String userBirthday = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_birthday", "1993-05-20");
        // Age is recomputed from the birthday string on every call instead of being stored.
        int userAge = DateUtil.getAgeFromBirthday(userBirthday);
        return SkinDetectionDataHandler.getInstance().getAdvice(9, value, userSex, userAge, userSkinDryOily, userSkinSenTol);

    }

    public static String getTempAdvice(int value) {
        int userSkinSenTol = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_skin_sen_tol", 0);
        int userSkinDryOily = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_skin_dry_oily", 0);
        int userSex = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_sex", 0);
        String userBirthday = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_birthday", "1993-05-20");
        int userAge = DateUtil.getAgeFromBirthday(userBirthday);
        return SkinDetectionDataHandler.getInstance().getAdvice(10, value, userSex, userAge, userSkinDryOily, userSkinSenTol);

    }

    public static String getHumidityAdvice(int value) {
        int userSkinSenTol = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_skin_sen_tol", 0);
        int userSkinDryOily = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_skin_dry_oily", 0);
        int userSex = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_sex", 0);
        String userBirthday = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_birthday", "1993-05-20");
        int userAge = DateUtil.getAgeFromBirthday(userBirthday);
        return SkinDetectionDataHandler.getInstance().getAdvice(11, value, userSex, userAge, userSkinDryOily, userSkinSenTol);
    }

    public static String getAirAdvice(int value) {
        int userSkinSenTol = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_skin_sen_tol", 0);
        int userSkinDryOily = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_skin_dry_oily", 0);
        int userSex = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_sex", 0);
        String userBirthday = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_birthday", "1993-05-20");
        int userAge = DateUtil.getAgeFromBirthday(userBirthday);
        return SkinDetectionDataHandler.getInstance().getAdvice(12, value, userSex, userAge, userSkinDryOily, userSkinSenTol);
    }


    /**
     * Levels 1–2 share one drawable, 3 gets a second and 4–5 the third. Any other level, for
     * example 0 or 7, falls to the default and looks the same as level 1.
     */
    public static void setUVLevelBackground(TextView uvTextView, int uvLevel) {
        switch (uvLevel) {
            case 1:
            case 2:
                uvTextView.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                break;
            case 3:
                uvTextView.setBackgroundResource(R.drawable.shape_uv_text_bg2);
                break;
            case 4:
            case 5:
                uvTextView.setBackgroundResource(R.drawable.shape_uv_text_bg);
                break;

            default:
                uvTextView.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                break;
        }
    }

    /**
     * This uses the same three drawables as the UV mapping, but over six levels in pairs: 1–2, 3–4
     * and 5–6. Anything else matches 1–2.
     */
    public static void setAirLevelBackground(TextView airTextView, int AqiLevel) {
        switch (AqiLevel) {
            case 1:
            case 2:
                airTextView.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                break;
            case 3:
            case 4:
                airTextView.setBackgroundResource(R.drawable.shape_uv_text_bg2);
                break;
            case 5:
            case 6:
                airTextView.setBackgroundResource(R.drawable.shape_uv_text_bg);
                break;

            default:
                airTextView.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                break;
        }
    }

    /**
     * Here level 1 gets shape_uv_text_bg, and level 2 gets the same drawable as the fallback.
     * Unlike the UV and air mappings, the drawables do not follow the level order.
     */
    public static void setHumidityLevelBackground(TextView humidityTextView, int humidityLevel) {
        switch (humidityLevel) {
            case 1:
                humidityTextView.setBackgroundResource(R.drawable.shape_uv_text_bg);
                break;
            case 2:
                humidityTextView.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                break;
            case 3:
                humidityTextView.setBackgroundResource(R.drawable.shape_uv_text_bg2);
                break;

            default:
                humidityTextView.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                break;
        }
    }

    /**
     * The mapping is symmetric around the middle: 4–5 get one drawable, 3 and 6 another, and the
     * outer levels 1, 2, 7 and 8 the third, so both extremes look alike. The parameters keep the
     * humidity names but hold the temperature view and level.
     */
    public static void setTempLevelBackground(TextView humidityTextView, int humidityLevel) {
        switch (humidityLevel) {
            case 1:
            case 2:
            case 7:
            case 8:
                humidityTextView.setBackgroundResource(R.drawable.shape_uv_text_bg);
                break;
            case 3:
            case 6:
                humidityTextView.setBackgroundResource(R.drawable.shape_uv_text_bg2);
                break;
            case 4:
            case 5:
                humidityTextView.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                break;

            default:
                humidityTextView.setBackgroundResource(R.drawable.shape_uv_text_bg3);
                break;
        }
    }

}
