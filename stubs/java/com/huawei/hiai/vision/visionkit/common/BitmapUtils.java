package com.huawei.hiai.vision.visionkit.common;

import android.graphics.Bitmap;

/**
 * Stand-in for the HiAI vision kit bitmap helper that sizes pictures before detection.
 */
public class BitmapUtils {
    /**
     * @return the factor that brings the longer side down to maxLength, at most 1
     */
    public static float getScaleBySideLength(int width, int height, int maxLength) {
        int longer = Math.max(width, height);
        return longer <= maxLength || longer == 0 ? 1.0f : (float) maxLength / longer;
    }

    /**
     * @return the largest power of two not above 1 / scale
     */
    public static int computeSampleSize(float scale) {
        int sampleSize = 1;
        while (scale > 0 && sampleSize * 2 <= 1 / scale) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
    }
}
