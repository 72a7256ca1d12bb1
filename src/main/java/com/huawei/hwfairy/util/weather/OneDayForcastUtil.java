/*
 * Fetches the one-day forecast for a location key and caches three values from the first
 * DailyForecasts entry: the minimum and maximum temperature and an air-quality value. Each value
 * is read by its own helper that swallows parse errors, so a missing field keeps its earlier
 * value. The getters return 0 until an update succeeds. Callers learn of success only through the
 * optional callback, which receives the key back.
 */
package com.huawei.hwfairy.util.weather;

import org.json.JSONException;
import org.json.JSONObject;

public class OneDayForcastUtil {

    private int m_air_quality = 0;
    private float m_max_temperature = 0;
    private float m_min_temperature = 0;

    // 构造函数
    public OneDayForcastUtil() {

    }

    /*
    提供单例对外接口
     */
    public static OneDayForcastUtil getInstance() {
        return OneDayForcastUtil.SingletonHolder.INSTANCE;
    }

    /*
    更新最低温度
     */
    private void updateMinTemperature(JSONObject json_obj) {
        try {
            // Temperature.Minimum.Value is read as a double and narrowed to float. Its unit
            // follows the metric flag, which Protocol sets to true.
            m_min_temperature = (float)json_obj.getJSONObject("Temperature").getJSONObject("Minimum").getDouble("Value");
        } catch (JSONException e) {
        }
    }

    /*
    更新最高温度
     */
    private void updateMaxTemperature(JSONObject json_obj) {
        try {
            // Reads Temperature.Maximum.Value the same way; it is not checked against the minimum.
            m_max_temperature = (float)json_obj.getJSONObject("Temperature").getJSONObject("Maximum").getDouble("Value");
        } catch (JSONException e) {
        }
    }

    /*
    更新空气质量
     */
    private void updateAirQulity(JSONObject json_obj) {
        try {
            // Takes the integer Value of the first AirAndPollen entry, e.g. [{"Value":42}] gives
            // 42. An empty array or a missing Value keeps the old reading.
            m_air_quality = json_obj.getJSONArray("AirAndPollen").getJSONObject(0).getInt("Value");
        } catch (JSONException e) {
        }
    }

    /*
    更新一日天气预报
     */
    public void updateOneDayForcast(final int location_key, final ICallBack callback) {
        // With a key of 0 no request is sent and callback is never called.
        if (location_key != 0) {
            Protocol.getInstance().getOneDayForecast(location_key, ParamsAndConstants.API_KEY_PURCHASED, new ICallBack() {
                @Override
                public void onRsp(int err_code, Object obj) {
                    switch (err_code) {
                        case ParamsAndConstants.ERROR_CODE_SUCCESS: {
                            try {
                                JSONObject json_obj = (JSONObject)obj;
                                // This body is an object whose DailyForecasts array holds the
                                // days. A missing or empty array throws, and the callback is
                                // skipped.
                                JSONObject json_obj_one = json_obj.getJSONArray("DailyForecasts").getJSONObject(0);
                                updateMinTemperature(json_obj_one);
                                updateMaxTemperature(json_obj_one);
                                updateAirQulity(json_obj_one);
                                if (callback != null) {
                                    callback.onRsp(ParamsAndConstants.ERROR_CODE_SUCCESS, location_key);
                                }
                            }
                            catch (JSONException e) {
                            }
                        }
                        break;
                        // Error codes from Protocol are ignored and callback is not called.
                        default:
                            break;
                    }
                }
            });
        }

    }

    /*
    获取空气质量
     */
    public int getAirQuality() {
        return m_air_quality;
    }

    /*
    获取最低温度
     */
    public float getMinTemperature() {
        return m_min_temperature;
    }

    /*
    获取最高温度
     */
    public float getMaxTemperature() {
        return m_max_temperature;
    }

    /*
    保证单例安全
     */
    private static class SingletonHolder {
        private static final OneDayForcastUtil INSTANCE = new OneDayForcastUtil();
    }

}
