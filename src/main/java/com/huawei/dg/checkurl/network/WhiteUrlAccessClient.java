/*
 * Runs the url list request and reduces each outcome to one IWhiteUrlCallBack call. Success sends
 * ERROR_CODE_SUCCESS with the response's "data" JSONObject; failure sends ERROR_CODE_FAILED with
 * DEFAULT_CLOUD_OBJECT. It reads the client stored in WhiteUrlContent, so
 * WhiteUrlUtil.setMProtocol must have run first.
 */
package com.huawei.dg.checkurl.network;

import android.util.Log;

import com.huawei.dg.checkurl.WhiteUrlContent;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WhiteUrlAccessClient {
    private WhiteUrlAccessClient() {

    }

    public static synchronized WhiteUrlAccessClient getInstance() {
        return WhiteUrlAccessClient.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final WhiteUrlAccessClient instance = new WhiteUrlAccessClient();
    }

    public void getAllOperationWhiteUrl(IWhiteUrlCallBack callBack) {
        // With no client, the callback runs at once on the calling thread, before this method
        // returns.
        if (WhiteUrlContent.getInstance().getmProtocol() == null) {
            callBack.onResponse(WhiteUrlContent.ERROR_CODE_FAILED,
                    WhiteUrlContent.DEFAULT_CLOUD_OBJECT);
        } else {
            Call<ResponseBody> call = WhiteUrlContent.getInstance()
                    .getmProtocol().getAllOperationWhiteUrl();
            // enqueue sends the request asynchronously; exactly one of onResponse or onFailure
            // follows.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call,
                    Response<ResponseBody> response) {
                    JSONObject whiteUrlBody = null;
                    try {
                        // Retrofit leaves body() null for non-2xx responses, so those fall through
                        // to the failure branch.
                        if (response.body() != null) {
                            String responseStr = response.body().string();
                            JSONObject json = new JSONObject(responseStr);
                            // getJSONObject throws JSONException when "data" is missing or is not
                            // an object, which also ends in the failure branch.
                            whiteUrlBody = json.getJSONObject("data");
                        }
                    } catch (IOException e) {
                        Log.e("WhiteUrlAccessClient", "e.getMessage(): " + e.getMessage());
                    } catch (JSONException e) {
                        Log.e("WhiteUrlAccessClient", "e.getMessage(): " + e.getMessage());
                    }
                    if (whiteUrlBody != null) {
                        callBack.onResponse(WhiteUrlContent.ERROR_CODE_SUCCESS,
                                whiteUrlBody);
                    } else {
                        callBack.onResponse(WhiteUrlContent.ERROR_CODE_FAILED,
                                WhiteUrlContent.DEFAULT_CLOUD_OBJECT);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    callBack.onResponse(WhiteUrlContent.ERROR_CODE_FAILED,
                            WhiteUrlContent.DEFAULT_CLOUD_OBJECT);
                }
            });
        }
    }
}
