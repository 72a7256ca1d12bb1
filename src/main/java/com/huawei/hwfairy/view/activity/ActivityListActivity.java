/*
 * Lists operational activities in a RecyclerView. onCreate sets up the adapter, asks
 * CloudActivityManager for articles with arguments 0 and 10, and tracks an event with value 1,
 * which onDestroy pairs with value 0. Each returned entry first becomes a placeholder BannerItem
 * with an empty picture URL. A separate download-URL request per entry later replaces that
 * placeholder in place. Both callbacks change activityList, the adapter's backing list, and
 * refresh the adapter afterwards. Tapping an item opens BannerActivity with its fields, but only
 * while the network is available.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.CommonUtil2;
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.BannerBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.module.welfare.bean.BannerItem;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CloudActivityManager;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.view.adapter.ActivityAdapter;
import com.huawei.hwfairy.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityListActivity extends BaseActivity {

    /**
     * 标题栏
     */
    private TextView titleView;

    /**
     * Handed to the adapter in initViews and only changed in place afterwards, so the adapter
     * keeps reading this same instance.
     */
    private List<BannerItem> activityList;

    private ActivityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity);
        AppUtil2.applyDefaultStatusBarColor(ActivityListActivity.this);
        initViews();
        loadActivities();
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_ACTIVITY, 1);
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.iv_include_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_include_title);
        titleView.setText(getString(R.string.main_activity));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_activity);
        // Capacity 10 equals the count of 10 passed to fetchOperationalArticles.
        activityList = new ArrayList<>(10);
        adapter = new ActivityAdapter(activityList, this);
        recyclerView.setLayoutManager(new OptimizedLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BannerItem data) {
                // Offline taps are dropped without any message.
                if (!AppUtil2.isNetworkAvailable(ActivityListActivity.this)) {
                    return;
                }
                Intent link = new Intent(ActivityListActivity.this, BannerActivity.class);
                link.putExtra("key_intent_banner_url", data.getLink());
                // The caption goes under the image-path key, and every item built here has an
                // empty caption, so BannerActivity receives "" for it.
                link.putExtra("key_intent_banner_image_path", data.getCaption());
                link.putExtra("key_intent_banner_id", data.getId());
                link.putExtra("key_intent_banner_start_time", data.getStartTime());
                link.putExtra("key_intent_banner_end_time", data.getEndTime());
                startActivity(link);
            }
        });
    }

    private void loadActivities() {
        CloudActivityManager.getInstance().fetchOperationalArticles(0, 10, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object obj) {
                // Any error code other than 0 leaves the current list untouched.
                if (errorCode == 0) {
                    // Clearing happens before the null and empty check, so a successful response
                    // with no entries leaves the list empty.
                    activityList.clear();
                    BannerBean bannerBean = (BannerBean) obj;
                    if (null == bannerBean || null == bannerBean.getList() ||
                        0 == bannerBean.getList().size()) {
                        return;
                    }
                    List<BannerBean.Detail> perf = bannerBean.getList();
                    for (int iter = 0; iter < perf.size(); iter++) {
                        BannerBean.Detail details = perf.get(iter);
                        // The item's link comes from combining the entry's local URL and its URL
                        // through resolveUrl.
                        String nspUrl = CommonUtil2.resolveUrl(details.getLocalUrl(), details.getUrl());
                        // The image callback later calls set(iter, ...), which needs an element at
                        // index iter; the placeholder added below for the same iter fills that
                        // slot.
                        loadItemImage(nspUrl, details, iter);
                        BannerItem item = new BannerItem();
                        item.setPictureUrl("");
                        item.setTitle(details.getTitle());
                        item.setCaption("");
                        item.setRemark("");
                        item.setLink(nspUrl);
                        item.setId(details.getId());
                        item.setStartTime(details.getStartTime());
                        item.setEndTime(details.getEndTime());
                        activityList.add(item);
                    }
                    // One refresh after all placeholders have been appended, instead of one per
                    // entry.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * 加载轮播图图片
     *
     * @param nspUrl 网页地址
     * @param iter   位置
     */
    private void loadItemImage(final String nspUrl, final BannerBean.Detail details, final int iter) {
        // Requests a download URL from the entry's picture object id and bucket name; on errorCode
        // 0 the string form of obj becomes the picture URL.
        CloudDataManager.getInstance().getNspFileDownloadUrl(
                details.getPictureObjectId(), details.getBucketName(),
                new ObjectResponseCallback() {
                    @Override
                    public void onResponse(int errorCode, Object obj) {
                        if (errorCode == 0) {
                            BannerItem bean = new BannerItem();
                            bean.setPictureUrl(obj.toString());
                            bean.setTitle(details.getTitle());
                            bean.setCaption("");
                            bean.setRemark("");
                            bean.setLink(nspUrl);
                            bean.setId(details.getId());
                            bean.setStartTime(details.getStartTime());
                            bean.setEndTime(details.getEndTime());
                            // A new item replaces the placeholder rather than editing it. Every
                            // field matches the placeholder except the picture URL. For example,
                            // the third entry's reply replaces index 2 with an item that now
                            // carries the fetched URL.
                            activityList.set(iter, bean);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the tracking pair opened in onCreate with value 1.
        BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_MINE_ACTIVITY, 0);
    }
}
