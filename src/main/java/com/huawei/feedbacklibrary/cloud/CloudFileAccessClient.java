/*
 * Uploads a local file to cloud storage in two asynchronous steps: it computes the file's MD5 and
 * SHA-256 digests, asks the cloud client for an upload URL and a signed header, then PUTs the file
 * bytes to that URL with headers copied from that header. Each step's callback starts the next
 * one, so the caller's callback is reached only once the chain ends, with 0 on success and 100 on
 * the failures handled here. One shared instance holds the ICloudClient, which must be set through
 * setCloudClient before an upload, because both requests are built from it.
 */
package com.huawei.feedbacklibrary.cloud;

import android.support.annotation.NonNull;

import com.huawei.fairy.history.utils.SHACalculator;
import com.huawei.hwfairy.update.Md5Calculator;
import com.huawei.feedbacklibrary.callback.IBaseResponseCallback;
import com.huawei.feedbacklibrary.info.NspUploadMetadata;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.feedbacklibrary.utils.ParseResponseBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The client for getting file access device on the cloud(NSP)
 */
public class CloudFileAccessClient {
    private static final String TAG = "CloudFileAccessClient";

    /**
     * Stays null until setCloudClient is called; both request methods dereference it when they
     * build their calls.
     */
    private ICloudClient mCloudClient = null;//Cloud client

