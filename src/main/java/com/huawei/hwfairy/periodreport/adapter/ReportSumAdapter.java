/*
 * Shows summary rows: an icon, an option title, a count, a trend tip and a trend value, all taken
 * from a ReportSumBean. onCreateViewHolder inflates item_report_sum, and SumHolder finds the child
 * views once. onBindViewHolder copies the bean at the position into those views, and a null list
 * gives zero rows.
 */
package com.huawei.hwfairy.periodreport.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.periodreport.R;
import com.huawei.hwfairy.model.bean.ReportSumBean;
import com.huawei.hwfairy.util.LogUtil;

import java.util.List;

public class ReportSumAdapter extends RecyclerView.Adapter<ReportSumAdapter.SumHolder> {
    private Context mContext;
    private List<ReportSumBean> mDataList;

    public ReportSumAdapter(Context context, List<ReportSumBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @NonNull
    @Override
    public SumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No parent is given, so the XML root's layout attributes are dropped and the RecyclerView
        // supplies default layout params.
        View view = View.inflate(mContext, R.layout.item_report_sum, null);
        return new SumHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SumHolder holder, int position) {
        ReportSumBean bean = mDataList.get(position);
        // Errors are logged under the onBindViewHolder tag. The remaining fields of that row are
        // skipped and keep their values from the last successful bind.
        try {
            // The icon is set as the view's background, not its image content, so it is drawn to
            // fill the view's bounds.
            holder.iconView.setBackgroundResource(bean.getIconId());
            holder.optionView.setText(bean.getOptionTitle());
            holder.countView.setText(bean.getCount());
            holder.tipView.setText(bean.getTrendTitle());
            holder.valueView.setText(bean.getTrendValue());
        } catch (Exception e) {
            LogUtil.e("onBindViewHolder", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class SumHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView optionView;
        TextView countView;
        TextView tipView;
        TextView valueView;

        public SumHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            optionView = (TextView) itemView.findViewById(R.id.tv_option);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            tipView = (TextView) itemView.findViewById(R.id.tv_tip);
            valueView = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }
}
