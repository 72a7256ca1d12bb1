/*
 * RecyclerView adapter for a test-history list in which each HistoryItem becomes one row, followed
 * by a single footer row. Rows with a nonzero score show the time and score and forward clicks and
 * long clicks to the OnItemClickListener. Rows with a score of 0 show only the month text. The
 * footer's layout depends on the total row count.
 */
package com.huawei.fairy.history.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.fairy.history.R;
import com.huawei.hwfairy.view.adapter.HistoryItem;

import java.util.List;

/**
 * 测试历史Adapter
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "HistoryAdapter";

    private static final int TYPE_ITEM = 0;
    // 底部“加载更多”布局
    private static final int TYPE_LOAD_MORE = 1;
    // 无更多数据布局
    private static final int TYPE_NO_MORE = 2;

    /**
     * Row-count threshold, footer included, at or below which the footer shows the no-more layout.
     */
    private static final int NUM_16 = 16;

    private List<HistoryItem> mHistoryItem;
    private Context mContext;
    private HistoryAdapter.OnItemClickListener mItemClickListener;

    public HistoryAdapter(List<HistoryItem> list, Context context, HistoryAdapter.OnItemClickListener itemClickListener) {
        mHistoryItem = list;
        mContext = context;
        mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_history, parent, false);
            return new HistoryAdapter.HistoryItemHolder(v);
        } else if (viewType == TYPE_LOAD_MORE) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_history_more, parent, false);
            return new HistoryAdapter.HistoryMoreHolder(v);
        } else if (viewType == TYPE_NO_MORE) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_no_more, parent, false);
            return new HistoryAdapter.NoMoreHolder(v);
        }

        // Only the three types produced by getItemViewType reach this method.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryAdapter.HistoryItemHolder) {
            // The footer position never reaches this line, because its holder is not a
            // HistoryItemHolder.
            HistoryItem item = mHistoryItem.get(position);
            ((HistoryAdapter.HistoryItemHolder) holder).timeText.setText(item.getmTime());
            ((HistoryAdapter.HistoryItemHolder) holder).monthText.setText(item.getmTime());
            ((HistoryAdapter.HistoryItemHolder) holder).scoreText.setText(String.format(
                    mContext.getResources().getString(R.string.summary_history_fragment_str02), item.getmScore()));
            // A score of 0 marks a month-header row: the time and score are hidden and the click
            // listeners are cleared, so a recycled holder does not keep listeners from a scored
            // row.
            if (item.getmScore() != 0) {
                ((HistoryAdapter.HistoryItemHolder) holder).timeScoreLayout.setVisibility(View.VISIBLE);
                ((HistoryAdapter.HistoryItemHolder) holder).monthText.setVisibility(View.GONE);
                if (mItemClickListener != null) {
                    ((HistoryAdapter.HistoryItemHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time from the holder rather than from
                            // the bound position, so it follows later moves of the row.
                            int pos = holder.getLayoutPosition();
                            mItemClickListener.onItemClick(((HistoryAdapter.HistoryItemHolder) holder).itemLayout, pos);
                        }
                    });
                    ((HistoryAdapter.HistoryItemHolder) holder).itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            int pos = holder.getLayoutPosition();
                            mItemClickListener.onItemLongClick(((HistoryAdapter.HistoryItemHolder) holder).itemLayout, pos);
                            return true;
                        }
                    });
                }
            } else {
                ((HistoryAdapter.HistoryItemHolder) holder).monthText.setVisibility(View.VISIBLE);
                ((HistoryAdapter.HistoryItemHolder) holder).timeScoreLayout.setVisibility(View.GONE);
                ((HistoryAdapter.HistoryItemHolder) holder).itemLayout.setOnClickListener(null);
                ((HistoryAdapter.HistoryItemHolder) holder).itemLayout.setOnLongClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = mHistoryItem.size();
        // The extra row is the footer.
        return count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            // For example, 15 items give 16 rows, so the footer shows "no more"; 16 items give 17
            // rows and show "load more".
            if (getItemCount() <= NUM_16) {
                return TYPE_NO_MORE;
            } else {
                return TYPE_LOAD_MORE;
            }
        } else {
            return TYPE_ITEM;
        }
    }

    private static class HistoryItemHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView monthText;
        LinearLayout timeScoreLayout;
        TextView timeText;

        TextView scoreText;

        HistoryItemHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view;
            monthText = (TextView) itemLayout.findViewById(R.id.month_txt);
            timeScoreLayout = (LinearLayout) itemLayout.findViewById(R.id.layout_time_score);
            timeText = (TextView) itemLayout.findViewById(R.id.time_txt);
            scoreText = (TextView) itemLayout.findViewById(R.id.score_txt);
        }
    }

    private static class HistoryMoreHolder extends RecyclerView.ViewHolder {
        HistoryMoreHolder(View itemView) {
            super(itemView);
        }
    }

    private static class NoMoreHolder extends RecyclerView.ViewHolder {
        NoMoreHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
