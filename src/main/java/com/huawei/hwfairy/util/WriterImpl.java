package com.huawei.hwfairy.util;

import android.util.Log;

import com.huawei.hwfairy.article.util.LogWriter;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes log text straight into the file for LogFileHandler; each call opens and closes it, so
 * nothing is held.
 */
class WriterImpl implements LogWriter {

    @Override
    public boolean write(File logFile, String content, boolean append) {
        try {
            FileUtils.writeStringToFile(logFile, content, StandardCharsets.UTF_8, append);
            return true;
        } catch (IOException e) {
            Log.w("LogUtil", "write log file failed");
            return false;
        }
    }

    @Override
    public void flush(File logFile, boolean append) {
        // Nothing is held between calls, so there is nothing to write out.
    }
}
