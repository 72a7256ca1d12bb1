/*
 * Turns a cloud article search into display entities and hands them to the view only once their
 * image URLs are settled. Each search result becomes one entity, which may start up to two
 * asynchronous download-URL requests, counted per article ID. The first pass and every URL
 * callback run dealWithTheResponseData, which merges entities by article ID and delivers the list
 * when no article is still missing a URL while a request for it is pending. A first page and a
 * load-more page keep separate lists and maps and go to showArticleList and showMoreArticleList,
 * while the pending counts are shared by both.
 */
package com.huawei.hwfairy.module.discover;

import android.text.TextUtils;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.model.SkinHistoryManager;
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

public class ArticleSearchPresenterImpl implements SearchArticleContract.Presenter {
    private static final int DEFAULT_CAPACITY = 10;

    private SearchArticleContract.View view;

    /**
     * Entities of the current first page and load-more page, in result order; image callbacks
     * replace entries by index and pass the whole list back to dealWithTheResponseData.
     */
    private List<ArticleSearchShowEntity> showDataList = new ArrayList<>(DEFAULT_CAPACITY);
    private List<ArticleSearchShowEntity> showMoreDataList = new ArrayList<>(DEFAULT_CAPACITY);

    //key为文章的ID，value为一个获取到的显示数据。
    private ConcurrentHashMap<String, ArticleSearchShowEntity> responseHashMap = new ConcurrentHashMap<>(DEFAULT_CAPACITY);

    //key为文章的ID，value为一个boolean，判断该Item数据是否组合ok。
    private HashMap<String, Boolean> booleanHashMap = new HashMap<>(DEFAULT_CAPACITY);

    //key为文章的ID，value为该文章尚未返回的图片URL请求数。
    private HashMap<String, Integer> pendingRequestMap = new HashMap<>(DEFAULT_CAPACITY);

    //添加一个map，Key为对应的文章Id ，value是每一个显示数据。
    private HashMap<String, ArticleSearchShowEntity> dataHashMap = new LinkedHashMap<>(DEFAULT_CAPACITY);

    /**
     * Matches http or https, "://", then URL characters; the last character may not be punctuation
     * such as '.', ',' or '?'. It is used with find(), so a match anywhere in the string counts.
     */
    private static final String IMAGE_URL_REGEX = "(http|https)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";

    // The same three maps for a load-more page, so a first page and a further page whose image URLs
    // arrive at the same time are merged and delivered apart.
    private ConcurrentHashMap<String, ArticleSearchShowEntity> moreResponseHashMap = new ConcurrentHashMap<>(DEFAULT_CAPACITY);
    private HashMap<String, Boolean> moreBooleanHashMap = new HashMap<>(DEFAULT_CAPACITY);
    private HashMap<String, ArticleSearchShowEntity> moreDataHashMap = new LinkedHashMap<>(DEFAULT_CAPACITY);

    public ArticleSearchPresenterImpl(SearchArticleContract.View view) {
        this.view = view;
    }

    @Override
    public void loadArticleList(ArticleSearchCondition condition) {
        // The current user ID is sent with the search condition; the callback below handles both
        // the result list and any error.
        String uid = SkinHistoryManager.getInstance().getCurrentUserId();
        Logger.log("ArticleSearch", "loadArticleList condition.toString(): " + condition.toString());
        CloudDataManager.getInstance().getArticleSearchResult(uid, condition, new ObjectResponseCallback() {
            @Override
            public void onResponse(int err_code, Object info) {
                Logger.log("ArticleSearch", "onResponse err_code: " + err_code);
                // A new first-page response discards the previous page's entities and merge state
                // before anything is rebuilt; pendingRequestMap is not reset here.
                showDataList.clear();
                responseHashMap.clear();
                booleanHashMap.clear();
                dataHashMap.clear();
                if (err_code == 0) {
                    // On success the payload is taken to be a list of DataBean; an empty or null
                    // list is reported like an error.
                    List<ArticleSearchResponseBean.DataBean> list = (List<ArticleSearchResponseBean.DataBean>) info;
                    if (list != null && list.size() > 0) {
                        setTheResponseData(list, false);
                        dealWithTheResponseData(showDataList);
                    } else {
                        //没有获取到数据，提示搜索没有数据。
                        view.showSearchFail();
                    }
                } else {
                    //搜索失败，提示用户搜索失败。
                    view.showSearchFail();
                }
            }
        });
    }

