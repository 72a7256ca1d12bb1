/*
 * Fetches a 24-hour forecast and then air quality for one latitude/longitude pair and merges them
 * into a WeatherBean for an OnWeatherDataCallback. getWeatherForecast24Hours posts a form through
 * doPost, parses the reply with fastjson and checks its data, city and hourly parts. Only if the
 * country name matches does it chain into getAirQuality, which runs the same steps and passes both
 * replies to setWeatherData. Both requests block the calling thread through OkHttp's execute, and
 * the callback runs on that same thread. Local failures report code -1; missing parts in a reply
 * report that reply's own code and message.
 */
package com.huawei.mojiweather.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.mojiweather.LvlMgt;
import com.huawei.mojiweather.bean.AirQualityBean;
import com.huawei.mojiweather.bean.WeatherBean;
import com.huawei.mojiweather.bean.WeatherForecast24Hours;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 天气接口生成器
 */
public class WeatherCloudClient {
    // The hwfairy.server setting names a local stand-in of the weather service.
    private static final String BASEURL = System.getProperty("hwfairy.server", "https://aliv8.data.moji.com");
    /**
     * Both paths are appended to the base URL that doPost resolves.
     */
    private static final String PATH_AIR_QUALITY = "/whapi/json/aliweather/aqi";
    private static final String PATH_FORECAST_24_HOURS = "/whapi/json/aliweather/forecast24hours";
    private static final String TOKEN_FORECAST_24_HOURS = "YOUR_FORECAST_24_HOURS_TOKEN";
    private static final String TOKEN_AIR_QUALITY = "YOUR_AIR_QUALITY_TOKEN";

    /**
     * 获取24小时预报
     *
     * @param lat
     * @param lon
     */
    public static void getWeatherForecast24Hours(final String lat, final String lon, final OnWeatherDataCallback callback) {
        Map<String, String> headers = new HashMap<>();
        // The same two headers are rebuilt for the air-quality request.
        headers.put("Authorization", "APPCODE " + "YOUR_APP_CODE");
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        HashMap<String, String> queries = new HashMap<>();
        Map<String, String> parems = new HashMap<>();

        // The endpoint reads the token and the coordinates as url-encoded form fields, passed on
        // as the caller gave them.
        parems.put("token", TOKEN_FORECAST_24_HOURS);
        parems.put("lat", lat);
        parems.put("lon", lon);

        try {
            //  响应结果
            String result = doPost(PATH_FORECAST_24_HOURS, headers, parems);
            // A null body also reaches here, because doPost turns it into an empty string.
            if (TextUtils.isEmpty(result)) {
                notifyFail(callback, -1, "empty response");
                return;
            }
            WeatherForecast24Hours bean = JSON.parseObject(result, WeatherForecast24Hours.class);
            WeatherForecast24Hours.DataBean dataBean = bean.getData();
            // Each missing part reports the service's own code and message, so an error reply
            // without data still reaches the listener with its reason.
            if (dataBean == null) {
                notifyFail(callback, bean.getCode(), bean.getMsg());
                return;
            }
            WeatherForecast24Hours.DataBean.CityBean cityBean = dataBean.getCity();
            if (cityBean == null) {
                notifyFail(callback, bean.getCode(), bean.getMsg());
                return;
            }
            List<WeatherForecast24Hours.DataBean.HourlyBean> hourlyBeans = dataBean.getHourly();
            if (hourlyBeans == null) {
                notifyFail(callback, bean.getCode(), bean.getMsg());
                return;
            }
            String countryName = cityBean.getCounname();
            // The air-quality request runs only for this country name; any other name ends the
            // chain through onWeatherDataFail.
            if (TextUtils.equals("中国", countryName)) {
                getAirQuality(lat, lon, bean, callback);
            } else {
                callback.onWeatherDataFail(bean.getCode(), bean.getMsg());
            }
        } catch (Exception e) {
            // Network errors and fastjson parse failures end here as code -1 with the exception
            // text.
            e.printStackTrace();
            notifyFail(callback, -1, e.toString());
        }
    }

    /**
     * 获取空气质量
     *
     * @param lat
     * @param lon
     * @param bean
     */
    private static void getAirQuality(final String lat, final String lon, final WeatherForecast24Hours bean, final OnWeatherDataCallback callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "APPCODE " + "YOUR_APP_CODE");
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        HashMap<String, String> queries = new HashMap<>();
        Map<String, String> parems = new HashMap<>();
        parems.put("token", TOKEN_AIR_QUALITY);
        parems.put("lat", lat);
        parems.put("lon", lon);

