/*
 * Has six broadcast methods; each passes its arguments to the matching ScoreListener method on
 * every registered listener, in registration order. getInstance returns a shared instance that the
 * holder class creates lazily, and the public constructor creates separate ones. Every method
 * synchronizes on the notifier, so registering and broadcasting never interleave.
 */
package com.huawei.hwfairy.model.observer;

import android.graphics.Bitmap;

import com.huawei.hwfairy.model.bean.ScoreBean;

import java.util.ArrayList;
import java.util.List;

public class ScoreNotifier {
    private static final String TAG = "c";

    private List<ScoreListener> listeners;


    public ScoreNotifier() {
        listeners = new ArrayList<>(10);
    }

    public static ScoreNotifier getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A null listener throws NullPointerException, and one equal to a listener already held is not
     * added again.
     */
    public synchronized void addListener(ScoreListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ScoreListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each callback runs on the calling thread with the lock held. A listener that adds or removes
     * listeners from inside it changes the list while it is being iterated, and ArrayList's
     * iterator reports that as ConcurrentModificationException.
     */
    public synchronized void notifyObject(Object obj, boolean cookie) {
        for (ScoreListener listener : listeners) {
            listener.onObject(obj, cookie);
        }
    }

    public synchronized void notifyFlag(boolean flag) {
        for (ScoreListener listener : listeners) {
            listener.onFlag(flag);
        }
    }

    public synchronized void notifyScore(ScoreBean score) {
        for (ScoreListener listener : listeners) {
            listener.onScore(score);
        }
    }

    public synchronized void notifyBitmapFlag(Bitmap bmp, boolean cookie) {
        for (ScoreListener listener : listeners) {
            listener.onBitmapFlag(bmp, cookie);
        }
    }

    /**
     * It calls onEnabled2; there is no method named onEnabled.
     */
    public synchronized void notifyEnabled(boolean cookie) {
        for (ScoreListener listener : listeners) {
            listener.onEnabled2(cookie);
        }
    }

    public synchronized void notifyBitmapValue(Bitmap bmp, int value) {
        for (ScoreListener listener : listeners) {
            listener.onBitmapValue(bmp, value);
        }
    }

    /**
     * Implementers must provide all six methods, even the ones they ignore.
     */
    public interface ScoreListener {
        void onObject(Object obj, boolean cookie);

        void onFlag(boolean flag);

        void onScore(ScoreBean score);

        void onBitmapFlag(Bitmap bitmap, boolean cookie);

        void onEnabled2(boolean cookie);

        void onBitmapValue(Bitmap bitmap, int value);
    }

    private static class Holder {
        private static final ScoreNotifier INSTANCE = new ScoreNotifier();
    }
}
