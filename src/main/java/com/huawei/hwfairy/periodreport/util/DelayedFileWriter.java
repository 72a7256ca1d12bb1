/*
 * Wraps another StringFileWriter so that strings whose write fails wait in a bounded in-memory
 * queue and are retried in order before any later string is written. Each write first drains the
 * queue through the delegate. A new string goes straight to the delegate only when the queue is
 * then empty; otherwise it joins the tail. flush only drains the queue.
 */
package com.huawei.hwfairy.periodreport.util;

import com.huawei.hwfairy.util.LogUtil;

import android.util.Log;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

class DelayedFileWriter implements  StringFileWriter{
    private static final String TAG = "LogUtil";

    public Queue<String> delayedStrings = new LinkedList<>() ;


    private StringFileWriter delegate = null;

     DelayedFileWriter(  StringFileWriter delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean write(File logFile, String str, boolean appendMod) {

        //等队列中已有的 延迟处理后，才处理新的log。避免 延迟中 第一个日志 刚好处理完成，就 有新的日志 跑到前面去了。
        flushDelayed(logFile,appendMod);

        if (delayedStrings.size() == 0)//队列已清空，直接写入
        {
            if (delegate.write(logFile, str,appendMod)) {
                return true;
            }  else {
                //写入失败，放入队列稍后重试
                return enqueue(str,appendMod);
            }
        } else //队列中仍有未写入的，排到队尾
        {
            return enqueue(str,appendMod);
        }
    }


    @Override
    public void flush(File logFile, boolean appendMod) {
        flushDelayed(logFile,appendMod);
    }

    /**
     * Writes queued strings head first and removes each only after the delegate reports success.
     * It stops at the first failure with that string still at the head, and returns true only once
     * the queue is empty.
     */
    private boolean flushDelayed(File logFile, boolean appendMod) {
        while (true) {
            String first = delayedStrings.peek();
            if (first == null) {//had empty
                return true;
            }

            if (delegate.write(logFile, first,appendMod)) {
                if (delayedStrings.poll() != null) {
                } else {
                    Log.w(TAG, "  writeDelayStr failed,poll error,be carefull");
                    return false;
                }
            } else {
                Log.w(TAG, "  writeDelayStr failed,restore for further try");
                return false;
            }
        }
    }

    final int MAX_LEN = 16; //如果长时间写不成功，则不再增长

    private boolean enqueue(String str, boolean appendMod) {
        // When 16 strings are already queued, the oldest is dropped to make room, so the size
        // stays 16 and only the newest strings survive long outages.
        if (delayedStrings.size() >= MAX_LEN) {
            String s = delayedStrings.poll();
            if (s == null) {
                Log.w(TAG, "  writeDelayStr failed,poll error,be carefull");
                return false;
            }
        }
        if (delayedStrings.offer(str)) {
            return true;
        } else {
            return false;
        }
    }

}
