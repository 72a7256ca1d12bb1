/*
 * Shows one page of articles from the cloud in a vertical list and opens a detail screen when an
 * item is tapped. onCreate builds the views and adapter first, so the list exists before initData
 * requests a page of SIZE items for the stored user id. Each returned article becomes a
 * LocalArticleBean appended to mDataList, and the adapter is refreshed once after the loop.
 * Separate asynchronous requests resolve the image and avatar object ids to download URLs. Each
 * writes its result back into the bean at that article's position and refreshes the adapter again.
 */
package com.huawei.hwfairy.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hwfairy.article.adapter.ArticleListAdapter;
import com.huawei.hwfairy.article.bean.LocalArticleBean;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.model.bean.ServerArticleBean;

import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends AppCompatActivity {
    /**
     * Page size requested from the server for the single page this screen loads.
     */
    public static final int SIZE = 40;
    private List<LocalArticleBean> mDataList;
    private ArticleListAdapter mAdapter;

    /**
     * Written once per article while the response is converted, so after the loop they hold the
     * last article's values.
     */
    private boolean isPraised;
    private boolean isCollected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity);
        initView();
        initData();
    }

    private void initView() {
        ImageView backIcon = (ImageView) findViewById(R.id.iv_include_back);
        backIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        TextView titleTextView = (TextView) findViewById(R.id.tv_include_title);
        titleTextView.setText(getString(R.string.main_article));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_activity);
        // Created here and handed to the adapter, so later adds and replacements made in initData
        // and the lookup callbacks show up after notifyDataSetChanged.
        mDataList = new ArrayList<>(0);
        mAdapter = new ArticleListAdapter(mDataList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setItemClickListener(
                new ArticleListAdapter.OnRecyclerItemClickListener() {
                    @Override
                    public void itemClick(LocalArticleBean localArticleBean) {
                        // An offline tap only shows a toast and opens nothing.
                        if (!isNetworkConnected()) {
                            return;
                        }
                        // 启动进入文章详情页面
                        Intent intent = new Intent(ArticleListActivity.this, ArticleActivity.class);
                        intent.putExtra("key_intent_article_url",
                                localArticleBean.getArticleUrl());
                        intent.putExtra("key_intent_image_path",
                                localArticleBean.getImageUrl());
                        intent.putExtra("key_intent_article_id", localArticleBean.getId());
                        ArticleListActivity.this.startActivity(intent);
                    }
                });
    }

    private void initData() {
        // Built from 0 and SIZE; this is the only request the screen makes, so no further page is
        // loaded.
        PagedArticleQueryInfo pagedArticleQueryInfo = new PagedArticleQueryInfo(0, SIZE);
        String userId = ArticleCommonUtil.getInstance().getUserId();
        ArticleCloudDownLoader.getInstance().getPagedArticleList(
                userId,
                pagedArticleQueryInfo,
                new BaseResponseCallback() {
                    @Override
                    public void onResponse(int event, Object object) {
                        // Event 0 is handled as success and the object is cast to
                        // ServerArticleBean; any other event code is ignored, which leaves the
                        // list empty.
                        if (event == 0) {
                            ServerArticleBean serverArticleBean = (ServerArticleBean) object;
                            // A null or empty list leaves the screen empty with no message.
                            if (serverArticleBean.getList() == null
                                    || serverArticleBean.getList().size() == 0) {
                                return;
                            }

                            for (int i = 0; i < serverArticleBean.getList().size(); i++) {
                                ServerArticleBean.Article localArticle =
                                        serverArticleBean.getList()
                                                .get(i);
                                // The lookups start before the bean is added below. Their
                                // callbacks read mDataList at index i, which matches the bean's
                                // position because the list starts empty and beans are appended in
                                // server order.
                                initArticleImage(localArticle, i);
                                // The avatar lookup is skipped when the second picture object id
                                // is empty, which leaves that bean's avatar unset.
                                if (!TextUtils.isEmpty(localArticle.getPictureObjectid2())) {
                                    initAvatarUrl(localArticle, i);
                                }
                                // The server sends these as integers, and any nonzero value means
                                // true: 2 becomes true and 0 becomes false.
                                isPraised = localArticle.getIsPraised() != 0;
                                isCollected = localArticle.getIsCollected() != 0;
                                // Two fields start as empty strings; the image and avatar URLs
                                // arrive later through the lookup callbacks.
                                LocalArticleBean localArticleBean = new LocalArticleBean(
                                        localArticle.getUrl(),
                                        "",
                                        localArticle.getTitle(),
                                        localArticle.getStrLabels(),
                                        "",
                                        localArticle.getArticleAuthorname(),
                                        isPraised,
                                        isCollected,
                                        localArticle.getPraisenumber(),
                                        localArticle.getCollectnumber(),
                                        localArticle.getId());
                                mDataList.add(localArticleBean);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    // 翻译图片objectId
    private void initArticleImage(ServerArticleBean.Article article, final int index) {
        // Resolves the picture object id within the article's bucket to a download URL. On event 0
        // the result's toString becomes the bean's image URL; other events leave the bean
        // unchanged.
        ArticleCloudDownLoader.getInstance().getNspFileDownloadUrl(
                article.getPictureObjectid(),
                article.getBucketname(),
                new BaseResponseCallback() {
                    @Override
                    public void onResponse(int event, Object object) {
                        if (event == 0) {
                            LocalArticleBean localArticleBean = mDataList.get(index);
                            String url = object.toString();
                            localArticleBean.setImageUrl(url);
                            mDataList.set(index, localArticleBean);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    // 翻译用户头像objectId
    private void initAvatarUrl(ServerArticleBean.Article article, final int index) {
        // Works the same way as the image lookup, but uses the second picture object id and sets
        // the avatar URL.
        ArticleCloudDownLoader.getInstance().getNspFileDownloadUrl(
                article.getPictureObjectid2(),
                article.getBucketname(),
                new BaseResponseCallback() {
                    @Override
                    public void onResponse(int event, Object object) {
                        if (event == 0) {
                            LocalArticleBean localArticleBean = mDataList.get(index);
                            String url = object.toString();
                            localArticleBean.setAvatarUrl(url);
                            mDataList.set(index, localArticleBean);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Wraps the shared connectivity check and shows a short toast when offline, so callers only
     * need to return on false.
     */
    private boolean isNetworkConnected() {
        boolean value = ArticleCommonUtil.getInstance().isNetworkConnected();
        if (value) {
            return true;
        } else {
            Toast.makeText(ArticleListActivity.this, getString(R.string.net_fail_desc),
                    Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
    }
}
