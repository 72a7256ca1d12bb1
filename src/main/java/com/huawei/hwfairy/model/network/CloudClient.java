/*
 * Describes, as a Retrofit interface, every HTTP request the app makes to its backend; Retrofit
 * generates the implementation, and each method builds one request. Nearly all of them are JSON
 * POSTs to fixed paths, with the user id sent either in a userid header or as the whole body. Most
 * replies are wrapped in ResponseStr, while a few come back as a raw ResponseBody. Each returned
 * Call runs once, by execute or enqueue, and must be cloned to run again. The two @Streaming
 * methods take the full address through @Url instead of a path on the base URL, and they read the
 * reply as it arrives instead of buffering it.
 */
package com.huawei.hwfairy.model.network;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;
import com.huawei.fairy.history.network.ContemporaryUserInfo;
import com.huawei.fairy.history.network.FairySubUserInfo;
import com.huawei.fairy.history.network.SkinAvgScore;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.model.bean.ActivityJoinBean;
import com.huawei.hwfairy.model.bean.AllSkinCarePlanInfo;
import com.huawei.hwfairy.model.bean.BannerBean;
import com.huawei.hwfairy.model.bean.RecommendArticleBean;
import com.huawei.hwfairy.model.bean.ServerArticleBean;
import com.huawei.hwfairy.model.bean.SkinCarePlanInfo;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.model.cloud.UserExpValue;
import com.huawei.hwfairy.module.discover.ArticleSearchCondition;
import com.huawei.hwfairy.module.discover.ArticleSearchResponseBean;
import com.huawei.hwfairy.module.discover.LabelSearchDataBean;
import com.huawei.hwfairy.module.discover.LabelSearchParas;
import com.huawei.hwfairy.module.front.DailySkinCareTipsBean;
import com.huawei.hwfairy.module.front.DailyTipRequest;
import com.huawei.hwfairy.module.plan.SignPlanInfo;
import com.huawei.hwfairy.periodreport.net.NspQueryInfo;
import com.huawei.hwfairy.track.EventBean;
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
 * 功能： 服务器交互请求
 */
public interface CloudClient {

    /**
     * Check nickname
     * 检查昵称是否已存在接口
     *
     * @param userId nickname与当前用户不重名
     * @param nickName user's nickname
     * @return reg result
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/checkNickname")
    Call<ResponseStr<String>> checkNickName(@Header("userid") String userId, @Body String nickName);

    /**
     * Check subuser nickname
     * 检查子用户昵称是否已存在接口
     *
     * @param userId userId
     * @param userSubId subuserId
     * @param nickName subuser's nickname
     * @return reg result
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/usersub/checkSubUserNickname")
    Call<ResponseStr<String>> checkSubUserNickName(@Header("userid") String userId, @Header("userSubid") String userSubId, @Body String nickName);

    /**
     * Create Hwfairy AppDataToken
     * 新建Hwfairy账号Token
     *
     * @param userAccount token requestBean
     * @return userAccount
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/createFairyUserInfo")
    Call<ResponseStr<UserAccount>> createUserAccount(@Body UserAccount userAccount);

    /**
     * Update Hwfairy AppDataToken
     * 更新Hwfairy账号Token
     *
     * @param userAccount token requestBean
     * @return tokenbean
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/modifyFairyUserInfo")
    Call<ResponseStr<UserAccount>> modifyUserAccount(@Body UserAccount userAccount);
    /**
     * 新建子用户Token
     *  添加子账户
     * @param fairySubUserInfo
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/usersub/createFairyUserSubInfo")
    Call<ResponseStr<FairySubUserInfo>> createFairySubUserInfo(@Body FairySubUserInfo fairySubUserInfo);
    /**
     * 更新子用户Token
     * 修改子账户信息
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/usersub/modifyFairyUserSubInfo")
    Call<ResponseStr<FairySubUserInfo>> modifyFairyUserSubInfo(@Body FairySubUserInfo fairySubUserInfo);
    /**
     * 根据userid获取子用户信息列表
      * @param userId
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/usersub/getFairyUserSubInfoList")
    Call<ResponseStr<List<FairySubUserInfo>>> getFairyUserSubInfoList(@Header("userid") String userId);
    /**
     * 根据用户id 获取用户账户信息
     * @param userId
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getFairyUserInfoByUserId")
    Call<ResponseStr<UserAccount>> getUserAccountById(@Body String userId);
    /**
     * 根据推送ID 和用户ID 更新用户推送eToken
     * @param pushTokenBody
     * @return
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/addUserPushToken")
    Call<ResponseStr<String>> uploadHmsPushToken(@Body UserPushTokenInfo pushTokenBody);

    /**
     * 重置账户，清空/更新用户数据和token，清空收藏夹评论点赞等等
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/resetAccountInfoByUserId")
    Call<ResponseStr<String>> clearAccountDataByUserId(@Body String userId);

    /**
     * upload skin detection result metadata
     */
    @Headers("Content-Type: application/json")
    @POST("/microskinexamserver/skinexam/synSkinExamResultMetadata")
    Call<ResponseStr<MetadataQueryInfo>> syncSkinDetectionResultMetaData(@Body MetadataQueryInfo metaDataInfo);

