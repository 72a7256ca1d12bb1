/*
 * Fetches the 12-hour forecast for a location key and turns each hourly entry into three
 * WeatherValue objects for temperature, humidity and UV. Each object is stamped with the entry's
 * epoch time and given a level and a description from LvlMgt. The three lists are rebuilt on every
 * successful response and stay aligned by index. Every outcome reaches the optional callback, with
 * the key as obj. The getters return null until the first successful update.
 */
package com.huawei.hwfairy.util.weather;

import com.huawei.mojiweather.LvlMgt;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwelveHourForcastUtil {

    /**
     * Each update assigns a new list rather than clearing this one, so a list obtained earlier
     * keeps its old data.
     */
    private ArrayList<WeatherValue> m_arr_weather_val_temperature = null;
    private ArrayList<WeatherValue> m_arr_weather_val_humidity = null;
    private ArrayList<WeatherValue> m_arr_weather_val_uv = null;

    // 构造函数
    public TwelveHourForcastUtil() {

    }

    /*
    提供单例对外接口
     */
    public static TwelveHourForcastUtil getInstance() {
        return TwelveHourForcastUtil.SingletonHolder.INSTANCE;
    }

    /*
    获取UTC时间
     */
    private int getUtcTime(JSONObject json_obj) {
        int utc_time = 0;
        try {
            // A missing or non-numeric EpochDateTime gives 0.
            utc_time = json_obj.getInt("EpochDateTime");
        }
        catch (JSONException e) {
        }

        return utc_time;
    }

    /*
    获取温度
     */
    private float getTemperature(JSONObject json_obj) {
        float temperature_val = 0;
        try {
            // Reads Temperature.Value directly, with no Metric level; the unit follows the metric
            // flag Protocol sends.
            temperature_val = (float)json_obj.getJSONObject("Temperature").getDouble("Value");
        }
        catch (JSONException e) {
        }

        return temperature_val;
    }

    /*
    获取湿度
     */
    private float getHumidity(JSONObject json_obj) {
        float humidity_val = 0;
        try {
            // RelativeHumidity is read as a plain number, e.g. 65 becomes 65.0f; if it is absent
            // the result is 0.
            humidity_val = (float)json_obj.getDouble("RelativeHumidity");
        }
        catch (JSONException e) {
        }

        return humidity_val;
    }

    /*
    获取UV
     */
    private float getUV(JSONObject json_obj) {
        float uv_val = 0;
        try {
            uv_val = (float)json_obj.getDouble("UVIndex");
        }
        catch (JSONException e) {
        }
        return uv_val;
    }

    /*
    更新val
     */
    private void updateVal(JSONArray json_arr) {
        // weather_val is reassigned three times per entry, so each list gets its own instances.
        WeatherValue weather_val = null;
        int utc_time = 0;

        // The lists are created before parsing, so an empty array leaves three empty lists rather
        // than null.
        m_arr_weather_val_temperature = new ArrayList<>();
        m_arr_weather_val_humidity = new ArrayList<>();
        m_arr_weather_val_uv = new ArrayList<>();

        // One try wraps the whole loop, so a bad entry stops parsing there. If the fifth of 12
        // entries is not an object, each list keeps 4 values.
        try {
            for (int i = 0; i < json_arr.length(); i ++) {
                JSONObject json_obj = json_arr.getJSONObject(i);

                // utc时间
                utc_time = getUtcTime(json_obj);

                // 温度
                weather_val = new WeatherValue(utc_time);
                weather_val.setVal(getTemperature(json_obj));
                weather_val.setLvl(LvlMgt.getInstance().getTemperatureLvl(weather_val.getVal()));
                weather_val.setDesc(LvlMgt.getInstance().getTemperatureDesc(weather_val.getVal()));
                m_arr_weather_val_temperature.add(weather_val);

                // 湿度
                weather_val = new WeatherValue(utc_time);
                weather_val.setVal(getHumidity(json_obj));
                weather_val.setLvl(LvlMgt.getInstance().getHumidityLvl(weather_val.getVal()));
                weather_val.setDesc(LvlMgt.getInstance().getHumidityDesc(weather_val.getVal()));
                m_arr_weather_val_humidity.add(weather_val);

                // UV
                weather_val = new WeatherValue(utc_time);
                weather_val.setVal(getUV(json_obj));
                weather_val.setLvl(LvlMgt.getInstance().getUVLvl(weather_val.getVal()));
                weather_val.setDesc(LvlMgt.getInstance().getUVDesc(weather_val.getVal()));
                m_arr_weather_val_uv.add(weather_val);

            }
        }
        catch (JSONException e) {
        }

    }

    /*
    更新12小时天气预报
     */
    public void update12HourForcast(final int location_key, final ICallBack callBack) {
        if (location_key != 0) {
            Protocol.getInstance().get12HourForcast(location_key, ParamsAndConstants.API_KEY_PURCHASED, new ICallBack() {
                @Override
                public void onRsp(int err_code, Object obj) {
                    switch (err_code) {
                        case ParamsAndConstants.ERROR_CODE_SUCCESS:
                        {
                            // updateVal catches its own parse errors, so the callback fires even
                            // when the lists came out short or empty.
                            JSONArray json_arr = (JSONArray) obj;

                            // 更新各个值
                            updateVal(json_arr);

                            if (callBack != null) {
                                callBack.onRsp(ParamsAndConstants.ERROR_CODE_SUCCESS, location_key);
                            }

                        }
                        break;
                        default:
                            // Failure codes are forwarded unchanged with the key as obj, so the
                            // caller learns which key failed.
                            if (callBack != null) {
                                callBack.onRsp(err_code, location_key);
                            }
                            break;
                    }
                }
            });
        }

    }

    /*
    获取温度列表
     */
    public ArrayList<WeatherValue> getTemperatureLst() {
        // Returns the list this instance holds, not a copy, or null before any update.
        return m_arr_weather_val_temperature;
    }

    /*
    获取湿度列表
     */
    public ArrayList<WeatherValue> getHumidityLst() {
        return m_arr_weather_val_humidity;
    }

    /*
    获取UV列表
     */
    public ArrayList<WeatherValue> getUVLst() {
        return m_arr_weather_val_uv;
    }

    /*
    保证单例安全
     */
    private static class SingletonHolder {
        private static final TwelveHourForcastUtil INSTANCE = new TwelveHourForcastUtil();
    }

}
