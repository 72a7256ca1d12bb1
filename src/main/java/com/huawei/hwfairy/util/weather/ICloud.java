/*
 * Declares the Retrofit endpoints of the weather REST service. Each method returns an unexecuted
 * Call whose raw ResponseBody Protocol reads and parses itself. @Path fills {locationKey} in the
 * URL and each @Query argument is appended as a name=value pair.
 */
package com.huawei.hwfairy.util.weather;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Booleans are sent as true or false. Protocol passes true for every details and metric flag and
 * "zh" for every language, and sends lat_lng as q in "lat,lng" form, e.g. "22.66,114.06".
 */
public interface ICloud {

    /*
    根据经纬度获取LocationKey
     */
    @GET("/locations/v1/cities/search")
    Call<ResponseBody> getLocationKeyByLatLng(@Query("apikey") String api_key,
                                              @Query("q") String lat_lng,
                                              @Query("language") String language,
                                              @Query("details") boolean details);

    /*
    获取1天(24小时)天气预报
     */
    @GET("/forecasts/v1/daily/1day/{locationKey}")  // 注解里传入 GET 请求的部分地址
    Call<ResponseBody> getOneDayForecast(@Path("locationKey") int location_key,
                                         @Query("apikey") String api_key,
                                         @Query("details") boolean details,
                                         @Query("metric") boolean metric,
                                         @Query("language") String language);

    /*
    获取12小时天气预报
     */
    @GET("/forecasts/v1/hourly/12hour/{locationKey}")
    Call<ResponseBody> get12HourForcast(@Path("locationKey") int location_key,
                                        @Query("apikey") String api_key,
                                        @Query("details") boolean details,
                                        @Query("metric") boolean metric,
                                        @Query("language") String language);

    /*
    获取当前天气状况
     */
    @GET("/currentconditions/v1/{locationKey}")
    Call<ResponseBody> getCurrentCondition(@Path("locationKey") int location_key,
                                           @Query("apikey") String api_key,
                                           @Query("details") boolean details);

}
