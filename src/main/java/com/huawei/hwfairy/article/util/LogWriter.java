/*
 * Contract for writing text to a log file, reporting success, plus flushing.
 */
package com.huawei.hwfairy.article.util;

import java.io.File;

public interface LogWriter {
    boolean write(File logFile, String content, boolean append);

    void flush(File logFile,boolean append);
}
