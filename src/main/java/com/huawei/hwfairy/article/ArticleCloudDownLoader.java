/*
 * Wraps the article cloud calls made through the Retrofit IArticleCloudClient that
 * ArticleCommonUtil provides, as one lazily created instance. Before enqueuing, each method checks
 * its preconditions (login, an available client, and for some calls a non-empty user id) and
 * returns silently when one fails. Responses are passed first to ParseResponseBody.getResStr; a
 * non-null result is cast and handed to processRspReturnWithNothing or processRspReturnWithData,
 * or inspected directly for the download address. Transport failures go to processRspFail. Callers
 * get results through BaseResponseCallback as an error code plus an object, where
 * ERROR_CODE_SUCCESS is 0.
 */
package com.huawei.hwfairy.article;

import com.huawei.hwfairy.model.network.ResponseStr;

import android.text.TextUtils;

import com.huawei.hwfairy.comment.bean.NspQueryInfo;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.model.bean.ServerArticleBean;
import com.huawei.hwfairy.comment.net.IArticleCloudClient;
import com.huawei.hwfairy.article.net.ParseResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * download article info from cloud.
 *
 */
public class ArticleCloudDownLoader {

    /**
     * Increase the praised count string.
     */
    private static final String INCREASE_PRAISE_COUNT_STRING = "IncreasePraiseCount";

    /**
     * article operation string.
     */
    private static final String ARTICLE_OPER = "articleOperation";


    /**
     * Increase count string.
     */
    private static final String INCREASE_READ_COUNT_STRING = "IncreaseReadingCount";
    /**
     * Collect article function string.
     */
    private static final String COLLECT_ARTICLE = "CollectArticleById";
    /**
     * default cloud callback object.
     */
    public static final String DEFAULT_CLOUD_OBJECT = "default_cloud_callback_object";
    /**
     * Error code: succeed.
     */
    public static final int ERROR_CODE_SUCCESS = 0;
    /**
     * Error code: failed.
     */
    public static final int ERROR_CODE_FAILED = 100;
    /**
     * Integer about value -1.
     */
    private static final int NEGATIVE_1 = -1;

    /**
     * Define the getInstance method, to get ArticleCloudDownLoader instance.
     * Return ArticleCloudDownLoader
     **/
    public static synchronized ArticleCloudDownLoader getInstance() {
        // InstanceHolder is initialized on the first call, and JVM class initialization creates
        // exactly one instance.
        return InstanceHolder.instance;
    }

    /**
     * Instance holder about article.
     */
    private static class InstanceHolder {
        /**
         * Instance about ArticleCloudDownLoader.
         */
        private static final ArticleCloudDownLoader instance = new ArticleCloudDownLoader();

    }

