/*
 * Loads one page of articles, either by label or by collection id, from CloudDataManager and
 * builds one display entity per result. For each article it sends up to two download-URL requests
 * for its images. The search response and every image callback feed dealWithTheResponseData, which
 * merges the URLs into per-page maps. The page goes to the LabelResponseListener only when no
 * article both lacks a URL and still waits on a request. First-page loads and load-more loads keep
 * separate lists and maps, but they share pendingRequestMap (keyed by article id) and the pull-up
 * flag derived from allPages.
 */
package com.huawei.hwfairy.module.discover;

import android.text.TextUtils;

import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Turns label or collection search results into ArticleSearchShowEntity lists, waits until every
 * listed article has both of its image URLs or no image request left, then hands the whole page to
 * the listener.
 */
public class LabelSearchArticleManager {
    /**
     * Only the starting capacity of the lists and maps below; they grow as needed.
     */
    private static final int DEFAULT_CAPACITY = 10;
    private static final String IMAGE_URL_REGEX = "(http|https)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
    private LabelResponseListener responseListener;
    /**
     * Recomputed by setIsPullUpOver on every successful first-page or load-more response; callers
     * read it through isPullUpLoadOver() to stop asking for more pages.
     */
    private boolean isPullUpLoadOver = false;
    /**
     * Entities of the current first page in server order; image callbacks write back into it by
     * the index they captured when their request was sent.
     */
    private List<ArticleSearchShowEntity> showDataList = new ArrayList<ArticleSearchShowEntity>(DEFAULT_CAPACITY);
    private List<ArticleSearchShowEntity> showMoreDataList = new ArrayList<ArticleSearchShowEntity>(DEFAULT_CAPACITY);
    /**
     * A LinkedHashMap, so the delivered list keeps the order in which setTheLabelResponseData
     * first put each id; putting an existing key again keeps its place.
     */
    private HashMap<String, ArticleSearchShowEntity> dataHashMap = new LinkedHashMap<String, ArticleSearchShowEntity>(DEFAULT_CAPACITY);
    /**
     * Holds one merged entity per article id across repeated dealWithTheResponseData calls until
     * the page is delivered, then it is cleared.
     */
    private ConcurrentHashMap<String, ArticleSearchShowEntity> responseHashMap = new ConcurrentHashMap<String,
            ArticleSearchShowEntity>(DEFAULT_CAPACITY);
    /**
     * Ids whose entity still waits for an image URL. An empty map is the signal to deliver the page.
     */
    private HashMap<String, Boolean> booleanHashMap = new HashMap<String, Boolean>(DEFAULT_CAPACITY);
    /**
     * The same three maps for a load-more page, so a first page and a further page whose image
     * URLs arrive at the same time are merged and delivered apart.
     */
    private HashMap<String, ArticleSearchShowEntity> moreDataHashMap = new LinkedHashMap<String, ArticleSearchShowEntity>(DEFAULT_CAPACITY);
    private ConcurrentHashMap<String, ArticleSearchShowEntity> moreResponseHashMap = new ConcurrentHashMap<String,
            ArticleSearchShowEntity>(DEFAULT_CAPACITY);
    private HashMap<String, Boolean> moreBooleanHashMap = new HashMap<String, Boolean>(DEFAULT_CAPACITY);
    /**
     * Image URL requests still outstanding per article id; an id with none left no longer holds
     * back the page.
     */
    private HashMap<String, Integer> pendingRequestMap = new HashMap<String, Integer>(DEFAULT_CAPACITY);
    /**
     * Total page count from the last successful first-page response; load-more responses do not
     * change it.
     */
    private int allPages = 0;

    public void setResponseListener(LabelResponseListener listener) {
        this.responseListener = listener;
    }

