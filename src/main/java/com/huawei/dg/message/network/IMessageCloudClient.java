/*
 * Retrofit interface with one POST call: the caller passes the JSON request body as a ready-made
 * string and gets back the unparsed response body to read itself.
 */
package com.huawei.dg.message.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IMessageCloudClient {
    //获取小仙女消息列表接口
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getFairyUserMessageByUserId")
    Call<ResponseBody> getFairyUserMessageByUserId(@Body String jsonObject);
}
