/*
 * Singleton client that sends the feedback library's cloud requests through a Retrofit-generated
 * ICloudClient and reports each outcome to an IBaseResponseCallback. setConfig builds that client
 * from a Retrofit instance and passes the same client or Retrofit to CloudFileAccessClient,
 * EXPUtil and WhiteUrlUtil, so those always use the same host. Each request method first checks
 * network access and returns silently if it fails, in which case the callback is never called.
 * Otherwise it enqueues the call asynchronously and routes the HTTP response through
 * ParseResponseBody.getResStr. Only a non-null result goes on to one of the processRsp* handlers,
 * and transport failures go to processRspFail.
 */
package com.huawei.feedbacklibrary.cloud;

import android.content.Context;

import com.huawei.dg.checkurl.WhiteUrlUtil;
import com.huawei.dg.signin.TokenCallback;
import com.huawei.dg.signin.TokenRefresher;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.feedbacklibrary.callback.IBaseResponseCallback;
import com.huawei.feedbacklibrary.info.CustomFeedbackInfo;
import com.huawei.feedbacklibrary.info.MetadataQueryInfo;
import com.huawei.feedbacklibrary.utils.CloudUtil;
import com.huawei.feedbacklibrary.utils.DomainConfigMgr;
import com.huawei.feedbacklibrary.utils.EXPUtil;
import com.huawei.feedbacklibrary.utils.FeedbackUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.feedbacklibrary.utils.ParseResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 与云侧接口通信交互类
 *
 */
public class CloudAccessClient {
    /**
     * Log tag; the only logging here is in synSkinExamSubResult.
     */
    private static final String TAG = "CloudAccessClient";

    /**
     * Retrofit proxy used by every request method; setConfig replaces it, and the new value is
     * also given to CloudFileAccessClient.
     */
    private ICloudClient mCloudClient;
    /**
     * Runs once, when the holder class is first initialised, and builds the client from whatever
     * config DomainConfigMgr holds at that moment.
     */
    private CloudAccessClient() {
        setConfig(DomainConfigMgr.getInstance().getConfig());
    }

