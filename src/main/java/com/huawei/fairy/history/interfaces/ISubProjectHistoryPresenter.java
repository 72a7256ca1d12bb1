/*
 * Mirrors the model's four calls, but without callbacks. attachView, detachView, isViewActive and
 * getView manage the page that the presenter serves.
 */
package com.huawei.fairy.history.interfaces;

/**
 * Presenter of one sub-item history page.
 */
public interface ISubProjectHistoryPresenter {
    void attachView(ISubProjectHistoryView view);

    /**
     * Asks whether an attached page is still there to receive results.
     */
    boolean isViewActive();

    void detachView();

    ISubProjectHistoryView getView();

    void loadLineChartData(String userId, long startTime, long endTime, int subProject);

    void loadMoreData(String userId, int limit, int offset, int subProject);

    void deletedDataFromDB(String userId, long timeStamp);

    void getAverageScore(int subProject);
}
