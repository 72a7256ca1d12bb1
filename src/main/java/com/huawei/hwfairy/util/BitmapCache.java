/*
 * Saves bitmaps as JPEG files in the external directory, keyed by a string that
 * FileUtils.getFileInExternalDir maps to a file, and loads them back by decoding that file. The
 * instance is created eagerly. getInstance also replaces the static bitmap LruCache on every call,
 * sized to one eighth of the maximum heap. putImage and getImage work only through files.
 */
package com.huawei.hwfairy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class BitmapCache {
    private static LruCache<String, WeakReference<Bitmap>> bitmapCache = null;
    private static LruCache<String, Object> objectCache = null;
    private static LruCache<String, String> stringCache = null;
    private static final String tag = "d";
    private static BitmapCache instance = new BitmapCache();

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        long maxMemory = Runtime.getRuntime().maxMemory(); // 获取最大允许总内存
        // maxMemory is in bytes; for example, a 268,435,456-byte heap gives 33,554,432.
        int MEM_CACHE_SIZE = (int) (maxMemory / 8); // 设置缓存占用总内存的1/8
        bitmapCache = new LruCache<String, WeakReference<Bitmap>>(MEM_CACHE_SIZE);
        return instance;
    }

    public void putImage(String key, Bitmap bitmap) {
        Logger.debug(tag, "putImageCache: enter key = " + key);
        FileOutputStream fos = null;
        try {
            File file = FileUtils.getFileInExternalDir(key);
            // An existing file is deleted first. If that delete fails the method returns without
            // writing, so the old image stays.
            if (file.isFile() && file.exists()) {
                if (file.delete()) {
                    Logger.debug(tag, "putImageCache: delete file success");
                    file = FileUtils.getFileInExternalDir(key);
                } else {
                    Logger.debug(tag, "putImageCache: delete file failed");
                    return;
                }
            }
            Logger.debug(tag, "putImageCache: start put img");
            fos = FileUtils.openOutputStream(file);
            // Quality 100 is the maximum. JPEG has no alpha channel, so transparency is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            Logger.debug(tag, "putImageCache: end put img");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.error(tag, e.getMessage());
                }
            }
        }
    }

    public Bitmap getImage(String imgUrl) {
        WeakReference<Bitmap> bitmapWeakReference = null;
        File file = FileUtils.getFileInExternalDir(imgUrl);
        if (file.exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getCanonicalPath());
                bitmapWeakReference = new WeakReference<Bitmap>(bitmap);
            } catch (IOException e) {
                Logger.error(tag, e.getMessage());
            }
        }
        // Returns null when the file is missing, its canonical path cannot be resolved, or
        // BitmapFactory cannot decode it.
        return bitmapWeakReference != null && bitmapWeakReference.get() != null
                ? bitmapWeakReference.get() : null;
    }
}
