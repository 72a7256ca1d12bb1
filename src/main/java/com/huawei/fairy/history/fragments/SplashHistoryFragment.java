/*
 * Shows one sub-project's spot-score history as a line chart and a list of records from the last
 * ninety days. onAttach creates a SubProjectHistoryPresenterImpl and registers with the shared
 * HistoryResultObserver. onCreateView inflates the layout once, hands the presenter to a
 * NormalItemAdapter, and asks the presenter for data when isLoadData or isFromUpdate is set. The
 * presenter answers through refreshUI, which sends chart data to setLineChartData and list data to
 * the adapter, and through getAverageScore, which draws the average as a limit line. updateSubID
 * can switch the sub-project and reloads once the view exists; onDetach releases the presenter and
 * the observer.
 */
package com.huawei.fairy.history.fragments;

import android.content.Context;
import android.net.Uri;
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
import com.huawei.fairy.history.HistoryConstants;
import com.huawei.fairy.history.R;
import com.huawei.fairy.history.adapter.HistoryAdapter;
import com.huawei.fairy.history.adapter.NormalItemAdapter;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.interfaces.ISubProjectHistoryView;
import com.huawei.fairy.history.interfaces.SubProjectHistoryPresenterImpl;
import com.huawei.fairy.history.observer.HistoryResultObserver;
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.fairy.history.widget.ResultLineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 开机历史详情单个子项目的结果界面
 */
