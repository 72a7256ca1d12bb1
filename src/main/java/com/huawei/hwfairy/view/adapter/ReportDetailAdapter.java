/*
 * Shows a list of ReportDetailBean rows in a RecyclerView, with one row per bean inflated from
 * item_report_2. onCreateViewHolder and onBindViewHolder only forward to the public
 * createDetailViewHolder and bindDetailViewHolder, so the same inflation and binding can also be
 * called directly. Binding copies an icon, a title, start and end values and a trend icon from the
 * bean into views the holder looked up once when it was built.
 */
package com.huawei.hwfairy.view.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.ReportDetailBean;
import com.huawei.hwfairy.util.LogUtil;

import java.util.List;

public class ReportDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ReportDetailBean> beans;

    /**
     * The list is kept by reference, so changes made to it by the caller show up after the next
     * notify; a null list shows no rows.
     */
    public ReportDetailAdapter(Context context, List<ReportDetailBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDetailViewHolder(parent, viewType);
    }

    @NonNull
    public DetailViewHolder createDetailViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout parameters declared on the layout's root element are not
        // resolved against the parent.
        View view = View.inflate(context, R.layout.item_report_2, null);
        return new DetailViewHolder(view);
    }

    /**
     * API level M is required because binding calls Context.getColorStateList.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createDetailViewHolder is the only source of holders for this
        // adapter.
        bindDetailViewHolder((DetailViewHolder) holder, position);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void bindDetailViewHolder(@NonNull DetailViewHolder viewHolder, int position) {
        ReportDetailBean bean = beans.get(position);
        // A failing setter is logged and the rest of that row is left as it was, so a reused
        // holder may still show values from an earlier row.
        try {
            viewHolder.icon.setImageResource(bean.getIconId());
            // Every icon gets the same gray tint, whatever colors its drawable has.
            viewHolder.icon.setImageTintList(context.getColorStateList(R.color.emui_gray_6));
            viewHolder.optionTitle.setText(bean.getOptionTitle());
            viewHolder.startValue.setText(bean.getStartValue());
            viewHolder.endValue.setText(bean.getEndValue());
            viewHolder.trendIcon.setImageResource(bean.getTrendIconId());
        } catch (Exception e) {
            LogUtil.d("onBindViewHolder", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    /**
     * Finds its five child views once, so binding does not search the view tree for every row.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView optionTitle;
        TextView startValue;
        TextView endValue;
        ImageView trendIcon;

        public DetailViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            optionTitle = itemView.findViewById(R.id.tv_option);
            startValue = itemView.findViewById(R.id.tv_start_value);
            endValue = itemView.findViewById(R.id.tv_end_value);
            trendIcon = itemView.findViewById(R.id.iv_trend);
        }
    }
}
