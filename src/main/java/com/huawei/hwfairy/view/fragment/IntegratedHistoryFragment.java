/*
 * Shows the last 90 days of composite scores for one user as a line chart with the highest score,
 * above a list of records that can switch into a checkbox edit mode. A presenter is created on
 * attach and detached on detach; its results come back through refreshUI or loadDataError and go
 * either to the chart or to the list adapter. The fragment registers with HistoryResultObserver so
 * that a deletion reloads the chart data. updateSubId switches to another user, resets the adapter
 * and reloads when the view exists. The root view is inflated once, reused across onCreateView
 * calls, and removed from its parent on destroy.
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
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.fairy.history.observer.HistoryResultObserver;
import com.huawei.hwfairy.presenter.impl.SubProjectHistoryPresenterImpl;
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

public class IntegratedHistoryFragment extends BaseResultFragment implements View.OnClickListener, HistoryResultObserver.HistoryOperateObserver, HistoryAdapter.HistoryItemListener, ISubProjectHistoryView {
	private static final String TAG = "IntegralHistoryFragment";
	private FragmentInteractionListener listener;
	/**
	 * Starts at 80 and is replaced by the value given to getAverageScore, which is drawn as the
	 * chart's limit line.
	 */
	private int averageScore = 80;
	private int maxScore = 0;
	private TextView highestScoreView;
	private TextView titleView;
	private TextView editText;
	private ResultLineChart historyChart;
	private RecyclerView historyRecyclerView;
	private NormalItemAdapter itemAdapter;
	/**
	 * lastYear and lastMonth hold the year and month of the previous chart point while x labels
	 * are built.
	 */
	private int lastYear;
	private int lastMonth;
	private SubProjectHistoryPresenterImpl dataLoader;
	private Context context;
	private HistoryResultObserver dataManager;
	/**
	 * Read from the arguments; when false, the first load is skipped unless a user was set, and
	 * list updates are ignored.
	 */
	private boolean loadData;
	private View rootView;
	/**
	 * Set by updateSubId; it keeps onCreate from overwriting the newer user with the arguments and
	 * triggers the first load.
	 */
	private boolean subIdUpdated = false;
	/**
	 * "0" gives the chart title the suffix "我"; any other id shows subTitle.
	 */
	private String subId = "0";
	private String subTitle = "";

	public static IntegratedHistoryFragment newInstance(boolean isLoadData, String reserve, String userID, String userName) {
		IntegratedHistoryFragment fragment = new IntegratedHistoryFragment();
		Bundle args = new Bundle();
		args.putBoolean("isLoadData", isLoadData);
		args.putString("reserve", reserve);
		args.putString("sub_id", userID);
		args.putString("sub_title", userName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			loadData = getArguments().getBoolean("isLoadData");
			// updateSubId may run before onCreate, and its values win over the arguments.
			if (!subIdUpdated) {
				subId = getArguments().getString("sub_id");
				subTitle = getArguments().getString("sub_title");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.i(TAG, "onCreateView: ");
		// The root view is inflated and bound only once; later calls return the same view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_summary_history, container, false);
			bindViews();
			setupRecyclerView();
			if (loadData || subIdUpdated) {
				loadRecentData();
			}
		} else if (itemAdapter == null) {
			setupRecyclerView();
		}
		return rootView;
	}

	private void bindViews() {
		highestScoreView = rootView.findViewById(R.id.highest_score);
		titleView = rootView.findViewById(R.id.tv_title);
		historyChart = rootView.findViewById(R.id.historyChart);
		editText = rootView.findViewById(R.id.history_edit_txt);
		historyRecyclerView = rootView.findViewById(R.id.summary_history_recycleView);
		editText.setVisibility(View.VISIBLE);
		editText.setOnClickListener(this);
	}

	private void setupRecyclerView() {
		// 设置RecyclerView
		itemAdapter = new NormalItemAdapter(subId, 5, dataLoader);
		itemAdapter.setFragmentManager(getFragmentManager());
		historyRecyclerView.setAdapter(itemAdapter);
		OptimizedLinearLayoutManager linearLayoutManager = new OptimizedLinearLayoutManager(getActivity());
		historyRecyclerView.setLayoutManager(linearLayoutManager);
	}

	private void loadRecentData() {
		// With no presenter, before attach or after detach, nothing is loaded.
		if (dataLoader == null) {
			return;
		}
		long time = System.currentTimeMillis();
		// 最近90天
		long startTime = time - 7776000000L;
		dataLoader.loadLineChartData(subId, startTime, time, 5);
	}

	@Override
	public void refreshUI(List<CompositeBean> lists, boolean updateLineChart) {
		if (updateLineChart) {
			LogUtil.i(TAG, "refreshUI: lineChartData update");
			updateLineChart(lists);
		} else {
			LogUtil.i(TAG, "refreshUI: recyclerView data update");
			// List results are dropped unless loadData was set; chart results are always applied.
			if (!loadData) {
				return;
			}
			if (itemAdapter == null) {
				return;
			}
			itemAdapter.appendData(lists);
		}
	}

	/**
	 * 更新曲线图
	 */
	private void updateLineChart(List<CompositeBean> lists) {
		LogUtil.i(TAG, "setLineChartData: lists.size = " + lists.size());
		ArrayList<String> xVals = new ArrayList<>();
		ArrayList<Entry> yVals = new ArrayList<>();
		// Reset on every redraw so the highest score reflects only this list.
		maxScore = 0;
		Calendar cal = Calendar.getInstance();
		// An empty list hides the highest score and clears the chart, but the title is still
		// updated below.
		if (lists.size() == 0) {
			highestScoreView.setVisibility(View.GONE);
			historyChart.clear();
		} else {
			highestScoreView.setVisibility(View.VISIBLE);
			// Seeding from the first item makes its label a month/day rather than a year.
			recordFirstDate(cal, lists.get(0));
			for (int i = 0; i < lists.size(); i++) {
				// 计算最大分数
				int cValue = lists.get(i).getComposite_score();
				if (maxScore < cValue) {
					maxScore = cValue;
				}
				long timeStamp = lists.get(i).getTime_stamp();
				LogUtil.i(TAG, "setLineChartData: timeStamp = " + timeStamp);
				// 设置时间戳
				cal.setTimeInMillis(timeStamp);
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int date = cal.get(Calendar.DATE);
				LogUtil.i(TAG, "setLineChartData: year = " + year);
				LogUtil.i(TAG, "setLineChartData: month = " + month);
				LogUtil.i(TAG, "setLineChartData: day = " + date);
				// A point in a new year is labelled with the year alone, e.g. 12/30 followed by
				// the next year's number; within a year, the label is the 1-based month and the
				// day.
				if (year == lastYear) {
					if (month == lastMonth) {
						xVals.add((month + 1) + "/" + date);
					} else {
						lastMonth = month;
						xVals.add((month + 1) + "/" + date);
					}
				} else {
					lastYear = year;
					xVals.add("" + year);
				}
				// The x value is the list index, not the time; the time is only shown through the
				// labels in xVals.
				yVals.add(new Entry(i, lists.get(i).getComposite_score()));
			}
			historyChart.loadChartData(xVals, yVals);
			LogUtil.i(TAG, "setLineChartData: maxScore = " + maxScore);
			showMaxScore(maxScore);
		}
		String title = getString(R.string.history_line_chart);
		if ("0".equals(subId)) {
			title += "（" + "我" + "）";
		}  else {
			title += "（" + subTitle + "）";
		}
		titleView.setText(title);
	}

	/**
	 * 记录起始时间
	 */
	private void recordFirstDate(Calendar cal, CompositeBean cb) {
		// 设置时间戳
		cal.setTimeInMillis(cb.getTime_stamp());
		lastYear = cal.get(Calendar.YEAR);
		lastMonth = cal.get(Calendar.MONTH);
	}

	@Override
	public void loadDataError(boolean updateLineChart) {
		LogUtil.i(TAG, "loadDataError: ");
		// An error is treated as empty data: the chart is cleared and nothing is appended to the
		// list.
		List<CompositeBean> lists = new ArrayList<>();
		if (updateLineChart) {
			updateLineChart(lists);
		} else {
			if (itemAdapter == null) {
				return;
			}
			itemAdapter.appendData(lists);
		}
	}

	@Override
	public void getAverageScore(int avgScore) {
		LogUtil.i(TAG, "getAverageScore: ");
		this.averageScore = avgScore;
		historyChart.setLimitValue(averageScore);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.history_edit_txt) {
			if (itemAdapter == null) {
				return;
			}
			// Toggles checkbox mode on the adapter and switches the button text to match.
			if (itemAdapter.isShowCheckBox()) {
				itemAdapter.setShowCheckBox(false);
				editText.setText(R.string.history_record_edit);
			} else {
				itemAdapter.setShowCheckBox(true);
				editText.setText(R.string.history_record_edit_finish);
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		dataLoader = new SubProjectHistoryPresenterImpl();
		dataLoader.attachView(this);
		dataManager = HistoryResultObserver.getInstance();
		dataManager.addObserver(this);
		// A host that does not implement the listener makes attach throw.
		if (context instanceof FragmentInteractionListener) {
			listener = (FragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDestroy() {
		// Detaching the kept root view from its parent lets a later onCreateView add it again.
		if (rootView != null && rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Unregisters from the observer and detaches the presenter, so no results arrive after
		// detach.
		listener = null;
		if (dataManager != null) {
			dataManager.removeObserver(this);
			dataManager = null;
		}
		if (dataLoader != null) {
			dataLoader.detachView();
			dataLoader = null;
		}
		itemAdapter = null;
	}

	@Override
	public void onItemClick(View view, int position) {

	}

	@Override
	public void onItemLongClick(View view, int position) {

	}

	@Override
	public void onHistoryDataDeleted(int score) {
		LogUtil.i(TAG, "onHistoryDataDeleted: " + score);
		// A deleted record changes the scores, so the chart data for the current user is reloaded.
		loadRecentData();
	}

	/**
	 * 显示最高分数
	 */
	private void showMaxScore(int score) {
		String defaultText = String.format(getResources().getString(R.string.summary_history_fragment_str01), score);
		SpannableString ss = new SpannableString(defaultText);
		TextAppearanceSpan tas = new TextAppearanceSpan(context, R.style.latest_score_text_style_02);
		// Styles the text from index 2 up to, but not including, the last character, so the
		// formatted text must be at least 3 characters long.
		ss.setSpan(tas, 2, defaultText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		highestScoreView.setText(ss);
	}

	@Override
	protected void onFragmentStatusChange(boolean state) {
		super.onFragmentStatusChange(state);
	}

	public void updateSubId(String userID, String userName) {
		LogUtil.i(TAG, "updateSubID -> subID: " + userID);
		subId = userID;
		// The adapter is reset only if it exists; otherwise setupRecyclerView later builds one
		// with the new subId.
		if (itemAdapter != null) {
			itemAdapter.resetForUser(subId);
			maxScore = 0;
		}
		subIdUpdated = true;
		subTitle  = userName;
		// Without a view the load waits for onCreateView, where subIdUpdated triggers it.
		if (rootView != null) {
			loadRecentData();
		}
	}

	public interface FragmentInteractionListener {

	}
}
