/*
 * Shows one profile's pore-score history: a line chart of scores from the last 90 days, the
 * highest score in that range, and a list of history items in a RecyclerView. onAttach creates the
 * presenter and registers with the shared HistoryResultObserver, and onDetach undoes both. Loading
 * is asked for through loadHistoryData. The presenter answers through refreshUI, loadDataError and
 * getAverageScore, and refreshUI sends each batch to either the chart or the list. The inflated
 * root view is kept across view re-creation, and updateSubId can switch the profile before or
 * after the view exists.
 */
package com.huawei.hwfairy.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.presenter.impl.SubProjectHistoryPresenterImpl;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.fairy.history.observer.HistoryResultObserver;
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.adapter.HistoryAdapter;
import com.huawei.hwfairy.view.adapter.NormalItemAdapter;
import com.huawei.hwfairy.view.base.BaseResultFragment;
import com.huawei.hwfairy.view.interfaces.ISubProjectHistoryView;
import com.huawei.hwfairy.view.view.ResultLineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PoreHistoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PoreHistoryFragment extends BaseResultFragment implements HistoryResultObserver.HistoryOperateObserver,
        HistoryAdapter.HistoryItemListener, ISubProjectHistoryView {

    /**
     * Year and month of the last date label written. They are seeded from the first bean of each
     * chart load and are used to decide whether the next label shows the year or a month/day.
     */
    private int lastYear;
    private int lastMonth;
    /**
     * Value for the chart's limit line. The default is 80 until the presenter reports an average
     * through getAverageScore.
     */
    private int limitValue = 80;
    /**
     * Profile whose history is shown. A value of "0" also selects the fixed title suffix in
     * setLineChartData.
     */
    private String subId = "0";
    private Context context;
    private boolean isLoadData;
    /**
     * Set by updateSubId. It stops onCreate from overwriting the new subId with the arguments, and
     * it forces a load in onCreateView.
     */
    private boolean subIdUpdated;

    private TextView highestScoreView;
    private RecyclerView summaryRecyclerView;
    private ResultLineChart historyChart;
    private SubProjectHistoryPresenterImpl presenter;
    private NormalItemAdapter adapter;
    private TextView titleView;
    private HistoryResultObserver dataManager;
    /**
     * Kept after the first inflation so that later onCreateView calls return the same view instead
     * of inflating again.
     */
    private View rootView;

    private int highestScore;
    private String subTitle = "";

    private OnFragmentInteractionListener listener;

    public PoreHistoryFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PoreHistoryFragment.
     */
    public static PoreHistoryFragment newInstance(boolean load, String param, String subId, String subTitle) {
        PoreHistoryFragment fragment = new PoreHistoryFragment();
        Bundle args = new Bundle();
        args.putBoolean("isLoadData", load);
        args.putString("reserve", param);
        args.putString("sub_id", subId);
        args.putString("sub_title", subTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments give the initial subId only while updateSubId has not already set one.
        // Otherwise a profile switch made before onCreate would be lost.
        if (getArguments() != null) {
            isLoadData = getArguments().getBoolean("isLoadData");
            if (!subIdUpdated) {
                subId = getArguments().getString("sub_id");
                subTitle = getArguments().getString("sub_title");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first inflation binds the views and starts a load when isLoadData was requested or a
        // profile switch is pending. A reused view only needs a fresh adapter when onDetach has
        // nulled it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pore_history, container, false);
            initViews();
            if (isLoadData || subIdUpdated) {
                loadHistoryData();
            }
        } else if (adapter == null) {
            initAdapter();
        }
        return rootView;
    }

    private void loadHistoryData() {
        // The presenter exists only between onAttach and onDetach, so calls outside that window do
        // nothing.
        if (presenter == null) return;
        long currentTime = System.currentTimeMillis();
        long toTime = currentTime;
        // last 90 days
        long fromTime = toTime - 7776000000L;
        presenter.loadLineChartData(subId, fromTime, toTime, 0);
    }

    private void initViews() {
        highestScoreView = (TextView) rootView.findViewById(R.id.highest_score);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        historyChart = (ResultLineChart) rootView.findViewById(R.id.historyChart);
        summaryRecyclerView = (RecyclerView) rootView.findViewById(R.id.summary_history_recycleView);
        initAdapter();
    }


    /**
     * Builds the adapter for the current subId and shares the presenter with it. This must run
     * after onAttach, or the adapter receives a null presenter.
     */
    private void initAdapter() {
        adapter = new NormalItemAdapter(subId, 0, presenter);
        summaryRecyclerView.setAdapter(adapter);
        OptimizedLinearLayoutManager linearLayoutManagerWrapper = new OptimizedLinearLayoutManager(getActivity());
        summaryRecyclerView.setLayoutManager(linearLayoutManagerWrapper);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        presenter = new SubProjectHistoryPresenterImpl();
        presenter.attachView(this);
        dataManager = HistoryResultObserver.getInstance();
        dataManager.addObserver(this);

        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        adapter = null;

        // 解绑监听器，释放资源
        if (dataManager != null) {
            dataManager.removeObserver(this);
            dataManager = null;
        }
    }

    @Override
    public void onDestroy() {
        // Removes the kept root view from its old parent so the same view can be added to a
        // container again.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        super.onDestroy();
    }

    @Override
    public void refreshUI(List<CompositeBean> dataList, boolean hasMoreHistory) {
        if (hasMoreHistory) {
            setLineChartData(dataList);
        } else {
            if (!isLoadData || adapter == null) return;
            adapter.appendData(dataList);
        }
    }

    /**
     * Rebuilds the chart from scratch. The maximum pores score goes into highestScore, and each
     * bean becomes a point at its index i with its score as the value. An empty list hides the
     * highest-score text and clears the chart, but the title is still set.
     */
    private void setLineChartData(List<CompositeBean> lineChartDataList) {
        LogUtil.info("PoreHistoryFragment", "setLineChartData: lists.size = " + lineChartDataList.size());
        ArrayList<String> dates = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<Entry>();

        Calendar calendar = Calendar.getInstance();
        highestScore = 0;
        if (lineChartDataList.size() == 0) {
            highestScoreView.setVisibility(View.GONE);
            historyChart.clear();
        } else {
            highestScoreView.setVisibility(View.VISIBLE);
            // Seeding lastYear and lastMonth from the first bean makes its label a month/day label
            // rather than a year.
            updateDateFromBean(calendar, lineChartDataList.get(0));
            for (int i = 0; i < lineChartDataList.size(); i++) {
                int currentWrinkle = lineChartDataList.get(i).getPores_score();
                if (highestScore < currentWrinkle) {
                    highestScore = currentWrinkle;
                }
                calendar.setTimeInMillis(lineChartDataList.get(i).getTime_stamp());
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH);
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                // Calendar months are zero-based, so month index 2, day 5 gives the label "3/5".
                // When a bean's year differs from lastYear, the label is just that year and only
                // lastYear changes. The month is then updated at the next bean whose month
                // differs.
                if (currentYear == lastYear) {
                    if (currentMonth == lastMonth) {
                        dates.add((currentMonth + 1) + "/" + currentDay);
                    } else {
                        lastMonth = currentMonth;
                        String month = getMonthName(currentMonth);
                        dates.add((currentMonth + 1) + "/" + currentDay);
                    }
                } else {
                    lastYear = currentYear;
                    dates.add(currentYear + "");
                }

                values.add(new Entry(i, lineChartDataList.get(i).getPores_score()));
            }

            historyChart.loadChartData(dates, values);
            showHighestScore(highestScore);
        }

        String formId = getString(R.string.history_line_chart);
        String title;
        // A subId of "0" gets a fixed suffix. Any other subId shows subTitle inside full-width
        // parentheses.
        if ("0".equals(subId)) {
            title = formId + "（我）";
        } else {
            title = formId + "（" + subTitle + "）";
        }
        titleView.setText(title);
    }

    private void updateDateFromBean(Calendar calendar, CompositeBean compositeBean) {
        long timestamp = compositeBean.getTime_stamp();
        calendar.setTimeInMillis(timestamp);

        lastYear = calendar.get(Calendar.YEAR);
        lastMonth = calendar.get(Calendar.MONTH);
    }

    @Override
    public void loadDataError(boolean isLoading) {
        ArrayList<CompositeBean> dataList = new ArrayList<>();
        if (isLoading) {
            setLineChartData(dataList);
        } else {
            if (adapter == null) return;
            adapter.appendData(dataList);
        }
    }

    @Override
    public void getAverageScore(int newValue) {
        limitValue = newValue;
        historyChart.setLimitValue(limitValue);
    }

    @Override
    public void onHistoryDataDeleted(int position) {
        if (adapter != null) {
            adapter.triggerLoadMore(position);
        }
        loadHistoryData();
    }

    private void showHighestScore(int highestScore) {
        // The score is formatted into the string resource, and the text from index 2 to one before
        // the end is styled. For example, a 10-character result styles characters 2 through 8.
        String highest = String.format(getResources().getString(R.string.summary_history_fragment_str01), highestScore);
        SpannableString spannableString1 = new SpannableString(highest);
        spannableString1.setSpan(new TextAppearanceSpan(context, R.style.latest_score_text_style_02),
                2, highest.length() - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        highestScoreView.setText(spannableString1);
    }

    @Override
    protected void onFragmentStatusChange(boolean hidden) {
        super.onFragmentStatusChange(hidden);
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Switches the shown profile. If the view already exists, the adapter is reset and the data is
     * reloaded right away. Otherwise subIdUpdated makes onCreateView do the load later, and it
     * also keeps onCreate from restoring the old subId.
     */
    public void updateSubId(String subId, String subTitle) {
        LogUtil.info("PoreHistoryFragment", "updateSubID -> subID: " + subId);
        this.subId = subId;
        if (adapter != null) {
            adapter.resetForUser(this.subId);
            this.highestScore = 0;
        }
        subIdUpdated = true;
        this.subTitle = subTitle;
        if (rootView != null) {
            loadHistoryData();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Maps a zero-based Calendar month to its English name. Any value outside 0 to 11 gives an
     * empty string.
     */
    private String getMonthName(int month) {
        String strMonth = "";
        switch (month) {
            case 0:
                strMonth = "January";
                break;
            case 1:
                strMonth = "February";
                break;
            case 2:
                strMonth = "March";
                break;
            case 3:
                strMonth = "April";
                break;
            case 4:
                strMonth = "May";
                break;
            case 5:
                strMonth = "June";
                break;
            case 6:
                strMonth = "July";
                break;
            case 7:
                strMonth = "August";
                break;
            case 8:
                strMonth = "September";
                break;
            case 9:
                strMonth = "October";
                break;
            case 10:
                strMonth = "November";
                break;
            case 11:
                strMonth = "December";
                break;
        }
        return strMonth;
    }
}
