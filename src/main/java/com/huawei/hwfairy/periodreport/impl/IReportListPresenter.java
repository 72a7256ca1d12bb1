package com.huawei.hwfairy.periodreport.impl;

import com.huawei.hwfairy.presenter.base.IBasePresenter;

/**
 * Presenter of a weekly or monthly report list.
 */
public interface IReportListPresenter<T> extends IBasePresenter<T> {
    void getReportList(long firstTime, int type);
}
