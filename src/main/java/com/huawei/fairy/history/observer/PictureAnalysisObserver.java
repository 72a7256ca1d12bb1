/*
 * A single shared registry sends the result of an image analysis, a Bitmap plus an int result
 * code, to the registered AnalysisObserver listeners. Callers get the instance through
 * getInstance, register once, and then get one callback for each notifyObserversImageAnalysisDone
 * call until they are removed.
 */
package com.huawei.fairy.history.observer;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class PictureAnalysisObserver {

    private static final String TAG = "PictureAnalysisObserver";
    private List<AnalysisObserver> observers = new ArrayList();

    public interface AnalysisObserver {
        void onImageAnalysisDone(Bitmap bitmap, int resultCode);
    }

    private static class PictureAnalysisObserverHolder {
        private static final PictureAnalysisObserver instance = new PictureAnalysisObserver();
    }

    public static PictureAnalysisObserver getInstance() {
        return PictureAnalysisObserverHolder.instance;
    }

    public synchronized void addObserver(AnalysisObserver observer) {
        if (observer == null) {
            throw new NullPointerException();
        }
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    public synchronized void removeObserver(AnalysisObserver observer) {
        this.observers.remove(observer);
    }

    /**
     * The same Bitmap reference goes to every listener in the order they were added. The loop runs
     * under the instance lock, so a slow listener holds up other threads that want to add or
     * remove listeners.
     */
    public synchronized void notifyObserversImageAnalysisDone(Bitmap bitmap, int resultCode) {
        for (AnalysisObserver observable : this.observers) {
            observable.onImageAnalysisDone(bitmap, resultCode);
        }
    }
}
