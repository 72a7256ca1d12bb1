/*
 * Shows ReportSumBean rows in a RecyclerView, inflating each row from item_report_sum. The
 * framework callbacks forward to the public createSumViewHolder and bindSumViewHolder. Binding
 * copies an icon, an option title, a count, a trend title and a trend value into views that each
 * holder looks up once. A null list yields zero rows, and an exception while binding is logged
 * rather than thrown.
 */
package com.huawei.hwfairy.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.ReportSumBean;
import com.huawei.hwfairy.util.LogUtil;

import java.util.List;

public class ReportSumAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ReportSumBean> beans;

    /**
     * The list is held by reference, not copied.
     */
    public ReportSumAdapter(Context context, List<ReportSumBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createSumViewHolder(parent, viewType);
    }

    @NonNull
    public SumViewHolder createSumViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout parameters declared on the row's root element are not
        // resolved against the parent.
        View view = View.inflate(context, R.layout.item_report_sum, null);
        return new SumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createSumViewHolder is the only source of holders for this
        // adapter.
        bindSumViewHolder((SumViewHolder) holder, position);
    }

    public void bindSumViewHolder(@NonNull SumViewHolder viewHolder, int position) {
        ReportSumBean bean = beans.get(position);
        // A failing setter is logged and the remaining fields of that row keep what they had, so a
        // reused holder may show values from an earlier row.
        try {
            // The icon is set as a background, so it is stretched to the view's bounds rather than
            // scaled as image content.
            viewHolder.icon.setBackgroundResource(bean.getIconId());
            viewHolder.optionTitle.setText(bean.getOptionTitle());
            viewHolder.countView.setText(bean.getCount());
            viewHolder.tipView.setText(bean.getTrendTitle());
            viewHolder.valueView.setText(bean.getTrendValue());
        } catch (Exception e) {
            LogUtil.d("onBindViewHolder", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    /**
     * Finds its five child views once per holder instead of on every bind.
     */
    class SumViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView optionTitle;
        TextView countView;
        TextView tipView;
        TextView valueView;

        public SumViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            optionTitle = itemView.findViewById(R.id.tv_option);
            countView = itemView.findViewById(R.id.tv_count);
            tipView = itemView.findViewById(R.id.tv_tip);
            valueView = itemView.findViewById(R.id.tv_value);
        }
    }
}
