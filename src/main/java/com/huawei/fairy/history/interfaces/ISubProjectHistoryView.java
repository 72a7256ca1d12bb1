package com.huawei.fairy.history.interfaces;

import com.huawei.fairy.history.bean.CompositeBean;

import java.util.List;

/**
 * A sub-item history page: the records (and, if asked, the trend chart), a load error, and the
 * average score of people of the same age.
 */
public interface ISubProjectHistoryView {
    void refreshUI(List<CompositeBean> lists, boolean isUpdateLineChart);

    void loadDataError(boolean result);

    void getAverageScore(int average);
}
