/*
 * Wraps another FileWriter and keeps up to 16 strings whose writes failed, retrying them in order
 * before each new write. A new string goes straight to the delegate only when nothing is still
 * pending after that retry. Otherwise it joins the queue behind older entries, so the file order
 * matches the call order. When the queue is full, the oldest entry is dropped.
 */
package com.huawei.hwfairy.comment.util;

import com.huawei.hwfairy.util.LogUtil;

import android.util.Log;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

/**
 * A simple wrapper to cache some data when writing data to log file fail.
 */
class QueuedFileWriter implements FileWriter{
    private static final int MAX_CACHE_COUNT = 16;
    private Queue<String> pending = new LinkedList<>();
    private FileWriter delegate = null;

    QueuedFileWriter(FileWriter delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean write(File file, String str, boolean openTime) {
        // Retries held strings first. The result is not checked because a non-empty queue
        // afterwards already sends the new string to the queue.
        drainPending(file, openTime);
        if (pending.size() == 0) {
            if (delegate.write(file, str, openTime)) {
                return true;
            } else {
                return enqueue(str, openTime);
            }
        } else {
            return enqueue(str, openTime);
        }
    }

    @Override
    public void drain(File file, boolean openTime) {
        drainPending(file, openTime);
    }

    private boolean drainPending(File file, boolean openTime) {
        while (true) {
            // Peek before writing and poll only after success, so a failed entry stays at the head
            // for the next attempt.
            String str = pending.peek();
            if (str == null) {
                break;
            }
            if (!delegate.write(file, str, openTime)) {
                Log.w("LogUtil", "  writeDelayStr failed,restore for further try");
                return false;
            }
            str = pending.poll();
            if (str == null) {
                Log.w("LogUtil", "  writeDelayStr failed,poll error,be carefull");
                return false;
            }
        }
        return true;
    }

    /**
     * Drop the oldest one, ignore whether it has been written to the file.
     */
    private boolean enqueue(String str, boolean openTime) {
        if (pending.size() >= MAX_CACHE_COUNT) {
            if (null == pending.poll()) {
                Log.w("LogUtil", "  writeDelayStr failed,poll error,be carefull");
                return false;
            }
        }
        return pending.offer(str);
    }
}
