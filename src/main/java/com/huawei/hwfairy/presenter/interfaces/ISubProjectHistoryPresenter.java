/*
 * Presenter contract for ISubProjectHistoryView. Every method except deletedDataFromDB takes a
 * projectId, and both loadMoreData and deletedDataFromDB identify the user by a userSubId.
 */
package com.huawei.hwfairy.presenter.interfaces;

import com.huawei.hwfairy.presenter.base.IBasePresenter;
import com.huawei.hwfairy.view.interfaces.ISubProjectHistoryView;

public interface ISubProjectHistoryPresenter extends IBasePresenter<ISubProjectHistoryView> {
    void getAverageScore(int projectId);

    void loadLineChartData(String dialogTime, long startTime, long endTime, int projectId);

    void loadMoreData(String userSubId, int loadCount, int nextStartFlag, int projectId);

    void deletedDataFromDB(String userSubId, long time);
}
