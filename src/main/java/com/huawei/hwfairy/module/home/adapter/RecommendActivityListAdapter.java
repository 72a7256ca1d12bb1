/*
 * Fills a RecyclerView with BannerItem entries, one rounded image per row. Tapping an image while
 * the network is available reports an event with the stored user sex and the item id. It then
 * opens FairyActivityDetailsActivity with the item's link, id and time window as extras. The list
 * and context given to the constructor are kept by reference and read on every bind and click.
 */
package com.huawei.hwfairy.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.fairyactivity.FairyActivityManager;
import com.huawei.fairyactivity.view.FairyActivityDetailsActivity;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.module.welfare.bean.BannerItem;
import com.huawei.hwfairy.util.ImageLoader;

import java.util.List;

public class RecommendActivityListAdapter extends RecyclerView.Adapter<RecommendActivityListAdapter.ActivityItemViewHolder> {
    private Context context;
    /**
     * Kept as given, not copied, and may be null. In that case getItemCount reports zero and no
     * row is ever bound.
     */
    private List<BannerItem> activities;

    public RecommendActivityListAdapter(List<BannerItem> data, Context context) {
        activities = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ActivityItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = View.inflate(context, R.layout.item_home_recommend_activity, null);
        return new ActivityItemViewHolder(convertView);
    }


    @Override
    public void onBindViewHolder(@NonNull ActivityItemViewHolder holder, final int pos) {
        // pos comes from RecyclerView and is below getItemCount, so the list is non-null when this
        // runs.
        final BannerItem item = activities.get(pos);
        ImageLoader.loadRoundedImage(context, item.getPictureUrl(), holder.imageView);
        // Each bind sets a new listener that replaces the one from the item this holder showed
        // before, so a click always uses the item bound now.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the tap is ignored: no event is reported and no page opens.
                if (!AppUtil2.isNetworkAvailable(context)) {
                    return;
                }
                // Falls back to 0 when no user_sex preference is stored.
                int sex = PreferenceHelper.getInstance().getInt(context, "user_sex", 0);
                FairyActivityManager.getInstance().reportEvent(788529409,
                        sex, item.getId(), "home_list");
                Intent intent = new Intent(context, FairyActivityDetailsActivity.class);
                // The details page receives the link, id, start time and end time under these
                // literal string keys.
                intent.putExtra("activity_key_url", item.getLink());
                intent.putExtra("activity_key_activity_id", item.getId());
                intent.putExtra("activity_key_start_time", item.getStartTime());
                intent.putExtra("activity_key_end_time", item.getEndTime());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The null check lets an adapter built with a null list show as empty.
        return activities == null ? 0 : activities.size();
    }

    class ActivityItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ActivityItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_image);
        }
    }

}
