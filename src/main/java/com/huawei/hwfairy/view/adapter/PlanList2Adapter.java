/*
 * Binds each PlanNotAddedListBean to a card: a bundled drawable or, without one, a picture whose
 * URL is requested asynchronously, then the name, optional colors and the joined share. A click
 * first runs openPlan, which may refuse with a toast, send a tracking event and start
 * PunchClockWebActivity, and then tells the optional listener. A long click goes only to the
 * listener. setPlans replaces the whole list, and planType goes into the tracking call and the
 * launch intent and is the view type of every row.
 */
package com.huawei.hwfairy.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fairyapi.interfaces.ResultCallback;
import com.huawei.fairyapi.util.ImageLoader;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairypunchclock.view.PunchClockWebActivity;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * The plans the user has not joined yet: one card each with the plan's picture, name and the
 * share of users who joined it. A click opens the plan's punch-clock page, as PlanListSumAdapter
 * does for a plan not joined yet, and is passed on to the listener, when one is given.
 */
public class PlanList2Adapter extends RecyclerView.Adapter<PlanList2Adapter.PlanViewHolder> {
    private static final String TAG = "PlanList2Adapter";

    /**
     * Never null, because the constructor and setPlans turn a null argument into an empty list.
     * getItemCount and the download callback rely on that.
     */
    private List<PlanNotAddedListBean> plans;

    /**
     * May be null; clicks still open the plan, and long clicks then go unconsumed.
     */
    private final OnPlanClickListener listener;

    /**
     * Also returned by getItemViewType for every position, so all rows share one view type.
     */
    private final int planType;

    public PlanList2Adapter(List<PlanNotAddedListBean> plans, OnPlanClickListener listener, int planType) {
        this.plans = plans == null ? new ArrayList<PlanNotAddedListBean>() : plans;
        this.listener = listener;
        this.planType = planType;
    }

    public void setPlans(List<PlanNotAddedListBean> plans) {
        this.plans = plans == null ? new ArrayList<PlanNotAddedListBean>() : plans;
        // Rebinds every row, since the new list's positions have no tie to the old ones.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_not_added, parent, false);
        return new PlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PlanViewHolder holder, int position) {
        final PlanNotAddedListBean bean = plans.get(position);
        // A nonzero imageId is a bundled drawable and is set at once; zero means the picture has
        // to be fetched by its picId and bucketName.
        if (bean.getImageId() != 0) {
            holder.image.setImageResource(bean.getImageId());
        } else {
            com.huawei.fairyapi.util.CommonUtil2.requestDownloadUrl(bean.getPicId(), bean.getBucketName(),
                    new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // The holder may have been rebound to another plan by the time the URL
                            // arrives. The load is skipped when the holder has no position, the
                            // position is past the current list, or that position now holds a
                            // different bean (compared by identity), so a late answer cannot paint
                            // another plan's card.
                            int pos = holder.getAdapterPosition();
                            if (pos == RecyclerView.NO_POSITION || pos >= plans.size() || plans.get(pos) != bean) {
                                return;
                            }
                            ImageLoader.loadImage(CommonUtil2.getAppContext(), result, holder.image);
                        }

                        @Override
                        public void onError(int errorCode) {
                            Logger.info(TAG, "getNspFileDownloadUrl failed");
                        }
                    });
        }
        // Zero in either resource id means no override, so no background or color call is made for
        // that bean.
        if (bean.getCardViewBackgroundDrawableId() != 0) {
            holder.itemView.setBackgroundResource(bean.getCardViewBackgroundDrawableId());
        }
        holder.name.setText(bean.getPlanName());
        if (bean.getPlanNameColorId() != 0) {
            holder.name.setTextColor(holder.itemView.getResources().getColor(bean.getPlanNameColorId()));
        }
        holder.proportion.setText(bean.getUserAddedProportion());
        // The listener gets the position at click time from getAdapterPosition rather than the
        // bound one, so it follows moved items. It can be NO_POSITION (-1) while a layout change
        // is pending.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlan(bean);
                if (listener != null) {
                    listener.onPlanClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onPlanLongClick(v, holder.getAdapterPosition());
                }
                // Returns true only when a listener exists. Without one, the unconsumed long press
                // lets the click listener fire on release, which then opens the plan.
                return listener != null;
            }
        });
    }

    /**
     * Guards, tracks, then launches, in that order. A flag-4 plan stops at the toast before any
     * tracking when the stored skin type is 0. Flags 4 and 5 are tracked, and every plan that
     * passes the guard opens PunchClockWebActivity with its detail JSON, planType and a finish
     * flag of false.
     */
    private void openPlan(PlanNotAddedListBean bean) {
        // An unset preference reads as 1, so only a stored 0 blocks joining a flag-4 plan.
        int skinType = PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(), "user_skin_dry_oily", 1);
        // For example, flag 4 with a stored 0 shows the toast and returns. Flag 4 with the key
        // unset is tracked and opened, and flag 3 is opened untracked.
        int planFlag = bean.getPlanFlag();
        if (planFlag == 4 && skinType == 0) {
            ToastUtil2.showShortToast(CommonUtil2.getAppContext().getString(R.string.join_activity_set_skintype_before));
            return;
        }
        if (planFlag == 4 || planFlag == 5) {
            BiTrackUtil.getInstance().uploadTrackData(419430657, planType, bean.getPlanId(), "MyPlan");
        }
        Context context = CommonUtil2.getAppContext();
        Intent intent = new Intent(context, PunchClockWebActivity.class);
        intent.putExtra("intent_key_plan_json", bean.getDetailJsonStr());
        intent.putExtra("intent_join_type", planType);
        intent.putExtra("intent_key_plan_finish", false);
        // The application context is not an activity, so startActivity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        return planType;
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public interface OnPlanClickListener {
        void onPlanClick(View view, int position);

        void onPlanLongClick(View view, int position);
    }

    /**
     * Looks up the three views once per holder, so binding needs no findViewById calls.
     */
    static class PlanViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView proportion;

        PlanViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_plan_not_added_image);
            name = (TextView) itemView.findViewById(R.id.tv_plan_not_added_name);
            proportion = (TextView) itemView.findViewById(R.id.tv_plan_not_added_proportion);
        }
    }
}
