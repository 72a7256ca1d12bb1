/*
 * Shows a list of period report entries, each row with a title, an icon, a statistic label and, in
 * week mode, a header label. onBindViewHolder fills a ReportItemHolder from the bean at the
 * holder's position and attaches a click listener. The listener rechecks the network and the row
 * position, then either opens the report detail screen or shows a dialog saying there is too
 * little data, and records a tracking event for either result. The isWeek flag, fixed at
 * construction, chooses the week or month threshold for the statistic label and turns the header
 * labels on or off. setNewData replaces the list and redraws all rows, and setKeyStr sets an
 * optional value that is passed on to the detail screen.
 */
package com.huawei.hwfairy.periodreport.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.periodreport.R;
import com.huawei.hwfairy.periodreport.bean.ReportListBean;
import com.huawei.hwfairy.periodreport.util.BITrackUtil;
import com.huawei.hwfairy.periodreport.util.PeriodCommonUtil;
import com.huawei.hwfairy.periodreport.util.ToastUtil;
import com.huawei.hwfairy.periodreport.widget.MyDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewReportListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Minimum count for a type 1 entry on click, or for any row in week mode. At 3 or more the
     * detail screen opens and the statistic label shows.
     */
    private static final int THRESHOLD_VALUE_WEEK = 3;
    /**
     * Minimum count for a type 2 entry on click, or for any row in month mode. For example, a
     * count of 4 gives the low-data dialog and hides the label, while 5 opens the detail screen.
     */
    private static final int THRESHOLD_VALUE_MONTH = 5;
    /**
     * Six days in milliseconds: 6 × 24 × 3600 × 1000 = 518,400,000, which fits in int arithmetic
     * before it is widened to long. Adding it to a week's start time gives a moment six days
     * later, and the header label is taken from that day.
     */
    private static final long WEEK_OF_MILLIS = 6 * 24 * 3600 * 1000;
    /**
     * Read on every bind and click. A null list makes getItemCount report zero rows.
     */
    private List<ReportListBean> mReportList;
    private Context mContext;
    /**
     * Set once at construction and applied to every row, whatever each bean's own type is.
     */
    private boolean isWeek;
    /**
     * Optional. It is forwarded to the detail screen only when non-empty at click time.
     */
    private String keyStr;

    public NewReportListAdapter(List<ReportListBean> reportList, Context mContext, boolean isWeek) {
        mReportList = reportList;
        this.mContext = mContext;
        this.isWeek = isWeek;
    }

    /**
     * Keeps the given list reference itself and rebinds every row through notifyDataSetChanged. A
     * null list shows nothing.
     */
    public void setNewData(List<ReportListBean> newList) {
        mReportList = newList;
        notifyDataSetChanged();
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context from PeriodCommonUtil rather than the parent's. Passing parent
        // with attachToRoot false gives the row layout params from the RecyclerView without
        // attaching it here.
        Context context = PeriodCommonUtil.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.report_list_item_new, parent, false);
        return new ReportItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ReportItemHolder) {
            // Uses getAdapterPosition instead of the position argument.
            ReportListBean bean = mReportList.get(viewHolder.getAdapterPosition());
            ReportItemHolder holder = (ReportItemHolder) viewHolder;
            holder.titleView.setText(bean.getTitle());
            holder.iconView.setImageDrawable(PeriodCommonUtil.getContext().getResources().getDrawable(bean.getImgId()));
            // A new listener is set on each bind, replacing the one from the row's previous use.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The network check comes first, so with no connection there is no detail
                    // screen, no dialog and no tracking event.
                    if (!PeriodCommonUtil.isNetworkConnected(mContext)) {
                        ToastUtil.showToast(mContext.getString(R.string.net_not_connect));
                        return;
                    }
                    // The position is read again at click time because the row may have moved or
                    // been removed since it was bound. NO_POSITION means it is no longer in the
                    // data set.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ReportListBean bean = mReportList.get(adapterPosition);
                    int count = bean.getCount();
                    // Type 1 uses the week threshold and type 2 the month threshold. Any other
                    // type ignores the click after the checks above.
                    if (bean.getType() == 1) {
                        if (count >= THRESHOLD_VALUE_WEEK) {
                            Context context = PeriodCommonUtil.getContext();
                            Intent intent = new Intent();
                            intent.setClassName("com.huawei.hwfairy", "com.huawei.hwfairy.periodreport.activity.ReportDetailActivity");
                            intent.setComponent(new ComponentName("com.huawei.hwfairy", "com.huawei.hwfairy.periodreport.activity.ReportDetailActivity"));
                            if (!TextUtils.isEmpty(keyStr)) {
                                intent.putExtra("keyStr", keyStr);
                            }
                            intent.putExtra("type", bean.getType());
                            intent.putExtra("start_time", bean.getStartTime());
                            intent.putExtra("time_string", bean.getTitle());
                            // An application context, so the report opens in a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            // The second argument marks the outcome: 1 when the detail screen
                            // opened, 0 when the low-data dialog was shown.
                            BITrackUtil.getInstance().setEvent(201326596, 1);
                        } else {
                            // This path needs mContext to be an Activity, because it is cast to
                            // get the fragment manager.
                            MyDialogFragment myDialogFragment = MyDialogFragment.newInstance(null, mContext.getString(R.string.week_data_less), null, null, mContext.getString(R.string.confirm_str));
                            if (mContext != null) {
                                myDialogFragment.show(((Activity) mContext).getFragmentManager(), "myDialogFragment");
                            }
                            BITrackUtil.getInstance().setEvent(201326596, 0);
                        }
                    } else if (bean.getType() == 2) {
                        if (count >= THRESHOLD_VALUE_MONTH) {
                            Context context = PeriodCommonUtil.getContext();
                            Intent intent = new Intent();
                            intent.setClassName("com.huawei.hwfairy", "com.huawei.hwfairy.periodreport.activity.ReportDetailActivity");
                            intent.setComponent(new ComponentName("com.huawei.hwfairy", "com.huawei.hwfairy.periodreport.activity.ReportDetailActivity"));
                            if (!TextUtils.isEmpty(keyStr)) {
                                intent.putExtra("keyStr", keyStr);
                            }
                            intent.putExtra("type", bean.getType());
                            intent.putExtra("start_time", bean.getStartTime());
                            intent.putExtra("time_string", bean.getTitle());
                            // An application context, so the report opens in a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            BITrackUtil.getInstance().setEvent(201326597, 1);
                        } else {
                            MyDialogFragment myDialogFragment = MyDialogFragment.newInstance(null, mContext.getString(R.string.month_data_less), null, null, mContext.getString(R.string.confirm_str));
                            if (mContext != null) {
                                myDialogFragment.show(((Activity) mContext).getFragmentManager(), "myDialogFragment");
                            }
                            BITrackUtil.getInstance().setEvent(201326597, 0);
                        }
                    }
                }
            });
            // The statistic label and the header depend on isWeek, not on the bean's type. In week
            // mode, a count of 2 hides the label and 3 shows it.
            int count = bean.getCount();
            if (isWeek) {
                holder.statisticView.setVisibility(count >= THRESHOLD_VALUE_WEEK ? View.VISIBLE : View.GONE);
                // The first row always shows the header. Later rows show it only when their
                // formatted label differs from the previous row's, so a run of rows with the same
                // label shares one header.
                if (viewHolder.getAdapterPosition() == 0) {
                    holder.yearLayout.setVisibility(View.VISIBLE);
                    // The six-day offset labels a week by the day six days after its start. A week
                    // that starts in one labelled period and ends in the next is grouped with the
                    // later one.
                    String yearStr = getYearByLong(bean.getStartTime() + WEEK_OF_MILLIS);
                    holder.yearView.setText(yearStr);
                } else {
                    String yearStr = getYearByLong(bean.getStartTime() + WEEK_OF_MILLIS);
                    String lastYearStr = getYearByLong(mReportList.get(viewHolder.getAdapterPosition() - 1).getStartTime() + WEEK_OF_MILLIS);
                    holder.yearLayout.setVisibility(TextUtils.equals(yearStr, lastYearStr) ? View.GONE : View.VISIBLE);
                    holder.yearView.setText(yearStr);
                }
            } else {
                // Month mode never shows headers. GONE is set explicitly so that the header from
                // the layout stays hidden.
                holder.yearLayout.setVisibility(View.GONE);
                holder.statisticView.setVisibility(count >= THRESHOLD_VALUE_MONTH ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row is created as a ReportItemHolder.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mReportList == null ? 0 : mReportList.size();
    }

    private String getYearByLong(long timestamp) {
        // Builds a new formatter on each call, using the pattern from the format_str string
        // resource. The English locale keeps the text from following the device language.
        SimpleDateFormat formatter = new SimpleDateFormat(mContext.getString(R.string.format_str), Locale.ENGLISH);
        Date curDate = new Date(timestamp);
        return formatter.format(curDate);
    }

    /**
     * Looks up the row's child views once, so binding does not search for them again. Its itemView
     * field holds the same view that is passed to the base constructor.
     */
    private static class ReportItemHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        View itemView;
        TextView statisticView;
        FrameLayout yearLayout;
        TextView yearView;

        ReportItemHolder(View view) {
            super(view);
            this.itemView = view;
            titleView = (TextView) view.findViewById(R.id.data_range);
            iconView = (ImageView) view.findViewById(R.id.ic_report_item);
            statisticView = (TextView) view.findViewById(R.id.tv_statistical);
            yearView = (TextView) view.findViewById(R.id.tv_year);
            yearLayout  = (FrameLayout) view.findViewById(R.id.fl);
        }
    }
}
