/*
 * Wraps each ICloud endpoint in an asynchronous request and turns the HTTP outcome into a single
 * ICallBack call carrying a result code and the parsed JSON. Each method fetches the current proxy
 * from ConnectServer, so a changed server URL applies to later requests. A null callback skips the
 * request entirely. On success the body is parsed as a JSONArray, or as a JSONObject for the
 * one-day forecast, and passed as obj. Every failure path passes null: ERROR_CODE_FAILED for
 * transport failures and ERROR_CODE_ERR_DATA for non-2xx or empty responses.
 */
package com.huawei.hwfairy.util.weather;

import android.util.Log;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Protocol {

    /**
     * TAG comes from ConnectServer, so log lines from this class carry that class's name.
     */
    public static final String TAG = ConnectServer.class.getSimpleName();

    public Protocol() {

    }

    /*
    提供单例对外接口
     */
    public static Protocol getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /*
    根据经纬度获取LocationKey
     */
    public void updateLocationKeyByLatLng(float lat, float lng, String api_key, final ICallBack callback) {
        if (callback != null) {
            // Locale.CHINA formats with a dot as the decimal separator and %.2f rounds to two
            // places, so 22.66F gives "22.66" and -33.8688F gives "-33.87". A locale that uses
            // commas would garble the "lat,lng" pair.
            String location_str = String.format(Locale.CHINA, "%.2f", lat)
                                    + ","
                                    + String.format(Locale.CHINA, "%.2f", lng);
            Call<ResponseBody> call = ConnectServer.getInstance().getCloud().getLocationKeyByLatLng(api_key, location_str, "zh" , true);
            // Asynchronous
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // isSuccessful means a status from 200 to 299; body() is null otherwise, so
                    // this check also guards the string() read.
                    if (response.isSuccessful() && (response.body() != null)) {
                        try {
                            // string() reads the whole body into memory and closes it, so it can
                            // be called only once per response.
                            JSONArray json_arr = new JSONArray(response.body().string());
                            callback.onRsp(ParamsAndConstants.ERROR_CODE_SUCCESS, json_arr);
                        } catch (IOException | JSONException e) {
                            Log.e(TAG, "getLocationKeyByLatLng(), data error.");
                            // Here a read or parse failure reports ERROR_CODE_FAILED, while the
                            // other three methods report ERROR_CODE_ERR_DATA for the same case.
                            callback.onRsp(ParamsAndConstants.ERROR_CODE_FAILED, null);
                        }
                    }
                    else {
                        Log.e(TAG, "getLocationKeyByLatLng(), data error.");
                        callback.onRsp(ParamsAndConstants.ERROR_CODE_ERR_DATA, null);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "getLocationKeyByLatLng(), onFailure.");
                    // onFailure covers network errors, timeouts and cancellation; the Throwable is
                    // neither logged nor passed on.
                    callback.onRsp(ParamsAndConstants.ERROR_CODE_FAILED, null);
                }
            });

        }

    }

    /*
    获取1天(24小时)天气预报
     */
    public void getOneDayForecast(int location_key, String api_key, final ICallBack callback) {
        if (callback != null) {
            // This endpoint returns a single JSON object, so the body below is parsed as a
            // JSONObject rather than an array.
            Call<ResponseBody> call = ConnectServer.getInstance().getCloud().getOneDayForecast(location_key, api_key, true, true, "zh");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful() && (response.body() != null)) {
                        try {
                            String json_str = response.body().string();
                            JSONObject json_obj = new JSONObject(json_str);
                            callback.onRsp(ParamsAndConstants.ERROR_CODE_SUCCESS, json_obj);
                        } catch (JSONException | IOException e) {
                            // A read or parse error reports ERR_DATA with null data.
                            Log.e(TAG, "getWeatherForecast(), onResponse: JSONException | IOException e");
                            callback.onRsp(ParamsAndConstants.ERROR_CODE_ERR_DATA, null);
                        }
                    }
                    else {
                        Log.e(TAG, "getWeatherForecast(), data error.");
                        callback.onRsp(ParamsAndConstants.ERROR_CODE_ERR_DATA, null);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "getWeatherForecast(), onFailure");
                    callback.onRsp(ParamsAndConstants.ERROR_CODE_FAILED, null);
                }
            });
        }
    }

    /*
    获取12小时天气预报
     */
    public void get12HourForcast(int location_key, String api_key, final ICallBack callback) {
        if (callback != null) {
            // The hourly response is a JSON array with one object per hour.
            Call<ResponseBody> call = ConnectServer.getInstance().getCloud().get12HourForcast(location_key, api_key, true, true, "zh");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful() && (response.body() != null)) {
                        try {
                            String json_str = response.body().string();
                            JSONArray json_arr = new JSONArray(json_str);
                            callback.onRsp(ParamsAndConstants.ERROR_CODE_SUCCESS, json_arr);
                        } catch (JSONException | IOException e) {
                            // A read or parse error reports ERR_DATA with null data.
                            Log.e(TAG, "get12HourForcast(), onResponse: JSONException | IOException e");
                            callback.onRsp(ParamsAndConstants.ERROR_CODE_ERR_DATA, null);
                        }
                    }
                    else {
                        Log.e(TAG, "get12HourForcast(), data error.");
                        callback.onRsp(ParamsAndConstants.ERROR_CODE_ERR_DATA, null);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "get12HourForcast(), onFailure");
                    callback.onRsp(ParamsAndConstants.ERROR_CODE_FAILED, null);
                }
            });
        }
    }

    /*
    获取当前天气状况
     */
    public void getCurrentCondition(int location_key, String api_key, final ICallBack callback) {
        if (callback != null) {
            // Only details is sent here, with no metric flag, while CurrConditionUtil reads the
            // Metric sub-objects of the response.
            Call<ResponseBody> call = ConnectServer.getInstance().getCloud().getCurrentCondition(location_key, api_key, true);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful() && (response.body() != null)) {
                        try {
                            String json_str = response.body().string();
                            JSONArray json_arr = new JSONArray(json_str);
                            callback.onRsp(ParamsAndConstants.ERROR_CODE_SUCCESS, json_arr);
                        } catch (JSONException | IOException e) {
                            // A read or parse error reports ERR_DATA with null data.
                            Log.e(TAG, "getCurrentCondition(), onResponse: JSONException | IOException e");
                            callback.onRsp(ParamsAndConstants.ERROR_CODE_ERR_DATA, null);
                        }
                    }
                    else {
                        Log.e(TAG, "getCurrentCondition(), data error.");
                        callback.onRsp(ParamsAndConstants.ERROR_CODE_ERR_DATA, null);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "getCurrentCondition(), onFailure");
                    callback.onRsp(ParamsAndConstants.ERROR_CODE_FAILED, null);
                }
            });
        }
    }

    /*
    保证单例安全
     */
    private static class SingletonHolder {
        private static final Protocol INSTANCE = new Protocol();
    }

}
