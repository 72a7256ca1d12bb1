package com.huawei.hwfairy.util;

import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.ActivityJoinBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.util.network.CloudAccessClient;

/**
 * 运营文章及活动的云端访问
 */
public class CloudActivityManager {
    /**
     * Shared instance, created lazily through the holder class.
     */
    public static CloudActivityManager getInstance() {
        return CloudActivityManagerHolder.INSTANCE;
    }

    /**
     * 获取文章列表
     *
     * @param pageIndex      page index
     * @param itemsPerPage   itemsPerPage
     * @param responseHandle 回调实例
     */
    public void fetchOperationalArticles(int pageIndex, int itemsPerPage, ObjectResponseCallback responseHandle) {
        // Thin pass-through; the result arrives only through responseHandle.
        CloudAccessClient.getInstance().getOperationalArticleList(pageIndex, itemsPerPage, responseHandle);
    }

    /**
     * 获取参加文章活动的人数
     *
     * @param articleId      articleId
     * @param responseHandle 回调
     */
    public void fetchJoinActivityCount(String articleId, ObjectResponseCallback responseHandle) {
        CloudAccessClient.getInstance().getJoinActivityCount(articleId, responseHandle);
    }

    /**
     * 查询用户是否参加了文章活动
     *
     * @param articleId  articleId
     * @param handleBack 回调
     */
    public void fetchUserJoinStatus(String articleId, ObjectResponseCallback handleBack) {
        // The user id is read when this is called, so the status belongs to whoever is the current
        // user at that moment.
        CloudAccessClient.getInstance().getUserJoinStatus(SkinHistoryManager.getInstance().getCurrentUserId(),
            articleId, handleBack);
    }

    /**
     * 记录参与文章活动
     *
     * @param articleId      参与信息
     * @param responseHandle callback
     */
    public void addUserJoinActivity(ActivityJoinBean articleId, ObjectResponseCallback responseHandle) {
        // Despite its name, articleId is the whole join bean passed to the client.
        CloudAccessClient.getInstance().addUserJoinActivity(articleId, responseHandle);
    }

    /**
     * 更新 用户参加文章活动
     *
     * @param articleId      参与信息
     * @param responseHandle callback
     */
    public void updateUserJoinActivity(ActivityJoinBean articleId, ObjectResponseCallback responseHandle) {
        // As with the add call, the whole join bean is sent, and the result comes back through the
        // callback.
        CloudAccessClient.getInstance().updateUserJoinActivity(articleId, responseHandle);
    }

    private static class CloudActivityManagerHolder {
        private static final CloudActivityManager INSTANCE = new CloudActivityManager();
    }
}
