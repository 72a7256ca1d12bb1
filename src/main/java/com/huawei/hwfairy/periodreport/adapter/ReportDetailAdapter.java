/*
 * Shows report detail rows: a tinted option icon, an option title, start and end values, and a
 * trend icon, all taken from a ReportDetailBean. onCreateViewHolder inflates item_report_2, and
 * DetailHolder looks up the child views once. onBindViewHolder copies the bean at the given
 * position into those views, and getItemCount treats a null list as empty.
 */
package com.huawei.hwfairy.periodreport.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.periodreport.R;
import com.huawei.hwfairy.model.bean.ReportDetailBean;
import com.huawei.hwfairy.util.LogUtil;

import java.util.List;

public class ReportDetailAdapter extends RecyclerView.Adapter<ReportDetailAdapter.DetailHolder> {
    private Context mContext;
    private List<ReportDetailBean> mDataList;

    public ReportDetailAdapter(Context context, List<ReportDetailBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @NonNull
    @Override
    public ReportDetailAdapter.DetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout attributes from the XML are not applied
        // and the RecyclerView supplies default layout params.
        View view = View.inflate(mContext, R.layout.item_report_2, null);
        return new ReportDetailAdapter.DetailHolder(view);
    }

    /**
     * Context.getColorStateList(int) needs API 23, so this adapter must only bind rows on that
     * level or later.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull ReportDetailAdapter.DetailHolder holder, int position) {
        ReportDetailBean bean = mDataList.get(position);
        // A failure in any setter is logged, and the remaining setters for that row are skipped.
        // Those views keep whatever an earlier bind put in them.
        try {
            holder.iconView.setImageResource(bean.getIconId());
            // The icon is tinted with a fixed gray, whatever its own colours are.
            holder.iconView.setImageTintList(mContext.getColorStateList(R.color.emui_gray_6));
            holder.optionView.setText(bean.getOptionTitle());
            holder.startValueView.setText(bean.getStartValue());
            holder.endValueView.setText(bean.getEndValue());
            holder.trendView.setImageResource(bean.getTrendIconId());
        } catch (Exception e) {
            LogUtil.e("onBindViewHolder", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class DetailHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView optionView;
        TextView startValueView;
        TextView endValueView;
        ImageView trendView;

        public DetailHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            optionView = (TextView) itemView.findViewById(R.id.tv_option);
            startValueView = (TextView) itemView.findViewById(R.id.tv_start_value);
            endValueView = (TextView) itemView.findViewById(R.id.tv_end_value);
            trendView = (ImageView) itemView.findViewById(R.id.iv_trend);
        }
    }
}
