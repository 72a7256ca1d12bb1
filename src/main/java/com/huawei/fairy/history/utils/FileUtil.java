package com.huawei.fairy.history.utils;

import com.huawei.hwfairy.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Files of the picture cache: each cached picture is a file in the app's cache directory named
 * after its cache key.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    public static File getCacheFilePath() {
        return CommonUtil.getContext().getCacheDir();
    }

    public static String getFileName(String cacheKey) {
        return cacheKey;
    }

    public static File getCacheFile(String cacheKey) {
        return new File(getCacheFilePath(), getFileName(cacheKey));
    }

    /**
     * The file at filePath, with its parent directories made; null for an empty path.
     */
    public static File createFile(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            LogUtil.e(TAG, "createFile mkdirs failed: " + parent);
        }
        return file;
    }

    /**
     * A stream writing file from its start, or null if it cannot be opened.
     */
    public static FileOutputStream getFileOutputStream(File file) {
        if (file == null) {
            return null;
        }
        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
            return null;
        }
    }
}
