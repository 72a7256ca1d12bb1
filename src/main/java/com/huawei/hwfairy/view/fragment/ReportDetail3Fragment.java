/*
 * Shows the trend page of a report: three titled trend charts, each with an icon and line colour,
 * up to three advice texts, and the start and end dates. newInstance stores two string arguments.
 * onCreate reads them, and onActivityCreated asks SkinDetectionDataHandler for the detail list of
 * reportId. The success callback fills the dates and then binds the three trend rows from the
 * returned bean.
 */
package com.huawei.hwfairy.view.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.ReportDetailListBean;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.base.BaseResultFragment;
import com.huawei.hwfairy.view.view.SkinTrendView;

import java.util.List;

public class ReportDetail3Fragment extends BaseResultFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String reportKey;
    private String reportId;

    private View rootView;

    private TextView trendText1;
    private TextView trendText2;
    private TextView trendText3;

    private TextView adviceView1;
    private TextView adviceView2;
    private TextView adviceView3;

    private SkinTrendView trendView1;
    private SkinTrendView trendView2;
    private SkinTrendView trendView3;

    private TextView startDateView;
    private TextView endDateView;

    public ReportDetail3Fragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            reportKey = getArguments().getString(ARG_PARAM1);
            reportId = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_report_detail3, container, false);
        trendText1 = (TextView) rootView.findViewById(R.id.tv_trend_1);
        trendText2 = (TextView) rootView.findViewById(R.id.tv_trend_2);
        trendText3 = (TextView) rootView.findViewById(R.id.tv_trend_3);

        adviceView1 = (TextView) rootView.findViewById(R.id.tv_advice_1);
        adviceView2 = (TextView) rootView.findViewById(R.id.tv_advice_2);
        adviceView3 = (TextView) rootView.findViewById(R.id.tv_advice_3);

        startDateView = (TextView) rootView.findViewById(R.id.tv_start_3);
        endDateView = (TextView) rootView.findViewById(R.id.tv_end_3);

        trendView1 = (SkinTrendView) rootView.findViewById(R.id.st_view_1);
        trendView2 = (SkinTrendView) rootView.findViewById(R.id.st_view_2);
        trendView3 = (SkinTrendView) rootView.findViewById(R.id.st_view_3);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDetailList();
    }

    private void loadDetailList() {
        // Any exception thrown while binding the result is caught and logged, so a malformed bean
        // leaves the page partly filled. A failure is only logged.
        SkinDetectionDataHandler.getInstance().getReportDetailListData(reportId, new SkinDetectionDataHandler.ReportDetailListCallback() {
            @Override
            public void onDetailListSuccess(ReportDetailListBean bean) {
                try {
                    LogUtil.info("ReportDetail3Fragment", "onDetailListSuccess: " + bean.getLastTime());

                    // Empty times leave the layout's date text in place.
                    if (!TextUtils.isEmpty(bean.getFirstTime())) {
                        startDateView.setText(bean.getFirstTime());
                    }

                    if (!TextUtils.isEmpty(bean.getLastTime())) {
                        endDateView.setText(bean.getLastTime());
                    }

                    bindDetailList(bean);

                } catch (Exception e) {
                    LogUtil.error("ReportDetail3Fragment", e.getMessage());
                }
            }

            @Override
            public void onDetailListFailed() {
                LogUtil.info("ReportDetail3Fragment", "onDetailListFailed: ");
            }
        });
    }

    private void bindDetailList(ReportDetailListBean bean) {
        List<ReportDetailListBean.DetailListBean> details = bean.getDetails();
        List<ReportDetailListBean.Description> descriptions = bean.getDescriptions();

        // Exactly three trend rows are laid out, so fewer than three details (or none) skips all
        // binding, advice included. Details past the third are ignored.
        if (details == null || details.size() < 3) {
            return;
        }

        trendText1.setText(details.get(0).getTitle());
        trendText2.setText(details.get(1).getTitle());
        trendText3.setText(details.get(2).getTitle());

        setIconDrawable(trendText1, details.get(0).getIconID());
        setIconDrawable(trendText2, details.get(1).getIconID());
        setIconDrawable(trendText3, details.get(2).getIconID());

        List<Integer> list1 = details.get(0).getScoreList();
        // Each trend view gets its score list, the positions of its highest and lowest scores, and
        // its line colour, all read from the detail at the same index.
        trendView1.setDataList(list1);
        trendView1.setMaxPosition(details.get(0).getMaxScorePosition());
        trendView1.setMinPosition(details.get(0).getMinScorePosition());

        List<Integer> list2 = details.get(1).getScoreList();
        trendView2.setDataList(list2);
        trendView2.setMaxPosition(details.get(1).getMaxScorePosition());
        trendView2.setMinPosition(details.get(1).getMinScorePosition());

        List<Integer> list3 = details.get(2).getScoreList();
        trendView3.setDataList(list3);
        trendView3.setMaxPosition(details.get(2).getMaxScorePosition());
        trendView3.setMinPosition(details.get(2).getMinScorePosition());

        trendView1.setLineColor(details.get(0).getLineColor());
        trendView2.setLineColor(details.get(1).getLineColor());
        trendView3.setLineColor(details.get(2).getLineColor());

        // Up to three descriptions fill the advice views in order, and any past the third fall
        // through to the default case. With fewer descriptions, the remaining advice views keep
        // their layout text.
        for (int i = 0; i < descriptions.size(); i++) {
            ReportDetailListBean.Description description = descriptions.get(i);
            switch (i) {
                case 0:
                    adviceView1.setText(description.getContent());
                    break;

                case 1:
                    adviceView2.setText(description.getContent());
                    break;

                case 2:
                    adviceView3.setText(description.getContent());
                    break;

                default:
                    break;
            }
        }
    }

    private void setIconDrawable(TextView tv, int res) {
        Drawable drawable = getResources().getDrawable(res);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first. Without this the icon would not get a size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    public static ReportDetail3Fragment newInstance(String param1, String param2) {
        ReportDetail3Fragment fragment = new ReportDetail3Fragment();
        Bundle args = new Bundle();

        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);

        fragment.setArguments(args);
        return fragment;
    }
}
