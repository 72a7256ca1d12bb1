/*
 * Sends article, comment, reply, praise, collect, report and lookup requests to the article cloud
 * client and answers each one through an IBaseResponseCallback. Most public methods first require
 * CommentCommonUtil to report a login and to supply a non-null IArticleCloudClient, and they
 * return without calling the callback when either check fails. Each request is enqueued as an
 * asynchronous Retrofit call, so the caller's callback runs later from the Retrofit callback
 * rather than before the method returns. Most responses pass through ParseResponseBody, which
 * unwraps the ResponseStr envelope and turns it into one of the ERROR_CODE_* results. Reporting a
 * comment chains several requests: the report itself, then for each attached file a request for an
 * upload URL and headers, then the upload, with a per-batch count deciding when to answer the
 * caller once.
 */
package com.huawei.hwfairy.comment;

import com.huawei.hwfairy.model.network.ResponseStr;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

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
import com.huawei.hwfairy.comment.net.IArticleCloudClient;
import com.huawei.hwfairy.comment.net.ParseResponseBody;
import com.huawei.hwfairy.comment.util.ArticleLocalUtil;
import com.huawei.hwfairy.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
 * Used as a singleton through getInstance(); the only instance state is the two feedback counters,
 * so callers on the same instance share them.
 */
public class ArticleCloudDownLoader {
    /**
     * Result codes passed as the first argument of IBaseResponseCallback.onResponse. The code
     * written in this class passes only ERROR_CODE_SUCCESS, ERROR_CODE_FAILED or the literal 0,
     * which equals ERROR_CODE_SUCCESS. The other codes are declared here so callers can compare
     * them with what ParseResponseBody passes on.
     */
    public static final int ERROR_CODE_SUCCESS = 0;

    public static final int ERROR_CODE_FAILED = 100;

    public static final int ERROR_CODE_COMMENT_HAD_DELETE = 2;

    public static final int ERROR_CODE_FIVE_NUMBER_LIMIT = 3;

    public static final int ERROR_CODE_ONE_IN_EXAMINATION = 4;

    public static final int ERROR_CODE_EXAM_NOT_PASSED = 8;

    public static final int ERROR_CODE_NEED_EXAM_MANUAL = 9;

    /**
     * Placeholder passed as the object along with ERROR_CODE_FAILED, so most failures give the
     * caller a non-null object. Some failure paths pass null or a method-name string instead.
     */
    public static final String DEFAULT_CLOUD_OBJECT = "default_cloud_callback_object";

    /**
     * Operation code sent as the first argument of articleOperation when counting a read.
     */
    private static final String INCREASE_READ_COUNT_STRING = "IncreaseReadingCount";

    private static final String INCREASE_PRAISE_COUNT_STRING = "IncreasePraiseCount";

    private static final String COLLECT_ARTICLE = "CollectArticleById";

    private int feedbackNum = 0;

    private int feedbackSuccNum = 0;

