/*
 * Sub-project history model that pages through history by offset and limit, loads line chart data
 * for a time range, deletes a record by user and timestamp, and fetches an average score. List
 * results go to an ISubProjectHistoryDataCallback.
 */
package com.huawei.hwfairy.model.interfaces;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.CompositeBean;

import java.util.List;

/**
 * 定义子项目历史数据的Model接口
 */

public interface ISubProjectHistoryModel {
    //加载更多历史数据
    void loadMoreData(String userId, int offset, int limit, int subProjectType, ISubProjectHistoryDataCallback<List<CompositeBean>> callback);

    void loadLineChartData(String userId, long startTimeStamp, long endTimeStamp, int subProjectType, ISubProjectHistoryDataCallback<List<CompositeBean>> callback);

    void deletedDataFromDB(String userId, long timeStamp);

    void getAverageScore(final int subProjectType, SkinDetectionDataHandler.AverageScoreCallback callback);


}
