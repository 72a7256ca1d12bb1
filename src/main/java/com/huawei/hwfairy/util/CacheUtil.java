/*
 * Caches responses and bitmaps in files resolved by FileUtil, with a memory LRU kept in front of
 * the string copies. initStringCache must run before putStringCache or getStringCache, because
 * both use the static cache it builds. Images are written and read from disk only. Strings are
 * looked up in memory first, then on disk, and disk hits are copied back into memory. removeCache
 * trims a cache directory by file age, total size and free external storage.
 */
package com.huawei.hwfairy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Comparator;

public class CacheUtil {

    private static final String TAG = CacheUtil.class.getSimpleName();

    /**
     * Free external storage, in MB, below which removeCache trims files.
     */
    private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;

    // 图片缓存大小限制在10M
    private static final int CACHE_SIZE = 10;

    // 缓存文件过期时间
    private static final long MTIMEDIFF = 864000000L;// 10天

    // 1MB = 1048576Byte
    private static final int MB = 1048576;
    /**
     * A single shared instance, which each init method returns after building its static cache.
     */
    private static CacheUtil sCacheUtil = new CacheUtil();

    private static LruCache<String, WeakReference<Bitmap>> mImageMemCache = null;
    private static LruCache<String, String> mStringMemCache = null;

    private CacheUtil() {
    }

    public static CacheUtil initImageCache() {
        // freeMemory covers only the free part of the current heap. When it is 0, the fallback
        // estimates the room left to grow: for example, max 256 MB, total 64 MB and free 0 give
        // 192 MB.
        long memCacheSize = Runtime.getRuntime().freeMemory();
        if (memCacheSize == 0) {
            memCacheSize = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()
                    + Runtime.getRuntime().freeMemory();
        }
        mImageMemCache = new LruCache<String, WeakReference<Bitmap>>((int) (memCacheSize / 4));
        return sCacheUtil;
    }

    public static CacheUtil initStringCache() {
        long memCacheSize = Runtime.getRuntime().freeMemory();
        if (memCacheSize == 0) {
            memCacheSize = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()
                    + Runtime.getRuntime().freeMemory();
        }
        // LruCache counts each entry as 1 unless sizeOf is overridden, so this bound is a count of
        // entries: 192 MB / 4 allows 50331648 strings. Calling this again replaces the cache and
        // drops its entries, while the disk copies remain.
        mStringMemCache = new LruCache<String, String>((int) (memCacheSize / 4));
        return sCacheUtil;
    }

