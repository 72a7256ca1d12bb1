/*
 * Wraps a Retrofit CloudClient to resolve download and upload URLs for NSP bucket objects,
 * download files and bitmaps, delete objects and upload files. Each outcome is reported through an
 * ObjectResponseCallback or a BitmapResponseCallback. Downloads take two steps:
 * getNspFileDownloadUrl resolves a URL, and its string result is then fetched by
 * cloudClient.downloadFileFromNsp and handed to ParseResponseBody. Uploads chain hashing,
 * getNspUploadFileUrl and uploadFileToNsp, each step continuing from the previous callback. The
 * lazily built singleton needs setCloudClient before use; getNspFileDownloadUrl and
 * deleteBucketObject return without any callback while it is unset.
 */
package com.huawei.hwfairy.util.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.fairyapi.util.Logger;
import com.huawei.fairy.history.utils.SHACalculator;
import com.huawei.hwfairy.model.callback.BitmapResponseCallback;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.network.CloudClient;
import com.huawei.hwfairy.model.network.NspUploadMetadata;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.periodreport.net.NspQueryInfo;
import com.huawei.hwfairy.update.Md5Calculator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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

public class CloudFileAccessClient {
    /**
     * Sized for the eight headers that uploadFileToNsp copies into its map.
     */
    private static final int DEFAULT_CAPACITY = 8;
    private static final String TAG = "CloudFileAccessClient";
    /**
     * Shared by every request method and replaced only through setCloudClient.
     */
    private CloudClient cloudClient = null;

    private CloudFileAccessClient() {

    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily. The JVM's class initialisation makes that creation thread-safe.
     */
    public static CloudFileAccessClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final CloudFileAccessClient INSTANCE = new CloudFileAccessClient();
    }

    public void setCloudClient(CloudClient cloudClient) {
        this.cloudClient = cloudClient;
    }

