/*
 * Declares the cloud HTTP endpoints as a Retrofit service interface: Retrofit turns each method
 * into a Call, and nothing is sent until the caller executes or enqueues it. Most methods POST a
 * JSON body to a path under either the user-info server root or the skin-exam server root. User
 * and sub-user ids travel in the body for some methods and in headers for others. Replies come
 * back either as a ResponseStr wrapper filled by the configured converter or as a raw ResponseBody
 * the caller parses and closes itself. The two methods that take a full URL stream a file to or
 * from storage.
 */
package com.huawei.hwfairy.model.network;

import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.model.bean.ActivityJoinBean;
import com.huawei.hwfairy.model.bean.AllSkinCarePlanInfo;
import com.huawei.hwfairy.model.bean.BannerBean;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.model.bean.RecommendArticleBean;
import com.huawei.hwfairy.model.bean.ServerArticleBean;
import com.huawei.hwfairy.model.bean.SkinCarePlanInfo;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.cloud.SkinAvgScore;
import com.huawei.hwfairy.model.cloud.SkinExamRankInfo;
import com.huawei.hwfairy.model.cloud.UserExpValue;
import com.huawei.hwfairy.module.activity.SkinCarePlanDetailBean;
import com.huawei.hwfairy.module.activity.SkinCarePlanStepDetail;
import com.huawei.hwfairy.module.plan.SignPlanInfo;
import com.huawei.hwfairy.util.network.AppInfoList;
import com.huawei.hwfairy.util.network.ShareData;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Every fixed path starts with a slash, so Retrofit resolves it against the host of the base URL
 * and drops any path part the base URL has.
 */
public interface ICloudClient {
    /**
     * The reply is a raw ResponseBody, so the caller must read and close it; the String body is
     * encoded by whichever converter the Retrofit instance uses.
     */
    @POST("/microuserinfomgtserver/advice/getAdviceFileInfoByAppVersion")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getAdviceFileInfoByAppVersion(@Header("userid") String userid, @Body String appInfo);

    @POST("/microuserinfomgtserver/launch/getAllLaunchDialogList")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getAllLaunchDialogList(@Body ImgSearchCondition time);

    /**
     * Here the user id is the request body, while other methods carry it in a "userid" header;
     * each endpoint fixes which carrier it expects.
     */
    @POST("/microuserinfomgtserver/user/getFairyUserInfoByUserId")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<UserAccount>> getUserAccountById(@Body String userid);

    @POST("/microuserinfomgtserver/user/createFairyUserInfo")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<UserAccount>> createUserAccount(@Body UserAccount userAccount);

    @POST("/microuserinfomgtserver/user/modifyFairyUserInfo")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<UserAccount>> modifyUserAccount(@Body UserAccount userAccount);

    @POST("/microuserinfomgtserver/user/deleteAccountInfoByUserId")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> deleteAccountInfoByUserId(@Body String userid);

    /**
     * The method name says clear, but the call goes to the reset endpoint, which is distinct from
     * the delete endpoint above.
     */
    @POST("/microuserinfomgtserver/user/resetAccountInfoByUserId")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> clearAccountDataByUserId(@Body String userid);

    @POST("/microuserinfomgtserver/user/getUploadFileUrl")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getNspUploadFileUrl(@Body NspUploadMetadata uploadInfo);

    @POST("/microuserinfomgtserver/user/getNspDownLoadUrl")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> getNspFileDownloadUrl(@Body NspQueryInfo info);

    @POST("/microuserinfomgtserver/user/addUserPushToken")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> uploadHMSPushToken(@Body UserPushTokenInfo info);

    @POST("/microuserinfomgtserver/user/getPushTokenByUserId")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> getPushTokenByUserId(@Body String userid);

    /**
     * Retrofit fills {method} from the argument and percent-encodes it, so a slash stays inside
     * this one path segment. A null value makes Retrofit throw IllegalArgumentException before
     * anything is sent.
     */
    @POST("/microuserinfomgtserver/subject/{method}")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> subjectOperation(@Path("method") String method, @Header("userid") String userId, @Body String article);


    @POST("/microuserinfomgtserver/subject/getSubjectByCondition")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<BannerBean>> getOperationalArticleList(@Body CollectedArticleQueryInfo info);

    /**
     * Same pattern as subjectOperation, but under the knowledge path, with the user id in a header
     * and the article as a string body.
     */
    @POST("/microuserinfomgtserver/knowledge/{method}")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> articleOperation(@Path("method") String method, @Header("userid") String userId, @Body String article);

    @POST("/microuserinfomgtserver/knowledge/getPagedArticleListTimeDesc")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<ServerArticleBean>> getPagedArticleList(@Header("userid") String userid, @Body PagedArticleQueryInfo info);

    @POST("/microuserinfomgtserver/knowledge/getPagedArticleListByUserScore")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<List<RecommendArticleBean>>> getPagedArticleListByUserScore(@Body UserScore score);

    @POST("/microuserinfomgtserver/user/checkNickname")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> checkNickName(@Header("userid") String userId, @Body String nickname);

