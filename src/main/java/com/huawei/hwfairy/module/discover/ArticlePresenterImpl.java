/*
 * Turns server article pages into LocalArticleBean lists for the discover view and also handles
 * praise, search tags and comment state. A first-page load and a load-more page each start one
 * download-URL request per non-empty picture id, then pass through setTheResponseList after the
 * loop and again after every URL callback. Each kind of load has its own list and maps, picked by
 * list identity, while pendingUrlCounts is keyed by article id alone and shared by both. Praise,
 * search-tag and comment-state calls are one-shot requests that report straight to the view.
 */
package com.huawei.hwfairy.module.discover;

import android.text.TextUtils;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.article.bean.LocalArticleBean;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.model.bean.ServerArticleBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads article pages, then resolves each article's picture and avatar download URLs
 * asynchronously. The view gets the list only after every pending article has both URLs or has
 * no URL request left.
 */
public class ArticlePresenterImpl implements ArticleContract.Presenter {
    /**
     * Initial capacity for every list and map here; they grow as needed.
     */
    private static final int DEFAULT_CAPACITY = 3;
    /**
     * First-page articles in server order; URL callbacks replace entries by index, and
     * setTheResponseList tells this list apart from the load-more one by reference.
     */
    private List<LocalArticleBean> mLocalArticleBeans = new ArrayList<>(DEFAULT_CAPACITY);
    /**
     * setTheResponseList compares its argument with this reference using ==, which is how it picks
     * the load-more maps and view method, so the field must keep pointing at the same list.
     */
    private List<LocalArticleBean> mLocalMoreArticleBeans = new ArrayList<>(DEFAULT_CAPACITY);
    /**
     * Used only by loadArticleList and its own retries; loadMoreArticleList never touches it.
     */
    private int articleRetryCount;
    private ArticleContract.View mArticleView;
    /**
     * Needs an http or https scheme and '://', and the last matched character cannot be '.', ',',
     * ';', ':', '!' or '?'.
     */
    private static final String IMAGE_URL_REGEX = "(http|https)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
    private boolean isPraised;
    /**
     * id to bean for the first page, filled on the first setTheResponseList pass and cleared after
     * each delivery.
     */
    private ConcurrentHashMap<String, LocalArticleBean> responseHashMap = new ConcurrentHashMap<>(DEFAULT_CAPACITY);
    /**
     * Ids that still wait for a valid image or avatar URL; the batch is delivered only when this is
     * empty.
     */
    private HashMap<String, Boolean> booleanHashMap = new HashMap<>(DEFAULT_CAPACITY);
    /**
     * LinkedHashMap keeps insertion order, and loadArticleList fills it in server order before any
     * URL arrives, so the view gets articles in that order even when their URLs resolve out of
     * order.
     */
    private HashMap<String, LocalArticleBean> dataHashMap = new LinkedHashMap<>(DEFAULT_CAPACITY);
    /**
     * The same three maps for a load-more page, so a first page and a further page whose URLs
     * arrive at the same time are merged and delivered apart.
     */
    private ConcurrentHashMap<String, LocalArticleBean> moreResponseHashMap = new ConcurrentHashMap<>(DEFAULT_CAPACITY);
    private HashMap<String, Boolean> moreBooleanHashMap = new HashMap<>(DEFAULT_CAPACITY);
    private HashMap<String, LocalArticleBean> moreDataHashMap = new LinkedHashMap<>(DEFAULT_CAPACITY);
    /**
     * Outstanding URL requests per id; an id with none left no longer holds back the batch.
     */
    private ConcurrentHashMap<String, Integer> pendingUrlCounts = new ConcurrentHashMap<>(DEFAULT_CAPACITY);
    private static final int LIMIT_VALUE = 3;

    /**
     * Holds the view that every callback in this class reports to.
     */
    public ArticlePresenterImpl(ArticleContract.View articleView) {
        this.mArticleView = articleView;
    }

