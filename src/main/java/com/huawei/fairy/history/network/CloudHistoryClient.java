/*
 * Requests the average skin score of users matching a birth string and gender through the facade's
 * Retrofit protocol and hands the outcome to an IHistoryCallBack via ParseResponseBody. The call
 * is enqueued, so the callback fires asynchronously after the method returns.
 */
package com.huawei.fairy.history.network;

import com.huawei.hwfairy.model.network.ResponseStr;

import com.huawei.fairy.history.TestSkinHistoryFacade;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CloudHistoryClient {
    public void getContemporaryUserAverageScore(ContemporaryUserInfo userInfo, final IHistoryCallBack callBack) {
        IHistoryProtocol mHistoryProtocol = TestSkinHistoryFacade.getInstance().getHistoryProtocol();
        // Without a protocol the method returns without calling callBack at all.
        if (mHistoryProtocol == null) {
            return;
        }
        Call<ResponseStr<SkinAvgScore>> call = mHistoryProtocol.getContemporaryUserAverageScore(userInfo);
        call.enqueue(new Callback<ResponseStr<SkinAvgScore>>() {
            @Override
            public void onResponse(Call<ResponseStr<SkinAvgScore>> call, Response<ResponseStr<SkinAvgScore>> response) {
                Object objStr = ParseResponseBody.getInstance().getResStr(response, callBack, "getContemporaryUserAverageScore");
                // A null from getResStr ends handling here; getResStr already holds callBack for
                // reporting that case.
                if (objStr != null) {
                    ResponseStr<SkinAvgScore> resStr = cast(objStr);
                    ParseResponseBody.getInstance().processRspReturnWithData(resStr, callBack, "getContemporaryUserAverageScore");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<SkinAvgScore>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callBack, "getContemporaryUserAverageScore");
            }
        });
    }

    /**
     * Unchecked cast inferred from the assignment target; because of type erasure, nothing is
     * verified here.
     */
    private <T> T cast(Object obj) {
        return (T) obj;
    }

}