    public void putImageCache(String filePath, Bitmap bitmap) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(FileUtil.getCacheFile(filePath));
            // Writes a quality-100 JPEG over any existing file at this path; JPEG keeps no alpha
            // channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (FileNotFoundException e) {
            LogUtil.i(TAG, "putImageCache FileNotFoundException e = " + e.getMessage());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogUtil.i(TAG, "putImageCache IOException e = " + e.getMessage());
                }
            }
        }
    }

    public Bitmap getImageCache(String filePath) {
        // The file is decoded afresh on every call, and nothing is held in memory between calls.
        WeakReference<Bitmap> bitmapFuture = loadFromDisk(filePath);
        if (bitmapFuture != null && bitmapFuture.get() != null) {
            return bitmapFuture.get();
        } else {
            return null;
        }
    }

    public void putStringCache(String filePath, String response) {
        // Memory is updated before the disk write, so a failed write still leaves the value
        // readable until it is evicted or the cache is rebuilt.
        mStringMemCache.put(filePath, response);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(FileUtil.getCacheFile(filePath));
            fos.write(response.getBytes("UTF-8"));
            // Flush the data out of the IO buffer and push it to the file
            // itself.
            fos.flush();
        } catch (IOException e) {
            LogUtil.i(TAG, "putStringCache catch IOException e = " + e.getMessage());
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                LogUtil.i(TAG, "putStringCache finally IOException e = " + e.getMessage());
            }
        }
    }

    public String getStringCache(String filePath) {
        String rsp = mStringMemCache.get(filePath);
        if (rsp == null) {
            String diskValue = loadStringFromDisk(filePath);
            if (diskValue != null) {
                // Copying the disk hit into memory lets the next call skip the file read.
                mStringMemCache.put(filePath, diskValue);
                return mStringMemCache.get(filePath);
            } else {
                return null;
            }
        } else {
            return rsp;
        }
    }

    private String loadStringFromDisk(String filePath) {
        File file = FileUtil.getCacheFile(filePath);
        if (file.exists()) {
            // The buffer is sized to the whole file. Only the bytes actually read are decoded, as
            // UTF-8, the same encoding putStringCache writes.
            byte buffer[] = new byte[(int) file.length()];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                int numRead = fis.read(buffer);
                String sp = new String(buffer, 0, numRead, "UTF-8");
                return sp;
            } catch (IOException e) {
                LogUtil.i(TAG, "loadStringFromDisk catch IOException e = " + e.getMessage());
                return null;
            } finally {
                try {
                    if (fis != null)
                        fis.close();
                } catch (IOException e) {
                    LogUtil.i(TAG, "loadStringFromDisk finally IOException e = " + e.getMessage());
                }
            }
        } else {
            return null;
        }
    }

    /**
     * 从硬盘里读取库存缓存
     */
    private WeakReference<Bitmap> loadFromDisk(String filePath) {
        Bitmap bitmap = null;
        File file = FileUtil.getCacheFile(filePath);
        WeakReference<Bitmap> bitmapFuture = null;
        // The internal cache file takes priority, and the external cache location is tried only
        // when it is missing. Null is returned when neither exists. A failed decode gives a
        // reference to null, which getImageCache turns into null.
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            bitmapFuture = new WeakReference<Bitmap>(bitmap);
        } else {
            file = FileUtil.getExternalCacheFile(filePath);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                bitmapFuture = new WeakReference<Bitmap>(bitmap);
            }
        }
        return bitmapFuture;
    }

    /**
     * 清理缓存
     */

    private boolean removeCache(String dirPath) {
        File dir = new File(dirPath);
        // listFiles returns null for a missing or non-directory path, which counts as nothing to
        // clean and returns true.
        File[] files = dir.listFiles();
        if (files == null) {
            return true;
        }
        // Returns false before deleting anything when external storage is not mounted.
        if (!android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            return false;
        }

        int dirSize = 0;
        for (int i = 0; i < files.length; i++) {
            // Expired files are deleted first; their length then reads 0, so they add nothing to
            // dirSize.
            removeExpiredCache(files[i]);

            dirSize += files[i].length();
        }

        // Trims when the directory exceeds CACHE_SIZE MB, or when free storage falls under
        // FREE_SD_SPACE_NEEDED_TO_CACHE MB.
        if (dirSize > CACHE_SIZE * MB || FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
            // Removes about 40 percent plus one, truncated: 10 files give (int)(4.0 + 1) = 5, and
            // 1 file gives 1.
            int removeFactor = (int) ((0.4 * files.length) + 1);

            // Sorts ascending by last-modified time, so the loop deletes the oldest files first.
            Arrays.sort(files, new FileLastModifySort());

            try {
                Log.i("ImageFileCache", "清理缓存文件");
                for (int i = 0; i < removeFactor; i++) {
                    files[i].delete();
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }

        // Still reports false when free space after trimming is CACHE_SIZE MB or less.
        if (freeSpaceOnSd() <= CACHE_SIZE) {
            return false;
        }

        return true;
    }

    private class FileLastModifySort implements Comparator<File> {

        @Override
        public int compare(File arg0, File arg1) {
            if (arg0.lastModified() > arg1.lastModified()) {
                return 1;
            } else if (arg0.lastModified() == arg1.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }

    }

    public void removeExpiredCache(File file) {

        // Age is counted from the last modification, so updateFileTime restarts it.
        if ((System.currentTimeMillis() - file.lastModified()) > MTIMEDIFF) {

            Log.i("ImageFileCache", "清除三天过期缓存文件");

            file.delete();
        }
    }

    /**
     * 更新该文件的最后修改时间
     *
     * @param path
     */
    public void updateFileTime(String path) {
        File file = new File(path);
        long newModifiedTime = System.currentTimeMillis();
        file.setLastModified(newModifiedTime);
    }

    /**
     * 计算SD卡上的剩余空间
     */
    private int freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Multiplies available blocks by block size in bytes, divides by MB and truncates: 2560
        // blocks of 4096 bytes give exactly 10.
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / MB;
        return (int) sdFreeMB;
    }
}
