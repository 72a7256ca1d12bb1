package com.huawei.hwfairy.view.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a RecyclerView.ViewHolder instead of being one. Adapters hand getViewHolder() to
 * RecyclerView.
 */
public abstract class BaseViewHolder<HOLDERBEANTYPE>  {
    private static final String TAG = "BaseViewHolder";
    public final Context context;

    private ViewHolder viewHolder;

    public BaseViewHolder(Context context, ViewGroup parent) {
        this.context = context;
        // initItemView runs inside this constructor, before any subclass field initializers.
        // Implementations must not rely on their own fields.
        View view = initItemView(context, parent);
        viewHolder = new ViewHolder(view);
    }
    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public abstract View initItemView(Context context, ViewGroup parent);

    /**
     * 根据数据更新视图
     * @param bean
     */
    protected abstract void refreshHolderView(HOLDERBEANTYPE bean);

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        public HOLDERBEANTYPE bean;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void setBean(HOLDERBEANTYPE bean) {
            this.bean = bean;
            // The bean is stored first, so refreshHolderView and later readers of the field see the
            // same object.
            refreshHolderView(this.bean);
        }

        public void bindClickListener(View.OnClickListener listener, int position) {
            // BaseAdapter.onClick reads this position back as an Integer.
            itemView.setTag(position);
            itemView.setOnClickListener(listener);
        }

    }
}