    /**
     * get the latest syn time after the specified timestamp
     */
    @Headers("Content-Type: application/json")
    @POST("/microskinexamserver/skinexam/getLatestSynStartTimeByTimeStamp")
    Call<ResponseStr<String>> getLastSynStartTimeByTimeStamp(@Header("userid") String userId, @Body long timeStamp);

    /**
     * send deleted skin detection timestamps
     */
    @Headers("Content-Type: application/json")
    @POST("/microskinexamserver/skinexam/deleteExamInfoByTimestampList")
    Call<ResponseStr<String>> sendDeletedDetectionTimestamps(@Header("userid") String userId, @Body List<Long> deletedTimeStampList);

    /**
     * get the list of skin detection time stamps to be deleted by the user
     */
    @Headers("Content-Type: application/json")
    @POST("/microskinexamserver/skinexam/getDeletedExamInfoByUserId")
    Call<ResponseStr<List<Long>>> getDeletedDetectionInfoByUserId(@Header("userid") String userId);
      /**
     * 删除服务器桶中的文件
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/deleteBucketObject")
    Call<ResponseStr<NspQueryInfo>> deleteBucketObject(@Body NspQueryInfo queryInfo);
        /**
     * 获取桶ID
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getBucketNameByUserId")
    Call<ResponseStr<String>> getBucketIdByUserId(@Body String userId);

        /**
     * 获取下载文件token
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getNspDownLoadUrl")
    Call<ResponseStr<String>> getNspFileDownloadUrl(@Body NspQueryInfo queryInfo);

        /**
     * 删除服务器上的用户数据
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/deleteAccountInfoByUserId")
    Call<ResponseStr<String>> deleteAccountInfoByUserId(@Body String userId);

        /**
     * 获取上传文件地址
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getUploadFileUrl")
    Call<ResponseBody> getNspUploadFileUrl(@Body NspUploadMetadata metaInfo);

            /**
     * 从nsp桶下载文件
     */
    @Streaming
    @GET
    @Headers("Accept-Encoding: identity")
    Call<ResponseBody> downloadFileFromNsp(@Url String url);

    /**
     * 上传文件到nsp上
     */
    @Streaming
    @PUT
    Call<ResponseBody> uploadFileToNsp(@Url() String fileUploadUrl, @HeaderMap Map<String, Object> headers, @Body RequestBody requestBody);

