/*
 * Fetches a 24-hour forecast on a background pool for the latitude and longitude held in Cache,
 * then stores the forecast and its hourly list on the main thread. Later getters read only that
 * stored state: they map a time in seconds to an hourly entry, turn its text values into numbers,
 * and grade them through LvlMgt. Until a fetch succeeds, the hourly getters return null and the
 * other getters return 0 or "". Each success replaces all three fields, so readers should call
 * from the main thread after requestData reports 0.
 */
package com.huawei.dg.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.mojiweather.Cache;
import com.huawei.mojiweather.LvlMgt;
import com.huawei.mojiweather.bean.WeatherBean;
import com.huawei.mojiweather.bean.WeatherForecast24Hours;
import com.huawei.mojiweather.http.WeatherCloudClient;

import java.util.List;

/**
 * The hourly UV, humidity and temperature readings and the air quality for the kept position,
 * fetched from the weather service. The first forecast hour is the current one; a time in seconds
 * picks the forecast hour it falls in.
 */
public class UvDataManager {
    /**
     * Created eagerly, so every caller shares the same stored forecast.
     */
    private static final UvDataManager INSTANCE = new UvDataManager();

    /**
     * UV level from which the protection period counts.
     */
    private static final int PROTECT_UV_LEVEL = 3;

    /**
     * Last weather answer; it supplies the air quality and the location name.
     */
    private WeatherBean weather;

    /**
     * Hourly forecast entries, one per hour, with index 0 being the hour that contains the fetch
     * time.
     */
    private List<WeatherForecast24Hours.DataBean.HourlyBean> hourly;

    /**
     * Start of the first forecast hour, in seconds.
     */
    private int firstHour;

    public static UvDataManager getInstance() {
        return INSTANCE;
    }

