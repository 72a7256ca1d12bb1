/*
 * Shows the comparison page of a report: a weekly or monthly title, first and last dates, and a
 * list of per-item comparison rows. onCreateView creates an empty itemList and hands it to
 * ReportDetailAdapter. After onActivityCreated requests the comparison data, the success callback
 * fills that same list and notifies the adapter.
 */
package com.huawei.hwfairy.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.ReportDetailBean;
import com.huawei.hwfairy.model.bean.ReportDetailCompareBean;
import com.huawei.hwfairy.view.adapter.ReportDetailAdapter;
import com.huawei.hwfairy.view.base.BaseResultFragment;

import java.util.ArrayList;
import java.util.List;

public class ReportDetail2Fragment extends BaseResultFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private int reportType;
    private String reportDate;
    private View rootView;
    private TextView titleView;
    private TextView startDateView;
    private TextView endDateView;
    private RecyclerView recyclerView;

    private List<ReportDetailBean> itemList;
    private String[] reportItems;
    private ReportDetailAdapter adapter;

    public ReportDetail2Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment ReportDetail2Fragment.
     */
    public static ReportDetail2Fragment newInstance(int reportType, String reportDate) {
        ReportDetail2Fragment fragment = new ReportDetail2Fragment();
        Bundle args = new Bundle();

        args.putInt(ARG_PARAM1, reportType);
        args.putString(ARG_PARAM2, reportDate);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The report type defaults to 1, which selects report_title3; any other value selects
            // report_title2.
            reportType = getArguments().getInt(ARG_PARAM1, 1);
            reportDate = getArguments().getString(ARG_PARAM2);
        }

        reportItems = getResources().getStringArray(R.array.report_items);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_report_detail2, container, false);
        titleView = (TextView) rootView.findViewById(R.id.title2);
        startDateView = (TextView) rootView.findViewById(R.id.tv_start_2);
        endDateView = (TextView) rootView.findViewById(R.id.tv_end_2);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_2);
        // Vertical scrolling is turned off in the layout manager, so this RecyclerView does not
        // scroll its own rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The adapter keeps this list, so later rows must be added to this instance and not to a
        // new list.
        itemList = new ArrayList<>();
        adapter = new ReportDetailAdapter(getActivity(), itemList);
        recyclerView.setAdapter(adapter);

        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (reportType == 1) {
            titleView.setText(getString(R.string.report_title3));
        } else {
            titleView.setText(getString(R.string.report_title2));
        }

        loadCompareData();
    }

    private void loadCompareData() {
        // On success the date texts are filled, and the returned rows are appended to the shared
        // list before notifyDataSetChanged redraws them. On failure nothing changes and the list
        // stays empty.
        SkinDetectionDataHandler.getInstance().getReportCompareData("0", reportDate, new SkinDetectionDataHandler.ReportCompareCallback() {
            @Override
            public void onGetCompareDataSuccess(ReportDetailCompareBean bean) {
                startDateView.setText(getString(R.string.report_start, bean.getFirstDate()));
                endDateView.setText(getString(R.string.report_end, bean.getLastDate()));

                List<ReportDetailBean> list = bean.getList();
                itemList.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGetCompareDataFailed() {

            }
        });
    }
}
