/*
 * Fetches current conditions for a location key through Protocol and caches three values from the
 * first array element: the weather text, the metric temperature and the metric wind speed, each
 * read by its own helper. Until updateCurrentCondition has succeeded, the getters return "" and 0.
 * Each helper swallows its own parse error, so a missing field keeps the value from the previous
 * update.
 */
package com.huawei.hwfairy.util.weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrConditionUtil {

    private String m_curr_weather = "";
    private float m_curr_temperature = 0;
    private float m_curr_wind_speed = 0;

    // 构造函数
    public CurrConditionUtil() {

    }

    /*
    提供单例对外接口
     */
    public static CurrConditionUtil getInstance() {
        return CurrConditionUtil.SingletonHolder.INSTANCE;
    }

    /*
    更新当前天气描述
     */
    private void updateCurrTemperature(JSONObject json_obj) {
        // Fills m_curr_weather from WeatherText; if the field is missing, the previous text stays.
        try {
            m_curr_weather = json_obj.getString("WeatherText");
        }
        catch (JSONException e) {}
    }

    /*
    更新当前温度值
     */
    private void updateCurrWeather(JSONObject json_obj) {
        try {
            // Reads Temperature.Metric.Value, e.g. {"Metric":{"Value":23.5}} gives 23.5f after
            // narrowing from double.
            m_curr_temperature = (float)json_obj.getJSONObject("Temperature").getJSONObject("Metric").getDouble("Value");
        }
        catch (JSONException e) {}
    }

    /*
    更新当前风速
     */
    private void updateCurrWindLvl(JSONObject json_obj) {
        try {
            m_curr_wind_speed = (float)json_obj.getJSONObject("Wind").getJSONObject("Speed").getJSONObject("Metric").getDouble("Value");
        }
        catch (JSONException e) {}
    }

    /*
    更新当前天气状况
     */
    public void updateCurrentCondition(final int location_key, final ICallBack callBack) {
        // With a key of 0 nothing is requested and callBack is never called.
        if (location_key != 0) {
            Protocol.getInstance().getCurrentCondition(location_key, ParamsAndConstants.API_KEY_PURCHASED, new ICallBack() {
                @Override
                public void onRsp(int err_code, Object obj) {
                    switch (err_code) {
                        case ParamsAndConstants.ERROR_CODE_SUCCESS: {
                            try {
                                JSONArray json_arr = (JSONArray) obj;
                                // Only the first element is read; an empty array throws here, the
                                // exception is swallowed and callBack is not called.
                                JSONObject json_obj = json_arr.getJSONObject(0);
                                updateCurrWeather(json_obj);
                                updateCurrTemperature(json_obj);
                                updateCurrWindLvl(json_obj);
                                if (callBack != null) {
                                    callBack.onRsp(ParamsAndConstants.ERROR_CODE_SUCCESS, location_key);
                                }
                            } catch (JSONException e) {
                            }
                        }
                        break;
                        // Failure codes from Protocol are dropped without calling callBack, so a
                        // caller waiting on it gets no reply.
                        default:
                            break;
                    }
                }
            });

        }
    }

    /*
    获取当前天气
     */
    public String getWeather() {
        return m_curr_weather;
    }

    /*
    获取当前温度
     */
    public float getTemperature() {
        return m_curr_temperature;
    }

    /*
    获取当前风速
     */
    public float getWindSpeed() {
        return m_curr_wind_speed;
    }

    /*
    保证单例安全
     */
    private static class SingletonHolder {
        private static final CurrConditionUtil INSTANCE = new CurrConditionUtil();
    }

}
