/*
 * Presents sub-project skin-history data by forwarding requests to a SubProjectHistoryModelImpl
 * and handing results to an ISubProjectHistoryView that it holds only weakly. Model callbacks
 * arrive on pool threads, so each result is posted to the facade's main-thread handler and applied
 * there only if the view is still attached and alive. getView dereferences mView directly, so it
 * may only be called while attached; each posted Runnable checks isViewActive first for that
 * reason, which makes a result arriving after detachView harmless.
 */
package com.huawei.fairy.history.interfaces;

import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.hwfairy.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class SubProjectHistoryPresenterImpl implements ISubProjectHistoryPresenter {

    private static final String TAG = "SubProjectHistoryPresenterImpl";

    private final SubProjectHistoryModelImpl model;
    /**
     * Weak so a pending background result cannot keep the view alive; null before attachView and
     * after detachView.
     */
    private WeakReference<ISubProjectHistoryView> mView;

    public SubProjectHistoryPresenterImpl() {
        model = new SubProjectHistoryModelImpl();
    }

    @Override
    public void attachView(ISubProjectHistoryView view) {
        if (view == null) {
            throw new NullPointerException("ISubProjectHistoryView can not be null");
        }

        mView = new WeakReference<>(view);
    }

    @Override
    public boolean isViewActive() {
        // False when never attached, after detachView, or when the view has been
        // garbage-collected.
        return (mView != null && mView.get() != null);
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
    public void loadLineChartData(String userId, long startTime, long endTime, int subProject) {
        // Starts a separate average-score task that is not ordered with the chart load, so the
        // view may get the score before or after refreshUI.
        getAverageScore(subProject);
        model.loadLineChartData(userId, startTime, endTime, subProject, new ISubProjectHistoryDataCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback is raw, so data arrives as Object; the cast checks only that it is
                // a List, and an element of another type would fail only when the view reads it.
                onListLoaded((List<CompositeBean>) data);
            }

            public void onListLoaded(final List<CompositeBean> list) {
                TestSkinHistoryFacade.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the Runnable runs, not when it is posted, because the view
                        // can detach while the Runnable waits in the handler queue.
                        if (!isViewActive()) {
                            return;
                        }
                        LogUtil.e(TAG, "CompositeBean   " + list.size());
                        // true marks a chart refresh; loadMoreData passes false to the same view
                        // methods.
                        getView().refreshUI(list, true);
                    }
                });
            }

            @Override
            public void onFailure() {
                TestSkinHistoryFacade.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewActive()) {
                            return;
                        }
                        getView().loadDataError(true);
                    }
                });
            }
        });
    }

    @Override
    public void loadMoreData(String userId, int limit, int offset, int subProject) {
        LogUtil.e(TAG, "loadMoreData(int limit, int offset, int subProject)...limit = "
                + limit + ", offset = " + offset);
        model.loadMoreData(userId, limit, offset, subProject, new ISubProjectHistoryDataCallback() {
            @Override
            public void onSuccess(Object data) {
                onListLoaded((List<CompositeBean>) data);
            }

            public void onListLoaded(final List<CompositeBean> list) {
                TestSkinHistoryFacade.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewActive()) {
                            return;
                        }
                        getView().refreshUI(list, false);
                    }
                });
            }

            @Override
            public void onFailure() {
                TestSkinHistoryFacade.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewActive()) {
                            return;
                        }
                        getView().loadDataError(false);
                    }
                });
            }
        });
    }

    @Override
    public void deletedDataFromDB(String userId, long timeStamp) {
        // With no active view the delete is skipped entirely, not just its UI update.
        if (!isViewActive()) {
            return;
        }
        model.deletedDataFromDB(userId, timeStamp);
    }

    @Override
    public void getAverageScore(int subProject) {
        model.getAverageScore(subProject, new TestSkinHistoryFacade.AverageScoreCallback() {
            @Override
            public void onSuccess(final int score) {
                TestSkinHistoryFacade.getInstance().getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isViewActive()) {
                            return;
                        }
                        getView().getAverageScore(score);
                    }
                });
            }

            // A failed average score leaves the view unchanged, because nothing is posted.
            @Override
            public void onFailure() {

            }
        });
    }
}
