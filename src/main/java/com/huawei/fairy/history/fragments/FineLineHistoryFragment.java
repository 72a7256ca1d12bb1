/*
 * Shows the wrinkle-score history for the last 90 days as a line chart, with a highest-score label
 * and a title, above a RecyclerView of history items. A SubProjectHistoryPresenterImpl, created
 * and bound in onAttach and unbound and dropped in onDetach, loads the data; initData does nothing
 * while it is absent. onCreateView inflates the layout and requests chart data once, then caches
 * the root view. The presenter answers through refreshUI, which sends a first-load list to
 * setLineChartData and later lists to the adapter, and through getAverageScore, which sets the
 * chart's limit value. updateSubID lets a caller switch the sub ID and title and reload.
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
 * Fine line history fragment display logic, Provide access to the corresponding lineChart data;
 */
public class FineLineHistoryFragment extends BaseResultFragment implements
    HistoryAdapter.OnItemClickListener, ISubProjectHistoryView {

    /**
     * Bundle keys written by newInstance and read in onCreate; the sub ID and title use the
     * literal keys "sub_id" and "sub_title" in both places.
     */
    private static final String IS_LOAD_DATA = "isLoadData";
    private static final String RESERVE = "reserve";

    private static final String TAG = "FineLineHistoryFragment";

    // 历史记录RecycleView
    private RecyclerView mRecyclerView;

    // 历史记录条目适配器
    private NormalItemAdapter adapter;

    // 历史折线图
    private ResultLineChart mLienChart;

    // 最高分
    private TextView mHighestScore;

    // 当前月份
    private int mCurrentMonth;

    // 当前月份对应的年份
    private int mCurrentYear;

    // 最高得分
    private int maxScore;

    // 平均分
    private int mAverageScore = 80;

    // 折线图的标题
    private TextView mTitle;

    /**
     * Root view cached across onCreateView calls, so inflation and view lookup happen once per
     * instance; onDestroy removes it from its parent.
     */
    private View mRootView;

    /**
     * Host activity, set in onAttach and cleared in onDetach, so onButtonPressed does nothing
     * while detached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Read from the arguments in onCreate; it enables the first chart load in onCreateView and
     * must be true for refreshUI to push list data to the adapter.
     */
    private boolean isLoadData;

    /**
     * Context from onAttach, used for the title's mine_str suffix and the highest-score text
     * style.
     */
    private Context mContext;


    // 二级菜单ID
    private String subID = "0";

    // 折线图标题
    private String lineTitle = "";

    // 是否已通过updateSubID更新，为true时不再从参数读取subID和标题
    private boolean isFromUpdate;

    // Presenter层
    private SubProjectHistoryPresenterImpl presenter;

    /**
     * The framework recreates fragments through this no-argument constructor, which is why
     * newInstance passes every input through the arguments Bundle.
     */
    public FineLineHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param isLoadData whether to load data on view creation.
     * @param reserve reserved parameter.
     * @param subID sub menu ID.
     * @param title line chart title.
     * @return A new instance of fragment FineLineHistoryFragment.
     */
    public static FineLineHistoryFragment newInstance(
        boolean isLoadData, String reserve, String subID, String title) {
        FineLineHistoryFragment fragment = new FineLineHistoryFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_LOAD_DATA, isLoadData);
        args.putString(RESERVE, reserve);
        // These keys must match the getString calls in onCreate.
        args.putString("sub_id", subID);
        args.putString("sub_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isLoadData = getArguments().getBoolean(IS_LOAD_DATA);
            // When updateSubID ran before onCreate, its sub ID and title win over the arguments,
            // which still hold the values from newInstance.
            if (!isFromUpdate) {
                subID = getArguments().getString("sub_id");
                lineTitle = getArguments().getString("sub_title");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On reuse only the adapter is rebuilt, because onDetach nulls it; the new adapter picks
        // up the presenter created in the latest onAttach.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_fine_line_history, container, false);
            initView();
            // isFromUpdate also triggers the load, so a fragment created with isLoadData false
            // still loads once updateSubID has set a sub ID.
            if (isLoadData || isFromUpdate) {
                initData();
            }
        } else if (adapter == null) {
            setRecyclerView();
        }
        return mRootView;
    }

    /**
     * FineLine model init LineChart data and view
     * load LineChartData of the last 90 days
     */
    private void initData() {
        // presenter is null before onAttach and after onDetach, and the load is skipped then.
        if (presenter == null) {
            return;
        }
        // 7776000000 ms is 90 days (90 × 86,400,000 ms). The trailing SUBPROJECT_TYPE_WRINKLE is the
        // same value given to NormalItemAdapter in setRecyclerView.
        long currentTimeStamp = System.currentTimeMillis();
        presenter.loadLineChartData(
            subID,
            currentTimeStamp - 7776000000L,
            currentTimeStamp,
            HistoryConstants.SUBPROJECT_TYPE_WRINKLE);
    }

    /**
     * init View
     */
    private void initView() {
        mHighestScore = (TextView) mRootView.findViewById(R.id.highest_score);
        mTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mLienChart = (ResultLineChart) mRootView.findViewById(R.id.historyChart);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.summary_history_recycleView);
        setRecyclerView();
    }

    private void setRecyclerView() {
        // The adapter takes the current subID and presenter at construction; later sub ID changes
        // reach it through updateSubID.
        adapter = new NormalItemAdapter(subID, HistoryConstants.SUBPROJECT_TYPE_WRINKLE, presenter);
        mRecyclerView.setAdapter(adapter);
        // 自定义LayoutManager布局管理器
        OptimizedLinearLayoutManager linearLayoutManagerWrapper = new OptimizedLinearLayoutManager(
            getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManagerWrapper);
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
        presenter = new SubProjectHistoryPresenterImpl();
        presenter.attachView(this);
        // The host must implement OnFragmentInteractionListener; any other context makes attaching
        // fail with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(
                context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Unbinds this view from the presenter before dropping it; the next onAttach creates a
        // fresh presenter, and nulling adapter makes onCreateView rebuild the adapter against it.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        adapter = null;
    }

    @Override
    public void onDestroy() {
        // The cached root may still sit in an old container; removing it here leaves no parent
        // holding this fragment's view.
        if (mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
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
    public void refreshUI(List<CompositeBean> datas, boolean isFirstLoadLinechartDatas) {
        // true routes the list to the chart; false routes it to the history list adapter.
        if (isFirstLoadLinechartDatas) {
            setLineChartData(datas);
        } else {
            // List updates are dropped when the fragment was created with isLoadData false, or
            // after onDetach has cleared the adapter.
            if (!isLoadData || adapter == null) {
                return;
            }
            adapter.updateData(datas);
        }
    }

    @Override
    public void loadDataError(boolean isNetworkError) {

    }

    private void setLineChartData(List<CompositeBean> baseBeanList) {
        LogUtil.i(TAG, "setLineChartData: lists.size = " + baseBeanList.size());

        // 折线图数据集合X轴
        ArrayList<String> xData = new ArrayList<>();
        // Y轴
        ArrayList<Entry> yData = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        // With no records the highest-score label is hidden and the chart cleared, but the title
        // below is still set.
        if (baseBeanList.size() == 0) {
            mHighestScore.setVisibility(View.GONE);
            mLienChart.clear();
        } else {
            mHighestScore.setVisibility(View.VISIBLE);
            // Seeds mCurrentYear and mCurrentMonth from the first record, so the first label is
            // month/day rather than a year.
            getFirstMonth(calendar, baseBeanList.get(0));
            for (int i = 0; i < baseBeanList.size(); i++) {
                int tempScore = baseBeanList.get(i).getWrinkleScore();
                // maxScore is a field and keeps its value across calls; it is zeroed only in
                // updateSubID, and only when an adapter exists.
                if (maxScore < tempScore) {
                    maxScore = tempScore;
                }
                long timeStamp = baseBeanList.get(i).getTimeStamp();
                calendar.setTimeInMillis(timeStamp);
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is 0-based, hence month + 1 in the labels: month index 2 on day 5
                // gives "3/5".
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // One label is added per record, in step with yData. A record from a year other
                // than mCurrentYear is labelled with the year number alone and becomes the new
                // current year; later records of that year get month/day labels again.
                if (year == mCurrentYear) {
                    if (month == mCurrentMonth) {
                        xData.add(month + 1 + "/" + day);
                    } else {
                        mCurrentMonth = month;
                        getMonthStr(month);
                        xData.add(month + 1 + "/" + day);
                    }
                } else {
                    mCurrentYear = year;
                    xData.add(year + "");
                }
                // X is the list index, not the timestamp, so points are evenly spaced whatever the
                // time between records.
                yData.add(new Entry(i, baseBeanList.get(i).getWrinkleScore()));
            }
            mLienChart.setValues(xData, yData);
            refreshHighScore(maxScore);
        }
        String titleBefore = getString(R.string.history_line_chart);
        // Sub ID "0" appends the mine_str resource; any other ID appends lineTitle in full-width
        // parentheses.
        String titleEnd = "0".equals(subID) ?
                titleBefore + mContext.getString(R.string.mine_str) :
                titleBefore + "（" + lineTitle + "）";
        mTitle.setText(titleEnd);
    }

    private void getFirstMonth(Calendar calendar, CompositeBean compositeBean) {
        long timeStamp = compositeBean.getTimeStamp();
        calendar.setTimeInMillis(timeStamp);
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH);
    }

    @Override
    public void getAverageScore(int score) {
        mAverageScore = score;
        mLienChart.setLimitValue(mAverageScore);
    }

    /**
     * 显示最高分
     * @param score 最高分
     */
    private void refreshHighScore(int score) {
        String scoreStr = String.format(getResources().getString(R.string.summary_history_fragment_str01), score);
        SpannableString spannableString = new SpannableString(scoreStr);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(mContext, R.style.latest_score_text_style_02);
        // The style runs from index 2 up to, but not including, the last character, so the
        // formatted text needs at least three characters; a 10-character string is styled on
        // characters 2 to 8.
        spannableString.setSpan(textAppearanceSpan, 2, scoreStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHighestScore.setText(spannableString);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    /**
     * 外部调用改变subID和标题，并重新加载折线图数据
     *
     * @param subID 菜单ID
     * @param title 折线图标题
     */
    public void updateSubID(String subID, String title) {
        LogUtil.i(TAG, "updateSubID -> subID: " + subID);
        this.subID = subID;
        // Resetting maxScore here keeps the chart for the new sub ID from starting at the old
        // maximum.
        if (adapter != null) {
            adapter.updateSubID(subID);
            maxScore = 0;
        }
        // Marks the change so a later onCreate keeps these values and onCreateView loads even when
        // isLoadData is false.
        isFromUpdate = true;
        lineTitle = title;
        // Before the view exists, the load is left to onCreateView.
        if (mRootView != null) {
            initData();
        }
    }

    /**
     * 获取月份对应的英文名称
     */
    private String getMonthStr(int month) {
        String monthStr = "";
        // Maps a 0-based Calendar month to its English name; values outside 0 to 11 return the
        // initial blank string.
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
            default:
                break;
        }
        return monthStr;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
