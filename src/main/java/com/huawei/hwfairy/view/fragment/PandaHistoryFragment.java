/*
 * Shows a sub-user's panda score history as a line chart above a paged NormalItemAdapter list. The
 * presenter is created in onAttach, where the fragment also registers with the shared
 * HistoryResultObserver. onCreateView inflates the layout once and, if this page should load or
 * the sub ID was changed, requests the last 90 days of records. Results come back through
 * refreshUI or loadDataError: records scoring 60 or more feed the chart on a reload and are
 * appended to the list otherwise. updateSubId and onHistoryDataDeleted trigger the same reload,
 * and onDetach unregisters, detaches the presenter and drops the adapter.
 */
package com.huawei.hwfairy.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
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

public class PandaHistoryFragment extends BaseResultFragment implements HistoryResultObserver.HistoryOperateObserver, HistoryAdapter.HistoryItemListener, ISubProjectHistoryView {
    /**
     * Comes from the "isLoadData" argument. When false, list pages are ignored in refreshUI, and
     * onCreateView skips the first load unless subIdUpdated is set.
     */
    private boolean shouldLoadData;
    /**
     * Set once updateSubId runs. It keeps onCreate from restoring the argument sub ID and title,
     * and it forces the first load in onCreateView.
     */
    private boolean subIdUpdated;
    /**
     * Inflated on the first onCreateView and returned again on later calls instead of being
     * re-inflated.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private SubProjectHistoryPresenterImpl presenter;
    private NormalItemAdapter adapter;
    private int limitScore = 80;
    private HistoryResultObserver dataManager;
    private Context context;
    private TextView highestScoreView, titleView;
    private ResultLineChart lineChart;
    private OnFragmentInteractionListener listener;
    /**
     * Year and zero-based Calendar.MONTH of the preceding chart point; setLineChartData compares
     * each record against them to pick its label.
     */
    private int lastYear, lastMonth;
    private int highestScore;
    /**
     * "0" selects the fixed title suffix in setLineChartData; any other value shows subTitle.
     */
    private String subId = "0";
    private String subTitle = "";

