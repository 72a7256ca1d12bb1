/*
 * Declares the Retrofit endpoints for the article and comment features: article details and
 * paging, comment listing, adding, deleting, replying, praising and reporting, article praise and
 * collection, and the storage URLs used for file upload and download. Every endpoint but the last
 * is a JSON POST. Most wrap their reply in ResponseStr, whose result code and data
 * ParseResponseBody's processRsp methods read. Two POSTs return the raw ResponseBody for JSON
 * parsing by hand, and the final PUT streams a file to a URL supplied at call time. These methods
 * only build Call objects; nothing is sent until a caller executes or enqueues them.
 */
package com.huawei.hwfairy.comment.net;

import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.model.bean.ServerArticleBean;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.comment.bean.ArticleInfoBean;
import com.huawei.hwfairy.comment.bean.CommentDataBean;
import com.huawei.hwfairy.comment.bean.CommentParas;
import com.huawei.hwfairy.comment.bean.CommentResponseEntity;
import com.huawei.hwfairy.comment.bean.DeleteCommentPara;
import com.huawei.hwfairy.comment.bean.ImageFilePara;
import com.huawei.hwfairy.comment.bean.NspQueryInfo;
import com.huawei.hwfairy.comment.bean.PraiseData;
import com.huawei.hwfairy.comment.bean.ReplyDataBean;
import com.huawei.hwfairy.comment.bean.ReportCommentPara;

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
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * <p>@Description(文章评论业务：网络的底层接口)</p>
 */
public interface IArticleCloudClient {

    /**
     * The article id string itself is the whole request body; how it is encoded depends on the
     * converter registered with Retrofit.
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/knowledge/getKnowledgeInfoById")
    Call<ResponseStr<ArticleInfoBean>> getArticleInfoById(@Body String articleId);

    /**
     * The bugsnagId argument is sent as the userid header, while the query itself travels in the
     * CommentParas body.
     */
    @Headers("Content-Type: application/json")
    @POST("/microcommunityserver/comment/getAllCommentByMediaId")
    Call<ResponseStr<CommentResponseEntity.DataBean>> getAllCommentByMediaId(@Header("userid") String bugsnagId,
                                                                             @Body CommentParas commentPara);

    /**
     * A successful HTTP reply still carries a result code inside ResponseStr, which callers must
     * check separately from the HTTP status.
     */
    @Headers("Content-Type: application/json")
    @POST("/microcommunityserver/comment/addComment")
    Call<ResponseStr<String>> addComment(@Body CommentDataBean commentDataBean);

    @Headers("Content-Type: application/json")
    @POST("/microcommunityserver/comment/deleteComment")
    Call<ResponseStr<String>> deleteComment(@Body DeleteCommentPara para);

    @Headers("Content-Type: application/json")
    @POST("/microcommunityserver/comment/addReply")
    Call<ResponseStr<String>> addReplay(@Body ReplyDataBean replyDataBean);

    /**
     * Adding and removing a praise use separate endpoints that take the same PraiseData body.
     */
    @Headers("Content-Type: application/json")
    @POST("/microcommunityserver/comment/praiseComment")
    Call<ResponseStr<String>> praiseComment(@Body PraiseData praiseData);

    @Headers("Content-Type: application/json")
    @POST("/microcommunityserver/comment/deleteCommentPraise")
    Call<ResponseStr<String>> deleteCommentPraise(@Body PraiseData praiseData);

    /**
     * Has no fixed path: the url argument replaces it, and a relative value is resolved against
     * the Retrofit base URL, so the caller chooses which paged list endpoint is called.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<ResponseStr<ServerArticleBean>> getPagedArticleList(@Url String url, @Body PagedArticleQueryInfo info);

    /**
     * The method segment is substituted into the path, so one declaration serves any knowledge
     * operation taking an article id body and the userid header; Retrofit URL-encodes the value
     * unless it is marked as encoded.
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/knowledge/{method}")
    Call<ResponseStr<String>> articleOperation(@Path("method") String method, @Header("userid") String bugsnagId,
                                               @Body String articleId);

    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/knowledge/decreasePraiseCount")
    Call<ResponseStr<String>> decreaseArticlePraise(@Header("userid") String bugsnagId, @Body String articleId);

    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/knowledge/collectArticleById")
    Call<ResponseStr<String>> collectArticle(@Header("userid") String bugsnagId, @Body String articleId);

    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/knowledge/deleteCollectedArticleById")
    Call<ResponseStr<String>> deleteCollectArticle(@Header("userid") String bugsnagId, @Body String articleId);

    @Headers("Content-Type: application/json")
    @POST("/microcommunityserver/comment/reportBadContent")
    Call<ResponseStr<String>> reportBadContent(@Body ReportCommentPara reportCommentPara);

    /**
     * The body is a JSON array of comment ids.
     */
    @Headers("Content-Type: application/json")
    @POST("/microcommunityserver/comment/deleteUserThumbsUpRemington ")
    Call<ResponseStr<String>> deleteNotifyMessages(@Body List<String> commentIDS);

    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getNspDownLoadUrl")
    Call<ResponseStr<String>> getNspFileDownloadUrl(@Body NspQueryInfo nspQueryInfo);

    /**
     * Returns the raw body instead of ResponseStr, so the reply has to be parsed by hand, for
     * example through ParseResponseBody.getRspDataAsJsonObj, which extracts its data object.
     */
    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getUploadFileUrl")
    Call<ResponseBody> getNspUploadFileUrl(@Body ImageFilePara imageFilePara);

    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getBucketNameByUserId")
    Call<ResponseStr<String>> getBucketIdByUserId(@Body String userID);

    @Headers("Content-Type: application/json")
    @POST("/microuserinfomgtserver/user/getFairyUserMessageByUserId")
    Call<ResponseBody> getFairyUserMessageByUserId(@Body String userID);

    /**
     * Sends no body and no user header; the state comes back as a single Boolean in the
     * ResponseStr data.
     */
    @Headers("Content-Type: application/json")
    @POST("/microcommunityserver/comment/getArticleCommentState")
    Call<ResponseStr<Boolean>> getCommentState();

    @PUT
    @Streaming
    Call<ResponseBody> uploadFileToNsp(@Url String url, @HeaderMap Map<String, Object> headers,
                                       @Body RequestBody requestBody);
}