    /**
     * Builds one entity per non-null bean, stores it in the list and ID map of the chosen load,
     * and fires the image URL requests, incrementing each article's pending count before its
     * request so a callback never decrements a count that was not yet raised.
     */
    private void setTheResponseData(List<ArticleSearchResponseBean.DataBean> list, boolean isLoadMoreData) {
        // i counts only non-null beans, so it is the entity's position in the show list; after the
        // clear in the caller, add(i, ...) appends.
        int i = 0;
        for (ArticleSearchResponseBean.DataBean bean : list) {
            if (bean != null) {
                Logger.log("ArticleSearch", "setTheResponseData index: " + i);
                ArticleSearchShowEntity shareEntity = new ArticleSearchShowEntity();
                String iconUId = bean.getPictureObjectId();
                String descImageUId = bean.getPictureObjectId2();
                String bucketName = bean.getBucketName();

                shareEntity.setDescString(bean.getTitle());
                shareEntity.setIconString(bean.getArticleAuthorName());
                shareEntity.setReadNumbers(bean.getReadNumber());
                shareEntity.setArticleUrl(bean.getUrl());
                shareEntity.setIdStr(bean.getId());
                // The flags are integers in the bean; any non-zero value means praised or
                // collected.
                shareEntity.setPraised(bean.getIsPraised() != 0);
                shareEntity.setPraiseNumber(bean.getPraiseNumber());
                // The trimmed ID is the key in every map, so results whose IDs differ only by
                // surrounding spaces merge into one article; idStr keeps the untrimmed value.
                shareEntity.setArticleId(bean.getId().trim());
                shareEntity.setCollected(bean.getIsCollected() != 0);

                // The flag is read here and handed to the image callbacks, so they write to the
                // list of the load they belong to.
                if (!isLoadMoreData) {
                    showDataList.add(i, shareEntity);
                } else {
                    showMoreDataList.add(i, shareEntity);
                }
                (isLoadMoreData ? moreDataHashMap : dataHashMap).put(shareEntity.getArticleId(), shareEntity);

                // A request is made only when both the picture object ID and bucket are present;
                // an article with no request never has a pending count and is treated as complete
                // on the first pass.
                if (!TextUtils.isEmpty(iconUId) && !TextUtils.isEmpty(bucketName)) {
                    changePendingCount(shareEntity.getArticleId(), 1);
                    initTheObjectIdImageUrl(iconUId, bucketName, shareEntity,i, isLoadMoreData);
                }
                if (!TextUtils.isEmpty(descImageUId) && !TextUtils.isEmpty(bucketName)) {
                    changePendingCount(shareEntity.getArticleId(), 1);
                    initTheObjectId2ImageUrl(descImageUId, bucketName, shareEntity,i, isLoadMoreData);
                }
                i++;
            }
        }
    }

    @Override
    public void loadMoreArticleList(ArticleSearchCondition condition) {
        String uid = SkinHistoryManager.getInstance().getCurrentUserId();
        Logger.log("ArticleSearch", "loadMoreArticleList condition.toString(): " + condition.toString());
        CloudDataManager.getInstance().getArticleSearchResult(uid, condition, new ObjectResponseCallback() {
            @Override
            public void onResponse(int err_code, Object info) {
                Logger.log("ArticleSearch", "onResponse err_code: " + err_code);
                // A load-more response clears only its own list; the more* maps are cleared only
                // after a delivery.
                showMoreDataList.clear();
                if (err_code == 0) {
                    List<ArticleSearchResponseBean.DataBean> list = (List<ArticleSearchResponseBean.DataBean>) info;
                    if (list != null && list.size() > 0) {
                        setTheResponseData(list, true);
                        dealWithTheResponseData(showMoreDataList);
                    } else {
                        //没有获取到数据，提示搜索没有数据。
                        view.showLoadMoreSearchFail();
                    }
                } else {
                    //搜索失败，提示用户搜索失败。
                    view.showLoadMoreSearchFail();
                }
            }
        });
    }

