/*
 * Shows the Discover tab: a list of articles loaded page by page through
 * ArticleContract.Presenter, a search box whose hint is a random tag passed to
 * showTheSearchTextHint, and guide dialogs shown until the user taps them. After the activity is
 * created the presenter is built and asked for the comment state and the search tags. The
 * setTheCommentState callback loads the first page, and showArticleList replaces the list with it.
 * Scrolling to the last row asks for the next page, which showMoreArticleList or
 * showMoreArticleListFail answers. Clicking an article records its id and praise and collect
 * values, looks up the user's profile and then opens the article screen, and a String event equal
 * to that id adds one to its read count.
 */
package com.huawei.hwfairy.module.discover;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.interfaces.DialogListener;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.article.bean.LocalArticleBean;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.bean.ArticleInfo;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.NetworkUtil;
import com.huawei.hwfairy.view.dialog.GuideImageDialog;
import com.huawei.hwfairy.view.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, the adapter's item listener and the search box's click listener,
 * so all three report back into the same fields.
 */
public class DiscoverFragment extends BaseFragment implements View.OnClickListener, ArticleContract.View, RefreshAdapter.OnRecyclerItemClickListener {

    private static final int DEFAULT_CAPACITY = 10;
    private static final String TAG = "DiscoverFragment";
    static final String HINT_TEXT_TAG = "hint_text_tag";
    private LinearLayout linearLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RefreshAdapter refreshAdapter;
    /**
     * Position of the last visible row, refreshed on every scroll by setTheScrolled and read when
     * scrolling stops to decide whether to load the next page.
     */
    private int lastVisibleItem;
    /**
     * Page of the last request: the first load and each refresh set it to the builder's default
     * page, and each load-more adds one before asking.
     */
    private int loadPage = 1;
    private ArticleContract.Presenter mArticlePresenter;
    /**
     * Rows shown by refreshAdapter; after a load it holds a null at index 0 and at the last index
     * around the articles, so articles sit at indices 1 to size - 2.
     */
    private List<LocalArticleBean> mDataList;
    /**
     * valueNumber, valueBoolean and mIsCollected hold the praise count, praised flag and collected
     * flag chosen in itemClick for the article being opened.
     */
    private int valueNumber;
    private boolean valueBoolean;
    private TextView hintTextView;
    /**
     * Id of the last clicked article; receiveMessage acts only on an event string equal to it.
     */
    private String articleId = "-";
    /**
     * Set while a pull-to-refresh request is pending so showArticleList knows to stop the refresh
     * spinner; a load-more clears it.
     */
    private boolean isPullToRefresh = false;
    /**
     * Set once a load-more fails; while it is set, reaching the bottom only shows status 2 and
     * sends no request, until the next full list arrives.
     */
    private boolean isLoadOver = false;
    private boolean mIsCollected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so receiveMessage gets String events for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        // Runs before the view exists; the guide is shown through the activity's fragment manager,
        // so it needs only the activity.
        getDiscoverGuild();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_discover, null);
        linearLayout = rootView.findViewById(R.id.discover_line_layout);
        linearLayout.setOnClickListener(this);
        hintTextView = rootView.findViewById(R.id.search_hint_text_view);
        // 用data保存的数据
        mDataList = new ArrayList<>(DEFAULT_CAPACITY);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // The adapter keeps this same list instance, so later code changes mDataList in place and
        // calls notifyDataSetChanged instead of replacing it.
        refreshAdapter = new RefreshAdapter(getContext(), mDataList);
        refreshAdapter.setItemClickListener(this);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new OptimizedLinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(refreshAdapter);
        initPullRefresh();
        // Scroll callbacks drive load-more: onScrolled tracks the last visible row and
        // onScrollStateChanged checks it once scrolling stops.
        recyclerView.addOnScrollListener(new MyRecyclerViewScrollerListener(this));
        return rootView;
    }
    /**
     * init PullRefresh by view
     *
     */
    private void initPullRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off right away; showArticleList turns it off again when
                // the refreshed list arrives.
                swipeRefreshLayout.setRefreshing(false);
                if (mArticlePresenter != null) {
                    isPullToRefresh = true;
                    // A builder with no page set gives the first page, and loadPage takes that
                    // value so the next load-more continues from it.
                    PagedArticleQueryInfo pagedArticleQueryInfo = new PagedArticleQueryInfo.Builder().create();
                    loadPage = pagedArticleQueryInfo.getPage();
                    mArticlePresenter.loadArticleList(pagedArticleQueryInfo);
                }


            }
        });
    }
    /**
     * onScrollStateChanged
     *
     * @param recyclerView recyclerView
     * @param newState     newState
     */
    private void setTheScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Loads more only when scrolling has stopped with the final row visible; e.g. with 12 rows
        // the last visible position must be 11.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == refreshAdapter.getItemCount()) {
            // Status 1 is set first, then replaced by 2 when nothing more may be loaded;
            // showMoreArticleList later sets 0.
            refreshAdapter.changeMoreStatus(1);
            Logger.debug("ArticleSearch", "onLoadMore: ");
            if (isLoadOver) {
                refreshAdapter.changeMoreStatus(2);
            } else {
                if (mArticlePresenter != null) {
                    isPullToRefresh = false;
                    // The page is advanced before the request, e.g. after page 1 the request asks
                    // for page 2 and loadPage stays 2 whatever the reply.
                    int newPage = loadPage;
                    newPage++;
                    loadPage = newPage;
                    PagedArticleQueryInfo pagedArticleQueryInfo = new PagedArticleQueryInfo.Builder().setPage(loadPage).create();
                    mArticlePresenter.loadMoreArticleList(pagedArticleQueryInfo);
                }
            }
        }
    }
    /**
     * @param recyclerView recyclerView
     */
    private void setTheScrolled(RecyclerView recyclerView) {
        // The cast requires the manager set in onCreateView to be a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter exists only from here on, so pull-to-refresh and load-more before this
        // point are skipped by their null checks.
        mArticlePresenter = new ArticlePresenterImpl(this);
        // The first page is requested from setTheCommentState, not here.
        mArticlePresenter.getCommentState();
        mArticlePresenter.getArticleSearchTags();

    }

    @Override
    public void showArticleList(List<LocalArticleBean> localArticleBeans) {
        if (isPullToRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            isPullToRefresh = false;
        }
        // A fresh list clears the load-over flag so reaching the bottom may request again.
        isLoadOver = false;
        // Replaces everything, including pages added by load-more; e.g. 10 articles give 12 rows:
        // null, the 10 articles, null.
        mDataList.clear();
        mDataList.add(null);
        mDataList.addAll(localArticleBeans);
        mDataList.add(null);
        Logger.debug("ArticleSearch", "showArticleList mDataList.size():" + mDataList.size());
        refreshAdapter.notifyDataSetChanged();
    }
    /**
     * 发现页导航页
     *
     */
    private void getDiscoverGuild() {
        // Shown when the guide was never tapped, or when it was but the stored version is not 1;
        // only in the second case is isVersionChanged true.
        if (!PreferenceHelper.getInstance().getValue(getActivity(), "had_discover", false)) {
            boolean isVersionChanged = false;
            showDiscoverGuild(isVersionChanged);
        } else {
            if (PreferenceHelper.getInstance().getValue(getActivity(), "had_discover_version", 1) != 1) {
                boolean isVersionChanged = true;
                showDiscoverGuild(isVersionChanged);
            }
        }
    }
    /**
     * showDiscoverGuild
     *
     * @param isVersionChanged isVersionChanged
     */
    private void showDiscoverGuild(boolean isVersionChanged) {
        final GuideImageDialog discoverGuild = GuideImageDialog.newInstance(4, isVersionChanged);
        // Tapping stores both preference keys before dismissing, so getDiscoverGuild will not show
        // the guide again while the stored version stays 1.
        discoverGuild.setOnDialogClickListener(new DialogListener() {
            @Override
            public void onDialogClickListener(String flag) {
                PreferenceHelper.getInstance().putValue(getActivity(), "had_discover", true);
                PreferenceHelper.getInstance().putValue(getActivity(), "had_discover_version", 1);
                discoverGuild.dismiss();
            }
        });
        discoverGuild.show(getActivity().getFragmentManager(), "discoverGuild");
        // Cancelling is turned off so back presses and outside taps do not dismiss the guide
        // before it is recorded as seen.
        discoverGuild.setCancelable(false);
    }

    @Override
    public void showTheSearchTextHint(List<String> tagName) {
        for (String string:tagName) {
            Logger.debug("ArticleSearch", "showTheSearchTextHint: " + string);
        }
        // With an empty list the hint and the saved tags stay as they were; otherwise a random tag
        // becomes the hint and the whole list is saved.
        int size = tagName.size();
        if (size > 0) {
            SecureRandom random = new SecureRandom();
            // nextInt(size) gives 0 to size - 1, e.g. 0, 1 or 2 for three tags.
            int index = random.nextInt(size);
            hintTextView.setText(tagName.get(index));
            saveTheQuickSearchTags(tagName);
        }
    }

    @Override
    public void showMoreArticleList(List<LocalArticleBean> localArticleBeans) {
        refreshAdapter.changeMoreStatus(0);
        Logger.debug("ArticleSearch", "showMoreArticleList localArticleBeans.size(): " + localArticleBeans.size());
        int size = mDataList.size();
        if (size > 0) {
            // Inserts before the trailing null so it stays last; e.g. with 12 rows the new
            // articles go in at index 11. Nothing is added while the list is still empty.
            mDataList.addAll(size - 1, localArticleBeans);
            Logger.debug("ArticleSearch", "showMoreArticleList mDataList.size(): " + size);
            refreshAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showMoreArticleListFail() {
        // Stops further load-more requests until showArticleList resets the flag.
        isLoadOver = true;
        refreshAdapter.changeMoreStatus(2);

    }

    @Override
    public void setTheCommentState() {
        // Starts the first page load and resets loadPage to that page.
        PagedArticleQueryInfo pagedArticleQueryInfo = new PagedArticleQueryInfo.Builder().create();
        mArticlePresenter.loadArticleList(pagedArticleQueryInfo);
        loadPage = pagedArticleQueryInfo.getPage();
    }

    /**
     * 保存快速搜索的标签
     *
     * @param tagNameList tagNameList
     */
    private void saveTheQuickSearchTags(List<String> tagNameList) {
        SearchArticleActivity.ListStringEntity listStringEntity = new SearchArticleActivity.ListStringEntity();
        listStringEntity.setStringsList(tagNameList);
        // Stored as JSON of SearchArticleActivity.ListStringEntity under quick_search_tags,
        // replacing the earlier list.
        PreferenceHelper.getInstance().putValue(getActivity(), "quick_search_tags", new Gson().toJson(listStringEntity));
    }

    @Override
    public void itemClick(LocalArticleBean localArticleBean) {
        // The context is checked first because the network check needs it to show its toast.
        if (getContext() == null) {
            return;
        }
        boolean netConnected = NetworkUtil.checkNetworkOrToast(getContext());
        if (!netConnected) {
            return;
        }
        boolean isLoggedIn = SkinHistoryManager.getInstance().isLoggedIn();
        CommentCommonUtil.getInstance().setHadLogin(isLoggedIn);
        String userId = SkinHistoryManager.getInstance().getCurrentUserId();
        Logger.debug("ArticleSearch", "LocalArticleBean bean.getReadNumber(): " + localArticleBean.getReadNumber() + " bean.isPraised(): " + localArticleBean.isPraised());
        Logger.debug("ArticleSearch", "zero userID: " + userId + " articleID: " + localArticleBean.getId());
        CommentCommonUtil.getInstance().setUserId(userId);
        boolean isPraised = localArticleBean.isPraised();
        int praisedNumber = localArticleBean.getPraiseNumber();
        boolean isCollected = localArticleBean.isCollected();
        Logger.debug("ArticleSearch", "first number: " + praisedNumber + " isPraise: " + isPraised + " isCollected: " + isCollected);
        String articleId = localArticleBean.getId();
        // A cached ArticleInfo for this id, when present, supplies the praise and collect values
        // instead of the list bean.
        ArticleInfo articleInfo = CommentCommonUtil.getInstance().getTheArticleInfo(articleId);
        if (null == articleInfo) {
            Logger.debug("ArticleSearch", "info == null: ");
            valueNumber = praisedNumber;
            valueBoolean = isPraised;
            mIsCollected = isCollected;
        } else {
            Logger.debug("ArticleSearch", "info != null: ");
            valueBoolean = articleInfo.isPraised();
            valueNumber = articleInfo.getPraisedNumber();
            mIsCollected = articleInfo.isCollected();
        }
        // Remembered so receiveMessage can match the read-count event for this article.
        this.articleId = articleId;
        Logger.debug("ArticleSearch", "three valueNumber: " + valueNumber + " valueBoolean: " + valueBoolean);
        // The praise guide is handed over unshown, or as null when it was already seen with
        // version 1.
        CommentCommonUtil.getInstance().setPariseGuild(getPraiseGuild());//发现页文章的点赞引导页，
        setNickNameAndHeadImgToArticle(localArticleBean);
    }
    /**
     * set NickName And HeadImg to Article
     *
     * @param localArticleBean localArticleBean
     */
    private void setNickNameAndHeadImgToArticle(final LocalArticleBean localArticleBean) {
        Logger.debug("CommentArticle", "setNickNameAndHeadImgToArticle: ");
        // The profile is looked up for the current user id, not for the article.
        String currentUserId = SkinHistoryManager.getInstance().getCurrentUserId();
        final String clickedArticleId = articleId;
        final boolean clickedPraised = valueBoolean;
        final int clickedPraiseNumber = valueNumber;
        final boolean clickedCollected = mIsCollected;
        // User info is applied only when the user-info query returns code 0; the article opens
        // either way.
        CloudDataManager.getInstance().queryUserInfoById(currentUserId, new ObjectResponseCallback() {
            @Override
            public void onResponse(int code, Object result) {
                if (code == 0) {
                    // The result is cast without a type check, so a code of 0 must come with a
                    // UserAccount.
                    UserAccount queryUserAccount = (UserAccount) result;
                    String headImageId = queryUserAccount.getHead_img();
                    String bucketName = queryUserAccount.getBucketname();
                    Logger.debug("CommentArticle", "DiscoverFragment getUserInfo headImg: " + headImageId + " bucketName: " + bucketName);
                    setNickNameAndHeadImg(headImageId, bucketName);
                }
                // The id, praise and collect values are captured at click time, so a later click
                // does not change what is passed here.
                CommentCommonUtil.getInstance().startArticleActivity("com.huawei.hwfairy", localArticleBean.getArticleUrl(), localArticleBean.getImageUrl(), clickedArticleId, "", clickedPraised, clickedPraiseNumber, clickedCollected, localArticleBean.getCommentNumber());
            }
        });
    }
    /**
     * set the NickName And HeadImg to info
     * @param headImageId headImageId
     * @param bucketName  bucketName
     *
     */
    private void setNickNameAndHeadImg(String headImageId, String bucketName) {
        CommentCommonUtil.getInstance().setUserHeadImageId(headImageId);                   // 存储用户头像Id
        CommentCommonUtil.getInstance().setBucketNameStr(bucketName);                      // 存储bucket名
        // The nickname comes from the display_name preference, empty when unset, not from the
        // queried account.
        String nickName = PreferenceHelper.getInstance().getValue(CommonUtil2.getAppContext(), "display_name", "");
        CommentCommonUtil.getInstance().setUserNickName(nickName);                       // 存储用户昵称
    }

    private DialogFragment getPraiseGuild() {
        // Same rule as getDiscoverGuild: returns a dialog when never tapped or when the stored
        // version is not 1, otherwise null.
        if (!PreferenceHelper.getInstance().getValue(getActivity(), "had_praise", false)) {
            boolean isVersionChanged = false;
            return showPraiseGuild(isVersionChanged);
        } else {
            if (PreferenceHelper.getInstance().getValue(getActivity(), "had_praise_version", 1) != 1) {
                boolean isVersionChanged = true;
                return showPraiseGuild(isVersionChanged);
            }
        }
        return null;
    }
    /**
     * showPraiseGuild
     *
     * @param isVersionChanged isVersionChanged
     *
     */
    private DialogFragment showPraiseGuild(boolean isVersionChanged) {
        // Unlike showDiscoverGuild, the dialog is returned without being shown or made
        // non-cancelable.
        final GuideImageDialog praiseGuild = GuideImageDialog.newInstance(7, isVersionChanged);
        praiseGuild.setOnDialogClickListener(new DialogListener() {
            @Override
            public void onDialogClickListener(String flag) {
                PreferenceHelper.getInstance().putValue(getActivity(), "had_praise", true);
                PreferenceHelper.getInstance().putValue(getActivity(), "had_praise_version", 1);
                praiseGuild.dismiss();
            }
        });
        return praiseGuild;
    }

    /**
     * 热门标签点击
     *
     * @param itemString item String
     */
    @Override
    public void headItemClick(String itemString) {
        Logger.debug("ArticleSearch", "itemString: " + itemString);
        // Opens the tag's article list, passing the tag under tag_name_string.
        Intent intent = new Intent(getActivity(), LabelArticleListActivity.class);
        intent.putExtra("tag_name_string", itemString);
        startActivity(intent);
    }

    @Override
    public void showArticlePraised(int commentNumber, LocalArticleBean localArticleBean) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discover_line_layout:
                FragmentActivity fragmentActivity = getActivity();
                // getActivity can be null when the fragment is detached, so the search screen
                // opens only while it is attached.
                if (fragmentActivity != null) {
                    Intent intent = new Intent(fragmentActivity, SearchArticleActivity.class);
                    String hintTextViewString = hintTextView.getText().toString();
                    Logger.debug("ArticleSearch", "DiscoverFragment hintTextView: " + hintTextViewString);
                    // The hint is passed only when non-empty, so before any tag arrives the search
                    // screen gets no extra.
                    if (!TextUtils.isEmpty(hintTextViewString)) {
                        intent.putExtra(HINT_TEXT_TAG, hintTextViewString);
                    }
                    fragmentActivity.startActivity(intent);
                }
                break;
            default:
                Logger.info("default", "default");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(String messageEvent) {
        // Every String posted on the default EventBus arrives here on the main thread; only the id
        // of the last clicked article is acted on.
        if (articleId.equals(messageEvent)) {
            Logger.debug("ArticleSearch", "DiscoverFragment messageEvent: " + messageEvent);
            int position = -1;
            int size = mDataList.size();
            // Starts at 1 and stops before size - 1 to skip the two null rows; e.g. with 12 rows
            // it checks 1 to 10.
            for (int i = 1; i < size - 1; i++) {
                LocalArticleBean localArticleBean = mDataList.get(i);
                String id = localArticleBean.getId();
                if (messageEvent.equals(id)) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                LocalArticleBean localArticleBean = mDataList.get(position);
                int readNumber = localArticleBean.getReadNumber();
                // The read count rises by one for each matching event.
                int newReadNumber = readNumber + 1;
                localArticleBean.setReadNumber(newReadNumber);
                mDataList.set(position, localArticleBean);
                refreshAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in onCreate so the bus drops its reference to the
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Forwards scroll events to the fragment without keeping it alive.
     */
    static class MyRecyclerViewScrollerListener extends RecyclerView.OnScrollListener {

        /**
         * Cleared once the fragment is collected, after which both callbacks return without doing
         * anything.
         */
        WeakReference<DiscoverFragment> discoverFragmentWeakReference;

        /**
         * MyRecyclerViewScrollerListener
         *
         * @param discoverFragment discoverFragment
         */
        public MyRecyclerViewScrollerListener(DiscoverFragment discoverFragment) {
            this.discoverFragmentWeakReference = new WeakReference<>(discoverFragment);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            DiscoverFragment discoverFragment = discoverFragmentWeakReference.get();
            if (discoverFragment == null) {
                return;
            }
            discoverFragment.setTheScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            DiscoverFragment discoverFragment = discoverFragmentWeakReference.get();
            if (discoverFragment == null) {
                return;
            }
            discoverFragment.setTheScrolled(recyclerView);
        }
    }
}