    private CloudFileAccessClient(){

    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and only once, through class initialisation.
     */
    private static class InstanceHolder {
        private static final CloudFileAccessClient INSTANCE = new CloudFileAccessClient();
    }

    public static synchronized CloudFileAccessClient getInstance() {
        return CloudFileAccessClient.InstanceHolder.INSTANCE;
    }

    /**
     * set cloud client
     * @param client cloud client
     */
    public void setCloudClient(ICloudClient client) {
        // The second request reads this field only when the first response arrives, so replacing
        // the client between the two steps makes the upload go through the new client.
        mCloudClient = client;
    }

    /**
     * upload file to cloud, need to send the renamed fileName
     * @param file the file to be upload
     * @param fileName the name to be upload
     * @param callback called when uploading the file to cloud has finished
     */
    public void uploadFileToCloudRenamed(File file, String fileName, String iuid,
                                         IBaseResponseCallback callback ) {
        LogUtil.e(TAG, "uploadFileToCloudRenamed() enter. upload file name: " + fileName);
        // Reports failure with 100 and no object for a missing file
        // or a directory.
        if (file == null || file.isDirectory() || !file.exists()) {
            LogUtil.e(TAG, "uploadFileToCloudRenamed() error in para: file is null");
            callback.onResponse(100, null);
            return;
        }

        String fileMd5 = Md5Calculator.computeMd5(file.getPath());
        String fileSha256 = SHACalculator.calculateSHA256(file.getPath());
        // Also reports failure with 100 when either digest cannot be computed.
        if (fileMd5 == null || fileSha256 == null) {
            LogUtil.e(TAG, "uploadFileToCloudRenamed() error: fileMd5 || fileSHA is null");
            callback.onResponse(100, null);
            return;
        }
        // Locale.ENGLISH keeps the result the same on every device locale; for example a digest
        // "A1B2" becomes "a1b2" before it is sent in the metadata.
        fileMd5 = fileMd5.toLowerCase(Locale.ENGLISH);
        fileSha256 = fileSha256.toLowerCase(Locale.ENGLISH);
        /// first: get upload url and header
        getNspUploadFileUrl(new NspUploadMetadata(iuid, file.length(), fileMd5, fileName, fileSha256),
                new IBaseResponseCallback() {
            /**
             * receives the upload URL and header from the cloud, then uploads the file with them
             */
            @Override
            public void onResponse(int errorCode, Object object) {
                LogUtil.i(TAG, "uploadFileToCloudRenamed-getNspUploadFileUrl onResponse successful");
                // A code of 0 comes only from getNspUploadFileUrl forwarding a parsed JSONObject,
                // which is what the cast below relies on.
                if (errorCode == 0) {
                    try {
                        JSONObject rspJsObj = (JSONObject) object;
                        /// get upload url
                        final String uploadUrl = rspJsObj.getString("uploadUrl");
                        final JSONObject uploadHeader =
                                rspJsObj.getJSONObject("uploadHeader");
                        // Replaces the server's objectId with the caller's fileName, so the upload
                        // and the success log both use the renamed name.
                        uploadHeader.put("objectId", fileName);//reset filename
                        LogUtil.i(TAG, "uploadFileToCloudRenamed-getNspUploadFileUrl onResponse, upload URL is: "
                                + uploadUrl);
                        // second: upload file to cloud
                        uploadFileToNsp(uploadUrl, uploadHeader, file, callback);
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                        // Reached when the response lacks uploadUrl or uploadHeader, or when they
                        // have the wrong type; no upload is attempted.
                        callback.onResponse(100, null);
                    }
                } else {
                    LogUtil.e(TAG, "uploadFileToCloudRenamed. " +
                            "CloudAccessClientConstants.ERROR_CODE_FAILED");
                    callback.onResponse(100, null);
                }
            }
        });
    }

    /**
     * get nsp upload file url
     * @param uploadMetadata upload metadata
     */
    private void getNspUploadFileUrl(NspUploadMetadata uploadMetadata, final IBaseResponseCallback callback) {
        // The call runs asynchronously, so this method returns at once and the result arrives only
        // through the callback.
        Call<ResponseBody> call = mCloudClient.getNspUploadFileUrl(uploadMetadata);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a non-null parsed object is forwarded, with code 0; in every other case the
                // callback is left to the helper, which receives it here.
                final JSONObject rspJsObj = ParseResponseBody.getInstance().getRspDataAsJsonObj(
                        response, callback, "getNspUploadFileUrl");
                if (rspJsObj != null) {
                    callback.onResponse(0, rspJsObj);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures such as no connection are passed to the same helper with the
                // same callback.
                ParseResponseBody.getInstance().processRspFail(
                        callback, "getNspUploadFileUrl");
            }
        });
    }

    /**
     * upload file to nsp
     * @param uploadUrl the upload url
     * @param uploadHeader the upload header
     * @param file the file will be upload
     */
    private void uploadFileToNsp(final String uploadUrl, final JSONObject uploadHeader, File file,
                                 IBaseResponseCallback responseCallback) {
        LogUtil.i(TAG, "uploadFileToNsp() enter.");
        if (file.isDirectory() || !file.exists()) {
            LogUtil.e(TAG, "uploadFileToNsp() error in para: file.isDirectory() || !file.exists()");
        }

        // The whole file is loaded into memory as one byte array, sized from available(), and then
        // sent as an octet-stream body.
        RequestBody uploadFileBody = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] fileByteArray = new byte[inputStream.available()];
            // read stream and change to byte stream
            while (fileByteArray.length > 0 && inputStream.read(fileByteArray) != -1) {
            }
            uploadFileBody = RequestBody.create(MediaType.parse("application/octet-stream"),
                    fileByteArray);
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
            // Read failures report 100 with a string object instead of null, so callers cannot
            // rely on the failure object's type.
            responseCallback.onResponse(100,
                    "default_cloud_callback_object");
            return;
        } finally {
            // Runs on both the success path and the early return, so the stream is always closed
            // once it has been opened.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, e.getMessage());
            }

        }

        // Only these named headers are forwarded; Content-Length comes from the local file length
        // rather than from the server's header.
        Map<String, Object> headers = new HashMap<>(0);
        // Each get throws JSONException when its key is missing, so a single absent header stops
        // the upload with 100 before any request is sent.
        try {
            headers.put("Authorization",
                    uploadHeader.get("Authorization"));
            headers.put("x-amz-content-sha256",
                    uploadHeader.get("x-amz-content-sha256"));
            headers.put("x-amz-date",
                    uploadHeader.get("x-amz-date"));
            headers.put("Content-MD5",
                    uploadHeader.get("Content-MD5"));
            headers.put("Content-Length", file.length());
            headers.put("Content-Type",
                    uploadHeader.get("Content-Type"));
            headers.put("Host",
                    uploadHeader.get("Host"));
            headers.put("user-agent",
                    uploadHeader.get("user-agent"));
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            responseCallback.onResponse(100,
                    "default_cloud_callback_object");
            return;
        }
        // Because uploadUrl is bound with @Url, it replaces the base URL for this PUT.
        Call<ResponseBody> call =
                mCloudClient.uploadFileToNsp(uploadUrl, headers, uploadFileBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Success needs both a 2xx status and a non-null body; the Response object itself
                // is passed to the caller with code 0.
                if (response.isSuccessful()) {
                    if (response.body() != null ) {
                        try {
                            LogUtil.i(TAG, "uploadFileToNsp() onResponse: response successful: uploaded " +
                                    "file id is: " + uploadHeader.getString(
                                            "objectId"));
                        } catch (JSONException e) {
                            LogUtil.e(TAG, e.getMessage());
                        }
                        responseCallback.onResponse(0, response);
                    } else {
                        LogUtil.e(TAG, "uploadFileToNsp() onResponse: response.body() is null");
                        responseCallback.onResponse(100,
                                "default_cloud_callback_object");
                    }
                } else {
                    // A non-2xx status is logged with its code and error body and reported as 100.
                    LogUtil.e(TAG, "uploadFileToNsp() onResponse: response.isSuccessful() is false: code: "
                            + response.code() + " , error body: " + response.errorBody());
                    responseCallback.onResponse(100,
                            "default_cloud_callback_object");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable e) {
                LogUtil.e(TAG, "uploadFileToNsp() onFailure.");
                // Transport failures are reported with the same 100 and string object as the other
                // failure paths in this method.
                responseCallback.onResponse(100,
                        "default_cloud_callback_object");
            }
        });
    }
}
