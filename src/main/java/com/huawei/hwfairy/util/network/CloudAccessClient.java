/*
 * Sends the app's account, skin-detection, article, care-plan, activity, push and tracking
 * requests to the cloud through one Retrofit-generated CloudClient, held in a lazily created
 * singleton. The constructor takes the current Retrofit from DomainConfigManager and passes it to
 * setConfig. setConfig builds the CloudClient proxy and hands the same Retrofit to the file
 * client, score, tracking, message, URL-check, history, period-report and comment modules. Most
 * request methods follow one path: return at once when CloudUtil.isNetworkAccessValid() is false,
 * build a Call, enqueue it, pass the response to ParseResponseBody.getResStr, and forward a
 * non-null result to processRspReturnWithData or processRspReturnWithNothing; onFailure goes to
 * processRspFail. A few methods read the raw ResponseBody or interpret codes themselves, and
 * getAdviceFileInfoByAppVersion blocks on execute().
 */
package com.huawei.hwfairy.util.network;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.dg.agreement.SkinDetectionConfig;
import com.huawei.dg.checkurl.WhiteUrlUtil;
import com.huawei.dg.message.MessageUtil;
import com.huawei.dg.signin.TokenCallback;
import com.huawei.dg.signin.TokenRefresher;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;
import com.huawei.fairy.history.network.ContemporaryUserInfo;
import com.huawei.fairy.history.network.FairySubUserInfo;
import com.huawei.fairy.history.network.SkinAvgScore;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.FairyManager;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.UserScoreManager;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.ActivityJoinBean;
import com.huawei.hwfairy.model.bean.AllSkinCarePlanInfo;
import com.huawei.hwfairy.model.bean.BannerBean;
import com.huawei.hwfairy.model.bean.RecommendArticleBean;
import com.huawei.hwfairy.model.bean.ServerArticleBean;
import com.huawei.hwfairy.model.bean.SkinCarePlanInfo;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.UserExpValue;
import com.huawei.hwfairy.model.network.CloudClient;
import com.huawei.hwfairy.model.network.CollectedArticleQueryInfo;
import com.huawei.hwfairy.model.network.DomainNameInfo;
import com.huawei.hwfairy.model.network.ImgSearchCondition;
import com.huawei.hwfairy.model.network.MetadataQueryInfo;
import com.huawei.hwfairy.model.network.MinApkInfo;
import com.huawei.hwfairy.model.network.RankingQueryInfo;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.model.network.SkinDetectionQueryInfo;
import com.huawei.hwfairy.model.network.SkinStatusQueryInfo;
import com.huawei.hwfairy.model.network.UserPlanQueryInfo;
import com.huawei.hwfairy.model.network.UserPushTokenInfo;
import com.huawei.hwfairy.model.network.UserScore;
import com.huawei.hwfairy.module.discover.ArticleSearchCondition;
import com.huawei.hwfairy.module.discover.ArticleSearchResponseBean;
import com.huawei.hwfairy.module.discover.LabelSearchDataBean;
import com.huawei.hwfairy.module.discover.LabelSearchParas;
import com.huawei.hwfairy.module.front.DailySkinCareTipsBean;
import com.huawei.hwfairy.module.front.DailyTipRequest;
import com.huawei.hwfairy.module.plan.SignPlanInfo;
import com.huawei.hwfairy.periodreport.PeriodReportShower;
import com.huawei.hwfairy.track.EventBean;
import com.huawei.hwfairy.track.ICallBack;
import com.huawei.hwfairy.track.TrackConstants;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.domain.DomainConfigManager;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Every request method except getAdviceFileInfoByAppVersion returns void and reports only through
 * the callback it was given. When the network gate fails, the method returns before anything is
 * enqueued and that callback is not invoked at all. Callers therefore cannot wait on the callback
 * to learn about the offline case.
 */
public class CloudAccessClient {
    private static final String TAG = "CloudAccessClient";
    /**
     * Retrofit proxy for the cloud endpoints, assigned in setConfig and read by each request
     * method when it builds its Call. A later setConfig call makes new requests go through the new
     * Retrofit, while Calls created before it keep the proxy they were built from.
     */
    private CloudClient mCloudClient;

    /**
     * Runs once, when SingletonHolder is first initialized. It takes whatever Retrofit
     * DomainConfigManager holds at that moment and configures this client and the dependent
     * modules from it through setConfig.
     */
    private CloudAccessClient() {
        setConfig(DomainConfigManager.getInstance().getRetrofit());
    }

    /**
     * Calls TokenRefresher.refreshToken(false, ...) on every call, not only the first, and then
     * returns the shared instance. The holder class defers construction until the first call. The
     * JVM runs class initialization once, so the instance is built once even when several threads
     * call at the same time.
     */
    public static CloudAccessClient getInstance() {
        TokenRefresher.getInstance().refreshToken(false, new TokenCallback() {
            @Override
            public void getToken(String token) {
                // The delivered token is stored in SkinDetectionConfig. When this runs relative to
                // the return below is decided inside TokenRefresher, so callers cannot assume the
                // token is stored by the time getInstance returns.
                SkinDetectionConfig.getInstance().setToken(token);
            }
        });
        return SingletonHolder.INSTANCE;
    }

    /**
     * Rebuilds the CloudClient proxy from the given Retrofit and then distributes the same
     * Retrofit to the other modules. It can be called again after construction; each call replaces
     * mCloudClient and re-initializes every module listed below with the new Retrofit.
     */
    public void setConfig(Retrofit retrofit) {
        // The proxy is created first so that the next line hands CloudFileAccessClient the new
        // mCloudClient and not the previous one. Swapping these two lines would leave the file
        // client on the old Retrofit.
        mCloudClient = retrofit.create(CloudClient.class);
        CloudFileAccessClient.getInstance().setCloudClient(mCloudClient);

        // UserScoreManager and BiTrackUtil, like the modules after them, receive the Retrofit
        // itself rather than mCloudClient.
        UserScoreManager.getInstance().initProtocol(retrofit);

        BiTrackUtil.getInstance().initProtocol(retrofit);

        // 消息模块协议
        MessageUtil.getInstance().setmProtocol(retrofit);

        WhiteUrlUtil.getInstance().setMProtocol(retrofit);

        // Fairy协议配置
        FairyManager.getInstance().init(retrofit);

        TestSkinHistoryFacade.getInstance().setHistoryProtocol(retrofit);
        // The sync-agreement flag is read from SkinHistoryManager at configuration time and copied
        // into PeriodReportShower. Along this path, a later change to the flag reaches
        // PeriodReportShower only when setConfig runs again.
        PeriodReportShower.getInstance().setAgreeSynBiData(SkinHistoryManager.getInstance().isSyncBiDataAgreed());
        PeriodReportShower.getInstance().setPeriodCloudClient(retrofit);

        // 资讯评论模块协议
        CommentCommonUtil.getInstance().setArticleCloudClient(retrofit);
    }

