/*
 * Retrofit API for the url list request: a JSON POST with no body, whose raw ResponseBody
 * WhiteUrlAccessClient parses itself.
 */
package com.huawei.dg.checkurl.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IWhiteUrlCloudClient {
    @POST("/microuserinfomgtserver/apk/getAllOperationWhiteUrl")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getAllOperationWhiteUrl();
}
