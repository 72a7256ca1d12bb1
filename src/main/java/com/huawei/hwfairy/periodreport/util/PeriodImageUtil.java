/*
 * Loads, scales and saves bitmaps. decodeBitmapFromFile reads a file at half resolution, and
 * getNewBitmap rescales a bitmap to a target width while keeping its aspect ratio.
 * saveBitmapToFile writes a bitmap as a JPEG, replacing any existing file, through a stream from
 * getFileOutputStream. Failures are logged and reported as null or false. The exception is an
 * unexpected throwable during the save, which is rethrown after the stream is closed.
 */
package com.huawei.hwfairy.periodreport.util;

import com.huawei.hwfairy.util.LogUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import org.apache.commons.io.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PeriodImageUtil {

    private static final String TAG = "PeriodImageUtil";

    public static Bitmap decodeBitmapFromFile(String filePath) {
        // A null or empty path yields null without touching the file system; BitmapFactory also
        // returns null when the file cannot be decoded.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // A sample size of 2 halves each dimension, so a 4000x3000 image decodes to 2000x1500, a
        // quarter of the pixels.
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Scales uniformly so the result is newWidth pixels wide and keeps the aspect ratio. Returns null
     * when bitmap is null.
     */
    public static Bitmap getNewBitmap(Bitmap bitmap, int newWidth) {
        if (bitmap == null) {
            return null;
        }

        // 获得图片的宽，高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例
        // For example, 1080x1920 with newWidth = 540 gives a scale of 0.5 and a 540x960 result.
        float scaleWidth = newWidth / (float) width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    /**
     * Replaces any existing file at filePath with the bitmap as JPEG. Returns false for a null bitmap,
     * a stream that cannot be opened, or a failed delete or recreate.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath) {
        boolean isSaved = true;
        File file = new File(filePath);
        try {
            // Deleting and recreating leaves an empty file; an IOException from createNewFile is
            // only logged, and the method still goes on to open the stream.
            if (file.exists() && (!file.delete() || !file.createNewFile())) {
                return false;
            }
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
        }

        BufferedOutputStream bufferedOutputStream = null;
        try {
            FileOutputStream fileOutputStream = getFileOutputStream(file);
            // The bitmap is checked only after the stream is open, and opening without append
            // truncates the file. So with a null bitmap an existing file is left empty and false
            // is returned.
            if (fileOutputStream == null || bitmap == null) {
                isSaved = false;
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } else {
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                // Quality 100 is the highest JPEG quality; the boolean returned by compress is not
                // consulted, so isSaved stays true once the stream is open.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
            return isSaved;
        } catch (IOException ioException) {
            // Covers failures from flush or close: the buffered stream, if created, is closed and
            // false is returned.
            LogUtil.e(TAG, ioException.getMessage());
            if (bufferedOutputStream == null) {
                return false;
            }
            try {
                bufferedOutputStream.close();
                return false;
            } catch (IOException closeException) {
                LogUtil.e(TAG, closeException.getMessage());
                return false;
            }
        } catch (Throwable throwable) {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException closeException) {
                    LogUtil.e(TAG, closeException.getMessage());
                }
            }
            throw throwable;
        }
    }

    private static FileOutputStream getFileOutputStream(File outFile) {
        return getFileOutputStream(outFile, false);
    }

    /**
     * Commons IO creates missing parent directories and opens the file, truncating it unless
     * append is true. Any exception is logged and null is returned, which saveBitmapToFile treats
     * as failure.
     */
    private static FileOutputStream getFileOutputStream(File outFile, boolean append) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = FileUtils.openOutputStream(outFile, append);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

        return fileOutputStream;
    }


}