    @Override
    public void loadArticleList(PagedArticleQueryInfo queryInfo) {
        // Counted before the request and reset on success or once retries run out. Failures retry while the count is
        // at most LIMIT_VALUE: first call 1, retries at 2, 3 and 4, so four requests in all.
        articleRetryCount++;
        CloudDataManager.getInstance().getPagedArticleList(queryInfo, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object object) {
                if (errorCode == 0) {
                    articleRetryCount = 0;
                    // Clearing the list and the three first-page maps before rebuilding keeps ids
                    // from an earlier page from holding back or reappearing in this batch.
                    mLocalArticleBeans.clear();
                    responseHashMap.clear();
                    booleanHashMap.clear();
                    dataHashMap.clear();
                    ServerArticleBean articleBean = (ServerArticleBean) object;
                    // A null or empty list ends here with no view call, leaving the list and maps
                    // empty.
                    if ((articleBean.getList() != null) && (articleBean.getList().size() > 0)) {
                        List<ServerArticleBean.Article> articles = articleBean.getList();
                        int count = 0;
                        for (ServerArticleBean.Article article : articles) {
                            // Null entries are skipped without advancing count, so indexes in the
                            // list stay contiguous.
                            if (article == null) {
                                continue;
                            }
                            LocalArticleBean localArticleBean = getLocalArticleBean(article);
                            localArticleBean.setCommentNumber(article.getCommentNumber());
                            localArticleBean.setReadNumber(article.getReadNumber());
                            dataHashMap.put(localArticleBean.getId(), localArticleBean);
                            mLocalArticleBeans.add(count, localArticleBean);
                            if (!TextUtils.isEmpty(article.getPictureObjectId())) {
                                // The URL callbacks capture count and the load they belong to, to
                                // write the bean back at the same index of the same list.
                                initArticleImage(article, localArticleBean, count, false);
                            }
                            if (!TextUtils.isEmpty(article.getPictureObjectId2())) {
                                initAvatarUrl(article, localArticleBean, count, false);
                            }
                            count++;
                        }
                        // Runs once every URL request of the page has been started, so ids with a
                        // pending request fail isValueOk and hold the batch back; a page whose
                        // articles have no picture ids is delivered right here.
                        setTheResponseList(mLocalArticleBeans);
                    }
                } else {
                    if (articleRetryCount <= LIMIT_VALUE) {
                        Logger.info("ArticleSearch", "articleRetryCount: " + articleRetryCount);
                        // Retries with the same queryInfo.
                        loadArticleList(queryInfo);
                    } else {
                        articleRetryCount = 0;
                    }
                }
            }
        });
    }

    /**
     * Any non-zero praise or collect flag counts as true; the comment and read counts are set by
     * the callers.
     */
    private LocalArticleBean getLocalArticleBean(ServerArticleBean.Article article) {
        // Also overwrites the isPraised field, so after a load it holds the last processed
        // article's state.
        isPraised = (article.getIsPraised() == 0) ? false : true;
        boolean isCollected = (article.getIsCollected() == 0) ? false : true;
        LocalArticleBean localArticleBean = new LocalArticleBean(article.getUrl(), "", article.getTitle(), article.getStrLabels(), "",
                article.getArticleAuthorName(), isPraised, isCollected, article.getPraiseNumber(), article.getCollectNumber(), article.getId());
        return localArticleBean;
    }

    /**
     * The pending request is registered before the call, so the id is held in isValueOk until the
     * callback runs; the callback decrements first, so on failure the id is released and the batch
     * can go out without this URL.
     */
    private void initArticleImage(ServerArticleBean.Article article, final LocalArticleBean localArticleBean, final int count,
            final boolean isLoadMore) {
        startUrlRequest(localArticleBean.getId());
        CloudDataManager.getInstance().getNspFileDownloadUrl(article.getPictureObjectId(), article.getBucketName(), new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object object) {
                finishUrlRequest(localArticleBean.getId());
                if (errorCode == 0) {
                    localArticleBean.setImageUrl(object.toString());
                    if (!isLoadMore) {
                        // The size check skips the write when the list has been cleared or
                        // shortened by a newer load since the request started.
                        if (mLocalArticleBeans.size() > count) {
                            mLocalArticleBeans.set(count, localArticleBean);
                        }
                        setTheResponseList(mLocalArticleBeans);
                    } else {
                        if (mLocalMoreArticleBeans.size() > count) {
                            mLocalMoreArticleBeans.set(count, localArticleBean);
                        }
                        setTheResponseList(mLocalMoreArticleBeans);
                    }
                } else {
                    // A failed request still reruns the merge, because finishUrlRequest may have
                    // just released the last pending request for this id.
                    setTheResponseList(isLoadMore ? mLocalMoreArticleBeans : mLocalArticleBeans);
                }
            }
        });
    }

    /**
     * Same flow as initArticleImage for the second picture id, but it writes the avatar URL; an
     * article with both ids has two pending requests, so its count goes 2, then 1 after the first
     * callback, then is removed.
     */
    private void initAvatarUrl(ServerArticleBean.Article article, final LocalArticleBean localArticleBean, final int count,
            final boolean isLoadMore) {
        startUrlRequest(localArticleBean.getId());
        CloudDataManager.getInstance().getNspFileDownloadUrl(article.getPictureObjectId2(), article.getBucketName(), new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object object) {
                finishUrlRequest(localArticleBean.getId());
                if (errorCode == 0) {
                    localArticleBean.setAvatarUrl(object.toString());
                    if (!isLoadMore) {
                        if (mLocalArticleBeans.size() > count) {
                            mLocalArticleBeans.set(count, localArticleBean);
                        }
                        setTheResponseList(mLocalArticleBeans);
                    } else {
                        if (mLocalMoreArticleBeans.size() > count) {
                            mLocalMoreArticleBeans.set(count, localArticleBean);
                        }
                        setTheResponseList(mLocalMoreArticleBeans);
                    }
                } else {
                    setTheResponseList(isLoadMore ? mLocalMoreArticleBeans : mLocalArticleBeans);
                }
            }
        });
    }

    @Override
    public void praiseArticle(List<LocalArticleBean> articleBeans, int position) {
        // position must be a valid index into articleBeans, or get throws
        // IndexOutOfBoundsException.
        final LocalArticleBean localArticleBean = articleBeans.get(position);
        // Requires the bean flag to be false.
        if (!localArticleBean.isPraised()) {
            isPraised = true;
            localArticleBean.setPraised(true);
            localArticleBean.setPraiseNumber(localArticleBean.getPraiseNumber() + 1);
            articleBeans.set(position, localArticleBean);
            // The server result is only logged, whatever its error code; the local flag and count
            // stay raised either way.
            CloudDataManager.getInstance().increasePraiseCount(localArticleBean.getId(), new ObjectResponseCallback() {
                @Override
                public void onResponse(int errorCode, Object object) {
                    Logger.debug("ArticlePresenterImpl", "praiseArticle: " + localArticleBean.getId());
                }
            });
            // Called right after the request is sent, without waiting for its response.
            mArticleView.showArticlePraised(position, localArticleBean);
        }
    }

    @Override
    public void getArticleSearchTags() {
        CloudDataManager.getInstance().getSearchTagsFromServer(new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object object) {
                // On a non-zero code the view is not called.
                if (errorCode == 0) {
                    List tagsBeen = (List) object;
                    mArticleView.showTheSearchTextHint(tagsBeen);
                }
            }
        });
    }

    @Override
    public void getCommentState() {
        CloudDataManager.getInstance().getTheCommentAppState(new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object object) {
                if (errorCode == 0) {
                    boolean isOpenComment = (boolean) object;
                    Logger.info("CommentArticle", "getArticleCommentState isOpenComment: " + isOpenComment);
                    // The shared comment state is updated before the view is notified.
                    CommentCommonUtil.getInstance().setCommentStateOpen(isOpenComment);
                    mArticleView.setTheCommentState();
                }
            }
        });
    }

    @Override
    public void loadMoreArticleList(final PagedArticleQueryInfo queryInfo) {
        // Unlike loadArticleList there is no retry; every failure path calls
        // showMoreArticleListFail.
        CloudDataManager.getInstance().getPagedArticleList(queryInfo, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object object) {
                Logger.info("ArticleSearch", "onResponse err_code: " + errorCode);
                if (errorCode == 0) {
                    ServerArticleBean articleBean = (ServerArticleBean) object;
                    Logger.info("ArticleSearch", "articleBean.getPage(): " + articleBean.getPages());
                    // A request for one page past the last is treated as the end. For example,
                    // getPages() 3 and requested page 4 shows the failure and returns before the
                    // load-more list and maps are cleared, so the earlier load-more state is kept.
                    if (articleBean.getPages() + 1 == queryInfo.getPage()) {
                        Logger.info("ArticleSearch", "queryInfo.getPage(): " + queryInfo.getPage());
                        mArticleView.showMoreArticleListFail();
                        return;
                    }
                    // Only load-more state is cleared; the first-page list and maps stay as they
                    // are.
                    mLocalMoreArticleBeans.clear();
                    moreResponseHashMap.clear();
                    moreBooleanHashMap.clear();
                    moreDataHashMap.clear();
                    if ((articleBean.getList() != null) && (articleBean.getList().size() > 0)) {
                        List<ServerArticleBean.Article> articles = articleBean.getList();
                        int count = 0;
                        for (ServerArticleBean.Article article : articles) {
                            if (article == null) {
                                continue;
                            }
                            LocalArticleBean localArticleBean = getLocalArticleBean(article);
                            localArticleBean.setCommentNumber(article.getCommentNumber());
                            localArticleBean.setReadNumber(article.getReadNumber());
                            moreDataHashMap.put(localArticleBean.getId(), localArticleBean);
                            mLocalMoreArticleBeans.add(count, localArticleBean);
                            if (!TextUtils.isEmpty(article.getPictureObjectId())) {
                                initArticleImage(article, localArticleBean, count, true);
                            }
                            if (!TextUtils.isEmpty(article.getPictureObjectId2())) {
                                initAvatarUrl(article, localArticleBean, count, true);
                            }
                            count++;
                        }
                        setTheResponseList(mLocalMoreArticleBeans);
                    } else {
                        Logger.info("ArticleSearch", "showMoreArticleListFail(): ");
                        mArticleView.showMoreArticleListFail();
                    }
                } else {
                    mArticleView.showMoreArticleListFail();
                }
            }
        });
    }

    // Merges the downloaded image URLs and hands the list to the view once every article has both URLs
    private void setTheResponseList(List<LocalArticleBean> articleBeans) {
        // The load-more list has maps of its own and goes to the load-more view method.
        boolean isLoadMore = articleBeans == mLocalMoreArticleBeans;
        // These locals shadow the fields, so everything below works on the set that matches the
        // list passed in.
        Map<String, LocalArticleBean> responseHashMap = isLoadMore ? moreResponseHashMap : this.responseHashMap;
        Map<String, Boolean> booleanHashMap = isLoadMore ? moreBooleanHashMap : this.booleanHashMap;
        Map<String, LocalArticleBean> dataHashMap = isLoadMore ? moreDataHashMap : this.dataHashMap;
        // The first pass records each bean. Later passes copy into the recorded bean only URLs
        // that pass isHttpStartImageUrl, so an empty or invalid URL never overwrites a valid one.
        for (LocalArticleBean localArticleBean : articleBeans) {
            String id = localArticleBean.getId();
            if (!responseHashMap.containsKey(id)) {
                responseHashMap.put(id, localArticleBean);
            } else {
                LocalArticleBean articleBean = responseHashMap.get(id);
                String avatarUrl = localArticleBean.getAvatarUrl();
                String imageUrl = localArticleBean.getImageUrl();
                if (isHttpStartImageUrl(avatarUrl)) {
                    articleBean.setAvatarUrl(avatarUrl);
                }
                if (isHttpStartImageUrl(imageUrl)) {
                    articleBean.setImageUrl(imageUrl);
                }
                responseHashMap.put(id, articleBean);
            }
        }
        // An id that fails isValueOk is marked as waiting; once it passes, it is dropped from the
        // waiting map and put in the delivery map. For example, with three articles and one
        // holding two pending requests, that id stays marked after the first callback; after the
        // second the waiting map is empty and all three go out.
        for (Map.Entry<String, LocalArticleBean> entry : responseHashMap.entrySet()) {
            LocalArticleBean value = entry.getValue();
            String key = entry.getKey();
            if (!isValueOk(value)) {
                booleanHashMap.put(key, false);
            } else {
                booleanHashMap.remove(key);
                dataHashMap.put(key, value);
            }
        }
        Logger.info("ArticleSearch", "DiscoverFragment booleanHashMap.size(): " + booleanHashMap.size());
        // The maps are cleared after delivery, so a later call rebuilds them from the list and may
        // deliver it again; booleanHashMap is already empty here.
        if (booleanHashMap.size() == 0) {
            List<LocalArticleBean> articleBeanList = new ArrayList<>(DEFAULT_CAPACITY);
            for (Map.Entry<String, LocalArticleBean> entry : dataHashMap.entrySet()) {
                articleBeanList.add(entry.getValue());
            }
            responseHashMap.clear();
            dataHashMap.clear();
            if (!isLoadMore) {
                mArticleView.showArticleList(articleBeanList);
            } else {
                mArticleView.showMoreArticleList(articleBeanList);
            }
        }
    }

    /**
     * Both the avatar and the image URL must pass, unless no URL request for the article is
     * still outstanding.
     */
    private boolean isValueOk(LocalArticleBean localArticleBean) {
        String avatarUrl = localArticleBean.getAvatarUrl();
        String imageUrl = localArticleBean.getImageUrl();
        boolean isValueOk = false;
        // Both URLs are required whatever picture ids the article had, so an article with only one
        // picture id passes only once its request is no longer pending.
        if ((isHttpStartImageUrl(avatarUrl) && isHttpStartImageUrl(imageUrl))
                || !pendingUrlCounts.containsKey(localArticleBean.getId())) {
            isValueOk = true;
        }
        return isValueOk;
    }

    /**
     * One call per download request; an article with both picture ids reaches 2.
     */
    private void startUrlRequest(String id) {
        Integer pending = pendingUrlCounts.get(id);
        pendingUrlCounts.put(id, (pending == null) ? 1 : pending + 1);
    }

    /**
     * The key is removed instead of storing 0 because isValueOk tests with containsKey. An id with
     * no entry is just removed again, so an unmatched call never leaves a negative count.
     */
    private void finishUrlRequest(String id) {
        Integer pending = pendingUrlCounts.get(id);
        if (pending == null || pending <= 1) {
            pendingUrlCounts.remove(id);
        } else {
            pendingUrlCounts.put(id, pending - 1);
        }
    }

    private boolean isHttpStartImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String regEx = IMAGE_URL_REGEX;
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(url);
        boolean rs = matcher.find();
        return rs;
    }
}
