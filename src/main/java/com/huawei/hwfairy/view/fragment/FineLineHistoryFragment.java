/*
 * Builds a screen that plots one subject's wrinkle scores over the last 90 days and lists the same
 * records below the chart. onAttach creates the presenter and registers with the shared observer.
 * onCreateView inflates and caches the view, then asks the presenter for data. The presenter
 * answers through refreshUI, loadDataError and getAverageScore, where a boolean flag chooses
 * between the chart and the list. updateSubId can switch subjects at any time, and onDetach undoes
 * the registration and drops the presenter and adapter.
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
 * Shows the wrinkle-score history for one subject: a line chart with a highest-score label, plus a
 * list filled page by page through NormalItemAdapter. It listens to the shared HistoryResultObserver
 * and drives SubProjectHistoryPresenterImpl as its ISubProjectHistoryView.
 */
public class FineLineHistoryFragment extends BaseResultFragment implements
        HistoryResultObserver.HistoryOperateObserver, HistoryAdapter.HistoryItemListener, ISubProjectHistoryView {

    private static final String TAG = "FineLineHistoryFragment";

    /**
     * Inflated once and kept across view recreation, so onCreateView hands back the same tree
     * instead of inflating again.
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
     * Zero-based Calendar.MONTH and year of the reference point used while building x labels,
     * seeded by setStartDate.
     */
    private int lastMonth;

    private int lastYear;

    /**
     * Highest wrinkle score among the current chart points; it starts at 0, so if every score is 0
     * or below, the label shows 0.
     */
    private int maxScore;

    /**
     * Read from the arguments; when false, list pages from refreshUI are dropped and the first
     * onCreateView loads nothing unless updateSubId ran.
     */
    private boolean shouldLoadData;

    private String subId = "0";

    private String subTitle = "";

    /**
     * Set by updateSubId so that onCreate does not overwrite a subject chosen before the fragment
     * was created.
     */
    private boolean subIdUpdated;

    private int limitValue = 80;

    public FineLineHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the load flag and subject into the arguments Bundle, which onCreate reads back.
     */
    public static FineLineHistoryFragment newInstance(boolean isShouldLoadData, String params,
                                                      String subId, String subTitle) {
        FineLineHistoryFragment fragment = new FineLineHistoryFragment();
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
            // updateSubId may run between newInstance and onCreate; this guard keeps that newer
            // subject instead of the one in the arguments.
            if (!subIdUpdated) {
                subId = getArguments().getString("sub_id");
                subTitle = getArguments().getString("sub_title");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates, binds and loads when asked to. Later calls reuse the cached
        // tree, and if onDetach cleared the adapter, only the list is rebuilt; the chart is not
        // reloaded.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fine_line_history, container, false);
            bindViews();
            if (shouldLoadData || subIdUpdated) {
                loadHistory();
            }
        } else if (adapter == null) {
            setupRecyclerView();
        }
        return rootView;
    }

    // Loads the last 90 days of fine line history
    private void loadHistory() {
        // The presenter exists only between onAttach and onDetach; outside that window this does
        // nothing.
        if (historyDataSource == null) {
            return;
        }
        long endTime = System.currentTimeMillis();
        long startTime = endTime - 7776000000L;
        // Type code 4 is also given to NormalItemAdapter in setupRecyclerView; change both
        // together.
        historyDataSource.loadLineChartData(subId, startTime, endTime, 4);
    }

    private void bindViews() {
        highestScoreView = (TextView) rootView.findViewById(R.id.highest_score);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        historyChart = (ResultLineChart) rootView.findViewById(R.id.historyChart);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.summary_history_recycleView);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Needs the presenter from onAttach, and takes the subId current at this moment; a later
        // subject change goes through resetForUser.
        adapter = new NormalItemAdapter(subId, 4, historyDataSource);
        recyclerView.setAdapter(adapter);
        OptimizedLinearLayoutManager linearLayoutManagerWrapper = new OptimizedLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManagerWrapper);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        historyDataSource = new SubProjectHistoryPresenterImpl();
        historyDataSource.attachView(this);
        // Joins the process-wide observer so deletions reach onHistoryDataDeleted; onDetach must
        // leave it, or the singleton keeps this fragment reachable.
        scoreDataManager = HistoryResultObserver.getInstance();
        scoreDataManager.addObserver(this);
        // A host that does not implement OnFragmentInteractionListener fails with a
        // RuntimeException during attach.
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
        if (scoreDataManager != null) {
            scoreDataManager.removeObserver(this);
            scoreDataManager = null;
        }
        if (historyDataSource != null) {
            historyDataSource.detachView();
            historyDataSource = null;
        }
        adapter = null;
    }

    @Override
    public void onDestroy() {
        // rootView outlives the view hierarchy, and Android refuses to add a view that already has
        // a parent, so it is detached from its container here.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        super.onDestroy();
    }

    @Override
    public void refreshUI(List<CompositeBean> lists, boolean refreshIntensity) {
        // When true, the list holds the full chart range and redraws the chart. When false, it
        // holds a list page, which is appended only if loading is enabled and the adapter still
        // exists.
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

    /**
     * Emits one x label and one entry per bean in list order, so label i names entry i. An empty
     * list hides the highest-score label and clears the chart, and the title is rewritten in both
     * cases.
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
            // Seeding from the first bean makes the first point always take a month/day label
            // rather than a year.
            setStartDate(calendar, lists.get(0));
            for (int i = 0; i < lists.size(); i++) {
                int score = lists.get(i).getWrinkle_score();
                if (maxScore < score) {
                    maxScore = score;
                }
                calendar.setTimeInMillis(lists.get(i).getTime_stamp());
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // A point in the reference year is labelled "M/D" with the zero-based month
                // shifted to 1-based; for example, month index 2 and day 5 give "3/5". A point in
                // another year is labelled with just its year and becomes the new reference year.
                // Both same-year branches emit the same label; the second only records the new
                // month.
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
                yAxis.add(new Entry(xIndex++, lists.get(i).getWrinkle_score()));
            }
            historyChart.loadChartData(xAxis, yAxis);
            showHighestScore(maxScore);
        }
        String title = getString(R.string.history_line_chart);
        // Subject "0" gets a fixed suffix, and any other subject shows its subTitle in full-width
        // brackets.
        if ("0".equals(subId)) {
            title += "（我）";
        } else {
            title += "（" + subTitle + "）";
        }
        titleView.setText(title);
    }

    @Override
    public void loadDataError(boolean refreshIntensity) {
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
        // historyChart is bound in onCreateView, so this callback expects the view to exist.
        limitValue = limit;
        historyChart.setLimitValue(limitValue);
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onHistoryDataDeleted(int offset) {
        if (adapter != null) {
            adapter.triggerLoadMore(offset);
        }
        loadHistory();
    }

    public interface OnFragmentInteractionListener {
    }

    /**
     * Styles from index 2 up to one before the last character; for example, a 10-character text
     * has characters 2 to 8 styled. A formatted text shorter than 3 characters would make the
     * range invalid.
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
     * Before the view exists, this only stores the subject, and subIdUpdated makes onCreateView
     * load it. Afterwards, it resets the list to the new subject and reloads the chart at once.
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
     * Maps Calendar's month constants 0 to 11 to English names; any other value gives an empty
     * string.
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
     * Moves the shared calendar to the first bean's time and records its year and month as the
     * label reference.
     */
    private void setStartDate(Calendar calendar, CompositeBean bean) {
        calendar.setTimeInMillis(bean.getTime_stamp());
        lastYear = calendar.get(Calendar.YEAR);
        lastMonth = calendar.get(Calendar.MONTH);
    }
}
