/*
 * Lists one page of articles fetched from the cloud for the stored user id, in a RecyclerView that
 * shares its backing list with this activity. Each fetched article is appended to that list at
 * once, and separate download-URL requests later fill in its image and avatar by list position and
 * refresh the adapter. Praise and collect taps need a network, update the item locally at most
 * once, and then send the increment to the cloud with the response ignored. Tapping an item opens
 * ArticleActivity with the same extra keys that activity reads.
 */
package com.huawei.hwfairy.module.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.article.bean.LocalArticleBean;
import com.huawei.hwfairy.model.bean.ServerArticleBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.fairyapi.util.NetworkChecker;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.util.ToastUtil;
import com.huawei.hwfairy.util.network.CloudAccessClient;
import com.huawei.hwfairy.view.adapter.ArticleListAdapter;
import com.huawei.hwfairy.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends BaseActivity{

    /**
     * The same list object is handed to the adapter, so rows change by mutating it and calling
     * notifyDataSetChanged; indexes here equal adapter positions.
     */
    private List<LocalArticleBean> articles;
    private ArticleListAdapter adapter;

    /**
     * Overwritten for each article while loading and set true by a praise or collect tap.
     */
    private boolean hasPraised;
    private boolean hasCollected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity);
        ActivityUtil.applyWindowStyle(this);

        initViews();
        loadArticleList();
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.iv_include_back)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_include_title)).setText(getString(R.string.main_article));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_activity);
        articles = new ArrayList<>();
        adapter = new ArticleListAdapter(articles, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Item clicks receive the bean; praise and collect clicks receive its position in
        // articles.
        adapter.setItemClickListener(new ArticleListAdapter.ArticleListItemListener() {
            @Override
            public void onItemClick(LocalArticleBean articleBean) {
                if (!ActivityUtil.canStartActivity(ArticleListActivity.this)) {
                    return;
                }

                // The keys are literal copies of ArticleActivity's private constants, and no title
                // is passed, so that screen keeps its layout title.
                Intent intent = new Intent(ArticleListActivity.this, ArticleActivity.class);
                intent.putExtra("key_intent_article_url", articleBean.getArticleUrl());
                intent.putExtra("key_intent_image_path", articleBean.getImageUrl());
                intent.putExtra("key_intent_article_id", articleBean.getId());
                startActivity(intent);
            }

            @Override
            public void onPraiseClick(int position) {
                // When offline, the tap only shows a toast and changes nothing.
                if (!checkNetwork()) {
                    return;
                }

                LocalArticleBean article = articles.get(position);
                // Praising is one-way: a count of 5 becomes 6 on the first tap, and further taps
                // on the same item leave it at 6.
                if (!article.isPraised()) {
                    hasPraised = true;
                    article.setPraised(true);
                    article.setPraiseNumber(article.getPraiseNumber() + 1);
                    articles.set(position, article);
                    adapter.notifyDataSetChanged();
                    // The local count is already raised, and the empty callback leaves it as it is
                    // whatever the server answers.
                    CloudDataManager.getInstance().increasePraiseCount(article.getId(), new ObjectResponseCallback() {
                        @Override
                        public void onResponse(int resultCode, Object extra) {

                        }
                    });
                }
            }

            @Override
            public void onCollectClick(int position) {
                if (!checkNetwork()) {
                    return;
                }

                LocalArticleBean article = articles.get(position);
                // The same one-way rule as praising, applied to the collected flag and count.
                if (!article.isCollected()) {
                    hasCollected = true;
                    article.setCollected(true);
                    article.setCollectNumber(article.getCollectNumber() + 1);
                    articles.set(position, article);
                    adapter.notifyDataSetChanged();
                    CloudDataManager.getInstance().collectArticleById(article.getId(), new ObjectResponseCallback() {
                        @Override
                        public void onResponse(int resultCode, Object extra) {

                        }
                    });
                }
            }
        });
    }

    private void loadArticleList() {
        // Only this single page is requested; no further pages are fetched later.
        PagedArticleQueryInfo queryInfo = new PagedArticleQueryInfo(0, 40);
        // The key also serves as the default value, so with no stored id the literal string
        // "user_id" is sent.
        String userId = PreferenceHelper.getInstance().getString(this, "user_id", "user_id");
        CloudAccessClient.getInstance().getPagedArticleList(userId, queryInfo, new ObjectResponseCallback() {
            @Override
            public void onResponse(int resultCode, Object extra) {
                // A non-zero result code or an empty list leaves the screen empty with no message.
                if (resultCode == 0) {
                    ServerArticleBean articleBean = (ServerArticleBean) extra;
                    if (articleBean.getList() == null || articleBean.getList().size() == 0) {
                        return;
                    }

                    // The image callbacks look up articles by i, which matches because the list
                    // started empty and beans are appended in server order.
                    for (int i = 0; i < articleBean.getList().size(); i++) {
                        ServerArticleBean.Article article = articleBean.getList().get(i);
                        loadImage(article, i);
                        // The avatar is fetched only when the second picture id is present;
                        // otherwise the bean's avatar URL is never set.
                        if (!TextUtils.isEmpty(article.getPicture_objectid2())) {
                            loadAvatar(article, i);
                        }
                        hasPraised = article.getIsPraised() != 0;
                        hasCollected = article.getIsCollected() != 0;
                        // Created from the server's flags and counts; the image URL is filled in
                        // later through loadImage.
                        LocalArticleBean localArticleBean = new LocalArticleBean(article.getUrl(), "", article.getTitle(), article.getStr_labels(), "", article.getArticle_authorname(), hasPraised, hasCollected, article.getPraisenumber(), article.getCollectnumber(), article.getId());
                        articles.add(localArticleBean);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Turns the picture object id and bucket into a download URL and stores it on the bean at
     * position; on failure the bean keeps the image URL it was built with.
     */
    private void loadImage(ServerArticleBean.Article article, final int position) {
        CloudDataManager.getInstance().getNspFileDownloadUrl(article.getPicture_objectid(), article.getBucketname(), new ObjectResponseCallback() {
            @Override
            public void onResponse(int resultCode, Object extra) {
                if (resultCode == 0) {
                    LocalArticleBean bean = articles.get(position);
                    bean.setImageUrl(extra.toString());
                    articles.set(position, bean);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Same as loadImage, but uses the second picture id and writes the avatar URL.
     */
    private void loadAvatar(ServerArticleBean.Article article, final int position) {
        CloudDataManager.getInstance().getNspFileDownloadUrl(article.getPicture_objectid2(), article.getBucketname(), new ObjectResponseCallback() {
            @Override
            public void onResponse(int resultCode, Object extra) {
                if (resultCode == 0) {
                    LocalArticleBean bean = articles.get(position);
                    bean.setAvatarUrl(extra.toString());
                    articles.set(position, bean);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Shows a toast and returns false when no network is available, and both tap handlers then
     * stop.
     */
    private boolean checkNetwork() {
        if (NetworkChecker.isNetworkAvailable(this)) {
            return true;
        }
        ToastUtil.showToast("网络连接失败，请检查网络设置");
        return false;
    }
}
