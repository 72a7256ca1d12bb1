/*
 * Writes one byte array to one file when run, as submitted by BitmapUtil.saveBytes.
 */
package com.huawei.hwfairy.util;

import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*
*写文件任务
 */
public class FileWriteTask implements Runnable {
    private static final String TAG = "m";
    private final byte[] data;
    private final File file;

    public FileWriteTask(byte[] data, File file) {
        // The array reference is kept, not copied, so changes the caller makes before run executes
        // show up in the written file.
        this.data = data;
        this.file = file;

    }

    @Override
    public void run() {
        FileOutputStream output = null;
        try {
            output = FileUtils.openOutputStream(file);
            // A null stream skips the write. An IOException is only logged, so the submitter gets
            // no failure signal, and the stream is closed in finally either way.
            if (output != null) {
                output.write(data);
            }
        } catch (IOException e) {
            Logger.d(TAG, e.getMessage());
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    Logger.d(TAG, e.getMessage());
                }
            }
        }
    }
}
