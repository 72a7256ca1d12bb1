/*
 * Wraps another sink so that failed writes are queued and retried in order. Each write first
 * drains the queue through the delegate. Only when the queue is then empty is the new string
 * written directly; otherwise it joins the queue behind older strings. flush only drains. Queuing
 * drops the oldest string when 16 are already held.
 */
package com.huawei.fairy.history.utils;

import com.huawei.hwfairy.util.LogUtil;

import android.util.Log;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

class RetryingFileSink implements FileSink {

    public Queue<String> pending = new LinkedList<String>();

    private FileSink delegate = null;

    /**
     * Wrap another sink in a retrying sink.
     */
    RetryingFileSink(FileSink delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean write(File path, String s, boolean isSdCard) {
        boolean currentSuccess = false;
        // Draining first keeps output in order: a string that failed earlier reaches the delegate
        // before this one.
        flushPending(path, isSdCard);

        // A non-empty queue here means the delegate just failed, so the new string is queued
        // rather than written out of order. The result is then true when queuing succeeds, even
        // though nothing reached the file yet.
        if (pending.size() == 0) {
            currentSuccess = delegate.write(path, s, isSdCard);
            if (!currentSuccess) {
                currentSuccess = enqueuePending(s, isSdCard);
            }
        } else {
            currentSuccess = enqueuePending(s, isSdCard);
        }

        return currentSuccess;
    }

    @Override
    public void flush(File path, boolean isSdCard) {
        flushPending(path, isSdCard);
    }

    private boolean flushPending(File path, boolean isSdCard) {
        while (true) {
            String s = pending.peek();
            if (s == null) {
                return true;
            }
            // Queued strings go to the path passed to this call, not the path they were first
            // written with.
            boolean success = delegate.write(path, s, isSdCard);
            if (success) {
                if (pending.poll() != null) {
                    continue;
                } else {
                    Log.w("LogUtil", "  writeDelayStr failed,poll error,be carefull");
                    return false;
                }
            } else {
                Log.w("LogUtil", "  writeDelayStr failed,restore for further try");
                return false;
            }
        }
    }

    /**
     * Add the given string to the pending queue, dropping the oldest element
     * first when the queue already holds 16 or more. Returns false if that
     * drop or writing the string to the queue failed.
     */
    private boolean enqueuePending(String s, boolean isSdCard) {
        // With 16 already queued, the oldest is dropped so that the 17th fits and the size stays
        // 16.
        if ((pending.size() >= 16)) {
            if (pending.poll() == null) {
                Log.w("LogUtil", "  writeDelayStr failed,poll error,be carefull");
                return false;
            }
        }
        if (!pending.offer(s)) {
            return false;
        } else {
            return true;
        }
    }
}
