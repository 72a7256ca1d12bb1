package com.huawei.fairy.history.impl;

import com.huawei.fairy.history.TestSkinHistoryFacade;

import java.lang.ref.WeakReference;

/**
 * Presenter of the history screen.
 */
public class HistoryViewPresenterImpl {
    private WeakReference<IHistoryView> mView;

    public void attachView(IHistoryView view) {
        mView = new WeakReference<>(view);
    }

    public void detachView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }

    /**
     * Drops the cached average score of people of the same age, so the pages ask for it again.
     */
    public void resetAverageData() {
        TestSkinHistoryFacade.getInstance().setAvgScore(null);
    }
}