    /**
     * Returns the one instance built by InstanceHolder. The JVM initialises that holder class
     * once, on first access, so the instance is created lazily and only once.
     */
    public static synchronized ArticleCloudDownLoader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Has three guards: a login, a client and a non-empty user id. Failing any of them returns
     * with no callback, so a caller waiting on the callback gets no answer in those cases.
     */
    public void increaseReadingCount(String mediaId, IBaseResponseCallback callback) {
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        String userId = CommentCommonUtil.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The argument order is the operation code, then the current user id, then the article's
        // media id.
        cloudClient.articleOperation(INCREASE_READ_COUNT_STRING, userId, mediaId).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseStr<String>> call, @NonNull Response<ResponseStr<String>> response) {
                // A null result here means getResStr did not produce an envelope. Because
                // getResStr is handed the callback, any answer for that case comes from it, not
                // from this method.
                ResponseStr<String> result = ParseResponseBody.getInstance().getResStr(response, callback, "articleOperation");
                if (result != null) {
                    // The operation has no payload to hand back, so processRspReturnWithNothing
                    // only maps the envelope's result to a code for the callback.
                    ParseResponseBody.getInstance().processRspReturnWithNothing(result, false, callback, "articleOperation");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseStr<String>> call, @NonNull Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "articleOperation");
            }
        });
    }


    /**
     * Unlike the other public requests, this one does not check for a login. Only a null client
     * stops it, and then it returns without calling the callback.
     */
    public void getNspFileDownloadUrl(String fileId, String bucketId, IBaseResponseCallback callback) {
        // The bucket and file ids are passed to NspQueryInfo in swapped order, bucket first,
        // relative to this method's parameters.
        NspQueryInfo nspQueryInfo = new NspQueryInfo(bucketId, fileId);
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        cloudClient.getNspFileDownloadUrl(nspQueryInfo).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseStr<String>> call, @NonNull Response<ResponseStr<String>> response) {
                ResponseStr<String> responseStr = ParseResponseBody.getInstance().getResStr(response, callback, "getNspFileDownloadUrl");
                if (responseStr != null) {
                    // A result code of -1 in the envelope counts as a failure even when the HTTP
                    // exchange succeeded.
                    if (responseStr.getResultCode() == -1) {
                        ParseResponseBody.getInstance().processRspFail(callback, "getNspFileDownloadUrl");
                        return;
                    }
                    // On success the caller gets the data string itself as the object. A null or
                    // empty data string counts as failure, and the caller gets
                    // DEFAULT_CLOUD_OBJECT instead.
                    if (!TextUtils.isEmpty(responseStr.getData())) {
                        callback.onResponse(ERROR_CODE_SUCCESS, responseStr.getData());
                    } else {
                        callback.onResponse(ERROR_CODE_FAILED, DEFAULT_CLOUD_OBJECT);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseStr<String>> call, @NonNull Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getNspFileDownloadUrl");
            }
        });
    }

    /**
     * Checks for a login and a client but, unlike increaseReadingCount, reads no user id. The
     * operation code comes from the caller.
     */
    public void increasePraiseCount(String code, String mediaId, String url, IBaseResponseCallback callback) {
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        // mediaId and url fill the second and third slots of articleOperation.
        // increaseReadingCount fills those same slots with the user id and the media id.
        cloudClient.articleOperation(code, mediaId, url).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseStr<String>> call, @NonNull Response<ResponseStr<String>> response) {
                ResponseStr<String> result = ParseResponseBody.getInstance().getResStr(response, callback, "articleOperation");
                if (result != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(result, false, callback, "articleOperation");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseStr<String>> call, @NonNull Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "articleOperation");
            }
        });
    }

    /**
     * Removing an article praise uses its own endpoint, decreaseArticlePraise, rather than
     * articleOperation. The "articleOperation" string is only the tag handed to ParseResponseBody.
     */
    public void decreasePraiseCount(String articleId, String userId, IBaseResponseCallback callback) {
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        // The article id and user id are passed through unchanged; this method does not compare
        // userId with the logged-in user.
        cloudClient.decreaseArticlePraise(articleId, userId).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseStr<String>> call, @NonNull Response<ResponseStr<String>> response) {
                ResponseStr<String> result = ParseResponseBody.getInstance().getResStr(response, callback, "articleOperation");
                if (result != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(result, false, callback, "articleOperation");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseStr<String>> call, @NonNull Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "articleOperation");
            }
        });
    }

    /**
     * @param mediaId  : article id
     */
    public void getAllCommentsByArticleId(String mediaId, CommentParas commentParas, IBaseResponseCallback callback) {
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        // The payload is a CommentResponseEntity.DataBean, so this request is typed on that class
        // rather than on String.
        cloudClient.getAllCommentByMediaId(mediaId, commentParas).enqueue(new Callback<ResponseStr<CommentResponseEntity.DataBean>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseStr<CommentResponseEntity.DataBean>> call, @NonNull Response<ResponseStr<CommentResponseEntity.DataBean>> response) {
                ResponseStr<CommentResponseEntity.DataBean> result = ParseResponseBody.getInstance().getResStr(response, callback, "commentOperation");
                if (result != null) {
                    // Uses processRspReturnWithData, not processRspReturnWithNothing, so the
                    // parsed comment data reaches the callback instead of only a status.
                    ParseResponseBody.getInstance().processRspReturnWithData(result, callback, "commentOperation");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseStr<CommentResponseEntity.DataBean>> call, @NonNull Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "commentOperation");
            }
        });
    }

    /**
     * Posts a new top-level comment built by the caller. The result has no data, so the callback
     * gets only the mapped code and object.
     */
    public void addArticleComment(CommentDataBean commentDataBean, IBaseResponseCallback callback) {
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        cloudClient.addComment(commentDataBean).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseStr<String>> call, @NonNull Response<ResponseStr<String>> response) {
                ResponseStr<String> result = ParseResponseBody.getInstance().getResStr(response, callback, "commentOperation");
                if (result != null) {
                    // Writes the whole response envelope to the debug log before mapping it.
                    LogUtil.d("CommentArticle", "addArticleComment.toString(): " + result.toString());
                    ParseResponseBody.getInstance().processRspReturnWithNothing(result, false, callback, "commentOperation");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseStr<String>> call, @NonNull Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "commentOperation");
            }
        });
    }

    /**
     * Posts a reply through the client's addReplay method. The guards and the result mapping match
     * addArticleComment.
     */
    public void addReply(ReplyDataBean replyDataBean, IBaseResponseCallback callback) {
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        cloudClient.addReplay(replyDataBean).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseStr<String>> call, @NonNull Response<ResponseStr<String>> response) {
                ResponseStr<String> result = ParseResponseBody.getInstance().getResStr(response, callback, "replyOperation");
                if (result != null) {
                    LogUtil.d("CommentArticle", "addReply onResponse.toString(): " + result.toString());
                    ParseResponseBody.getInstance().processRspReturnWithNothing(result, false, callback, "replyOperation");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseStr<String>> call, @NonNull Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "replyOperation");
            }
        });
    }

    /**
     * 回复和评论被赞成功通知
     *
     * @param userIds:对应的user_id的回复和评论被赞成功通知
     */
    public void deleteNotifyMessages(List<String> userIds, IBaseResponseCallback callback) {
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        // The whole list of user ids goes into one request, so the server answers once for the
        // list, not once per id.
        cloudClient.deleteNotifyMessages(userIds).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseStr<String>> call, @NonNull Response<ResponseStr<String>> response) {
                ResponseStr<String> result = ParseResponseBody.getInstance().getResStr(response, callback, "deleteNotifyMessages");
                if (result != null) {
                    LogUtil.d("CommentArticle", "deleteNotifyMessages onResponse.toString(): " + result.toString());
                    // The response is logged and then mapped with no data payload, the same as the
                    // other delete and add calls.
                    ParseResponseBody.getInstance().processRspReturnWithNothing(result, false, callback, "deleteNotifyMessages");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseStr<String>> call, @NonNull Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "replyOperation");
            }
        });

    }

    /**
     * Takes the same PraiseData type as deleteCommentPraise. Only the endpoint differs between
     * adding and removing a comment praise.
     */
    public void praiseComment(PraiseData praiseData, IBaseResponseCallback callback) {
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        cloudClient.praiseComment(praiseData).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseStr<String>> call, @NonNull Response<ResponseStr<String>> response) {
                ResponseStr<String> result = ParseResponseBody.getInstance().getResStr(response, callback, "replyOperation");
                if (result != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(result, false, callback, "replyOperation");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseStr<String>> call, @NonNull Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "replyOperation");
            }
        });
    }

    /**
     * Mirror of praiseComment. The same PraiseData is sent to the deleteCommentPraise endpoint.
     */
    public void deleteCommentPraise(PraiseData praiseData, IBaseResponseCallback callback) {
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        // Uses the same "replyOperation" tag as praiseComment, so ParseResponseBody handles both
        // responses in the same way.
        cloudClient.deleteCommentPraise(praiseData).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseStr<String>> call, @NonNull Response<ResponseStr<String>> response) {
                ResponseStr<String> result = ParseResponseBody.getInstance().getResStr(response, callback, "replyOperation");
                if (result != null) {
                    ParseResponseBody.getInstance().processRspReturnWithNothing(result, false, callback, "replyOperation");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseStr<String>> call, @NonNull Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "replyOperation");
            }
        });
    }

    /**
     * Deletes with the DeleteCommentPara built by the caller. The response is logged and mapped
     * with no payload.
     */
    public void deleteComments(DeleteCommentPara deleteCommentPara, IBaseResponseCallback callback) {
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        cloudClient.deleteComment(deleteCommentPara).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseStr<String>> call, @NonNull Response<ResponseStr<String>> response) {
                ResponseStr<String> result = ParseResponseBody.getInstance().getResStr(response, callback, "deleteComment");
                if (result != null) {
                    LogUtil.d("CommentArticle", "deleteComments 删除 onResponse: " + result.toString());
                    ParseResponseBody.getInstance().processRspReturnWithNothing(result, false, callback, "deleteComment");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseStr<String>> call, @NonNull Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "deleteComment");
            }
        });
    }


    /**
     * fileMap maps feedback ids, used in upload object names, to local file paths. An empty map
     * means a report with no attachments. The caller is answered once, either right after the
     * report or after the last upload finishes.
     */
    public void reportBadComment(ReportCommentPara reportCommentPara, Map<String, String> fileMap, IBaseResponseCallback callback) {
        // The report must succeed before any file is uploaded. If reportBadContent stops at its
        // login or client check, neither this inner callback nor the caller's callback ever runs.
        reportBadContent(reportCommentPara, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object object) {
                if (errorCode == ERROR_CODE_SUCCESS) {
                    // The shared fields are reset here, after the report itself succeeds. The
                    // comparisons below use counters local to this report, so they count only
                    // this batch.
                    feedbackNum = 0;
                    feedbackSuccNum = 0;
                    final int[] batchCounts = new int[2];
                    // With no attachments, the report's own code and object go straight to the
                    // caller.
                    if (fileMap.size() == 0) {
                        callback.onResponse(errorCode, object);
                    } else {
                        // Every file in one report shares the folder "Fairy/ReportComment/", then
                        // the six-digit year and month from utcToDate, then a slash.
                        String nspUploadPath = "Fairy/ReportComment/";
                        nspUploadPath += utcToDate(System.currentTimeMillis()) + "/";
                        // All files of the report go to the bucket named in the report parameters.
                        final String bucketName = reportCommentPara.getBucketName();
                        // Every upload starts inside this loop without waiting for the one before
                        // it, so the uploads can finish in any order. That is why completion is
                        // tracked by count, not by position.
                        for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                            String feedbackId = entry.getKey();
                            String filePath = entry.getValue();
                            // The object id is the shared folder plus this entry's feedback id.
                            // For feedback id "f1" it becomes "Fairy/ReportComment/" plus the year
                            // and month, a slash, and "f1".
                            File file = new File(filePath);
                            // Each upload reports back once through this callback. batchCounts[0]
                            // counts finished uploads and batchCounts[1] counts successful ones.
                            // The caller is answered only when every file is accounted for. With
                            // three files where two succeed and one fails, the success branch
                            // never reaches 3, and the third finished upload reports
                            // ERROR_CODE_FAILED. With three successes, the caller gets the last
                            // upload's code and object.
                            uploadFileToCloudRenamed(file, nspUploadPath + feedbackId, bucketName, new IBaseResponseCallback() {
                                @Override
                                public void onResponse(int errorCode, Object object) {
                                    batchCounts[0]++;
                                    if (errorCode == ERROR_CODE_SUCCESS) {
                                        batchCounts[1]++;
                                        if (batchCounts[1] == fileMap.size()){
                                            callback.onResponse(errorCode, object);
                                        } else if (batchCounts[0] == fileMap.size()) {
                                            // This branch covers a success that arrives last after
                                            // an earlier failure. With two files, a failure gives
                                            // counts [1,0] and then a success gives [2,1]; 1 is
                                            // not 2, but 2 finished equals the size, so the caller
                                            // gets ERROR_CODE_FAILED.
                                            callback.onResponse(ERROR_CODE_FAILED, DEFAULT_CLOUD_OBJECT);
                                        }
                                    } else {
                                        if (batchCounts[0] == fileMap.size()) {
                                            // When the failing upload is the one that finishes
                                            // last, this branch sends the single failure answer.
                                            // Earlier failures only increment the finished count.
                                            callback.onResponse(ERROR_CODE_FAILED, DEFAULT_CLOUD_OBJECT);
                                        }
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // A failed report is passed on as ERROR_CODE_FAILED with the placeholder
                    // object, and the report's own code and object are dropped. No file is
                    // uploaded.
                    callback.onResponse(ERROR_CODE_FAILED, DEFAULT_CLOUD_OBJECT);
                }
            }
        });
    }

    /**
     * 获取上传地址后, 以指定的 objectId 上传文件.
     */
    private void uploadFileToCloudRenamed(final File file, final String objectId, final String bucketId, final IBaseResponseCallback callback) {
        // A null path, a directory or a missing file ends the call here and reports a failure.
        if (file == null || file.isDirectory() || !file.exists()) {
            Log.e("CommentArticle", "uploadFileToCloudRenamed() error in para: file is null");
            callback.onResponse(ERROR_CODE_FAILED, DEFAULT_CLOUD_OBJECT);
            return;
        }
        // Both digests are computed from the file path by ArticleLocalUtil before any network
        // call. They are sent in ImageFilePara so the server can issue the upload URL and headers
        // for this exact content.
        String fileMd5 = ArticleLocalUtil.calculateMD5(file.getPath());
        String fileSHA = ArticleLocalUtil.calculateSHA256(file.getPath());
        // A null hash from either helper also ends the call and reports a failure.
        if (fileMd5 == null || fileSHA == null) {
            Log.e("CommentArticle", "uploadFileToCloudRenamed() error: fileMd5 || fileSHA is null");
            callback.onResponse(ERROR_CODE_FAILED, DEFAULT_CLOUD_OBJECT);
            return;
        }
        // The digests are lowercased with a fixed locale so the result does not depend on the
        // device's language settings.
        fileMd5 = fileMd5.toLowerCase(Locale.ENGLISH);
        fileSHA = fileSHA.toLowerCase(Locale.ENGLISH);
        long fileSize = file.length();
        // Argument order: bucket, byte length, MD5, target object id, SHA-256. The length is read
        // again in uploadFileToNsp for the Content-Length header.
        ImageFilePara imageFilePara = new ImageFilePara(bucketId, fileSize, fileMd5, objectId, fileSHA);
        getNspUploadFileUrl(imageFilePara, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object object) {
                Log.i("CommentArticle", "uploadFileToCloudRenamed-getNspUploadFileUrl onResponse successful");
                // Any code other than success from getNspUploadFileUrl is reported as
                // ERROR_CODE_FAILED with a null object, so the upstream code is not passed on.
                if (errorCode == ERROR_CODE_SUCCESS) {
                    try {
                        // getNspUploadFileUrl passes the data as a JSONObject on success, which is
                        // why this cast is made only on the success branch.
                        JSONObject uploadUrlRspJson = (JSONObject) object;
                        String uploadUrl = uploadUrlRspJson.getString("uploadUrl");
                        JSONObject uploadHeader;
                        uploadHeader = uploadUrlRspJson.getJSONObject("uploadHeader");
                        // objectId is added to the header object only so it can be logged after
                        // the upload. uploadFileToNsp copies a fixed set of header names into the
                        // request, and objectId is not one of them.
                        uploadHeader.put("objectId", objectId);
                        Log.i("CommentArticle", "uploadFileToCloudRenamed-getNspUploadFileUrl onResponse, upload URL is: " + uploadUrl);
                        uploadFileToNsp(uploadUrl, uploadHeader, file, callback);
                    } catch (JSONException e) {
                        Log.e("CommentArticle", e.getMessage());
                        callback.onResponse(ERROR_CODE_FAILED, null);
                    }
                } else {
                    // Logged, and then the caller gets ERROR_CODE_FAILED with null.
                    Log.e("CommentArticle", "uploadFileToCloudRenamed. ArticleCloudDownLoader.ERROR_CODE_FAILED");
                    callback.onResponse(ERROR_CODE_FAILED, null);
                }
            }
        });
    }

    /**
     * Reads the whole file into memory, copies selected headers from the server-issued header
     * object, and sends the bytes to uploadUrl. Each path that reaches the request reports through
     * the callback exactly once.
     */
    private void uploadFileToNsp(String uploadUrl, final JSONObject uploadHeader, final File file, final IBaseResponseCallback callback) {
        Log.i("CommentArticle", "uploadFileToNsp() enter.");
        if (file.isDirectory() || !file.exists()) {
            Log.e("CommentArticle", "uploadFileToNsp() error in para: file.isDirectory() || !file.exists()");
        }
        // Declared outside the try so the finally block can close the stream whether reading
        // succeeded or threw.
        InputStream is = null;
        RequestBody body = null;
        try {
            is = new FileInputStream(file);
            // The buffer is sized by available(). The loop keeps reading until the buffer is full
            // or read returns -1, because one read call may return fewer bytes than asked for.
            byte[] bytes = new byte[is.available()];
            int offset = 0;
            int count;
            while (offset < bytes.length && (count = is.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += count;
            }
            // The bytes are sent raw as application/octet-stream. The Content-Type header copied
            // from the server's header object further down is a separate value.
            body = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
        } catch (IOException e) {
            Log.e("CommentArticle", e.getMessage());
            callback.onResponse(ERROR_CODE_FAILED, DEFAULT_CLOUD_OBJECT);
            return;
        } finally {
            // Closing is done in finally, so the stream is released on both the success path and
            // the IOException path. A failed close is only logged.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.e("CommentArticle", e.getMessage());
            }
        }
        // The values come from the server-supplied header object by exact name. get throws
        // JSONException for any missing name, and that ends the upload with ERROR_CODE_FAILED.
        Map<String, Object> headers = new HashMap<>(0);
        try {
            headers.put("Authorization", uploadHeader.get("Authorization"));
            headers.put("x-amz-content-sha256", uploadHeader.get("x-amz-content-sha256"));
            headers.put("x-amz-date", uploadHeader.get("x-amz-date"));
            headers.put("Content-MD5", uploadHeader.get("Content-MD5"));
            // Content-Length is the only header taken from the local file rather than from the
            // server's header object.
            headers.put("Content-Length", file.length());
            headers.put("Content-Type", uploadHeader.get("Content-Type"));
            headers.put("Host", uploadHeader.get("Host"));
            headers.put("user-agent", uploadHeader.get("user-agent"));
        } catch (JSONException e) {
            Log.e("CommentArticle", e.getMessage());
            callback.onResponse(ERROR_CODE_FAILED, DEFAULT_CLOUD_OBJECT);
            return;
        }
        // A null client at this point returns without calling the callback. In a report batch,
        // that upload is then never counted.
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        // The request goes to the URL the server issued, not to a path of the client's own base
        // address. The header map and body built above are attached.
        cloudClient.uploadFileToNsp(uploadUrl, headers, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Success needs both a 2xx status and a non-null body. The caller then gets the
                // whole Retrofit Response as the object, not a parsed value.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            Log.i("CommentArticle", "uploadFileToNsp() onResponse: response successful: uploaded file id is: " + uploadHeader.getString("objectId"));
                            LogUtil.d("CommentArticle", "uploadFileToNsp() onResponse: response successful: uploaded file id is: " + uploadHeader.getString("objectId"));
                        } catch (JSONException e) {
                            Log.e("CommentArticle", e.getMessage());
                        }
                        callback.onResponse(ERROR_CODE_SUCCESS, response);
                    } else {
                        Log.e("CommentArticle", "uploadFileToNsp() onResponse: response.body() is null");
                        callback.onResponse(ERROR_CODE_FAILED, DEFAULT_CLOUD_OBJECT);
                    }
                } else {
                    // A non-2xx status is logged with its code and error body and then reported as
                    // ERROR_CODE_FAILED.
                    Log.e("CommentArticle", "uploadFileToNsp() onResponse: response.isSuccessful() is false: code: " + response.code() + " , error body: " + response.errorBody());
                    callback.onResponse(ERROR_CODE_FAILED, DEFAULT_CLOUD_OBJECT);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.e("CommentArticle", "uploadFileToNsp() onFailure.");
                callback.onResponse(ERROR_CODE_FAILED, DEFAULT_CLOUD_OBJECT);
            }
        });
    }

    /**
     * On success the callback gets the response's data as a JSONObject, which
     * uploadFileToCloudRenamed reads for "uploadUrl" and "uploadHeader". Failing the login or
     * client check returns with no callback.
     */
    private void getNspUploadFileUrl(ImageFilePara imageFilePara, final IBaseResponseCallback callback) {
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        // The response is taken as a raw ResponseBody, not a typed ResponseStr, so the JSON data
        // is pulled out by getRspDataAsJsonObj.
        cloudClient.getNspUploadFileUrl(imageFilePara).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // A null result means no data object was extracted. Since getRspDataAsJsonObj
                // receives the callback, any failure answer comes from it.
                JSONObject rspData = ParseResponseBody.getInstance().getRspDataAsJsonObj(response, callback, "getNspUploadFileUrl");
                if (rspData != null) {
                    callback.onResponse(ERROR_CODE_SUCCESS, rspData);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getNspUploadFileUrl");
            }
        });
    }

    /**
     * Posts the report only. File uploads are chained by reportBadComment after this answers with
     * success.
     */
    private void reportBadContent(ReportCommentPara reportCommentPara, IBaseResponseCallback callback) {
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        cloudClient.reportBadContent(reportCommentPara).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseStr<String>> call, @NonNull Response<ResponseStr<String>> response) {
                ResponseStr<String> result = ParseResponseBody.getInstance().getResStr(response, callback, "reportBadContent");
                if (result != null) {
                    LogUtil.d("CommentArticle", "reportBadComment 举报 onResponse: " + result.toString());
                    ParseResponseBody.getInstance().processRspReturnWithNothing(result, false, callback, "reportBadContent");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseStr<String>> call, @NonNull Throwable t) {
                // The tag given for a transport failure is "reportBadComment", while the response
                // path uses "reportBadContent".
                ParseResponseBody.getInstance().processRspFail(callback, "reportBadComment");
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void getFairyUserMessageByUserId(String userId, IBaseResponseCallback callback) {
        // Returns the "data" object of the user-information response as a JSONObject. It parses
        // the raw body itself instead of going through ParseResponseBody.
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        cloudClient.getFairyUserMessageByUserId(userId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any exception here leaves jsonObject null and turns into a failure below. That
                // includes a null body, text that is not JSON, and a missing "data" key.
                JSONObject jsonObject = null;
                try {
                    String result = response.body().string();
                    jsonObject = new JSONObject(result).getJSONObject("data");
                } catch (Exception e) {

                }
                if (jsonObject != null) {
                    // The literal 0 equals ERROR_CODE_SUCCESS.
                    callback.onResponse(0, jsonObject);
                } else {
                    callback.onResponse(ERROR_CODE_FAILED, DEFAULT_CLOUD_OBJECT);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onResponse(ERROR_CODE_FAILED, DEFAULT_CLOUD_OBJECT);
            }
        });

    }

    /**
     * 获取用户bucker_id
     */
    public void getBucketNameByUserId(String userId, IBaseResponseCallback callback) {
        // Asks for the bucket id of the given user. The response is a ResponseStr<String> whose
        // data string is passed to the callback.
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        cloudClient.getBucketIdByUserId(userId).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> dataStr = ParseResponseBody.getInstance().getResStr(response, callback, "getBucketIdByUserId");
                if (dataStr != null) {
                    // The bucket id string is passed to the callback as the data, after
                    // processRspReturnWithData maps the envelope.
                    ParseResponseBody.getInstance().processRspReturnWithData(dataStr, callback, "getBucketIdByUserId");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getBucketIdByUserId");
            }
        });

    }

    /**
     * 校验用户是否具有评论权限
     */
    public void getCommentStateUsable(IBaseResponseCallback callback){
        // Asks the server whether the current user may comment. The callback's object is a Boolean
        // on success.
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        cloudClient.getCommentState().enqueue(new Callback<ResponseStr<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseStr<Boolean>> call, Response<ResponseStr<Boolean>> response) {
                // The body is read directly, not through ParseResponseBody, so the envelope's
                // result code is not checked. A null body ends the call with no callback.
                ResponseStr<Boolean> result = response.body();
                if (result != null){
                    // The data can itself be null, so callers get either a Boolean or null along
                    // with ERROR_CODE_SUCCESS.
                    Boolean isCommentUsable = result.getData();
                    callback.onResponse(ERROR_CODE_SUCCESS, isCommentUsable);
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<Boolean>> call, Throwable t) {
                // On a transport failure the object is the string "getCommentStateUsable", not
                // DEFAULT_CLOUD_OBJECT.
                callback.onResponse(ERROR_CODE_FAILED, "getCommentStateUsable");
            }
        });
    }


    /**
     * Fetches the article's details for a media id. On success the callback gets the
     * ArticleInfoBean payload.
     */
    public void getArticleInfoByMediaId(String mediaId, IBaseResponseCallback callback){
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        cloudClient.getArticleInfoById(mediaId).enqueue(new Callback<ResponseStr<ArticleInfoBean>>() {
            @Override
            public void onResponse(Call<ResponseStr<ArticleInfoBean>> call, Response<ResponseStr<ArticleInfoBean>> response) {
                ResponseStr<ArticleInfoBean> result = ParseResponseBody.getInstance().getResStr(response, callback, "getArticleInfoByMediaId");
                if (result != null){
                    // processRspReturnWithData passes the parsed ArticleInfoBean on, not just a
                    // status code.
                    ParseResponseBody.getInstance().processRspReturnWithData(result, callback, "getArticleInfoByMediaId");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<ArticleInfoBean>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getArticleInfoByMediaId");
            }
        });
    }

    /**
     * Turns a millisecond timestamp into six digits, year then month, used as the folder name for
     * report uploads.
     */
    private String utcToDate(long cTime) {
        // A new formatter is built on every call, so no formatter state is shared between
        // concurrent uploads. It uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        Date date = new Date(cTime);
        return sdf.format(date);
    }

    /**
     * Adds the article to the given user's collection. The result has no data payload, so only the
     * mapped code reaches the callback.
     */
    public void collectArticleById(String articleId, String userId, IBaseResponseCallback callback) {
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }

        // Like the other collection calls, it passes articleId and userId as given, without
        // checking userId against the login.
        cloudClient.collectArticle(articleId, userId).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> result = ParseResponseBody.getInstance().getResStr(response, callback, "collectArticleById");
                if (result != null){
                    ParseResponseBody.getInstance().processRspReturnWithNothing(result, false, callback, "collectArticleById");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "collectArticleById");
            }
        });
    }

    /**
     * Reverse of collectArticleById. It sends the same pair of ids to the deleteCollectArticle
     * endpoint and maps the result the same way.
     */
    public void deleteCollectArticleById(String articleId, String userId, IBaseResponseCallback callback) {
        if (!CommentCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient cloudClient = CommentCommonUtil.getInstance().getArticleCloudClient();
        if (cloudClient == null) {
            return;
        }
        // A transport failure goes to processRspFail with the same tag as the response path.
        cloudClient.deleteCollectArticle(articleId, userId).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                ResponseStr<String> result = ParseResponseBody.getInstance().getResStr(response, callback, "deleteCollectArticleById");
                if (result != null){
                    ParseResponseBody.getInstance().processRspReturnWithNothing(result, false, callback, "deleteCollectArticleById");
                }
            }
            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "deleteCollectArticleById");
            }
        });

    }


    /**
     * Holder class for lazy initialisation. The instance is created when getInstance first touches
     * this class, and the JVM guarantees that happens once.
     */
    private static class InstanceHolder {
        private static final ArticleCloudDownLoader instance = new ArticleCloudDownLoader();
    }
}
