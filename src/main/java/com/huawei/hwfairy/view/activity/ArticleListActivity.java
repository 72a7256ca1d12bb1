/*
 * Lists articles fetched from the server in a RecyclerView and lets the user open, praise or
 * collect each one. onCreate binds the list and adapter, then requests articles. The callback
 * turns each server item into a LocalArticleBean and appends it to the shared articles list. It
 * also starts one or two lookups that later fill in the image and avatar URLs at the same index.
 * Praise and collect change the local bean and its count at once, and send a request whose result
 * is not checked. Each change to articles is followed by notifyDataSetChanged so the list redraws.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.article.bean.LocalArticleBean;
import com.huawei.hwfairy.model.bean.ServerArticleBean;
import com.huawei.hwfairy.model.callback.ResultCallback;
import com.huawei.hwfairy.model.repository.MessageRepository;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.util.NetworkUtil;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.util.ToastUtil;
import com.huawei.hwfairy.util.network.RequestManager;
import com.huawei.hwfairy.view.adapter.ArticleListAdapter;
import com.huawei.hwfairy.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * article list screen
 */
public class ArticleListActivity extends BaseActivity {
    private ArticleListAdapter adapter;
    /**
     * The same list instance is handed to the adapter. Every change is made to this list and then
     * followed by notifyDataSetChanged.
     */
    private List<LocalArticleBean> articles;
    /**
     * Written by the click handlers and by each loop pass in loadArticles, where they briefly hold
     * the flags of the item being converted. Only that loop reads them, right after writing them.
     */
    private boolean isPraised;
    private boolean isCollected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activity);
        ActivityUtil.initActivity(this);
        initViews();
        loadArticles();
    }

    /**
     * initialization view
     */
    private void initViews() {
        ImageView backView = (ImageView) findViewById(R.id.iv_include_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.tv_include_title);
        titleView.setText(getString(R.string.main_article));
        RecyclerView view = (RecyclerView) findViewById(R.id.recycler_activity);
        articles = new ArrayList<>();
        adapter = new ArticleListAdapter(articles, this);
        view.setLayoutManager(new LinearLayoutManager(this));
        view.setAdapter(adapter);
        adapter.setItemClickListener(new ArticleListAdapter.ArticleListItemListener() {
            @Override
            public void onItemClick(LocalArticleBean item) {
                // Returns without opening anything when ActivityUtil reports that a new activity
                // cannot start now.
                if (!ActivityUtil.canStartActivity((Context) ArticleListActivity.this)) {
                    return;
                }
                Intent intent = new Intent(ArticleListActivity.this, ArticleActivity.class);
                // No title extra is sent, so the article screen keeps its layout title. An image
                // URL that has not been resolved yet is passed as the empty string, and
                // ArticleActivity then hides its header.
                intent.putExtra("key_intent_article_url", item.getArticleUrl());
                intent.putExtra("key_intent_image_path", item.getImageUrl());
                intent.putExtra("key_intent_article_id", item.getId());
                startActivity(intent);
            }

            @Override
            public void onPraiseClick(final int position) {
                // Checks the network before changing anything. An offline tap leaves the item
                // unchanged and shows a toast.
                if (!checkNetwork()) {
                    return;
                }
                final LocalArticleBean bean = articles.get(position);
                // An item that is already praised, whether from the server flag or an earlier tap,
                // returns here. So this handler counts each item at most once.
                if (bean.isPraised()) {
                    return;
                }
                isPraised = true;
                bean.setPraised(true);
                // Updates the count before the server answers. For example, 12 praises become 13
                // at once. The callback ignores errorCode, so a failed request still leaves 13 on
                // screen.
                bean.setPraiseNumber(bean.getPraiseNumber() + 1);
                articles.set(position, bean);
                adapter.notifyDataSetChanged();
                MessageRepository.getInstance().praiseArticle(bean.getId(), new ResultCallback() {
                    @Override
                    public void onResult(final int errorCode, final Object obj) {

                    }
                });
            }

            @Override
            public void onCollectClick(final int position) {
                if (!checkNetwork()) {
                    return;
                }
                final LocalArticleBean bean = articles.get(position);
                // Follows the same rule as praise. An item already collected returns here;
                // otherwise its collect count rises by one at once and the server result is
                // ignored.
                if (bean.isCollected()) {
                    return;
                }
                isCollected = true;
                bean.setCollected(true);
                bean.setCollectNumber(bean.getCollectNumber() + 1);
                articles.set(position, bean);
                adapter.notifyDataSetChanged();
                MessageRepository.getInstance().collectArticle(bean.getId(), new ResultCallback() {
                    @Override
                    public void onResult(final int errorCode, final Object obj) {

                    }
                });
            }
        });
    }

    /**
     * execute network request and load article data
     */
    private void loadArticles() {
        // Requests a single page; no code here ever requests a second page.
        PagedArticleQueryInfo request = new PagedArticleQueryInfo(0, 40);
        // Reads the stored user id, falling back to the string user_id when none is saved.
        String userId = PreferenceHelper.getInstance().getString(this, "user_id", "user_id");
        RequestManager.getInstance().getArticleList(userId, request, new ResultCallback() {
            @Override
            public void onResult(final int errorCode, final Object obj) {
                // Any non-zero code leaves the list empty and shows no message.
                if (errorCode != 0) {
                    return;
                }
                Gson gson = new Gson();
                // The response object is turned into a string and parsed as JSON. A null or empty
                // item list also ends the callback here.
                ServerArticleBean bean = gson.fromJson(obj.toString(), ServerArticleBean.class);
                List<ServerArticleBean.Article> list = bean.getList();
                if (list == null || list.size() == 0) {
                    return;
                }
                // Index i is the item's position in articles only because loadArticles runs once,
                // from onCreate, while the list is empty, and items are appended in loop order.
                for (int i = 0; i < list.size(); i++) {
                    ServerArticleBean.Article article = list.get(i);
                    // The lookup callbacks read articles.get(i), so they need this loop to have
                    // already appended index i by the time they run.
                    loadArticleImage(article, i);
                    if (!TextUtils.isEmpty(article.getPicture_objectid2())) {
                        loadAvatar(article, i);
                    }
                    isPraised = article.getIsPraised() != 0;
                    isCollected = article.getIsCollected() != 0;
                    // The image and avatar URLs start as empty strings and are filled in later by
                    // the lookups. The server's praise and collect numbers seed the counts.
                    LocalArticleBean localArticleBean = new LocalArticleBean(article.getUrl(), "", article.getTitle(),
                            article.getStr_labels(), "", article.getArticle_authorname(), isPraised, isCollected,
                            article.getPraisenumber(), article.getCollectnumber(), article.getId());
                    articles.add(localArticleBean);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Resolves the article's picture object in its bucket to a URL and stores it on the bean at
     * position. A non-zero errorCode leaves that image URL empty.
     */
    private void loadArticleImage(final ServerArticleBean.Article article, final int position) {
        MessageRepository.getInstance().getObjectUrl(article.getPicture_objectid(), article.getBucketname(), new ResultCallback() {
            @Override
            public void onResult(final int errorCode, final Object obj) {
                if (errorCode == 0) {
                    LocalArticleBean localArticleBean = articles.get(position);
                    localArticleBean.setImageUrl(obj.toString());
                    articles.set(position, localArticleBean);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Works like loadArticleImage for the second picture object and stores the result as the
     * avatar URL. It is called only when that object id is non-empty.
     */
    private void loadAvatar(final ServerArticleBean.Article article, final int position) {
        MessageRepository.getInstance().getObjectUrl(article.getPicture_objectid2(), article.getBucketname(), new ResultCallback() {
            @Override
            public void onResult(final int errorCode, final Object obj) {
                if (errorCode == 0) {
                    LocalArticleBean localArticleBean = articles.get(position);
                    localArticleBean.setAvatarUrl(obj.toString());
                    articles.set(position, localArticleBean);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Determine whether the network is currently connected
     *
     * @return boolean
     */
    private boolean checkNetwork() {
        // Shows a toast and returns false when offline, so each caller only has to return.
        if (NetworkUtil.isNetworkAvailable(ArticleListActivity.this)) {
            return true;
        } else {
            ToastUtil.showToast("网络连接失败，请检查网络设置");
            return false;
        }
    }
}