    /**
     * 删除服务器上的个人皮肤计划
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/SkinCarePlan/deleteUserSkinCarePlanList")
    Call<ResponseStr<String>> deleteSkinCarePlan(@Header("userid") String userId, @Body List<String> planIdList);
    /**
     * 开始计划
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/SkinCarePlan/joinNewSeasonSkinCarePlan")
    Call<ResponseBody> joinNewSeasonSkinCarePlan(@Body SignPlanInfo signPlanInfo);
    /**
     * 检查个人皮肤计划是否已完成
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/SkinCarePlan/isSkinCarePlanFinished")
    Call<ResponseStr<Boolean>> isSkinCarePlanFinished(@Body SignPlanInfo signPlanInfo);

    /**
     * Unlike getActiveSkinCarePlanList, which posts a UserPlanQueryInfo, this call takes only the
     * user id, sent as the JSON body rather than in the userid header. It answers with a list of
     * SkinCarePlanInfo inside ResponseStr. The converter needs the full List<SkinCarePlanInfo>
     * type to build that list, and Retrofit reads that generic type from this signature.
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/SkinCarePlan/getSkinCarePlanByUserId")
    Call<ResponseStr<List<SkinCarePlanInfo>>> getSkinCarePlanByUserId(@Body String userId);

            /**
     * 获取皮肤精灵的积分级等级
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/userscore/queryscore")
    Call<ResponseStr<UserExpValue>> queryUserScore(@Header("userid") String userId);

        /**
     * 根据userId获取个人皮肤计划详情
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/SkinCarePlan/getActiveSkinCarePlanList")
    Call<ResponseStr<AllSkinCarePlanInfo>> getActiveSkinCarePlanList(@Body UserPlanQueryInfo userPlanQueryInfo);


        /**
     * 根据用户评分获取推荐文章信息
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/knowledge/getPagedArticleListByUserScore")
    Call<ResponseStr<List<RecommendArticleBean>>> getPagedArticleListByUserScore(@Body UserScore userScore);

        /**
     * 根据分页条件获取文章信息
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/knowledge/getPagedArticleListTimeDesc")
    Call<ResponseStr<ServerArticleBean>> getPagedArticleList(@Header("userid") String userId, @Body PagedArticleQueryInfo pagedArticleQueryInfo);

        /**
     * 获取APP运营文章信息
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/subject/getSubjectByCondition")
    Call<ResponseStr<BannerBean>> getOperationalArticleList(@Body CollectedArticleQueryInfo collectedArticleQueryInfo);

    /**
     * 获取收藏文章列表
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/knowledge/getCollectedArticleList")
    Call<ResponseStr<LabelSearchDataBean.DataBean>> getCollectArticleById(@Header("userid") String userId, @Body LabelSearchParas labelSearchParas);

        /**
     * 搜索类别标签
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/search/getQuickSearchLabel")
    Call<ResponseStr<List<String>>> getSearchTags();

            /**
     * 根据类别删选文章
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/knowledge/getPagedArticleListByLabels")
    Call<ResponseStr<LabelSearchDataBean.DataBean>> getPagedArticleListByLabels(@Header("userid") String userId, @Body LabelSearchParas labelSearchParas);

        /**
     * 搜索文章接口(类别1)
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/search/searchArtByCondition")
    Call<ResponseStr<List<ArticleSearchResponseBean.DataBean>>> getArticleSearchPagedList(@Body ArticleSearchCondition articleSearchCondition);

        /**
     * 根据用户ID搜索文章
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/search/searchArtByConditionAndId")
    Call<ResponseStr<List<ArticleSearchResponseBean.DataBean>>> getArticleSearchPagedList2(@Header("userid") String userId, @Body ArticleSearchCondition articleSearchCondition);

        /**
     * 根据应用版本查询建议文件信息
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/advice/getAdviceFileInfoByAppVersion")
    Call<ResponseBody> getAdviceFileInfoByAppVersion(@Header("userid")String userId, @Body String appVersion);

        /**
     * 添加活动参与人信息
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/addUserJoinActivity")
    Call<ResponseStr<String>> addUserJoinActivity(@Body ActivityJoinBean activityJoinBean);

        /**
     * 更新活动参与人信息
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/updateUserJoinActivity")
    Call<ResponseStr<String>> updateUserJoinActivity(@Body ActivityJoinBean activityJoinBean);

        /**
     * 获取活动参与信息
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getUserJoinStatus")
    Call<ResponseStr<Integer>> getUserJoinStatus(@Header("userId") String userId, @Body String joinActivityName);

        /**
     * 获取指定时间段的皮肤检测综合数据
     */
    @Headers("Content-Type: application/json")
    @POST("/microskinexamserver/skinexam/getSkinExamCompositeResultByTime")
    Call<ResponseStr<List<CompositeBean>>> getSkinExamCompositeResultByTime(@Header("userid")String userId, @Body SkinDetectionQueryInfo skinDetectionQueryInfo);



    /**
     * 获取活动参与人数
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/activityRanking/getJoinActivityCount")
    Call<ResponseStr<Integer>> getJoinActivityCount(@Body String activityName);

    /**
     * 获取应用信息
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/apk/getApkQueryInfo")
    Call<ResponseStr<AppInfoList.AppInfoBean>> getAppInfo();

    /**
     * 获取每日护肤提示语
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/knowledge/getDailySkinCareTips")
    Call<ResponseStr<DailySkinCareTipsBean>> getDailySkinCareTips(@Body DailyTipRequest dailyTipRequest);

    /**
     * 根据索引获取每日护肤提示语
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/knowledge/getDailySkinCareTipsBeanByIndex")
    Call<ResponseStr<DailySkinCareTipsBean>> getDailySkinCareTipsBeanByIndex(@Body int index);

    /**
     * 获取服务器文章评论开关状态
     */
    @Headers("Content-Type: application/json")
    @POST("/microcommunityserver/comment/getArticleCommentState")
    Call<ResponseStr<Boolean>> getCommentState();

