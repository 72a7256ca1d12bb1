/*
 * Shows a list of reports for a date key and timestamp, with a loading bar and an empty-state
 * text. onAttach creates and attaches a ReportListPresenterImpl, and onDetach detaches and drops
 * it; onCreateView depends on the presenter already existing when it calls getReportList. Results
 * arrive through the IReportListView callbacks, which hide the loading bar and then show either
 * the empty text or the list.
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
import com.huawei.hwfairy.presenter.impl.ReportListPresenterImpl;
import com.huawei.hwfairy.periodreport.bean.ReportListBean;
import com.huawei.hwfairy.view.adapter.ReportListAdapter;
import com.huawei.hwfairy.view.interfaces.IReportListView;

import java.util.List;

public class WeekListFragment extends Fragment implements IReportListView<ReportListBean> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String dateKey;
    private long timestamp;

    private ReportListPresenterImpl presenter;
    private View rootView;
    private ProgressBar loadingBar;
    private RecyclerView reportRecycler;
    private ReportListAdapter adapter;
    private TextView emptyText;

    public static WeekListFragment newInstance(String dateKey, long timestamp) {
        WeekListFragment fragment = new WeekListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, dateKey);
        args.putLong(ARG_PARAM2, timestamp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dateKey = getArguments().getString(ARG_PARAM1);
            timestamp = getArguments().getLong(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_week_list, container, false);

        initViews();

        // onAttach runs before onCreateView, so the presenter is already set here.
        presenter.getReportList(dateKey, timestamp, 1);

        return rootView;
    }

    private void initViews() {
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loading_progressBar);
        reportRecycler = (RecyclerView) rootView.findViewById(R.id.week_report_list_recycle_view);
        emptyText = (TextView) rootView.findViewById(R.id.had_no_report);
    }

    @Override
    public void onGetReportListSuccess(List<ReportListBean> reportList) {
        loadingBar.setVisibility(View.GONE);

        if (reportList != null) {
            if (reportList.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                reportRecycler.setVisibility(View.VISIBLE);

                updateAdapter(reportList);
            }

        }
    }

    @Override
    public void onGetReportListFailed() {
        // Failure goes through the success path with null: the loading bar hides and nothing else
        // is shown.
        onGetReportListSuccess(null);
    }

    /**
     * The first non-empty result creates the adapter and the layout manager; later results are
     * passed to setItems on that same adapter.
     */
    private void updateAdapter(List<ReportListBean> reportList) {
        if (adapter != null) {
            adapter.setItems(reportList);

        } else {
            adapter = new ReportListAdapter(reportList, getActivity());
            reportRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            reportRecycler.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = new ReportListPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a later onAttach builds a new presenter.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
