package com.huawei.feedbacklibrary.utils;

import android.util.Log;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Wraps another writer and holds up to 16 lines it failed to write, oldest dropped first. They are
 * written, in order, before the next line and on each truncate.
 */
class BufferedLogWriter implements LogWriter {

    private static final int MAX_BUFFERED_LOGS = 16;

    private Queue<String> buffer = new LinkedList<String>();

    private LogWriter writer;

    BufferedLogWriter(LogWriter writer) {
        this.writer = writer;
    }

    @Override
    public void truncate(File file, boolean isIncremental) {
        writeBuffer(file, isIncremental);
    }

    @Override
    public boolean append(File file, String data, boolean isIncremental) {
        if (writeBuffer(file, isIncremental) && writer.append(file, data, isIncremental)) {
            return true;
        }
        if (buffer.size() >= MAX_BUFFERED_LOGS) {
            buffer.poll();
        }
        return buffer.offer(data);
    }

    private boolean writeBuffer(File file, boolean isIncremental) {
        while (!buffer.isEmpty()) {
            if (!writer.append(file, buffer.peek(), isIncremental)) {
                Log.w("LogUtil", "write buffered log failed, kept for the next try");
                return false;
            }
            buffer.poll();
        }
        return true;
    }
}
