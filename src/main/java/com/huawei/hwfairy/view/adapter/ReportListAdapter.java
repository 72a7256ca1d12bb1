/*
 * Lists period reports and opens a detail screen when one is tapped. Binding writes each row's
 * title and image, stores the row position as the root view's tag and sets the adapter itself as
 * click listener; onClick reads that tag back to find the bean. A tap asks
 * SkinDetectionDataHandler whether report data exists for the bean's subId, start time and type.
 * The asynchronous answer either starts ReportDetailActivity or, for type 1 or 2, shows a dialog
 * saying there were too few test days, and then records a click event with the outcome.
 */
package com.huawei.hwfairy.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.periodreport.bean.ReportListBean;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.NetworkUtil;
import com.huawei.hwfairy.util.TrackConstants;
import com.huawei.hwfairy.view.dialog.MyDialogFragment;
import com.huawei.hwfairy.view.activity.ReportDetailActivity;

import java.util.List;

public class ReportListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<ReportListBean> items;
    private Context context;

    /**
     * The context is later cast to Activity to check isDestroyed and to get the fragment manager,
     * so it has to be an Activity.
     */
    public ReportListAdapter(List<ReportListBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws every row, with no per-item change events.
     */
    public void setItems(List<ReportListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Offline taps are dropped silently and no event is tracked for them.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        // The tag is the position written in onBindViewHolder for this row.
        final int position = (int) v.getTag();
        final ReportListBean bean = items.get(position);
        SkinDetectionDataHandler.getInstance().isReportDataAvailable(bean.getSubId(), bean.getStartTime(), bean.getType(), new SkinDetectionDataHandler.ReportAvailableCallback() {
            @Override
            public void onGetAvailableSuccess(boolean success) {
                // If the hosting activity is gone by the time the answer arrives, the field is
                // cleared, so this callback and any later one on this adapter return here without
                // touching it.
                if (context == null || ((Activity) context).isDestroyed()) {
                    context = null;
                    return;
                }

                if (success) {
                    // Starting an activity from the application context is why
                    // FLAG_ACTIVITY_NEW_TASK is added below.
                    Context context = CommonUtil2.getAppContext();
                    Intent intent = new Intent(context, ReportDetailActivity.class);
                    // The detail screen receives the report type, its start time and the row title
                    // as time_string.
                    intent.putExtra("type", bean.getType());
                    intent.putExtra("start_time", bean.getStartTime());
                    intent.putExtra("time_string", bean.getTitle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Type 1 gets the weekly message and type 2 the monthly one; any other type
                    // shows no dialog.
                    if (bean.getType() == 1) {
                        MyDialogFragment dialogFragment = MyDialogFragment.newInstance(
                                null,
                                "本周测肤天数太少了，无法为您提供准确的测肤周报。记得有时间测肤，管理自己的肌肤哦！",
                                null,
                                null,
                                "我知道了");
                        if (context != null)
                            dialogFragment.show(((Activity) context).getFragmentManager(), "myDialogFragment");
                    } else if (bean.getType() == 2) {
                        MyDialogFragment dialogFragment = MyDialogFragment.newInstance(
                                null,
                                "本月测肤天数太少了，无法为您提供准确的测肤月报。记得有时间测肤，管理自己的肌肤哦！",
                                null,
                                null,
                                "我知道了");
                        if (context != null)
                            dialogFragment.show(((Activity) context).getFragmentManager(), "myDialogFragment");
                    }
                }

                // Event ids: 201326596 for weekly reports, 201326597 for monthly reports
                if (bean.getType() == 1) {
                    // Success is recorded as 1 and too little data as 0, and the else branch
                    // counts every type other than 1 as monthly.
                    BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_CLICK_WEEKLY_REPORT, success ? 1 : 0);
                } else {
                    BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_CLICK_MONTHLY_REPORT, success ? 1 : 0);
                }
            }

            @Override
            public void onGetAvailableFailed() {
                // A failed availability query is tracked as 0, like a negative answer, but it
                // opens nothing and shows no dialog.
                if (bean.getType() == 1) {
                    BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_CLICK_WEEKLY_REPORT, 0);
                } else {
                    BiTrackUtil.getInstance().trackEvent(TrackConstants.TYPE_CLICK_MONTHLY_REPORT, 0);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(CommonUtil2.getAppContext());
        // Passing the parent supplies layout parameters, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.report_list_item, parent, false);
        return new ReportListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReportListViewHolder) {
            // The position tag is rewritten on every bind, so a reused row view always carries the
            // position it currently shows.
            ReportListBean bean = items.get(position);
            ((ReportListViewHolder) holder).dateRangeView.setText(bean.getTitle());
            ((ReportListViewHolder) holder).iconView.setImageDrawable(CommonUtil2.getAppContext().getResources().getDrawable(bean.getImgId()));

            ((ReportListViewHolder) holder).root.setTag(position);
            ((ReportListViewHolder) holder).root.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row keeps the default type, so one holder kind serves the whole list.
        return super.getItemViewType(position);
    }

    private static class ReportListViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        TextView dateRangeView;
        ImageView iconView;

        ReportListViewHolder(View view) {
            super(view);

            // The layout's root must be a RelativeLayout, or this cast throws.
            root = (RelativeLayout) view;
            dateRangeView = root.findViewById(R.id.data_range);
            iconView = root.findViewById(R.id.ic_report_item);
        }
    }
}
