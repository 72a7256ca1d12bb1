/*
 * A Retrofit interface whose methods, once a Retrofit instance builds it, become Call objects that
 * post JSON to the history service.
 */
package com.huawei.fairy.history.network;

import com.huawei.hwfairy.model.network.ResponseStr;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The history service's requests.
 */
public interface IHistoryProtocol {
    /**
     * The path is relative to the base URL of the Retrofit instance that builds it.
     */
    @POST("/microuserinfomgtserver/userrank/getFairySimilarAvgScore")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<SkinAvgScore>> getContemporaryUserAverageScore(@Body ContemporaryUserInfo info);
}
