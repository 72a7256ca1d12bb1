/*
 * A single shared registry passes download progress values to the listeners registered on it.
 * Callers get the one instance from getInstance, register listeners, and each
 * notifyDownloadInProgress call invokes every listener in the order it was added. Adding, removing
 * and notifying all lock on the instance, so listener callbacks run while that lock is held.
 */
package com.huawei.fairy.history.observer;

import java.util.ArrayList;
import java.util.List;

public class DownloadObserver {

    private static final String TAG = "DownloadObserver";
    private List<DownloadObservable> observers = new ArrayList();

    public interface DownloadObservable {
        void onDownloadInProgress(int progress);
    }

    /**
     * The holder class delays creating the instance until getInstance first reads it, and class
     * initialization makes sure it is created only once.
     */
    private static class DownloadObserverHolder {
        private static final DownloadObserver instance = new DownloadObserver();
    }

    public static DownloadObserver getInstance() {
        return DownloadObserverHolder.instance;
    }

    /**
     * A null listener throws NullPointerException, and a listener already in the list (compared
     * with equals) is skipped, so it gets each progress value only once.
     */
    public synchronized void addObserver(DownloadObservable observer) {
        if (observer == null) {
            throw new NullPointerException();
        }
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    public synchronized void removeObserver(DownloadObservable observer) {
        this.observers.remove(observer);
    }

    public synchronized void notifyDownloadInProgress(int progress) {
        for (DownloadObservable observable : this.observers) {
            observable.onDownloadInProgress(progress);
        }
    }
}
