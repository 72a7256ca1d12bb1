/*
 * Shows the article search results for one query string, read from the hosting
 * SearchArticleActivity or passed in through setChooseStrAndStartSearch. The first page is
 * requested through the presenter once it exists, in onActivityCreated. Pull-to-refresh starts
 * again from the condition's default page, and scrolling to the last row asks for the next page.
 * The presenter answers through the show* callbacks, which update the shared list and the flags
 * isPullToRefresh, isRefreshFailed and isLoadOver that the listeners read. A click captures the
 * article's praise and collect state, queries the user profile and then opens the article page,
 * and a matching EventBus message adds one to that article's read count.
 */
package com.huawei.hwfairy.module.discover;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.interfaces.DialogListener;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.bean.ArticleInfo;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.dialog.GuideImageDialog;
import com.huawei.hwfairy.view.base.BaseResultFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleSearchFragment extends BaseResultFragment implements SearchArticleContract.View,
        SearchRefreshAdapter.SearchItemClickListener {
    private static final String TAG = "ArticleSearch";

    private LinearLayout articleListLinearLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private SearchArticleContract.Presenter presenter;
    private SearchRefreshAdapter searchRefreshAdapter;

    // 搜索结果显示集合
    private List<ArticleSearchShowEntity> dataEntities = new ArrayList<>(DEFAULT_CAPACITY);
    /**
     * A static compile-time constant, so the field initializer above can use it even though it is
     * declared later; it only sets the starting capacity, and the list grows past ten entries
     * freely.
     */
    private static final int DEFAULT_CAPACITY = 10;

    /**
     * The query used for every request. It stays null if the activity was not available in
     * onCreate and nothing has been set since.
     */
    private String chooseStr;
    /**
     * The page of the most recent request. Each fresh search resets it from the condition's
     * default, and each load-more increments it before the request is built.
     */
    private int page;
    private boolean isPullToRefresh = false;
    /**
     * Set by showSearchFail and cleared only by showArticleList. While it is set, the end-of-list
     * handlers stop asking for more pages.
     */
    private boolean isRefreshFailed = false;
    /**
     * Once true, scrolling to the end no longer calls the presenter. Only a refresh or a new
     * search sets it back to false.
     */
    private boolean isLoadOver = false;

    // 文章信息
    private String articleId = "";
    /**
     * The praise flag, praise count and collected flag of the last clicked article, taken from the
     * cached ArticleInfo when one exists.
     */
    private boolean valueBoolean;
    private boolean mIsCollected;
    private int valueNumber;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes this fragment is only hosted by SearchArticleActivity. getActivity can
        // return null here, and then chooseStr is left unchanged.
        SearchArticleActivity activity = (SearchArticleActivity) getActivity();
        if(activity != null){
            chooseStr = activity.getInputString();
            Logger.log(TAG, "onCreate: " + chooseStr);
        }

        // 注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root parameters are not tied to the
        // container.
        View view = View.inflate(getActivity(), R.layout.fragment_search_acticle_list_layout, null);
        articleListLinearLayout = (LinearLayout) view.findViewById(R.id.article_list_line_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.search_swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.search_recycler_view);
        // The adapter gets the same list instance that this fragment later clears, fills and
        // appends its trailing null to.
        searchRefreshAdapter = new SearchRefreshAdapter(getActivity(), dataEntities);
        searchRefreshAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new OptimizedLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(searchRefreshAdapter);
        // 初始化下啦刷新事件监听器
        initPullRefresh();
        // 初始化加载更多监听事件
        initLoadMoreListener();
        return view;
    }

    private void initPullRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped right away. showArticleList also stops it when
                // isPullToRefresh is set.
                swipeRefreshLayout.setRefreshing(false);
                if(CommonUtil2.isNetworkConnected()){
                    // Refresh also retries a failed full search. isRefreshFailed
                    // is cleared only by showArticleList.
                    if(presenter != null){
                        dataEntities.clear();
                        isLoadOver = false;
                        // Status codes are the adapter's own. This one is set before every fresh
                        // load and every load-more.
                        searchRefreshAdapter.changeMoreStatus(1);
                        Logger.log(TAG, "pullToRefresh: ");
                        ArticleSearchCondition condition = new ArticleSearchCondition.Builder()
                                .setConditionStr(chooseStr).create();
                        // Resets paging so that the next load-more asks for the page after the
                        // default one.
                        page = condition.getPage();
                        isPullToRefresh = true;
                        articleListLinearLayout.setVisibility(View.INVISIBLE);
                        presenter.loadArticleList(condition);
                    }
                }else{
                    // When offline, the list is emptied and the adapter notified, so the screen
                    // goes blank and a toast explains why.
                    dataEntities.clear();
                    searchRefreshAdapter.notifyDataSetChanged();
                    String hintNoConnect = getString(R.string.net_not_connect);
                    Toast.makeText(getActivity(), hintNoConnect, Toast.LENGTH_SHORT).show();
                    isPullToRefresh = false;
                }

            }
        });
    }

    private void initLoadMoreListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled and read when scrolling stops.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling has stopped on the last adapter row. For example, with
                // getItemCount() of 11, the check passes only when lastVisibleItem is 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == searchRefreshAdapter.getItemCount()) {
                    searchRefreshAdapter.changeMoreStatus(1);
                    Logger.log(TAG, "onLoadMore isLoadOver: " + isLoadOver + " isRefreshFailed" + isRefreshFailed);
                    if (!isLoadOver) {
                        if (presenter != null) {
                            isPullToRefresh = false;
                            // Incremented before the request and not rolled back if it fails. For
                            // example, if the default page is 1, the first load-more asks for page
                            // 2.
                            ++page;
                            ArticleSearchCondition condition = new ArticleSearchCondition.Builder()
                                    .setConditionStr(chooseStr).setPage(page).create();
                            presenter.loadMoreArticleList(condition);
                        }
                    } else if(isRefreshFailed){
                        swipeRefreshLayout.setRefreshing(false);
                        searchRefreshAdapter.changeMoreStatus(3);
                    }else{
                        searchRefreshAdapter.changeMoreStatus(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the layout manager set in onCreateView being a
                // LinearLayoutManager.
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化P
        presenter = new ArticleSearchPresenterImpl(this);
        ArticleSearchCondition condition = new ArticleSearchCondition.Builder().setConditionStr(chooseStr).create();
        page = condition.getPage();
        presenter.loadArticleList(condition);
    }

    /**
     * Starts a new search in place. It resets paging and the end-of-list flag but leaves
     * isRefreshFailed as it is. Without a presenter it only stores the query, which
     * onActivityCreated then uses.
     */
    public void setChooseStrAndStartSearch(String str){
        chooseStr = str;
        if(presenter != null){
            dataEntities.clear();
            searchRefreshAdapter.notifyDataSetChanged();
            ArticleSearchCondition condition = new ArticleSearchCondition.Builder().setConditionStr(chooseStr).create();
            page = condition.getPage();
            isPullToRefresh = false;
            isLoadOver = false;
            presenter.loadArticleList(condition);
        }
    }

    @Override
    public void showArticleList(List<ArticleSearchShowEntity> list) {
        if (isPullToRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            isPullToRefresh = false;
        }
        Logger.log(TAG, "showArticleList searchResponseList.size(): " + list.size());
        // A full result replaces the whole list rather than adding to it.
        dataEntities.clear();
        dataEntities.addAll(list);
        // The trailing null is the load-more placeholder. showMoreArticleList inserts new pages in
        // front of it, and receiveMessage skips it.
        dataEntities.add(null);

        isRefreshFailed = false;
        articleListLinearLayout.setVisibility(View.INVISIBLE);
        searchRefreshAdapter.changeMoreStatus(3);
    }

    @Override
    public void showSearchFail() {
        Logger.log(TAG, "showSearchFail: ");
        searchRefreshAdapter.changeMoreStatus(3);
        // Shows the layout that showArticleList and a refresh hide again.
        articleListLinearLayout.setVisibility(View.VISIBLE);
        isRefreshFailed = true;
    }

    @Override
    public void showMoreArticleList(List<ArticleSearchShowEntity> list) {
        searchRefreshAdapter.changeMoreStatus(0);
        Logger.log(TAG, "showMoreArticleList searchList.size(): " + list.size());
        int size = dataEntities.size();
        // New items go before the last element, so the null placeholder stays at the end. For
        // example, with 10 articles plus the null (size 11), they are inserted at index 10. If no
        // full list has arrived yet (size 0), the page is dropped.
        if (size > 0) {
            dataEntities.addAll(size - 1, list);
            Logger.log(TAG, "showMoreArticleList dataEntities.size(): " + dataEntities.size());
            searchRefreshAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadMoreSearchFail() {
        Logger.log(TAG, "showLoadMoreSearchFail: " + isRefreshFailed);
        // If the full search has failed, this uses the same status as showSearchFail. Otherwise it
        // marks the list as finished, so later scrolls show status 2 without calling the
        // presenter.
        if(isRefreshFailed){
            swipeRefreshLayout.setRefreshing(false);
            searchRefreshAdapter.changeMoreStatus(3);
        }else{
            isLoadOver = true;
            searchRefreshAdapter.changeMoreStatus(2);
        }
    }

    /**
     * Chooses the praise and collect values to pass on, preferring the ArticleInfo cached under
     * the article id over the entity's values. It stores the id for receiveMessage, hands the
     * praise-guide dialog to CommentCommonUtil, and then continues asynchronously in
     * setNickNameAndHeadImgToArticle.
     */
    @Override
    public void onItemClick(ArticleSearchShowEntity data) {
        // Records the click with the current query as the extra value.
        BiTrackUtil.getInstance().trackEventWithExtra(754974978, 0, chooseStr);
        Logger.log(TAG, "onItemClick: 跳转到文章介绍页面 " + chooseStr);
        // 判断是否登录
        boolean hadLogin = SkinHistoryManager.getInstance().isLoggedIn();
        CommentCommonUtil.getInstance().setHadLogin(hadLogin);
        // 获取当前登录的用户Id
        String currentUserId = SkinHistoryManager.getInstance().getCurrentUserId();
        CommentCommonUtil.getInstance().setUserId(currentUserId);

        boolean isPraise = data.isPraised();
        int isPraiseNumber = data.getPraiseNumber();
        boolean isCollected = data.isCollected();
        Logger.log(TAG, "first number: " + isPraise + " isPraise: " + isPraiseNumber);
        final String articleId = data.getIdStr();
        ArticleInfo info = CommentCommonUtil.getInstance().getTheArticleInfo(articleId);
        if (info == null) {
            Logger.log(TAG, "info == null: ");
            valueNumber = isPraiseNumber;
            valueBoolean = isPraise;
            mIsCollected = isCollected;
        } else {
            Logger.log(TAG, "info != null: ");
            valueBoolean = info.isPraised();
            valueNumber = info.getPraisedNumber();
            mIsCollected = info.isCollected();
        }
        // Kept in a field so that a later EventBus message carrying this id can be matched to a
        // row.
        this.articleId = articleId;
        Logger.log(TAG, "valueNumber: " + valueNumber + " valueBoolean: " + valueBoolean);

        // 是否点赞引导页
        CommentCommonUtil.getInstance().setPariseGuild(getPraiseGuild());
        // 获取当前登录的用户Id,取出昵称和头像
        setNickNameAndHeadImgToArticle(data);
    }

    // 获取昵称和头像
    private void setNickNameAndHeadImgToArticle(final ArticleSearchShowEntity data){
        // The profile is looked up for the current user, not for the article's author.
        Logger.log("CommentArticle", "ArticleSearchFragment setNickNameAndHeadImgToArticle: ");
        String userId = SkinHistoryManager.getInstance().getCurrentUserId();
        final String clickedArticleId = articleId;
        final boolean clickedPraised = valueBoolean;
        final int clickedPraiseNumber = valueNumber;
        final boolean clickedCollected = mIsCollected;
        // User info is applied only on resultCode 0; the article page opens either way. The id,
        // praise and collect values are captured at click time, so a later click does not change
        // what is passed.
        CloudDataManager.getInstance().queryUserInfoById(userId, new ObjectResponseCallback() {
            @Override
            public void onResponse(int resultCode, Object response) {
                if (resultCode == 0){
                    // This cast relies on a result code of 0 meaning the response is a
                    // UserAccount.
                    UserAccount userAccount = (UserAccount) response;
                    // 头像信息
                    String headImg = userAccount.getHead_img();
                    String bucketname = userAccount.getBucketname();
                    setNickNameAndHeadImg(headImg, bucketname);
                    Logger.log("CommentArticle", "ArticleSearchFragment headImg: " + headImg);
                }
                CommentCommonUtil.getInstance().startArticleActivity("com.huawei.hwfairy", data.getArticleUrl(),
                        data.getDescImageUrl(), clickedArticleId, "", clickedPraised, clickedPraiseNumber, clickedCollected, data.getCommentNumber());
            }
        });
    }

    // 设置昵称和头像
    private void setNickNameAndHeadImg(String headImgId, String bucketNameStr){
        // 设置头像id
        CommentCommonUtil.getInstance().setUserHeadImageId(headImgId);
        CommentCommonUtil.getInstance().setBucketNameStr(bucketNameStr);
        // The nickname comes from local preferences rather than from the queried account, and
        // defaults to an empty string.
        String nickNameStr = PreferenceHelper.getInstance().get(CommonUtil2.getAppContext(), "display_name", "");
        // 设置昵称
        CommentCommonUtil.getInstance().setUserNickName(nickNameStr);
    }

    // 点赞引导页显示
    private DialogFragment getPraiseGuild(){
        // Three cases. If the guide has not been dismissed yet, a first-run dialog is returned. If
        // it has been dismissed and the stored version is not 1, a version-update dialog is
        // returned. If it has been dismissed and the version is 1, or the version key is missing
        // and defaults to 1, null is returned.
        DialogFragment dialog = null;
        boolean had_praise = PreferenceHelper.getInstance().get(getActivity(), "had_praise", false);
        if(!had_praise){
            // 第一次启动，展示点赞引导图，展示后修改状态位，下次就不再展示
            dialog = showPraiseGuild(false);
        }else{
            int version = PreferenceHelper.getInstance().get(getActivity(), "had_praise_version", 1);
            if(version != 1){
                dialog = showPraiseGuild(true);
            }
        }
        return dialog;
    }

    private DialogFragment showPraiseGuild(boolean isVersionUpdate){
        // The dialog is only built here. Showing it is left to whoever receives it from
        // CommentCommonUtil.
        final GuideImageDialog praiseGuild = GuideImageDialog.newInstance(7, isVersionUpdate);
        praiseGuild.setOnDialogClickListener(new DialogListener() {
            @Override
            public void onDialogClickListener(String tag) {
                // Writing both keys makes getPraiseGuild return null from then on.
                PreferenceHelper.getInstance().put(getActivity(), "had_praise", true);
                PreferenceHelper.getInstance().put(getActivity(), "had_praise_version", 1);
                praiseGuild.dismiss();
            }
        });
        return praiseGuild;
    }

    // 在主线程中接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(String messageEvent){
        // Only events equal to the last clicked article id are handled. Before any click the id is
        // empty, so only an empty-string event would match.
        if(articleId.equals(messageEvent)){
            Logger.log(TAG, "ArticleSearchFragment messageEvent: " + messageEvent);
            int index = -1;
            int size = dataEntities.size();
            for(int i  = 0; i < size; i++){
                 // 列表末尾的 null 为加载更多占位项
                 ArticleSearchShowEntity entity = dataEntities.get(i);
                 if(entity != null && messageEvent.equals(entity.getIdStr())){
                     index = i;
                     break;
                 }
            }
            Logger.log(TAG, "ArticleSearchFragment receiveMessage index: " + index);
            if(index >= 0){
                ArticleSearchShowEntity item = dataEntities.get(index);
                // Adds one to the read count in place, for example 5 becomes 6, and then refreshes
                // the whole list.
                item.setReadNumbers(item.getReadNumbers() + 1);
                dataEntities.set(index, item);
                searchRefreshAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(TAG, "ArticleSearchFragment onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "ArticleSearchFragment onResume()");
        SearchArticleActivity activity = (SearchArticleActivity) getActivity();
        if(activity != null){
            // Tells the activity this fragment is on screen. onDestroyView sets the flag back to
            // false.
            activity.setFragmentShow(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log(TAG, "ArticleSearchFragment onDestroyView()");
        SearchArticleActivity activity = (SearchArticleActivity) getActivity();
        if(activity != null){
            activity.setFragmentShow(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.log(TAG, "ArticleSearchFragment onDetach()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop arriving once the fragment is
        // destroyed.
        Logger.log(TAG, "ArticleSearchFragment onDestroy()");
        // 解注册事件总线
        EventBus.getDefault().unregister(this);
    }
}
