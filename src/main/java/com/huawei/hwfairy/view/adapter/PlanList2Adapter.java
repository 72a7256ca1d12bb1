package com.huawei.hwfairy.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.PlanNotAddedListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The plans the user has not joined yet: one card each with the plan's picture, name and the
 * share of users who joined it. Clicks go to the listener, when one is given.
 */
public class PlanList2Adapter extends RecyclerView.Adapter<PlanList2Adapter.PlanViewHolder> {
    private List<PlanNotAddedListBean> plans;

    private final OnPlanClickListener listener;

    private final int planType;

    public PlanList2Adapter(List<PlanNotAddedListBean> plans, OnPlanClickListener listener, int planType) {
        this.plans = plans == null ? new ArrayList<PlanNotAddedListBean>() : plans;
        this.listener = listener;
        this.planType = planType;
    }

    public void setPlans(List<PlanNotAddedListBean> plans) {
        this.plans = plans == null ? new ArrayList<PlanNotAddedListBean>() : plans;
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
        PlanNotAddedListBean bean = plans.get(position);
        if (bean.getImageId() != 0) {
            holder.image.setImageResource(bean.getImageId());
        }
        if (bean.getCardViewBackgroundDrawableId() != 0) {
            holder.itemView.setBackgroundResource(bean.getCardViewBackgroundDrawableId());
        }
        holder.name.setText(bean.getPlanName());
        if (bean.getPlanNameColorId() != 0) {
            holder.name.setTextColor(holder.itemView.getResources().getColor(bean.getPlanNameColorId()));
        }
        holder.proportion.setText(bean.getUserAddedProportion());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                return listener != null;
            }
        });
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