    /**
     * get skin detection status difference info
     */
    @Headers("Content-Type: application/json")
    @POST("/microskinexamserver/skinmonitor/getSkinStatusDiffInfo")
    Call<ResponseStr<SkinStatusDiffInfo>> getSkinStatusDiffInfo(@Header("userid") String userId, @Body SkinStatusQueryInfo skinStatusQueryInfo);

    /**
     * get skin exam ranking
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/userrank/getFairySimilarRanking")
    Call<ResponseStr<SkinExamRankInfo>> getContemporaryUserRanking(@Body RankingQueryInfo rankingQueryInfo);

    /**
     * get avg score
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/userrank/getFairySimilarAvgScore")
    Call<ResponseStr<SkinAvgScore>> getContemporaryUserAverageScore(@Body ContemporaryUserInfo contemporaryUserInfo);

    /**
     * get apkUpdate Info
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/apk/getAppMinVersion")
    Call<ResponseStr<List<MinApkInfo>>> getAppMinVersion();

    /**
     * get apkServerNew Info
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/apk/getDomainNameInfo")
    Call<ResponseStr<List<DomainNameInfo>>> getDomainNameInfo();

    /**
     * 获取开机广告图片信息接口
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/launch/getAllLaunchDialogList")
    Call<ResponseBody> getAllLaunchDialogList(@Body ImgSearchCondition req);

    /**
     * 获取分享信息
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getFairyShareInfo")
    Call<ResponseStr<ShareData>> getShareDataByUserId(@Body String userId);

    /**
     * 根据method执行文章相关操作
     *
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/knowledge/{method}")
    Call<ResponseStr<String>> articleOperation(@Path("method") String method, @Header("userid") String userId, @Body String articleIds);

    /**
     * 根据method执行专题相关操作
     *
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/subject/{method}")
    Call<ResponseStr<String>> subjectOperation(@Path("method") String method, @Header("userid") String userId, @Body String subjectIds);

    /**
     * 皮肤评分详单同步
     *
     */
    @Headers("Content-Type: application/json")
    @POST("/microskinexamserver/skinexamsub/synSkinExamSubResult")
    Call<ResponseStr<String>> synSkinExamSubResult(@Header("userid") String userId, @Header("usersubid") String userSubId, @Body UploadDataBean uploadDataBean);


    /**
     * 设置评论推送开关状态
     * 1:开启推送 0:取消推送
     *
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/settingAcceptCommentRemind")
    Call<ResponseStr<String>> settingAcceptCommentPushMsg(@Header("userid") String userId, @Body int enable);

    /**
     * 设置推送开关状态
     * 1:开启推送 0:取消推送
     *
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/settingAcceptPushMsg")
    Call<ResponseStr<String>> settingAcceptPushMsg(@Header("userid") String userId, @Body int enable);

    /**
     * 获取该时间检测详情
     *
     */
    @Headers("Content-Type: application/json")
    @POST("/microskinexamserver/skinexam/getSkinExamDetialResultByTimeStamp")
    Call<ResponseBody> getSkinDetectionDetailByTimeStamp(@Header("userid") String userId, @Body long timeStamp);


    /**
     * 根据userId获取推送token
     *
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getPushTokenByUserId")
    Call<ResponseStr<String>> getPushTokenByUserId(@Body String userId);
    /**
     * 获取该用户注册距离现在的天数
    */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getRegisterTimeInDays")
    Call<ResponseStr<Integer>> getDaysSinceRegistration(@Body String userId);


    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/usersub/deleteSubAccountInfoByUserId")
    Call<ResponseStr<String>> deleteSubAccountInfoByUserId(@Header("userid")String userId,@Header("usersubid")String usersubid);

    /**
     * Posts a tracking event to the microsystemomserver prefix, which no other method here uses.
     * It returns the raw ResponseBody rather than a ResponseStr, so the caller owns that body and
     * must close it after reading or ignoring it; otherwise OkHttp cannot release the connection
     * back to its pool.
     */
    @Headers("Content-Type: application/json")
    @POST("/microsystemomserver/LogPoint/trackBIInfo")
    Call<ResponseBody> trackRecordToCloud(@Body EventBean eventBean);
}
