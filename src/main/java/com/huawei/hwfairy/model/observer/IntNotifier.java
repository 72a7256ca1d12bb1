/*
 * Sends an int to the registered IntListeners. getInstance returns one shared instance, created
 * lazily, and the public constructor can make separate ones.
 */
package com.huawei.hwfairy.model.observer;

import java.util.ArrayList;
import java.util.List;

public class IntNotifier {
    private static final String TAG = "a";

    private List<IntListener> listeners;


    public IntNotifier() {
        listeners = new ArrayList<>(10);
    }

    public static IntNotifier getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A null listener throws NullPointerException. Duplicates (by equals) are ignored, so each
     * listener gets one call per notify.
     */
    public synchronized void addListener(IntListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(IntListener listener) {
        listeners.remove(listener);
    }

    /**
     * Callbacks run in registration order on the caller's thread while the lock is held.
     */
    public synchronized void notifyValue(int value) {
        for (IntListener listener : listeners) {
            listener.onValueChanged(value);
        }
    }

    public interface IntListener {
        void onValueChanged(int value);
    }

    private static class Holder {
        private static final IntNotifier INSTANCE = new IntNotifier();
    }
}
