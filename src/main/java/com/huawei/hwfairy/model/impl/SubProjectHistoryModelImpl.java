/*
 * Loads and deletes spot history and line-chart records for the history screens through
 * SkinDetectionDataHandler. The two loaders and the average-score request run on a
 * ThreadPoolProxyFactory pool thread, so their callbacks arrive on that worker thread. A null list
 * from the database counts as a failure, while an empty list is still passed to onSuccess.
 * Deletion runs on the calling thread.
 */
package com.huawei.hwfairy.model.impl;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.model.interfaces.ISubProjectHistoryDataCallback;
import com.huawei.hwfairy.model.interfaces.ISubProjectHistoryModel;
import com.huawei.hwfairy.util.LogUtil;

import java.util.List;

public class SubProjectHistoryModelImpl implements ISubProjectHistoryModel {

    private final static String TAG = SubProjectHistoryModelImpl.class.getSimpleName();
    /**
     * One year in milliseconds: 365*24*60*60 is 31,536,000 and still fits an int, then multiplying
     * by 1000L widens it to long, giving 31,536,000,000, which is beyond the int maximum of
     * 2,147,483,647.
     */
    private long oneYear = 365 * 24 * 60 * 60 * 1000L;
    private SkinDetectionDataHandler dataHandler;

    public SubProjectHistoryModelImpl() {
        dataHandler = SkinDetectionDataHandler.getInstance();
    }

    @Override
    public void loadLineChartData(final String subID, final long startTime, final long endTime, final int subProject, final ISubProjectHistoryDataCallback<List<CompositeBean>> callback) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                List<CompositeBean> list = dataHandler.getLineChartDataFromDB(subID, startTime, endTime, subProject);
                LogUtil.i(TAG, "loadLineChartData null != list ? " + (list != null));
                if (null != list) {
                    callback.onSuccess(list);
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void loadMoreData(final String subID, final int limit, final int offset, final int subProject, final ISubProjectHistoryDataCallback<List<CompositeBean>> callback) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                List<CompositeBean> list = dataHandler.getHistoryDataFromDB(subID, limit, offset, subProject);
                if (null != list) {
                    callback.onSuccess(list);
                } else {
                    callback.onFailure();
                }
            }
        });

    }

    @Override
    public void deletedDataFromDB(String subID, long timestamps) {
        dataHandler.deleteHistoryDataFromDBByTimestamps(subID, timestamps);
    }

    @Override
    public void getAverageScore(final int subProject, final SkinDetectionDataHandler.AverageScoreCallback callback) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                dataHandler.getAverageScore(subProject, callback);
            }
        });

    }

}
