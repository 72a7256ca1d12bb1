/*
 * Lists past weekly or monthly reports in a fragment whose layout id, given by the caller, also
 * picks the report type. A presenter is created and attached in onAttach, the request is issued
 * from onCreateView, and the result comes back through the IReportListView callbacks. Those
 * callbacks hide the progress bar, then show either the list or the empty view. On detach the
 * presenter is released, so late results are dropped.
 */
package com.huawei.hwfairy.periodreport.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.huawei.hwfairy.periodreport.R;
import com.huawei.hwfairy.periodreport.activity.ReportActivity;
import com.huawei.hwfairy.periodreport.adapter.NewReportListAdapter;
import com.huawei.hwfairy.periodreport.bean.ReportListBean;
import com.huawei.hwfairy.view.interfaces.IReportListView;
import com.huawei.hwfairy.periodreport.impl.ReportListPresenterImpl;

import java.util.List;

public class WeekOrMonthReportListFragment extends Fragment implements IReportListView<ReportListBean> {
    private  static final String KEY_OF_RESOURCE = "key_of_resource";
    private  static final String KEY_OF_FIRST_TIME = "key_of_first_time";
    /**
     * Layout resource to inflate. It also selects the request type (1 for the week layout, 2 for
     * the month layout) and the adapter's week flag.
     */
    private int resource;
    private long firstTime;
    private View mRooView;
    private RecyclerView mRecyclerView;
    private NewReportListAdapter mAdapter;
    private ReportListPresenterImpl mPresent;
    private ProgressBar mProgressBar;
    private View noReport;

    public static WeekOrMonthReportListFragment newInstance(@LayoutRes int resId,long firstTime) {
        WeekOrMonthReportListFragment weekOrMonthReportListFragment = new WeekOrMonthReportListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_OF_RESOURCE,resId);
        args.putLong(KEY_OF_FIRST_TIME,firstTime);
        weekOrMonthReportListFragment.setArguments(args);
        return weekOrMonthReportListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            resource = getArguments().getInt(KEY_OF_RESOURCE);
            firstTime=getArguments().getLong(KEY_OF_FIRST_TIME);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRooView = inflater.inflate(resource, container, false);
        initView();
        // Any other layout leaves type 0. The model makes no request for 0, so no callback arrives
        // and the progress bar stays visible.
        int type = 0;
        if (resource == R.layout.fragment_week_list) {
            type=1;
        } else if (resource == R.layout.fragment_month_list) {
            type=2;
        }
        // onAttach runs before onCreateView, so mPresent is already set here.
        mPresent.getReportList(firstTime,type);

        return mRooView;
    }

    private void initView() {
        mProgressBar = (ProgressBar) mRooView.findViewById(R.id.loading_progressBar);
        mRecyclerView = (RecyclerView) mRooView.findViewById(R.id.report_list_recycle_view);
        noReport = mRooView.findViewById(R.id.rl_no_report);
    }

    @Override
    public void onGetReportListSuccess(List<ReportListBean> t) {
        // The progress bar is hidden on every path, including the empty ones below.
        mProgressBar.setVisibility(View.GONE);
        if(t == null){
            noReport.setVisibility(View.VISIBLE);
            return;
        }
        if(t.size()==0){
            noReport.setVisibility(View.VISIBLE);
            return;
        }
        // Removes the first entry from the caller's own list. A list of 3 shows 2 rows, and a list
        // of 1 falls through to the empty view.
        t.remove(0);//去掉第一项
        if(t.size()==0){
            noReport.setVisibility(View.VISIBLE);
            return;
        }
        //更新列表
        mRecyclerView.setVisibility(View.VISIBLE);
        setData(t);
    }

    @Override
    public void onGetReportListFailed() {
        mProgressBar.setVisibility(View.GONE);
    }

    private void setData(List<ReportListBean> t) {
        // An existing adapter is reused with the new data. It is re-attached, together with a new
        // layout manager, only when the RecyclerView is not already using it.
        if (mAdapter != null) {
            mAdapter.setNewData(t);
            if (mRecyclerView.getAdapter() != mAdapter) {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRecyclerView.setAdapter(mAdapter);
            }
        }else{
            // The third argument is true only for the week layout.
            mAdapter = new NewReportListAdapter(t, getActivity(), resource == R.layout.fragment_week_list);

            //从宿主Activity取key传给adapter
            ReportActivity activity=(ReportActivity) getActivity();
            if(activity!=null){
            String receivedkey = activity.getKeyStr();
            mAdapter.setKeyStr(receivedkey);}
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setAdapter(mAdapter);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new presenter is created on each attach, and it holds this view only weakly.
        mPresent = new ReportListPresenterImpl();
        mPresent.attachView(this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the presenter's view and model and drops it, so results that arrive later reach
        // no view.
        if (mPresent != null) {
            mPresent.detachView();
            mPresent = null;
        }
    }
}
