/*
 * Describes the model that loads one sub-item's records through callbacks. The loads cover a time
 * range for the chart and pages chosen by limit and offset. The model also deletes one record by
 * its timestamp and fetches the peer average.
 */
package com.huawei.fairy.history.interfaces;

import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.CompositeBean;

import java.util.List;

/**
 * Loads one sub-item's history from the local database.
 */
public interface ISubProjectHistoryModel {
    void loadLineChartData(String userId, long startTime, long endTime, int subProject, ISubProjectHistoryDataCallback<List<CompositeBean>> callback);

    /**
     * Offset counts the records already loaded, and limit caps how many come back.
     */
    void loadMoreData(String userId, int limit, int offset, int subProject, ISubProjectHistoryDataCallback<List<CompositeBean>> callback);

    void deletedDataFromDB(String userId, long timeStamp);

    void getAverageScore(int subProject, TestSkinHistoryFacade.AverageScoreCallback callback);
}
