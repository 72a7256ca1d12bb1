/*
 * Generic callbacks that deliver a report list of T or signal failure.
 */
package com.huawei.hwfairy.view.interfaces;

import java.util.List;

public interface IReportListView<T> {

    void onGetReportListSuccess(List<T> list);

    void onGetReportListFailed();

}
