/*
 * Process-wide list of listeners told when a picture analysis finishes, with the result Bitmap and
 * an int code. The holder class creates it lazily on first use. Registration rejects null and
 * skips duplicates, and every method locks the instance.
 */
package com.huawei.hwfairy.model.observer;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class PictureAnalysisObserver {
    private static final String TAG = PictureAnalysisObserver.class.getSimpleName();

    public interface AnalysisObserver {
        void onImageAnalysisDone(Bitmap result_bitmap, int err_code);

    }

    private List<AnalysisObserver> observers = new ArrayList<>();

    public static PictureAnalysisObserver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final PictureAnalysisObserver INSTANCE = new PictureAnalysisObserver();
    }

    public synchronized void addObserver(AnalysisObserver o) {
        if (o == null) {
            throw new NullPointerException();
        }
        if (!observers.contains(o)) {
            observers.add(o);
        }
    }

    public synchronized void removeObserver(AnalysisObserver o) {
        observers.remove(o);
    }

    /**
     * The same Bitmap reference is handed to every listener in registration order, on the caller's
     * thread, with the lock held for the whole loop.
     */
    public synchronized void notifyObserversImageAnalysisDone(Bitmap resultBitmap, int errorCode) {
        for (AnalysisObserver o : observers) {
            o.onImageAnalysisDone(resultBitmap, errorCode);
        }
    }
}
