/*
 * Retrofit service for the user-score endpoints, each a JSON POST returning the raw ResponseBody
 * for the caller to parse. queryUserScore sends no body, only the user id in the userid header;
 * the other two serialize their argument with the Retrofit converter.
 */
package com.huawei.dg.exp;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 定义为REST+JSON
 */
public interface IProtocol {
    @Headers({"Content-Type: application/json"})
    @POST("/microuserinfomgtserver/userscore/queryscore")
    Call<ResponseBody> queryUserScore(@Header("userid") String userId);

    @Headers({"Content-Type: application/json"})
    @POST("/microuserinfomgtserver/userscore/increase")
    Call<ResponseBody> increaseUserScore(@Body UserScoreActionInfo userScoreActionInfo);

    @Headers({"Content-Type: application/json"})
    @POST("/microuserinfomgtserver/user/addUserPhoneNumber")
    Call<ResponseBody> addUserPhoneNumber(@Body UserPhone userPhone);
}
