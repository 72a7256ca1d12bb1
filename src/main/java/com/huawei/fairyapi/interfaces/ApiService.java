/*
 * Retrofit interface whose three overloads each POST to a full URL given per call, with a map of
 * headers. The body is a raw string, absent, or a map converted by the configured converter.
 */
package com.huawei.fairyapi.interfaces;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * REST API 接口
 */
public interface ApiService {
    @POST
    Call<ResponseBody> postData(@Url String url, @HeaderMap Map<String, Object> headers, @Body String jsonBody);

    @POST
    Call<ResponseBody> postData(@Url String url, @HeaderMap Map<String, Object> headers);

    @POST
    Call<ResponseBody> postData(@Url String url, @HeaderMap Map<String, Object> headers, @Body Map<String, Object> body);
}
