/*
 * Shows a panel of panda-eye score history: a 90-day line chart with a highest-score label and
 * title, plus a RecyclerView list backed by NormalItemAdapter. onAttach builds a
 * SubProjectHistoryPresenterImpl and attaches this fragment as its view. initData requests chart
 * data for subID from the presenter. refreshUI receives the results, keeps scores of 60 and above,
 * and passes them to setLineChartData or to the adapter. The root view is created once and reused.
 * updateSubID changes the subject and reloads when the view already exists.
 */
package com.huawei.fairy.history.fragments;

import android.content.Context;
import android.net.Uri;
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
import com.huawei.fairy.history.HistoryConstants;
import com.huawei.fairy.history.R;
import com.huawei.fairy.history.adapter.HistoryAdapter;
import com.huawei.fairy.history.adapter.NormalItemAdapter;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.interfaces.ISubProjectHistoryView;
import com.huawei.fairy.history.interfaces.SubProjectHistoryPresenterImpl;
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.fairy.history.widget.ResultLineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PandaHistoryFragment extends BaseResultFragment implements HistoryAdapter.OnItemClickListener, ISubProjectHistoryView {
    private static final String RESERVE = "reserve";
    private static final String IS_LOAD_DATA = "isLoadData";
    private static final String TAG = "PandaHistoryFragment";
    /**
     * Taken from the arguments in onCreate. If false, list updates in refreshUI are skipped, and
     * onCreateView loads chart data only after updateSubID.
     */
    private boolean isLoadData;
    /**
     * Held only in this field; getAverageScore replaces it and is the only place that hands it to
     * the chart.
     */
    private int mAverageScore = 80;

    /**
     * Created by the first onCreateView and reused by later calls; onDestroy detaches it from its
     * parent.
     */
    private View mRootView;

    private RecyclerView mRecyclerView;
    private ResultLineChart mLienChart;
    private TextView mTitle;
    private TextView mHighestScore;
    private OnFragmentInteractionListener mListener;
    /**
     * Along with mCurrentYear, tracks the month and year of the last labelled point. getFirstMonth
     * seeds both from the first point, and the label loop updates them.
     */
    private int mCurrentMonth;
    private int mCurrentYear;
    private Context mContext;
    private SubProjectHistoryPresenterImpl presenter;
    private NormalItemAdapter adapter;
    /**
     * Subject whose history is charted. The value "0" makes the title use mine_str; any other
     * value puts lineTitle in parentheses.
     */
    private String subID = "0";
    private String lineTitle = "";
    /**
     * Set once updateSubID runs. It keeps onCreate from overwriting subID and lineTitle from the
     * arguments, and it lets onCreateView load data when isLoadData is false.
     */
    private boolean isFromUpdate;
    /**
     * Running maximum kept across setLineChartData calls and reset in updateSubID only while an
     * adapter exists.
     */
    private int maxScore;

    public PandaHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment with the given arguments.
     */
    public static PandaHistoryFragment newInstance(boolean isLoadData, String reserve, String subID, String subTitle) {
        // The Bundle keys used here are the ones onCreate reads back for isLoadData, sub_id and
        // sub_title.
        PandaHistoryFragment fragment = new PandaHistoryFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_LOAD_DATA, isLoadData);
        args.putString(RESERVE, reserve);
        args.putString("sub_id", subID);
        args.putString("sub_title", subTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isLoadData = getArguments().getBoolean(IS_LOAD_DATA);
            // A subject set through updateSubID takes priority over the one passed at creation.
            if (!isFromUpdate) {
                subID = getArguments().getString("sub_id");
                lineTitle = getArguments().getString("sub_title");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The single inflation keeps the existing chart and list when the view is requested again.
        // The else branch recreates the adapter that onDetach cleared, binding it to the current
        // presenter.
        if (mRootView == null) {
            mRootView = inflater.inflate(
                    R.layout.fragment_panda_eye_history, container, false);
            initView();
            // Data is requested only by fragments flagged to load or already switched through
            // updateSubID.
            if (isLoadData || isFromUpdate) {
                initData();
            }
        } else if (adapter == null) {
            setRecyclerView();
        }
        return mRootView;
    }

    private void initData() {
        // Without an attached presenter, which exists only between onAttach and onDetach, nothing
        // is requested.
        if (presenter == null) {
            return;
        }
        long endTime = System.currentTimeMillis();
        // last 90 days
        long startTime = endTime - 7776000000L;
        // The same SUBPROJECT_TYPE_PANDA_EYE is passed to NormalItemAdapter in setRecyclerView.
        presenter.loadLineChartData(subID, startTime, endTime, HistoryConstants.SUBPROJECT_TYPE_PANDA_EYE);
    }

    private void initView() {
        mHighestScore = (TextView) mRootView.findViewById(R.id.highest_score);
        mTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mLienChart = (ResultLineChart) mRootView.findViewById(R.id.historyChart);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.summary_history_recycleView);
        // Called last because it needs mRecyclerView from the lookup above.
        setRecyclerView();
    }

    private void setRecyclerView() {
        // The adapter captures subID and the presenter at construction, which is why it is rebuilt
        // once onAttach supplies a new presenter.
        adapter = new NormalItemAdapter(subID, HistoryConstants.SUBPROJECT_TYPE_PANDA_EYE, presenter);
        mRecyclerView.setAdapter(adapter);

        OptimizedLinearLayoutManager normalItemLayoutManager = new OptimizedLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(normalItemLayoutManager);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Each attach creates its own presenter bound to this fragment; onDetach unbinds and
        // discards it.
        presenter = new SubProjectHistoryPresenterImpl();
        presenter.attachView(this);
        // Attaching to a host that does not implement OnFragmentInteractionListener throws a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // Dropping the adapter forces the next onCreateView with a cached root to build one for
        // the next presenter.
        adapter = null;
    }

    @Override
    public void onDestroy() {
        // The reused root may still belong to a container, so it is removed from that parent
        // before destruction.
        if (mRootView != null) {
            ViewGroup parentViewGroup = (ViewGroup) mRootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(mRootView);
            }
        }
        super.onDestroy();
    }

    @Override
    public void refreshUI(List<CompositeBean> list, boolean isFromLineChart) {
        // Entries with a panda score below 60 are discarded, and the order is kept. For example,
        // 40, 65 and 90 become 65 and 90. The chart and the list both get this filtered list.
        List<CompositeBean> listTemp = new ArrayList<>();

        for (CompositeBean bean : list) {
            LogUtil.e(TAG, "bean.getPanda_score()   " + bean.getPandaScore());
            if (bean.getPandaScore() >= 60){
                listTemp.add(bean);
            }
        }
        LogUtil.e(TAG, "size   " + listTemp.size());
        // Chart data goes to setLineChartData. List data reaches the adapter only when isLoadData
        // is set and an adapter exists.
        if (isFromLineChart) {
            setLineChartData(listTemp);
        } else {
            if (!isLoadData || adapter == null) {
                return;
            }
            adapter.updateData(listTemp);
        }
    }

    private void setLineChartData(List<CompositeBean> list) {
        LogUtil.i(TAG, "setLineChartData: lists.size = " + list.size());
        List<String> mXVals = new ArrayList<>();
        List<Entry> values = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // An empty list hides the highest-score label and clears the chart, while the title below
        // is still refreshed.
        if (list.size() == 0) {
            mHighestScore.setVisibility(View.GONE);
            mLienChart.clear();
        } else {

            mHighestScore.setVisibility(View.VISIBLE);
            // Starting from the first point's year and month gives that point a month/day label
            // instead of a year.
            getFirstMonth(calendar, list.get(0));

            for (int j = 0; j < list.size(); j++) {
                int score = list.get(j).getPandaScore();
                if (maxScore < score) {
                    maxScore = score;
                }
                calendar.setTimeInMillis(list.get(j).getTimeStamp());
                int year = calendar.get(Calendar.YEAR);
                int monthTemp = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Labels add 1 to the zero-based Calendar.MONTH. Example: month index 11 day 30,
                // then month 0 day 4 of the next year, then month 0 day 9 give "12/30", the new
                // year's number, and "1/9". The year branch does not update mCurrentMonth, so the
                // third point takes the month-change branch.
                if (year == mCurrentYear) {
                    if (monthTemp == mCurrentMonth) {
                        mXVals.add((mCurrentMonth + 1) + "/" + day);
                    } else {
                        mCurrentMonth = monthTemp;
                        getMonthStr(mCurrentMonth);
                        mXVals.add((mCurrentMonth + 1) + "/" + day);
                    }
                } else {
                    // a new year is labelled with the year itself
                    mCurrentYear = year;
                    mXVals.add(mCurrentYear + "");
                }
                // The x value is the position in the list, so points are evenly spaced regardless
                // of the time between readings.
                values.add(new Entry(j, list.get(j).getPandaScore()));
            }
            mLienChart.setValues(mXVals, values);
            // The highest score is updated only when there is at least one point.
            refreshHighScore(maxScore);
        }

        String temp = getString(R.string.history_line_chart);

        if ("0".equals(subID)) {
            temp += mContext.getString(R.string.mine_str);
        } else {
            // lineTitle is wrapped in full-width parentheses.
            temp = temp + "（" + lineTitle + "）";
        }
        mTitle.setText(temp);
    }

    /**
     * Leaves the shared Calendar at the first point's time; the loop resets it for each point
     * anyway.
     */
    private void getFirstMonth(Calendar calendar, CompositeBean summaryBean) {
        calendar.setTimeInMillis(summaryBean.getTimeStamp());
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH);
    }

    @Override
    public void getAverageScore(int avgScore) {
        mAverageScore = avgScore;
        // The average is kept in the field and passed to the chart through setLimitValue.
        mLienChart.setLimitValue(mAverageScore);
    }

    private void refreshHighScore(int score) {
        String textPrefix = getResources().getString(R.string.summary_history_fragment_str01);
        String temp = String.format(textPrefix, score);
        SpannableString strSpan = new SpannableString(temp);
        // The style spans from index 2 up to, but not including, the last character, so the first
        // two characters and the final one keep the default style. The formatted text needs at
        // least three characters, or setSpan throws.
        strSpan.setSpan(new TextAppearanceSpan(mContext, R.style.latest_score_text_style_02), 2, temp.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHighestScore.setText(strSpan);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    /**
     * If the view does not exist yet, this only stores subID and lineTitle and sets isFromUpdate,
     * so onCreateView does the loading. Otherwise the chart reloads right away.
     */
    public void updateSubID(String subID, String subTitle) {
        LogUtil.i(TAG, "updateSubID -> subID: " + subID);
        this.subID = subID;
        if (adapter != null) {
            // The adapter switches to the new subject, and maxScore restarts so the next chart's
            // highest score reflects only that subject.
            adapter.updateSubID(subID);
            maxScore = 0;
        }
        isFromUpdate = true;
        lineTitle = subTitle;
        if (mRootView != null) {
            initData();
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void loadDataError(boolean isEmpty) {

    }

    /**
     * Must be implemented by activities that contain this fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * onButtonPressed delivers its Uri here while a host is attached.
         */
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Returns the English name for a zero-based Calendar month constant, or an empty string for
     * any other value.
     */
    private String getMonthStr(int month) {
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
}
