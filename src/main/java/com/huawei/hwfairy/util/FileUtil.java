package com.huawei.hwfairy.util;

import com.huawei.fairyapi.base.FairyApplication;
import com.huawei.fairyapi.util.FileUtils;

import java.io.File;

/**
 * The files CacheUtil keeps a cache key in: one file per key in the app's internal cache dir,
 * or in its external cache dir.
 */
public final class FileUtil {
    private FileUtil() {
    }

    public static File getCacheFile(String key) {
        return new File(FairyApplication.appContext.getCacheDir(), FileUtils.getFileName(key));
    }

    public static File getExternalCacheFile(String key) {
        return new File(FileUtils.getExternalCacheDir(), FileUtils.getFileName(key));
    }
}
