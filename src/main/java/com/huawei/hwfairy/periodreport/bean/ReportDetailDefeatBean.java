/*
 * Builds the five statistic rows of a report from a ReportBean.UserStatisticBean.
 * convertUserStatisticBean creates a fresh list on each call and fills it with ReportSumBean
 * entries. Each entry has a drawable, a title, the raw value with a unit suffix, a caption and a
 * win rate. The rows cover exam count, top score, early-sleep count, mask count and answer count,
 * in that order. The strings come from PeriodCommonUtil.getContext(), which must return a Context
 * when the method runs. experience is not touched by the conversion.
 */
package com.huawei.hwfairy.periodreport.bean;

import android.content.Context;

import com.huawei.hwfairy.model.bean.ReportSumBean;
import com.huawei.hwfairy.periodreport.R;
import com.huawei.hwfairy.periodreport.util.PeriodCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailDefeatBean {
    private int experience;
    private List<ReportSumBean> list;

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public List<ReportSumBean> getList() {
        return list;
    }

    public void setList(List<ReportSumBean> list) {
        this.list = list;
    }

    public void convertUserStatisticBean(ReportBean.UserStatisticBean bean) {
        // A null bean returns before the list is replaced, so getList keeps returning null or
        // whatever an earlier call or setter stored.
        if (bean == null) return;

        // Each call discards the previous list, so calling twice does not produce ten rows.
        list = new ArrayList<>();
        Context mContext = PeriodCommonUtil.getContext();
        // The value text is the number concatenated with a unit string. For example, an exam count
        // of 12 becomes "12" followed by report_count_str.
        ReportSumBean reportSumBean1 = new ReportSumBean(R.drawable.img_report_01, mContext.getString(R.string.share_skin_test_times),
                bean.getExam_count() + mContext.getString(R.string.report_count_str),
                mContext.getString(R.string.report_detail_14), bean.getExam_count_win_rate());

        // The top-score row uses report_score_str as its unit; the other four rows use
        // report_count_str.
        ReportSumBean reportSumBean2 = new ReportSumBean(R.drawable.img_report_05, mContext.getString(R.string.report_detail_16),
                bean.getTop_score() + mContext.getString(R.string.report_score_str),
                mContext.getString(R.string.report_detail_14), bean.getTop_score_win_rate());

        ReportSumBean reportSumBean3 = new ReportSumBean(R.drawable.img_report_04, mContext.getString(R.string.report_detail_19),
                bean.getEarly_sleep_count() + mContext.getString(R.string.report_count_str),
                mContext.getString(R.string.report_detail_14), bean.getEarly_sleep_win_rate());

        ReportSumBean reportSumBean4 = new ReportSumBean(R.drawable.img_report_03, mContext.getString(R.string.report_detail_18),
                bean.getMask_count() + mContext.getString(R.string.report_count_str),
                mContext.getString(R.string.report_detail_14), bean.getMask_win_rate());

        // The answer row uses report_detail_15 as its caption, while the other four rows share
        // report_detail_14.
        ReportSumBean reportSumBean5 = new ReportSumBean(R.drawable.img_report_02, mContext.getString(R.string.report_detail_17),
                bean.getAnswer_count() + mContext.getString(R.string.report_count_str),
                mContext.getString(R.string.report_detail_15), bean.getAnswer_win_rate());

        // The order of these adds is the order in which the rows appear in the list.
        list.add(reportSumBean1);
        list.add(reportSumBean2);
        list.add(reportSumBean3);
        list.add(reportSumBean4);
        list.add(reportSumBean5);
    }
}