    /**
     * Resolves a download URL for a bucket object. The callback gets 0 with the URL string, or 100
     * with the placeholder when the data is empty. Result code -1 and transport failures go to
     * processRspFail.
     */
    public void getNspFileDownloadUrl(NspQueryInfo nspQueryInfo, final ObjectResponseCallback callback) {
        if (cloudClient == null) {
            return;
        }
        cloudClient.getNspFileDownloadUrl(nspQueryInfo).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                // A null parse result ends handling here; any report for that case is left to
                // getResStr, which is given the callback.
                ResponseStr<String> responseStr = cast(ParseResponseBody.getInstance().getResStr(response, callback, "getNspFileDownloadUrl"));
                if (responseStr == null) {
                    return;
                }
                if (responseStr.getResultCode() == -1) {
                    ParseResponseBody.getInstance().processRspFail(callback, "getNspFileDownloadUrl");
                } else {
                    // A success result still needs a non-empty URL string to count as success.
                    if (!TextUtils.isEmpty(responseStr.getData())) {
                        callback.onResponse(0, responseStr.getData());
                    } else {
                        callback.onResponse(CloudAccessClientConstants.ERROR_CODE_FAILED, CloudAccessClientConstants.DEFAULT_CLOUD_OBJECT);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable throwable) {
                ParseResponseBody.getInstance().processRspFail(callback, "getNspFileDownloadUrl");
            }
        });
    }

    public void deleteBucketObject(NspQueryInfo nspQueryInfo, final ObjectResponseCallback callback) {
        if (cloudClient == null) {
            return;
        }
        // Whether the delete counts as success is decided by processRspReturnWithNothing from the
        // parsed body.
        cloudClient.deleteBucketObject(nspQueryInfo).enqueue(new Callback<ResponseStr<NspQueryInfo>>() {
            @Override
            public void onResponse(Call<ResponseStr<NspQueryInfo>> call, Response<ResponseStr<NspQueryInfo>> response) {
                ResponseStr<NspQueryInfo> responseStr = cast(ParseResponseBody.getInstance().getResStr(response, callback, "deleteBucketObject"));
                if (responseStr == null) {
                    return;
                }
                ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false,
                    callback, "deleteBucketObject");
            }

            @Override
            public void onFailure(Call<ResponseStr<NspQueryInfo>> call, Throwable throwable) {
                ParseResponseBody.getInstance().processRspFail(callback, "deleteBucketObject");
            }
        });
    }

    /**
     * Chains two asynchronous calls: resolve the URL, then fetch it. A failed URL lookup or a
     * failed fetch reports ERROR_CODE_FAILED with the placeholder.
     */
    public void downloadFileFromNsp(final File file, final NspQueryInfo nspQueryInfo,
        final ObjectResponseCallback callback) {
        getNspFileDownloadUrl(nspQueryInfo, new ObjectResponseCallback() {
            @Override
            public void onResponse(int result, Object object) {
                if (result != 0) {
                    Logger.error(TAG, "downloadFileFromNsp() onFailure: get url failed." + file.getName());
                    callback.onResponse(CloudAccessClientConstants.ERROR_CODE_FAILED,
                        CloudAccessClientConstants.DEFAULT_CLOUD_OBJECT);
                    return;
                }
                Logger.info(TAG, "downloadFileFromNsp()-url-onResponse: "
                    + file.getName()
                    + " download url: "
                    + object);
                // object is the URL string that getNspFileDownloadUrl passes with code 0.
                cloudClient.downloadFileFromNsp((String) object).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Logger.info(TAG, "downloadFileFromNsp()-onResponse: "
                            + file.getName()
                            + " download responded.");
                        // Writing the body into file, and the final callback, are left to
                        // ParseResponseBody.downloadFile.
                        ParseResponseBody.getInstance().downloadFile(file, response, callback);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        Logger.error(TAG,
                            "downloadFileFromNsp() onFailure:" + file.getName() + throwable);
                        callback.onResponse(CloudAccessClientConstants.ERROR_CODE_FAILED,
                            CloudAccessClientConstants.DEFAULT_CLOUD_OBJECT);
                    }
                });
            }
        });
    }

    /**
     * Follows the same two steps as downloadFileFromNsp, but failures report a null object instead
     * of the placeholder. The body is decoded by ParseResponseBody.downloadImg.
     */
    public void downloadBitmapFromNsp(String bucketName, String objectId, final BitmapResponseCallback callback) {
        final NspQueryInfo nspQueryInfo = new NspQueryInfo(bucketName, objectId);
        getNspFileDownloadUrl(nspQueryInfo, new ObjectResponseCallback() {
            @Override
            public void onResponse(int result, Object object) {
                if (result != 0) {
                    Logger.error(TAG, "downloadBitmapFromNsp() onFailure: get url failed.");
                    callback.onResponse(CloudAccessClientConstants.ERROR_CODE_FAILED, null);
                    return;
                }
                Logger.info(TAG, "downloadBitmapFromNsp()-url-onResponse: "
                    + nspQueryInfo.getObjectId()
                    + " download url: "
                    + object);
                cloudClient.downloadFileFromNsp((String) object).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Logger.info(TAG, "downloadBitmapFromNsp() onResponse:");
                        ParseResponseBody.getInstance().downloadImg(response, callback);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        Logger.error(TAG, "downloadBitmapFromNsp() onFailure:");
                        callback.onResponse(CloudAccessClientConstants.ERROR_CODE_FAILED, null);
                    }
                });
            }
        });
    }

    /**
     * Asks the server for an upload target. On success the callback gets 0 and the response data
     * as a JSONObject, from which uploadFileToCloudRenamed reads "uploadUrl" and "uploadHeader".
     */
    private void getNspUploadFileUrl(NspUploadMetadata uploadMetadata, final
    ObjectResponseCallback callback) {
        cloudClient.getNspUploadFileUrl(uploadMetadata).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject jsonObject = ParseResponseBody.getInstance().getRspDataAsJsonObj(response, callback,
                    "getNspUploadFileUrl");
                if (jsonObject == null) {
                    return;
                }
                callback.onResponse(0, jsonObject);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                ParseResponseBody.getInstance().processRspFail(callback, "getNspUploadFileUrl");
            }
        });
    }

    /**
     * Reads the whole file into memory, builds the request headers from the header JSON the server
     * returned, and sends the bytes to uploadUrl through cloudClient.
     */
    private void uploadFileToNsp(final String uploadUrl, final JSONObject uploadHeaderJson, File file,
        final ObjectResponseCallback callback) {
        Logger.info(TAG, "uploadFileToNsp() enter.");
        // This check only logs. A missing file or a directory then fails in FileInputStream below,
        // and FileNotFoundException takes the IOException path.
        if (file.isDirectory() || !file.exists()) {
            Logger.error(TAG, "uploadFileToNsp() error in para: file.isDirectory() || !file.exists()");
        }

        FileInputStream in = null;
        RequestBody requestBody = null;
        try {
            in = new FileInputStream(file);
            byte[] b = new byte[in.available()];
            while (b.length > 0 && in.read(b) != -1) {
            }
            // The body is the raw file bytes, sent as application/octet-stream.
            requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), b);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
            callback.onResponse(CloudAccessClientConstants.ERROR_CODE_FAILED,
                CloudAccessClientConstants.DEFAULT_CLOUD_OBJECT);
            return;
        } finally {
            // Runs on both the success path and the IOException path, so the stream is closed
            // before any headers are built.
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.error(TAG, e.getMessage());
                }
            }
        }
        Map<String, Object> headerMap = new HashMap<>(DEFAULT_CAPACITY);
        try {
            // JSONObject.get throws JSONException for a missing key, so a header JSON without any
            // of these keys ends in a failure callback.
            headerMap.put("Authorization", uploadHeaderJson.get("Authorization"));
            headerMap.put("x-amz-content-sha256", uploadHeaderJson.get("x-amz-content-sha256"));
            headerMap.put("x-amz-date", uploadHeaderJson.get("x-amz-date"));
            headerMap.put("Content-MD5", uploadHeaderJson.get("Content-MD5"));
            // Content-Length is taken from the local file size rather than from the header JSON.
            headerMap.put("Content-Length", file.length());
            headerMap.put("Content-Type", uploadHeaderJson.get("Content-Type"));
            headerMap.put("Host", uploadHeaderJson.get("Host"));
            headerMap.put("user-agent", uploadHeaderJson.get("user-agent"));
        } catch (JSONException e) {
            Logger.error(TAG, e.getMessage());
            callback.onResponse(CloudAccessClientConstants.ERROR_CODE_FAILED,
                CloudAccessClientConstants.DEFAULT_CLOUD_OBJECT);
            return;
        }
        cloudClient.uploadFileToNsp(uploadUrl, headerMap, requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Success needs both a successful HTTP status and a non-null body. The raw
                // Response is then passed as the callback object.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            // objectId was added to the header JSON by uploadFileToCloudRenamed;
                            // here it is read only for this log and never sent as a header.
                            Logger.info(TAG, "uploadFileToNsp() onResponse: response successful: uploaded file id is: " + uploadHeaderJson.getString("objectId"));
                        } catch (JSONException e) {
                            Logger.error(TAG, e.getMessage());
                        }
                        callback.onResponse(0, response);
                    } else {
                        Logger.error(TAG, "uploadFileToNsp() onResponse: response.body() is null");
                        callback.onResponse(CloudAccessClientConstants.ERROR_CODE_FAILED, CloudAccessClientConstants.DEFAULT_CLOUD_OBJECT);
                    }
                } else {
                    Logger.error(TAG, "uploadFileToNsp() onResponse: response.isSuccessful() is false: " + "code: " + response.code() + " , error body: " + response.errorBody());
                    callback.onResponse(CloudAccessClientConstants.ERROR_CODE_FAILED, CloudAccessClientConstants.DEFAULT_CLOUD_OBJECT);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable throwable) {
                Logger.error(TAG, "uploadFileToNsp() onFailure.");
                callback.onResponse(CloudAccessClientConstants.ERROR_CODE_FAILED, CloudAccessClientConstants.DEFAULT_CLOUD_OBJECT);
            }
        });
    }

    /**
     * Failures, an invalid file or a failed hash among them, report ERROR_CODE_FAILED with a null
     * object.
     */
    public void uploadFileToCloudRenamed(final File file, final String objectId, final String bucketName,
        final ObjectResponseCallback callback) {
        // MD5 and SHA-256 are computed from the file path before any request. A null from either
        // ends the upload.
        Logger.error(TAG, "uploadFileToCloudRenamed() enter. upload file name: " + objectId);
        if (null == file || file.isDirectory() || !file.exists()) {
            Logger.error(TAG, "uploadFileToCloudRenamed() error in para: file is null");
            callback.onResponse(CloudAccessClientConstants.ERROR_CODE_FAILED, null);
            return;
        }
        final String fileMd5 = Md5Calculator.computeMd5(file.getPath());
        final String fileSha = SHACalculator.calculateSHA256(file.getPath());
        if (fileMd5 == null || fileSha == null) {
            Logger.error(TAG, "uploadFileToCloudRenamed() error: fileMd5 || fileSHA is null");
            callback.onResponse(CloudAccessClientConstants.ERROR_CODE_FAILED, null);
            return;
        }
        // Lower-cased with Locale.ENGLISH, so the hex digests do not depend on the device locale.
        final String originalFileSHA = fileSha.toLowerCase(Locale.ENGLISH);
        final String originalFileMd5 = fileMd5.toLowerCase(Locale.ENGLISH);
        // Bucket, size, MD5, object id and SHA-256 go into the request for the upload target.
        getNspUploadFileUrl(new NspUploadMetadata(bucketName, file.length(), originalFileMd5, objectId,
            originalFileSHA), new ObjectResponseCallback() {
            @Override
            public void onResponse(int result, Object object) {
                Logger.info(TAG, "uploadFileToCloudRenamed-getNspUploadFileUrl onResponse successful");
                if (result != 0) {
                    Logger.error(TAG, "uploadFileToCloudRenamed. CloudAccessClientConstants.ERROR_CODE_FAILED");
                    callback.onResponse(CloudAccessClientConstants.ERROR_CODE_FAILED, null);
                    return;
                }
                try {
                    // object is the JSONObject from getNspUploadFileUrl. A missing "uploadUrl" or
                    // "uploadHeader" throws JSONException and reports failure with null.
                    JSONObject jsonObject = (JSONObject) object;
                    String uploadUrl = jsonObject.getString("uploadUrl");
                    JSONObject uploadHeader = jsonObject.getJSONObject("uploadHeader");
                    uploadHeader.put("objectId", objectId);
                    Logger.info(TAG, "uploadFileToCloudRenamed-getNspUploadFileUrl onResponse, upload URL is: "
                        + uploadUrl);
                    // The caller's callback is passed on unchanged. From this step on, failures
                    // carry the DEFAULT_CLOUD_OBJECT placeholder rather than null.
                    uploadFileToNsp(uploadUrl, uploadHeader, file, callback);
                } catch (JSONException e) {
                    Logger.error(TAG, e.getMessage());
                    callback.onResponse(CloudAccessClientConstants.ERROR_CODE_FAILED, null);
                }
            }
        });
    }

    /**
     * Lets a parsed response be assigned to a generic ResponseStr type without a compiler warning.
     * A wrong type surfaces only where the value is used, as a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private <T> T cast(Object o) {
        return (T) o;
    }
}