    /**
     * Posts a new account. The reply goes to processRspReturnWithNothing with the flag set to
     * true. Apart from getPushTokenByUserId, this is the only method here that passes true; every
     * other WithNothing caller passes false. The effect of the flag is defined in
     * ParseResponseBody.
     */
    public void createUserAccount(UserAccount userAccount, final ObjectResponseCallback callback) {
        // Gate repeated at the top of each request method. With no usable network the method
        // returns immediately, nothing is enqueued, and the callback stays silent.
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        // Creating the Call sends nothing yet. The request leaves only when enqueue runs, and
        // enqueue returns before the reply arrives.
        Call<ResponseStr<UserAccount>> call = mCloudClient.createUserAccount(userAccount);
        call.enqueue(new Callback<ResponseStr<UserAccount>>() {
            @Override
            public void onResponse(Call<ResponseStr<UserAccount>> call, Response<ResponseStr<UserAccount>> response) {
                // getResStr receives the raw Retrofit response, the callback and the tag string. A
                // null result ends this handler with no further call from this class. A non-null
                // result is cast to the ResponseStr type this endpoint expects.
                ResponseStr<UserAccount> responseStr = cast(ParseResponseBody.getInstance().getResStr(response,
                        callback, "createUserAccount"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, true,
                            callback, "createUserAccount");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<UserAccount>> call, Throwable t) {
                // Retrofit lands here when the request could not be sent or the response could not
                // be processed. The Throwable is dropped, and only the callback and the tag reach
                // processRspFail.
                ParseResponseBody.getInstance().processRspFail(callback, "createUserAccount");
            }
        });
    }

    /**
     * Deletes the account record for userId. The reply is handled by processRspReturnWithNothing
     * with flag false, the same handling used by most write operations in this class.
     */
    public void deleteAccountInfoByUserId(String userId, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<String>> call = mCloudClient.deleteAccountInfoByUserId(userId);
        call.enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> responseStr = cast(ParseResponseBody.getInstance().getResStr(response,
                        callback, "deleteAccountInfoByUserId"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false,
                            callback, "deleteAccountInfoByUserId");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "deleteAccountInfoByUserId");
            }
        });
    }

    /**
     * Updates the account. The reply goes to processRspReturnWithData, unlike createUserAccount,
     * which uses the WithNothing variant for the same UserAccount reply type.
     */
    public void modifyUserAccount(UserAccount userAccount, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<UserAccount>> call = mCloudClient.modifyUserAccount(userAccount);
        call.enqueue(new Callback<ResponseStr<UserAccount>>() {
            @Override
            public void onResponse(Call<ResponseStr<UserAccount>> call, Response<ResponseStr<UserAccount>> response) {
                ResponseStr<UserAccount> responseStr = cast(ParseResponseBody.getInstance().getResStr(response,
                        callback, "modifyUserAccount"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback, "modifyUserAccount");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<UserAccount>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "modifyUserAccount");
            }
        });
    }

    /**
     * This is the only typed endpoint that interprets the server result code itself after
     * getResStr, instead of delegating that step to ParseResponseBody.
     */
    public void getUserAccountById(String userId, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<UserAccount>> call = mCloudClient.getUserAccountById(userId);
        call.enqueue(new Callback<ResponseStr<UserAccount>>() {
            @Override
            public void onResponse(Call<ResponseStr<UserAccount>> call, Response<ResponseStr<UserAccount>> response) {
                ResponseStr<UserAccount> responseStr = cast(ParseResponseBody.getInstance().getResStr(response,
                        callback, "getUserAccountById"));
                if (responseStr != null) {
                    // Result code -1 is treated as failure and routed through processRspFail, the
                    // same path as a transport error.
                    if (responseStr.getResultCode() == -1) {
                        ParseResponseBody.getInstance().processRspFail(callback, "getUserAccountById");
                        return;
                    } else if (responseStr.getResultCode() == 1) {
                        // Result code 1 yields callback code 1 with the placeholder string instead
                        // of data. Callers must check the code before treating the object as a
                        // UserAccount.
                        callback.onResponse(1, "default_cloud_callback_object");
                        return;
                    }
                    // Any other result code reaches this line. For example, 0 or 2 both produce
                    // callback code 0 with whatever getData() returns, and that value is not
                    // checked for null here.
                    callback.onResponse(0, responseStr.getData());
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<UserAccount>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getUserAccountById");
            }
        });
    }

    /**
     * Sends the push-acceptance setting as an int. This method does not check the value's range;
     * it is passed to the endpoint as given.
     */
    public void settingAcceptPushMsg(String userId, int acceptPushMsg, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<String>> call = mCloudClient.settingAcceptPushMsg(userId, acceptPushMsg);
        call.enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> responseStr = cast(ParseResponseBody.getInstance().getResStr(response,
                        callback, "settingAcceptPushMsg"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false,
                            callback, "settingAcceptPushMsg");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "settingAcceptPushMsg");
            }
        });
    }

    /**
     * Synchronous variant: execute() blocks the calling thread until the reply arrives. Android
     * refuses network I/O on its main thread, so this method must be called from a worker thread.
     * It returns null when the network gate fails or an IOException occurs.
     */
    public JSONObject getAdviceFileInfoByAppVersion(String language, String appVersion) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return null;
        }
        Call<ResponseBody> call = mCloudClient.getAdviceFileInfoByAppVersion(language, appVersion);
        try {
            Response<ResponseBody> response = call.execute();
            // A null callback is passed because the result is returned directly. What the returned
            // object holds for an error status is decided by getRspDataAsJsonObj.
            return ParseResponseBody.getInstance().getRspDataAsJsonObj(response, null,
                    "getAdviceFileInfoByAppVersion");
        } catch (IOException e) {
            // Only IOException is caught and logged. A RuntimeException thrown by execute or by
            // parsing propagates to the caller.
            Logger.d(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Asks the server for the number of days since registration for userId. The Integer payload is
     * handed on through processRspReturnWithData.
     */
    public void getDaysSinceRegistration(String userId, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<Integer>> call = mCloudClient.getDaysSinceRegistration(userId);
        call.enqueue(new Callback<ResponseStr<Integer>>() {
            @Override
            public void onResponse(Call<ResponseStr<Integer>> call, Response<ResponseStr<Integer>> response) {
                ResponseStr<Integer> responseStr = cast(ParseResponseBody.getInstance().getResStr(response,
                        callback, "getDaysSinceRegistration"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "getDaysSinceRegistration");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<Integer>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getDaysSinceRegistration");
            }
        });
    }

    /**
     * Looks up the bucket id for userId. The String reply goes through processRspReturnWithData.
     */
    public void getBucketIdByUserId(String userId, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<String>> call = mCloudClient.getBucketIdByUserId(userId);
        call.enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> responseStr = cast(ParseResponseBody.getInstance().getResStr(response,
                        callback, "getBucketIdByUserId"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "getBucketIdByUserId");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getBucketIdByUserId");
            }
        });
    }

    /**
     * Sends a list of timestamps for userId. The list is passed as given, so an empty list or
     * repeated timestamps reach the endpoint unchanged.
     */
    public void sendDeletedDetectionTimestamps(String userId, List<Long> timestamps,
            final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<String>> call = mCloudClient.sendDeletedDetectionTimestamps(userId, timestamps);
        call.enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> responseStr = cast(ParseResponseBody.getInstance().getResStr(response,
                        callback, "sendDeletedDetectionTimestamps"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false,
                            callback, "sendDeletedDetectionTimestamps");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "sendDeletedDetectionTimestamps");
            }
        });
    }

    /**
     * Fetches the list of deleted-detection timestamps for userId as List<Long>.
     */
    public void getDeletedDetectionInfoByUserId(String userId, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<List<Long>>> call = mCloudClient.getDeletedDetectionInfoByUserId(userId);
        call.enqueue(new Callback<ResponseStr<List<Long>>>() {
            @Override
            public void onResponse(Call<ResponseStr<List<Long>>> call, Response<ResponseStr<List<Long>>> response) {
                ResponseStr<List<Long>> listResponseStr = cast(ParseResponseBody.getInstance().getResStr(response,
                        callback, "getDeletedDetectionInfoByUserId"));
                if (listResponseStr != null) {
                    // The whole ResponseStr, including its result code, is written to the debug
                    // log before processing. This happens only when getResStr returned non-null.
                    Logger.debug(TAG, "onResponse: getDeletedDetectionInfoByUserId listResponseStr = "
                            + listResponseStr.toString());
                    ParseResponseBody.getInstance().processRspReturnWithData(listResponseStr, callback,
                            "getDeletedDetectionInfoByUserId");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<List<Long>>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getDeletedDetectionInfoByUserId");
            }
        });
    }

    /**
     * Queries a value for userId relative to the given timestamp. The reply type is String, so
     * callers receive text rather than a number and must parse it themselves.
     */
    public void getLastSynStartTimeByTimeStamp(String userId, long timestamp, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<String>> call = mCloudClient.getLastSynStartTimeByTimeStamp(userId, timestamp);
        call.enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> responseStr = cast(ParseResponseBody.getInstance().getResStr(response,
                        callback, "getLastSynStartTimeByTimeStamp"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "getLastSynStartTimeByTimeStamp");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseStr<String>> call, @NonNull Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getLastSynStartTimeByTimeStamp");
            }
        });
    }

    /**
     * Posts infoBean for userId and receives a list of CompositeBean records. Any time range or
     * paging comes entirely from infoBean; this method adds none.
     */
    public void getSkinExamCompositeResultByTime(String userId, SkinDetectionQueryInfo infoBean, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<List<CompositeBean>>> call = mCloudClient.getSkinExamCompositeResultByTime(userId,
                infoBean);
        call.enqueue(new Callback<ResponseStr<List<CompositeBean>>>() {
            @Override
            public void onResponse(Call<ResponseStr<List<CompositeBean>>> call, Response<ResponseStr<List<CompositeBean>>> response) {
                ResponseStr<List<CompositeBean>> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getSkinExamCompositeResultByTime"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "getSkinExamCompositeResultByTime");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseStr<List<CompositeBean>>> call, @NonNull Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getSkinExamCompositeResultByTime");
            }
        });
    }

    /**
     * Reads the raw body as a string instead of a typed ResponseStr, so the detail arrives as
     * unparsed text and the caller must decode it.
     */
    public void getSkinDetectionDetailByTimeStamp(String userId, long timestamp, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseBody> call = mCloudClient.getSkinDetectionDetailByTimeStamp(userId, timestamp);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // getRspDataAsStr also receives the callback. A null or empty string ends this
                // handler without a further call from this method.
                String strData = ParseResponseBody.getInstance().getRspDataAsStr(response, callback, "getSkinDetectionDetailByTimeStamp");
                if (strData == null || strData.isEmpty()) {
                    return;
                }
                // Any non-empty text, even a single character, is forwarded with code 0. No
                // structure check is made before it reaches the callback.
                callback.onResponse(0, strData);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getSkinDetectionDetailByTimeStamp");
            }
        });
    }

    /**
     * Uploads one detection sub-result for userId and deviceCode. The reply goes to
     * processRspReturnWithNothing with flag false.
     */
    public void synSkinExamSubResult(String userId, String deviceCode, UploadDataBean infoBean,
            final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<String>> call = mCloudClient.synSkinExamSubResult(userId, deviceCode, infoBean);
        call.enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> responseStr = cast(ParseResponseBody.getInstance().getResStr(response,
                        callback, "synSkinExamSubResult"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false,
                            callback, "synSkinExamSubResult");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "synSkinExamSubResult");
            }
        });
    }

    public void syncSkinDetectionResultMetaData(MetadataQueryInfo metadataQueryInfo, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        // Although the reply is typed as a MetadataQueryInfo, it is handled by
        // processRspReturnWithNothing with flag false, like the write calls in this class.
        Call<ResponseStr<MetadataQueryInfo>> call = mCloudClient.syncSkinDetectionResultMetaData(metadataQueryInfo);
        call.enqueue(new Callback<ResponseStr<MetadataQueryInfo>>() {
            @Override
            public void onResponse(Call<ResponseStr<MetadataQueryInfo>> call, Response<ResponseStr<MetadataQueryInfo>> response) {
                ResponseStr<MetadataQueryInfo> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "syncSkinDetectionResultMetaData"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false,
                            callback, "syncSkinDetectionResultMetaData");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<MetadataQueryInfo>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "syncSkinDetectionResultMetaData");
            }
        });
    }

    /**
     * Sends skinStatusQueryInfo for userId and forwards the resulting SkinStatusDiffInfo through
     * processRspReturnWithData.
     */
    public void getSkinStatusDiffInfo(String userId, SkinStatusQueryInfo skinStatusQueryInfo,
            final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<SkinStatusDiffInfo>> call = mCloudClient.getSkinStatusDiffInfo(userId, skinStatusQueryInfo);
        call.enqueue(new Callback<ResponseStr<SkinStatusDiffInfo>>() {
            @Override
            public void onResponse(Call<ResponseStr<SkinStatusDiffInfo>> call, Response<ResponseStr<SkinStatusDiffInfo>> response) {
                ResponseStr<SkinStatusDiffInfo> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getSkinStatusDiffInfo"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback, "getSkinStatusDiffInfo");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<SkinStatusDiffInfo>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getSkinStatusDiffInfo");
            }
        });
    }

    /**
     * Requests an average score for the group described by contemporaryUserInfo. The reply is a
     * SkinAvgScore, forwarded with the data variant.
     */
    public void getContemporaryUserAverageScore(ContemporaryUserInfo contemporaryUserInfo,
                                                final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<SkinAvgScore>> call = mCloudClient.getContemporaryUserAverageScore(contemporaryUserInfo);
        call.enqueue(new Callback<ResponseStr<SkinAvgScore>>() {
            @Override
            public void onResponse(Call<ResponseStr<SkinAvgScore>> call,
                    Response<ResponseStr<SkinAvgScore>> response) {
                ResponseStr<SkinAvgScore> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getContemporaryUserAverageScore"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr,
                            callback, "getContemporaryUserAverageScore");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<SkinAvgScore>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getContemporaryUserAverageScore");
            }
        });
    }

    public void getContemporaryUserRanking(RankingQueryInfo rankingQueryInfo,
            final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        // rankingQueryInfo is dereferenced for this log line before the Call is built. A null
        // argument therefore throws NullPointerException here and never reaches the endpoint.
        Logger.d(TAG, "getContemporaryUserRanking() rankingQueryInfo = " + rankingQueryInfo.toString());
        Call<ResponseStr<SkinExamRankInfo>> call = mCloudClient.getContemporaryUserRanking(rankingQueryInfo);
        call.enqueue(new Callback<ResponseStr<SkinExamRankInfo>>() {
            @Override
            public void onResponse(Call<ResponseStr<SkinExamRankInfo>> call,
                    Response<ResponseStr<SkinExamRankInfo>> response) {
                ResponseStr<SkinExamRankInfo> resStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getContemporaryUserRanking"));
                if (resStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(resStr, callback,
                            "getContemporaryUserRanking");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<SkinExamRankInfo>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getContemporaryUserRanking");
            }
        });
    }

    /**
     * Reads the score record for userId, returned as UserExpValue and forwarded with the data
     * variant.
     */
    public void queryUserScore(String userId, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<UserExpValue>> call = mCloudClient.queryUserScore(userId);
        call.enqueue(new Callback<ResponseStr<UserExpValue>>() {
            @Override
            public void onResponse(Call<ResponseStr<UserExpValue>> call, Response<ResponseStr<UserExpValue>> response) {
                ResponseStr<UserExpValue> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "queryUserScore"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback, "queryUserScore");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<UserExpValue>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "queryUserScore");
            }
        });
    }

    public void getPagedArticleList(String userId, PagedArticleQueryInfo pagedArticleQueryInfo,
            final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        // pagedArticleQueryInfo is dereferenced for logging under the ArticleSearch tag, so it
        // must not be null. The check happens after the network gate, so with no network a null
        // argument goes unnoticed.
        Logger.print("ArticleSearch", "info.toString(): " + pagedArticleQueryInfo.toString());
        Call<ResponseStr<ServerArticleBean>> call = mCloudClient.getPagedArticleList(userId, pagedArticleQueryInfo);
        call.enqueue(new Callback<ResponseStr<ServerArticleBean>>() {
            @Override
            public void onResponse(Call<ResponseStr<ServerArticleBean>> call,
                    Response<ResponseStr<ServerArticleBean>> response) {
                ResponseStr<ServerArticleBean> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getPagedArticleList"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "getPagedArticleList");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<ServerArticleBean>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getPagedArticleList");
            }
        });
    }

    /**
     * Applies an operation string to an article for userId. The string is sent as given; this
     * method does not check it against a fixed set of values.
     */
    public void articleOperation(String userId, String articleId, String operation,
            final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<String>> call = mCloudClient.articleOperation(userId, articleId, operation);
        call.enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "articleOperation"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false,
                            callback, "articleOperation");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "articleOperation");
            }
        });
    }

    /**
     * Fetches recommended articles for the given UserScore. The payload is a
     * List<RecommendArticleBean>, forwarded through processRspReturnWithData.
     */
    public void getPagedArticleListByUserScore(UserScore queryInfo,
            final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<List<RecommendArticleBean>>> call = mCloudClient.getPagedArticleListByUserScore(queryInfo);
        call.enqueue(new Callback<ResponseStr<List<RecommendArticleBean>>>() {
            @Override
            public void onResponse(Call<ResponseStr<List<RecommendArticleBean>>> call,
                    Response<ResponseStr<List<RecommendArticleBean>>> response) {
                ResponseStr<List<RecommendArticleBean>> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getPagedArticleListByUserScore"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "getPagedArticleListByUserScore");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<List<RecommendArticleBean>>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getPagedArticleListByUserScore");
            }
        });
    }

    /**
     * Same request and reply shape as articleOperation, but against the subject endpoint with
     * subjectId. The operation string is again sent unchecked.
     */
    public void subjectOperation(String userId, String subjectId, String operation,
            final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<String>> call = mCloudClient.subjectOperation(userId, subjectId, operation);
        call.enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "subjectOperation"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false,
                            callback, "subjectOperation");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "subjectOperation");
            }
        });
    }

    /**
     * Takes no arguments. The endpoint alone decides which app info to return, typed as
     * AppInfoList.AppInfoBean.
     */
    public void getAppInfo(final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<AppInfoList.AppInfoBean>> call = mCloudClient.getAppInfo();
        call.enqueue(new Callback<ResponseStr<AppInfoList.AppInfoBean>>() {
            @Override
            public void onResponse(Call<ResponseStr<AppInfoList.AppInfoBean>> call,
                    Response<ResponseStr<AppInfoList.AppInfoBean>> response) {
                ResponseStr<AppInfoList.AppInfoBean> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getAppInfo"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "getAppInfo");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<AppInfoList.AppInfoBean>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getAppInfo");
            }
        });
    }

    public void getAppMinVersion(final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<List<MinApkInfo>>> call = mCloudClient.getAppMinVersion();
        call.enqueue(new Callback<ResponseStr<List<MinApkInfo>>>() {
            @Override
            public void onResponse(Call<ResponseStr<List<MinApkInfo>>> call,
                    Response<ResponseStr<List<MinApkInfo>>> response) {
                ResponseStr<List<MinApkInfo>> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getAppMinVersion"));
                if (responseStr != null) {
                    // The ResponseStr is logged at debug level before processing, so the
                    // minimum-version list can be inspected even when later handling rejects it.
                    Logger.debug(TAG, "onResponse: MinApkInfo list = " + responseStr);
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "getAppMinVersion");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<List<MinApkInfo>>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getAppMinVersion");
            }
        });
    }

    /**
     * Fetches the domain list and only passes it to the caller. Nothing here replaces mCloudClient
     * or calls setConfig with it.
     */
    public void getDomainNameInfo(final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<List<DomainNameInfo>>> call = mCloudClient.getDomainNameInfo();
        call.enqueue(new Callback<ResponseStr<List<DomainNameInfo>>>() {
            @Override
            public void onResponse(Call<ResponseStr<List<DomainNameInfo>>> call,
                    Response<ResponseStr<List<DomainNameInfo>>> response) {
                ResponseStr<List<DomainNameInfo>> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getDomainNameInfo"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "getDomainNameInfo");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<List<DomainNameInfo>>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getDomainNameInfo");
            }
        });
    }

    /**
     * Unlike the other methods, this one uses the caller's own Retrofit Callback. The raw
     * ResponseBody, including error statuses and failures, reaches that callback without passing
     * through ParseResponseBody.
     */
    public void downApkFromCloudByUrl(String url, Callback<ResponseBody> callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Logger.d(TAG, "doInDownload downApkFromCloudByUrl");
        Call<ResponseBody> call = mCloudClient.downloadFileFromNsp(url);
        // The url argument goes to downloadFileFromNsp unchanged. This method does not check it
        // before enqueueing.
        call.enqueue(callback);
    }

    /**
     * Fetches share data for userId as a ShareData payload, forwarded through
     * processRspReturnWithData.
     */
    public void getShareDataByUserId(String userId, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<ShareData>> call = mCloudClient.getShareDataByUserId(userId);
        call.enqueue(new Callback<ResponseStr<ShareData>>() {
            @Override
            public void onResponse(Call<ResponseStr<ShareData>> call, Response<ResponseStr<ShareData>> response) {
                ResponseStr<ShareData> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getShareDataByUserId"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "getShareDataByUserId");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<ShareData>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getShareDataByUserId");
            }
        });
    }

    /**
     * Asks the endpoint to clear data for userId. It calls clearAccountDataByUserId, a different
     * endpoint from deleteAccountInfoByUserId, and handles the reply with WithNothing and flag
     * false.
     */
    public void clearAccountDataByUserId(String userId, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<String>> call = mCloudClient.clearAccountDataByUserId(userId);
        call.enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "clearAccountDataByUserId"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false, callback,
                            "clearAccountDataByUserId");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "clearAccountDataByUserId");
            }
        });
    }

    /**
     * Uploads the push token wrapped in UserPushTokenInfo. The reply goes to the WithNothing
     * variant with flag false.
     */
    public void uploadHmsPushToken(UserPushTokenInfo pushTokenInfo,
            final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<String>> call = mCloudClient.uploadHmsPushToken(pushTokenInfo);
        call.enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "uploadHmsPushToken"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false, callback,
                            "uploadHmsPushToken");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "uploadHmsPushToken");
            }
        });
    }

    public void getPushTokenByUserId(String userId, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<String>> call = mCloudClient.getPushTokenByUserId(userId);
        call.enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getPushTokenByUserId"));
                if (responseStr != null) {
                    // Although a String token is expected, the reply goes to
                    // processRspReturnWithNothing with flag true, like createUserAccount. How the
                    // String payload is treated is governed by that flag inside ParseResponseBody.
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, true, callback,
                            "getPushTokenByUserId");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getPushTokenByUserId");
            }
        });
    }

    /**
     * pageStart and pageSize are not validated here, unlike in getOperationalArticleList. They go
     * straight into UserPlanQueryInfo together with the CompositeBean.
     */
    public void getActiveSkinCarePlanList(int pageStart, int pageSize, CompositeBean bean,
            @NonNull final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Logger.d(TAG, "getActiveSkinCarePlanList enter... ");
        UserPlanQueryInfo userPlanQueryInfo = new UserPlanQueryInfo("", pageStart, pageSize, bean);
        // The whole query object is serialized with a fresh Gson instance, only to produce this
        // debug log line.
        Logger.debug(TAG, "getActiveSkinCarePlanList: userPlanQueryInfo = "
                + new Gson().toJson(userPlanQueryInfo));
        Call<ResponseStr<AllSkinCarePlanInfo>> call = mCloudClient.getActiveSkinCarePlanList(userPlanQueryInfo);
        call.enqueue(new Callback<ResponseStr<AllSkinCarePlanInfo>>() {
            @Override
            public void onResponse(Call<ResponseStr<AllSkinCarePlanInfo>> call,
                                   Response<ResponseStr<AllSkinCarePlanInfo>> response) {
                ResponseStr<AllSkinCarePlanInfo> resStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getActiveSkinCarePlanList"));
                if (resStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(resStr, callback,
                                                                             "getActiveSkinCarePlanList");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<AllSkinCarePlanInfo>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getActiveSkinCarePlanList");
            }
        });
    }

    /**
     * Lists the care plans of userUuId as List<SkinCarePlanInfo>, forwarded with the data variant.
     */
    public void getSkinCarePlanByUserId(String userUuId, @NonNull final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<List<SkinCarePlanInfo>>> call = mCloudClient.getSkinCarePlanByUserId(userUuId);
        call.enqueue(new Callback<ResponseStr<List<SkinCarePlanInfo>>>() {
            @Override
            public void onResponse(Call<ResponseStr<List<SkinCarePlanInfo>>> call,
                                   Response<ResponseStr<List<SkinCarePlanInfo>>> response) {
                ResponseStr<List<SkinCarePlanInfo>> resStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getSkinCarePlanByUserId"));
                if (resStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(resStr, callback,
                                                                             "getSkinCarePlanByUserId");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<List<SkinCarePlanInfo>>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getSkinCarePlanByUserId");
            }
        });
    }

    /**
     * Deletes the plans whose ids are in skinCareIds. An empty list is sent as is, without a local
     * shortcut.
     */
    public void deleteSkinCarePlan(String userUuId, List<String> skinCareIds, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<String>> call = mCloudClient.deleteSkinCarePlan(userUuId, skinCareIds);
        call.enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> resStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "deleteSkinCarePlan"));
                if (resStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(resStr, false, callback,
                                                                                "deleteSkinCarePlan");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "deleteSkinCarePlan");
            }
        });
    }

    public void createSubUserAccount(FairySubUserInfo subUserInfo,
            final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        // The create request calls createFairySubUserInfo. The FairySubUserInfo reply is handled
        // by processRspReturnWithNothing with flag false.
        Call<ResponseStr<FairySubUserInfo>> call = mCloudClient.createFairySubUserInfo(subUserInfo);
        call.enqueue(new Callback<ResponseStr<FairySubUserInfo>>() {
            @Override
            public void onResponse(Call<ResponseStr<FairySubUserInfo>> call,
                    Response<ResponseStr<FairySubUserInfo>> response) {
                ResponseStr<FairySubUserInfo> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "createSubUserAccount"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false, callback,
                            "createSubUserAccount");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<FairySubUserInfo>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "createSubUserAccount");
            }
        });
    }

    public void modifyFairySubUserInfo(FairySubUserInfo subUserInfo, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        // The modify request calls modifyFairyUserSubInfo, whose name differs from this method's.
        // The reply is handled the same way as in createSubUserAccount.
        Call<ResponseStr<FairySubUserInfo>> call = mCloudClient.modifyFairyUserSubInfo(subUserInfo);
        call.enqueue(new Callback<ResponseStr<FairySubUserInfo>>() {
            @Override
            public void onResponse(Call<ResponseStr<FairySubUserInfo>> call,
                    Response<ResponseStr<FairySubUserInfo>> response) {
                ResponseStr<FairySubUserInfo> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "modifyFairySubUserInfo"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false, callback,
                            "modifyFairySubUserInfo");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<FairySubUserInfo>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "modifyFairySubUserInfo");
            }
        });
    }

    public void delFairySubUserInfo(String userId, String subUserId,
            final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        // Deletes one sub-user identified by the pair userId and subUserId, through
        // deleteSubAccountInfoByUserId.
        Call<ResponseStr<String>> call = mCloudClient.deleteSubAccountInfoByUserId(userId, subUserId);
        call.enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "delFairySubUserInfo"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false, callback,
                            "delFairySubUserInfo");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "delFairySubUserInfo");
            }
        });
    }

    /**
     * Lists all sub-users of userId as List<FairySubUserInfo>, forwarded through
     * processRspReturnWithData.
     */
    public void getFairyUserSubInfoList(String userId, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<List<FairySubUserInfo>>> call = mCloudClient.getFairyUserSubInfoList(userId);
        call.enqueue(new Callback<ResponseStr<List<FairySubUserInfo>>>() {
            @Override
            public void onResponse(Call<ResponseStr<List<FairySubUserInfo>>> call,
                    Response<ResponseStr<List<FairySubUserInfo>>> response) {
                ResponseStr<List<FairySubUserInfo>> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getFairyUserSubInfoList"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "getFairyUserSubInfoList");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<List<FairySubUserInfo>>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getFairyUserSubInfoList");
            }
        });
    }

    public void getAllLaunchDialogList(final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        ImgSearchCondition condition = new ImgSearchCondition();
        // The page size for launch dialogs is fixed at 20. No other field of the condition is set
        // here, so the remaining fields keep ImgSearchCondition's defaults.
        condition.setSize(20);
        Call<ResponseBody> call = mCloudClient.getAllLaunchDialogList(condition);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                    Response<ResponseBody> response) {
                // The body is parsed into a JSONObject rather than a typed ResponseStr.
                // getRspDataAsJsonObj also receives the callback and the tag.
                JSONObject jsData = ParseResponseBody.getInstance().getRspDataAsJsonObj(response, callback,
                        "getAllLaunchDialogList");
                // A null object ends handling without a call from this method. Any non-null
                // object, even an empty one, is passed on with code 0.
                if (jsData != null) {
                    callback.onResponse(0, jsData);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getAllLaunchDialogList");
            }
        });
    }

    public void getOperationalArticleList(int pageStartIndex, int pageSize,
            final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        // Negative arguments are rejected after the network gate, with a log entry and no
        // callback. Zero passes the check. For example, (-1, 10) logs and returns, while (0, 10)
        // and (5, 0) are both sent.
        if (pageStartIndex < 0 || pageSize < 0) {
            Logger.d(TAG, "getOperationalArticleList() " + "invalid parameter: pageStartIndex: "
                    + pageStartIndex + ", pageSize: " + pageSize);
            return;
        }
        CollectedArticleQueryInfo collectedArticleQueryInfo = new CollectedArticleQueryInfo("",
                pageStartIndex, pageSize);
        Call<ResponseStr<BannerBean>> call = mCloudClient.getOperationalArticleList(
                collectedArticleQueryInfo);
        call.enqueue(new Callback<ResponseStr<BannerBean>>() {
            @Override
            public void onResponse(Call<ResponseStr<BannerBean>> call,
                    Response<ResponseStr<BannerBean>> response) {
                ResponseStr<BannerBean> responseStr = cast(ParseResponseBody.getInstance().getResStr(
                        response, callback, "getOperationalArticleList"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "getOperationalArticleList");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<BannerBean>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getOperationalArticleList");
            }
        });
    }

    /**
     * Counts participants of the named activity. The Integer arrives through
     * processRspReturnWithData.
     */
    public void getJoinActivityCount(String activity, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<Integer>> call = mCloudClient.getJoinActivityCount(activity);
        call.enqueue(new Callback<ResponseStr<Integer>>() {
            @Override
            public void onResponse(Call<ResponseStr<Integer>> call, Response<ResponseStr<Integer>> response) {
                ResponseStr<Integer> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getJoinActivityCount"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "getJoinActivityCount");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<Integer>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getJoinActivityCount");
            }
        });
    }

    /**
     * Reads the join status of userId for the activity as an Integer. The meaning of each value is
     * defined by the endpoint, not here.
     */
    public void getUserJoinStatus(String userId, String activity, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<Integer>> call = mCloudClient.getUserJoinStatus(userId, activity);
        call.enqueue(new Callback<ResponseStr<Integer>>() {
            @Override
            public void onResponse(Call<ResponseStr<Integer>> call, Response<ResponseStr<Integer>> response) {
                ResponseStr<Integer> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getUserJoinStatus"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "getUserJoinStatus");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<Integer>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getUserJoinStatus");
            }
        });
    }

    /**
     * Registers the user's participation described by activityBean. The reply goes to the
     * WithNothing variant with flag false.
     */
    public void addUserJoinActivity(ActivityJoinBean activityBean,
            final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<String>> call = mCloudClient.addUserJoinActivity(activityBean);
        call.enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "addUserJoinActivity"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false, callback,
                            "addUserJoinActivity");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "addUserJoinActivity");
            }
        });
    }

    /**
     * Sends the same ActivityJoinBean type as addUserJoinActivity, but to the update endpoint.
     */
    public void updateUserJoinActivity(ActivityJoinBean activityBean, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<String>> call = mCloudClient.updateUserJoinActivity(activityBean);
        call.enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "updateUserJoinActivity"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false, callback,
                            "updateUserJoinActivity");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "updateUserJoinActivity");
            }
        });
    }

    /**
     * Reports only whether a successful HTTP response arrived. No server result code in the body is checked.
     */
    public void joinNewSeasonSkinCarePlan(SignPlanInfo signPlanInfo, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseBody> call = mCloudClient.joinNewSeasonSkinCarePlan(signPlanInfo);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                    Response<ResponseBody> response) {
                // A successful HTTP status is reported as code 0 with the placeholder string; any
                // other status goes through processRspFail. The body is never read.
                if (!response.isSuccessful()) {
                    ParseResponseBody.getInstance().processRspFail(callback, "joinNewSeasonSkinCarePlan");
                    return;
                }
                callback.onResponse(0, "default_cloud_callback_object");
            }

            // A transport failure goes through processRspFail.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "joinNewSeasonSkinCarePlan");
            }
        });
    }

    /**
     * Asks whether the plan described by signPlanInfo is finished. The Boolean payload is
     * forwarded through processRspReturnWithData.
     */
    public void isSkinCarePlanFinished(SignPlanInfo signPlanInfo, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<Boolean>> call = mCloudClient.isSkinCarePlanFinished(signPlanInfo);
        call.enqueue(new Callback<ResponseStr<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseStr<Boolean>> call,
                    Response<ResponseStr<Boolean>> response) {
                ResponseStr<Boolean> responseStr = cast(ParseResponseBody.getInstance().getResStr(response, callback,
                        "isSkinCarePlanFinished"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "isSkinCarePlanFinished");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<Boolean>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "isSkinCarePlanFinished");
            }
        });
    }

    public void getTheArticleSearchList(String uid, ArticleSearchCondition condition, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        // The search request goes to getArticleSearchPagedList2. The reply is a list of
        // ArticleSearchResponseBean.DataBean items.
        Call<ResponseStr<List<ArticleSearchResponseBean.DataBean>>> call = mCloudClient.getArticleSearchPagedList2(uid, condition);
        call.enqueue(new Callback<ResponseStr<List<ArticleSearchResponseBean.DataBean>>>() {
            @Override
            public void onResponse(Call<ResponseStr<List<ArticleSearchResponseBean.DataBean>>> call,
                    Response<ResponseStr<List<ArticleSearchResponseBean.DataBean>>> response) {
                ResponseStr<List<ArticleSearchResponseBean.DataBean>> responseStr = cast(ParseResponseBody.getInstance().getResStr(response, callback,
                        "getTheArticleSearchList"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "getTheArticleSearchList");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<List<ArticleSearchResponseBean.DataBean>>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getTheArticleSearchList");
            }
        });
    }

    public void getArticlesByLabels(String uid, LabelSearchParas paras, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        // Sends the label parameters for uid to getPagedArticleListByLabels. The reply is a single
        // LabelSearchDataBean.DataBean.
        Call<ResponseStr<LabelSearchDataBean.DataBean>> call = mCloudClient.getPagedArticleListByLabels(uid, paras);
        call.enqueue(new Callback<ResponseStr<LabelSearchDataBean.DataBean>>() {
            @Override
            public void onResponse(Call<ResponseStr<LabelSearchDataBean.DataBean>> call,
                    Response<ResponseStr<LabelSearchDataBean.DataBean>> response) {
                ResponseStr<LabelSearchDataBean.DataBean> responseStr = cast(ParseResponseBody.getInstance().getResStr(response, callback,
                        "getArticlesByLabels"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr,
                            callback, "getArticlesByLabels");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<LabelSearchDataBean.DataBean>> call, Throwable t) {
                // On failure, the event is printed under the ArticleSearch tag before the shared
                // failure handling runs.
                Logger.print("ArticleSearch", "LabelSearch onFailure ");
                ParseResponseBody.getInstance().processRspFail(callback, "getArticlesByLabels");
            }
        });
    }

    public void getCollectArticlesByUserId(String uid, LabelSearchParas paras, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        // Uses the same LabelSearchParas request and LabelSearchDataBean.DataBean reply types as
        // getArticlesByLabels. Both handlers pass the tag string getArticlesByLabels.
        Call<ResponseStr<LabelSearchDataBean.DataBean>> call = mCloudClient.getCollectArticleById(uid, paras);
        call.enqueue(new Callback<ResponseStr<LabelSearchDataBean.DataBean>>() {
            @Override
            public void onResponse(Call<ResponseStr<LabelSearchDataBean.DataBean>> call,
                    Response<ResponseStr<LabelSearchDataBean.DataBean>> response) {
                ResponseStr<LabelSearchDataBean.DataBean> responseStr = cast(ParseResponseBody.getInstance().getResStr(response, callback,
                        "getArticlesByLabels"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr,
                            callback, "getArticlesByLabels");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<LabelSearchDataBean.DataBean>> call, Throwable t) {
                Logger.print("ArticleSearch", "LabelSearch onFailure ");
                ParseResponseBody.getInstance().processRspFail(callback, "getArticlesByLabels");
            }
        });
    }

    /**
     * Does not use ParseResponseBody at all: the body is read straight from Retrofit, and the
     * server result code in ResponseStr is not examined.
     */
    public void getCommentStates(final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<Boolean>> call = mCloudClient.getCommentState();
        call.enqueue(new Callback<ResponseStr<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseStr<Boolean>> call,
                    Response<ResponseStr<Boolean>> response) {
                // Retrofit returns a null body for a non-2xx status. An HTTP error therefore ends
                // this handler without any callback.
                ResponseStr<Boolean> mResponseStr = response.body();
                if (mResponseStr != null) {
                    // The boxed Boolean is forwarded with code 0 without a null check. Callers
                    // must allow for a null value before unboxing it.
                    Boolean jsData = mResponseStr.getData();
                    callback.onResponse(0, jsData);
                }

            }

            @Override
            public void onFailure(Call<ResponseStr<Boolean>> call, Throwable t) {
                // A transport failure reports code 100 with a fixed string instead of going
                // through processRspFail. Callers recognize this case by that code.
                callback.onResponse(100, "getCommentStateUsable");
            }
        });
    }

    public void settingAcceptCommentPushMsg(String userId, int acceptPushMsg, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        // Same shape as settingAcceptPushMsg, but the request goes to settingAcceptCommentPushMsg.
        // Both handlers pass the tag string settingAcceptPushMsg.
        Call<ResponseStr<String>> call = mCloudClient.settingAcceptCommentPushMsg(userId, acceptPushMsg);
        call.enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> responseStr = cast(ParseResponseBody.getInstance().getResStr(response,
                        callback, "settingAcceptPushMsg"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false,
                            callback, "settingAcceptPushMsg");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "settingAcceptPushMsg");
            }
        });
    }

    /**
     * Fetches the search tag strings as List<String>, forwarded with the data variant.
     */
    public void getSearchTags(final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<List<String>>> call = mCloudClient.getSearchTags();
        call.enqueue(new Callback<ResponseStr<List<String>>>() {
            @Override
            public void onResponse(Call<ResponseStr<List<String>>> call,
                                   Response<ResponseStr<List<String>>> response) {
                ResponseStr<List<String>> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getSearchTags"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback,
                            "getSearchTags");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<List<String>>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getSearchTags");
            }
        });
    }

    /**
     * Posts the DailyTipRequest and forwards the DailySkinCareTipsBean through
     * processRspReturnWithData.
     */
    public void getDailySkinCareTips(DailyTipRequest request, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<DailySkinCareTipsBean>> call = mCloudClient.getDailySkinCareTips(request);
        call.enqueue(new Callback<ResponseStr<DailySkinCareTipsBean>>() {
            @Override
            public void onResponse(Call<ResponseStr<DailySkinCareTipsBean>> call, Response<ResponseStr<DailySkinCareTipsBean>> response) {
                ResponseStr<DailySkinCareTipsBean> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getDailySkinCareTips"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback, "getDailySkinCareTips");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<DailySkinCareTipsBean>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getDailySkinCareTips");
            }
        });
    }

    /**
     * Fetches one tip bean by its index. The index is passed unchecked, so a negative or
     * out-of-range value reaches the endpoint as is.
     */
    public void getDailySkinCareTipsBeanByIndex(int currentTipIndex, final ObjectResponseCallback callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        Call<ResponseStr<DailySkinCareTipsBean>> call = mCloudClient.getDailySkinCareTipsBeanByIndex(currentTipIndex);
        call.enqueue(new Callback<ResponseStr<DailySkinCareTipsBean>>() {
            @Override
            public void onResponse(Call<ResponseStr<DailySkinCareTipsBean>> call, Response<ResponseStr<DailySkinCareTipsBean>> response) {
                ResponseStr<DailySkinCareTipsBean> responseStr =
                        cast(ParseResponseBody.getInstance().getResStr(response, callback, "getDailySkinCareTipsBeanByIndex"));
                if (responseStr != null) {
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback, "getDailySkinCareTipsBeanByIndex");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<DailySkinCareTipsBean>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getDailySkinCareTipsBeanByIndex");
            }
        });
    }

    /**
     * Posts one stored BI event; the callback gets TrackConstants.ERROR_CODE_SUCCESS when the
     * server accepted it, so the caller can delete the row.
     */
    public void trackRecordToCloud(EventBean eventBean, final ICallBack callback) {
        if (!CloudUtil.isNetworkAccessValid()) {
            return;
        }
        // The Call is enqueued without a reference being kept, so nothing here can cancel it
        // later.
        mCloudClient.trackRecordToCloud(eventBean).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Success needs both a 2xx status and a non-null body, and the second argument is
                // null in every case. For example, Retrofit gives a null body for status 204, so a
                // 204 reply is reported as ERROR_CODE_FAILED.
                callback.onResponse(response.isSuccessful() && response.body() != null
                        ? TrackConstants.ERROR_CODE_SUCCESS : TrackConstants.ERROR_CODE_FAILED, null);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onResponse(TrackConstants.ERROR_CODE_FAILED, null);
            }
        });
    }

    /**
     * 强制转型，是由于支持多种返回体。
     *
     * @param obj 待转的对象。
     * @return 转换类型后的对象。
     */
    private <T> T cast(Object obj) {
        // Under erasure this cast checks nothing at runtime. The caller's assignment checks only
        // the raw ResponseStr type, so a mismatched payload type shows up only when the data is
        // later used.
        @SuppressWarnings("unchecked")
        T t = (T) obj;
        return t;
    }

    /**
     * 单例模式启动
     */
    private static class SingletonHolder {
        /**
         * Loaded on the first getInstance call. Construction, and with it the Retrofit lookup and
         * setConfig, is deferred until then.
         */
        private static final CloudAccessClient INSTANCE = new CloudAccessClient();
    }
}
