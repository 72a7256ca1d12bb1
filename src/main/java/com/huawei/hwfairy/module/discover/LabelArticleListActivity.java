/*
 * Shows the articles for one label, passed in the launching intent, as a paged list with
 * pull-to-refresh and load-more. The activity and LabelRefreshAdapter share one list, mDataList,
 * whose last element is kept as a null placeholder that the adapter draws as the load-more footer.
 * Searches go out through LabelSearchArticleManager and come back through the
 * LabelResponseListener callbacks, which fill the list and set the footer status. The flags
 * isPullToRefresh, isRefreshFailed and isLoadOver carry state between those callbacks and the
 * scroll listener. Tapping an item resolves its praise and collection state, then opens the
 * article after fetching the user's profile, and a String event posted on EventBus later bumps
 * that article's read count.
 */
package com.huawei.hwfairy.module.discover;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dg.message.util.MessageDateContent;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.interfaces.DialogListener;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.bean.ArticleInfo;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.NetworkUtil;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.dialog.GuideImageDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LabelArticleListActivity extends BaseActivity implements LabelRefreshAdapter.OnRecyclerItemClickListener, LabelSearchArticleManager.LabelResponseListener {
    /**
     * Intent extra key whose string value is the label to search for; the same value is shown as
     * the screen title.
     */
    public static final String TAG_NAME_STR = "tag_name_string";
    private static final String TAG = "ArticleSearch";
    /**
     * 用于接收界面传值的标签数据
     */
    private String tagStr = null;
    /**
     * Current user id, read once in initData and sent with every search request.
     */
    private String userIdStr = null;
    private TextView textView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Adapter position of the last visible row, updated on every scroll and compared with the item
     * count to detect that the footer is on screen.
     */
    private int lastVisibleItem;
    private RecyclerView recyclerView;
    private LabelRefreshAdapter tagRefreshAdapter;
    /**
     * Passed to the adapter by reference, so any change here must be followed by a notify call on
     * the adapter. After a successful search it ends in one null entry that the adapter renders as
     * the footer.
     */
    private List<ArticleSearchShowEntity> mDataList = new ArrayList<>();
    private LabelSearchArticleManager labelSearchManager;
    /**
     * True while a pull-to-refresh search is pending, so showArticleList knows to stop the refresh
     * spinner.
     */
    private boolean isPullToRefresh = false;
    private boolean isRefreshFailed = false;
    /**
     * Set when a load-more attempt fails after a successful search. The next scroll to the bottom
     * then shows the end-of-list footer without sending a request, until showArticleList clears
     * it.
     */
    private boolean isLoadOver = false;
    /**
     * Page number of the last request. The first search and pull-to-refresh use 1, and each
     * load-more adds one before asking.
     */
    private int page;
    /**
     * Id of the article last opened; receiveMessage reacts only to events equal to it. It starts
     * empty, so no event can match before a click.
     */
    private String articleId = "";
    /**
     * This field and the two after it hold the praise flag, praise count and collected flag of the
     * article last clicked, taken from the cached ArticleInfo when one exists and from the list
     * entity otherwise.
     */
    private boolean valueBoolean;
    private int valueNumber;
    private boolean mIsCollected;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_article_list);
        MessageDateContent.setStatusBarDark(this);
        // Views must exist before initData, which writes the label into textView and starts the
        // first search.
        initViews();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, but unregistering happens only in
        // onDestroy, so this check stops a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void initViews() {
        RelativeLayout backRelativeLayout = findViewById(R.id.back_relative_layout);
        backRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView = findViewById(R.id.tag_text_view);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(LabelArticleListActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The listener holds the activity weakly and forwards scroll events to setTheScrolled and
        // setTheScrollStateChanged.
        recyclerView.addOnScrollListener(new MyRecyclerViewScrollerListener(LabelArticleListActivity.this));
        tagRefreshAdapter = new LabelRefreshAdapter(LabelArticleListActivity.this, mDataList);
        tagRefreshAdapter.setItemClickListener(this);
        recyclerView.setAdapter(tagRefreshAdapter);

        initPullRefresh();
    }

    /**
     * init pull to refresh value
     */
    private void initPullRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once; showArticleList also stops it when the results
                // arrive.
                swipeRefreshLayout.setRefreshing(false);
                boolean isNetworkConnected = CommonUtil2.isNetworkConnected();
                if (isNetworkConnected) {
                    // A pull-to-refresh clears an earlier search failure and searches again.
                    isRefreshFailed = false;
                    // Clearing removes the footer placeholder too, so the list stays empty until
                    // showArticleList rebuilds it.
                    mDataList.clear();
                    tagRefreshAdapter.changeMoreStatus(LabelRefreshAdapter.LOADING_MORE);
                    LogUtil.d(TAG, "pullToRefresh: ");
                    // Restarts from page 1 so later load-more requests count up from the first
                    // page again.
                    LabelSearchParas pullRefreshSearchPara = new LabelSearchParas(tagStr, 1);
                    page = pullRefreshSearchPara.getPage();
                    isPullToRefresh = true;
                    labelSearchManager.getArticlesByLabels(userIdStr, pullRefreshSearchPara);
                } else {
                    // Offline: the list and its footer are emptied, the user is told there is no
                    // connection, and no request is made.
                    mDataList.clear();
                    tagRefreshAdapter.notifyDataSetChanged();
                    String string = getString(R.string.net_not_connect);
                    Toast.makeText(LabelArticleListActivity.this, string, Toast.LENGTH_SHORT).show();
                    isPullToRefresh = false;
                }

            }
        });

    }

    /**
     * 获取网络数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            tagStr = intent.getStringExtra(TAG_NAME_STR);
            textView.setText(tagStr);
        }

        userIdStr = SkinHistoryManager.getInstance().getCurrentUserId();
        LogUtil.d(TAG, "initData userIdStr: " + userIdStr);
        LogUtil.d(TAG, "initData tagStr: " + tagStr);

        labelSearchManager = new LabelSearchArticleManager();
        labelSearchManager.setResponseListener(this);
        // The first request always asks for page 1; page records this so the first load-more asks
        // for page 2.
        LabelSearchParas labelSearchParas = new LabelSearchParas(tagStr, 1);
        labelSearchManager.getArticlesByLabels(userIdStr, labelSearchParas);
        page = labelSearchParas.getPage();
    }

    /**
     * 接收文章消息，更新对应文章的阅读数
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(String messageEvent) {
        // Only the article opened from this screen counts; events for other ids, or any event
        // before a click, are ignored.
        if (articleId.equals(messageEvent)) {
            int position = -1;
            LogUtil.d(TAG, "DiscoverFragment messageEvent: " + messageEvent);
            // The loop stops before the last element because that slot holds the null footer
            // placeholder. Example: with three articles plus the footer, len is 4 and indexes 0 to
            // 2 are checked.
            for (int i = 0, len = mDataList.size(); i < len - 1; i++) {
                String itemArticleId = mDataList.get(i).getArticleId();
                if (messageEvent.equals(itemArticleId)) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                ArticleSearchShowEntity articleShowEntity = mDataList.get(position);
                int readNumbers = articleShowEntity.getReadNumbers();
                // The count is changed on the shared entity and the adapter is redrawn, so the new
                // number shows without a new search.
                readNumbers++;
                articleShowEntity.setReadNumbers(readNumbers);
                mDataList.set(position, articleShowEntity);
                tagRefreshAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void showArticleList(List<ArticleSearchShowEntity> articleShowList) {
        if (isPullToRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            isPullToRefresh = false;
        }
        // A successful first page replaces the whole list and re-enables load-more. The null
        // appended last becomes the footer row.
        isLoadOver = false;
        mDataList.clear();
        mDataList.addAll(articleShowList);
        mDataList.add(null);
        LogUtil.d(TAG, "showArticleList mDataList.size():" + mDataList.size());
        tagRefreshAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMoreArticleList(List<ArticleSearchShowEntity> localArticleBeans) {
        // The footer returns to its idle prompt so the next scroll to the bottom can load again.
        tagRefreshAdapter.changeMoreStatus(LabelRefreshAdapter.PULL_TO_REFRESH);
        LogUtil.d(TAG, "showMoreArticleList localArticleBeans.size(): " + localArticleBeans.size());
        int size = mDataList.size();
        // New items go just before the last element, which keeps the footer placeholder at the
        // end. Example: with 10 articles plus the footer, size is 11 and the page is inserted at
        // index 10. On an empty list nothing is added.
        if (size > 0) {
            mDataList.addAll(size - 1, localArticleBeans);
            LogUtil.d(TAG, "showMoreArticleList mDataList.size(): " + size);
            tagRefreshAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void itemClick(ArticleSearchShowEntity show) {
        // Without a network the helper shows a toast and the article is not opened.
        if (!NetworkUtil.checkNetworkOrToast(this)) {
            return;
        }
        boolean hadLogin = SkinHistoryManager.getInstance().isLoggedIn();
        CommentCommonUtil.getInstance().setHadLogin(hadLogin);
        String userId = SkinHistoryManager.getInstance().getCurrentUserId();
        CommentCommonUtil.getInstance().setUserId(userId);
        boolean valueBooleanFirst = show.isPraised();
        int valueNumberFirst = show.getPraiseNumber();
        boolean isCollectedFirst = show.isCollected();
        LogUtil.d(TAG, "first number: " + valueBooleanFirst + " isPraise: " + valueNumberFirst);
        String shareArticleId = show.getIdStr();
        // A cached ArticleInfo for this id takes precedence over the praise and collection values
        // the list entity carries.
        ArticleInfo info = CommentCommonUtil.getInstance().getTheArticleInfo(shareArticleId);
        if (info == null) {
            LogUtil.d(TAG, "info == null: ");
            valueNumber = valueNumberFirst;
            valueBoolean = valueBooleanFirst;
            mIsCollected = isCollectedFirst;
        } else {
            LogUtil.d(TAG, "info != null: ");
            valueBoolean = info.isPraised();
            valueNumber = info.getPraisedNumber();
            mIsCollected = info.isCollected();

        }
        // Remembered so that the read-count event that follows can be matched in receiveMessage.
        articleId = shareArticleId;
        LogUtil.d(TAG, "valueNumber: " + valueNumber + " valueBoolean: " + valueBoolean);
        // Null when no praise guide should be shown; see getPraiseGuild.
        DialogFragment myDialogFragment = getPraiseGuild();
        CommentCommonUtil.getInstance().setPariseGuild(myDialogFragment);
        setNickNameAndHeadImgToArticle(show);

    }

    /**
     * 用于点击进入文章时，显示昵称和头像
     */
    private void setNickNameAndHeadImgToArticle(final ArticleSearchShowEntity show) {
        LogUtil.d("CommentArticle", "ArticleSearchFragment setNickNameAndHeadImgToArticle: ");
        String currentUserId = SkinHistoryManager.getInstance().getCurrentUserId();
        // Field values are copied into finals before the asynchronous query. The article then
        // opens with this click's values even if another click changes the fields first.
        final String clickedArticleId = articleId;
        final boolean clickedPraised = valueBoolean;
        final int clickedPraiseNumber = valueNumber;
        final boolean clickedCollected = mIsCollected;
        CloudDataManager.getInstance().queryUserInfoById(currentUserId, new ObjectResponseCallback() {
            @Override
            public void onResponse(int errorCode, Object object) {
                // Profile data is stored only on success, but the article is opened in every case.
                if (errorCode == 0) {
                    UserAccount account = (UserAccount) object;
                    String headImg = account.getHead_img();
                    String bucketName = account.getBucketname();
                    setNickNameAndHeadImg(headImg, bucketName);
                    LogUtil.d("CommentArticle", "ArticleSearchFragment headImg: " + headImg);
                }
                CommentCommonUtil.getInstance().startArticleActivity("com.huawei.hwfairy", show.getArticleUrl(), show.getDescImageUrl(), clickedArticleId, "", clickedPraised, clickedPraiseNumber, clickedCollected, show.getCommentNumber());
            }
        });


    }


    /**
     * Returns a guide with mNeedPriseAgain false when had_praise was never set, and one with true
     * when had_praise is set but had_praise_version differs from 1. Otherwise it returns null.
     * Tapping the guide stores had_praise true and version 1, so from then on this returns null.
     */
    private DialogFragment getPraiseGuild() {
        boolean isFirstPraise = PreferenceHelper.getInstance().getBoolean(this, "had_praise", false);
        if (!isFirstPraise) {
            return showPraiseGuild(false);
        } else {
            int nowPriseVersion = PreferenceHelper.getInstance().getInt(this, "had_praise_version", 1);
            if (nowPriseVersion != 1) {
                return showPraiseGuild(true);
            } else {
                return null;
            }
        }
    }

    /**
     * 创建引导用户点赞的引导页面
     */
    private DialogFragment showPraiseGuild(boolean mNeedPriseAgain) {
        final GuideImageDialog praiseGuild = GuideImageDialog.newInstance(7, mNeedPriseAgain);
        praiseGuild.setOnDialogClickListener(new DialogListener() {
            @Override
            public void onDialogClickListener(String tag) {
                PreferenceHelper.getInstance().putBoolean(LabelArticleListActivity.this, "had_praise", true);
                PreferenceHelper.getInstance().putInt(LabelArticleListActivity.this, "had_praise_version", 1);
                praiseGuild.dismiss();
            }
        });
        return praiseGuild;
    }

    /**
     * 用于点击进入文章时，显示昵称和头像
     */
    private void setNickNameAndHeadImg(String headImg_, String bucketName_) {
        CommentCommonUtil.getInstance().setUserHeadImageId(headImg_);
        CommentCommonUtil.getInstance().setBucketNameStr(bucketName_);
        // The nickname comes from the display_name preference and is empty if none is stored.
        String nickName = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "display_name", "");
        CommentCommonUtil.getInstance().setUserNickName(nickName);
    }

    @Override
    public void showSearchFail() {
        // Sets isRefreshFailed until the next pull-to-refresh clears it. Until then load-more only
        // shows the fail status.
        LogUtil.d(TAG, "showSearchFail: ");
        tagRefreshAdapter.changeMoreStatus(LabelRefreshAdapter.SEARCH_OR_REFRESH_FAIL);
        isRefreshFailed = true;
    }

    @Override
    public void showLoadMoreSearchFail() {
        // A failure while isRefreshFailed is set keeps the fail footer. Otherwise the list is
        // treated as exhausted: isLoadOver is set and the end-of-list footer is shown.
        LogUtil.d(TAG, "showLoadMoreSearchFail: " + isRefreshFailed);
        if (isRefreshFailed) {
            swipeRefreshLayout.setRefreshing(false);
            tagRefreshAdapter.changeMoreStatus(LabelRefreshAdapter.SEARCH_OR_REFRESH_FAIL);
        } else {
            isLoadOver = true;
            tagRefreshAdapter.changeMoreStatus(LabelRefreshAdapter.NO_LOAD_MORE);
        }
    }

    /**
     * 滚动停止且到达列表底部时加载更多
     *
     * @param view      recycleView
     * @param newState  滚动状态
     */
    private void setTheScrollStateChanged(RecyclerView view, int newState) {
        // The footer is the last item, so lastVisibleItem + 1 equal to the item count means the
        // footer is visible and scrolling has stopped. Example: with 11 items including the
        // footer, this holds when position 10 is visible.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == tagRefreshAdapter.getItemCount()) {
            tagRefreshAdapter.changeMoreStatus(LabelRefreshAdapter.LOADING_MORE);
            LogUtil.d(TAG, "onLoadMore isLoadOver: " + isLoadOver + " isRefreshFailed " + isRefreshFailed);
            // When isLoadOver is false, the manager decides whether more pages remain. Otherwise
            // no request is sent and the footer shows either the fail state or the end of the
            // list.
            if (!isLoadOver) {
                boolean pullUpLoadOver = labelSearchManager.isPullUpLoadOver();
                LogUtil.d(TAG, "pullUpLoadOver: " + pullUpLoadOver);
                if (!pullUpLoadOver) {
                    isPullToRefresh = false;
                    // The page advances before the request, so a search at page 1 is followed by
                    // pages 2, 3 and so on.
                    page = page + 1;
                    labelSearchManager.getMoreArticlesByLabels(userIdStr, new LabelSearchParas(tagStr, page));
                } else {
                    tagRefreshAdapter.changeMoreStatus(LabelRefreshAdapter.NO_LOAD_MORE);
                }
            } else {
                if (isRefreshFailed) {
                    swipeRefreshLayout.setRefreshing(false);
                    tagRefreshAdapter.changeMoreStatus(LabelRefreshAdapter.SEARCH_OR_REFRESH_FAIL);
                } else {
                    tagRefreshAdapter.changeMoreStatus(LabelRefreshAdapter.NO_LOAD_MORE);
                }
            }
        }
    }

    /**
     * 记录最后一个可见项的位置
     */
    private void setTheScrolled(RecyclerView view) {
        // The cast holds because initViews installs a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();

    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Holds the activity through a WeakReference, so the RecyclerView's listener does not keep it
     * strongly reachable. Each callback returns early once the activity has been collected.
     */
    static class MyRecyclerViewScrollerListener extends RecyclerView.OnScrollListener {

        WeakReference<LabelArticleListActivity> weakReference = null;

        MyRecyclerViewScrollerListener(LabelArticleListActivity activity) {
            weakReference = new WeakReference<LabelArticleListActivity>(activity);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LabelArticleListActivity articleListActivity = weakReference.get();
            if (articleListActivity == null) {
                return;
            }
            articleListActivity.setTheScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LabelArticleListActivity articleListActivity = weakReference.get();
            if (articleListActivity == null) {
                return;
            }
            articleListActivity.setTheScrolled(recyclerView);

        }
    }

}