    /**
     * Resolves the first picture object ID into a download URL and stores it with setDescImageUrl.
     */
    private void initTheObjectIdImageUrl(String iconUId, String bucketName, final ArticleSearchShowEntity shareEntity, final int index,
            final boolean isLoadMoreData) {
        CloudDataManager.getInstance().getNspFileDownloadUrl(iconUId, bucketName, new ObjectResponseCallback() {
            @Override
            public void onResponse(int err_code, Object info) {
                // The count drops whether or not the request succeeded, so a failed image
                // eventually lets the article be delivered without that URL. For example, two
                // requests start the count at 2, the first reply leaves 1 and the second removes
                // the entry.
                changePendingCount(shareEntity.getArticleId(), -1);
                if (err_code == 0) {
                    shareEntity.setDescImageUrl(info.toString());
                    if (!isLoadMoreData) {
                        // The size check skips the write when the list was cleared or rebuilt
                        // shorter by a newer load since the request started.
                        if (showDataList.size() > index) {
                            showDataList.set(index, shareEntity);
                        }
                        dealWithTheResponseData(showDataList);
                    } else {
                        if (showMoreDataList.size() > index) {
                            showMoreDataList.set(index, shareEntity);
                        }
                        dealWithTheResponseData(showMoreDataList);
                    }
                } else {
                    // On failure the merge still runs, because the lowered pending count may now
                    // let the list be delivered.
                    dealWithTheResponseData(isLoadMoreData ? showMoreDataList : showDataList);
                }
            }
        });
    }

    /**
     * Resolves the second picture object ID into a download URL and stores it with
     * setCircleImageUrl; the rest matches initTheObjectIdImageUrl.
     */
    private void initTheObjectId2ImageUrl(String descImageUId, String bucketName, final ArticleSearchShowEntity shareEntity, final int index,
            final boolean isLoadMoreData) {
        CloudDataManager.getInstance().getNspFileDownloadUrl(descImageUId, bucketName, new ObjectResponseCallback() {
            @Override
            public void onResponse(int err_code, Object info) {
                changePendingCount(shareEntity.getArticleId(), -1);
                if (err_code == 0) {
                    shareEntity.setCircleImageUrl(info.toString());
                    if (!isLoadMoreData) {
                        if (showDataList.size() > index) {
                            showDataList.set(index, shareEntity);
                        }
                        dealWithTheResponseData(showDataList);
                    } else {
                        if (showMoreDataList.size() > index) {
                            showMoreDataList.set(index, shareEntity);
                        }
                        dealWithTheResponseData(showMoreDataList);
                    }
                } else {
                    dealWithTheResponseData(isLoadMoreData ? showMoreDataList : showDataList);
                }
            }
        });
    }

