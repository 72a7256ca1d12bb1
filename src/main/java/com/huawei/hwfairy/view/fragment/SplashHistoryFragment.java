/*
 * Shows a subject's score history: a line chart of the last 90 days with the highest score, and a
 * list of history items in a RecyclerView. onAttach creates the presenter and registers with the
 * shared HistoryResultObserver, and onCreateView builds the views once and, when allowed, asks the
 * presenter for chart data. The presenter answers through refreshUI, loadDataError and
 * getAverageScore, where a true type flag routes results to the chart and false routes them to the
 * list adapter. subId picks whose data is loaded and can be replaced through updateSubId, which
 * reloads once the view exists. onDetach undoes the presenter and observer registrations.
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

/**
 * Activities that contain this fragment must implement the
 * {@link SplashHistoryFragment.OnFragmentInteractionListener} interface.
 * Use the {@link SplashHistoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SplashHistoryFragment extends BaseResultFragment implements HistoryResultObserver.HistoryOperateObserver, HistoryAdapter.HistoryItemListener,ISubProjectHistoryView {

    private static final String TAG = "SplashHistoryFragment";
    private static final String IS_LOAD_DATA = "isLoadData";
    private static final String SUB_ID = "sub_id";
    private static final String SUB_TITLE = "sub_title";
    private View rootView;
    private SubProjectHistoryPresenterImpl historyPresenter;
    private HistoryResultObserver scoreRepository;
    private TextView highestScoreView;
    private TextView titleView;
    /**
     * Set from the arguments in onCreate; it gates the first load in onCreateView and the
     * appending of list results in refreshUI.
     */
    private boolean loadData;
    /**
     * lastYear and lastMonth hold the year and zero-based month of the previous chart point while
     * setLineChartData builds the x labels.
     */
    private int lastYear;
    private int lastMonth;
    private int maxScore;
    private int limitValue = 80;
    private String subId = "0";//"0" 表示自己
    private NormalItemAdapter itemAdapter;
    private RecyclerView historyRecycler;
    private Context context;
    private String subTitle = "";
    private SplashHistoryFragment.OnFragmentInteractionListener listener;

    private ResultLineChart lineChart;
    /**
     * Set by updateSubId; it stops onCreate from overwriting subId and subTitle with the
     * arguments, and it makes onCreateView load data even when loadData is false.
     */
    private boolean subIdUpdated;

    public SplashHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SplashHistoryFragment.
     */
    public static SplashHistoryFragment newInstance(boolean isLoadData,String param1, String param2, String subTitle) {
        // onCreate reads isLoadData, param2 and subTitle back under IS_LOAD_DATA, SUB_ID and
        // SUB_TITLE; param1 is stored under "reserve".
        SplashHistoryFragment fragment = new SplashHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_LOAD_DATA, isLoadData);
        bundle.putString("reserve", param1);
        bundle.putString(SUB_ID, param2);
        bundle.putString(SUB_TITLE, subTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loadData = getArguments().getBoolean(IS_LOAD_DATA);
            // Skipped when updateSubId ran before onCreate, so a subject picked earlier is not
            // replaced by the one the fragment was created with.
            if (!subIdUpdated) {
                subId = getArguments().getString(SUB_ID);
                subTitle = getArguments().getString(SUB_TITLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept when the view is destroyed and is returned again, so views are looked
        // up and data loaded only on the first call; later calls rebuild the adapter only if
        // onDetach cleared it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_splash_history, container, false);
            initViews();
            if (loadData || subIdUpdated) {
                loadHistory();
            }
        } else if (itemAdapter == null) {
            initRecycler();
        }
        return rootView;
    }

    private void loadHistory() {
        // There is no presenter before onAttach or after onDetach, so nothing is requested then.
        if(historyPresenter == null) return;
        // The window starts 7,776,000,000 ms (90 × 24 × 3600 × 1000) before now and ends now;
        // results come back later through refreshUI or loadDataError.
        long currentTime = System.currentTimeMillis();
        // last 90 days
        historyPresenter.loadLineChartData(subId,currentTime - 7776000000L, currentTime, 3);
    }

    private void initViews() {
        highestScoreView = (TextView) rootView.findViewById(R.id.highest_score);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        lineChart = (ResultLineChart) rootView.findViewById(R.id.historyChart);
        historyRecycler = (RecyclerView) rootView.findViewById(R.id.summary_history_recycleView);
        initRecycler();
    }


    /**
     * Builds a fresh adapter for the current subId and presenter; it runs when the views are first
     * looked up and again when a kept rootView comes back without an adapter.
     */
    private void initRecycler() {
        itemAdapter = new NormalItemAdapter(subId, 3, historyPresenter);
        historyRecycler.setAdapter(itemAdapter);
        OptimizedLinearLayoutManager manager = new OptimizedLinearLayoutManager(getActivity());
        historyRecycler.setLayoutManager(manager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The presenter is created here, before onCreateView, so initRecycler and loadHistory see
        // it as non-null on the first creation.
        historyPresenter = new SubProjectHistoryPresenterImpl();
        historyPresenter.attachView(this);
        scoreRepository = HistoryResultObserver.getInstance();
        scoreRepository.addObserver(this);
        // The host Context must implement OnFragmentInteractionListener; any other Context makes
        // attaching fail with a RuntimeException.
        if (context instanceof SplashHistoryFragment.OnFragmentInteractionListener) {
            listener = (SplashHistoryFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        if(historyPresenter != null){
            historyPresenter.detachView();
            historyPresenter = null;
        }
        // Clearing itemAdapter makes the next onCreateView on the kept rootView build a new
        // adapter, because the old one was built with the presenter that was just detached.
        itemAdapter = null;
        if(scoreRepository != null){
            scoreRepository.removeObserver(this);
            scoreRepository = null;
        }
    }

    @Override
    public void refreshUI(List<CompositeBean> list, boolean type) {
        // A true type carries chart points. A false type carries list items, which are appended
        // only when the fragment was created with loadData true and an adapter exists.
        if (type) {
            setLineChartData(list);
        } else {
            if (!loadData) {
                return;
            }
            if (itemAdapter == null) {
                return;
            }
            itemAdapter.appendData(list);
        }
    }

    private void setLineChartData(List<CompositeBean> list) {
        LogUtil.debug(TAG, "setLineChartData: lists.size = " + list.size());
        // Each point gets one label: month/day with the month shown 1-based, or only the year
        // number when the year differs from the previous point. A y entry's x value is the list
        // index, not the time.
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // maxScore restarts at 0 for every list, so it never goes below 0 even when every score is
        // lower.
        maxScore = 0;
        int size1 = list.size();
        // An empty list hides the highest-score text and clears the chart; the title is still set
        // below.
        if(size1 == 0){
            highestScoreView.setVisibility(View.GONE);
            lineChart.clear();
        }else {
            highestScoreView.setVisibility(View.VISIBLE);
            // Seeding lastYear and lastMonth from the first item gives the first point a month/day
            // label.
            updateYearMonth(calendar, list.get(0));
            for (int i = 0; i < size1; i++) {
                int spot_score = list.get(i).getSpot_score();
                if (maxScore < spot_score) {
                    maxScore = spot_score;
                }
                calendar.setTimeInMillis(list.get(i).getTime_stamp());
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Example: a point on day 5 of month index 10, then day 2 of month index 11 in the
                // same year, then day 3 of the next year give the labels "11/5", "12/2" and that
                // next year's number.
                if (year == lastYear) {
                    if (month == lastMonth) {
                        xVals.add(month + 1 + "/" + day);
                    } else {
                        lastMonth = month;
                        String month1 = monthName(lastMonth);
                        xVals.add((month + 1) + "/" + day);
                    }
                } else {
                    lastYear = year;
                    xVals.add(year + "");
                }
                yVals.add(new Entry(i, list.get(i).getSpot_score()));
            }
            lineChart.loadChartData(xVals, yVals);
            showHighestScore(maxScore);
        }

        // The title always gets a suffix in full-width parentheses: a fixed text when subId is
        // "0", otherwise subTitle.
        String mesureHistory = getString(R.string.history_line_chart);
        if("0".equals(subId)) {
            mesureHistory += "（我）";
        }else {
            mesureHistory += "（" + subTitle + "）";
        }

        titleView.setText(mesureHistory);
    }

    private void updateYearMonth(Calendar calendar, CompositeBean bean) {
        // The Calendar passed in is only scratch space; the loop in setLineChartData sets it again
        // for each item.
        calendar.setTimeInMillis(bean.getTime_stamp());
        lastYear = calendar.get(Calendar.YEAR);
        lastMonth = calendar.get(Calendar.MONTH);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rootView != null) {
            // rootView is kept between view creations, so here it is taken out of any parent that
            // still holds it.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }

        }
    }

    @Override
    public void loadDataError(boolean type) {
        // An empty list goes through the normal paths: the chart branch hides the highest score
        // and clears the chart, and the list branch passes the empty list to appendData. Unlike
        // refreshUI, this branch does not check loadData.
        List<CompositeBean> list = new ArrayList<>();
        if (type) {
            setLineChartData(list);
        } else {
            if (itemAdapter == null) {
                return;
            }
            itemAdapter.appendData(list);
        }

    }

    @Override
    public void getAverageScore(int limitValue) {
        // Replaces the initial 80 and forwards the value to the chart; lineChart is set only in
        // initViews, so the views must already be built.
        this.limitValue = limitValue;
        lineChart.setLimitValue(this.limitValue);
    }

    @Override
    public void onHistoryDataDeleted(int position) {
        // After a deletion the adapter gets the deleted position, and the chart is reloaded over
        // the same 90-day window.
        if (itemAdapter != null) {
            itemAdapter.triggerLoadMore(position);
        }
        loadHistory();
    }

    private void showHighestScore(int maxScore) {
        // Formats maxScore into the string resource and styles the text from index 2 up to, but
        // not including, the last character; these bounds need the formatted text to have at least
        // three characters.
        String str_start = getResources().getString(R.string.summary_history_fragment_str01);
        String highest_text = String.format(str_start, maxScore);
        SpannableString sStr = new SpannableString(highest_text);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, R.style.latest_score_text_style_02);
        sStr.setSpan(textAppearanceSpan, 2, highest_text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        highestScoreView.setText(sStr);
    }


    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener{
    }

    @Override
    protected void onFragmentStatusChange(boolean toTop) {
        super.onFragmentStatusChange(toTop);
    }

    /**
     * Works before or after the view exists. It always stores subId, subTitle and the updated flag
     * and resets an existing adapter for the new subject, but it reloads the chart only when
     * rootView is present; otherwise onCreateView does the load.
     */
    public void updateSubId(String subID, String title) {
        LogUtil.debug(TAG, "updateSubID -> subID: " + subID);
        subId = subID;
        if (itemAdapter != null) {
            itemAdapter.resetForUser(subId);
            maxScore = 0;
        }
        subIdUpdated = true;
        subTitle = title;
        if (rootView != null) {
            loadHistory();
        }
    }

    /**
     * Maps a zero-based Calendar.MONTH value to its English name; any value outside 0 to 11 gives
     * an empty string.
     */
    private String monthName(int lastMonth) {
        String month = "";
        switch (lastMonth){
            case 0:
                month = "January";
                break;
            case 1:
                month = "February";
                break;
            case 2:
                month = "March";
                break;
            case 3:
                month = "April";
                break;
            case 4:
                month = "May";
                break;
            case 5:
                month = "June";
                break;
            case 6:
                month = "July";
                break;
            case 7:
                month = "August";
                break;
            case 8:
                month = "September";
                break;
            case 9:
                month = "October";
                break;
            case 10:
                month = "November";
                break;
            case 11:
                month = "December";
                break;
            default:
                break;
        }
        return month;
    }
}
