/*
 * Shows the composite-score history for the last 90 days as a line chart, with a highest-score
 * label and a title, above a RecyclerView of history items whose checkbox edit mode is switched by
 * an edit text. A SubProjectHistoryPresenterImpl, created and bound in onAttach and unbound and
 * dropped in onDetach, does the loading. onCreateView inflates and wires the views once, caching
 * the root, and initLineData requests chart data for the window ending now. The presenter calls
 * back refreshUI, which sends first-load lists to setLineChartData and later lists to the adapter,
 * and getAverageScore, which sets the chart's limit value. updateSubID lets a caller switch the
 * sub ID and title and reload.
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
 * Integrated history fragment UI presentation
 * UI related layout fragment_summary_history.xml
 * mainly contains a LineChart,title TextView,an edit TextView and a RecycleView
 */
public class IntegratedHistoryFragment extends BaseResultFragment implements View.OnClickListener,
    HistoryAdapter.OnItemClickListener, ISubProjectHistoryView {

    /**
     * Keys for the arguments Bundle, shared by newInstance and onCreate; the sub ID and title use
     * the literal keys "sub_id" and "sub_title".
     */
    private static final String IS_LOAD_DATA = "isLoadData";
    private static final String RESERVE = "reserve";

    private static final String TAG = "IntegralHistoryFragment";

    // 历史记录RecycleView
    private RecyclerView mRecyclerView;

    // 历史记录条目适配器
    private NormalItemAdapter adapter;

    // 历史折线图
    private ResultLineChart mLienChart;

    // 最高分
    private TextView mHighestScore;

    /**
     * Edit toggle: onClick flips the adapter's checkbox mode and swaps this text between the edit
     * and finish labels.
     */
    private TextView mEditTxt;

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
     * Root view kept for the fragment's lifetime; onDestroy detaches it from its parent.
     */
    private View mRootView;

    /**
     * Host activity, cast in onAttach and null after onDetach.
     */
    private OnFragmentInteractionListener mListener;

    // 二级菜单ID
    private String subID = "0";

    // 折线图标题
    private String lineDataTitle = "";

    // 是否已通过updateSubID更新，为true时不再从参数读取subID和标题
    private boolean isFromUpdate;

    /**
     * From the arguments; it gates both the initial chart load and refreshUI's list updates.
     */
    private boolean isLoadData;

    // Presenter层
    private SubProjectHistoryPresenterImpl presenter;

    /**
     * Attach context, used for the mine_str title suffix and the highest-score text style.
     */
    private Context mContext;

    /**
     * The framework recreates fragments through this constructor, so every input travels in the
     * arguments Bundle set by newInstance.
     */
    public IntegratedHistoryFragment() {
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
     * @return A new instance of fragment IntegratedHistoryFragment.
     */
    public static IntegratedHistoryFragment newInstance(
        boolean isLoadData, String reserve, String subID, String title) {
        IntegratedHistoryFragment fragment = new IntegratedHistoryFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_LOAD_DATA, isLoadData);
        args.putString(RESERVE, reserve);
        // These keys must match the ones onCreate reads.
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
            // Values set by an earlier updateSubID are not overwritten by the arguments from
            // newInstance.
            if (!isFromUpdate) {
                subID = getArguments().getString("sub_id");
                lineDataTitle = getArguments().getString("sub_title");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView: ");
        // Inflation, view lookup and the first load happen only once per instance, because the root
        // view is cached and reused on later onCreateView calls. The adapter is rebuilt on reuse
        // after onDetach dropped it, so it holds the presenter bound in the latest onAttach.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_summary_history, container, false);
            initView();
            setRecyclerView();
            // A fragment built with isLoadData false still loads once updateSubID has run, since
            // isFromUpdate is also checked.
            if (isLoadData || isFromUpdate) {
                initLineData();
            }
        } else if (adapter == null) {
            setRecyclerView();
        }
        return mRootView;
    }

    /**
     * init View
     */
    private void initView() {
        mHighestScore = (TextView) mRootView.findViewById(R.id.highest_score);
        mTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mLienChart = (ResultLineChart) mRootView.findViewById(R.id.historyChart);
        mEditTxt = (TextView) mRootView.findViewById(R.id.history_edit_txt);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.summary_history_recycleView);
        // Shows the edit toggle and routes its clicks to onClick on this fragment.
        mEditTxt.setVisibility(View.VISIBLE);
        mEditTxt.setOnClickListener(this);
    }

    /**
     * History RecycleView Init
     */
    private void setRecyclerView() {
        // The adapter captures subID at construction and is kept in step through updateSubID. The
        // SUBPROJECT_TYPE_COMPOSITE matches the value passed to loadLineChartData.
        adapter = new NormalItemAdapter(
            subID, HistoryConstants.SUBPROJECT_TYPE_COMPOSITE, presenter);
        // Gives the adapter this fragment's FragmentManager, taken at the moment the adapter is
        // built.
        adapter.setFragmentManager(getFragmentManager());
        mRecyclerView.setAdapter(adapter);
        // 自定义LayoutManager布局管理器
        OptimizedLinearLayoutManager linearLayoutManagerWrapper = new OptimizedLinearLayoutManager(
            getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManagerWrapper);
    }

    /**
     * Integrated initData init LineChart data of the last 90 days
     */
    private void initLineData() {
        // No presenter exists before onAttach or after onDetach, and the request is skipped then.
        if (presenter == null) {
            return;
        }
        // Initialize Line chart data
        long currentTimeStamp = System.currentTimeMillis();
        // The window starts 7776000000 ms before now, which is 90 × 86,400,000 ms or 90 days, and
        // ends at the current time.
        presenter.loadLineChartData(
            subID,
            currentTimeStamp - 7776000000L,
            currentTimeStamp,
            HistoryConstants.SUBPROJECT_TYPE_COMPOSITE);
    }

    @Override
    public void refreshUI(List<CompositeBean> datas, boolean isFirstLoadLinechartDatas) {
        // true sends the list to the chart; false sends it to the history list.
        if (isFirstLoadLinechartDatas) {
            LogUtil.i(TAG, "refreshUI: lineChartData update");
            setLineChartData(datas);
        } else {
            LogUtil.i(TAG, "refreshUI: recyclerView data update");
            // List data is dropped for fragments made with isLoadData false, and after onDetach
            // has cleared the adapter.
            if (!isLoadData || adapter == null) {
                return;
            }
            adapter.updateData(datas);
        }
    }

    @Override
    public void loadDataError(boolean isNetworkError) {
        LogUtil.i(TAG, "loadDataError: ");
    }

    private void setLineChartData(List<CompositeBean> baseBeanList) {
        LogUtil.i(TAG, "setLineChartData: lists.size = " + baseBeanList.size());
        // 折线图数据集合X轴
        ArrayList<String> xData = new ArrayList<>();
        // Y轴
        ArrayList<Entry> yData = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // An empty list hides the highest-score label and clears the chart; the title is set
        // either way.
        if (baseBeanList.size() == 0) {
            mHighestScore.setVisibility(View.GONE);
            mLienChart.clear();
        } else {
            mHighestScore.setVisibility(View.VISIBLE);
            // Seeds the current year and month from the first record, so its label is month/day.
            getFirstMonth(calendar, baseBeanList.get(0));
            for (int i = 0; i < baseBeanList.size(); i++) {
                int tempScore = baseBeanList.get(i).getCompositeScore();
                // maxScore persists between calls and is zeroed only by updateSubID while an
                // adapter exists.
                if (maxScore < tempScore) {
                    maxScore = tempScore;
                }
                long timeStamp = baseBeanList.get(i).getTimeStamp();
                LogUtil.i(TAG, "setLineChartData: timeStamp = " + timeStamp);
                calendar.setTimeInMillis(timeStamp);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                LogUtil.i(TAG, "setLineChartData: year = " + year);
                LogUtil.i(TAG, "setLineChartData: month = " + month);
                LogUtil.i(TAG, "setLineChartData: day = " + day);
                // One label per record, aligned with yData. The month index is 0-based, so month
                // 11 on day 3 gives "12/3". A record from a year other than mCurrentYear is
                // labelled with just its year and sets mCurrentYear; later records of that year
                // get month/day labels again.
                if (year == mCurrentYear) {
                    if (month == mCurrentMonth) {
                        xData.add(month + 1 + "/" + day);
                    } else {
                        mCurrentMonth = month;
                        xData.add(month + 1 + "/" + day);
                    }
                } else {
                    mCurrentYear = year;
                    xData.add(year + "");
                }
                // The Entry x value is the list position, so points are spaced evenly regardless
                // of the time between records.
                yData.add(new Entry(i, baseBeanList.get(i).getCompositeScore()));
            }
            mLienChart.setValues(xData, yData);
            refreshHighScore(maxScore);
        }
        String titleBefore = getString(R.string.history_line_chart);
        // Sub ID "0" gets the mine_str suffix; any other ID, null included, gets the line title in
        // full-width parentheses.
        String titleEnd = "0".equals(subID) ?
                titleBefore + mContext.getString(R.string.mine_str) :
                titleBefore + "（" + lineDataTitle + "）";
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
        LogUtil.i(TAG, "getAverageScore: ");
        mAverageScore = score;
        // The score reported by the presenter replaces the default of 80 and is passed to the
        // chart as its limit value.
        mLienChart.setLimitValue(mAverageScore);
    }

    @Override
    public void onClick(View view) {
        // 编辑状态点击
        if (view.getId() == R.id.history_edit_txt) {
            // Clicks after onDetach, when the adapter is null, are ignored.
            if (adapter == null) {
                return;
            }
            // Each click flips the checkbox mode and shows the label for the next action: finish
            // while editing, edit otherwise.
            if (adapter.isShowCheckBox()) {
                adapter.setShowCheckBox(false);
                mEditTxt.setText(R.string.history_record_edit);
            } else {
                adapter.setShowCheckBox(true);
                mEditTxt.setText(R.string.history_record_edit_finish);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Forwards to the host only while attached.
     */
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
        // A host that does not implement OnFragmentInteractionListener fails here with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(
                context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        // The cached root may still be attached to a container, so it is removed before the
        // fragment is destroyed.
        if (mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // The presenter is unbound and dropped; the next onAttach creates a new one, and
        // onCreateView rebuilds the adapter against it.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        adapter = null;
    }

    private void refreshHighScore(int score) {
        String scoreStr = String.format(getResources().getString(R.string.summary_history_fragment_str01), score);
        SpannableString spannableString = new SpannableString(scoreStr);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(mContext, R.style.latest_score_text_style_02);
        // The style runs from index 2 up to, but not including, the last character, so the
        // formatted string needs at least three characters; for a 9-character string, characters 2
        // through 7 are styled.
        spannableString.setSpan(textAppearanceSpan, 2, scoreStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHighestScore.setText(spannableString);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    /**
     * 外部调用：保存subID和标题，并重新加载折线图数据
     *
     * @param subID 二级菜单或者菜单ID
     * @param lineTitle 折线图标题
     */
    public void updateSubID(String subID, String lineTitle) {
        LogUtil.i(TAG, "updateSubID -> subID: " + subID);
        this.subID = subID;

        // maxScore is reset only while an adapter exists, so the next chart for the new ID does
        // not inherit the previous maximum.
        if (adapter != null) {
            adapter.updateSubID(subID);
            maxScore = 0;
        }
        // Makes a later onCreate keep these values, and makes onCreateView load regardless of
        // isLoadData.
        isFromUpdate = true;
        lineDataTitle = lineTitle;
        // Without a view yet, loading waits for onCreateView.
        if (mRootView != null) {
            initLineData();
        }
    }

    /**
     * 获取月份对应的英文名称，月份从0开始
     */
    private String getMonthStr(int month) {
        String monthStr = "";
        // Out-of-range values fall to the default branch and return the initial blank string.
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
