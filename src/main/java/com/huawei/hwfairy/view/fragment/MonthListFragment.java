/*
 * Lists period skin reports for the list type and timestamp given to newInstance. onAttach creates
 * and attaches the presenter, and onCreateView inflates the views and asks the presenter for the
 * list. Results arrive through the IReportListView callbacks, which hide the spinner and show
 * either the RecyclerView or the empty text. onDetach detaches the presenter and drops it.
 */
package com.huawei.hwfairy.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.periodreport.bean.ReportListBean;
import com.huawei.hwfairy.presenter.impl.ReportListPresenterImpl;
import com.huawei.hwfairy.view.adapter.ReportListAdapter;
import com.huawei.hwfairy.view.interfaces.IReportListView;

import java.util.List;

public class MonthListFragment extends Fragment implements IReportListView<ReportListBean> {
    private String listType;
    private long timestamp;
    private View rootView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private ReportListAdapter adapter;
    private ReportListPresenterImpl presenter;
    private TextView emptyView;

    /**
     * Stores both values under "param1" and "param2", which onCreate reads back. A fragment made
     * without this factory keeps listType null and timestamp 0.
     */
    public static MonthListFragment newInstance(String listType, long timestamp) {
        MonthListFragment monthListFragment = new MonthListFragment();
        Bundle args = new Bundle();
        args.putString("param1", listType);
        args.putLong("param2", timestamp);
        monthListFragment.setArguments(args);
        return monthListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listType = getArguments().getString("param1");
            timestamp = getArguments().getLong("param2");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_month_list, container, false);
        initViews();
        // The presenter is non-null here because onAttach, which creates it, runs earlier in the
        // lifecycle.
        presenter.getReportList(listType, timestamp, 2);
        return rootView;
    }

    private void initViews() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading_progressBar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.month_report_list_recycle_view);
        emptyView = (TextView) rootView.findViewById(R.id.had_no_report);
    }

    @Override
    public void onGetReportListSuccess(List<ReportListBean> reports) {
        progressBar.setVisibility(View.GONE);
        // A null list, which onGetReportListFailed passes, only removes the spinner and leaves the
        // visibility of the list and the empty text unchanged.
        if (reports != null) {
            if (reports.size() == 0) { // 历史肤况报告列表空
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                showReports(reports);
            }
        }
    }

    @Override
    public void onGetReportListFailed() {
        onGetReportListSuccess(null);
    }

    /**
     * The adapter is created once and attached, with a layout manager, to each new list view;
     * later results reuse the adapter through setItems.
     */
    private void showReports(List<ReportListBean> reports) {
        if (adapter != null) {
            adapter.setItems(reports);
        } else {
            adapter = new ReportListAdapter(reports, getActivity());
        }
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new presenter is made on each attachment. onDetach detaches it and clears the field,
        // so it is null whenever the fragment is detached.
        presenter = new ReportListPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
