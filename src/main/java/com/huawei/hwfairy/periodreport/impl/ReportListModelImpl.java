/*
 * Fetches the weekly or monthly report list through PeriodDataLoader and passes it to the callback
 * given at construction. Type 1 requests "week" and type 2 requests "month". On success each item
 * is given the matching report icon and copied into a new list. Any other type makes no request
 * and never calls back.
 */
package com.huawei.hwfairy.periodreport.impl;

import com.huawei.hwfairy.model.interfaces.IReportListCallback;
import com.huawei.hwfairy.periodreport.PeriodDataLoader;
import com.huawei.hwfairy.periodreport.bean.ReportListBean;
import com.huawei.hwfairy.periodreport.bean.WeekAndMonthListBean;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.periodreport.util.PeriodCommonUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ReportListModelImpl {
    private static final String TAG = "ReportListModelImpl";
    /**
     * Receives both outcomes: a list, possibly empty, on success, or a bare failure signal.
     */
    private IReportListCallback<ReportListBean> mCallback;


    public ReportListModelImpl(IReportListCallback<ReportListBean> callback) {
        this.mCallback = callback;
    }

    public void getReportList(long firstTime, int type) {
        LogUtil.i(TAG, "getReportList: enter");
        if (type == 1) {
            PeriodDataLoader.getInstance().getReportListDataFromNet("week"
                    , firstTime, new PeriodDataLoader.ReportListCallback() {
                        @Override
                        public void onGetWeeklyReportListSuccess(List<ReportListBean> data) {
                            List<ReportListBean> list = new ArrayList<>();
                            // The data must be non-null. An empty result still delivers an empty
                            // new list, so the view can show its no-report state.
                            if (data.size() != 0) {
                                //设置周报告的图标
                                for (ReportListBean item : data) {
                                    // The icon id is looked up by name once per item, and every
                                    // item gets the same value.
                                    item.setImgId(PeriodCommonUtil.getMipmapId(PeriodCommonUtil.getContext(), "ic_weekly_report"));
                                    list.add(item);
                                }
                            }
                            mCallback.onGetReportListSuccess(list);
                        }

                        @Override
                        public void onGetWeeklyReportListFailed(Call<WeekAndMonthListBean> call, Throwable t) {
                            // The Call and the Throwable are dropped, so the callback learns only
                            // that the request failed.
                            mCallback.onGetReportListFailed();
                        }
                    });
        } else if (type == 2) {
            PeriodDataLoader.getInstance().getReportListDataFromNet("month"
                    , firstTime, new PeriodDataLoader.ReportListCallback() {
                        @Override
                        public void onGetWeeklyReportListSuccess(List<ReportListBean> data) {
                            List<ReportListBean> list = new ArrayList<>();
                            if (data.size() != 0) {
                                //设置月报告的图标
                                for (ReportListBean item : data) {
                                    item.setImgId(PeriodCommonUtil.getMipmapId(PeriodCommonUtil.getContext(), "ic_monthly_report"));
                                    list.add(item);
                                }
                            }
                            mCallback.onGetReportListSuccess(list);
                        }

                        @Override
                        public void onGetWeeklyReportListFailed(Call<WeekAndMonthListBean> call, Throwable t) {
                            // Same failure handling as the weekly branch.
                            mCallback.onGetReportListFailed();
                        }
                    });
        }
    }
}
