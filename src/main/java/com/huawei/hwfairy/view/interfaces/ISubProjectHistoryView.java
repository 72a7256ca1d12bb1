/*
 * Callbacks for a sub-project history list: new data or an error, each flagged as a refresh or
 * not, and an average score.
 */
package com.huawei.hwfairy.view.interfaces;

import com.huawei.hwfairy.model.bean.CompositeBean;

import java.util.List;

public interface ISubProjectHistoryView {
    void refreshUI(List<CompositeBean> dataList, boolean isRefresh);

    void loadDataError(boolean isRefresh);

    void getAverageScore(int averageScore);
}
