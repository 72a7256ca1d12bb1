/*
 * Fetches a user's message data from the cloud service asynchronously and reports the outcome
 * through an IMessageCallBack. The Retrofit interface comes from the static slot in
 * MessageDateContent, so setmProtocol must run before any request. A successful body is parsed as
 * JSON, and its "data" object goes to the two-argument onResponse with the success code. Failures
 * from the network, reading the body or parsing it use the three-argument onResponse with the
 * failure code, the default cloud object and the method name.
 */
package com.huawei.dg.message.network;

import com.huawei.dg.message.util.MessageDateContent;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Message Access Client
 * */
public class MessageAccessClient {
    /**
     * AccessClientHolder
     * */
    private static class AccessClientHolder {
        /**
         * The holder class delays construction until getInstance first runs, and JVM class
         * initialization creates the instance exactly once.
         */
        private static final MessageAccessClient INSTANCE = new MessageAccessClient();
    }

    private MessageAccessClient() {

    }

    /**
     * getInstance
     * */
    public static MessageAccessClient getInstance() {
        return AccessClientHolder.INSTANCE;
    }

    /**
     * getFairyUserMessageByUserId
     * @param userId userId
     * @param callBack callBack
     * */
    public void getFairyUserMessageByUserId(String userId, final IMessageCallBack callBack) {
        // Without a configured interface the method returns and the callback is never called, so a
        // caller waiting on it gets no answer.
        if (null == MessageDateContent.getInstance().getmProtocol()) {
            return;
        }
        try {
            // The userId is posted as the request body of the call declared in MessageCloudClient.
            MessageDateContent.getInstance().getmProtocol().getFairyUserMessageByUserId(userId)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            JSONObject jsonObject;
                            JSONObject respose;
                            try {
                                // Retrofit gives a null body for a non-2xx response. The
                                // NullPointerException is caught below, and that path reports
                                // a failure.
                                String result = response.body().string();
                                respose = new JSONObject(result);
                                // A missing or non-object "data" field throws JSONException, which
                                // likewise reports a failure.
                                jsonObject = respose.getJSONObject("data");
                            } catch (IOException exception) {
                                // I/O errors while reading the body end the request as a failure
                                // and stop before the success check.
                                callBack.onResponse(MessageDateContent.ERROR_CODE_FAILED,
                                        MessageDateContent.DEFAULT_CLOUD_OBJECT,
                                        "getFairyUserMessageByUserId");
                                return;
                            } catch (JSONException exception) {
                                callBack.onResponse(MessageDateContent.ERROR_CODE_FAILED,
                                        MessageDateContent.DEFAULT_CLOUD_OBJECT,
                                        "getFairyUserMessageByUserId");
                                return;
                            } catch (NullPointerException exception) {
                                callBack.onResponse(MessageDateContent.ERROR_CODE_FAILED,
                                        MessageDateContent.DEFAULT_CLOUD_OBJECT,
                                        "getFairyUserMessageByUserId");
                                return;
                            }
                            if (jsonObject != null) {
                                // Success passes the parsed "data" object itself, not the whole
                                // response envelope.
                                callBack.onResponse(MessageDateContent.ERROR_CODE_SUCCESS,
                                        jsonObject);
                            } else {
                                callBack.onResponse(MessageDateContent.ERROR_CODE_FAILED,
                                        MessageDateContent.DEFAULT_CLOUD_OBJECT);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                            // Transport problems such as no connection or a timeout arrive here
                            // instead of onResponse.
                            callBack.onResponse(MessageDateContent.ERROR_CODE_FAILED,
                                    MessageDateContent.DEFAULT_CLOUD_OBJECT,
                                    "getFairyUserMessageByUserId");
                        }
                    });
        } catch (NullPointerException exception) {
            // A NullPointerException thrown while building or enqueueing the call is reported at
            // once, on the caller's thread, before the method returns.
            callBack.onResponse(MessageDateContent.ERROR_CODE_FAILED,
                    MessageDateContent.DEFAULT_CLOUD_OBJECT,
                    "getFairyUserMessageByUserId");
        }
    }
}
