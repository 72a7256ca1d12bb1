/*
 * Renders the list footer that shows load-more progress: an Integer state picks which of three
 * containers (loading, retry or no-more) is visible. initItemView inflates the footer and finds
 * those containers, so it must run before refreshHolderView, which reads them on every state
 * change.
 */
package com.huawei.hwfairy.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.view.base.BaseViewHolder;

/**
 * 滑动加载更多
 */
public class LoadMoreHolder extends BaseViewHolder<Integer> {
    private static final String TAG = LoadMoreHolder.class.getSimpleName();

    /**
     * 上拉加载更多
     */
    public static final int LOAD_MORE_LOADING = 0;
    /**
     * 加载失败
     */
    public static final int LOAD_MORE_ERROR = 1;
    /**
     * 加载到底
     */
    public static final int LOAD_MORE_NONE = 2;

    /**
     * Matches no case in refreshHolderView, so the footer ends with all three containers hidden.
     */
    public static final int LOAD_MORE_GONE = 3;

    private LinearLayout mLoading;
    private LinearLayout mRetry;
    private LinearLayout noMore;

    public LoadMoreHolder(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    protected void refreshHolderView(Integer curState) {
        // Hiding all three first leaves at most one visible, whatever the previous state was; for
        // example state 1 after state 0 shows only the retry container.
        mLoading.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);
        noMore.setVisibility(View.GONE);
        // curState is unboxed here, so a null state throws NullPointerException.
        switch (curState) {
            case LOAD_MORE_LOADING:
                mLoading.setVisibility(View.VISIBLE);
                break;
            case LOAD_MORE_ERROR:
                mRetry.setVisibility(View.VISIBLE);
                break;
            case LOAD_MORE_NONE:
                noMore.setVisibility(View.VISIBLE);
                break;
            // LOAD_MORE_GONE and any unknown value end here with the footer blank.
            default:
                break;
        }
    }

    @Override
    public View initItemView(Context context, ViewGroup root) {
        // attachToRoot is false, so the footer is returned unattached for the list to place.
        View footerView = LayoutInflater.from(context)
                .inflate(R.layout.item_loadmore, root, false);
        mLoading = (LinearLayout) footerView.findViewById(R.id.item_load_more_container_loading);
        mRetry = (LinearLayout) footerView.findViewById(R.id.item_load_more_container_retry);
        noMore = (LinearLayout) footerView.findViewById(R.id.ll_no_more);
        return footerView;
    }
}