    /**
     * The primitive int is boxed and handed to the converter as the whole request body.
     */
    @POST("/microuserinfomgtserver/user/settingAcceptPushMsg")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> settingAcceptPushMsg(@Header("userid") String userId, @Body int settingInfo);

    @POST("/microuserinfomgtserver/user/getRegisterTimeInDays")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<Integer>> getDaysSinceRegistration(@Body String userid);

    @POST("/microuserinfomgtserver/user/getBucketNameByUserId")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> getBucketIdByUserId(@Body String userId);

    @POST("/microuserinfomgtserver/user/getFairyShareInfo")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<ShareData>> getShareDataByUserId(@Body String userid);

    @POST("/microuserinfomgtserver/SkinCarePlan/getActiveSkinCarePlanList")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<AllSkinCarePlanInfo>> getActiveSkinCarePlanList(@Body UserPlanQueryInfo userPlanQueryInfo);

    /**
     * Three methods post to this same endpoint and differ only in body type: the join, finish and
     * update info objects.
     */
    @POST("/microuserinfomgtserver/SkinCarePlan/reportUserSkinCarePlanInfo")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> joinUserSkinCarePlanInfo(@Body JoinSkinPlanInfo info);

    @POST("/microuserinfomgtserver/SkinCarePlan/reportUserSkinCarePlanInfo")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> reportUserSkinCarePlanInfo(@Body FinishSkinPlanInfo info);

    @POST("/microuserinfomgtserver/SkinCarePlan/reportUserSkinCarePlanInfo")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> updateUserSkinCarePlanInfo(@Body UpdateSkinPlanInfo info);

    @POST("/microuserinfomgtserver/SkinCarePlan/getPlanUserRanking")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<Integer>> getPlanUserRanking(@Body SkinPlanRankingQueryInfo info);

    @POST("/microuserinfomgtserver/SkinCarePlan/getSkinCarePlanByUserId")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<List<SkinCarePlanInfo>>> getSkinCarePlanByUserId(@Body String userid);

    @POST("/microuserinfomgtserver/SkinCarePlan/getSkinCarePlanStepDetail")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<List<SkinCarePlanStepDetail>>> getSkinCarePlanStepDetail(@Body String path);

    /**
     * The plan id goes in a header and the int is the whole body, unlike most calls, which send
     * ids in the body.
     */
    @POST("/microuserinfomgtserver/SkinCarePlan/getSkinCarePlanDetail")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<List<SkinCarePlanDetailBean>>> getSkinCarePlanDetail(@Header("planId") String planId, @Body int method);

    @POST("/microuserinfomgtserver/SkinCarePlan/getSkinCarePlanReportList")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<List<Long>>> getSkinCarePlanReportList(@Header("userId") String userId, @Body String planId);

    @POST("/microuserinfomgtserver/SkinCarePlan/isSkinCarePlanFinished")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<Boolean>> isSkinCarePlanFinished(@Body SignPlanInfo request);

    @POST("/microuserinfomgtserver/SkinCarePlan/joinNewSeasonSkinCarePlan")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> joinNewSeasonSkinCarePlan(@Body SignPlanInfo request);

    /**
     * The list of plan ids is serialized as one JSON array body.
     */
    @POST("/microuserinfomgtserver/SkinCarePlan/deleteUserSkinCarePlanList")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> deleteSkinCarePlan(@Header("userid") String userid, @Body List<String> planIdList);

    /**
     * This header is spelled "userId" while others use "userid"; HTTP header names are
     * case-insensitive, so both send the same header.
     */
    @POST("/microuserinfomgtserver/user/getUserJoinStatus")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<Integer>> getUserJoinStatus(@Header("userId") String userId, @Body String time);

    @POST("/microuserinfomgtserver/user/addUserJoinActivity")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> addUserJoinActivity(@Body ActivityJoinBean bean);

    @POST("/microuserinfomgtserver/user/updateUserJoinActivity")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> updateUserJoinActivity(@Body ActivityJoinBean bean);

    @POST("/microuserinfomgtserver/user/checkUserJoinChance")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<Boolean>> checkUserJoinChance(@Header("userId") String userId, @Body String time);

    @POST("/microuserinfomgtserver/activityRanking/getJoinActivityCount")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<Integer>> getJoinActivityCount(@Body String num);

    @POST("/microuserinfomgtserver/userrank/getFairySimilarRanking")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<SkinExamRankInfo>> getContemporaryUserRanking(@Body RankingQueryInfo info);

    @POST("/microuserinfomgtserver/userrank/getFairySimilarAvgScore")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<SkinAvgScore>> getContemporaryUserAverageScore(@Body ContemporaryUserInfo info);

    @Streaming
    @PUT
    Call<ResponseBody> uploadFileToNsp(@Url String putUrl, @HeaderMap Map<String, Object> headers, @Body RequestBody body);

    @POST("/microuserinfomgtserver/feedback/transmitCustomFeeling")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<CustomFeedbackInfo>> sendCustomFeedback(@Body CustomFeedbackInfo info);

