/*
 * Passes a bitmap and an int to every registered BitmapListener. getInstance returns the shared
 * instance, which its holder class creates on first use.
 */
package com.huawei.hwfairy.model.observer;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class BitmapNotifier {
    private static final String TAG = "b";

    private List<BitmapListener> listeners;


    /**
     * The constructor is public, so each new BitmapNotifier has its own listener list, separate
     * from the shared one.
     */
    public BitmapNotifier() {
        listeners = new ArrayList<>(10);
    }

    public static BitmapNotifier getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A null listener throws NullPointerException, and one equal to a listener already held is
     * skipped.
     */
    public synchronized void addListener(BitmapListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(BitmapListener listener) {
        listeners.remove(listener);
    }

    /**
     * Callbacks run in registration order on the caller's thread while this notifier's lock is
     * held.
     */
    public synchronized void notifyBitmap(Bitmap bitmap, int value) {
        for (BitmapListener listener : listeners) {
            listener.onBitmapChanged(bitmap, value);
        }

    }

    public interface BitmapListener {
        void onBitmapChanged(Bitmap bmpMakeupFaceRgba, int cookie);
    }

    private static class Holder {
        private static final BitmapNotifier INSTANCE = new BitmapNotifier();
    }
}
