/*
 * Turns Retrofit responses into callback results with an integer code, 0 for success and 100 for
 * failure, often paired with the placeholder string "default_cloud_callback_object" instead of
 * data. Typed responses go through getResStr for the HTTP check and then processRspReturnWithData
 * or processRspReturnWithNothing, which branch on the ResponseStr result code and data. Raw
 * ResponseBody responses go through getRspBody, which parses JSON, and then the JSON-level
 * getRspDataAs* overloads that pull out the "data" field. The download helpers copy a body to a
 * file or decode it to a Bitmap on the shared large executor. All access goes through one lazily
 * created instance.
 */
package com.huawei.hwfairy.util.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.service.NetworkStrengthService;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.callback.BitmapResponseCallback;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.domain.DomainConfigManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ParseResponseBody {
    private static final String TAG = CloudAccessClient.class.getSimpleName();

    private ParseResponseBody() {

    }

    /**
     * Backed by the holder class, so the class loader builds the instance on the first call
     * without explicit locking.
     */
    public static ParseResponseBody getInstance() {
        return ParseResponseBody.SingletonHolder.INSTANCE;
    }

    /**
     * Returns the typed body for the caller to cast. When the HTTP status is not successful or the
     * body is missing, it reports (100, null) to the callback and returns null. On success the
     * callback is not invoked here, so the caller must finish the reply.
     */
    public Object getResStr(Response<?> response, ObjectResponseCallback callback, String methodTag) {
        if (!response.isSuccessful()) {
            Logger.debug(TAG, methodTag + "() onResponse: response.isSuccessful() is false");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return null;
        }

        if (response.body() == null) {
            Logger.debug(TAG, methodTag + "() onResponse: response.body() is null");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return null;
        }
        Logger.debug(TAG, methodTag + "() onResponse: get body successful = " + response.body());
        return response.body();
    }

    public void processRspReturnWithData(ResponseStr<?> responseStr, ObjectResponseCallback callback, String methodTag) {
        // A result code of -1 takes the failure path. Any other code, including 1, is judged by
        // its data alone, and the data itself is passed on success.
        if (responseStr.getResultCode() == -1) {
            getInstance().processRspFail(callback, methodTag);
        } else {
            rspJudgeWithData(responseStr, callback, true);
        }
    }

    public void processRspReturnWithNothing(ResponseStr<?> responseStr, boolean withData, ObjectResponseCallback callback, String methodTag) {
        if (responseStr.getResultCode() == -1) {
            getInstance().processRspFail(callback, methodTag);
        } else {
            // Neither branch passes the payload. withData only demands non-empty data before
            // reporting success. The code branch reports failure for result code 1 and success
            // otherwise, both with the placeholder.
            if (withData) {
                rspJudgeWithData(responseStr, callback, false);
            } else {
                rspJudgeWithCode(responseStr, callback, false);
            }
        }
    }

    private void rspJudgeWithData(ResponseStr<?> responseStr, ObjectResponseCallback callback, boolean dataFlag) {
        // Missing data or an empty string fails with 100. Otherwise success is 0, with the data
        // when dataFlag is set and the placeholder when it is not. Example: data "" gives (100,
        // placeholder); data "abc" gives (0, "abc") with dataFlag true and (0, placeholder) with
        // false.
        if (responseStr.getData() == null) {
            callback.onResponse(100, "default_cloud_callback_object");
            return;
        }
        if (responseStr.getData() instanceof String) {
            if (TextUtils.isEmpty((String) responseStr.getData())) {
                callback.onResponse(100, "default_cloud_callback_object");
            } else {
                if (dataFlag) {
                    callback.onResponse(0, responseStr.getData());
                } else {
                    callback.onResponse(0, "default_cloud_callback_object");
                }
            }
        } else {
            if (dataFlag) {
                callback.onResponse(0, responseStr.getData());
                Logger.info(TAG, "rspJudgeWithData: responseStr.getData() = " + responseStr.getData());
            } else {
                callback.onResponse(0, "default_cloud_callback_object");
            }
        }
    }

    // 带返回值
    private void rspJudgeWithCode(ResponseStr<?> responseStr, ObjectResponseCallback callback, boolean codeFlag) {
        // Result code 1 means failure here. With codeFlag set, the numeric code becomes the
        // success payload; otherwise the placeholder does.
        if (responseStr.getResultCode() == 1) {
            callback.onResponse(100, "default_cloud_callback_object");
        } else {
            if (codeFlag) {
                callback.onResponse(0, responseStr.getResultCode());
            } else {
                callback.onResponse(0, "default_cloud_callback_object");
            }
        }
    }

    public void processRspFail(ObjectResponseCallback callback, String methodTag) {
        // Reports the failure to the callback first. It then starts NetworkStrengthService, shows
        // the error for methodTag through CloudUtil, and reapplies the domain configuration on the
        // shared large executor, off the calling thread. The callback must be non-null here,
        // unlike in getResStr.
        Logger.debug(TAG, methodTag + "() onResponse: response fail!");
        callback.onResponse(100, "default_cloud_callback_object");
        NetworkStrengthService.start(CommonUtil2.getAppContext());
        CloudUtil.showErr(methodTag);
        SharedInstances.getLargeInstance().submit(new Runnable() {
            @Override
            public void run() {
                DomainConfigManager.getInstance().applyDomainConfig();
            }
        });
    }

    // 解析响应体.如果返回的数据成功则返回JSONObject, 失败则返回null
    public JSONObject getRspBody(Response<ResponseBody> response, ObjectResponseCallback callback, String methodTag) {
        JSONObject json_obj = null;
        if (!response.isSuccessful()) {
            Logger.debug(TAG, methodTag + "() onResponse: response.isSuccessful() is false");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return null;
        }

        if (response.body() == null) {
            Logger.debug(TAG, methodTag + "() onResponse: response.body() is null");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return null;
        }

        try {
            // string() reads the whole body into memory and throws IOException if the stream fails
            // mid-read.
            String json_str = response.body().string();
            Logger.debug(TAG, methodTag + "() onResponse: response.body() json_str = " + json_str);
            json_obj = new JSONObject(json_str);
        } catch (JSONException jsone) {
            Logger.debug(TAG, methodTag + "() onResponse: response.body() is not json object");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return null;
        } catch (IOException e) {
            // catch之后返回null
            Logger.debug(TAG, methodTag + "() onResponse: IOException e = " + e.getMessage());
            if (callback != null) {
                callback.onResponse(100, null);
            }
        }
        // Reached with null after an IOException, because json_obj was never assigned; the
        // callback has already been told.
        return json_obj;
    }

    public JSONObject getRspDataAsJsonObj(Response<ResponseBody> response, ObjectResponseCallback callback, String methodTag) {
        // getRspBody reports HTTP and parse failures to the callback, but the JSON-level overload
        // does not. So a body without a usable "data" object returns null with no callback call.
        return getRspDataAsJsonObj(getRspBody(response, callback, methodTag), callback, methodTag);
    }

    public String getRspDataAsStr(Response<ResponseBody> response, ObjectResponseCallback callback, String methodTag) {
        JSONObject json_obj = getRspBody(response, callback, methodTag);
        Logger.debug(TAG, "getRspDataAsStr json_obj  " + json_obj);
        String json_str = getRspDataAsStr(json_obj, callback, methodTag);
        return json_str;
    }

    // 返回JSONObject的data字段
    public JSONObject getRspDataAsJsonObj(JSONObject json_rsp, ObjectResponseCallback callback, String methodTag) {
        // A null input means getRspBody already failed and reported it, so nothing more is logged.
        if (json_rsp == null) {
            return null;
        }

        if (!json_rsp.has("data")) {
            Logger.debug(TAG, methodTag + "() onResponse: body has no data");
            return null;
        }

        try {
            // Throws, and so returns null below, when "data" is present but is not a JSON object,
            // for example an array or a plain string.
            JSONObject json_objdata = json_rsp.getJSONObject("data");
            Logger.debug(TAG, methodTag + "() onResponse: successfule!");
            return json_objdata;
        } catch (JSONException e) {
            Logger.debug(TAG, e.getMessage());
        }
        return null;
    }

    public String getRspDataAsStr(JSONObject json_rsp, ObjectResponseCallback callback, String methodTag) {
        if (json_rsp == null) {
            return null;
        }

        if (!json_rsp.has("data")) {
            Logger.debug(TAG, methodTag + "() onResponse: body has no data");
            return null;
        }

        try {
            // getString coerces non-string values, so a nested object or number in "data" comes
            // back as its JSON text, for example {"a":1} as the string {"a":1}.
            String ret_str = json_rsp.getString("data");
            Logger.debug(TAG, methodTag + "() onResponse: successfule!");
            return ret_str;
        } catch (JSONException e) {
            Logger.debug(TAG, e.getMessage());
        }
        return null;
    }


    public void downloadFile(final File file, final Response<ResponseBody> rsp, final ObjectResponseCallback callback) {
        // Runs on the shared large executor, so the callback fires on a worker thread, not the
        // caller's.
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!rsp.isSuccessful()) {
                    Logger.debug(TAG, "downloadFileFromNsp() onResponse: response.isSuccessful() is false");
                    callback.onResponse(100, null);
                    return;
                }

                if (rsp.body() == null) {
                    Logger.debug(TAG, "downloadFileFromNsp() onResponse: response.body() is null");
                    callback.onResponse(100, null);
                    return;
                }

                int tid = android.os.Process.myTid(); // 只能在当前线程获取TID.
                int pid = android.os.Process.myPid();
                int priority = android.os.Process.getThreadPriority(tid);
                Logger.info(TAG, "downloadFileFromNsp()-onResponse: " + file.getName() + ", TID:" + tid + ", PID:" + pid + ", Pri:" + priority + "... download started.");

                InputStream is = null;
                OutputStream os = null;
                long total_read = 0;
                byte[] buf;

                try {
                    // Copies in 1 MiB chunks until read returns -1. total_read sums the chunk
                    // sizes only for the completion log.
                    buf = new byte[1024 * 1024];
                    is = rsp.body().byteStream();
                    os = FileUtils.openOutputStream(file);

                    while (true) {
                        int read = is.read(buf);
                        if (read == -1) {
                            break;
                        }
                        os.write(buf, 0, read);
                        total_read += read;
                    }

                    os.flush();
                    os.close();
                    // Nulling os after the explicit close keeps the finally block from closing it
                    // a second time.
                    os = null;

                    Logger.info(TAG, "downloadFileFromNsp()-onResponse: " + file.getName() + " download finished" + ", size: " + total_read + " Bytes");
                    // Success hands the written File back as the payload.
                    callback.onResponse(0, file);

                } catch (IOException e) {
                    Logger.debug(TAG, e.getMessage());
                    callback.onResponse(100, null);
                } finally {
                    // The input stream is closed only here, whether the copy succeeded or threw.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            Logger.debug(TAG, e.getMessage());
                            callback.onResponse(100, null);
                        }
                    }

                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            Logger.debug(TAG, e.getMessage());
                            callback.onResponse(100, null);
                        }
                    }
                }
            }
        });
    }

    public void downloadImg(final Response<ResponseBody> rsp, final BitmapResponseCallback callback) {
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {

                if (rsp.isSuccessful()) {
                    if (rsp.body() != null) {

                        InputStream is = null;
                        is = rsp.body().byteStream();
                        Bitmap bitmap;
                        try {
                            // The body is closed in finally even if decoding throws. A stream
                            // BitmapFactory cannot decode yields a null bitmap, which is still
                            // reported with code 0.
                            bitmap = BitmapFactory.decodeStream(is);
                        } finally {
                            rsp.body().close();
                        }

                        Logger.info(TAG, "downloadBitmapFromNsp()-onResponse: " + " bitmap stream decoded.");
                        callback.onResponse(0, bitmap);
                    } else {
                        Logger.debug(TAG, "downloadBitmapFromNsp() onResponse: response.body() is null");
                        callback.onResponse(100, null);
                    }
                } else {
                    Logger.debug(TAG, "downloadBitmapFromNsp() onResponse: response.isSuccessful() is false");
                    callback.onResponse(100, null);
                }

            }
        });
    }

    private static class SingletonHolder {
        private static final ParseResponseBody INSTANCE = new ParseResponseBody();
    }

    private <T> T cast(Object obj) {
        return (T) obj;
    }
}