    /**
     * The parameter shadows the showDataList field; which load it belongs to is decided by
     * identity with showMoreDataList, so it must be passed one of the two field lists.
     */
    private void dealWithTheResponseData(List<ArticleSearchShowEntity> showDataList) {
        // The load-more list has maps of its own and goes to the view's load-more methods.
        boolean isLoadMoreData = showDataList == showMoreDataList;
        Map<String, ArticleSearchShowEntity> responseHashMap = isLoadMoreData ? moreResponseHashMap : this.responseHashMap;
        Map<String, Boolean> booleanHashMap = isLoadMoreData ? moreBooleanHashMap : this.booleanHashMap;
        Map<String, ArticleSearchShowEntity> dataHashMap = isLoadMoreData ? moreDataHashMap : this.dataHashMap;
        // The first entity seen for an ID is kept; later entities with the same ID only contribute
        // URLs that match the pattern, so a valid URL is never overwritten by an empty one.
        for (ArticleSearchShowEntity shareEntity : showDataList) {
            String articleId = shareEntity.getArticleId();
            if (!responseHashMap.containsKey(articleId)) {
                responseHashMap.put(articleId, shareEntity);
            } else {
                // Usually this is the same object as shareEntity, since both the list and the map
                // hold the entity created in setTheResponseData; the copy matters for duplicate
                // IDs.
                ArticleSearchShowEntity tempShareEntity = responseHashMap.get(articleId);
                String iconUrl = shareEntity.getCircleImageUrl();
                String descUrl = shareEntity.getDescImageUrl();
                if (isHttpStartImageUrl(iconUrl)) {
                    tempShareEntity.setCircleImageUrl(iconUrl);
                }
                if (isHttpStartImageUrl(descUrl)) {
                    tempShareEntity.setDescImageUrl(descUrl);
                }
                responseHashMap.put(articleId, tempShareEntity);
            }
        }

        // booleanHashMap holds only the IDs still waiting for an image URL; an ID is removed once
        // both of its URLs match the pattern or none of its image requests is still pending.
        for (Map.Entry<String, ArticleSearchShowEntity> entry : responseHashMap.entrySet()) {
            String key = entry.getKey();
            ArticleSearchShowEntity value = entry.getValue();
            // An article waits only while it lacks a matching URL and still has a request
            // outstanding. For example, with one URL set and one request pending it stays in
            // booleanHashMap; once the count reaches zero it moves to dataHashMap even with one
            // URL.
            if (!isValueOk(value) && isImagePending(key)) {
                booleanHashMap.put(key, false);
            } else {
                booleanHashMap.remove(key);
                dataHashMap.put(key,value);
            }
        }
        Logger.log("ArticleSearch", "ArticleSearch booleanHashMap.size(): " + booleanHashMap.size());
        // The list is delivered only when every collected article has both image URLs or no image
        // request left pending.
        if (booleanHashMap.size() == 0) {
            // dataHashMap is a LinkedHashMap, so the delivered list follows the order in which
            // articles became complete.
            List<ArticleSearchShowEntity> list = new ArrayList<>(DEFAULT_CAPACITY);
            for (Map.Entry entry : dataHashMap.entrySet()){
                list.add((ArticleSearchShowEntity) entry.getValue());
            }
            // Clearing both maps makes the next load start its merge empty; booleanHashMap is
            // already empty at this point.
            responseHashMap.clear();
            dataHashMap.clear();
            if (!isLoadMoreData){
                view.showArticleList(list);
            }else {
                view.showMoreArticleList(list);
            }
        }

    }

    //判断每一个Item对象的值是否okay 。
    private boolean isValueOk(ArticleSearchShowEntity shareEntity) {
        String circleImageUrl = shareEntity.getCircleImageUrl();
        String descImageUrl = shareEntity.getDescImageUrl();
        return isHttpStartImageUrl(circleImageUrl)
                && isHttpStartImageUrl(descImageUrl);
    }

    /**
     * A missing entry counts as zero, and a result of zero or less removes the entry, so the map
     * holds only positive counts.
     */
    private void changePendingCount(String articleId, int delta) {
        Integer count = pendingRequestMap.get(articleId);
        int next = (count == null ? 0 : count) + delta;
        if (next > 0) {
            pendingRequestMap.put(articleId, next);
        } else {
            pendingRequestMap.remove(articleId);
        }
    }

    /**
     * Any article ID not in the map has no outstanding image request.
     */
    private boolean isImagePending(String articleId) {
        Integer count = pendingRequestMap.get(articleId);
        return count != null && count > 0;
    }

    //判断一个字符串中是否包含http(s)的url。
    private boolean isHttpStartImageUrl(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return false;
        } else {
            // Null or empty input returns false before the pattern is compiled; the pattern is
            // compiled again on every call.
            Pattern pat = Pattern.compile(IMAGE_URL_REGEX);
            Matcher mat = pat.matcher(iconUrl);
            return mat.find();
        }
    }
}
