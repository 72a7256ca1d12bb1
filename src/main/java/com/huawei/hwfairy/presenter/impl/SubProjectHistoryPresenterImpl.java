/*
 * Loads history for one sub-project from a named database, both for a chart and as paged lists. It
 * also fetches the average score and deletes records, relaying results to a weakly held history
 * view. Each model callback posts a Runnable to the handler from CommonUtil2, and the view is
 * checked only when that Runnable runs, so a view that is gone by then receives nothing. A boolean
 * on refreshUI and loadDataError tells the view which request answered: true for the chart range,
 * false for a loaded page.
 */
package com.huawei.hwfairy.presenter.impl;

import android.util.Log;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.model.impl.SubProjectHistoryModelImpl;
import com.huawei.hwfairy.model.interfaces.ISubProjectHistoryDataCallback;
import com.huawei.hwfairy.presenter.interfaces.ISubProjectHistoryPresenter;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.interfaces.ISubProjectHistoryView;

import java.lang.ref.WeakReference;
import java.util.List;

public class SubProjectHistoryPresenterImpl implements ISubProjectHistoryPresenter {
    private final static String TAG = SubProjectHistoryPresenterImpl.class.getSimpleName();
    private final SubProjectHistoryModelImpl model;
    /**
     * The view is held weakly, so posted Runnables never keep it alive; once it is collected,
     * isViewActive turns false.
     */
    private WeakReference<ISubProjectHistoryView> mView;

    public SubProjectHistoryPresenterImpl() {
        model = new SubProjectHistoryModelImpl();
    }

    @Override
    public void attachView(ISubProjectHistoryView baseView) {
        if (baseView == null) {
            throw new NullPointerException("ISubProjectHistoryView can not be null");
        }
        mView = new WeakReference<>(baseView);
    }

    @Override
    public boolean isViewActive() {
        return mView != null && mView.get() != null;
    }

    @Override
    public void detachView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }

    @Override
    public ISubProjectHistoryView getView() {
        return mView.get();
    }

    @Override
    public void loadLineChartData(String databaseName,long startTime, long endTime, int subProject) {
        // The average-score request starts before the chart request, so two separate callbacks
        // reach the view, in whatever order the model answers.
        getAverageScore(subProject);
        model.loadLineChartData(databaseName,startTime, endTime, subProject, new ISubProjectHistoryDataCallback<List<CompositeBean>>() {
            @Override
            public void onSuccess(final List<CompositeBean> bean) {
                CommonUtil2.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewActive()) {
                            // true marks this list as the data for the start-to-end range, as
                            // opposed to a page from loadMoreData.
                            getView().refreshUI(bean, true);
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                CommonUtil2.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewActive()) {
                            getView().loadDataError(true);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadMoreData(String databaseName,int offSet, int pageSize, int subProject) {
        Log.e(TAG, "loadMoreData(int limit, int offset, int subProject)...limit = " + offSet + ", offset = " + pageSize);
        // offSet and pageSize go to the model in that order; success posts refreshUI with false
        // and failure posts loadDataError with false.
        model.loadMoreData(databaseName,offSet, pageSize, subProject, new ISubProjectHistoryDataCallback<List<CompositeBean>>() {
            @Override
            public void onSuccess(final List<CompositeBean> bean) {
                CommonUtil2.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewActive()) {
                            getView().refreshUI(bean, false);
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
                CommonUtil2.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewActive()) {
                            getView().loadDataError(false);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void deletedDataFromDB(String databaseName,long timestamp) {
        // Deletion runs only while a view is attached and alive; with no view the call does
        // nothing, and no result is reported back here.
        if (isViewActive()) {
           model.deletedDataFromDB(databaseName,timestamp);
        }
    }

    @Override
    public void getAverageScore(int subProject) {
        // Each success is posted to the handler and shows the integer average on the view; a
        // failure posts nothing, so the view receives no call.
        model.getAverageScore(subProject, new SkinDetectionDataHandler.AverageScoreCallback() {

            @Override
            public void onSuccess(final int average) {
                CommonUtil2.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isViewActive()) {
                            getView().getAverageScore(average);
                        }
                    }
                });
            }

            @Override
            public void onFailure() {

            }
        });
    }
}
