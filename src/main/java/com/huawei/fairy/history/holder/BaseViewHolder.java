/*
 * Base for list rows that pairs a typed data object with a RecyclerView.ViewHolder. The
 * constructor asks the subclass to build the row view and wraps it. Binding goes through
 * ViewHolder.setDataAndRefreshHolderView, which stores the data and then calls the subclass's
 * refreshHolderView.
 */
package com.huawei.fairy.history.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<HOLDERBEANTYPE> {

    private static final String TAG = "BaseViewHolder";

    public final Context context;
    private ViewHolder mHolder;

    public BaseViewHolder(Context context, ViewGroup parent) {
        this.context = context;
        // initItemView runs inside this constructor, before subclass fields are initialized.
        // Subclass fields it assigns must therefore have no initializers, because those would run
        // afterward and overwrite them.
        View itemView = initItemView(context, parent);
        mHolder = new ViewHolder(itemView);
    }

    public abstract View initItemView(Context context, ViewGroup parent);

    protected abstract void refreshHolderView(HOLDERBEANTYPE holderData);

    public ViewHolder getHolder() {
        return mHolder;
    }

    public void setHolder(ViewHolder holder) {
        mHolder = holder;
    }

    /**
     * A non-static inner class, so each wrapper can call back into the BaseViewHolder that created
     * it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public HOLDERBEANTYPE mData;
        private final View mItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
        }

        /**
         * 设置 item 点击事件.
         *
         * @param listener listener
         * @param position 调用点击事件的 item 的位置
         * @see View#setTag
         */
        public void setOnItemClickListener(View.OnClickListener listener, int position) {
            // The position is stored as the view's tag so a shared listener can tell which item
            // was clicked; the click and long-click setters write the same tag.
            mItemView.setTag(position);
            mItemView.setOnClickListener(listener);
        }
        /**
         * 设置 item 长按事件.
         *
         * @param listener listener
         * @param position 调用长按事件的 item 的位置
         * @see View#setTag
         */
        public void setOnItemLongClickListener(View.OnLongClickListener listener, int position) {
            mItemView.setTag(position);
            mItemView.setOnLongClickListener(listener);
        }

        public void setDataAndRefreshHolderView(HOLDERBEANTYPE data) {
            mData = data;
            BaseViewHolder.this.refreshHolderView(mData);
        }

    }
}
