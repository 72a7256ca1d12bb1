/*
 * Wraps CloudAccessClient's paged article query for callers that want the page as a JSON string;
 * the one instance is created lazily by the holder class.
 */
package com.huawei.hwfairy.util.network;

import com.google.gson.Gson;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.callback.ResultCallback;

/**
 * The older article list's request: one page of articles, answered as the JSON of the page.
 */
public class RequestManager {
    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return Holder.INSTANCE;
    }

    public void getArticleList(String userId, PagedArticleQueryInfo request, final ResultCallback callback) {
        CloudAccessClient.getInstance().getPagedArticleList(userId, request, new ObjectResponseCallback() {
            @Override
            public void onResponse(int resultCode, Object resultObject) {
                // Only result code 0 has its object turned into JSON by a new Gson; any other code
                // passes the object through unchanged, so callers must check the code before
                // treating the value as a string.
                callback.onResult(resultCode, resultCode == 0 ? new Gson().toJson(resultObject) : resultObject);
            }
        });
    }

    private static class Holder {
        private static final RequestManager INSTANCE = new RequestManager();
    }
}
