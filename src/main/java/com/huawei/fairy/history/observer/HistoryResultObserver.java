/*
 * A single shared registry tells every registered HistoryOperateObserver the position of a deleted
 * history item. getInstance returns one lazily created instance, and the add, remove and notify
 * methods all synchronize on it, so no other thread can change the list while a notification is
 * looping over it.
 */
package com.huawei.fairy.history.observer;

import java.util.ArrayList;
import java.util.List;

public class HistoryResultObserver {

    private static final String TAG = "HistoryResultObserver";
    private List<HistoryOperateObserver> observers = new ArrayList();

    public interface HistoryOperateObserver {
        void onHistoryDataDeleted(int position);
    }

    private static class HistoryResultObserverHolder {
        private static final HistoryResultObserver instance = new HistoryResultObserver();
    }

    public static HistoryResultObserver getInstance() {
        return HistoryResultObserverHolder.instance;
    }

    /**
     * Null is rejected with NullPointerException and duplicates are never added, so one
     * removeObserver call is enough to detach a listener completely.
     */
    public synchronized void addObserver(HistoryOperateObserver observer) {
        if (observer == null) {
            throw new NullPointerException();
        }
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    public synchronized void removeObserver(HistoryOperateObserver observer) {
        this.observers.remove(observer);
    }

    /**
     * Listeners are called in the order they were added, each with the same position value.
     */
    public synchronized void notifyObserversHistoryDataDeleted(int position) {
        for (HistoryOperateObserver observable : this.observers) {
            observable.onHistoryDataDeleted(position);
        }
    }
}
