package com.huawei.dg.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file that text is written to: writeToSink replaces its content, writeToStream appends to it.
 * Failures are left to the caller's log; nothing is thrown.
 */
public class FileSink {
    private final File file;

    public FileSink(String path) {
        this.file = new File(path);
    }

    public boolean writeToSink(InputStream src) {
        return copy(src, false);
    }

    public boolean writeToStream(InputStream src) {
        return copy(src, true);
    }

    private boolean copy(InputStream src, boolean append) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = src.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
