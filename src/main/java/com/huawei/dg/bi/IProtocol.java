/*
 * Retrofit service declaring one JSON POST that sends an UploadData body and returns the raw
 * response.
 */
package com.huawei.dg.bi;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IProtocol {
    @Headers("Content-Type: application/json")
    @POST("/microsystemomserver/LogPoint/trackBIInfo")
    Call<ResponseBody> upload(@Body UploadData body);
}
