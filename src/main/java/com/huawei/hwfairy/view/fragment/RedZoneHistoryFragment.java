/*
 * Plots one subject's red scores for the last 90 days in a line chart and lists the matching
 * records page by page. The fragment acts as the presenter's view: onAttach binds a fresh
 * presenter and joins the shared history observer, and onCreateView inflates once and starts the
 * first load. The presenter replies through refreshUI, loadDataError and getAverageScore, where a
 * boolean picks the chart or the list. A deletion reported by the observer reloads both, and
 * updateSubId retargets everything to another subject.
 */
package com.huawei.hwfairy.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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
 * Shows the red-score history for one subject: a line chart with a highest-score label, plus a
 * list filled page by page through NormalItemAdapter. It listens to the shared HistoryResultObserver
 * and drives SubProjectHistoryPresenterImpl as its ISubProjectHistoryView.
 */
public class RedZoneHistoryFragment extends BaseResultFragment implements HistoryResultObserver.HistoryOperateObserver,
        HistoryAdapter.HistoryItemListener, ISubProjectHistoryView {

    private static final String TAG = "RedZoneHistoryFragment";

    /**
     * Cached view tree; it is created on the first onCreateView and returned again on later calls.
     */
    private View rootView;

    private TextView highestScoreView;

    private TextView titleView;

    private ResultLineChart historyChart;

    private RecyclerView recyclerView;

    private SubProjectHistoryPresenterImpl historyDataSource;

    private HistoryResultObserver scoreDataManager;

    private OnFragmentInteractionListener listener;

    private Context context;

    private NormalItemAdapter adapter;

    /**
     * Reference month (zero-based) and year for x labels; setStartDate resets them on each chart
     * build.
     */
    private int lastMonth;

    private int lastYear;

    /**
     * Recomputed from 0 on every chart build, so non-positive scores leave it at 0.
     */
    private int maxScore;

    /**
     * Gates appending list pages in refreshUI and, together with subIdUpdated, the first load in
     * onCreateView.
     */
    private boolean shouldLoadData;

    /**
     * Subject key passed to the presenter and adapter; "0" selects the fixed title suffix instead
     * of subTitle.
     */
    private String subId = "0";

    private String subTitle = "";

    /**
     * Once set, onCreate keeps the subject from updateSubId rather than the argument value.
     */
    private boolean subIdUpdated;

    /**
     * Chart line value used until the presenter delivers its own through getAverageScore.
     */
    private int limitValue = 80;

    public RedZoneHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * The subject and load flag travel in the arguments Bundle and are read in onCreate.
     */
    public static RedZoneHistoryFragment newInstance(boolean isShouldLoadData, String params,
                                                     String subId, String subTitle) {
        RedZoneHistoryFragment fragment = new RedZoneHistoryFragment();
        Bundle args = new Bundle();
        args.putBoolean("isLoadData", isShouldLoadData);
        args.putString("reserve", params);
        args.putString("sub_id", subId);
        args.putString("sub_title", subTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shouldLoadData = getArguments().getBoolean("isLoadData");
            // Protects a subject set by updateSubId before onCreate from being replaced by the
            // argument values.
            if (!subIdUpdated) {
                subId = getArguments().getString("sub_id");
                subTitle = getArguments().getString("sub_title");
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation, binding and the optional first load happen once. Later view creations return
        // the cached tree, rebuilding only the list adapter if onDetach released it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_red_zone_history, container, false);
            bindViews();
            if (shouldLoadData || subIdUpdated) {
                loadHistory();
            }
        } else if (adapter == null) {
            setupRecyclerView();
        }
        return rootView;
    }

    // Loads the last 90 days of red zone history
    private void loadHistory() {
        // No presenter before onAttach or after onDetach, so the load is skipped then.
        if (historyDataSource == null) {
            return;
        }
        long endTime = System.currentTimeMillis();
        long startTime = endTime - 7776000000L;
        // The code 2 matches the one given to NormalItemAdapter, so both must change together.
        historyDataSource.loadLineChartData(subId, startTime, endTime, 2);
    }

    private void bindViews() {
        highestScoreView = (TextView) rootView.findViewById(R.id.highest_score);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        historyChart = (ResultLineChart) rootView.findViewById(R.id.historyChart);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.summary_history_recycleView);
        setupRecyclerView();

    }

    private void setupRecyclerView() {
        // Uses the presenter made in onAttach and the subId current now.
        adapter = new NormalItemAdapter(subId, 2, historyDataSource);
        recyclerView.setAdapter(adapter);
        OptimizedLinearLayoutManager linearLayoutManagerWrapper = new OptimizedLinearLayoutManager(getActivity());
        // Asks the new layout manager to start at item 0 with no offset before it is attached.
        linearLayoutManagerWrapper.scrollToPositionWithOffset(0, 0);
        recyclerView.setLayoutManager(linearLayoutManagerWrapper);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Each attach gets its own presenter bound to this view; onDetach detaches and drops it.
        historyDataSource = new SubProjectHistoryPresenterImpl();
        historyDataSource.attachView(this);
        // Registering with the singleton observer routes deletions to onHistoryDataDeleted; it
        // must be undone in onDetach.
        scoreDataManager = HistoryResultObserver.getInstance();
        scoreDataManager.addObserver(this);
        // Attaching to a host without OnFragmentInteractionListener throws a RuntimeException.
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
        // After this, loadHistory and the list branches see null and do nothing until the next
        // attach.
        if (scoreDataManager != null) {
            scoreDataManager.removeObserver(this);
            scoreDataManager = null;
        }
        if (historyDataSource != null) {
            historyDataSource.detachView();
            historyDataSource = null;
        }
        // Forces onCreateView to build a new adapter tied to the next presenter.
        adapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cached tree is removed from its parent after super.onDestroy(), because Android does
        // not allow a view with a parent to be added elsewhere.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void refreshUI(List<CompositeBean> lists, boolean refreshIntensity) {
        // When true, the chart is rebuilt from the list. When false, the list is a page appended
        // to the adapter, and it is ignored when loading is disabled or the adapter is gone.
        if (refreshIntensity) {
            setLineChartData(lists);
        } else {
            if (!shouldLoadData) {
                return;
            }
            if (adapter == null) {
                return;
            }
            adapter.appendData(lists);
        }
    }

    @Override
    public void loadDataError(boolean refreshIntensity) {
        // An empty list stands for the failed result: the chart path clears the chart and hides
        // the highest score, and the list path appends nothing new.
        List<CompositeBean> lists = new ArrayList<>();
        if (refreshIntensity) {
            setLineChartData(lists);
        } else {
            if (adapter == null) {
                return;
            }
            adapter.appendData(lists);
        }
    }

    @Override
    public void getAverageScore(int limit) {
        // Stored and applied at once, which needs historyChart from onCreateView.
        limitValue = limit;
        historyChart.setLimitValue(limitValue);
    }

    @Override
    public void onHistoryDataDeleted(int offset) {
        // The list reloads from the deleted offset, then the 90-day chart is requested again.
        if (adapter != null) {
            adapter.triggerLoadMore(offset);
        }
        loadHistory();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    public interface OnFragmentInteractionListener {
    }

    /**
     * Builds x labels and entries in one pass, one pair per bean, so both lists keep the same
     * length. An empty list clears the chart and hides the highest score; the title is set in
     * every case.
     */
    private void setLineChartData(List<CompositeBean> lists) {
        LogUtil.debug(TAG, "setLineChartData: lists.size = " + lists.size());
        ArrayList<String> xAxis = new ArrayList<>();
        ArrayList<Entry> yAxis = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int xIndex = 0;
        maxScore = 0;
        if (lists.size() == 0) {
            highestScoreView.setVisibility(View.GONE);
            historyChart.clear();
        } else {
            highestScoreView.setVisibility(View.VISIBLE);
            // Because the reference comes from the first bean, the first label is always a
            // month/day pair.
            setStartDate(calendar, lists.get(0));
            for (int i = 0; i < lists.size(); i++) {
                // maxScore tracks the largest red score; with scores of 12, 40 and 31 it ends at
                // 40.
                int score = lists.get(i).getRed_score();
                if (maxScore < score) {
                    maxScore = score;
                }
                calendar.setTimeInMillis(lists.get(i).getTime_stamp());
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Same year as the reference gives "month/day" with the month made 1-based; for
                // example, month index 10 and day 3 give "11/3". A new year gives the bare year
                // and moves the reference year. The month branch only updates lastMonth, and the
                // label is the same.
                if (year == lastYear) {
                    if (month == lastMonth) {
                        month += 1;
                        xAxis.add(month + "/" + day);
                    } else {
                        lastMonth = month;
                        getMonthName(month);
                        month += 1;
                        xAxis.add(month + "/" + day);
                    }
                } else {
                    lastYear = year;
                    xAxis.add(year + "");
                }
                // The x value is the running index xIndex, so points are evenly spaced whatever the
                // time between them.
                yAxis.add(new Entry(xIndex++, lists.get(i).getRed_score()));
            }
            historyChart.loadChartData(xAxis, yAxis);
            showHighestScore(maxScore);
        }
        String title = getString(R.string.history_line_chart);
        // Subject "0" takes a fixed suffix; other subjects show subTitle in full-width brackets.
        if ("0".equals(subId)) {
            title += "（我）";
        } else {
            title += "（" + subTitle + "）";
        }
        titleView.setText(title);
    }

    /**
     * Inserts the score into a resource string and styles the characters from index 2 to one
     * before the end. For example, a 12-character text has indices 2 to 10 styled. The text needs
     * at least 3 characters for a valid range.
     */
    private void showHighestScore(int score) {
        String highestText = String.format(getResources().getString(
                R.string.summary_history_fragment_str01), score);
        SpannableString highestStr = new SpannableString(highestText);
        TextAppearanceSpan textAppearanceSpan09 = new TextAppearanceSpan(context, R.style.latest_score_text_style_02);
        highestStr.setSpan(textAppearanceSpan09, 2, highestText.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        highestScoreView.setText(highestStr);
    }

    @Override
    protected void onFragmentStatusChange(boolean refreshIntensity) {
        super.onFragmentStatusChange(refreshIntensity);
    }

    /**
     * Records the new subject and title. If the adapter exists, it is reset to that subject. The
     * chart reloads at once only when the view exists; otherwise subIdUpdated makes onCreateView
     * load it.
     */
    public void updateSubId(String subId, String title) {
        LogUtil.debug(TAG, "updateSubID -> subID: " + subId);
        this.subId = subId;
        if (adapter != null) {
            adapter.resetForUser(subId);
            maxScore = 0;
        }
        subIdUpdated = true;
        subTitle = title;
        if (rootView != null) {
            loadHistory();
        }
    }

    /**
     * Translates zero-based Calendar month constants into English names; out-of-range values yield
     * an empty string.
     */
    private String getMonthName(int month) {
        String monthStr = "";
        switch (month) {
            case Calendar.JANUARY:
                monthStr = "January";
                break;
            case Calendar.FEBRUARY:
                monthStr = "February";
                break;
            case Calendar.MARCH:
                monthStr = "March";
                break;
            case Calendar.APRIL:
                monthStr = "April";
                break;
            case Calendar.MAY:
                monthStr = "May";
                break;
            case Calendar.JUNE:
                monthStr = "June";
                break;
            case Calendar.JULY:
                monthStr = "July";
                break;
            case Calendar.AUGUST:
                monthStr = "August";
                break;
            case Calendar.SEPTEMBER:
                monthStr = "September";
                break;
            case Calendar.OCTOBER:
                monthStr = "October";
                break;
            case Calendar.NOVEMBER:
                monthStr = "November";
                break;
            case Calendar.DECEMBER:
                monthStr = "December";
                break;
            default:
                break;
        }
        return monthStr;
    }

    /**
     * Uses the first bean's timestamp to set the year and month that label building compares
     * against.
     */
    private void setStartDate(Calendar calendar, CompositeBean bean) {
        calendar.setTimeInMillis(bean.getTime_stamp());
        lastYear = calendar.get(Calendar.YEAR);
        lastMonth = calendar.get(Calendar.MONTH);
    }


}
