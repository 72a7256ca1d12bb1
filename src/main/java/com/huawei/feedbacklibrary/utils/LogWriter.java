package com.huawei.feedbacklibrary.utils;

import java.io.File;

/**
 * LogHandler calls truncate for null data and append otherwise, always passing isIncremental as
 * true.
 */
interface LogWriter {

    /**
     * Truncate.
     *
     * @param file          file
     * @param isIncremental isIncremental
     */
    void truncate(File file, boolean isIncremental);

    /**
     * append message to file.
     *
     * @param file          file
     * @param data          data
     * @param isIncremental isIncremental
     * @return true if append succeed
     */
    boolean append(File file, String data, boolean isIncremental);
}
