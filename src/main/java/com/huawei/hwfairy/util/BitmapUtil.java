/*
 * Collects Android bitmap helpers: decoding files and byte arrays at reduced size, cutting out
 * regions, encoding and saving JPEGs, scaling, and blending with alpha. It also keeps process-wide
 * static slots that let other code share bitmaps, byte arrays, design and screen sizes, a flag and
 * a timestamp. Most static helpers stand alone. decodeRegion encodes through bitmapToBytes first,
 * and decodeByteArrayToBitmap decodes whatever setCachedBytes1 last stored. saveBytes hands each
 * write to a FileWriteTask on a shared executor rather than writing inline. The instance members
 * belong to one lazily created singleton, reached through getInstance, whose fields pass a source
 * bitmap, a processed bitmap, two ratios and a SkinStatusDiffInfo between callers.
 */
package com.huawei.hwfairy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Static slots shared by every caller in the process. Setters store the reference as given,
     * with no synchronization, and only passing null clears a slot.
     */
    private static Bitmap cachedBitmap1;
    private static Bitmap cachedBitmap2;
    private static Bitmap cachedBitmap3;
    private static Bitmap cachedBitmap4;
    private static byte[] cachedBytes1;
    private static byte[] cachedBytes2;
    private static byte[] cachedBytes3;
    /**
     * Reference sizes for scaleWidth and scaleHeight. While a design value is 0, the matching
     * scale method returns its input unchanged.
     */
    private static int designWidth;
    private static int designHeight;
    private static int screenHeight, screenWidth;
    private static boolean enabled = false;
    private static long lastUpdateTime;
    /**
     * Per-instance state of the singleton. Since getInstance always returns the same object, these
     * fields act like shared globals.
     */
    private Bitmap sourceBitmap;
    private Bitmap processedBitmap;
    private float ratio;
    private float alphaRatio;
    private SkinStatusDiffInfo diffInfo;

    private BitmapUtil() {
    }

    /**
     * Returns the single instance held by InstanceHolder, which is created on first access to that
     * nested class.
     */
    public static BitmapUtil getInstance() {
        return BitmapUtil.InstanceHolder.instance;
    }

    /**
     * 根据path解码bitmap
     *
     * @param path 图片的路径
     * @return 解码后的bitmap
     */
    public static Bitmap decodeFileHalf(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // inSampleSize 2 halves each dimension, so a 4000x3000 file decodes to about 2000x1500 and
        // uses about a quarter of the memory.
        options.inSampleSize = 2; //2倍采样缩小图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 存储图片
     *
     * @param path   文件路径
     * @return 是否保存成功
     */

    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path) {

        // An existing file is deleted and then recreated empty, and false is returned if either
        // step reports failure. An IOException from createNewFile is only logged, and saving still
        // goes on.
        File imageFile = new File(path);
        try {
            if (imageFile.exists()) {
                if (!imageFile.delete()) {
                    return false;
                } else {
                    if (!imageFile.createNewFile()) {
                        return false;
                    }
                }
            }
        } catch (IOException e) {
            Logger.d("ImageUtil", e.getMessage());

        }

        BufferedOutputStream bos = null;
        try {

            FileOutputStream stream = FileUtils.openOutputStream(imageFile);
            // A null stream or a null bitmap gives false. The stream is closed here because bos
            // was never created to own it.
            if (stream != null && bitmap != null) {

                bos = new BufferedOutputStream(stream);
                // Quality 100 is the highest JPEG setting. flush pushes the buffered bytes into
                // the file stream before close.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } else {
                if (stream != null) {
                    stream.close();
                }
                return false;
            }
        } catch (IOException e) {
            Logger.d("ImageUtil", e.getMessage());
            return false;
        } finally {
            // Closing bos also closes the underlying file stream, so one close covers both on the
            // success path.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Logger.d("ImageUtil", e.getMessage());
                }
            }
        }
        return true;
    }

    /**
     * 存储byte字节码
     */
    public synchronized static void saveBytes(String path, byte[] data) {

        // The class lock only serializes creating the file and submitting the task. The write
        // itself happens in FileWriteTask.run through the executor from
        // SharedInstances.getLargeInstance(), so callers should not assume the file is complete
        // when this returns.
        File file = FileUtils.createFile(path);
        FileWriteTask fileWriteTask = new FileWriteTask(data, file);

        SharedInstances.getLargeInstance().execute(fileWriteTask);

    }

    /**
     * Same as the path overload, but writes to a File the caller supplies, without calling
     * FileUtils.createFile first.
     */
    public synchronized static void saveBytes(File file, byte[] data) {
        FileWriteTask fileWriteTask = new FileWriteTask(data, file);
        SharedInstances.getLargeInstance().execute(fileWriteTask);

    }

    /**
     * 解码bytes为bitmap
     *
     * @param data byte字节码
     * @return bitmap
     */

    public static Bitmap decodeBytes(byte[] data) {

        // A null data array makes the ByteArrayInputStream constructor throw NullPointerException,
        // which is caught so the method returns null. Bytes that cannot be decoded also give null
        // from decodeStream.
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeStream(bais, null, options);
        } catch (NullPointerException e) {
            Logger.d("ImageUtil", e.getMessage());
            return null;
        }

    }

    /**
     * BitmapRegionDecoder对图像进行局部区域解码
     */
    public static Bitmap decodeRegion(Bitmap bitmap, Rect rect) {
        // The bitmap is re-encoded as a full-quality JPEG so BitmapRegionDecoder can read it. That
        // costs a full compression pass even for a small rect, and any alpha is lost in the JPEG
        // step.
        byte[] bytes = bitmapToBytes(bitmap);
        try {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(bytes, 0, bytes.length, false);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4, halving the memory of the cut region,
            // and it has no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            try {
                return decoder.decodeRegion(rect, options);
            } finally {
                // recycle in finally frees the decoder whether decodeRegion returns or throws.
                decoder.recycle();
            }
        } catch (IOException e) {
            Logger.d("ImageUtil", e.getMessage());
            return null;
        }
    }

    /**
     * 将bitmap转化为bytes
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // A null bitmap throws NullPointerException here, so decodeRegion also needs a non-null
        // input.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        Logger.d("CameraUtil", "bitmap2Bytes  " + byteArrayOutputStream.toByteArray().length);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 对于比较大的图片，对解码做宽度的等比缩放，使解码出的图片宽度接近minWidth
     *
     * @param filePath 文件路径
     * @param minWidth 最小宽度
     * @return 返回
     */
    public static Bitmap decodeFileScaled(String filePath, int minWidth) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        // This first pass reads only the header into opts.outWidth, without allocating pixels.
        BitmapFactory.decodeFile(filePath, opts);

        int width = opts.outWidth;

        // Images whose width is already at or below minWidth keep ratio 1 and decode at full size.
        float ratio = 1.0f;
        if (width > minWidth) {
            // 需要压缩的
            ratio = (float) width / minWidth;
        }

        opts.inJustDecodeBounds = false;
        // For example, width 4000 and minWidth 1080 give ratio 3.70, rounded to inSampleSize 4, so
        // the decode is about 1000 pixels wide. The result is near minWidth but can be narrower
        // than it.
        opts.inSampleSize = Math.round(ratio);

        Bitmap ret = BitmapFactory.decodeFile(filePath, opts);
        return ret;
    }

    public static Bitmap getCachedBitmap1() {
        return cachedBitmap1;
    }

    public static void setCachedBitmap1(Bitmap cachedBitmap) {
        cachedBitmap1 = cachedBitmap;
    }

    public static Bitmap getCachedBitmap2() {
        return cachedBitmap2;
    }

    public static void setCachedBitmap2(Bitmap cachedBitmap) {
        cachedBitmap2 = cachedBitmap;
    }

    public static Bitmap getCachedBitmap3() {
        return cachedBitmap3;
    }

    public static void setCachedBitmap3(Bitmap cachedBitmap) {
        cachedBitmap3 = cachedBitmap;
    }

    public static Bitmap getCachedBitmap4() {
        return cachedBitmap4;
    }

    public static void setCachedBitmap4(Bitmap cachedBitmap) {
        cachedBitmap4 = cachedBitmap;
    }

    /**
     * cachedBytes1 is the only byte slot without a getter. It is read back through
     * decodeByteArrayToBitmap.
     */
    public static void setCachedBytes1(byte[] bytes) {
        cachedBytes1 = bytes;
    }

    /**
     * Decodes the first rear picture's bytes, as cached by setCachedBytes1.
     */
    public static Bitmap decodeByteArrayToBitmap() {
        // Returns null while cachedBytes1 is unset, through the null handling in decodeBytes.
        return decodeBytes(cachedBytes1);
    }

    public static byte[] getCachedBytes2() {
        return cachedBytes2;
    }

    public static void setCachedBytes2(byte[] cachedBytes2) {
        BitmapUtil.cachedBytes2 = cachedBytes2;
    }

    public static byte[] getCachedBytes3() {
        return cachedBytes3;
    }

    public static void setCachedBytes3(byte[] cachedBytes3) {
        BitmapUtil.cachedBytes3 = cachedBytes3;
    }

    public static int getDesignWidth() {
        return designWidth;
    }

    public static void setDesignWidth(int designWidth) {
        BitmapUtil.designWidth = designWidth;
    }

    public static int getDesignHeight() {
        return designHeight;
    }

    public static void setDesignHeight(int designHeight) {
        BitmapUtil.designHeight = designHeight;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        BitmapUtil.screenHeight = screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        BitmapUtil.screenWidth = screenWidth;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        BitmapUtil.enabled = enabled;
    }

    /**
     * Maps a design-layout width to the screen, multiplying before dividing so integer truncation
     * happens once. With designWidth 720 and screenWidth 1080, 100 becomes 100 * 1080 / 720 = 150.
     */
    public static int scaleWidth(int originalWidth) {
        if (designWidth != 0) {
            return originalWidth * screenWidth / designWidth;
        }
        return originalWidth;
    }

    /**
     * Same integer rule for heights: with designHeight 1280 and screenHeight 1920, 50 becomes 50 *
     * 1920 / 1280 = 75.
     */
    public static int scaleHeight(int originalHeight) {
        if (designHeight != 0) {
            return originalHeight * screenHeight / designHeight;
        }
        return originalHeight;
    }

    public static long getLastUpdateTime() {
        return BitmapUtil.lastUpdateTime;
    }

    public static void setLastUpdateTime(long lastUpdateTime) {
        BitmapUtil.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Keys must match exactly. A key not listed here, such as "11", "12" or "21", falls back to
     * R.drawable.w44, and a null key throws NullPointerException because a switch on a String
     * dereferences it.
     */
    public static int getIconResource(String key) {
        switch (key) {
            case "0":
                return R.drawable.w0;
            case "1":
                return R.drawable.w1;
            case "2":
                return R.drawable.w2;
            case "3":
                return R.drawable.w3;
            case "4":
                return R.drawable.w4;
            case "5":
                return R.drawable.w5;
            case "6":
                return R.drawable.w6;
            case "7":
                return R.drawable.w7;
            case "8":
                return R.drawable.w8;
            case "9":
                return R.drawable.w9;
            case "10":
                return R.drawable.w10;
            case "13":
                return R.drawable.w13;
            case "14":
                return R.drawable.w14;
            case "15":
                return R.drawable.w15;
            case "16":
                return R.drawable.w16;
            case "17":
                return R.drawable.w17;
            case "18":
                return R.drawable.w18;
            case "19":
                return R.drawable.w19;
            case "20":
                return R.drawable.w20;
            case "45":
                return R.drawable.w45;
            case "29":
                return R.drawable.w29;
            case "30":
                return R.drawable.w30;
            case "31":
                return R.drawable.w31;
            case "32":
                return R.drawable.w32;
            case "33":
                return R.drawable.w33;
            case "34":
                return R.drawable.w34;
            case "35":
                return R.drawable.w35;
            case "36":
                return R.drawable.w36;
            case "46":
                return R.drawable.w46;
            default:
                return R.drawable.w44;
        }
    }

    public Bitmap getProcessedBitmap() {
        return processedBitmap;
    }

    public void setProcessedBitmap(Bitmap processedBitmap) {
        this.processedBitmap = processedBitmap;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getAlphaRatio() {
        return alphaRatio;
    }

    public void setAlphaRatio(float alphaRatio) {
        this.alphaRatio = alphaRatio;
    }

    public SkinStatusDiffInfo getDiffInfo() {
        return diffInfo;
    }

    public void setDiffInfo(SkinStatusDiffInfo diffInfo) {
        this.diffInfo = diffInfo;
    }

    /**
     * Returns null for a null bitmap. Otherwise it builds a new bitmap through createBitmap with a
     * scaling matrix and filtering on.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int imageWidth) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        float scaleWidth = ((float) imageWidth / width);
        // Both axes use the factor imageWidth / width, so the aspect ratio is kept and imageWidth
        // sets the output width. A 2000x1500 bitmap with imageWidth 500 gets factor 0.25 and comes
        // out about 500x375.
        float scaleHeight = ((float) imageWidth / width);
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width,
                height, matrix, true);
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size in which source is drawn at opacity
     * alpha/255; alpha 128, for example, gives roughly half opacity. source is only read and must
     * be non-null.
     */
    public Bitmap applyAlpha(Bitmap source, int alpha) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        Paint alphaPaint = new Paint();
        alphaPaint.setAlpha(alpha);
        Rect src = new Rect(0, 0, width, height);
        RectF dst = new RectF(src);
        alphaPaint.setAntiAlias(true);

        // Clearing to fully transparent first means nothing from a previous fill shows through.
        canvas.drawARGB(0, 0, 0, 0);
        // The paint's colour is left at its default, so this rect only lays down coverage at the
        // requested alpha, which then becomes the opacity of the output.
        canvas.drawRect(dst, alphaPaint);

        // SRC_IN keeps the source's color only where the rect has already laid down coverage, and
        // the paint is set back to full alpha so the requested alpha applies only once.
        alphaPaint.setAlpha(255);
        alphaPaint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, src, src, alphaPaint);

        return newBitmap;
    }

    public Bitmap getDrawableBitmap(@DrawableRes int resId) {
        // The drawable for resId must be a BitmapDrawable; any other drawable type throws
        // ClassCastException at this cast.
        BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(CommonUtil2.getAppContext(), resId);
        assert drawable != null;
        return drawable.getBitmap();
    }

    /**
     * The instance is built when this class is initialized, on the first getInstance call, and the
     * JVM runs that initialization once even under concurrent calls.
     */
    private static class InstanceHolder {
        private static final BitmapUtil instance = new BitmapUtil();
    }
}