    public void getArticlesByLabels(String labelString, final LabelSearchParas paras) {
        CloudDataManager.getInstance().getLabelArticleSearchResult(labelString, paras, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errCode, Object response) {
                LogUtil.d("ArticleSearch","onResponse errCode: " + errCode);
                // State is reset when the response arrives, not when the request is sent, so
                // entities from the previous search are dropped just before the new ones are
                // added; pendingRequestMap is not cleared, so counts for ids still in flight carry
                // over.
                showDataList.clear();
                responseHashMap.clear();
                dataHashMap.clear();
                booleanHashMap.clear();
                if (errCode == 0) {
                    // On errCode 0 the response is cast to DataBean; its page count and the
                    // requested page decide the pull-up flag.
                    LabelSearchDataBean.DataBean data = (LabelSearchDataBean.DataBean) response;
                    allPages = data.getPages();
                    setIsPullUpOver(paras);
                    List<LabelSearchDataBean.DataBean.ListBean> allList = data.getList();
                    if (allList != null && allList.size() > 0) {
                        setTheLabelResponseData(allList, false);
                        // One merge right after building means a page whose articles send no image
                        // requests is delivered at once, instead of waiting for a callback that
                        // never comes.
                        dealWithTheResponseData(showDataList);
                    } else {
                        // An empty or missing list is reported the same way as a server error.
                        if (responseListener != null) {
                            responseListener.showSearchFail();
                        }
                    }
                } else {
                    if (responseListener != null) {
                        responseListener.showSearchFail();
                    }
                }
            }
        });
    }

    /**
     * Only exact equality ends paging: with allPages 3, page 3 gives true, while page 2, or a page
     * number above 3, gives false.
     */
    private void setIsPullUpOver(LabelSearchParas paras) {
        int currentPage = paras.getPage();
        if (allPages == currentPage) {
            isPullUpLoadOver = true;
        } else {
            isPullUpLoadOver = false;
        }
    }

    public boolean isPullUpLoadOver() {
        return isPullUpLoadOver;
    }

    /**
     * Builds one entity per non-null item, in server order, and requests its image URLs. Null
     * items are skipped without using up an index, so index still matches the entity's position in
     * the target list, the first-page list or, for isLoadMoreData, the load-more list.
     */
    private void setTheLabelResponseData(List<LabelSearchDataBean.DataBean.ListBean> allList, boolean isLoadMoreData) {
        int size = 0;
        for (LabelSearchDataBean.DataBean.ListBean item : allList) {
            // A null item is skipped and does not advance size, so the captured index stays
            // aligned with the list slot.
            if (null != item) {
                ArticleSearchShowEntity entity = new ArticleSearchShowEntity();
                entity.setIdStr(item.getId());
                entity.setReadNumbers(item.getReadnumber());
                entity.setIconString(item.getArticle_authorname());
                entity.setPraised(item.getIsPraised() != 0);
                entity.setPraiseNumber(item.getPraisenumber());
                entity.setArticleUrl(item.getUrl());
                // The trimmed id is the key in every map and in pendingRequestMap. If the server
                // repeats an id, both entities stay in the list, but the page delivers that id
                // once, carrying the first entity with any URLs merged from the later one.
                entity.setArticleId(item.getId().trim());
                entity.setDescString(item.getTitle());
                entity.setLabelString(item.getStr_labels());
                entity.setCommentNumber(item.getCommentnumber());
                entity.setCollected(item.getIsCollected() != 0);
                String pictureObjectId = item.getPicture_objectid();
                String bucketName = item.getBucketname();
                if (!isLoadMoreData) {
                    showDataList.add(size, entity);
                } else {
                    showMoreDataList.add(size, entity);
                }
                (isLoadMoreData ? moreDataHashMap : dataHashMap).put(item.getId().trim(), entity);
                // The count is raised before the request is sent, so a callback that arrives
                // quickly still finds a count to lower.
                if (!TextUtils.isEmpty(pictureObjectId) && !TextUtils.isEmpty(bucketName)) {
                    changePendingCount(entity.getArticleId(), 1);
                    initTheObjectIdImageUrl(pictureObjectId, bucketName, entity, size, isLoadMoreData);
                }
                String pictureObjectId2 = item.getPicture_objectid2();
                // The second image is requested only when both object ids are non-empty, and it
                // uses the bucketName read for the first image.
                if (!TextUtils.isEmpty(pictureObjectId) && !TextUtils.isEmpty(pictureObjectId2)) {
                    changePendingCount(entity.getArticleId(), 1);
                    initTheObjectId2ImageUrl(pictureObjectId2, bucketName, entity, size, isLoadMoreData);
                }
                size++;
            }
        }

    }

    private void initTheObjectIdImageUrl(String pictureObjectId, String bucketName, final ArticleSearchShowEntity entity, final int index,
            final boolean isLoadMoreData) {
        CloudDataManager.getInstance().getNspFileDownloadUrl(pictureObjectId, bucketName, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errCode, Object response) {
                // The count is lowered before the merge, so the merge already treats this request
                // as finished. A failed request also triggers a merge, so it stops holding the
                // page back.
                changePendingCount(entity.getArticleId(), -1);
                if (errCode == 0) {
                    entity.setDescImageUrl(response.toString());
                    if (!isLoadMoreData) {
                        // The size check skips the write-back when a newer search has cleared or
                        // shortened the list since this request was sent; the entity itself has
                        // already been updated either way.
                        if (showDataList.size() > index) {
                            showDataList.set(index, entity);
                        }
                        dealWithTheResponseData(showDataList);
                    } else {
                        if (showMoreDataList.size() > index) {
                            showMoreDataList.set(index, entity);
                        }
                        dealWithTheResponseData(showMoreDataList);
                    }
                } else {
                    dealWithTheResponseData(isLoadMoreData ? showMoreDataList : showDataList);
                }
            }
        });
    }

    private void initTheObjectId2ImageUrl(String pictureObjectId2, String bucketName, final ArticleSearchShowEntity entity, final int index,
            final boolean isLoadMoreData) {
        CloudDataManager.getInstance().getNspFileDownloadUrl(pictureObjectId2, bucketName, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errCode, Object response) {
                changePendingCount(entity.getArticleId(), -1);
                if (errCode == 0) {
                    // Fills the circle image slot, while the first request fills the description
                    // image; isValueOk needs both slots to hold valid URLs.
                    entity.setCircleImageUrl(response.toString());
                    if (!isLoadMoreData) {
                        if (showDataList.size() > index) {
                            showDataList.set(index, entity);
                        }
                        dealWithTheResponseData(showDataList);
                    } else {
                        if (showMoreDataList.size() > index) {
                            showMoreDataList.set(index, entity);
                        }
                        dealWithTheResponseData(showMoreDataList);
                    }
                } else {
                    dealWithTheResponseData(isLoadMoreData ? showMoreDataList : showDataList);
                }
            }
        });
    }

    public void getMoreArticlesByLabels(String labelString, final LabelSearchParas paras) {
        CloudDataManager.getInstance().getLabelArticleSearchResult(labelString, paras, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errCode, Object response) {
                // Only the list is cleared here; the load-more maps are emptied by
                // dealWithTheResponseData when a page is delivered.
                showMoreDataList.clear();
                if (errCode == 0) {
                    LabelSearchDataBean.DataBean data = (LabelSearchDataBean.DataBean) response;
                    // Uses the allPages value from the last first-page response, because load-more
                    // responses do not set it.
                    setIsPullUpOver(paras);
                    List<LabelSearchDataBean.DataBean.ListBean> allList = data.getList();
                    if (allList != null && allList.size() > 0) {
                        setTheLabelResponseData(allList, true);
                        // Same immediate merge as for a first page, so a load-more page without
                        // image requests is delivered at once.
                        dealWithTheResponseData(showMoreDataList);
                    } else {
                        if (responseListener != null) {
                            responseListener.showLoadMoreSearchFail();
                        }
                    }
                } else {
                    if (responseListener != null) {
                        responseListener.showLoadMoreSearchFail();
                    }
                }

            }
        });
    }

    /**
     * Merges each entity into responseHashMap by article id. The page goes to the listener only
     * once every merged entry has two URLs that match IMAGE_URL_REGEX or no image request left. It
     * can run many times per page, once per callback.
     */
    private void dealWithTheResponseData(List<ArticleSearchShowEntity> allList) {
        // The load-more list has maps of its own and goes to the load-more listener method.
        boolean isLoadMoreData = allList == showMoreDataList;
        // These locals shadow the fields, so the merge below works on the map set that belongs to
        // the page passed in.
        Map<String, ArticleSearchShowEntity> responseHashMap = isLoadMoreData ? moreResponseHashMap : this.responseHashMap;
        Map<String, Boolean> booleanHashMap = isLoadMoreData ? moreBooleanHashMap : this.booleanHashMap;
        Map<String, ArticleSearchShowEntity> dataHashMap = isLoadMoreData ? moreDataHashMap : this.dataHashMap;
        for (ArticleSearchShowEntity entity : allList) {
            String id = entity.getArticleId();
            String circleImageUrl = "";
            String descImageUrl = "";
            // The first time an id is seen, the entity itself is stored. Later calls copy over
            // only URLs that pass the regex, so an empty or invalid URL never overwrites one
            // already merged.
            if (!responseHashMap.containsKey(id)) {
                responseHashMap.put(id, entity);
            } else {
                ArticleSearchShowEntity entityResponse = responseHashMap.get(id);
                circleImageUrl = entity.getCircleImageUrl();
                descImageUrl = entity.getDescImageUrl();
                if (isHttpStartImageUrl(circleImageUrl)) {
                    entityResponse.setCircleImageUrl(circleImageUrl);
                }
                if (isHttpStartImageUrl(descImageUrl)) {
                    entityResponse.setDescImageUrl(descImageUrl);
                }
                responseHashMap.put(id, entityResponse);
            }
        }
        // true: 说明两个imageUrl都返回了，false: 说明还有imageUrl没有返回
        for (Map.Entry<String, ArticleSearchShowEntity> entry : responseHashMap.entrySet()) {
            boolean isTwoImageUrlOk = isValueOk(entry.getValue());
            // Example: article A has two requests and article B has none. After the build, A's
            // count is 2, so the first merge leaves A in booleanHashMap and moves B into
            // dataHashMap. A's first callback lowers the count to 1, and A still lacks a URL, so
            // it stays. The second callback removes A's count, A leaves booleanHashMap whether or
            // not its URLs arrived, the map is empty, and [A, B] is delivered.
            if (!isTwoImageUrlOk && isImagePending(entry.getKey())) {
                booleanHashMap.put(entry.getKey(), false);
            } else {
                booleanHashMap.remove(entry.getKey());
                dataHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        LogUtil.d("ArticleSearch", "ArticleSearch booleanHashMap.size(): " + booleanHashMap.size());
        if (booleanHashMap.size() == 0) {
            List<ArticleSearchShowEntity> list = new ArrayList<ArticleSearchShowEntity>(DEFAULT_CAPACITY);
            for (Map.Entry<String, ArticleSearchShowEntity> entry : dataHashMap.entrySet()) {
                list.add(entry.getValue());
            }
            // The maps are cleared after delivery so the next page starts from empty maps;
            // booleanHashMap is already empty at this point.
            responseHashMap.clear();
            dataHashMap.clear();
            if (responseListener != null) {
                if (!isLoadMoreData) {
                    responseListener.showArticleList(list);
                } else {
                    responseListener.showMoreArticleList(list);
                }
            }

        }
    }

    /**
     * Adds delta to an article's outstanding count; null counts as 0. For example, two requests
     * raise the count from absent to 1 and then 2, and two callbacks lower it to 1 and then 0. A
     * result of 0 or below removes the key.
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

    private boolean isImagePending(String articleId) {
        Integer count = pendingRequestMap.get(articleId);
        return count != null && count > 0;
    }

    /**
     * Both URLs must pass the regex; one valid URL alone leaves the entry incomplete.
     */
    private boolean isValueOk(ArticleSearchShowEntity value) {
        String circleImageUrl = value.getCircleImageUrl();
        String descImageUrl = value.getDescImageUrl();
        boolean circleOk = isHttpStartImageUrl(circleImageUrl);
        boolean descOk = isHttpStartImageUrl(descImageUrl);
        return (circleOk && descOk);
    }


    /**
     * The pattern is compiled again on every call.
     */
    private boolean isHttpStartImageUrl(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return false;
        }
        return Pattern.compile(IMAGE_URL_REGEX).matcher(imageUrl).find();
    }


    /**
     * Same flow as getArticlesByLabels but fetched by collection id. It writes the same first-page
     * state and calls the same listener methods, so a collection load and a label search replace
     * each other's page.
     */
    public void getCollectArticles(String idString, final LabelSearchParas paras) {
        CloudDataManager.getInstance().getCollectArticlesById(idString, paras, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errCode, Object response) {
                showDataList.clear();
                responseHashMap.clear();
                dataHashMap.clear();
                booleanHashMap.clear();
                if (errCode == 0) {
                    LabelSearchDataBean.DataBean data = (LabelSearchDataBean.DataBean) response;
                    allPages = data.getPages();
                    setIsPullUpOver(paras);
                    List<LabelSearchDataBean.DataBean.ListBean> allList = data.getList();
                    if (allList != null && allList.size() > 0) {
                        setTheLabelResponseData(allList, false);
                        dealWithTheResponseData(showDataList);
                    } else {
                        if (responseListener != null) {
                            responseListener.showSearchFail();
                        }
                    }
                } else {
                    if (responseListener != null) {
                        responseListener.showSearchFail();
                    }
                }
            }
        });
    }

    /**
     * Load-more counterpart of getCollectArticles, sharing the load-more list and maps with
     * getMoreArticlesByLabels.
     */
    public void getMoreCollectArticles(String idString, final LabelSearchParas paras) {
        CloudDataManager.getInstance().getCollectArticlesById(idString, paras, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errCode, Object response) {
                showMoreDataList.clear();
                if (errCode == 0) {
                    LabelSearchDataBean.DataBean data = (LabelSearchDataBean.DataBean) response;
                    setIsPullUpOver(paras);
                    List<LabelSearchDataBean.DataBean.ListBean> allList = data.getList();
                    if (allList != null && allList.size() > 0) {
                        setTheLabelResponseData(allList, true);
                        dealWithTheResponseData(showMoreDataList);
                    } else {
                        if (responseListener != null) {
                            responseListener.showLoadMoreSearchFail();
                        }
                    }
                } else {
                    if (responseListener != null) {
                        responseListener.showLoadMoreSearchFail();
                    }
                }
            }
        });
    }

    /**
     * showArticleList receives first pages and showMoreArticleList receives load-more pages. The
     * fail methods cover both server errors and empty result lists.
     */
    public interface LabelResponseListener {
        void showArticleList(List<ArticleSearchShowEntity> showList);

        void showMoreArticleList(List<ArticleSearchShowEntity> showList);

        void showSearchFail();

        void showLoadMoreSearchFail();
    }

}
