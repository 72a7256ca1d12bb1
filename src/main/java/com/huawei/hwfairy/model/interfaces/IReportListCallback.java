/*
 * Report list callback: success delivers the typed list, and failure carries no details.
 */
package com.huawei.hwfairy.model.interfaces;

import java.util.List;

/**
 * 定义提供给model 获取报告列表的外部回调函数
 */
public interface IReportListCallback<T> {
    //获取到报告列表
    void onGetReportListSuccess(List<T> listDetail);

    void onGetReportListFailed();

}