public class SplashHistoryFragment extends BaseResultFragment
        implements HistoryAdapter.OnItemClickListener, ISubProjectHistoryView, HistoryResultObserver.HistoryOperateObserver {
    private static final String TAG = "SplashHistoryFragment";

    private static final String IS_LOAD_DATA = "isLoadData";

    private static final String RESERVE = "reserve";

    private TextView mHighestScore;

    private Context mContext;

    // 最新平均分
    private int mAverageScore = 80;

    private OnFragmentInteractionListener mListener;

    private ResultLineChart mLienChart;

    private RecyclerView mRecyclerView;

    private NormalItemAdapter adapter;

    private View mRootView;

    private TextView mTitle;

    /**
     * Year and month of the previous chart point while setLineChartData builds labels;
     * getFirstMonth seeds them from the first record.
     */
    private int mCurrentMonth;

    private int mCurrentYear;

    private SubProjectHistoryPresenterImpl presenter;

    private HistoryResultObserver observer;

    // 主界面子项目的Id，就是历史详情子项目的Id
    private String subID = "0";

    private String lineTitle = "";

    /**
     * Set by updateSubID. Once it is true, onCreate keeps the sub-project chosen there instead of
     * the arguments, and onCreateView loads data even when isLoadData is false.
     */
    private boolean isFromUpdate;

    /**
     * Highest spot score seen by setLineChartData. Because it is a field, it carries over between
     * calls; only updateSubID resets it to 0, and only when the adapter exists.
     */
    private int maxScore;

    /**
     * Read from the arguments. When it is false, refreshUI drops list results, and onCreateView
     * loads only if isFromUpdate is set.
     */
    private boolean isLoadData;

    public SplashHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * reserve is stored under RESERVE, but this class never reads it back.
     */
    public static SplashHistoryFragment newInstance(boolean isLoadData, String reserve,
                                                    String subID, String lineTitle) {
        SplashHistoryFragment fragment = new SplashHistoryFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_LOAD_DATA, isLoadData);
        args.putString(RESERVE, reserve);
        // onCreate reads these two keys back into subID and lineTitle.
        args.putString("sub_id", subID);
        args.putString("sub_title", lineTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isLoadData = getArguments().getBoolean(IS_LOAD_DATA);
            // updateSubID may run before onCreate; in that case its values take priority over the
            // ones packed by newInstance.
            if (!isFromUpdate) {
                subID = getArguments().getString("sub_id");
                lineTitle = getArguments().getString("sub_title");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mRootView == null) {
            // The root view is kept in a field, so a recreated view reuses the same tree, and
            // initView and initData run only on the first inflation.
            mRootView = inflater.inflate(R.layout.fragment_splash_history, container, false);
            initView();
            if (isLoadData || isFromUpdate) {
                initData();
            }
        }
        return mRootView;
    }

    private void initData() {
        // presenter exists only between onAttach and onDetach; outside that window the request is
        // skipped.
        if (presenter == null) {
            return;
        }
        long endTimeStamp = System.currentTimeMillis();
        // The 90L literal makes the product a long: 90 * 86,400,000 = 7,776,000,000 ms, which
        // would overflow an int.
        long startTimeStamp = endTimeStamp - 90L * 24 * 60 * 60 * 1000; // 前90天的时间戳
        presenter
                .loadLineChartData(subID,  startTimeStamp, endTimeStamp, HistoryConstants.SUBPROJECT_TYPE_SPOT);
    }

    private void initView() {
        mHighestScore = (TextView) mRootView.findViewById(R.id.highest_score);
        mTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mLienChart = (ResultLineChart) mRootView.findViewById(R.id.historyChart);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.summary_history_recycleView);
        setRecyclerView();
    }

    private void setRecyclerView() {
        // The adapter receives the presenter created in onAttach. onAttach runs before
        // onCreateView, so the presenter is already set on first inflation.
        adapter = new NormalItemAdapter(subID, HistoryConstants.SUBPROJECT_TYPE_SPOT, presenter);
        mRecyclerView.setAdapter(adapter);
        OptimizedLinearLayoutManager layoutManager = new OptimizedLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // A new presenter is created on every attach and released in onDetach, so attachView and
        // detachView come in pairs.
        presenter = new SubProjectHistoryPresenterImpl();
        presenter.attachView(this);
        observer = HistoryResultObserver.getInstance();
        // Registering here lets onHistoryDataDeleted receive deletions; onDetach removes the
        // registration.
        observer.addObserver(this);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // The host context must implement OnFragmentInteractionListener; any other host makes
            // the attach fail at once.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        if (presenter != null) {
            // Clearing the presenter makes later initData calls, for example from updateSubID,
            // return without loading.
            presenter.detachView();
            presenter = null;
        }
        if (observer != null) {
            observer.removeObserver(this);
            observer = null;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void refreshUI(List<CompositeBean> compositeBeen, boolean isLoadLineChart) {
        // The flag passed by the presenter picks the target: true feeds the chart and false feeds
        // the record list.
        if (isLoadLineChart) {
            setLineChartData(compositeBeen);
        } else {
            // List data is ignored unless the fragment was created with isLoadData, while chart
            // data is still applied.
            if (!isLoadData) {
                return;
            }
            if (adapter == null) {
                return;
            }
            adapter.updateData(compositeBeen);
        }
    }

    private void setLineChartData(final List<CompositeBean> lists) {
        LogUtil.i(TAG, "setLineChartData: lists.size = " + lists.size());
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Entry> chartValues = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        // With no records, the highest-score text is hidden and the chart is cleared, but the
        // title below is still set.
        if (lists.size() == 0) {
            mHighestScore.setVisibility(View.GONE);
            mLienChart.clear();
        } else {
            mHighestScore.setVisibility(View.VISIBLE);
            // Seeding year and month from the first record means the first label is always a
            // month/day pair.
            getFirstMonth(calendar, lists.get(0));
            for (int i = 0; i < lists.size(); ++i) {
                int score = lists.get(i).getSpotScore();
                // maxScore only grows here. For example, scores 70, 85, 60 leave it at 85, unless
                // an earlier call already left a higher value.
                if (maxScore < score) {
                    maxScore = score;
                }
                calendar.setTimeInMillis(lists.get(i).getTimeStamp());
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH);
                int currentDay = calendar.get(Calendar.DATE);
                // Each label is chosen by comparing with the previous point. The same year gives a
                // month/day label, and since Calendar.MONTH is zero-based, month index 2 is
                // printed as 3. A new year gives the bare year instead.
                if (currentYear == mCurrentYear) {
                    if (currentMonth == mCurrentMonth) {
                        labels.add((currentMonth + 1) + "/" + currentDay); // 曲线各点对应的日子
                    } else {
                        mCurrentMonth = currentMonth;
                        getMonthStr(currentMonth);
                        labels.add((currentMonth + 1) + "/" + currentDay);
                    }
                } else {
                    mCurrentYear = currentYear;
                    labels.add(currentYear + "");
                }
                // The x value is the list index, so points are evenly spaced however far apart
                // their timestamps are.
                chartValues.add(new Entry(i, lists.get(i).getSpotScore())); // 曲线各点对应的值
            }
            mLienChart.setValues(labels, chartValues);

            refreshHighScore(maxScore);
        }

        String title = getString(R.string.history_line_chart);
        // subID "0" gets the mine_str suffix; any other id shows lineTitle in full-width
        // parentheses.
        if ("0".equals(subID)) {
            title += mContext.getString(R.string.mine_str);
        } else {
            title += "（" + lineTitle + "）";
        }
        mTitle.setText(title);
    }

    private void getFirstMonth(Calendar calendar, CompositeBean compositeBean) {
        // Moves the caller's calendar to the record's time and copies its year and month into
        // mCurrentYear and mCurrentMonth.
        calendar.setTimeInMillis(compositeBean.getTimeStamp());
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A view can have only one parent, so the cached root is detached here; this lets
        // onCreateView return it into a new container.
        if (null != mRootView && null != mRootView.getParent()) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    @Override
    public void loadDataError(boolean isLoadLineChart) {

    }

    @Override
    public void getAverageScore(int averageScore) {
        mAverageScore = averageScore;
        // mLienChart is assigned only in initView, so this depends on the view already having been
        // created.
        mLienChart.setLimitValue(mAverageScore);
    }

    @Override
    public void onHistoryDataDeleted(int position) {
        if (adapter != null) {
            // Called through HistoryResultObserver when a record is deleted; the row at that
            // adapter position is removed.
            adapter.removeDataFromList(position);
        }
    }

    private void refreshHighScore(int maxScore) {
        String highestScore = String.format(getResources().getString(R.string.summary_history_fragment_str01), maxScore);
        SpannableString highStr = new SpannableString(highestScore);
        // The style covers the characters from index 2 up to, but not including, the last
        // character of the formatted text.
        highStr.setSpan(new TextAppearanceSpan(mContext, R.style.latest_score_text_style_02), 2,
                highestScore.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHighestScore.setText(highStr);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

    }

    public void updateSubID(String subId, String title) {
        LogUtil.i(TAG, "updateSubID -> subID: " + subId);
        // Points the adapter at the new id and clears maxScore so the next chart computes its
        // highest score afresh.
        subID = subId;
        if (adapter != null) {
            adapter.updateSubID(subId);
            maxScore = 0;
        }
        isFromUpdate = true;
        lineTitle = title;
        // Before the view exists, only the fields change; onCreate and onCreateView then pick them
        // up through isFromUpdate.
        if (mRootView != null) {
            initData();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private String getMonthStr(int currentMonth) {
        String month = "";
        // Maps a zero-based Calendar month constant to its English name; any other value gives an
        // empty string.
        switch (currentMonth) {
            case Calendar.JANUARY: {
                month = "January";
                break;
            }
            case Calendar.FEBRUARY: {
                month = "February";
                break;
            }
            case Calendar.MARCH: {
                month = "March";
                break;
            }
            case Calendar.APRIL: {
                month = "April";
                break;
            }
            case Calendar.MAY: {
                month = "May";
                break;
            }
            case Calendar.JUNE: {
                month = "June";
                break;
            }
            case Calendar.JULY: {
                month = "July";
                break;
            }
            case Calendar.AUGUST: {
                month = "August";
                break;
            }
            case Calendar.SEPTEMBER: {
                month = "September";
                break;
            }
            case Calendar.OCTOBER: {
                month = "October";
                break;
            }
            case Calendar.NOVEMBER: {
                month = "November";
                break;
            }
            case Calendar.DECEMBER: {
                month = "December";
                break;
            }
            default:
                break;
        }
        return month;
    }
}
