/*
 * Process-wide list of listeners that get an int download value. The holder class creates the
 * single instance lazily on the first getInstance call. Add, remove and notify all lock on that
 * instance, so the list cannot change under another thread during a broadcast.
 */
package com.huawei.hwfairy.model.observer;

import java.util.ArrayList;
import java.util.List;

public class DownloadObserver {
    private static final String TAG = DownloadObserver.class.getSimpleName();

    public interface DownloadObservable {
        void onDownloadInProgress(int err_code);
    }

    private List<DownloadObservable> observers = new ArrayList<>();

    public static DownloadObserver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final DownloadObserver INSTANCE = new DownloadObserver();
    }

    public synchronized void addObserver(DownloadObservable o) {
        // Null listeners are rejected at once, so notify never meets a null entry.
        if (o == null) {
            throw new NullPointerException();
        }
        // A listener that is already registered is not added again, so it is called only once per
        // notify.
        if (!observers.contains(o)) {
            observers.add(o);
        }
    }

    public synchronized void removeObserver(DownloadObservable o) {
        observers.remove(o);
    }


    public synchronized void notifyDownloadInProgress(int progress) {
        for (DownloadObservable o : observers) {
            o.onDownloadInProgress(progress);
        }
    }
}