    /**
     * Stores the values that onCreate reads back; isOnCurrentPager becomes shouldLoadData.
     */
    public static PandaHistoryFragment newInstance(boolean isOnCurrentPager, String reserved, String subId, String subTitle){
        PandaHistoryFragment fragment = new PandaHistoryFragment();
        Bundle args = new Bundle();
        args.putBoolean("isLoadData", isOnCurrentPager);
        args.putString("reserve", reserved);
        args.putString("sub_id", subId);
        args.putString("sub_title", subTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // updateSubId can run before onCreate, so the arguments are applied only while
        // subIdUpdated is false, leaving the newer sub ID in place.
        if (getArguments() != null) {
            shouldLoadData = getArguments().getBoolean("isLoadData");
            if (!subIdUpdated) {
                subId = getArguments().getString("sub_id");
                subTitle = getArguments().getString("sub_title");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and the first load started only once per kept root view. If
        // onDetach has since cleared the adapter, it is rebuilt here so it uses the presenter from
        // the latest onAttach.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_panda_eye_history, container, false);
            initViews();
            // History could be loaded even if subID updated, if subID is changed, the history would be flushed later
            if (shouldLoadData || subIdUpdated) {
                loadHistory();
            }
        } else if (adapter == null) {
            setupRecyclerView();
        }
        return rootView;
    }

    private void loadHistory() {
        // No presenter exists before onAttach or after onDetach, and a load requested then is
        // silently skipped.
        if (null == presenter) {
            return;
        }
        // The start time is 90 days back, since 7776000000 ms is 90 × 86,400,000 ms. The trailing
        // 9 matches the value passed to NormalItemAdapter in setupRecyclerView, and the two must
        // stay equal.
        long currentTimeStamp = System.currentTimeMillis();
        // Load history of last 3 months
        presenter.loadLineChartData(subId, currentTimeStamp - 7776000000L, currentTimeStamp, 9);
    }

    private void initViews() {
        highestScoreView = (TextView) rootView.findViewById(R.id.highest_score);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        lineChart = (ResultLineChart) rootView.findViewById(R.id.historyChart);
        // All lookups go through rootView, so this runs only after inflation.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.summary_history_recycleView);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The current subId and presenter are fixed into the adapter here. Later sub ID changes
        // reach it only through resetForUser.
        adapter = new NormalItemAdapter(subId, 9, presenter);
        recyclerView.setAdapter(adapter);
        OptimizedLinearLayoutManager linearLayoutManagerWrapper = new OptimizedLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManagerWrapper);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Creating presenter here means it exists before onCreateView requests history. A host
        // that does not implement OnFragmentInteractionListener makes attaching throw a
        // RuntimeException.
        this.context = context;
        presenter = new SubProjectHistoryPresenterImpl();
        presenter.attachView(this);
        dataManager = HistoryResultObserver.getInstance();
        dataManager.addObserver(this);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Removing the observer stops deletion callbacks while detached. The presenter and adapter
        // are dropped so the next attach and view creation rebuild them.
        if (dataManager != null) {
            dataManager.removeObserver(this);
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        adapter = null;
    }

    @Override
    public void onDestroy() {
        // A View can have only one parent, and the kept rootView may still be inside its old
        // container, so it is removed before the fragment is destroyed.
        if (null != rootView && null != rootView.getParent()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroy();
    }

    @Override
    public void refreshUI(List<CompositeBean> lists, boolean isReload) {
        // Only records with a panda score of 60 or more pass; for example, 40, 60 and 85 leave 60
        // and 85. On reload they go to the chart. Otherwise they are appended as a list page,
        // unless shouldLoadData is false or the adapter is gone.
        List<CompositeBean> searchData = new ArrayList<>();
        for (CompositeBean compositeBean : lists) {
            LogUtil.d("PandaHistoryFragment", "bean.getPanda_score()   " + compositeBean.getPanda_score());
            if(compositeBean.getPanda_score() >= 60) {
                searchData.add(compositeBean);
            }
        }
        LogUtil.d("PandaHistoryFragment", "size   " + searchData.size());
        if (isReload) {
            setLineChartData(searchData);
        } else {
            if (!shouldLoadData) {
                return;
            }
            if (null == adapter) {
                return;
            }
            adapter.appendData(searchData);
        }
    }

    /**
     * After extracting 3 month's data, create a line chart and fill it with data
     *
     * @param searchData
     */
    private void setLineChartData(List<CompositeBean> searchData) {
        LogUtil.i("PandaHistoryFragment", "setLineChartData: lists.size = " + searchData.size());
        // period and values to display
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();

        // Used to convert timestamps to dates
        Calendar calendar = Calendar.getInstance();
        // highestScore restarts at 0 on every call. With no records, the highest-score text is
        // hidden and the chart cleared, yet the title is still written afterwards.
        highestScore = 0;
        if (searchData.size() == 0) {
            highestScoreView.setVisibility(View.GONE);
            lineChart.clear();
        } else {
            highestScoreView.setVisibility(View.VISIBLE);
            // The first record seeds lastYear and lastMonth, so it always matches both and is
            // labelled month/day rather than with values left from an earlier call.
            setDateFromBean(calendar, searchData.get(0));

            for (int i = 0; i < searchData.size(); i++) {
                int value = searchData.get(i).getPanda_score();
                if (highestScore < value) {
                    highestScore = value;
                }
                // Month numbers from Calendar are zero-based, so index 10 with day 3 is labelled
                // "11/3". A record from a new year is labelled with just the year, and only
                // lastYear is updated.
                calendar.setTimeInMillis(searchData.get(i).getTime_stamp());
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                if (currentYear == lastYear) {
                    if (currentMonth == lastMonth) {
                        xVals.add((currentMonth + 1) + "/" + day);
                    } else {
                        lastMonth = currentMonth;
                        getMonthName(currentMonth);
                        xVals.add((currentMonth + 1) + "/" + day);
                    }
                } else {
                    lastYear = currentYear;
                    xVals.add(currentYear + "");
                }
                // Points use the list index as x, so they are evenly spaced regardless of time
                // gaps. xVals holds the text shown under each index.
                values.add(new Entry(i, searchData.get(i).getPanda_score()));
            }
            lineChart.loadChartData(xVals, values);
            showHighestScore(highestScore);
        }

        // Sub ID "0" appends the fixed suffix from the escaped literal; otherwise subTitle is
        // appended in full-width parentheses.
        String titleStr = getString(R.string.history_line_chart);
        if ("0".equals(subId)) {
            titleStr += "\uff08\u6211\uff09";
        } else {
            titleStr += "（" + subTitle + "）";
        }
        titleView.setText(titleStr);
    }

    /**
     * Set year and month of the first item
     *
     * @param calendar
     * @param calendarBean
     */
    private void setDateFromBean(Calendar calendar, CompositeBean calendarBean) {
        calendar.setTimeInMillis(calendarBean.getTime_stamp());
        lastYear = calendar.get(Calendar.YEAR);
        lastMonth = calendar.get(Calendar.MONTH);
    }

    @Override
    public void loadDataError(boolean isReload) {
        // Failures reuse the success paths with an empty list: a reload clears the chart and hides
        // the highest score, and a page load adds nothing.
        List<CompositeBean> searchData = new ArrayList<>();

        if (isReload) {
            setLineChartData(searchData);
        } else {
            if (null == adapter) {
                return;
            }
            adapter.appendData(searchData);
        }
    }

    @Override
    public void getAverageScore(int offsetValue) {
        // Replaces the default 80 and hands the value to the chart as its limit through
        // setLimitValue. This needs lineChart to have been found by initViews.
        limitScore = offsetValue;
        lineChart.setLimitValue(limitScore);
    }

    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    @Override
    public void onHistoryDataDeleted(int position) {
        // triggerLoadMore receives the removed position if an adapter exists; the chart reload
        // then follows regardless.
        if (null != adapter) {
            adapter.triggerLoadMore(position);
        }
        // History list change caused by item removal may cause line chart values change, so reload history is necessary
        loadHistory();
    }

    /**
     * Display highest score
     *
     * @param highestScore
     */
    private void showHighestScore(int highestScore) {
        // Styles the characters from index 2 up to the one before last; with a 12-character text,
        // indices 2 to 10 are styled. Text shorter than 3 characters makes setSpan throw, because
        // the end index would precede the start.
        String text = String.format(getResources().getString(R.string.summary_history_fragment_str01),
                highestScore);
        SpannableString builder = new SpannableString(text);
        TextAppearanceSpan span1 = new TextAppearanceSpan(context,
                R.style.latest_score_text_style_02);
        builder.setSpan(span1, 2, text.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        highestScoreView.setText(builder);
    }

    /**
     * Marker interface the host must implement. It has no methods, so it serves only as the type
     * check in onAttach.
     */
    public interface OnFragmentInteractionListener {

    }

    @Override
    protected void onFragmentStatusChange(boolean isVisibleToUser) {
        // Just forwards to BaseResultFragment; no load is tied to visibility here.
        super.onFragmentStatusChange(isVisibleToUser);
    }

    public void updateSubId(String subId, String subTitle) {
        // Update subID and flush recycler view, then reload history
        LogUtil.i("PandaHistoryFragment", "updateSubID -> subID: " + subId);
        // If no adapter exists yet, setupRecyclerView later builds one with this subId. When there
        // is no root view, the load is deferred and onCreateView starts it because subIdUpdated is
        // set.
        this.subId = subId;
        if (null != adapter) {
            adapter.resetForUser(subId);
            highestScore = 0;
        }
        subIdUpdated = true;
        this.subTitle = subTitle;
        if (rootView != null) {
            loadHistory();
        }
    }

    /**
     * Turns a zero-based Calendar.MONTH value into its English name, for example 11 into
     * "December"; values outside 0 to 11 give an empty string.
     */
    private String getMonthName(int currentMonth) {
        String monthName = "";
        switch (currentMonth) {
            case 0:
                monthName = "January";
                break;
            case 1:
                monthName = "February";
                break;
            case 2:
                monthName = "March";
                break;
            case 3:
                monthName = "April";
                break;
            case 4:
                monthName = "May";
                break;
            case 5:
                monthName = "June";
                break;
            case 6:
                monthName = "July";
                break;
            case 7:
                monthName = "August";
                break;
            case 8:
                monthName = "September";
                break;
            case 9:
                monthName = "October";
                break;
            case 10:
                monthName = "November";
                break;
            case 11:
                monthName = "December";
                break;
        }
        return monthName;
    }
}
