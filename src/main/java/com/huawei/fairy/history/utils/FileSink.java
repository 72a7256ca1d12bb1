/*
 * Defines a sink that writes strings to a file, with an SD-card flag, and can flush.
 */
package com.huawei.fairy.history.utils;

import java.io.File;

interface FileSink {
    boolean write(File path, String s, boolean isSdCard);

    void flush(File path, boolean isSdCard);
}
