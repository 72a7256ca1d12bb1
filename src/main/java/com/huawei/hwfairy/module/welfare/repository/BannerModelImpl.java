/*
 * Fetches operational articles from the cloud and turns each into a BannerItem with a matching
 * title. It then fills each item through a chain of requests: picture URL, then rotation chart
 * URL, then joined-user count. Each step starts the next only on success, but the count step
 * reports to the callback either way. The banners and titles lists are shared by all requests and
 * cleared at each load, and loadGeneration marks the current load so older replies skip writing
 * into them.
 */
package com.huawei.hwfairy.module.welfare.repository;

import com.huawei.fairyapi.util.CommonUtil2;
import com.huawei.hwfairy.model.bean.BannerBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.module.welfare.bean.BannerItem;
import com.huawei.hwfairy.module.welfare.contract.BannerContract;
import com.huawei.hwfairy.util.CloudActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the banner data from the cloud
 */
public class BannerModelImpl implements BannerContract.Model {
    /**
     * The initial capacity of 10 matches the 10 passed to the article request; the list still
     * grows if more items arrive.
     */
    private List<BannerItem> banners = new ArrayList<BannerItem>(10);

    private List<String> titles = new ArrayList<String>(10);

    /**
     * Incremented by each loadBanners call; callbacks compare their captured value with it to tell
     * stale replies apart, and volatile makes the newest value visible to whichever thread runs
     * them.
     */
    private volatile int loadGeneration = 0;

    @Override
    public void loadBanners(final LoadCallback callback) {
        // E.g. a second call sets this to 2, so a reply that captured 1 fails the check and is
        // ignored.
        final int generation = ++loadGeneration;
        // The lists are reused rather than replaced, so every callback receives these same two
        // objects.
        banners.clear();
        titles.clear();
        // 1.fetch the data from cloud,and construct the network url
        // 2.fetch the banner network url
        CloudActivityManager.getInstance()
                .fetchOperationalArticles(0,
                        10, new ObjectResponseCallback() {
                            @Override
                            public void onResponse(int resultCode, Object data) {
                                // A non-zero result code or a stale generation drops the reply,
                                // leaving the lists empty without calling the callback.
                                if (resultCode == 0 && generation == loadGeneration) {
                                    BannerBean operationalArticleSummaryBean = (BannerBean) data;
                                    // A null bean or an empty article list also returns without
                                    // calling the callback.
                                    if (operationalArticleSummaryBean == null
                                            || operationalArticleSummaryBean.getList() == null
                                            || operationalArticleSummaryBean.getList().size() == 0) {
                                        return;
                                    }
                                    // construct the network url
                                    List<BannerBean.Detail> details = operationalArticleSummaryBean.getList();
                                    // Items are appended in reply order, so banners.get(i) and
                                    // titles.get(i) both come from details.get(i), and the index
                                    // passed down the chain updates that slot.
                                    for (int i = 0; i < details.size(); i++) {
                                        BannerBean.Detail detail = details.get(i);
                                        BannerItem bannerItem = new BannerItem();
                                        bannerItem.setPictureUrl("");
                                        bannerItem.setTitle(detail.getTitle());
                                        bannerItem.setCaption("");
                                        bannerItem.setRemark("");
                                        bannerItem.setLink(buildUrl(detail));
                                        bannerItem.setId(detail.getId());
                                        bannerItem.setStartTime(detail.getStartTime());
                                        bannerItem.setEndTime(detail.getEndTime());
                                        bannerItem.setRotationChartFlag(detail.getRotationChartFlag());
                                        titles.add(detail.getTitle());
                                        banners.add(bannerItem);
                                        loadPictureUrl(detail, i, callback);
                                    }
                                }
                            }
                        });
    }

    /**
     * Captures the current generation. On success the picture URL is written into the item at
     * index only if no newer load has begun and the slot still exists, and only then does the
     * chain go on. A failed reply ends the chain, so no callback fires for that item.
     */
    private void loadPictureUrl(final BannerBean.Detail detail, final int index, final LoadCallback callback) {
        final int generation = loadGeneration;
        // request the network file download the banner picture url
        CloudDataManager.getInstance()
                .getNspFileDownloadUrl(detail.getPictureObjectId(), detail.getBucketName(),
                        new ObjectResponseCallback() {
                            @Override
                            public void onResponse(int resultCode, Object data) {
                                if (resultCode == 0) {
                                    String downloadUrl = data.toString();
                                    // The size check protects index after a newer load has cleared
                                    // the lists, e.g. index 3 against a size of 0 is skipped.
                                    if (generation == loadGeneration && banners != null && banners.size() > index) {
                                        BannerItem bannerItem = banners.get(index);
                                        bannerItem.setPictureUrl(downloadUrl);
                                        banners.set(index, bannerItem);
                                        // load rotationChartId url
                                        loadRotationChartUrl(detail, index, callback);
                                    }
                                }
                            }
                        });
    }

    /**
     * Uses the same guards as loadPictureUrl, looking up the rotation chart object in the same
     * bucket. On success it stores the URL that BannerImageLoader displays and hands the item to
     * loadJoinCount.
     */
    private void loadRotationChartUrl(final BannerBean.Detail detail, final int index, final LoadCallback callback) {
        final int generation = loadGeneration;
        CloudDataManager.getInstance()
                .getNspFileDownloadUrl(detail.getRotationChartId(), detail.getBucketName(),
                        new ObjectResponseCallback() {
                            @Override
                            public void onResponse(int resultCode, Object data) {
                                // get rotationCharUrl
                                if (resultCode == 0) {
                                    String rotationCharUrl = data.toString();
                                    if (generation == loadGeneration && banners != null && banners.size() > index) {
                                        BannerItem bannerItem = banners.get(index);
                                        bannerItem.setRotationChartUrl(rotationCharUrl);
                                        banners.set(index, bannerItem);
                                        // load joincount
                                        loadJoinCount(detail.getId(), index, bannerItem, callback);
                                    }
                                }
                            }
                        });
    }

    /**
     * This is the last step of an item's chain and the only place the callback is called. With
     * three banners it can fire up to three times, each time passing the whole current lists.
     */
    private void loadJoinCount(String id, final int index, final BannerItem bannerItem, final LoadCallback callback) {
        final int generation = loadGeneration;
        // get join user count
        CloudActivityManager.getInstance().fetchJoinActivityCount(id, new ObjectResponseCallback() {
            @Override
            public void onResponse(int resultCode, Object data) {
                if (resultCode == 0) {
                    // get user count
                    String userCountStr = String.valueOf(data);
                    // String.valueOf turns a null data into "null" instead of throwing.
                    bannerItem.setRemark(userCountStr);
                }

                if (generation == loadGeneration && banners != null && banners.size() > index) {
                    banners.set(index, bannerItem);
                }
                callback.onResult(banners, titles);
            }
        });
    }

    /**
     * Delegates to CommonUtil2.resolveUrl with the local and remote URLs, which decides the final
     * link.
     */
    private String buildUrl(BannerBean.Detail mData) {
        return CommonUtil2.resolveUrl(mData.getLocalUrl(), mData.getUrl());
    }
}
