/*
 * Process-wide broadcaster for result-screen events: loading, data refresh, errors, ranking
 * scores, image download outcome and analysis completion. The holder class creates one instance
 * lazily on first getInstance call. Listeners register once each; null is refused and duplicates
 * are skipped. Every notify method locks the instance and calls the same-named interface method on
 * each listener in registration order, on the caller's thread.
 */
package com.huawei.hwfairy.model.observer;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ResultObserver {
    private static final String TAG = ResultObserver.class.getSimpleName();

    /**
     * Listener contract; an implementer must supply all seven callbacks even if it only uses some.
     */
    public interface DownLoadInfoObserver {
        void showLoading();

        void refreshUI(Object bean, boolean isFromDatabase);

        void onError(boolean isRanking);

        /**
         * Fourteen ints sent as seven score and ranking pairs; receivers read them by position.
         */
        void onGetRankingSuccess(int score, int rank, int redness, int ranking2, int blackhead, int ranking3, int wrinkle, int ranking4,
                                 int spots, int ranking5, int brown_spots, int ranking6, int skingroup, int ranking7);

        void onImageDownloadSuccess(Bitmap result_bitmap, boolean isResultImage);

        void onImageDownloadFailure(boolean isResultImage);

        void onImageAnalysisDone(Bitmap result_bitmap, int err_code);
    }

    /**
     * Guarded by the instance lock through the synchronized methods; registration order is call
     * order.
     */
    private List<DownLoadInfoObserver> observers = new ArrayList<>();

    public static ResultObserver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ResultObserver INSTANCE = new ResultObserver();
    }

    public synchronized void addObserver(DownLoadInfoObserver o) {
        if (o == null) {
            throw new NullPointerException();
        }
        if (!observers.contains(o)) {
            observers.add(o);
        }
    }

    /**
     * Counterpart of addObserver; removing a listener that was never added leaves the list as it
     * is.
     */
    public synchronized void deleteObserver(DownLoadInfoObserver o) {
        observers.remove(o);
    }


    public synchronized void notifyObserversShowLoading() {
        for (DownLoadInfoObserver o : observers) {
            o.showLoading();
        }
    }

    public synchronized void notifyObserversRefreshUI(Object bean, boolean isFromDatabase) {
        for (DownLoadInfoObserver o : observers) {
            o.refreshUI(bean, isFromDatabase);
        }
    }

    public synchronized void notifyObserversOnError(boolean isRanking) {
        for (DownLoadInfoObserver o : observers) {
            o.onError(isRanking);
        }
    }

    /**
     * The values are forwarded strictly by position. For example, the third argument, pore_score,
     * reaches observers as the parameter named redness. Callers and observers must agree on the
     * order, not the names.
     */
    public synchronized void notifyObserversGetRankingSuccess(int comp_score, int comp_ranking, int pore_score, int pore_ranking,
                                                              int black_score, int black_ranking, int wrinkle_score, int wrinkle_ranking,
                                                              int red_score, int red_ranking,
                                                              int spot_score, int spot_ranking, int brown_score,
                                                              int brownranking) {
        for (DownLoadInfoObserver o : observers) {
            o.onGetRankingSuccess(comp_score, comp_ranking, pore_score, pore_ranking, black_score, black_ranking, wrinkle_score, wrinkle_ranking,
                    red_score, red_ranking, spot_score, spot_ranking, brown_score, brownranking);
        }
    }

    public synchronized void notifyObserversImageDownloadSuccess(Bitmap result_bitmap, boolean isResultImage) {
        for (DownLoadInfoObserver o : observers) {
            o.onImageDownloadSuccess(result_bitmap, isResultImage);
        }
    }

    public synchronized void notifyObserversImageDownloadFailure(boolean isResultImage) {
        for (DownLoadInfoObserver o : observers) {
            o.onImageDownloadFailure(isResultImage);
        }
    }

    public synchronized void notifyObserversImageAnalysisDone(Bitmap result_bitmap, int err_code) {
        for (DownLoadInfoObserver o : observers) {
            o.onImageAnalysisDone(result_bitmap, err_code);
        }
    }
}
