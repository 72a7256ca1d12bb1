/*
 * Fetches a daily forecast and the current conditions for one location key through
 * WeatherAccessClient, parses both JSON replies into one shared WeatherBean, and reports it once
 * both replies are in. start sends the two requests, and each response callback adds to a shared
 * counter, sets its own success flag, fills its own fields of the bean and then calls finishGet.
 * finishGet passes the bean to the GetWeatherCallback when the counter reaches two. The bean is
 * delivered even when a request or parse failed, in which case it may be only partly filled.
 */
package com.huawei.hwfairy.util.location;

import android.util.Log;

import com.huawei.hwfairy.model.interfaces.IBaseResponseCallback;
import com.huawei.hwfairy.util.network.WeatherAccessClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The time task request parameters and parsing network data
 *
 */

public class GetWeatherTask {
    private static final String TAG = "GetWeatherTask";

    /**
     * get the first api network is successful
     */
    private boolean isGetConditionPart1Success;

    /**
     * get the second api network is successful
     */
    private boolean isGetConditionPart2Success;

    private WeatherBean mWeatherBean;

    /**
     * Number of responses received so far from the two requests in start. It is never reset, so
     * finishGet reports only once in the life of an instance.
     */
    private int count;

    private GetWeatherCallback mGetWeatherCallback;

    public GetWeatherTask(GetWeatherCallback callback) {
        this.mGetWeatherCallback = callback;
        mWeatherBean = new WeatherBean();
    }

    /**
     * Both requests are sent without waiting for each other, and the code does not depend on which
     * response arrives first. Each callback writes only its own flag and fields before deferring
     * to finishGet.
     */
    public void start(int locationKey) {
        WeatherAccessClient.getInstance().getWeatherForecastForSkin(locationKey, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object responseContent) {
                count++;
                Log.i(TAG, "onResponse: first");
                if (errorCode == 0) {
                    // The flag is set on network success. A parse failure below clears it
                    // again, and the bean keeps whatever fields were set before the
                    // exception.
                    isGetConditionPart1Success = true;
                    try {
                        JSONObject jsonObject = new JSONObject(responseContent.toString());
                        JSONArray dailyForecasts = jsonObject.getJSONArray("DailyForecasts");
                        // Only the first daily forecast is read. An empty array makes
                        // getJSONObject(0) throw JSONException, which marks part 1 as failed.
                        JSONObject dailyForecasts0 = dailyForecasts.getJSONObject(0);
                        JSONObject temperature = dailyForecasts0.getJSONObject("Temperature");
                        JSONObject temperatureMin = temperature.getJSONObject("Minimum");
                        JSONObject temperatureMax = temperature.getJSONObject("Maximum");
                        mWeatherBean.setMinValue(temperatureMin.getInt("Value"));
                        mWeatherBean.setMaxValue(temperatureMax.getInt("Value"));

                        JSONArray airAndPollen = dailyForecasts0.getJSONArray("AirAndPollen");
                        // Air quality and UV are picked by position, entries 0 and 5, not by name.
                        // An array with fewer than six entries throws here, after the temperature
                        // fields have already been stored.
                        JSONObject objectAirQuality = airAndPollen.getJSONObject(0);
                        JSONObject objectUV = airAndPollen.getJSONObject(5);

                        mWeatherBean.setAirQualityValue(objectAirQuality.getInt("Value"));
                        mWeatherBean.setAirQualityStr(objectAirQuality.getString("Category"));

                        mWeatherBean.setAirUVValue(objectUV.getInt("Value"));
                        mWeatherBean.setAirUVStr(objectUV.getString("Category"));

                        JSONObject objectDay = dailyForecasts0.getJSONObject("Day");
                        JSONObject objectWind = objectDay.getJSONObject("Wind");
                        JSONObject objectSpeed = objectWind.getJSONObject("Speed");
                        // getDouble returns a primitive that is boxed into the bean's Double
                        // field.
                        mWeatherBean.setWindValue(objectSpeed.getDouble("Value"));
                        mWeatherBean.setWindStr(objectSpeed.getString("Unit"));

                        mWeatherBean.setWeather(objectDay.getString("IconPhrase"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        isGetConditionPart1Success = false;
                    }
                } else {
                    isGetConditionPart1Success = false;
                }
                finishGet();
            }
        });
        WeatherAccessClient.getInstance().getCurrentConditionForSkin(locationKey, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object responseContent) {
                count++;
                Log.i(TAG, "onResponse: second");
                if (errorCode == 0) {
                    isGetConditionPart2Success = true;
                    try {
                        JSONObject jsonObject = new JSONObject(responseContent.toString());
                        JSONObject objectTem = jsonObject.getJSONObject("Temperature");
                        JSONObject objectTemMetric = objectTem.getJSONObject("Metric");
                        // Metric was already looked up on the line above, so a missing Metric
                        // throws before either setter runs. A missing Value still leaves humidity
                        // stored.
                        mWeatherBean.setHumidity(jsonObject.getInt("RelativeHumidity"));
                        mWeatherBean.setValue(objectTemMetric.getInt("Value"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isGetConditionPart2Success = false;
                    }
                } else {
                    isGetConditionPart2Success = false;
                }
                finishGet();
            }
        });
    }

    /**
     * Only the call that brings count to exactly two reports, and the earlier call does nothing.
     * For example, if the forecast succeeds and current conditions return errorCode 1, count goes
     * 1 then 2 and part 2 is false, so onGetWeatherFinished(bean, true) is called with only the
     * forecast fields set.
     */
    private void finishGet() {
        if (count == 2) {
            if (isGetConditionPart1Success && isGetConditionPart2Success) {
                mGetWeatherCallback.onGetWeatherFinished(mWeatherBean, false);
            } else {
                mGetWeatherCallback.onGetWeatherFinished(mWeatherBean, true);
            }
        }
    }


    /**
     * isError is false only when both requests returned errorCode 0 and both parsed without
     * JSONException.
     */
    public interface GetWeatherCallback {
        void onGetWeatherFinished(WeatherBean weatherBean, boolean isError);
    }
}
