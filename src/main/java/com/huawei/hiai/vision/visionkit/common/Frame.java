package com.huawei.hiai.vision.visionkit.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.text.TextUtils;

/**
 * Holds one input image from one of three sources. The file path, when set, takes precedence over
 * any bitmap in isNeedResize and getTargetBitmap, because setBitmap and setYUVBytes do not clear
 * it.
 */
public class Frame {
    private static final String TAG = "Frame";
    private Bitmap mBitmap;
    private String mFilePath;

    /**
     * 0 until a setter runs; then it holds the SOURCE_* constant of the last setter called.
     */
    private int imageSource = 0;

    public static final int SOURCE_YUV_BYTES = 1;

    public static final int SOURCE_FILE = 2;

    public static final int SOURCE_BITMAP = 3;

    /**
     * Stays 1.0 until getTargetBitmap stores the factor it applied.
     */
    private float mScale = 1.0f;

    private static final int MAX_LENGTH = 2560;

    private static final int MIN_LENGTH = 224;

    public Frame() {
    }

    public void setBitmap(Bitmap bitmap) {
        imageSource = SOURCE_BITMAP;
        CVLog.d(TAG, "setBitmap is called!");
        mBitmap = bitmap;
    }

    /**
     * Returns the held bitmap if there is one. The file is decoded only when no bitmap is held,
     * and the result is cached.
     */
    public Bitmap getBitmap() {
        if (mBitmap == null && !TextUtils.isEmpty(mFilePath)) {
            mBitmap = BitmapFactory.decodeFile(mFilePath);
        }
        return mBitmap;
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * get the image source type
     *
     * @return 0 if no source has been set, otherwise {@code SOURCE_YUV_BYTES}, {@code SOURCE_FILE}
     * or {@code SOURCE_BITMAP}
     */
    public int getImageSourceType() {
        return imageSource;
    }

    public void setFilePath(String filePath) {
        imageSource = SOURCE_FILE;
        mFilePath = filePath;
    }

    /**
     * Set frame bytes in yuv
     *
     * @param bytes      yuv bytes of one frame
     * @param realWidth  real image width
     * @param realHeight real image height
     * @param context    context
     */
    public void setYUVBytes(byte[] bytes, int realWidth, int realHeight, Context context) {
        imageSource = SOURCE_YUV_BYTES;
        CVLog.d(TAG, "setBytes is called");
        // Each call creates a new RenderScript context, so a Context is required.
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));

        // The input is a 1-D allocation sized to the raw byte count; only the output carries width
        // and height.
        Type.Builder yuvType = new Type.Builder(rs, Element.YUV(rs)).setX(bytes.length);
        Allocation in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);

        Type.Builder rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(realWidth).setY(realHeight);
        Allocation out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);

        in.copyFrom(bytes);

        yuvToRgbIntrinsic.setInput(in);
        yuvToRgbIntrinsic.forEach(out);

        // The bitmap must match the output allocation's size and 4-byte pixels for copyTo to fit.
        mBitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
        out.copyTo(mBitmap);
        in.destroy();
        out.destroy();
        yuvToRgbIntrinsic.destroy();
        rs.destroy();
    }

    /**
     * to check whether the bitmap needs to resize
     *
     * @return boolean {@code true} if the length of the larger side of the image is greater than
     * 2560 and the length of the smaller side is not less than 224
     */
    public boolean isNeedResize() {
        int w;
        int h;
        if (!TextUtils.isEmpty(getFilePath())) {
            // Only the bounds are read, so the file is not decoded into memory here.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(getFilePath(), options);
            w = options.outWidth;
            h = options.outHeight;
        } else {
            if (getBitmap() == null) {
                return false;
            } else {
                w = getBitmap().getWidth();
                h = getBitmap().getHeight();
            }
        }
        // For example, 4000x3000 needs a resize, 2000x1500 does not, and 3000x200 does not because
        // its short side is under 224.
        int maxLength = h > w ? h : w;
        int minLength = h > w ? w : h;
        return minLength >= MIN_LENGTH && maxLength > MAX_LENGTH;
    }

    /**
     * to compress the bitmap according the width and height of the bitmap
     *
     * @return Bitmap the compressed bitmap
     */
    public Bitmap getTargetBitmap() {
        Bitmap bitmap;
        float scale;
        if (!TextUtils.isEmpty(getFilePath())) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(getFilePath(), options);
            int w = options.outWidth;
            int h = options.outHeight;
            scale = BitmapUtils.getScaleBySideLength(w, h, MAX_LENGTH);
            // The second decode loads pixels. inSampleSize shrinks the image coarsely first, then
            // the density ratio scales the result.
            options.inJustDecodeBounds = false;
            options.inScaled = true;
            options.inSampleSize = BitmapUtils.computeSampleSize(scale);

            // Scaling is by inTargetDensity/inDensity. For a 5120x3840 file with inSampleSize 2,
            // both are 5120, so the sampled 2560x1920 result is kept as is.
            options.inDensity = w > h ? w : h;
            options.inTargetDensity = MAX_LENGTH * options.inSampleSize;
            bitmap = BitmapFactory.decodeFile(getFilePath(), options);
        } else {
            Bitmap baseBitmap = getBitmap();
            scale = BitmapUtils.getScaleBySideLength(baseBitmap.getWidth(), baseBitmap.getHeight(), MAX_LENGTH);
            // The casts truncate, so a side can land one pixel under the exact product.
            bitmap = BitmapUtils.resizeBitmap(baseBitmap, (int) (baseBitmap.getWidth() * scale),
                    (int) (baseBitmap.getHeight() * scale));
        }
        // Recorded so getScale reports the factor applied to the last target bitmap.
        setScale(scale);
        return bitmap;
    }

    public float getScale() {
        return mScale;
    }

    public void setScale(float mScale) {
        this.mScale = mScale;
    }
}
