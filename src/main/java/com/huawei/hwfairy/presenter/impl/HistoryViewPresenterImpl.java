/*
 * Holds a weak reference to a history view and offers two operations on the shared
 * SkinDetectionDataHandler singleton. One clears its stored average score; the other requests an
 * average score from the network. The network request is sent only when CommonUtil2 reports a
 * connection. Neither operation reads the view reference.
 */
package com.huawei.hwfairy.presenter.impl;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.presenter.interfaces.IHistoryViewPresenter;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.interfaces.IHistoryView;

import java.lang.ref.WeakReference;

public class HistoryViewPresenterImpl implements IHistoryViewPresenter<IHistoryView> {
    private final static String TAG = HistoryViewPresenterImpl.class.getSimpleName();

    /**
     * Set by attachView and cleared by detachView; the score operations below work whether or not
     * it is set.
     */
    private WeakReference<IHistoryView> mView;


    @Override
    public void attachView(IHistoryView baseView) {
        if (null == baseView) {
            throw new NullPointerException("IHistoryView can not be null");
        }
        // Replaces any earlier reference, so only the latest view is kept.
        mView = new WeakReference<IHistoryView>(baseView);
    }


    @Override
    public boolean isViewActive() {
        return null != mView && null != mView.get();
    }

    @Override
    public void detachView() {
        if (null != mView) {
            mView.clear();
            mView = null;
        }
    }

    @Override
    public IHistoryView getView() {
        return mView.get();
    }

    @Override
    public void resetAverageData() {
        // Sets the singleton's average score to null. Every other user of
        // SkinDetectionDataHandler.getInstance() sees the same cleared state.
        SkinDetectionDataHandler.getInstance().setAvgScore(null);
    }

    public void getAverageScores() {
        // Checking connectivity first means an offline device makes no request at all.
        boolean isNetworkConnected = CommonUtil2.isNetworkConnected();
        if (isNetworkConnected) {
            SkinDetectionDataHandler.AverageScoreCallback callback = new SkinDetectionDataHandler.AverageScoreCallback() {
                @Override
                public void onSuccess(int score) {

                }

                @Override
                public void onFailure() {

                }
            };
            // The anonymous callback is created fresh for each request and handed to the
            // singleton.
            SkinDetectionDataHandler.getInstance().getAverageScoreFromNetwork(callback);
        }
    }
}
