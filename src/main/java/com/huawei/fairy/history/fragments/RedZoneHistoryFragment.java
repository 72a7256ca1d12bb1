/*
 * Shows red-zone score history as a chart of the last 90 days with a record list below it for one
 * sub ID. The presenter lives from onAttach to onDetach; initData uses it to load chart data. The
 * refreshUI view callback sends reserve=true data to setLineChartData, which builds date labels,
 * tracks the highest score and sets the title, and sends other data to the list adapter.
 * updateSubID changes the shown sub ID and reloads when the root view is built. The root view is
 * inflated once and kept, so repeat onCreateView calls only rebuild a cleared adapter.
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

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link RedZoneHistoryFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link RedZoneHistoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RedZoneHistoryFragment extends BaseResultFragment
    implements HistoryAdapter.OnItemClickListener, ISubProjectHistoryView
{
    /**
     * Bundle key for the flag that lets list results reach the adapter and triggers the first
     * load.
     */
    private static final String IS_LOAD_DATA = "isLoadData";

    private static final String RESERVE = "reserve";

    private static final String TAG = "RedZoneHistoryFragment";

    private NormalItemAdapter adapter;

    /**
     * Becomes true in updateSubID. It then stops onCreate from overwriting the sub ID and title
     * with the arguments, and forces a load in onCreateView.
     */
    private boolean isFromUpdate;

    /**
     * Read from the arguments. False means refreshUI ignores list data and onCreateView waits for
     * updateSubID before loading.
     */
    private boolean isLoadData;

    private Context mContext;

    /**
     * Calendar month (0-based) of the previous point, used to build labels in setLineChartData.
     */
    private int mCurrentMonth;

    /**
     * Year of the previous point; a change in year makes the next label the year number.
     */
    private int mCurrentYear;

    private TextView mHighestScore;

    private ResultLineChart mLienChart;

    private OnFragmentInteractionListener mListener;

    private RecyclerView mRecyclerView;

    private View mRootView;

    private TextView mTitle;

    /**
     * Running maximum kept between calls. updateSubID sets it back to 0, but only if the adapter
     * exists.
     */
    private int maxScore;

    private SubProjectHistoryPresenterImpl presenter;

    /**
     * Limit-line value shown on the chart; 80 until getAverageScore replaces it.
     */
    private int mAverageScore = 80;

    /**
     * "0" picks the mine_str suffix for the chart title; other IDs show lineTitle in full-width
     * parentheses.
     */
    private String subID = "0";

    private String lineTitle = "";

    /**
     * 初始化fragment
     *
     * @param isLoadData isLoadData
     * @param reserve reserve
     * @param subId subId
     * @param subTitle subTitle
     * @return RedZoneHistoryFragment
     */
    public static RedZoneHistoryFragment newInstance(boolean isLoadData, String reserve, String subId,
        String subTitle)
    {
        RedZoneHistoryFragment fragment = new RedZoneHistoryFragment();
        // The arguments Bundle outlives fragment re-creation by the framework; onCreate reads the
        // values back from it.
        Bundle args = new Bundle();
        args.putBoolean(IS_LOAD_DATA, isLoadData);
        args.putString(RESERVE, reserve);
        args.putString("sub_id", subId);
        args.putString("sub_title", subTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            isLoadData = getArguments().getBoolean(IS_LOAD_DATA);
            // After updateSubID has set a sub ID, the older arguments must not replace it.
            if (!isFromUpdate)
            {
                subID = getArguments().getString("sub_id");
                lineTitle = getArguments().getString("sub_title");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The first call inflates and wires the view; later calls reuse it and only rebuild the
        // adapter if onDetach set it to null.
        if (null == mRootView)
        {
            mRootView = inflater.inflate(R.layout.fragment_red_zone_history, container, false);
            initView();
            if (isLoadData || isFromUpdate)
            {
                // When isLoadData is false, this loads only for an updateSubID made before the
                // view existed; later data arrives with updateSubID.
                initData();
            }
        }
        else if (null == adapter)
        {
            setRecyclerView();
        }
        return mRootView;
    }

    private void initData()
    {
        // Without a presenter, which happens before onAttach or after onDetach, nothing is
        // requested.
        if (null == presenter)
        {
            return;
        }
        // 7,776,000,000 ms is 90 × 24 × 3,600 × 1,000, so the request covers the 90 days ending
        // now.
        long now = System.currentTimeMillis();
        // Load the last 90 days of red zone scores
        presenter.loadLineChartData(subID, now - 7776000000L, now,
            HistoryConstants.SUBPROJECT_TYPE_RED);
    }

    private void initView()
    {
        mHighestScore = mRootView.findViewById(R.id.highest_score);
        mTitle = mRootView.findViewById(R.id.tv_title);
        mLienChart = mRootView.findViewById(R.id.historyChart);
        mRecyclerView = mRootView.findViewById(R.id.summary_history_recycleView);
        setRecyclerView();
    }

    private void setRecyclerView()
    {
        // The current subID and presenter are passed in now; updateSubID later forwards sub ID
        // changes to this adapter.
        adapter = new NormalItemAdapter(subID, HistoryConstants.SUBPROJECT_TYPE_RED, presenter);
        mRecyclerView.setAdapter(adapter);
        OptimizedLinearLayoutManager layoutManager = new OptimizedLinearLayoutManager(getActivity());
        // Asks the layout manager to show position 0 with no offset, so a new list starts at its
        // top.
        layoutManager.scrollToPositionWithOffset(0, 0);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onItemClick(View view, int position)
    {
    }

    @Override
    public void onItemLongClick(View view, int position)
    {
    }

    /**
     * 接口
     */
    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }

    public void onButtonPressed(Uri uri)
    {
        if (null != mListener)
        {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Kept for reading strings and building text styles in setLineChartData and
        // refreshHighScore.
        mContext = context;
        // Each attach creates and binds a new presenter, which onDetach unbinds.
        presenter = new SubProjectHistoryPresenterImpl();
        presenter.attachView(this);
        // The host must implement OnFragmentInteractionListener, or attaching throws a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener)
        {
            mListener = (OnFragmentInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
        if (null != presenter)
        {
            presenter.detachView();
            presenter = null;
        }
        // Dropping the adapter makes the next onCreateView build a new one with the next
        // presenter.
        adapter = null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (null != mRootView)
        {
            // The kept root view is taken out of its old parent, because a view that still has a
            // parent cannot be added to another container.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent)
            {
                parent.removeView(mRootView);
            }
        }
    }

    @Override
    public void refreshUI(List<CompositeBean> datas, boolean reserve)
    {
        // reserve=true means chart data. List data is ignored unless isLoadData is true and the
        // adapter exists.
        if (reserve)
        {
            setLineChartData(datas);
        }
        else
        {
            if (!isLoadData || adapter == null)
            {
                return;
            }
            adapter.updateData(datas);
        }
    }

    private void setLineChartData(List<CompositeBean> lists)
    {
        LogUtil.i(TAG, "setLineChartData: lists.size = " + lists.size());
        List<String> xLabels = new ArrayList<>();
        List<Entry> entryList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // An empty list hides the high-score text and clears the chart, but the title below is
        // still written.
        if (lists.size() == 0)
        {
            mHighestScore.setVisibility(View.GONE);
            mLienChart.clear();
        }
        else
        {
            mHighestScore.setVisibility(View.VISIBLE);
            // The first record sets the baseline year and month, so its label comes out as
            // month/day.
            getFirstMonth(calendar, lists.get(0));
            for (int i = 0; i < lists.size(); i++)
            {
                int score = lists.get(i).getRedScore();
                if (maxScore < score)
                {
                    maxScore = score;
                }
                calendar.setTimeInMillis(lists.get(i).getTimeStamp());
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Same year: the label is month/day with the month plus 1, so MONTH 11 and day 3
                // give "12/3". A new year: the label is the year alone and mCurrentYear moves on;
                // mCurrentMonth keeps its old value.
                if (year == mCurrentYear)
                {
                    if (month == mCurrentMonth)
                    {
                        xLabels.add((month + 1) + "/" + day);
                    }
                    else
                    {
                        mCurrentMonth = month;
                        getMonthStr(mCurrentMonth);
                        xLabels.add((month + 1) + "/" + day);
                    }
                }
                else
                {
                    mCurrentYear = year;
                    xLabels.add(year + "");
                }
                // The list index is the x value, so spacing ignores real time gaps; labels share
                // the same index.
                entryList.add(new Entry(i, lists.get(i).getRedScore()));
            }
            mLienChart.setValues(xLabels, entryList);
            // maxScore may include scores from an earlier call, because only updateSubID resets
            // it.
            refreshHighScore(maxScore);
        }

        String title = getString(R.string.history_line_chart);
        if ("0".equals(subID))
        {
            title += mContext.getString(R.string.mine_str);
        }
        else
        {
            title += ("（" + lineTitle + "）");
        }
        mTitle.setText(title);
    }

    private void getFirstMonth(Calendar calendar, CompositeBean bean)
    {
        // Sets the calendar to the first record's time and saves its year and month as the label
        // baseline.
        calendar.setTimeInMillis(bean.getTimeStamp());
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH);
    }

    @Override
    public void getAverageScore(int score)
    {
        // Saves the average and sets it as the chart's limit value; the chart must already have
        // been found by initView.
        mAverageScore = score;
        mLienChart.setLimitValue(mAverageScore);
    }

    @Override
    public void loadDataError(boolean showProgress)
    {
    }

    private void refreshHighScore(int score)
    {
        // The span styles index 2 up to, but not including, the last character; with a
        // 12-character string that is indices 2 to 10. The formatted text needs at least 3
        // characters.
        String highest = String.format(getResources().getString(R.string.summary_history_fragment_str01), score);
        SpannableString spannableString = new SpannableString(highest);
        spannableString
            .setSpan(new TextAppearanceSpan(mContext, R.style.latest_score_text_style_02), 2, highest.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHighestScore.setText(spannableString);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible)
    {
        super.onFragmentVisibleChange(isVisible);
    }

    /**
     * updateSubID
     *
     * @param subID subID
     * @param lineTitle lineTitle
     */
    public void updateSubID(String subID, String lineTitle)
    {
        LogUtil.i(TAG, "updateSubID -> subID: " + subID);
        // The new subID is stored before the adapter update and initData, so both use it.
        this.subID = subID;
        if (null != adapter)
        {
            adapter.updateSubID(subID);
            maxScore = 0;
        }
        // With no root view yet, this makes onCreateView do the load once the view is built.
        isFromUpdate = true;
        this.lineTitle = lineTitle;
        if (null != mRootView)
        {
            initData();
        }
    }

    /**
     * Returns the English month name for a 0-based Calendar month; values outside 0–11 give an
     * empty string.
     */
    private String getMonthStr(int monthStr)
    {
        String month = "";
        switch (monthStr)
        {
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
