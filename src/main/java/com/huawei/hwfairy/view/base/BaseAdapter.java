/*
 * Base class for paged RecyclerView lists whose last row is always a load-more footer. Subclasses
 * supply content holders through createViewHolder and may override getContentType, canLoadMore,
 * onLoadMore, onItemClick and onItemLongClick. Binding the footer calls onLoadMore with the number
 * of rows loaded so far, and callers pass each returned page to appendData, which inserts the rows
 * and updates the footer state. currentType holds that state: it is what the footer shows, and it
 * also decides whether another load may start. Clicks reach the adapter through the position tag
 * each holder stores.
 */
package com.huawei.hwfairy.view.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.holder.LoadMoreHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "BaseAdapter";

    public int currentType;
    protected List<CompositeBean> items = new ArrayList<>();
    /**
     * This is the sum of the sizes of all non-null pages appended so far, used both as the offset
     * for onLoadMore and as the insert position in addItems.
     */
    protected int loadedCount;
    public int pageSize;
    /**
     * Created on the first footer request and returned again on later ones.
     */
    private LoadMoreHolder footer = null;
    private boolean showCheckBox;

    public BaseAdapter(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Every row is redrawn because content beans and the footer both read the flag while binding.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        notifyDataSetChanged();
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void appendData(List<CompositeBean> data) {
        if (null == data) {
            // A null page sets state 1, which lets a footer tap retry the load.
            setCurrentType(1);
        } else {
            // Only a page of exactly Integer.MAX_VALUE elements gives 0; a page of 20 items sets
            // state 2, and triggerLoadMore then returns early.
            setCurrentType(data.size() == Integer.MAX_VALUE ? 0 : 2);
            // addItems must run before loadedCount grows because it inserts at the old count: with
            // loadedCount 20 and a page of 10, rows 20 to 29 are inserted and loadedCount then
            // becomes 30.
            addItems(data);
            loadedCount += data.size();
        }

    }

    /**
     * 更新当前状态：正在加载，加载完毕，无数据
     */
    public void setCurrentType(int typeLoading) {
        currentType = typeLoading;
        // The footer exists only after getFooter has run; before that only the state is kept.
        if (footer != null) {
            footer.getViewHolder().setBean(typeLoading);
        }

    }

    /**
     * 表视图更新数据
     */
    public void addItems(List<CompositeBean> d) {
        items.addAll(d);
        notifyItemRangeInserted(loadedCount, d.size());
        // The footer moved down to the last row; rebinding it gives its click that position.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // view type 1 is the footer
        if (viewType == 1) {
            viewHolder = getFooter(parent);
        } else {
            // Content holders receive the application context and the page size.
            viewHolder = createViewHolder(CommonUtil2.getAppContext(), parent, viewType, pageSize);
        }
        return viewHolder.getViewHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder.ViewHolder) {
            int type = getItemViewType(position);
            if (type == 1) {
                // Binding the footer is what starts a load: with check boxes hidden and
                // canLoadMore true, the footer shows the current state and the next page is
                // requested at offset loadedCount; in check-box mode it shows state 3 and never
                // loads.
                if (canLoadMore() && !showCheckBox) {
                    footer.getViewHolder().setBean(currentType);
                    triggerLoadMore(loadedCount);
                } else if (showCheckBox) {
                    footer.getViewHolder().setBean(3);
                }
            } else {
                CompositeBean compositeBean = items.get(position);
                // The flag is written into the bean before binding, so the holder reads it from
                // the bean.
                compositeBean.setShowCheckBox(showCheckBox);
                ((BaseViewHolder.ViewHolder) holder).setBean(compositeBean);
            }
            ((BaseViewHolder.ViewHolder) holder).bindClickListener(this, position);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still has one row.
        if (null == items) {
            return 1;
        }
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // the last position holds the footer
        if (position == getItemCount() - 1) {
            return 1;
        }
        // With 5 items the count is 6: position 5 is the footer and positions 0 to 4 get their
        // type from getContentType.
        return getContentType(position);
    }

    public abstract BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType, int pageSize);

    /**
     * By default every content row has type 0; a return of 1 would be treated as the footer by
     * onCreateViewHolder.
     */
    public int getContentType(int position) {
        return 0;
    }

    public boolean canLoadMore() {
        // With this default the footer never requests a page until a subclass allows it.
        return false;
    }

    /**
     * 当点击某个Item时执行此方法
     *
     * @param view     点击视图
     */
    public void onItemClick(View view, int position) {

    }

    /**
     * 加载更多
     */
    public void onLoadMore(int pageOffset, int pageSize) {

    }

    /**
     * 当长按某个Item时执行此方法
     *
     * @param view     点击视图
     */
    public boolean onItemLongClick(View view, int position) {
        // By default a long press is consumed.
        return true;
    }

    private LoadMoreHolder getFooter(ViewGroup parent) {
        if (footer == null) {
            footer = new LoadMoreHolder(CommonUtil2.getAppContext(), parent);
        }
        return footer;
    }

    private void triggerLoadMore(int position) {
        LogUtil.d(TAG, "triggerLoadMoreData");
        // State 2 blocks any further load; otherwise the state becomes 0 before onLoadMore runs,
        // so the footer shows it during the request.
        if (2 == currentType) {
            return;
        }
        setCurrentType(0);
        onLoadMore(position, pageSize);
    }

    /**
     * 分发Item点击事件的分线处理
     */
    private void handleItemClick(final View view, final int position) {
        LogUtil.d(TAG, "onItemClick...ENTER position = " + position);
        int loadItemType = getItemViewType(position);
        if (loadItemType == 1) {
            // A footer tap retries only in state 1, which appendData sets for a null page.
            if (1 == currentType) {
                triggerLoadMore(loadedCount);
            }
        } else if (2 == loadItemType) {
            LogUtil.d(TAG, "onItemClick... TYPE_MONTH_VIEW == currentType");
        } else {
            onItemClick(view, position);
        }
    }

    private boolean handleItemLongClick(View view, final int position) {
        // A long press on the footer is not consumed.
        if (getItemViewType(position) == 1) {
            return false;
        }
        return onItemLongClick(view, position);
    }

    @Override
    public void onClick(View v) {
        // Relies on the Integer position tag set by bindClickListener.
        handleItemClick(v, (Integer) v.getTag());
    }

    @Override
    public boolean onLongClick(View v) {
        return handleItemLongClick(v, (Integer) v.getTag());
    }
}