    /**
     * Increase the reading count of an article.
     *
     * @param articleId    the id of article will be increased.
     * @param baseCallback retrofit callback.
     */
    public void increaseReadingCount(String articleId, final BaseResponseCallback baseCallback) {
        // The guards run in order: login, then client, then user id. Any failing guard returns
        // without calling baseCallback, so the caller receives no response.
        if (!ArticleCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient articleCloudClient = ArticleCommonUtil.getInstance().getArticleCloudClient();
        if (articleCloudClient == null) {
            return;
        }
        String userId = ArticleCommonUtil.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The operation string is the first argument to the shared articleOperation endpoint,
        // which also serves collecting and praising.
        articleCloudClient.articleOperation(INCREASE_READ_COUNT_STRING, userId, articleId).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                // getResStr receives the callback and the tag along with the response. A null
                // result ends processing in this class.
                Object object = ParseResponseBody.getInstance().getResStr(response, baseCallback, ARTICLE_OPER);
                if (object == null) {
                    return;
                }
                // The cast relies on getResStr returning the ResponseStr<String> body of this
                // call.
                ResponseStr<String> responseStr = cast(object);
                // The parsed body is handed on with flag false and the ARTICLE_OPER tag, and
                // ParseResponseBody reports to baseCallback.
                ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false, baseCallback, ARTICLE_OPER);

            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                // Any Throwable from the call is reported through processRspFail with the same tag
                // that the success path uses.
                ParseResponseBody.getInstance().processRspFail(baseCallback, ARTICLE_OPER);
            }
        });

    }


    /**
     * Collect the article on the cloud for the current user.
     *
     * @param articleId    the article id will be collected
     * @param baseCallback callback function
     */

    public void collectArticleById(String articleId, final BaseResponseCallback baseCallback) {
        // These are the same three guards as in increaseReadingCount, and a failing one likewise
        // returns without a callback.
        if (!ArticleCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient articleCloudClient = ArticleCommonUtil.getInstance().getArticleCloudClient();
        if (articleCloudClient == null) {
            return;
        }
        String userId = ArticleCommonUtil.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Only the operation name differs from the reading-count call; the result handling is
        // identical.
        articleCloudClient.articleOperation(COLLECT_ARTICLE, userId, articleId).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                Object object = ParseResponseBody.getInstance().getResStr(response, baseCallback, ARTICLE_OPER);
                if (object == null) {
                    return;
                }

                ResponseStr<String> responseStr = cast(object);
                ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false, baseCallback, ARTICLE_OPER);

            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(baseCallback, ARTICLE_OPER);
            }
        });
    }


    /**
     * Get paged article info from cloud through retrofit.
     *
     * @param urlStr       the paged article url will be request
     * @param info         the body of download file info
     * @param baseCallback retrofit call back , the first param about error code, the second about return file object.
     */
    public void getPagedArticleList(String urlStr, final PagedArticleQueryInfo info, final BaseResponseCallback baseCallback) {
        // Only login and the client are checked here, and no user id is read.
        if (!ArticleCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient articleCloudClient = ArticleCommonUtil.getInstance().getArticleCloudClient();
        if (articleCloudClient == null) {
            return;
        }
        // urlStr is passed through unchanged as the request target, and info is the query body.
        articleCloudClient.getPagedArticleList(urlStr, info).enqueue(new Callback<ResponseStr<ServerArticleBean>>() {
            @Override
            public void onResponse(Call<ResponseStr<ServerArticleBean>> call, Response<ResponseStr<ServerArticleBean>> response) {
                Object object = ParseResponseBody.getInstance().getResStr(response, baseCallback, "getPagedArticleList");
                if (object == null) {
                    return;
                }

                ResponseStr<ServerArticleBean> responseStr = cast(object);
                // The WithData variant is used because this response carries a ServerArticleBean
                // payload for the caller.
                ParseResponseBody.getInstance().processRspReturnWithData(responseStr, baseCallback, "getPagedArticleList");


            }

            @Override
            public void onFailure(Call<ResponseStr<ServerArticleBean>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(baseCallback, "getPagedArticleList");

            }
        });
    }


    /**
     * Get nsp file download address.
     *
     * @param version      The version.
     * @param currentNsp   Current local nsp
     * @param baseCallback retrofit call back , the first param about error code, the second about return file object.
     */
    public void getNspFileDownloadUrl(String version, String currentNsp, final BaseResponseCallback baseCallback) {
        // The query is built before the client check, and unlike the other calls this one has no
        // login guard.
        NspQueryInfo queryInfo = new NspQueryInfo(currentNsp, version);
        IArticleCloudClient articleCloudClient = ArticleCommonUtil.getInstance().getArticleCloudClient();
        if (articleCloudClient == null) {
            return;
        }

        articleCloudClient.getNspFileDownloadUrl(queryInfo).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                Object object = ParseResponseBody.getInstance().getResStr(response, baseCallback, "getNspFileDownloadUrl");
                if (object == null) {
                    return;
                }

                ResponseStr<String> responseStr = cast(object);
                // For example, code -1 goes to processRspFail whatever the data is. Any other code
                // with data "x" gives ERROR_CODE_SUCCESS with "x", and with empty or null data
                // gives ERROR_CODE_FAILED (100) with DEFAULT_CLOUD_OBJECT.
                int code = responseStr.getResultCode();
                if (code == NEGATIVE_1) {
                    ParseResponseBody.getInstance().processRspFail(baseCallback, "getNspFileDownloadUrl");
                    return;
                }
                if (!TextUtils.isEmpty(responseStr.getData())) {
                    baseCallback.onResponse(ERROR_CODE_SUCCESS, responseStr.getData());
                } else {
                    baseCallback.onResponse(ERROR_CODE_FAILED, DEFAULT_CLOUD_OBJECT);
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(baseCallback, "getNspFileDownloadUrl");
            }
        });

    }

    /**
     * Increase praise count.
     *
     * @param url          Url
     * @param userId       user id will be increased
     * @param articleId    the article id will be praised
     * @param baseCallback callback function
     */
    public void increasePraiseCount(String url, String userId, String articleId, final BaseResponseCallback baseCallback) {
        if (!ArticleCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient articleCloudClient = ArticleCommonUtil.getInstance().getArticleCloudClient();
        if (articleCloudClient == null) {
            return;
        }

        // url is used as the operation name. userId is taken from the caller and is not checked
        // for emptiness here.
        articleCloudClient.articleOperation(url, userId, articleId).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                Object object = ParseResponseBody.getInstance().getResStr(response, baseCallback, ARTICLE_OPER);
                if (object == null) {
                    return;
                }

                ResponseStr<String> responseStr = cast(object);

                ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false, baseCallback, ARTICLE_OPER);
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(baseCallback, ARTICLE_OPER);
            }
        });

    }

    /**
     * Decrease the praised count.
     *
     * @param userId       user id will be decreased
     * @param articleId    the article id will be decreased
     * @param baseCallback callback function
     */
    public void decreasePraiseCount(String userId, String articleId, final BaseResponseCallback baseCallback) {
        if (!ArticleCommonUtil.getInstance().isHadLogin()) {
            return;
        }
        IArticleCloudClient articleCloudClient = ArticleCommonUtil.getInstance().getArticleCloudClient();
        if (articleCloudClient == null) {
            return;
        }

        // Removing a praise uses the separate decreaseArticlePraise endpoint instead of
        // articleOperation, but the response handling is the same.
        articleCloudClient.decreaseArticlePraise(userId, articleId).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                Object object = ParseResponseBody.getInstance().getResStr(response, baseCallback, ARTICLE_OPER);
                if (object == null) {
                    return;
                }

                ResponseStr<String> responseStr = cast(object);
                ParseResponseBody.getInstance().processRspReturnWithNothing(responseStr, false, baseCallback, ARTICLE_OPER);
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(baseCallback, ARTICLE_OPER);
            }
        });

    }

    private <T> T cast(Object object) {
        // This is an unchecked generic cast whose T is inferred from the assignment target. An
        // object of the wrong type fails with ClassCastException at the call site, not inside this
        // method.
        return (T) object;
    }
}
