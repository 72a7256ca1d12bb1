/*
 * Base RecyclerView adapter that shows the data rows from mDataList followed by one footer row
 * that shows a load-more state. Subclasses supply the data-row holders through
 * getSpecialBaseHolder and may override hasLoadMore, startLoadMore and the normal click hooks. New
 * batches arrive through updateData, which sets the footer state, appends the rows and advances
 * mLastCount, the offset passed to the next load. Clicks come back through onClick, which routes
 * footer taps to a retry and other rows to the subclass hooks.
 */
package com.huawei.fairy.history.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.holder.BaseViewHolder;
import com.huawei.fairy.history.holder.LoadMoreHolder;
import com.huawei.fairy.history.utils.CommonUtil;
import com.huawei.hwfairy.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "BaseAdapter";

    // 正常item（如：日历中的item等）
    public static final int TYPE_ITEM_VIEW = 0;
    // 正常footerview（如 ”上拉加载更多“View等）
    private static final int TYPE_FOOTER_VIEW = 1;
    // 年/月HeaderView
    public static final int TYPE_MONTH_VIEW = 2;
    // 一次性可加载数据的大小
    public static final int LIMIT_SIZE = Integer.MAX_VALUE;

    /**
     * One of the LoadMoreHolder states; when the footer is bound it is drawn with this state.
     */
    private int mCurState;
    private int subProject;

    private boolean showCheckBox;

    /**
     * Number of rows loaded so far; it is the insert position for the next batch and the offset
     * handed to startLoadMore.
     */
    protected int mLastCount;

    protected List<CompositeBean> mDataList = new ArrayList<>(0);

    private LoadMoreHolder mLoadMoreHolder = null;

    public BaseAdapter(int mSubProject) {
        this.subProject = mSubProject;
    }

    public int getSubProject() {
        return subProject;
    }

    public int getmCurState() {
        return mCurState;
    }

    public void setmCurState(int mCurState) {
        this.mCurState = mCurState;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        // A full rebind is needed because each data row copies the flag into its bean during
        // onBindViewHolder.
        notifyDataSetChanged();
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    /**
     * 刷新View显示的数据
     */
    public void updateData(List<CompositeBean> items) {
        if (items == null) {
            refreshLoadState(LoadMoreHolder.LOAD_MORE_ERROR);
        } else {
            // The footer stays in the loading state only when a batch is exactly LIMIT_SIZE long;
            // for example, a batch of 30 sets LOAD_MORE_NONE, which stops further loads.
            refreshLoadState(items.size() == LIMIT_SIZE ? LoadMoreHolder.LOAD_MORE_LOADING : LoadMoreHolder.LOAD_MORE_NONE);
            getAllData(items);
            // Incremented after getAllData, because getAllData uses the old count as the insert
            // position.
            mLastCount += items.size();
        }
    }

    /**
     * The footer holder exists only after onCreateViewHolder has built the footer row; before
     * that only the state is kept.
     */
    public void refreshLoadState(int state) {
        mCurState = state;
        if (mLoadMoreHolder != null) {
            mLoadMoreHolder.getHolder().setDataAndRefreshHolderView(state);
        }
    }

    public boolean hasLoadMore() {
        return false;
    }

    public void getAllData(List<CompositeBean> items) {
        mDataList.addAll(items);
        // With 10 rows already loaded and 5 added, rows 10 to 14 are inserted and the footer moves
        // to position 15, which is getItemCount() - 1.
        notifyItemRangeInserted(mLastCount, items.size());
        // The footer moved down to the last row; rebinding it gives its click that position.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Get BaseViewHolder depend on type
     */
    public abstract BaseViewHolder getSpecialBaseHolder(Context context, ViewGroup parent, int viewType, int subProject);


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseHolder;
        // Every footer request gets the one cached LoadMoreHolder, so refreshLoadState can update
        // the footer without a position.
        if (viewType == TYPE_FOOTER_VIEW) {
            baseHolder = getLoadMoreHolder(parent);
        } else {
            baseHolder = getSpecialBaseHolder(CommonUtil.getContext(), parent, viewType, subProject);
        }

        return baseHolder.getHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder.ViewHolder) {
            if (getItemViewType(position) == TYPE_FOOTER_VIEW) {
                // Binding the footer means it has scrolled into view, which starts the next load;
                // in checkbox mode the footer is hidden and no load starts. With the base
                // hasLoadMore returning false, the footer is left unchanged outside checkbox mode.
                if (hasLoadMore() && !showCheckBox) {
                    mLoadMoreHolder.getHolder().setDataAndRefreshHolderView(mCurState);
                    triggerLoadMoreData(mLastCount);
                } else if (showCheckBox) {
                    mLoadMoreHolder.getHolder().setDataAndRefreshHolderView(LoadMoreHolder.LOAD_MORE_GONE);
                }
            } else {
                CompositeBean bean = mDataList.get(position);
                bean.setShowCheckBox(showCheckBox);
                ((BaseViewHolder.ViewHolder) holder).setDataAndRefreshHolderView(bean);
            }
            ((BaseViewHolder.ViewHolder) holder).setOnItemClickListener(this, position);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer, so an empty list still shows a single footer row.
        return mDataList != null ? mDataList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer; subclasses classify only the rows before it.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER_VIEW;
        }
        return getNormalItemViewType(position);
    }

    public int getNormalItemViewType(int position) {
        return TYPE_ITEM_VIEW;
    }

    private LoadMoreHolder getLoadMoreHolder(ViewGroup parent) {
        if (mLoadMoreHolder == null) {
            mLoadMoreHolder = new LoadMoreHolder(CommonUtil.getContext(), parent);
        }
        return mLoadMoreHolder;
    }

    private void triggerLoadMoreData(int lastCount) {
        LogUtil.e(TAG, "triggerLoadMoreData");
        // Once the state is LOAD_MORE_NONE, no further batch is requested.
        if (LoadMoreHolder.LOAD_MORE_NONE == mCurState) {
            return;
        }

        // The state is set to loading before startLoadMore so the footer shows progress during the
        // request.
        refreshLoadState(LoadMoreHolder.LOAD_MORE_LOADING);
        startLoadMore(lastCount, subProject);
    }

    public void startLoadMore(int lastCount, int subProject) {

    }

    private void onItemClick(View v,int positon) {
        LogUtil.e(TAG, "onItemClick...ENTER position = " + positon);
        final int currentType = getItemViewType(positon);
        if (currentType == TYPE_FOOTER_VIEW) {
            // A footer tap retries only after a failed load.
            if (mCurState == LoadMoreHolder.LOAD_MORE_ERROR) {
                triggerLoadMoreData(mLastCount);
            }
        } else if (TYPE_MONTH_VIEW == currentType) {
            LogUtil.e(TAG, "onItemClick... TYPE_MONTH_VIEW == currentType");
        } else {
            onNormalItemClick(v,positon);
        }
    }

    private boolean onItemLongClick(View v,int positon) {
        if (getItemViewType(positon) == TYPE_FOOTER_VIEW) {
            // Returns false for the footer so the long press is not consumed.
            return false;
        }

        return onNormalItemLongClick(v,positon);
    }

    public void onNormalItemClick(View v,int positon) {

    }

    public boolean onNormalItemLongClick(View v,int positon) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The tag is cast to Integer, so every clickable view must carry its adapter position as
        // its tag.
        onItemClick(v,(Integer) v.getTag());
    }

    @Override
    public boolean onLongClick(View v) {
        return onItemLongClick(v,(Integer) v.getTag());
    }
}
