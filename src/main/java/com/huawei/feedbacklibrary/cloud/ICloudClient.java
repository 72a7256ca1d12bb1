package com.huawei.feedbacklibrary.cloud;

import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.feedbacklibrary.info.CustomFeedbackInfo;
import com.huawei.feedbacklibrary.info.MetadataQueryInfo;
import com.huawei.feedbacklibrary.info.NspUploadMetadata;
import com.huawei.feedbacklibrary.utils.AppInfoList;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The interface for Retrofit to access(POST/PUT) cloud
 */
public interface ICloudClient {
    /**
     * get nsp upload file url
     * @param nspUploadMetadata file metadata to be uploaded
     * @return the response to the client
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getUploadFileUrl")
    Call<ResponseBody> getNspUploadFileUrl(@Body NspUploadMetadata nspUploadMetadata);

    /**
     * creates a user account api
     * @param userAccount user info is part of post body
     * @return the response to the client
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/createFairyUserInfo")
    Call<ResponseStr<UserAccount>> createUserAccount(@Body UserAccount userAccount);

    /**
     * gets user account by user id
     * @param iuid user id is part of post body
     * @return the response to the client
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getFairyUserInfoByUserId")
    Call<ResponseStr<UserAccount>> getUserAccountById(@Body String iuid);

    /**
     * updates the user account
     * @param userAccount user info is part of post body
     * @return the response to the client
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/modifyFairyUserInfo")
    Call<ResponseStr<UserAccount>> modifyUserAccount(@Body UserAccount userAccount);

    /**
     * upload file to nsp
     * @param clientHeader header information from the client
     * @return the response to the client
     */
    @PUT
    @Streaming
    Call<ResponseBody> uploadFileToNsp(@Url String uploadUrl, @HeaderMap Map<String, Object> clientHeader,
                                  @Body RequestBody filePart);

    /**
     * Takes no parameters; the Content-Type header is fixed. The result arrives wrapped in
     * ResponseStr as an AppInfoBean.
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/apk/getApkQueryInfo")
    Call<ResponseStr<AppInfoList.AppInfoBean>> getAppInfo();

    /**
     * The user id is posted as the JSON request body, not as a header. The result is returned as a
     * string.
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getBucketNameByUserId")
    Call<ResponseStr<String>> getBucketIdByUserId(@Body String userId);

    /**
     * The same MetadataQueryInfo type is sent as the body and expected back in the response.
     */
    @Headers("Content-Type: application/json")
    @POST("/microskinexamserver/skinexam/synSkinExamResultMetadata")
    Call<ResponseStr<MetadataQueryInfo>> syncSkinDetectionResultMetaData(@Body MetadataQueryInfo metadataQueryInfo);

    /**
     * User id and sub-id travel as the "userid" and "usersubid" headers. Only the UploadDataBean
     * goes in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("/microskinexamserver/skinexamsub/synSkinExamSubResult")
    Call<ResponseStr<String>> synSkinExamSubResult(@Header("userid") String userId, @Header("usersubid") String userSubId,
                                                   @Body UploadDataBean fileMetadataAndMetadataQueryInfo);

    /**
     * The feedback object is posted as JSON and returned in the same type.
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/feedback/transmitCustomFeeling")
    Call<ResponseStr<CustomFeedbackInfo>> sendCustomFeedback(@Body CustomFeedbackInfo feedbackInfo);

    /**
     * The user id goes in the "userid" header and the timestamps as a JSON array body. An empty
     * list is still sent as a body.
     */
    @Headers("Content-Type: application/json")
    @POST("/microskinexamserver/skinexam/deleteExamInfoByTimestampList")
    Call<ResponseStr<String>> sendDeletedDetectionTimestamps(@Header("userid") String userId,
                                                             @Body List<Long> timestamp);
}
