/*
 * Builds the statistics block of a report: a list of ReportSumBean rows, one per tracked activity,
 * each carrying the user's count or score and a win-rate value from a
 * ReportBean.UserStatisticBean. The experience field is carried alongside the list, but only
 * through its setter.
 */
package com.huawei.hwfairy.model.bean;

import com.huawei.hwfairy.periodreport.bean.ReportBean;
import android.content.Context;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.CommonUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告统计数据bean：
 * 各项统计及其战胜比例列表
 */
public class ReportDetailDefeatBean {
    /** 经验值*/
    private int experience;
    /** 统计列表内容*/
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

    /**
     * A null bean returns at once and leaves list as it was, which is null if it was never set.
     * Otherwise list is replaced by a new list of exactly five rows, in this order: skin tests,
     * top score, early sleep, mask care, answers. Counts get a hard-coded "次" suffix, and the
     * score gets "分". The first four rows share the trend title report_detail_14, while the answer
     * row uses report_detail_15.
     */
    public void convertUserStatisticBean(ReportBean.UserStatisticBean bean) {
        if (bean == null) {
            return;
        }
        list = new ArrayList<>();

        Context context = CommonUtil2.getAppContext();
        // 皮肤测试
        ReportSumBean bean1 = new ReportSumBean(R.drawable.img_report_01, context.getString(R.string.share_skin_test_times),
                bean.getExam_count() + "次", context.getString(R.string.report_detail_14), bean.getExam_count_win_rate());
        // 最高分
        ReportSumBean bean2 = new ReportSumBean(R.drawable.img_report_05, context.getString(R.string.report_detail_16),
                bean.getTop_score() + "分", context.getString(R.string.report_detail_14), bean.getTop_score_win_rate());
        // 早睡成就
        ReportSumBean bean3 = new ReportSumBean(R.drawable.img_report_04, context.getString(R.string.report_detail_19),
                bean.getEarly_sleep_count() + "次", context.getString(R.string.report_detail_14), bean.getEarly_sleep_win_rate());
        // 敷脸护理
        ReportSumBean bean4 = new ReportSumBean(R.drawable.img_report_03, context.getString(R.string.report_detail_18),
                bean.getMask_count() + "次", context.getString(R.string.report_detail_14), bean.getMask_win_rate());
        // 答题
        ReportSumBean bean5 = new ReportSumBean(R.drawable.img_report_02, context.getString(R.string.report_detail_17),
                bean.getAnswer_count() + "次", context.getString(R.string.report_detail_15), bean.getAnswer_win_rate());
        // The order of these adds is the order in which the rows appear in the list.
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        list.add(bean5);
    }
}
