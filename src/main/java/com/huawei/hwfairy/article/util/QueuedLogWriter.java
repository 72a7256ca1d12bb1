/*
 * Wraps another LogWriter and keeps up to 16 messages whose writes failed, retrying them in order
 * before each new write and on flush. Failed content goes to a queue that all calls share. Queued
 * entries keep neither a file nor an append flag, so they are replayed with those of whichever
 * later call drains them.
 */
package com.huawei.hwfairy.article.util;

import com.huawei.hwfairy.util.LogUtil;

import android.util.Log;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

public class QueuedLogWriter implements LogWriter {
    private static final int MAX_CACAHED_LOGS =16;
    private Queue <String> pending = new LinkedList<String>();
    private LogWriter delegate=null;

    public QueuedLogWriter(LogWriter writer){
        delegate =writer;
    }
    /**
     * While anything is still pending after the drain, new content is queued behind it instead of
     * written, so lines never reach the file out of order.
     */
    @Override
    public boolean write(File logFile, String content, boolean append){
        // first try to drain the pending msg if have.
        drainPending(logFile, append);
        boolean result = false;
        if (pending.size() == 0){
            result = delegate.write(logFile, content, append);
            if (!result){
                result = enqueue(content,append);
            }
        } else{
            result = enqueue(content,append);
        }

        return result;
    }
    @Override
    public void flush(File logFile,boolean append){
        drainPending(logFile, append);
    }

    /**
     * Returns true once the queue is empty; stops at the first failed write, leaving that entry at
     * the head for the next try.
     */
    private boolean drainPending(File logFile, boolean append){
        String content = null;
        do {
            content = pending.peek();
            if(null == content) {
                return true;
            } else if (delegate.write(logFile, content, append)) {
                if (null == pending.poll()) {
                    Log.w("LogUtil", "  writeDelayStr failed,poll error,be carefull");
                    return false;
                }
            } else {
                Log.w("LogUtil", "  writeDelayStr failed,restore for further try");
                return false;
            }
        } while (true);
    }

    /**
     * At 16 entries the oldest message is dropped to make room, so a long run of failures keeps
     * only the latest 16.
     */
    private boolean enqueue(String content, boolean append){
        if (pending.size() >= MAX_CACAHED_LOGS) {
            Object tmpResult=pending.poll();
            if (tmpResult == null) {
                Log.w("LogUtil", "  writeDelayStr failed,poll error,be carefull");
                return false;
            }
        }
        if (pending.offer(content)) {
            return true;
        }
        return false;
    }
}