    public void requestData(Context context, final DataCallback callback) {
        final String latitude = Cache.getInstance().get(Cache.LOCATION_LATITUDE, context);
        final String longitude = Cache.getInstance().get(Cache.LOCATION_LONGITUDE, context);
        // Both answers from the weather client are posted through this handler, so the fields are
        // only written on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        // With no stored position, the answer comes at once on the calling thread, with type 1 and
        // no fetch.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            callback.onResult(1, null);
            return;
        }
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                WeatherCloudClient.getWeatherForecast24Hours(latitude, longitude,
                        new WeatherCloudClient.OnWeatherDataCallback() {
                            @Override
                            public void onWeatherDataReady(final WeatherBean data,
                                    final List<WeatherForecast24Hours.DataBean.HourlyBean> hours) {
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        weather = data;
                                        hourly = hours;
                                        // Cuts the current time down to the start of its hour, in
                                        // seconds. For example, 1,700,000,123,456 ms divided by
                                        // 3,600,000 gives 472,222, and 472,222 × 3600 =
                                        // 1,699,999,200.
                                        firstHour = (int) (System.currentTimeMillis() / 3600000L * 3600L);
                                        callback.onResult(0, data);
                                    }
                                });
                            }

                            @Override
                            public void onWeatherDataFail(final int errorCode, final String errorMsg) {
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An error code of 0 is turned into 1, so a failure is
                                        // never reported with the success type 0.
                                        callback.onResult(errorCode == 0 ? 1 : errorCode, errorMsg);
                                    }
                                });
                            }
                        });
            }
        });
    }

    private WeatherForecast24Hours.DataBean.HourlyBean hourAt(int seconds) {
        if (hourly == null || hourly.isEmpty()) {
            return null;
        }
        // Whole hours past firstHour give the index, clamped at both ends. For example, 5400 s
        // after firstHour gives index 1, any earlier time gives 0, and a time past the list gives
        // the last entry.
        int index = Math.max(0, (seconds - firstHour) / 3600);
        return hourly.get(Math.min(index, hourly.size() - 1));
    }

    public UvIndexData getUvData(int seconds) {
        WeatherForecast24Hours.DataBean.HourlyBean hour = hourAt(seconds);
        if (hour == null) {
            return null;
        }
        // The forecast gives UV as text, and a non-numeric value throws NumberFormatException.
        int uv = Integer.parseInt(hour.getUvi());
        return new UvIndexData(uv, LvlMgt.getInstance().getUVLvl(uv), LvlMgt.getInstance().getUVDesc(uv));
    }

    public UvIndexData getHumidityData(int seconds) {
        WeatherForecast24Hours.DataBean.HourlyBean hour = hourAt(seconds);
        if (hour == null) {
            return null;
        }
        int humidity = Integer.parseInt(hour.getHumidity());
        return new UvIndexData(humidity, LvlMgt.getInstance().getHumidityLvl(humidity),
                LvlMgt.getInstance().getHumidityDesc(humidity));
    }

    public UvIndexData getTemperatureData(int seconds) {
        WeatherForecast24Hours.DataBean.HourlyBean hour = hourAt(seconds);
        if (hour == null) {
            return null;
        }
        int temp = Integer.parseInt(hour.getTemp());
        return new UvIndexData(temp, LvlMgt.getInstance().getTempLevelByValue(temp),
                LvlMgt.getInstance().getTemperatureDesc(temp));
    }

    public String getAirQualityText() {
        // The three air-quality getters need a completed fetch and fall back to "" or 0 before
        // one.
        return weather == null ? "" : weather.getAirLevelDesc();
    }

    public float getAirQualityValue() {
        return weather == null ? 0 : weather.getAirValue();
    }

    public int getAirQualityLevel() {
        return weather == null ? 0 : weather.getAirLevel();
    }

    /**
     * Minimum or maximum temperature over all stored hours, or 0 when there are none. For example,
     * hours at 18, 25 and 21 give a start of 18 and an end of 25.
     */
    private int tempBound(boolean highest) {
        int bound = highest ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        if (hourly == null || hourly.isEmpty()) {
            return 0;
        }
        for (WeatherForecast24Hours.DataBean.HourlyBean hour : hourly) {
            int temp = Integer.parseInt(hour.getTemp());
            bound = highest ? Math.max(bound, temp) : Math.min(bound, temp);
        }
        return bound;
    }

    public int getTempRangeStart() {
        return tempBound(false);
    }

    public int getTempRangeEnd() {
        return tempBound(true);
    }

    /**
     * The service names the place as "city district".
     */
    public String getCity() {
        if (weather == null || weather.getLocation() == null) {
            return "";
        }
        // With no space, the whole name is taken as the city.
        return weather.getLocation().split(" ")[0];
    }

    public String getDistrict() {
        if (weather == null || weather.getLocation() == null) {
            return "";
        }
        // The limit of 2 keeps any further spaces inside the district. For example, "A B C" gives
        // "B C", and a name with no space gives "".
        String[] parts = weather.getLocation().split(" ", 2);
        return parts.length > 1 ? parts[1] : "";
    }

    /**
     * First forecast hour, in seconds, whose UV level calls for protection; 0 when there is none.
     */
    public int getUvBeginTime() {
        if (hourly != null) {
            for (int i = 0; i < hourly.size(); i++) {
                // The level from LvlMgt is compared, not the raw index. For example, if hour 2 is
                // the first at level 3 or higher, the result is firstHour + 7200.
                if (LvlMgt.getInstance().getUVLvl(Integer.parseInt(hourly.get(i).getUvi())) >= PROTECT_UV_LEVEL) {
                    return firstHour + i * 3600;
                }
            }
        }
        return 0;
    }

    /**
     * Last forecast hour, in seconds, whose UV level calls for protection; 0 when there is none.
     */
    public int getUvEndTime() {
        if (hourly != null) {
            // Scans from the last hour backwards, so the result is the latest protected hour.
            for (int i = hourly.size() - 1; i >= 0; i--) {
                if (LvlMgt.getInstance().getUVLvl(Integer.parseInt(hourly.get(i).getUvi())) >= PROTECT_UV_LEVEL) {
                    return firstHour + i * 3600;
                }
            }
        }
        return 0;
    }
}
