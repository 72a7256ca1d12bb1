/*
 * Shows the trend page of a period report: newInstance stores two strings, onCreateView binds
 * three titled trend charts and three advice labels, and onActivityCreated requests detail-list
 * data keyed by value2. On success the first and last times fill the date labels. initLineData
 * then maps the first three detail entries onto the three charts, giving each its score list, max
 * and min positions, line color and an icon beside its title, and maps the first three
 * descriptions onto the advice labels. Exceptions in that path and failed requests are only
 * logged.
 */
package com.huawei.hwfairy.periodreport.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hwfairy.periodreport.PeriodDataLoader;
import com.huawei.hwfairy.periodreport.R;
import com.huawei.hwfairy.periodreport.bean.ReportDetailListBean;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.periodreport.widget.SkinTrendView;

import java.util.List;

/**
 * 文字描述
 */
public class ReportDetail3Fragment extends BaseResultFragment
{
    private static final String TAG = "ReportDetail3Fragment";
    // the fragment initialization parameters
    private static final String ARG_VALUE1 = "param1";
    private static final String ARG_VALUE2 = "param2";

    private String value1;
    /**
     * Key for the detail-list request made in syncData.
     */
    private String value2;
    private TextView mStart;
    private TextView mEnd;
    private SkinTrendView mTrendView1;
    private SkinTrendView mTrendView2;
    private SkinTrendView mTrendView3;
    private View mRootView;
    private TextView mTvOption1;
    private TextView mTvOption2;
    private TextView mTvOption3;
    private TextView mTvAdvice1;
    private TextView mTvAdvice2;
    private TextView mTvAdvice3;

    public ReportDetail3Fragment()
    {
        // Required empty public constructor
    }

    public static ReportDetail3Fragment newInstance(String value1, String value2)
    {
        ReportDetail3Fragment fragment = new ReportDetail3Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_VALUE1, value1);
        args.putString(ARG_VALUE2, value2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            value1 = getArguments().getString(ARG_VALUE1);
            value2 = getArguments().getString(ARG_VALUE2);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.fragment_report_detail3, container, false);
        mTvOption1 = mRootView.findViewById(R.id.tv_trend_1);
        mTvOption2 = mRootView.findViewById(R.id.tv_trend_2);
        mTvOption3 = mRootView.findViewById(R.id.tv_trend_3);

        mTvAdvice1 = mRootView.findViewById(R.id.tv_advice_1);
        mTvAdvice2 = mRootView.findViewById(R.id.tv_advice_2);
        mTvAdvice3 = mRootView.findViewById(R.id.tv_advice_3);

        mStart = mRootView.findViewById(R.id.tv_start_3);
        mEnd = mRootView.findViewById(R.id.tv_end_3);
        mTrendView1 = mRootView.findViewById(R.id.st_view_1);
        mTrendView2 = mRootView.findViewById(R.id.st_view_2);
        mTrendView3 = mRootView.findViewById(R.id.st_view_3);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        syncData();
    }

    private void syncData()
    {
        PeriodDataLoader.getInstance().getReportDetailListData(value2, new PeriodDataLoader.ReportDetailListCallback()
        {
            @Override
            public void onDetailListSuccess(final ReportDetailListBean bean)
            {
                // Any exception while filling views is logged and dropped, leaving whatever was
                // already set on screen.
                try
                {
                    LogUtil.i(TAG, "onDetailListSuccess: " + bean.getLastTime());
                    // An empty first or last time keeps the layout's existing text.
                    if (!TextUtils.isEmpty(bean.getFirstTime()))
                    {
                        mStart.setText(bean.getFirstTime());
                    }
                    if (!TextUtils.isEmpty(bean.getLastTime()))
                    {
                        mEnd.setText(bean.getLastTime());
                    }
                    initLineData(bean);
                }
                catch (Exception e)
                {
                    LogUtil.e(TAG, e.getMessage());
                }
            }

            // Failure is only logged; every chart and label keeps its layout default.
            @Override
            public void onDetailListFailed()
            {
                LogUtil.i(TAG, "onDetailListFailed: ");
            }
        });
    }

    private void initLineData(ReportDetailListBean bean)
    {
        List<ReportDetailListBean.DetailListBean> detailsList = bean.getDetails();
        List<ReportDetailListBean.Description> description = bean.getDescriptions();
        // With no list or fewer than three entries, every chart and advice label stays untouched,
        // because indices 0 to 2 are read below without further checks. Entries past the third are
        // ignored.
        if ((detailsList == null || detailsList.size() < 3))
        {
            return;
        }
        mTvOption1.setText(detailsList.get(0).getTitle());
        mTvOption2.setText(detailsList.get(1).getTitle());
        mTvOption3.setText(detailsList.get(2).getTitle());
        // Each option title gets its icon drawn to the left of the text through setTextDrawable.
        setTextDrawable(mTvOption1, detailsList.get(0).getIconID());
        setTextDrawable(mTvOption2, detailsList.get(1).getIconID());
        setTextDrawable(mTvOption3, detailsList.get(2).getIconID());
        List<Integer> data1 = detailsList.get(0).getScoreList();
        // The highest and lowest score positions come from the bean and are not computed from the
        // list here.
        mTrendView1.setDataList(data1);
        mTrendView1.setMaxPosition(detailsList.get(0).getMaxScorePosition());
        mTrendView1.setMinPosition(detailsList.get(0).getMinScorePosition());
        List<Integer> data2 = detailsList.get(1).getScoreList();
        mTrendView2.setDataList(data2);
        mTrendView2.setMaxPosition(detailsList.get(1).getMaxScorePosition());
        mTrendView2.setMinPosition(detailsList.get(1).getMinScorePosition());
        List<Integer> data3 = detailsList.get(2).getScoreList();
        mTrendView3.setDataList(data3);
        mTrendView3.setMaxPosition(detailsList.get(2).getMaxScorePosition());
        mTrendView3.setMinPosition(detailsList.get(2).getMinScorePosition());
        // 设置颜色
        mTrendView1.setLineColor(detailsList.get(0).getLineColor());
        mTrendView2.setLineColor(detailsList.get(1).getLineColor());
        mTrendView3.setLineColor(detailsList.get(2).getLineColor());
        // Descriptions are matched by index to the three advice labels; from the fourth on they
        // fall through the switch unused. If descriptions is null, size() throws, and the catch in
        // syncData logs it after the charts have already been filled.
        for (int i = 0; i < description.size(); i++)
        {
            ReportDetailListBean.Description detail = description.get(i);
            switch (i)
            {
                case 0:
                    mTvAdvice1.setText(detail.getContent());
                    break;
                case 1:
                    mTvAdvice2.setText(detail.getContent());
                    break;
                case 2:
                    mTvAdvice3.setText(detail.getContent());
                    break;
            }
        }
    }

    /**
     * setCompoundDrawables draws a drawable at its current bounds, so the bounds are set first
     * from its minimum size. A drawable with a 24 by 24 minimum gets bounds (0, 0, 24, 24) and is
     * placed at the left of the text.
     */
    private void setTextDrawable(TextView tv, int id)
    {
        // getResources needs the fragment to be attached, and id must name a drawable resource.
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }
}
