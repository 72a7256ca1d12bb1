/*
 * Shows a report's summary list, an experience value and a medal level chosen from that
 * experience. onCreate reads the arguments that newInstance stored. onCreateView builds the views
 * and an adapter over the shared sumList. onActivityCreated sets the subtitle, loads the level
 * tables from resources and only then calls loadData, so showData, run from the success callback,
 * can index those tables. showData fills sumList in place, notifies the adapter, sets the styled
 * experience text and picks the medal.
 */
package com.huawei.hwfairy.view.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.ReportDetailDefeatBean;
import com.huawei.hwfairy.model.bean.ReportSumBean;
import com.huawei.hwfairy.util.DateUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.adapter.ReportSumAdapter;
import com.huawei.hwfairy.view.base.BaseResultFragment;

import java.util.ArrayList;
import java.util.List;

public class ReportDetail4Fragment extends BaseResultFragment {

    /**
     * Bundle keys for mode, report id and report time, in that order.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Mode 1 gets a fixed subtitle; any other value gets a subtitle built from the month of
     * reportTime.
     */
    private int mode;
    private String reportId;
    private long reportTime;

    private View rootView;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list: showData adds to it and then notifies, so the field must
     * not be swapped for a new list.
     */
    private List<ReportSumBean> sumList;
    private ReportSumAdapter adapter;
    private TextView medalText;
    private ImageView medalImage;
    private TextView valueText;
    private TextView smallTitleText;

    /**
     * Three tables indexed together in showData: labels, thresholds and image resource ids. The
     * lookup expects the thresholds in ascending order and all three arrays to be at least as long
     * as levelValues.
     */
    private String[] levelStrings;
    private int[] levelValues;
    private int[] levelImages;

    public static ReportDetail4Fragment newInstance(int mode, String reportId, long reportTime) {
        ReportDetail4Fragment fragment = new ReportDetail4Fragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, mode);
        args.putString(ARG_PARAM2, reportId);
        args.putLong(ARG_PARAM3, reportTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to mode 1 when the key is missing; a missing report time reads as 0.
            mode = getArguments().getInt(ARG_PARAM1, 1);
            reportId = getArguments().getString(ARG_PARAM2);
            reportTime = getArguments().getLong(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_report_detail4, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_4);
        // Vertical scrolling is turned off on the layout manager, so the RecyclerView does not
        // scroll its rows by itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        sumList = new ArrayList<>();
        adapter = new ReportSumAdapter(getActivity(), sumList);
        recyclerView.setAdapter(adapter);
        medalText = (TextView) rootView.findViewById(R.id.tv_medal);
        medalImage = (ImageView) rootView.findViewById(R.id.iv_medal);
        valueText = (TextView) rootView.findViewById(R.id.tv_value);
        smallTitleText = (TextView) rootView.findViewById(R.id.tv_small_title);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mode == 1) {
            smallTitleText.setText(getString(R.string.report_detail_29));
        } else {
            String dateStr = DateUtil.getMonthString(reportTime, false);
            smallTitleText.setText(getString(R.string.report_detail_13, dateStr));
        }

        levelStrings = getResources().getStringArray(R.array.empirical_level_string);
        levelValues = getResources().getIntArray(R.array.empirical_level_value);
        // Drawable references are read through a TypedArray as resource ids; an entry that is not
        // a resource gives 0. The TypedArray is recycled once the ids are copied out.
        TypedArray ta = getResources().obtainTypedArray(R.array.empirical_level_image);
        int len = ta.length();
        levelImages = new int[len];
        for (int i = 0; i < len; i++) {
            levelImages[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        // Called last so that the level tables are filled before showData can run.
        loadData();
    }

    private void loadData() {
        SkinDetectionDataHandler.getInstance().getReportTimesAndDefeatData(reportId, new SkinDetectionDataHandler.ReportDefeatDataCallback() {
            @Override
            public void onGetDefeatDataSuccess(ReportDetailDefeatBean reportDetailBean) {
                // Any exception thrown while rendering, for example when indexing the level
                // tables, is logged at debug level and swallowed, which can leave the views partly
                // updated.
                try {
                    showData(reportDetailBean);
                } catch (Exception e) {
                    LogUtil.debug("ReportDetail4Fragment", e.getMessage());
                }
            }

            @Override
            public void onGetDefeatDataFailed() {
            }
        });
    }

    private void showData(ReportDetailDefeatBean defeatBean) {
        // Appends to whatever the list already holds, and expects getList() to return a non-null
        // list.
        sumList.addAll(defeatBean.getList());
        adapter.notifyDataSetChanged();

        valueText.setText(buildExperienceText(defeatBean.getExperience()));
        // Zero experience takes the first level directly, without checking levelValues.
        if (defeatBean.getExperience() == 0) {
            medalText.setText(levelStrings[0]);
            medalImage.setImageResource(levelImages[0]);
        } else if (levelValues != null && levelValues.length > 0) {
            boolean shouldCalc = true;
            // Picks level i-1 when levelValues[i-1] <= exp < levelValues[i]. For example, values
            // {0, 100, 300} with exp 150 give index 1. Experience at or above the last value gets
            // the last level; below the first value it matches nothing and leaves the medal as it
            // was.
            for (int i = 1; i < levelValues.length && shouldCalc; i++) {
                if (defeatBean.getExperience() >= levelValues[i-1] && defeatBean.getExperience() < levelValues[i]) {
                    medalText.setText(levelStrings[i - 1]);
                    medalImage.setImageResource(levelImages[i - 1]);
                    shouldCalc = false;
                }
            }
            int last = levelValues.length - 1;
            if (shouldCalc && defeatBean.getExperience() >= levelValues[last]) {
                medalText.setText(levelStrings[last]);
                medalImage.setImageResource(levelImages[last]);
            }
        }
    }

    /**
     * Formats exp into report_detail_24 and applies the report_text_value2 appearance from offset
     * 3 to the end. For example, a 10-character result gets styling on characters 3 to 9. The
     * formatted text needs at least three characters for setSpan to accept the range.
     */
    private SpannableString buildExperienceText(int exp) {
        String finalExperience = getString(R.string.report_detail_24, exp);
        SpannableString spannableString = new SpannableString(finalExperience);
        TextAppearanceSpan span = new TextAppearanceSpan(getActivity(), R.style.report_text_value2);
        spannableString.setSpan(span, 3, finalExperience.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
