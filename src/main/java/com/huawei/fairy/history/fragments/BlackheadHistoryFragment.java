/*
 * Shows the blackhead history for one sub-ID: a line chart of scores from the last 90 days plus a
 * list of records. Both are filled by a SubProjectHistoryPresenterImpl created in onAttach and
 * dropped in onDetach. The presenter calls refreshUI, which passes its beans unchanged either to
 * the chart, with axis labels, highest score and title, or to the NormalItemAdapter. The inflated
 * root view is cached and reused across view recreation, and updateSubID changes the sub-ID and
 * reloads once a view exists.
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
import com.huawei.fairyapi.view.OptimizedLinearLayoutManager;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.fairy.history.widget.ResultLineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BlackheadHistoryFragment extends BaseResultFragment implements HistoryAdapter.OnItemClickListener, ISubProjectHistoryView {
    private static final String TAG = "BlackheadHistoryFragmen";
    private static final String IS_LOAD_DATA = "isLoadData";
    private static final String RESERVE = "reserve";
    private OnFragmentInteractionListener mListener;
    private View mRootView;
    private Context mContext;

    private RecyclerView mRecyclerView;
    private NormalItemAdapter adapter;
    private TextView mTitle;
    private ResultLineChart mLienChart;
    private TextView mHighestScore;
    /**
     * Running maximum of blackhead scores drawn so far; setLineChartData only raises it, and
     * updateSubID resets it to 0 when an adapter exists.
     */
    private int maxScore;
    /**
     * Year and 0-based Calendar.MONTH of the previous chart point, seeded by getFirstMonth and
     * compared for each point to choose its axis label.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    /**
     * A value of "0" makes the chart title use mine_str instead of lineTitle.
     */
    private String subID = "0";
    private String lineTitle = "";
    /**
     * Set by updateSubID; once true, onCreate stops overwriting the ID and title from the
     * arguments, and onCreateView loads data even when isLoadData is false.
     */
    private boolean isFromUpdate;
    /**
     * Starts at 80 and is replaced whenever the presenter calls getAverageScore.
     */
    private int mAverageScore = 80;
    /**
     * From the arguments; when false, onCreateView starts no load and refreshUI drops list
     * updates, while chart updates still apply.
     */
    private boolean isLoadData;
    private SubProjectHistoryPresenterImpl presenter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment BlackheadHistoryFragment.
     */
    public static BlackheadHistoryFragment newInstance(boolean loadData, String reserve, String subID, String lineTitle) {
        BlackheadHistoryFragment fragment = new BlackheadHistoryFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_LOAD_DATA, loadData);
        args.putString(RESERVE, reserve);
        args.putString("sub_id", subID);
        args.putString("sub_title", lineTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle is kept by the framework when the fragment is recreated, so the
        // values are read back from it here.
        if (getArguments() != null) {
            isLoadData = getArguments().getBoolean(IS_LOAD_DATA);
            // An earlier updateSubID call takes precedence over the ID and title given to
            // newInstance.
            if (!isFromUpdate) {
                subID = getArguments().getString("sub_id");
                lineTitle = getArguments().getString("sub_title");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation, view lookup and the first load happen only once; later calls return the
        // cached root.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_blackhead_history, container, false);
            initView();
            if (isLoadData || isFromUpdate) {
                initData();
            }
        } else if (adapter == null) {
            setRecyclerView();
        }
        return mRootView;
    }

    private void initData() {
        // Without a presenter, before onAttach or after onDetach, no load can be requested.
        if (presenter == null) {
            return;
        }
        // The window is [now − 7,776,000,000 ms, now], which is 90 × 86,400,000 ms. The trailing
        // SUBPROJECT_TYPE_BLACKHEAD matches the value given to NormalItemAdapter in setRecyclerView.
        long time = System.currentTimeMillis();
        // 最近 90 天的数据
        presenter.loadLineChartData(subID, time - 7776000000L, time, HistoryConstants.SUBPROJECT_TYPE_BLACKHEAD);
    }
    /**
     * Must run before setLineChartData or getAverageScore, which use mTitle, mLienChart and
     * mHighestScore.
     */
    private void initView() {
        mHighestScore = (TextView) mRootView.findViewById(R.id.highest_score);
        mTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mLienChart = (ResultLineChart) mRootView.findViewById(R.id.historyChart);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.summary_history_recycleView);
        setRecyclerView();
    }

    /**
     * The adapter is built with the current presenter, so it must be recreated whenever the
     * presenter is replaced.
     */
    private void setRecyclerView() {
        adapter = new NormalItemAdapter(subID, HistoryConstants.SUBPROJECT_TYPE_BLACKHEAD, presenter);
        mRecyclerView.setAdapter(adapter);
        OptimizedLinearLayoutManager ms = new OptimizedLinearLayoutManager(getActivity());
        // The layout manager is scrolled to position 0 with offset 0 before it is attached, so the
        // list starts at its first item.
        ms.scrollToPositionWithOffset(0, 0);
        mRecyclerView.setLayoutManager(ms);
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

    /**
     * Does nothing once onDetach has cleared mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        presenter = new SubProjectHistoryPresenterImpl();
        presenter.attachView(this);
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
        adapter = null;
    }

    @Override
    public void onDestroy() {
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void loadDataError(boolean result){

    }

    @Override
    public void refreshUI(List<CompositeBean> lists, boolean isUpdateLineChart) {

        // 判断是画折线图还是刷新历史记录页面
        if (isUpdateLineChart) {
            setLineChartData(lists);
        } else {
            if (!isLoadData) {
                return;
            }
            if (adapter == null) {
                return;
            }
            adapter.updateData(lists);
        }
    }

    /**
     * Produces one axis label and one Entry per bean in order, with the index as x, so points are
     * evenly spaced regardless of time gaps. An empty list hides the highest score and clears the
     * chart; in both cases the title is set again.
     */
    private void setLineChartData(List<CompositeBean> lists) {
        LogUtil.i(TAG, "setLineChartData: lists.size = " + lists.size());
        ArrayList<String> axisListString = new ArrayList<>();
        ArrayList<Entry> entries = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();

        if (lists.size() == 0) {
            // 更新最高分
            mHighestScore.setVisibility(View.GONE);
            mLienChart.clear();
        } else {
            // 更新最高分
            mHighestScore.setVisibility(View.VISIBLE);
            // Seeding from the first bean gives it a month/day label rather than a year.
            getFirstMonth(calendar, lists.get(0));
            for (int i = 0; i < lists.size(); i++) {
                int score = lists.get(i).getBlackheadScore();
                // maxScore carries over from earlier calls and falls only through updateSubID.
                if (maxScore < score) {
                    maxScore = score;
                }
                calendar.setTimeInMillis(lists.get(i).getTimeStamp());
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Within the same year the label is (month + 1)/day, so Calendar month 10 and day
                // 3 give "11/3". A bean whose year differs from the previous one is labelled with
                // the year number only. Only the year field changes there, so the next bean's
                // month is compared with the old year's last month.
                if (year == mCurrentYear) {
                    if (month == mCurrentMonth) {
                        axisListString.add((month + 1) + "/" + day);
                    } else {
                        mCurrentMonth = month;
                        String monthTitle = getMonthStr(month);
                        axisListString.add((month + 1) + "/" + day);

                    }
                } else {
                    mCurrentYear = year;
                    axisListString.add(year +  "");
                }
                entries.add(new Entry(i, lists.get(i).getBlackheadScore()));
            }
            // Labels and entries line up one to one in bean order.
            mLienChart.setValues(axisListString, entries);
            refreshHighScore(maxScore);
        }
        // 更新标题
        String title = getString(R.string.history_line_chart);
        // A subID of "0" appends mine_str; otherwise lineTitle is appended in full-width
        // parentheses, so "B" yields the base title followed by "（B）".
        if ("0".equals(subID)) {
            title += mContext.getString(R.string.mine_str);
        } else {
            title = title + "（" + lineTitle + "）";
        }
        mTitle.setText(title);
    }

    /**
     * Sets the shared Calendar to the first bean's timestamp and records its year and 0-based
     * month as the starting point for labelling.
     */
    private void getFirstMonth(Calendar calendar, CompositeBean compositeBean) {
        calendar.setTimeInMillis(compositeBean.getTimeStamp());
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH);
    }

    @Override
    public void getAverageScore(int average) {
        mAverageScore = average;
        mLienChart.setLimitValue(mAverageScore);

    }

    /**
     * Formats maxScore into summary_history_fragment_str01 and styles characters from index 2 to
     * the one before the last, so a 12-character string gets indices 2 through 10 styled. The
     * string needs at least 3 characters for this range to be valid.
     */
    private void refreshHighScore(int maxScore) {
        String highScoreStr = String.format(getResources().getString(R.string.summary_history_fragment_str01), maxScore);
        SpannableString spannableString = new SpannableString(highScoreStr);
        TextAppearanceSpan span = new TextAppearanceSpan(mContext, R.style.latest_score_text_style_02);
        spannableString.setSpan(span, 2, highScoreStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHighestScore.setText(spannableString);

    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    /**
     * 刷新数据
     * @param id
     */
    public void updateSubID(String id, String title) {
        LogUtil.i(TAG, "updateSubID -> subID: " + id);
        subID = id;
        if (adapter != null) {
            adapter.updateSubID(id);
            maxScore = 0;
        }

        isFromUpdate = true;
        lineTitle = title;
        if (mRootView != null) {
            initData();
        }
    }

    /**
     * Converts a 0-based Calendar.MONTH to its English name; values outside 0 to 11 give an empty
     * string.
     */
    private String getMonthStr(int month) {
        String monthStr = "";
        switch (month) {
            case 0:
                monthStr = "January";
                break;
            case 1:
                monthStr = "February";
                break;
            case 2:
                monthStr = "March";
                break;
            case 3:
                monthStr = "April";
                break;
            case 4:
                monthStr = "May";
                break;
            case 5:
                monthStr = "June";
                break;
            case 6:
                monthStr = "July";
                break;
            case 7:
                monthStr = "August";
                break;
            case 8:
                monthStr = "September";
                break;
            case 9:
                monthStr = "October";
                break;
            case 10:
                monthStr = "November";
                break;
            case 11:
                monthStr = "December";
                break;
            default: break;
        }
        return monthStr;
    }

}
