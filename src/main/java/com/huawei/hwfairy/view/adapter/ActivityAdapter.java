/*
 * Binds BannerItem objects to rows inflated from item_welfare_activity, and ImageLoader loads each
 * picture with rounded corners. The list is the caller's own, kept without a copy, so after
 * changing it the caller must notify the adapter. A null list shows no rows.
 */
package com.huawei.hwfairy.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.module.welfare.bean.BannerItem;
import com.huawei.hwfairy.util.ImageLoader;

import java.util.List;

/**
 * The welfare tab's list of latest activities: picture, title and caption; a tap hands the item
 * to the OnItemClickListener.
 */
public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ActivityViewHolder> {
    private final Context context;

    /**
     * Held by reference and may be null, which getItemCount turns into zero rows.
     */
    private final List<BannerItem> activities;

    /**
     * Optional, and it may be set after binding, because each click handler reads the field only
     * at tap time.
     */
    private OnItemClickListener listener;

    public ActivityAdapter(List<BannerItem> data, Context context) {
        activities = data;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActivityViewHolder(LayoutInflater.from(context).inflate(R.layout.item_welfare_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityViewHolder holder, int position) {
        // Final so that the click handler keeps the item of this bind; a recycled holder gets a
        // new handler when it is bound again.
        final BannerItem item = activities.get(position);
        ImageLoader.loadRoundedImage(context, item.getPictureUrl(), holder.imageView);
        holder.titleView.setText(item.getTitle());
        holder.captionView.setText(item.getCaption());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return activities == null ? 0 : activities.size();
    }

    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        TextView titleView;

        TextView captionView;

        ActivityViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so binding a row does not search its view
            // tree again.
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_image);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_title);
            captionView = (TextView) itemView.findViewById(R.id.tv_item_caption);
        }
    }

    /**
     * Told the activity the user tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(BannerItem item);
    }
}
