/*
 * Footer row for paged loading that shows one of three panels: loading, retry or no-more. An
 * Integer state constant picks the panel; LOAD_MORE_GONE and any unknown value leave all three
 * hidden.
 */
package com.huawei.fairy.history.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.fairy.history.R;

public class LoadMoreHolder extends BaseViewHolder<Integer> {

    private static final String TAG = "LoadMoreHolder";

    private LinearLayout mLoading;

    private LinearLayout mRetry;

    private LinearLayout noMore;

    public static final int LOAD_MORE_LOADING = 0;

    public static final int LOAD_MORE_ERROR = 1;

    public static final int LOAD_MORE_NONE = 2; // 没有更多数据

    public static final int LOAD_MORE_GONE = 3;

    public LoadMoreHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    /**
     * 根据当前状态刷新上拉加载控件
     *
     * @param data 加载状态
     */
    @Override
    protected void refreshHolderView(Integer data) {
        // All panels are hidden first, so at most one is visible after each refresh, even when a
        // recycled row showed another state.
        mLoading.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);
        noMore.setVisibility(View.GONE);

        // The Integer is unboxed for the switch, so a null state throws NullPointerException.
        switch (data) {
            case LOAD_MORE_LOADING: // 正在加载
                mLoading.setVisibility(View.VISIBLE);
                break;
            case LOAD_MORE_ERROR: // 加载错误
                mRetry.setVisibility(View.VISIBLE);
                break;
            case LOAD_MORE_NONE: // 没有更多数据
                noMore.setVisibility(View.VISIBLE);
                break;
            case LOAD_MORE_GONE: // 隐藏自己
                break;
            default:
                break;
        }
    }

    @Override
    public View initItemView(Context context, ViewGroup parent) {
        // Runs from the base constructor. The three panel fields are assigned here and have no
        // initializers, so they keep these views once construction finishes.
        View view = LayoutInflater.from(context).inflate(R.layout.item_loadmore,
                parent, false);

        // 正在加载样式
        mLoading = (LinearLayout) view
                .findViewById(R.id.item_load_more_container_loading);

        // 加载失败样式
        mRetry = (LinearLayout) view
                .findViewById(R.id.item_load_more_container_retry);

        // 加载全部样式
        noMore = (LinearLayout) view.findViewById(R.id.ll_no_more);
        return view;
    }

}
