/*
 * Fetches weekly or monthly report list entries for a sub-user through SkinDetectionDataHandler
 * and hands them to the constructor-supplied callback after tagging each with a matching mipmap
 * icon. A type of 1 requests the weekly list and 2 the monthly list; the handler's success or
 * failure answer is mapped onto onGetReportListSuccess or onGetReportListFailed.
 */
package com.huawei.hwfairy.model.impl;

import android.util.Log;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.periodreport.bean.ReportListBean;
import com.huawei.hwfairy.model.interfaces.IReportListCallback;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.fairyapi.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告生成列表Model层
 * 主要逻辑：提供获取周/月生成对应Bean类列表的相关操作
 */

public class ReportListModelImpl {

    private static final String TAG = "ReportListModelImpl";
    private IReportListCallback<ReportListBean> mCallback;

    public ReportListModelImpl(IReportListCallback<ReportListBean> callback){
        mCallback = callback;
    }

    /**
     * 获取周/月生成对应Bean类列表
     * @param subID 子用户ID
     * @param firstTime 首次皮象检测时间
     * @param type 报告类型
     */
    public void getReportList(String subID,long firstTime,int type){
        Log.i(TAG, "getReportList: enter");
        // Any type other than 1 or 2 makes no request and no callback.
        if (type==1){
            SkinDetectionDataHandler.getInstance().getWeeklyReportListData(subID,firstTime,
                    new SkinDetectionDataHandler.WeeklyReportListCallback() {
                        @Override
                        public void onGetWeeklyReportListSuccess(List<ReportListBean> beanList) {
                            // A new list is always built, so an empty result still reaches the
                            // callback as an empty list.
                            List<ReportListBean> finalList = new ArrayList<>();
                            // beanList is dereferenced here, so the handler must not pass null.
                            if (beanList.size()!=0){
                                for (ReportListBean listBean : beanList) {
                                    // The icon ID is looked up by resource name from the
                                    // application context for each entry, and each entry is
                                    // changed in place before being added.
                                    int imgId = ResourceUtil.getMipmapId(CommonUtil2.getAppContext(), "ic_weekly_report");
                                    listBean.setImgId(imgId);
                                    finalList.add(listBean);
                                }
                            }
                            mCallback.onGetReportListSuccess(finalList);
                        }

                        @Override
                        public void onGetWeeklyReportListFailed() {
                            // The failure is forwarded without detail, the same as in the monthly
                            // branch.
                            mCallback.onGetReportListFailed();
                        }
                    });
        }else if (type == 2){
            SkinDetectionDataHandler.getInstance().getMonthlyReportListData(subID,firstTime,
                    new SkinDetectionDataHandler.MonthlyReportListCallback() {
                        @Override
                        public void onGetMonthlyReportListSuccess(List<ReportListBean> beanList) {
                            // Same handling as the weekly branch except for the monthly icon name.
                            List<ReportListBean> finalList = new ArrayList<>();
                            if (beanList.size()!=0){
                                for (ReportListBean listBean : beanList) {
                                    // Resolved per entry, as in the weekly branch; only the name
                                    // differs.
                                    int imgId = ResourceUtil.getMipmapId(CommonUtil2.getAppContext(), "ic_monthly_report");
                                    listBean.setImgId(imgId);
                                    finalList.add(listBean);
                                }
                            }
                            mCallback.onGetReportListSuccess(finalList);
                        }

                        @Override
                        public void onGetMonthlyReportListFailed() {
                            mCallback.onGetReportListFailed();
                        }
                    });
        }
    }
}
