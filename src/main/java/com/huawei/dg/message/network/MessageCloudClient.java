package com.huawei.dg.message.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Message Cloud Client
 * */
public interface MessageCloudClient {
    /**
     * getFairyUserMessageByUserId
     * */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getFairyUserMessageByUserId")
    Call<ResponseBody> getFairyUserMessageByUserId(@Body String userId);
}
