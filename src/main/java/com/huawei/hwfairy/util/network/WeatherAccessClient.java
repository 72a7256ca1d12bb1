/*
 * Wraps a Retrofit client for a weather web service and turns its replies into JSON for an
 * IBaseResponseCallback. The constructor builds one OkHttp client with body logging, then a
 * Retrofit instance, then the IWeatherClient proxy that every request method calls with mApiKey.
 * Each public method enqueues a single asynchronous call. getGeoLocationByLatAndLon yields the
 * integer location key that the other three methods take. Callbacks receive code 0 with a parsed
 * object or array, or code 100 with null or an empty JSONObject.
 */
package com.huawei.hwfairy.util.network;

import android.util.Log;

import com.huawei.hwfairy.model.interfaces.IBaseResponseCallback;
import com.huawei.hwfairy.model.network.GeoSearchResult;
import com.huawei.hwfairy.model.network.IWeatherClient;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WeatherAccessClient {
    public static final String TAG = CloudAccessClient.class.getSimpleName();

    private OkHttpClient.Builder mOkHttpClientBuilder;
    private HttpLoggingInterceptor mLoggingInterceptor;
    private Retrofit.Builder mRetrofitBuilder;
    private Retrofit mRetrofit;
    private IWeatherClient mWeatherClient;
    private String mApiKey;


    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates INSTANCE exactly once even with concurrent callers. The constructor is public, so
     * separate instances can still be made.
     */
    private static class SingletonHolder {
        private static final WeatherAccessClient INSTANCE = new WeatherAccessClient();
    }

    public static WeatherAccessClient getInstance() {
        return WeatherAccessClient.SingletonHolder.INSTANCE;
    }

    public WeatherAccessClient() {
        mOkHttpClientBuilder = new OkHttpClient.Builder();
        mLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the full request and response bodies of every call made through this
        // client.
        mLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        mOkHttpClientBuilder.addInterceptor(mLoggingInterceptor);
        // The hwfairy.server setting names a local stand-in of the weather service.
        mRetrofitBuilder = new Retrofit.Builder()
                .baseUrl(System.getProperty("hwfairy.server", "https://dataservice.accuweather.com"))
                .addConverterFactory(GsonConverterFactory.create()).client(mOkHttpClientBuilder.build());
        mRetrofit = mRetrofitBuilder.build();
        // Retrofit generates the IWeatherClient implementation from the interface's annotations.
        // All four request methods share this one proxy and the single OkHttp client behind it.
        mWeatherClient = mRetrofit.create(IWeatherClient.class);
        mApiKey = "YOUR_ACCUWEATHER_API_KEY";
    }

    /**
     * Reports code 0 with a JSONObject holding the locationKey and locationName of the first
     * match. It reports code 100 with null for an empty list, an unsuccessful HTTP status or a
     * transport failure.
     */
    public void getGeoLocationByLatAndLon(double lat, double lon, IBaseResponseCallback callback) {
        Log.e(TAG, "getGeoLocationByLatAndLon() enter.");

        // Formatting with Locale.ENGLISH keeps a dot as the decimal separator whatever the device
        // locale is. For example, 39.9042 and 116.4074 become the position string 39.90,116.41.
        String latFormat = String.format(Locale.ENGLISH, "%.2f", lat);
        String lonFormat = String.format(Locale.ENGLISH, "%.2f", lon);
        String geoPosition = latFormat + "," + lonFormat;
        Log.e(TAG, "getGeoLocationByLatAndLon() geo location is: " + geoPosition);
        Call<List<GeoSearchResult>> call = mWeatherClient.getLocationKeyByGeoPosition(mApiKey, geoPosition, null, true);
        // With no callback executor set on the builder, Retrofit on Android delivers these
        // callbacks on the main thread, so the caller's callback runs there too.
        call.enqueue(new Callback<List<GeoSearchResult>>() {
            @Override
            public void onResponse(Call<List<GeoSearchResult>> call, Response<List<GeoSearchResult>> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "getGeoLocationByLatAndLon(), onResponse: is successful");
                    if (response.body() != null) {
                        Log.e(TAG, "getGeoLocationByLatAndLon(), onResponse: GeoSearchResult: " + String.valueOf(response.body()));
                        if (response.body().isEmpty()) {
                            callback.onResponse(100, null);
                            return;
                        }
                        // When the service returns several matches, only the first is used and the
                        // rest are ignored.
                        int locationKey = response.body().get(0).getLocationKey();
                        String locationName = response.body().get(0).getLocationName();
                        JSONObject responseBody = new JSONObject();
                        try {
                            responseBody.put("locationKey", locationKey);
                            responseBody.put("locationName", locationName);
                            callback.onResponse(0, responseBody);
                        } catch (JSONException e) {
                            Log.e(TAG, "getGeoLocationByLatAndLon(), onResponse: JSONException!");
                        }
                    }
                } else {
                    Log.e(TAG, "getGeoLocationByLatAndLon(), onResponse: is not successful");
                    callback.onResponse(100, null);
                }

            }

            @Override
            public void onFailure(Call<List<GeoSearchResult>> call, Throwable t) {
                Log.e(TAG, "getGeoLocationByLatAndLon(), onFailure.");
                callback.onResponse(100, null);
            }
        });
    }

    public void getWeatherForecastForSkin(int locationKey, IBaseResponseCallback callback) {
        Log.e(TAG, "getWeatherForecast() enter.");

        // The reply is parsed as a single JSON object, while the current-condition and 12-hour
        // readers expect a JSON array.
        Call<ResponseBody> call = mWeatherClient.getWeatherForecast(locationKey, mApiKey, true, true, "zh");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "getWeatherForecast(), onResponse: is successful");
                    if (response.body() != null) {
                        // Logging the ResponseBody prints its object description rather than its
                        // content. That leaves the one-shot body unread for string() below.
                        Log.e(TAG, "getWeatherForecast(), onResponse: " + String.valueOf(response.body()));
                        JSONObject responseBody = null;
                        try {
                            // string() reads the whole body at once and consumes it. A read error
                            // and a reply that is not a JSON object both end with code 100 and
                            // null.
                            String body = response.body().string();
                            responseBody = new JSONObject(body);
                        } catch (JSONException | IOException e) {
                            Log.e(TAG, "getWeatherForecast(), onResponse: JSONException | IOException e");
                            callback.onResponse(100, null);
                            return;
                        }
                        // This runs only after a successful parse, so code 0 arrives with an
                        // object.
                        callback.onResponse(0, responseBody);
                    }
                } else {
                    Log.e(TAG, "getWeatherForecast(), onResponse: is not successful");
                    callback.onResponse(100, null);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "getWeatherForecast(), onFailure");
                callback.onResponse(100, null);
            }
        });
    }

    public void getCurrentConditionForSkin(int locationKey, IBaseResponseCallback callback) {
        Log.e(TAG, "getCurrentConditionForSkin() enter.");

        Call<ResponseBody> call = mWeatherClient.getCurrentCondition(locationKey, mApiKey, true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e(TAG, "getCurrentConditionForSkin(), onResponse: is successful");

                // Retrofit leaves body() null for a non-2xx status, so this null check also sends
                // HTTP errors to the else branch with code 100.
                if (response.body() != null) {
                    Log.e(TAG, "getCurrentConditionForSkin(), onResponse: " + String.valueOf(response.body()));
                    JSONObject responseBody = new JSONObject();
                    try {
                        String body = response.body().string();
                        // Only the first element of the array is passed on: a reply of two objects
                        // delivers the first with code 0. An empty array gives code 100 with the
                        // empty JSONObject created above, not null.
                        JSONArray jsonArray = new JSONArray(body);
                        int length = jsonArray.length();
                        if (length != 0) {
                            responseBody = jsonArray.getJSONObject(0);
                            callback.onResponse(0, responseBody);
                        } else {
                            Log.e(TAG, "getCurrentConditionForSkin(), onResponse: response jsonArray length is 0");
                            callback.onResponse(100, responseBody);
                        }
                    } catch (JSONException | IOException e) {
                        Log.e(TAG, "getCurrentConditionForSkin(), onResponse: JSONException | IOException e");
                        callback.onResponse(100, null);
                    }
                } else {
                    callback.onResponse(100, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "getCurrentConditionForSkin(), onFailure");
                callback.onResponse(100, null);
            }
        });
    }

    public void get12HourWeather(int locationKey, IBaseResponseCallback callback) {
        Log.e(TAG, "get12HourWeather() enter.");

        // Unlike getCurrentConditionForSkin, this passes the whole parsed array on with code 0, so
        // the caller reads every entry itself.
        Call<ResponseBody> call = mWeatherClient.get12HourForecast(locationKey, mApiKey, true, true, "zh");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    Log.e(TAG, "get12HourWeather(), onResponse: " + String.valueOf(response.body()));
                    JSONObject responseBody = new JSONObject();
                    try {
                        String body = response.body().string();
                        JSONArray jsonArray = new JSONArray(body);
                        int length = jsonArray.length();
                        if (length != 0) {
                            // The returned object is discarded. getJSONObject throws JSONException
                            // when the first element is not an object, so this line acts as a
                            // shape check that routes such replies to code 100.
                            jsonArray.getJSONObject(0);
                            callback.onResponse(0, jsonArray);
                        } else {
                            Log.e(TAG, "get12HourWeather(), onResponse: response jsonArray length is 0");
                            // An empty array yields code 100 with an empty JSONObject rather than
                            // null.
                            callback.onResponse(100, responseBody);
                        }
                    } catch (JSONException | IOException e) {
                        Log.e(TAG, "get12HourWeather(), onResponse: JSONException | IOException e");
                        callback.onResponse(100, null);
                    }
                } else {
                    callback.onResponse(100, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures report code 100 with null and, unlike the other three
                // methods, log nothing here.
                callback.onResponse(100, null);
            }
        });
    }


}
