/*
 * Process-wide list of listeners told about deleted history data. The holder class creates it
 * lazily on the first getInstance call. Each public method locks the instance, so registration and
 * broadcast never interleave.
 */
package com.huawei.hwfairy.model.observer;

import java.util.ArrayList;
import java.util.List;

public class HistoryResultObserver {
    private static final String TAG = HistoryResultObserver.class.getSimpleName();

    public interface HistoryOperateObserver {
        void onHistoryDataDeleted(int err_code);
    }

    private List<HistoryOperateObserver> observers = new ArrayList<>();

    public static HistoryResultObserver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final HistoryResultObserver INSTANCE = new HistoryResultObserver();
    }

    public synchronized void addObserver(HistoryOperateObserver o) {
        // Null is rejected up front; duplicate registrations are ignored below.
        if (o == null) {
            throw new NullPointerException();
        }
        if (!observers.contains(o)) {
            observers.add(o);
        }
    }

    public synchronized void removeObserver(HistoryOperateObserver o) {
        observers.remove(o);
    }


    /**
     * Calls each listener in registration order, on the caller's thread, while holding the lock;
     * the int is passed on unchanged.
     */
    public synchronized void notifyObserversHistoryDataDeleted(int deleteRow) {
        for (HistoryOperateObserver o : observers) {
            o.onHistoryDataDeleted(deleteRow);
        }
    }
}