        try {
            //  响应结果
            String result = doPost(PATH_AIR_QUALITY, headers, parems);
            if (TextUtils.isEmpty(result)) {
                notifyFail(callback, -1, "empty response");
                return;
            }
            AirQualityBean airQualityBean = JSON.parseObject(result, AirQualityBean.class);
            AirQualityBean.DataBean dataBean = airQualityBean.getData();
            if (dataBean == null) {
                notifyFail(callback, airQualityBean.getCode(), airQualityBean.getMsg());
                return;
            }
            AirQualityBean.DataBean.CityBean cityBean = dataBean.getCity();
            if (cityBean == null) {
                notifyFail(callback, airQualityBean.getCode(), airQualityBean.getMsg());
                return;
            }
            // setWeatherData dereferences getAqi().getValue() without its own check, so a missing
            // aqi must stop the chain here.
            if (dataBean.getAqi() == null) {
                notifyFail(callback, airQualityBean.getCode(), airQualityBean.getMsg());
                return;
            }
            String countryName = cityBean.getCounname();
            if (TextUtils.equals("中国", countryName)) {
                setWeatherData(bean, callback, airQualityBean);
            } else {
                callback.onWeatherDataFail(airQualityBean.getCode(), airQualityBean.getMsg());
            }
        } catch (Exception e) {
            // This catch also covers setWeatherData. A non-integer number string or an empty
            // hourly list therefore ends as a -1 failure instead of reaching the listener.
            e.printStackTrace();
            notifyFail(callback, -1, e.toString());
        }
    }

    /**
     * 设置数据
     *
     * @param bean
     * @param callback
     * @param airQualityBean
     */
    private static void setWeatherData(WeatherForecast24Hours bean, OnWeatherDataCallback callback, AirQualityBean airQualityBean) {
        WeatherBean data = new WeatherBean();
        // The index must be integer text: "42" parses, while "42.5" throws NumberFormatException,
        // which the caller's catch turns into a -1 failure.
        String airValue = airQualityBean.getData().getAqi().getValue();
        data.setAirValue(Integer.parseInt(airValue));
        data.setAirLevel(LvlMgt.getInstance().getAirQualityLvl(Integer.parseInt(airValue)));
        data.setAirLevelDesc(LvlMgt.getInstance().getAirQualityDesc(Integer.parseInt(airValue)));
        List<WeatherForecast24Hours.DataBean.HourlyBean> hourlyBeans = bean.getData().getHourly();
        List<Integer> temps = new ArrayList<>();
        for (WeatherForecast24Hours.DataBean.HourlyBean hourlyBean : hourlyBeans) {
            int temp = Integer.parseInt(hourlyBean.getTemp());
            temps.add(temp);
        }
        // Sorting ascending puts the minimum first and the maximum last. For example, hourly
        // temperatures 21, 18 and 25 give "18/25°C". An empty list makes get(0) throw.
        Collections.sort(temps);
        String tempRange = temps.get(0) + "/" + temps.get(temps.size() - 1) + "°C";
        data.setTempRange(tempRange);
        WeatherForecast24Hours.DataBean.CityBean cityBean = bean.getData().getCity();
        data.setLocation(cityBean.getSecondaryname() + " " + cityBean.getName());
        // Only the copied temps list was sorted, so this is still the first hourly entry as the
        // service returned it; it is used as the current conditions.
        WeatherForecast24Hours.DataBean.HourlyBean hourlyBean = hourlyBeans.get(0);
        data.setIconDay(hourlyBean.getIconDay());
        data.setIconNight(hourlyBean.getIconNight());
        data.setUvValue(Integer.parseInt(hourlyBean.getUvi()));
        data.setUvLevel(LvlMgt.getInstance().getUVLvl(Integer.parseInt(hourlyBean.getUvi())));
        data.setUvLevelDesc(LvlMgt.getInstance().getUVDesc(Integer.parseInt(hourlyBean.getUvi())));
        data.setHumidityValue(Integer.parseInt(hourlyBean.getHumidity()));
        data.setHumidityLevel(LvlMgt.getInstance().getHumidityLvl(Integer.parseInt(hourlyBean.getHumidity())));
        data.setHumidityLevelDesc(LvlMgt.getInstance().getHumidityDesc(Integer.parseInt(hourlyBean.getHumidity())));
        data.setCurrTemp(hourlyBean.getTemp() + "°C");
        data.setTempValue(Integer.parseInt(hourlyBean.getTemp()));
        // The level comes from getTempLevelByValue and the label from getTemperatureDesc. Their
        // bounds match, so 28 gives level 6 and the level-6 label.
        data.setTempLevel(LvlMgt.getInstance().getTempLevelByValue(Integer.parseInt(hourlyBean.getTemp())));
        data.setTempLevelDesc(LvlMgt.getInstance().getTemperatureDesc(Integer.parseInt(hourlyBean.getTemp())));
        data.setCondition(hourlyBean.getCondition());
        // With a null callback the bean is built and then dropped.
        if (callback != null) {
            callback.onWeatherDataReady(data, hourlyBeans);
        }
    }

    private static void notifyFail(OnWeatherDataCallback callback, int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onWeatherDataFail(errorCode, errorMsg);
        }
    }


    /**
     * Posts the form to the weather service and returns the body text. The hwfairy.server setting
     * names a local stand-in of the service.
     */
    private static String doPost(String path, Map<String, String> headers, Map<String, String> parems)
            throws IOException {
        // FormBody url-encodes each key and value, and entries follow the map's iteration order.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : parems.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        // The hwfairy.server property, when set, is read again here and wins over BASEURL;
        // otherwise BASEURL is used.
        Request.Builder request = new Request.Builder()
                .url(System.getProperty("hwfairy.server", BASEURL) + path)
                .post(form.build());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // header replaces any earlier value under the same name, so each map key yields one
            // header.
            request.header(entry.getKey(), entry.getValue());
        }
        // try-with-resources closes the response and its body after the text is read. A new
        // OkHttpClient is created on each call.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            // The status code is not inspected. Any body text is returned and judged by the
            // callers' parsing, and a missing body becomes "".
            return body == null ? "" : body.string();
        }
    }

    /**
     * 请求结果回调接口
     */
    public interface OnWeatherDataCallback {
        /**
         * Receives the merged bean together with the unsorted hourly list from the forecast reply.
         */
        void onWeatherDataReady(WeatherBean data, List<WeatherForecast24Hours.DataBean.HourlyBean> bean);

        /**
         * errorCode is -1 for local failures and otherwise the code from the service's reply.
         */
        void onWeatherDataFail(int errorCode, String errorMsg);
    }

}
