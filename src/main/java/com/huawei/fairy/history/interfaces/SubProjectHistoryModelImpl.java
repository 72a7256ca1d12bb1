/*
 * Runs skin-history queries for one sub-project on a pool obtained from ThreadPoolProxyFactory and
 * reports back through ISubProjectHistoryDataCallback, while deletion runs directly on the
 * caller's thread. Each query method wraps a TestSkinHistoryFacade call in a Runnable, and the
 * callback is invoked from inside that Runnable, so callers must move results to the UI thread
 * themselves. The facade instance is the only state the calls use, and all of them share it.
 */
package com.huawei.fairy.history.interfaces;

import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.util.LogUtil;

import java.util.List;

public class SubProjectHistoryModelImpl implements ISubProjectHistoryModel {

    private static final String TAG = "SubProjectHistoryModelImpl";

    private long oneYear = 365L * 24 * 60 * 60 * 1000;

    /**
     * Fetched once in the constructor from the facade singleton; all database reads, deletes and
     * average-score work go through it.
     */
    private TestSkinHistoryFacade testSkinHistoryFacade;

    public SubProjectHistoryModelImpl() {
        testSkinHistoryFacade = TestSkinHistoryFacade.getInstance();
    }

    @Override
    public void loadLineChartData(final String userId, final long startTime, final long endTime, final int subProject, final ISubProjectHistoryDataCallback<List<CompositeBean>> callback) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<CompositeBean> list = testSkinHistoryFacade.getLineChartDataFromDB(userId, startTime, endTime, subProject);
                LogUtil.i(TAG, "loadLineChartData null != list ? " + (null != list));
                // A null list is the only failure signal; an empty list still goes to onSuccess.
                if (null != list) {
                    for (CompositeBean bean : list) {
                        LogUtil.i(TAG, "loadLineChartData null != list ? " + bean.getNasolabialFoldScore());
                    }
                    callback.onSuccess(list);
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void loadMoreData(final String userId, final int limit, final int offset, final int subProject, final ISubProjectHistoryDataCallback<List<CompositeBean>> callback) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<CompositeBean> list = testSkinHistoryFacade.getHistoryDataFromDB(userId, limit, offset, subProject);
                if (null != list) {
                    callback.onSuccess(list);
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void deletedDataFromDB(String userId, long timeStamp) {
        testSkinHistoryFacade.deleteHistoryDataFromDBByTimestamps(userId, timeStamp);
    }

    @Override
    public void getAverageScore(final int subProject, final TestSkinHistoryFacade.AverageScoreCallback callback) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The facade reports through the caller's callback itself; this method only moves
                // the call off the caller's thread.
                testSkinHistoryFacade.getAverageScore(subProject, callback);
            }
        });
    }
}
