/*
 * Generic presenter over view type T, whose only request, getReportList, takes a userSubId, a
 * lastSkinDataTime and a networkType.
 */
package com.huawei.hwfairy.presenter.interfaces;

import com.huawei.hwfairy.presenter.base.IBasePresenter;

/**
 * 报告列表对应的Presenter接口类
 */
public interface IReportListPresenter<T> extends IBasePresenter<T> {
    void getReportList(String userSubId, long lastSkinDataTime, int networkType);
}
