/*
 * Shows a list of ActivityInfo entries in a RecyclerView, one inflated row per entry. Each row
 * gets a rounded, center-cropped picture loaded by Glide and three text fields. A click on a row
 * goes to the single listener set through setOnItemClickListener. The adapter keeps the list
 * reference it was given rather than a copy, so the owner must add to that same list and then call
 * a notify method for new entries to appear.
 */
package com.huawei.fairyactivity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.fairyactivity.R;
import com.huawei.fairyactivity.model.ActivityInfo;

import java.util.List;

public class FairyActivityListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Shared with the caller and read on every bind and count. A null list counts as zero rows.
     */
    private List<ActivityInfo> items;
    /**
     * May be null. Clicks are then ignored rather than failing.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public FairyActivityListAdapter(List<ActivityInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the row gets the parent's layout params
        // while the RecyclerView still attaches it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.fairy_activity_item, parent, false);
        return new ActivityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final ActivityViewHolder holder = (ActivityViewHolder) viewHolder;
        // Marked final so the click listener created below captures this bind's entry, not
        // whatever the holder shows later.
        final ActivityInfo item = items.get(position);

        // Both transforms are applied in order: the image is first cropped to fill the view, then
        // its corners are rounded with a radius of 8 pixels.
        Glide.with(context)
                .load(item.getPictureUrl())
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(8)))
                .into(holder.imageView);

        String heading = item.getTitle();
        String description = item.getDescription();
        String extra = item.getRemark();

        // Empty or null strings clear the view, so a recycled row never keeps the text of the
        // entry it showed before.
        if (!TextUtils.isEmpty(heading)) {
            holder.headingView.setText(heading);
        } else {
            holder.headingView.setText("");
        }

        if (!TextUtils.isEmpty(description)) {
            holder.descriptionView.setText(description);
        } else {
            holder.descriptionView.setText("");
        }

        if (!TextUtils.isEmpty(extra)) {
            holder.extraView.setText(extra);
        } else {
            holder.extraView.setText("");
        }

        // A new listener replaces the old one on each bind, so a recycled row always reports the
        // entry it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is checked at click time, so setting it after the rows are bound
                // still takes effect.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binding does no findViewById calls.
     */
    class ActivityViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView headingView;
        TextView descriptionView;
        TextView extraView;

        ActivityViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.activity_iv_item_image);
            headingView = itemView.findViewById(R.id.activity_tv_item_title);
            descriptionView = itemView.findViewById(R.id.activity_tv_item_text1);
            extraView = itemView.findViewById(R.id.activity_tv_item_text2);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ActivityInfo item);
    }
}