    /**
     * A long timestamp is sent as the whole body, and the detail comes back as a raw body for the
     * caller to parse.
     */
    @POST("/microskinexamserver/skinexam/getSkinExamDetialResultByTimeStamp")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getSkinDetectionDetailByTimeStamp(@Header("userid") String userid, @Body long info);

    @POST("/microskinexamserver/skinexam/deleteExamInfoByTimestampList")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> sendDeletedDetectionTimestamps(@Header("userid") String userid, @Body List<Long> timeStamps);

    @POST("/microskinexamserver/skinexam/getDeletedExamInfoByUserId")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<List<Long>>> getDeletedDetectionInfoByUserId(@Header("userid") String userid);

    @POST("/microskinexamserver/skinexam/getLatestSynStartTimeByTimeStamp")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> getLastSynStartTimeByTimeStamp(@Header("userid") String userid, @Body long time);

    @POST("/microskinexamserver/skinexam/synSkinExamResultMetadata")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<MetadataQueryInfo>> syncSkinDetectionResultMetaData(@Body MetadataQueryInfo info);

    @POST("/microuserinfomgtserver/apk/loadUrl")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<Boolean>> checkUrl(@Body String url);

    /**
     * Takes no arguments, so the empty POST body carries no user data and the reply only depends
     * on the server.
     */
    @POST("/microuserinfomgtserver/apk/getApkQueryInfo")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<AppInfoList.AppInfoBean>> getAppInfo();

    @GET
    @Headers("Accept-Encoding: identity")
    @Streaming
    Call<ResponseBody> downloadFileFromNsp(@Url String url);

    @POST("/microuserinfomgtserver/apk/getAllOperationWhiteUrl")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getAllOperationWhiteUrl();

    @POST("/microuserinfomgtserver/launch/getLaunchDialogInfo")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<LaunchDialogInfo>> getLaunchDialogInfo();

    @POST("/microuserinfomgtserver/apk/getDomainNameInfo")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<List<DomainNameInfo>>> getDomainNameInfo();

    @POST("/microuserinfomgtserver/apk/getAppMinVersion")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<List<MinApkInfo>>> getAppMinVersion();

    /**
     * Both ids travel as headers and the upload data is the body; a null header value is skipped
     * by Retrofit rather than sent.
     */
    @POST("/microskinexamserver/skinexamsub/synSkinExamSubResult")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> synSkinExamSubResult(@Header("userid") String userId, @Header("usersubid") String subId, @Body UploadDataBean data);


    /**
     * "userSubid" and "usersubid" differ only in case, so they name the same HTTP header.
     */
    @POST("/microuserinfomgtserver/usersub/checkSubUserNickname")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> checkSubUserNickName(@Header("userid") String userId, @Header("userSubid") String subId, @Body String nickname);

    @POST("/microuserinfomgtserver/usersub/createFairyUserSubInfo")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<FairySubUserInfo>> createFairySubUserInfo(@Body FairySubUserInfo userInfo);

    @POST("/microuserinfomgtserver/usersub/modifyFairyUserSubInfo")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<FairySubUserInfo>> modifyFairySubUserInfo(@Body FairySubUserInfo userInfo);

    @POST("/microuserinfomgtserver/usersub/getFairyUserSubInfoList")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<List<FairySubUserInfo>>> getFairyUserSubInfoList(@Header("userid") String userId);

    /**
     * No body is given, so the sub-account to delete is named only by the two headers.
     */
    @POST("/microuserinfomgtserver/usersub/deleteSubAccountInfoByUserId")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> deleteSubAccountInfoByUserId(@Header("userid") String userId, @Header("usersubid") String usid);

    @POST("/microuserinfomgtserver/usersub/getUserSubIdExamStartTimeStamp")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<Long>> getExamStartTimeStamp(@Header("userid") String userId, @Header("usersubid") String usersubId);

    @POST("/microskinexamserver/skinexamsub/getDeletedExamInfoByUserSubId")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<List<Long>>> getDeletedDetectionInfoByUserSubId(@Header("userid") String userId,
                                                                     @Header("usersubid") String usersubId);

    /**
     * The query object is the body and the user id goes in the header; results come back as a list
     * of composite records.
     */
    @POST("/microskinexamserver/skinexam/getSkinExamCompositeResultByTime")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<List<CompositeBean>>> getSkinExamCompositeResultByTime(@Header("userid") String userId, @Body SkinDetectionQueryInfo info);

    /**
     * Weekly and monthly reports share the same body type and differ only in path; both return raw
     * bodies to parse and close.
     */
    @POST("/microuserinfomgtserver/usersub/getWeeklyReport")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getgetWeekReport(@Body WeeklyAndMonthReport result);

    @POST("/microuserinfomgtserver/usersub/getMonthlyReport")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getMonthReport(@Body WeeklyAndMonthReport result);

    @POST("/microuserinfomgtserver/usersub/getWeeklyOrMonthlyExamCountByTime")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getExamCountByTime(@Body ExamCountQueryInfo info);

    /**
     * The user id header is the only input, and the POST body is empty.
     */
    @POST("/microuserinfomgtserver/userscore/queryscore")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<UserExpValue>> queryUserScore(@Header("userid") String userid);
}
