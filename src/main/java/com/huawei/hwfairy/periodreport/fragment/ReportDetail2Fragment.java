/*
 * Shows the comparison page of a period report: newInstance stores a type and a string,
 * onCreateView sets up a non-scrolling RecyclerView over a list, and onActivityCreated picks the
 * title and requests compare data. On success the first and last dates fill the start and end
 * labels, and the returned rows are appended to the list before the adapter is notified. A failed
 * request leaves the labels and the list as they were.
 */
package com.huawei.hwfairy.periodreport.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hwfairy.periodreport.PeriodDataLoader;
import com.huawei.hwfairy.periodreport.R;
import com.huawei.hwfairy.periodreport.adapter.ReportDetailAdapter;
import com.huawei.hwfairy.model.bean.ReportDetailBean;
import com.huawei.hwfairy.model.bean.ReportDetailCompareBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 比对数据
 */
public class ReportDetail2Fragment extends BaseResultFragment
{
    private static final String TAG = "ReportDetail2Fragment";
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * 1 selects report_title3 and anything else selects report_title2; it defaults to 1 when the
     * argument is missing.
     */
    private int mParam1;
    /**
     * Sent as the second argument of the compare-data request, after the fixed string "0".
     */
    private String mParam2;
    private String[] optionTitles;

    private TextView mTitle;
    private TextView mStart;
    private TextView mEnd;
    private View mRootView;

    private List<ReportDetailBean> mDataList;
    private RecyclerView mRecyclerView;
    private ReportDetailAdapter mDetailAdapter;

    public ReportDetail2Fragment()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ReportDetail2Fragment.
     */
    public static ReportDetail2Fragment newInstance(int param1, String param2)
    {
        ReportDetail2Fragment fragment = new ReportDetail2Fragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            mParam1 = getArguments().getInt(ARG_PARAM1, 1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        optionTitles = getResources().getStringArray(R.array.report_items);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.fragment_report_detail2, container, false);
        mTitle = mRootView.findViewById(R.id.title2);
        mStart = mRootView.findViewById(R.id.tv_start_2);
        mEnd = mRootView.findViewById(R.id.tv_end_2);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView_2);
        // canScrollVertically returns false, so this layout manager never scrolls the list
        // vertically by itself.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity())
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        // The adapter is built over this list, and the success callback adds rows to it and then
        // calls notifyDataSetChanged so the change shows.
        mDataList = new ArrayList<>();
        mDetailAdapter = new ReportDetailAdapter(getActivity(), mDataList);
        mRecyclerView.setAdapter(mDetailAdapter);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in onCreateView; by this point mTitle is already bound.
        if (mParam1 == 1)
        {
            mTitle.setText(getString(R.string.report_title3));
        }
        else
        {
            mTitle.setText(getString(R.string.report_title2));
        }
        syncData();
    }

    private void syncData()
    {
        PeriodDataLoader.getInstance().getReportCompareData("0", mParam2, new PeriodDataLoader.ReportCompareCallback()
        {
            @Override
            public void onGetCompareDataSuccess(ReportDetailCompareBean bean)
            {
                // Dates go through the report_start and report_end format strings, with the bean's
                // first and last dates as their arguments.
                mStart.setText(getString(R.string.report_start, bean.getFirstDate()));
                mEnd.setText(getString(R.string.report_end, bean.getLastDate()));
                List<ReportDetailBean> list = bean.getList();
                // Rows are appended, not replaced, so a second successful response would place its
                // rows after the first ones.
                mDataList.addAll(list);
                mDetailAdapter.notifyDataSetChanged();
            }

            // A failed request is ignored and the list stays empty.
            @Override
            public void onGetCompareDataFailed()
            {
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        int[] resources = new int[]{
                R.drawable.img_skin_pore,
                R.drawable.img_skin_blackhead,
                R.drawable.img_skin_wrinkle,
                R.drawable.img_skin_wrinkle,
                R.drawable.img_skin_spots,
                R.drawable.img_skin_spots,
                R.drawable.img_skin_red
        };
        for (int i = 0; i < 7; i++)
        {
            ReportDetailBean bean = new ReportDetailBean(resources[i], optionTitles[i],
                    getString(R.string.report_detail_8, 20), getString(R.string.report_detail_8, 30),
                    R.drawable.ic_report_04);
            mDataList.add(bean);
        }
        mDetailAdapter.notifyDataSetChanged();
    }
}
