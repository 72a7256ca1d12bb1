/*
 * Lists history items in a RecyclerView followed by one footer row. getItemViewType gives type 0
 * to every item and, for the last position, type 2 ("no more") when the total row count is at most
 * 16 or type 1 ("load more") otherwise; onCreateViewHolder inflates the layout for that type.
 * onBindViewHolder fills only item rows: a score of 0 shows just the month text with no click
 * handling, any other score shows time and score and forwards clicks and long clicks, with the
 * row's layout position, to the listener given in the constructor.
 */
package com.huawei.hwfairy.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwfairy.R;

import java.util.List;

/**
 * 历史数据适配器
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must not be null, because getItemCount calls size() on it with no check.
     */
    private List<HistoryItem> historyItems;
    private Context context;
    private HistoryItemListener itemListener;

    public interface HistoryItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public HistoryAdapter(List<HistoryItem> historyItems, Context context, HistoryItemListener itemListener) {
        this.historyItems = historyItems;
        this.context = context;
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0: history item, 1: load more, 2: no more
        if (viewType == 0) {
            View normalView = LayoutInflater.from(this.context).inflate(R.layout.item_history, parent, false);
            return new HistoryViewHolder(normalView);
        } else if (viewType == 1) {
            View loadView = LayoutInflater.from(this.context).inflate(R.layout.item_history_more, parent, false);
            return new MoreViewHolder(loadView);
        } else if (viewType == 2) {
            View loadView = LayoutInflater.from(this.context).inflate(R.layout.item_no_more, parent, false);
            return new NoMoreViewHolder(loadView);
        }

        // Not reached for the types getItemViewType returns, which are only 0, 1 and 2.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryViewHolder) {
            // Only item rows reach here, and those sit before the footer, so position is always
            // below historyItems.size().
            final HistoryItem historicalItem = historyItems.get(position);
            HistoryViewHolder pHolder = (HistoryViewHolder) holder;
            pHolder.timeText.setText(historicalItem.getmTime());
            // Both views get the same time text; the score check below decides which one is
            // visible.
            pHolder.monthText.setText(historicalItem.getmTime());

            String score = context.getResources().getString(R.string.summary_history_fragment_str02);
            pHolder.scoreText.setText(String.format(score, (historicalItem.getmScore())));
            // A zero score makes the row a month-only line: the time and score block is hidden and
            // any handlers left from a recycled row are removed.
            if (historicalItem.getmScore() == 0) {
                pHolder.monthText.setVisibility(View.VISIBLE);
                pHolder.timeScoreLayout.setVisibility(View.GONE);
                pHolder.rootLayout.setOnClickListener(null);
                pHolder.rootLayout.setOnLongClickListener(null);
            } else {
                pHolder.timeScoreLayout.setVisibility(View.VISIBLE);
                pHolder.monthText.setVisibility(View.GONE);
                // With no listener, no click handlers are attached to scored rows.
                if (itemListener != null) {
                    pHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the layout position at click time instead of the bound
                            // position, so it matches where the row is currently drawn.
                            int pos = holder.getLayoutPosition();
                            itemListener.onItemClick(((HistoryViewHolder) holder).rootLayout, pos);
                        }
                    });
                    pHolder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            int pos = holder.getLayoutPosition();
                            itemListener.onItemLongClick(((HistoryViewHolder) holder).rootLayout, pos);
                            // Returning true consumes the long press, so a plain click is not also
                            // delivered for it.
                            return true;
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {

        // One extra row for the footer, so an empty list still shows the footer alone.
        return historyItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 15 items give 16 rows, so the footer is type 2 ("no more"); 16 items give 17
        // rows, so it is type 1 ("load more").
        if (position + 1 == getItemCount()) {
            if (getItemCount() <= 16) {
                return 2;
            }
            return 1;
        } else {
            return 0;
        }
    }

    private static class HistoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView monthText;
        LinearLayout timeScoreLayout;
        TextView timeText;
        TextView scoreText;

        HistoryViewHolder(View itemView) {
            super(itemView);
            // The root of item_history must be a LinearLayout, because it is cast directly and
            // used as the clickable row.
            this.rootLayout = (LinearLayout) itemView;
            monthText = (TextView) rootLayout.findViewById(R.id.month_txt);
            timeScoreLayout = (LinearLayout) rootLayout.findViewById(R.id.layout_time_score);
            timeText = (TextView) rootLayout.findViewById(R.id.time_txt);
            scoreText = (TextView) rootLayout.findViewById(R.id.score_txt);
        }
    }

    private static class MoreViewHolder extends RecyclerView.ViewHolder {

        MoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class NoMoreViewHolder extends RecyclerView.ViewHolder {

        NoMoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
