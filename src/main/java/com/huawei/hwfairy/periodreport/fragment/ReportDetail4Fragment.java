/*
 * Shows the achievement part of a weekly or monthly report: a title, an experience value, a medal
 * for the matching level, and a list of summary rows. Arguments are read in onCreate. onCreateView
 * builds the views and an empty list that the adapter shares. onActivityCreated sets the title,
 * loads the level tables from resources, and only then starts the load. The loader's success
 * callback runs initData, which needs both the views and the level tables to be ready.
 */
package com.huawei.hwfairy.periodreport.fragment;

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

import com.huawei.fairy.history.utils.DateUtil;
import com.huawei.hwfairy.periodreport.PeriodDataLoader;
import com.huawei.hwfairy.periodreport.R;
import com.huawei.hwfairy.periodreport.adapter.ReportSumAdapter;
import com.huawei.hwfairy.periodreport.bean.ReportDetailDefeatBean;
import com.huawei.hwfairy.model.bean.ReportSumBean;
import com.huawei.hwfairy.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/*
* 事件成就
* */
public class ReportDetail4Fragment extends BaseResultFragment {
    private static final String TAG = "ReportDetail4Fragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private int mParam1;//1、周报告，2 月报告
    /**
     * Start time string, passed unchanged to the loader to choose which report's data to fetch.
     */
    private String mParam2;
    /**
     * Time value, used only to build the month name in the monthly title.
     */
    private long mParam3;

    private View mRootView;
    private RecyclerView mRecyclerView;
    private List<ReportSumBean> mDataList;
    private ReportSumAdapter mSumAdapter;
    private ImageView mIvMedal;
    private TextView mTvMedal;
    private TextView mTvValue;
    private TextView mSmallTitle;
    /**
     * These three arrays are read in parallel: index i gives the name, threshold and image of one
     * level. They are filled before syncData runs, and initData assumes they have matching
     * lengths.
     */
    private String[] levelStrings;
    private int[]levelValues;
    private int[] levelImages;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ReportDetail4Fragment.
     */
    public static ReportDetail4Fragment newInstance(int param1,String startTime,long param3) {
        ReportDetail4Fragment fragment = new ReportDetail4Fragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2,startTime);
        args.putLong(ARG_PARAM3,param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If no arguments were set at all, mParam1 stays 0, which is not 1, so the monthly
            // title branch is taken.
            mParam1 = getArguments().getInt(ARG_PARAM1,1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getLong(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView =inflater.inflate(R.layout.fragment_report_detail4, container, false);
        mRecyclerView= (RecyclerView) mRootView.findViewById(R.id.recyclerView_4);
        // Turns off the list's own vertical scrolling, so its rows move only with the surrounding
        // layout.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter holds this same list instance, and initData appends to it and notifies the
        // adapter, so the list must not be reassigned afterwards.
        mDataList=new ArrayList<>();
        mSumAdapter=new ReportSumAdapter(getActivity(),mDataList);
        mRecyclerView.setAdapter(mSumAdapter);
        mTvMedal= (TextView) mRootView.findViewById(R.id.tv_medal);
        mIvMedal= (ImageView) mRootView.findViewById(R.id.iv_medal);
        mTvValue= (TextView) mRootView.findViewById(R.id.tv_value);
        mSmallTitle= (TextView) mRootView.findViewById(R.id.tv_small_title);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(mParam1==1){
            mSmallTitle.setText(getString(R.string.report_detail_29));
        }else{
            String month = DateUtil.getMonthString(mParam3, false);
            mSmallTitle.setText(getString(R.string.report_detail_13, month));
        }
        levelStrings=getResources().getStringArray(R.array.empirical_level_string);
        levelValues=getResources().getIntArray(R.array.empirical_level_value);
        // Drawable ids have to be read through a TypedArray; an entry that is not a resource
        // yields 0. The array is recycled once it has been copied.
        TypedArray ar = getResources().obtainTypedArray(R.array.empirical_level_image);
        int len = ar.length();
        levelImages = new int[len];
        for (int i = 0; i < len; i++)
            levelImages[i] = ar.getResourceId(i, 0);
        ar.recycle();
        // Runs last because its callback reads levelStrings, levelValues and levelImages.
        syncData();
    }

    private void syncData() {
        PeriodDataLoader.getInstance().getReportTimesAndDefeatData(mParam2, new PeriodDataLoader.ReportDefeatDataCallback() {
            @Override
            public void onGetDefeatDataSuccess(ReportDetailDefeatBean defeatBean) {
                // Any exception thrown while filling the views is only logged, and the views keep
                // whatever content they already had.
                try{
                    initData(defeatBean);
                }catch(Exception e){
                    LogUtil.e(TAG,e.getMessage());
                }
            }

            @Override
            public void onGetDefeatDataFailed() {

            }
        });
    }

    private void initData( ReportDetailDefeatBean bean) {
        // Appends rather than replaces, so calling this twice would show the rows twice.
        mDataList.addAll(bean.getList());
        mSumAdapter.notifyDataSetChanged();
        mTvValue.setText(getSumValueString(bean.getExperience()));
           // Zero experience maps straight to level 0. Otherwise, level i-1 is chosen when
           // levelValues[i-1] <= experience < levelValues[i], which assumes the thresholds ascend.
           // With {0,100,300}, an experience of 150 gives level 1. A value at or above the last
           // threshold gets the last level. A value below the first matches nothing, and the medal
           // views keep their layout content.
           if(bean.getExperience()==0){
               // Uses entry 0 directly, without consulting levelValues.
               mTvMedal.setText(levelStrings[0]);
               mIvMedal.setImageResource(levelImages[0]);
           }else{
               if(levelValues!=null&&levelValues.length>0) {
                   boolean notFind=true;
                   for (int i = 1; i < levelValues.length&&notFind; i++) {
                       if (bean.getExperience() >= levelValues[i - 1]&&bean.getExperience()<levelValues[i]) {
                           mTvMedal.setText(levelStrings[i - 1]);
                           mIvMedal.setImageResource(levelImages[i - 1]);
                           notFind=false;
                       }
                   }
                   int last = levelValues.length - 1;
                   if (notFind && bean.getExperience() >= levelValues[last]) {
                       mTvMedal.setText(levelStrings[last]);
                       mIvMedal.setImageResource(levelImages[last]);
                   }
               }
           }
    }

    /**
     * Formats the value into the report string and applies the value style from character index 3
     * to the end. For example, a 10-character result styles characters 3 to 9. The formatted text
     * must be at least 3 characters long, or setSpan throws.
     */
    private SpannableString getSumValueString(int value){
        String content=getString(R.string.report_detail_24,value);
        SpannableString msp = new SpannableString(content);
        TextAppearanceSpan tas = new TextAppearanceSpan(getActivity(), R.style.report_text_value2);
        msp.setSpan(tas, 3, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

}
