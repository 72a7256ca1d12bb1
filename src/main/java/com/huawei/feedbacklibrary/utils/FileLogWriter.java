package com.huawei.feedbacklibrary.utils;

import android.util.Log;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes log text straight into the file; each call opens and closes it, so nothing is held.
 */
class FileLogWriter implements LogWriter {

    @Override
    public void truncate(File file, boolean isIncremental) {
        // Nothing is held between calls, so there is nothing to write out.
    }

    @Override
    public boolean append(File file, String data, boolean isIncremental) {
        try {
            FileUtils.writeStringToFile(file, data, StandardCharsets.UTF_8, isIncremental);
            return true;
        } catch (IOException e) {
            Log.w("LogUtil", "write log file failed");
            return false;
        }
    }
}
