/*
 * Lists the user's collected articles with pull-to-refresh and paged loading on scroll, and opens
 * an article when a row is tapped. onStart registers for EventBus and asks
 * LabelSearchArticleManager for page 1, and onStop empties the list again. Results arrive through
 * the four LabelResponseListener callbacks. These fill articleList, which the adapter shares and
 * which always ends with a null footer slot. The scroll listener sets canLoadMore on upward drags
 * and requests the next page once scrolling stops at the bottom. A tap chooses the praise and
 * collect values, records the article id, queries the user's profile and then starts the article
 * screen. A later String event with that id adds one to the article's read count.
 */
package com.huawei.hwfairy.view.activity;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.dg.message.util.MessageDateContent;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.interfaces.DialogListener;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.bean.ArticleInfo;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.module.discover.ArticleSearchShowEntity;
import com.huawei.hwfairy.module.discover.LabelRefreshAdapter;
import com.huawei.hwfairy.module.discover.LabelSearchArticleManager;
import com.huawei.hwfairy.module.discover.LabelSearchParas;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.NetworkUtil;
import com.huawei.hwfairy.view.dialog.GuideImageDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectArticleActivity extends AppCompatActivity
        implements LabelRefreshAdapter.OnRecyclerItemClickListener, LabelSearchArticleManager.LabelResponseListener {
    private static final String TAG = "ArticleCollect";
    /**
     * Page number of the last request; load-more adds one to it, and a refresh or first load
     * resets it from a new page-1 request.
     */
    private int page;
    private RecyclerView recyclerView;
    private LabelRefreshAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private String userId = null;
    private LabelSearchArticleManager searchManager;
    /**
     * Shared by reference with the adapter, so every change here must be followed by a notify or
     * changeMoreStatus call to reach the screen.
     */
    private List<ArticleSearchShowEntity> articleList = new ArrayList<>();
    /**
     * Set only by a network pull-to-refresh; it tells showArticleList to stop the refresh
     * animation.
     */
    private boolean refreshing = false;
    /**
     * Set when the first page fails and cleared by a network refresh; it chooses status 3 over
     * status 2 when loading more fails.
     */
    private boolean refreshFailed = false;
    /**
     * Set once a load-more request fails while the first page had succeeded, and cleared by the
     * next full list; it stops further page requests.
     */
    private boolean loadOver = false;
    /**
     * Praise and collect values chosen for the clicked article, copied into finals before the user
     * query runs.
     */
    private int praiseNumber;
    private boolean praised;
    private boolean collected;
    /**
     * Id of the last clicked article; only String events equal to it update a read count.
     */
    private String articleId = "";
    private LinearLayout noCollectLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect_article);
        //设置状态栏样式
        MessageDateContent.setStatusBarDark(this);
        initViews();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs on every start, so coming back to the screen fetches page 1 again after onStop
        // emptied the list.
        loadFirstPage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        articleList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        findViewById(R.id.back_relative_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        noCollectLayout = (LinearLayout)findViewById(R.id.no_collect_line_layout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The listener holds the activity only weakly, so the RecyclerView does not keep the
        // activity reachable through it.
        recyclerView.addOnScrollListener(new WeakScrollListener(this));
        adapter = new LabelRefreshAdapter(this, articleList);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        setRefreshListener();
    }

    private void initData() {
        userId = SkinHistoryManager.getInstance().getCurrentUserId();
        Logger.log(TAG, "initData userIdStr: " + userId);
        searchManager = new LabelSearchArticleManager();
        searchManager.setResponseListener(this);
    }

    private void loadFirstPage() {
        Logger.log(TAG, "getCollectArticlePages: ");
        LabelSearchParas paras = new LabelSearchParas(null, 1);
        searchManager.getCollectArticles(userId, paras);
        // The page counter comes from the request object, so the next load-more asks for the page
        // after it.
        page = paras.getPage();
    }

    private void setRefreshListener() {
        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // 关闭刷新动画
                        refreshLayout.setRefreshing(false);
                        //判断网络是否连接
                        if (CommonUtil2.isNetworkConnected()) {
                            // A reload also retries a failed first load, so the failure flag
                            // is cleared. With no network, the list is emptied and refreshing is
                            // reset so that no stale rows remain.
                            refreshFailed = false;
                            articleList.clear();
                            adapter.changeMoreStatus(1);
                            Logger.log(TAG, "pullToRefresh: ");
                            LabelSearchParas paras = new LabelSearchParas(null, 1);
                            page = paras.getPage();
                            refreshing = true;
                            searchManager.getCollectArticles(userId, paras);
                        } else {
                            articleList.clear();
                            adapter.notifyDataSetChanged();
                            String noNetState = getString(R.string.net_not_connect);
                            Toast.makeText(MyCollectArticleActivity.this, noNetState, Toast.LENGTH_SHORT).show();
                            refreshing = false;
                        }

                    }
                });
    }


    //接收某篇文章阅读数量的变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(String messageEvent) {
        // Events for any article other than the last clicked one are ignored.
        if (articleId.equals(messageEvent)) {
            Logger.log(TAG, "DiscoverFragment messageEvent: " + messageEvent);

            int articlePosition = -1;
            int size = articleList.size();
            // The loop stops before the last slot, which holds the null footer added by
            // showArticleList, so getArticleId is never called on it; an empty list skips the
            // loop.
            for (int i = 0; i < size - 1; i++) {
                if (messageEvent.equals(articleList.get(i).getArticleId())) {
                    articlePosition = i;
                    break;
                }
            }
            if (articlePosition >= 0) {
                //能查到某篇文章，更改该文章的阅读数量
                ArticleSearchShowEntity articleSearchShowEntity = articleList.get(articlePosition);
                // Only the read count is changed, by one per event; the same object is set back
                // and the whole list is redrawn.
                articleSearchShowEntity.setReadNumbers(articleSearchShowEntity.getReadNumbers() + 1);
                articleList.set(articlePosition, articleSearchShowEntity);
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void showArticleList(List<ArticleSearchShowEntity> articleSearchShowEntities) {
        if (refreshing) {
            refreshLayout.setRefreshing(false);
            refreshing = false;
        }
        // A successful first page ends any earlier load-over state, so scrolling can request more
        // pages again.
        loadOver = false;
        articleList.clear();
        articleList.addAll(articleSearchShowEntities);
        // The trailing null is the adapter's footer slot; later pages are inserted in front of it.
        articleList.add(null);
        noCollectLayout.setVisibility(View.INVISIBLE);
        Logger.log(TAG, "showArticleList mDataList.size():" + articleList.size());
        adapter.changeMoreStatus(3);
    }

    @Override
    public void showSearchFail() {
        Logger.log(TAG, "showSearchFail: ");
        noCollectLayout.setVisibility(View.VISIBLE);
        adapter.changeMoreStatus(3);
        // Recorded so that a later load-more failure, or a scroll to the bottom after load-over,
        // shows status 3 instead of status 2.
        refreshFailed = true;
    }

    @Override
    public void showMoreArticleList(List<ArticleSearchShowEntity> articleSearchShowEntities) {
        adapter.changeMoreStatus(0);
        Logger.log(TAG, "showMoreArticleList localArticleBeans.size(): " + articleSearchShowEntities.size());
        int size = articleList.size();
        if (size > 0) {
            // New rows go in at size - 1, in front of the footer. For example, 5 articles plus the
            // null give size 6; 3 more are inserted at index 5, giving 8 articles with the null at
            // index 8. When the list is empty, as after onStop, nothing is added.
            articleList.addAll(size - 1, articleSearchShowEntities);
            Logger.log(TAG, "showMoreArticleList mDataList.size(): " + size);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadMoreSearchFail() {
        Logger.log(TAG, "showLoadMoreSearchFail: " + refreshFailed);
        // After a failed first page, a failed page request shows status 3 and leaves loadOver
        // unset; otherwise loading stops for good until a new first page succeeds.
        if (refreshFailed) {
            refreshLayout.setRefreshing(false);
            adapter.changeMoreStatus(3);
        } else {
            loadOver = true;
            adapter.changeMoreStatus(2);
        }
    }

    @Override
    public void itemClick(ArticleSearchShowEntity articleSearchShowEntity) {
        if (!NetworkUtil.checkNetworkOrToast(this)) {
            return;
        }
        //判断是否登录
        boolean hadLogin = SkinHistoryManager.getInstance().isLoggedIn();
        CommentCommonUtil.getInstance().setHadLogin(hadLogin);
        //用户id
        String userIdStr = SkinHistoryManager.getInstance().getCurrentUserId();
        CommentCommonUtil.getInstance().setUserId(userIdStr);

        //点赞数据
        boolean valueBoolean = articleSearchShowEntity.isPraised();
        //点赞数
        int valueNumber = articleSearchShowEntity.getPraiseNumber();
        //收藏
        boolean isCollect = articleSearchShowEntity.isCollected();
        Logger.log(TAG, "first number: " + valueBoolean + " isPraise: " + valueNumber);

        //文章id
        String idStr = articleSearchShowEntity.getIdStr();
        // Cached article info, when present, overrides the praise and collect values from the list
        // item.
        ArticleInfo info = CommentCommonUtil.getInstance().getTheArticleInfo(idStr);
        // With no cached info, the list item's own values are used.
        if (info == null) {
            Logger.log(TAG, "info == null: ");
            //若找不到具体的信息，则使用列表条目中的信息
            this.praiseNumber = valueNumber;
            this.praised = valueBoolean;
            //收藏
            this.collected = isCollect;

        } else {
            Logger.log(TAG, "info != null: ");
            this.praised = info.isPraised();
            this.praiseNumber = info.getPraisedNumber();
            this.collected = info.isCollected();
        }
        // Recorded so that receiveMessage can match the read-count event for this article.
        articleId = idStr;
        Logger.log(TAG, "valueNumber: " + praiseNumber + " valueBoolean: " + praised);
        //判断弹框
        CommentCommonUtil.getInstance().setPariseGuild(getPraiseDialog());
        loadUserAndOpenArticle(articleSearchShowEntity);
    }

    /**
     * 获取本账号的头像、账号名之后再跳转文章界面
     *
     * @param articleSearchShowEntity 被点击的文章
     */
    private void loadUserAndOpenArticle(final ArticleSearchShowEntity articleSearchShowEntity) {
        Logger.log("CommentArticle", "ArticleSearchFragment setNickNameAndHeadImgToArticle: ");
        String userId = SkinHistoryManager.getInstance().getCurrentUserId();
        // The clicked values are copied at call time, so the callback opens this article with them
        // even if another tap changes the fields before the response arrives.
        final String clickedArticleId = articleId;
        final boolean clickedPraised = praised;
        final int clickedPraiseNumber = praiseNumber;
        final boolean clickedCollected = collected;
        CloudDataManager.getInstance().queryUserInfoById(userId, new ObjectResponseCallback() {
            @Override
            public void onResponse(int responseCode, Object responseContent) {
                // The profile is saved only when the user query returns 0, and responseContent is
                // then cast to UserAccount. The article opens either way.
                if (responseCode == 0) {
                    UserAccount userAccount = (UserAccount) responseContent;
                    String headImgId = userAccount.getHead_img();
                    String bucketnameUrl = userAccount.getBucketname();
                    saveUserProfile(headImgId, bucketnameUrl);
                    Logger.log("CommentArticle", "ArticleSearchFragment headImg: " + headImgId);
                }
                // This runs for every response code, so the article opens even when the profile
                // could not be loaded.
                CommentCommonUtil.getInstance().startArticleActivity("com.huawei.hwfairy", articleSearchShowEntity.getArticleUrl(), articleSearchShowEntity.getDescImageUrl(),
                        clickedArticleId, "", clickedPraised, clickedPraiseNumber, clickedCollected, articleSearchShowEntity.getCommentNumber());
            }
        });
    }

    /**
     * 保存用户头像以及账号名称，以便生成评论
     */
    private void saveUserProfile(String headImgId, String bucketNameUrl) {
        CommentCommonUtil.getInstance().setUserHeadImageId(headImgId);
        CommentCommonUtil.getInstance().setBucketNameStr(bucketNameUrl);
        // The nickname comes from the stored display_name preference and is empty when none is
        // saved.
        String nickName = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "display_name", "");
        CommentCommonUtil.getInstance().setUserNickName(nickName);
    }

    /**
     * 判断引导点赞是否显示
     */
    private DialogFragment getPraiseDialog() {
        // With had_praise unset, a guide with isEveryVersion false is returned. With it set and a
        // stored version other than 1, one with true is returned. Otherwise the result is null.
        boolean hadPraise = PreferenceHelper.getInstance().getBoolean(MyCollectArticleActivity.this, "had_praise", false);
        if (!hadPraise) {
            return buildPraiseDialog(false);
        } else {
            int hadPraiseVersion = PreferenceHelper.getInstance().getInt(MyCollectArticleActivity.this, "had_praise_version", 1);
            if (hadPraiseVersion != 1) {
                return buildPraiseDialog(true);
            } else {
                return null;
            }
        }
    }

    /**
     * 构建点赞的引导对话框
     *
     * @param isEveryVersion 已引导过但记录的版本不同时为true
     */
    private DialogFragment buildPraiseDialog(final boolean isEveryVersion) {
        final GuideImageDialog dialog = GuideImageDialog.newInstance(7, isEveryVersion);
        dialog.setOnDialogClickListener(new DialogListener() {
            @Override
            public void onDialogClickListener(String result) {
                PreferenceHelper.getInstance().putBoolean(MyCollectArticleActivity.this, "had_praise", true);
                // Clicking the dialog stores had_praise true and version 1, so getPraiseDialog
                // returns null from then on.
                PreferenceHelper.getInstance().putInt(MyCollectArticleActivity.this, "had_praise_version", 1);
                dialog.dismiss();
            }
        });
        return dialog;
    }


    private boolean canLoadMore;

    /**
     * 是否可以加载更多
     *
     * @param dy 纵向滑动距离
     */
    private void updateCanLoadMore(int dy) {
        // Only the last scroll step counts: an upward finger move (dy greater than 0) allows
        // loading, while any step with dy 0 or less blocks it.
        if (dy > 0) {
            canLoadMore = true;//手指向上滑动时，可以加载更多
        } else {
            canLoadMore = false;
        }
    }

    /**
     * 加载更多
     *
     * @param recyclerView 列表
     * @param newState 滑动状态
     */
    private void onLoadMoreScroll(RecyclerView recyclerView, int newState) {
        // This fires only when scrolling has stopped after an upward move with the view at its
        // bottom. For example, extent 800 plus offset 1200 reaches a range of 2000 and triggers;
        // an offset of 1100 does not.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && canLoadMore &&
                recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >=
                        recyclerView.computeVerticalScrollRange()) {
            adapter.changeMoreStatus(1);
            Logger.log("ArticleSearch", "onLoadMore isLoadOver: " + loadOver + " isRefreshFailed " + refreshFailed);
            if (!loadOver) {
                //检查是否已经全部下拉加载完毕
                boolean pullUpLoadOver = searchManager.isPullUpLoadOver();
                Logger.log("ArticleSearch", "pullUpLoadOver: " + pullUpLoadOver);
                if (!pullUpLoadOver) {
                    refreshing = false;
                    // The page count goes up before the request and is not rolled back if the
                    // request fails.
                    page = page + 1;
                    LabelSearchParas paras = new LabelSearchParas(null, page);
                    searchManager.getMoreCollectArticles(userId, paras);
                } else {
                    adapter.changeMoreStatus(2);
                }
            } else {
                // Once loadOver is set, no request is sent; the status shown depends on whether
                // the first page had failed.
                if (refreshFailed) {
                    refreshLayout.setRefreshing(false);
                    adapter.changeMoreStatus(3);
                } else {
                    adapter.changeMoreStatus(2);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    //检测加载更多条目的内部类
    static class WeakScrollListener extends RecyclerView.OnScrollListener {
        /**
         * The reference becomes empty once the activity is collected, and both callbacks then do
         * nothing.
         */
        WeakReference<MyCollectArticleActivity> activityRef;

        WeakScrollListener(MyCollectArticleActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            MyCollectArticleActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onLoadMoreScroll(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            MyCollectArticleActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.updateCanLoadMore(dy);
        }
    }

}
