package com.huawei.dg.file;

import com.huawei.fairyapi.base.FairyApplication;
import com.huawei.fairyapi.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file that SaveFileTask writes text into: a path as given, or a name in the app's files
 * directory. writeToSink replaces the file's content; writeToStream appends to it.
 */
public class FileSink {
    private static final String TAG = "FileSink";

    private final File file;

    public FileSink(String fileName) {
        File given = new File(fileName);
        file = given.isAbsolute() ? given : new File(FairyApplication.appContext.getFilesDir(), fileName);
    }

    public void writeToSink(InputStream src) {
        write(src, false);
    }

    public void writeToStream(InputStream src) {
        write(src, true);
    }

    private void write(InputStream src, boolean append) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Logger.error(TAG, "cannot create " + parent);
            return;
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = src.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Logger.error(TAG, "write failed: " + e.getMessage());
        }
    }
}