    /**
     * 获取实例方法
     *
     * @return 返回CloudAccessClient对象
     */
    public static synchronized CloudAccessClient getInstance() {
        // 获取实例前触发令牌刷新，回调结果无需处理
        TokenRefresher.getInstance().refreshToken(false, new TokenCallback() {
            @Override
            public void getToken(String accessToken) {

            }
        });
        // The token refresh above is started on every getInstance call, not only the first, while
        // the instance itself is created only once.
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the JVM initialises this class on first reference to instance, so construction
     * is lazy and happens exactly once.
     */
    private static class SingletonHolder {
        private static final CloudAccessClient instance = new CloudAccessClient();
    }

    /**
     * 设置请求的host
     *
     * @param retrofit retrofit实例
     */
    public void setConfig(Retrofit retrofit) {
        // Creating the proxy here means every later request uses this Retrofit's base URL and
        // converters.
        mCloudClient = retrofit.create(ICloudClient.class);
        // These three updates keep the helpers on the same Retrofit as this client, so calling
        // setConfig again moves all of them together.
        CloudFileAccessClient.getInstance().setCloudClient(mCloudClient);
        EXPUtil.getInstance().setProtocol(retrofit);
        WhiteUrlUtil.getInstance().setMProtocol(retrofit);
    }

    /**
     * 获取userId申请云上bucketId的接口
     *
     * @param context 上下文
     * @param userId 登录用户的账号userId
     * @param callback 回调的结果对象
     */
    public void getBucketIdByUserId(Context context, final String userId, final IBaseResponseCallback callback) {
        // On an invalid network the method returns before enqueuing, so callers must not rely on
        // the callback ever firing.
        if (!CloudUtil.isNetworkAccessValid(context)) {
            return;
        }

        mCloudClient.getBucketIdByUserId(userId).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                // getResStr is given the callback and a method-name label, so it may report to the
                // callback itself; a null result means handling stops here.
                Object responseObject = ParseResponseBody.getInstance().getResStr(response, callback, "getBucketIdByUserId");

                if (responseObject != null) {
                    // Unchecked cast through the cast helper; the object must really be a
                    // ResponseStr, or a ClassCastException is thrown on this assignment.
                    ResponseStr<String> responseStr = cast(responseObject);
                    // Unlike the send-only calls, this path uses processRspReturnWithData, as
                    // modifyUserAccount does.
                    ParseResponseBody.getInstance()
                            .processRspReturnWithData(responseStr, callback, "getBucketIdByUserId");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable throwable) {
                // The Throwable is neither forwarded nor logged; the callback learns only that the
                // call failed.
                ParseResponseBody.getInstance().processRspFail(callback, "getBucketIdByUserId");
            }
        });
    }

    /**
     * 提交反馈信息包含抽象的反馈类信息customFeedbackInfo和bucketName的接口
     *
     * @param customFeedbackInfo 抽象的反馈类
     * @param bucketName 对应的BucketName
     * @param callback 回调函数
     */
    public void sendCustomFeedback(Context context, CustomFeedbackInfo customFeedbackInfo, String bucketName, final IBaseResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid(context)) {
            return;
        }

        // Mutates the caller's CustomFeedbackInfo, so the bucket name stays set on that object
        // after the call.
        customFeedbackInfo.setBucketName(bucketName);
        Call<ResponseStr<CustomFeedbackInfo>> call = mCloudClient.sendCustomFeedback(customFeedbackInfo);
        call.enqueue(new Callback<ResponseStr<CustomFeedbackInfo>>() {
            @Override
            public void onResponse(Call<ResponseStr<CustomFeedbackInfo>> call, Response<ResponseStr<CustomFeedbackInfo>> response) {
                Object responseObject = ParseResponseBody.getInstance().getResStr(response, callback, "sendCustomFeedback");

                if (responseObject != null) {
                    ResponseStr<CustomFeedbackInfo> responseStr = cast(responseObject);
                    // The boolean is false here and in every other send-only call in this class;
                    // only createUserAccount passes true.
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false,
                            callback, "sendCustomFeedback");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<CustomFeedbackInfo>> call, Throwable throwable) {
                ParseResponseBody.getInstance().processRspFail(callback, "sendCustomFeedback");
            }
        });
    }

    /**
     * 依据userId获取用户数据采样授权原账号的接口
     *
     * @param userIdHash userId的hash值
     * @param callback 回调函数
     */
    public void getUserAccountById(String userIdHash, final IBaseResponseCallback callback) {
        // Uses the context held by FeedbackUtil rather than a parameter, so FeedbackUtil must
        // already have a context when this and the later methods are called.
        if (!CloudUtil.isNetworkAccessValid(FeedbackUtil.getInstance().getContext())) {
            return;
        }

        mCloudClient.getUserAccountById(userIdHash).enqueue(new Callback<ResponseStr<UserAccount>>() {
            @Override
            public void onResponse(Call<ResponseStr<UserAccount>> call, Response<ResponseStr<UserAccount>> response) {
                Object responseObject = ParseResponseBody.getInstance().getResStr(response, callback, "getUserAccountById");
                if (responseObject != null) {
                    ResponseStr<UserAccount> responseStr = cast(responseObject);
                    // Handles the result code directly instead of through ParseResponseBody: -1
                    // goes to the failure path, 1 reports code 1 with a fixed marker string, and
                    // any other value reports code 0 with the data, e.g. resultCode 0 gives
                    // onResponse(0, the UserAccount).
                    if (responseStr.getResultCode() == -1) {
                        ParseResponseBody.getInstance().processRspFail(callback, "getUserAccountById");
                    } else if (responseStr.getResultCode() == 1) {
                        // For result code 1 the callback receives this constant string, not a
                        // UserAccount, so callers must check the code before casting the object.
                        callback.onResponse(1, "default_cloud_callback_object");
                    } else {
                        callback.onResponse(0, responseStr.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<UserAccount>> call, Throwable throwable) {
                ParseResponseBody.getInstance().processRspFail(callback, "getUserAccountById");
            }
        });
    }

    /**
     * 修改userId确认是否为数据采样授权原用户的接口
     *
     * @param userAccount userId
     */
    public void modifyUserAccount(UserAccount userAccount, final IBaseResponseCallback callback) {
        // Same network gate as getUserAccountById; the callback is skipped when it fails.
        if (!CloudUtil.isNetworkAccessValid(FeedbackUtil.getInstance().getContext())) {
            return;
        }

        mCloudClient.modifyUserAccount(userAccount).enqueue(new Callback<ResponseStr<UserAccount>>() {
            @Override
            public void onResponse(Call<ResponseStr<UserAccount>> call, Response<ResponseStr<UserAccount>> response) {
                Object responseObject = ParseResponseBody.getInstance().getResStr(response, callback, "modifyUserAccount");
                if (responseObject != null) {
                    ResponseStr<UserAccount> responseStr = cast(responseObject);
                    // Returns the server's data to the callback, like getBucketIdByUserId.
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback, "modifyUserAccount");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<UserAccount>> call, Throwable throwable) {
                ParseResponseBody.getInstance().processRspFail(callback, "modifyUserAccount");
            }
        });
    }

    /**
     * 使用UserAccount创建用户账号的接口
     *
     * @param userAccount userId
     */
    public void createUserAccount(UserAccount userAccount, final IBaseResponseCallback callback) {
        // Network gate; returns without notifying the callback.
        if (!CloudUtil.isNetworkAccessValid(FeedbackUtil.getInstance().getContext())) {
            return;
        }

        mCloudClient.createUserAccount(userAccount).enqueue(new Callback<ResponseStr<UserAccount>>() {
            @Override
            public void onResponse(Call<ResponseStr<UserAccount>> call, Response<ResponseStr<UserAccount>> response) {
                Object responseObject = ParseResponseBody.getInstance().getResStr(response, callback, "createUserAccount");
                if (responseObject != null) {
                    ResponseStr<UserAccount> responseStr = cast(responseObject);
                    // The only call in this class that passes true to processRspReturnWithNothing.
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, true,
                            callback, "createUserAccount");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<UserAccount>> call, Throwable throwable) {
                ParseResponseBody.getInstance().processRspFail(callback, "createUserAccount");
            }
        });
    }

    /**
     * 将已删除但还未同步至云侧的检测数据的检测时间戳发送到云侧的接口
     *
     * @param userIdHash userId的hash值
     * @param timestampList 包含时间戳的List
     */
    public void sendDeletedDetectionTimestamps(String userIdHash, List<Long> timestampList, final IBaseResponseCallback callback) {
        // The timestamp list is not checked, so an empty list is still sent to the server.
        if (!CloudUtil.isNetworkAccessValid(FeedbackUtil.getInstance().getContext())) {
            return;
        }

        // userIdHash and the timestamp list go into a single request; this method does not split
        // the list.
        mCloudClient.sendDeletedDetectionTimestamps(userIdHash, timestampList).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                Object responseObject = ParseResponseBody.getInstance().getResStr(response, callback, "sendDeletedDetectionTimestamps");
                if (responseObject != null) {
                    ResponseStr<String> responseStr = cast(responseObject);
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false,
                            callback, "sendDeletedDetectionTimestamps");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable throwable) {
                ParseResponseBody.getInstance().processRspFail(callback, "sendDeletedDetectionTimestamps");
            }
        });
    }

    /**
     * 同步子检测项结果至云侧的接口
     *
     * @param userIdSHA256 userId的sha256值
     * @param timestamp 检测时间戳
     * @param bodySkinResultSynBean 需同步的子检测项结果信息
     */
    public void synSkinExamSubResult(String userIdSHA256, String timestamp, UploadDataBean bodySkinResultSynBean,
                                     final IBaseResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid(FeedbackUtil.getInstance().getContext())) {
            return;
        }

        // Reads bodySkinResultSynBean.getDetail() before sending, so the bean and its detail must
        // be non-null or a NullPointerException is thrown.
        LogUtil.e(TAG, "synSkinExamSubResult() enter  " + bodySkinResultSynBean.getDetail().getPandaDepth());

        // The timestamp is passed as a String exactly as given; the bean is the request payload.
        mCloudClient.synSkinExamSubResult(userIdSHA256, timestamp, bodySkinResultSynBean).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                Object responseObject = ParseResponseBody.getInstance().getResStr(response, callback, "synSkinExamSubResult");

                if (responseObject != null) {
                    ResponseStr<String> responseStr = cast(responseObject);
                    // A send-only result: the response data is not given to the callback.
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false,
                            callback, "synSkinExamSubResult");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable throwable) {
                ParseResponseBody.getInstance().processRspFail(callback, "synSkinExamSubResult");
            }
        });
    }

    /**
     * 将皮肤检测的元数据同步至云侧的接口
     *
     * @param metadataQueryInfo 查询记录需要上传的元数据结构类
     */
    public void syncSkinDetectionResultMetaData(MetadataQueryInfo metadataQueryInfo, final IBaseResponseCallback callback) {
        // Network gate; no request and no callback when access is invalid.
        if (!CloudUtil.isNetworkAccessValid(FeedbackUtil.getInstance().getContext())) {
            return;
        }

        // The metadata object is sent as the request payload.
        mCloudClient.syncSkinDetectionResultMetaData(metadataQueryInfo).enqueue(new Callback<ResponseStr<MetadataQueryInfo>>() {
            @Override
            public void onResponse(Call<ResponseStr<MetadataQueryInfo>> call, Response<ResponseStr<MetadataQueryInfo>> response) {
                Object responseObject = ParseResponseBody.getInstance().getResStr(response, callback, "syncSkinDetectionResultMetaData");

                if (responseObject != null) {
                    ResponseStr<MetadataQueryInfo> responseStr = cast(responseObject);
                    // Only success or failure of the metadata sync reaches the callback, not the
                    // echoed object.
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false,
                            callback, "syncSkinDetectionResultMetaData");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<MetadataQueryInfo>> call, Throwable throwable) {
                // Failure path shared with the other methods, labelled with this method's name.
                ParseResponseBody.getInstance().processRspFail(callback, "syncSkinDetectionResultMetaData");
            }
        });
    }

    /**
     * Generic helper that lets each callback assign getResStr's Object to its typed ResponseStr;
     * the cast itself checks nothing because of erasure, so a wrong type only fails at the
     * caller's assignment.
     */
    @SuppressWarnings("unchecked")
    private <T>T cast(Object obj){
        return (T)obj;
    }
}
