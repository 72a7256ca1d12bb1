/*
 * Retrofit request definitions for a weather web service: a city search turns a query string into
 * location results, and the location key it returns fills the path of the current-conditions and
 * forecast calls.
 */
package com.huawei.hwfairy.model.network;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IWeatherClient {
    /**
     * The leading slash resolves against the host root, so any path on the base URL is dropped.
     */
    @GET("/currentconditions/v1/{locationKey}")
    Call<ResponseBody> getCurrentCondition(@Path("locationKey") int geoKey, @Query("apikey") String apikey
            , @Query("details") boolean details);

    /**
     * This is the only endpoint whose body is converted into typed results rather than returned as
     * a raw body.
     */
    @GET("/locations/v1/cities/search")
    Call<List<GeoSearchResult>> getLocationKeyByGeoPosition(@Query("apikey") String apikey
            , @Query("q") String pos, @Query("language") String language, @Query("details") boolean details);

    @GET("/forecasts/v1/hourly/12hour/{locationKey}")
    Call<ResponseBody> get12HourForecast(@Path("locationKey") int locationKey,
                               @Query("apikey") String apikey,
                               @Query("details") boolean details,
                               @Query("metric") boolean metric,
                               @Query("language") String language);

    @GET("/forecasts/v1/daily/1day/{locationKey}")
    Call<ResponseBody> getWeatherForecast(@Path("locationKey") int geoKey, @Query("apikey") String apikey
            , @Query("details") boolean details, @Query("metric") boolean metric, @Query("language") String language);
}
