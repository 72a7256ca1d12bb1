/*
 * Decodes, crops, rescales, rotates and recolours Android bitmaps, and turns point lists into a
 * filled outline image. Decoding reads files, byte arrays, content or file URIs and file regions,
 * often with subsampling to save memory. Static fields hold a bitmap for display and the preview
 * and camera sizes that the proportion helpers use to map coordinates between the two. One lazily
 * created instance keeps an original and a result bitmap for callers that swap images through it.
 */
package com.huawei.feedbacklibrary.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageUtil {
    private static final String TAG = "ImageUtil";
    private static final int NUM_4 = 4;
    private static final int NUM_90 = 90;
    private static final int NUM_B90 = -90;
    private static final int NUM_2 = 2;
    private static final int NUM_50 = 50;
    private static final int NUM_3 = 3;
    private static final int NUM_100 = 100;
    private static final int NUM_30 = 30;

    /**
     * All four sizes start at 0 until their setters run; the proportion helpers return their input
     * unchanged while the divisor they use is still 0.
     */
    private static int previewWidth;
    private static int previewHeight;
    private static int cameraHeight;
    private static int cameraWidth;

    /**
     * The instance is built when this holder class is first initialised, which happens on the
     * first getInstance call.
     */
    private static class SingletonHolder {
        private static final ImageUtil instance = new ImageUtil();
    }
    /**
     * Instance fields, but with only one instance they act as one original/result pair shared by
     * every caller.
     */
    private Bitmap oriBitmap;
    private Bitmap resultBitmap;
    /**
     * Static, so every caller sees the same bitmap; nothing here recycles it when it is replaced.
     */
    private static Bitmap showBitmap;
    private ImageUtil() {
    }

    public static synchronized ImageUtil getInstance() {
        return SingletonHolder.instance;
    }

    public Bitmap getOriBitmap() {
        return oriBitmap;
    }

    public void setOriBitmap(Bitmap oriBitmap) {
        this.oriBitmap = oriBitmap;
    }

    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    public void setResultBitmap(Bitmap resultBitmap) {
        this.resultBitmap = resultBitmap;
    }

    /**
     * insertImage stores the bitmap in the media store with no title or description and returns
     * its URI as a string, or null when the insert fails, which is passed on as a null Uri.
     */
    public Uri bitmapToUri(Context context, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
        if (path == null) {
            return null;
        }
        return Uri.parse(path);
    }

    /**
     * Decodes the full-size image; on IOException the error is logged and null is returned.
     */
    public Bitmap uriToBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return bitmap;
    }

    /**
     * The decoded bitmap is thrown away, so this only fills the out fields of options, for example
     * outWidth and outHeight when the caller set inJustDecodeBounds. Only content and file URIs
     * are read; other schemes are only logged.
     */
    private static void resolveUri(Context context, Uri uri, Options options) {
        if (null == uri) {
            return;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream stream = null;
            try {
                // The stream is closed in the finally block whether decoding works or throws.
                stream = context.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(stream, null, options);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w("resolveUri", "Unable to close content: " + uri);
        } else {
            Log.w("resolveUri", "Unable to close content: " + uri);
        }
    }

    /**
     * Returns null for a null URI, for a scheme other than content or file, or when opening the
     * stream fails. Otherwise it returns whatever decodeStream gives back with the caller's
     * options.
     */
    private static Bitmap resolveUriForBitmap(Context context, Uri uri, Options options) {
        if (null == uri) {
            return null;
        }

        Bitmap bitmap = null;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream stream = null;
            try {
                stream = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            Log.w("resolveUriForBitmap", "Unable to close content: " + uri);
        } else {
            Log.w("resolveUriForBitmap", "Unable to close content: " + uri);
        }

        return bitmap;
    }

    /**
     * Rotates by -90 degrees and then mirrors left to right, so a 640x480 input comes back as
     * 480x640.
     */
    private Bitmap rotateFrontBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        Bitmap newBitmap;
        matrix.postRotate(NUM_B90);
        // 创建新的图片,90度
        newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
            true);
        // 水平镜像
        Matrix mirrorMatrix = new Matrix();
        // A scale of -1 on x flips the image horizontally; createBitmap shifts the flipped bounds
        // back to start at (0,0).
        mirrorMatrix.setValues(new float[] {-1, 0, 0, 0, 1, 0, 0, 0, 1});
        return Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(),
            mirrorMatrix, true);
    }

    /**
     * Rotates by 90 degrees, which swaps width and height, e.g. 640x480 becomes 480x640.
     */
    private Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(NUM_90);
        // 创建新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
            matrix, true);
        return newBitmap;
    }

    /**
     * The output is exactly the size of area, and every point is shifted by area.left and
     * area.top. With left 100 and top 200, point (150,220) is drawn at (50,20). listLine needs at
     * least one point because get(0) is read unconditionally.
     */
    public static Bitmap points2Bitmap(ArrayList<Point> listDot, int dotColor, ArrayList<Point> listLine, int lineColor, Rect area) {
        Bitmap result = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paintDot = new Paint();
        paintDot.setColor(dotColor);
        paintDot.setStrokeWidth(3);
        paintDot.setAntiAlias(true);
        paintDot.setStyle(Style.FILL);
        Paint paintLine = new Paint();
        paintLine.setColor(lineColor);
        paintLine.setStrokeWidth(3);
        paintLine.setAntiAlias(true);
        paintLine.setStyle(Style.FILL);
        // Rounds the polygon's corners with a radius of 50 pixels.
        paintLine.setPathEffect(new CornerPathEffect(50));
        Path path = new Path();
        Point start = listLine.get(0);
        path.moveTo(start.x - area.left, start.y - area.top);
        for (int i = 1; i < listLine.size(); i++) {
            Point temp = listLine.get(i);
            path.lineTo(temp.x - area.left, temp.y - area.top);
        }
        // Returning to the first point closes the outline.
        path.lineTo(start.x - area.left, start.y - area.top);
        canvas.drawPath(path, paintLine);
        // The same paint is reused, so the second pass keeps the corner rounding and the width of
        // 3 and only draws a white border over the fill.
        paintLine.setColor(Color.WHITE);
        paintLine.setStyle(Style.STROKE);
        canvas.drawPath(path, paintLine);
        // Dots are drawn last, so they sit above both the fill and the border.
        for (Point p : listDot) {
            canvas.drawPoint(p.x - area.left, p.y - area.top, paintDot);
        }
        return result;
    }

    /**
     * Returns null for an empty path. The sample size is fixed at 2, so a 4000x3000 file decodes
     * at 2000x1500.
     */
    public static Bitmap decodeBitmapFromFile(String pictureFilePath) {
        if (TextUtils.isEmpty(pictureFilePath)) {
            return null;
        }
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pictureFilePath, options);
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pictureFilePath, options);
    }

    /**
     * Same steps as decodeBitmapFromFile, but with sample size 1 the file decodes at full
     * resolution.
     */
    public static Bitmap decodeBitmapFromFile2(String pictureFilePath) {
        if (TextUtils.isEmpty(pictureFilePath)) {
            return null;
        }
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pictureFilePath, options);
        options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pictureFilePath, options);
    }

    /**
     * Scales both axes by the same factor, so the aspect ratio holds. A 1000x800 bitmap with
     * newWidth 500 gives a factor of 0.5 and a 500x400 result.
     */
    public Bitmap getNewBitmap(Bitmap oldBitmap, int newWidth) {
        if (oldBitmap == null) {
            return null;
        }

        int width = oldBitmap.getWidth();
        int height = oldBitmap.getHeight();

        Matrix matrix = new Matrix();
        float scaleWidth = (float)newWidth / width;
        matrix.postScale(scaleWidth, scaleWidth);
        return Bitmap.createBitmap(oldBitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * First draws a rectangle whose alpha is number (0 to 255), then draws the source with SRC_IN,
     * which keeps source pixels only where that rectangle is opaque. The paint alpha also applies
     * to the bitmap itself. With number 128, an opaque source pixel ends up at about one quarter
     * opacity.
     */
    public Bitmap getTransparentBitmap(Bitmap sourceImg, int number) {
        Bitmap sIcon = Bitmap.createBitmap(sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sIcon);
        Paint paint = new Paint();
        paint.setAlpha(number);
        Rect canvasRect = new Rect(0, 0, sourceImg.getWidth(), sourceImg.getHeight());
        RectF canvasRectF = new RectF(canvasRect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRect(canvasRectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sourceImg, canvasRect, canvasRect, paint);
        return sIcon;
    }

    /**
     * Decodes only rect from the file, so the rest of the image never reaches memory. RGB_565 uses
     * 2 bytes per pixel and has no alpha. When isSmall is true, an 800x600 rect comes back as
     * 200x150. Returns null on IOException.
     */
    public static Bitmap decodeBitmapRegion(String pictureFilePath, Rect rect, boolean isSmall) {
        try {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(pictureFilePath, false);
            Bitmap bitmap;
            Options options = new Options();
            options.inPreferredConfig = Config.RGB_565;
            //采样率为1/4
            if (isSmall) {
                options.inSampleSize = NUM_4;
            }
            bitmap = decoder.decodeRegion(rect, options);
            // The decoder is released right after its single decode.
            decoder.recycle();
            return bitmap;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Returns null when the bytes do not decode, or when ArrayIndexOutOfBoundsException is caught.
     * isSmall gives each dimension a quarter of the full size.
     */
    public static Bitmap decodeByteArrayToBitmap(byte[] picture, boolean isSmall) {
        ByteArrayInputStream ins = null;
        Bitmap bitmap = null;
        try {
            ins = new ByteArrayInputStream(picture);
            Options options = new Options();
            if (isSmall) {
                options.inSampleSize = NUM_4;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(ins, null, options);
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e(TAG, e.getMessage());
        }
        return bitmap;
    }

    public static String getPathFromDrawableRes(Context context, int resId) {
        if (null == context) {
            return "";
        }
        Resources r = context.getResources();
        String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + r.getResourcePackageName(resId) + "/"
            + r.getResourceTypeName(resId) + "/" + r.getResourceEntryName(resId);
        return path;
    }

    /**
     * Crops by encoding the whole bitmap to JPEG and region-decoding rect from those bytes. Any
     * transparency is lost, and the result is RGB_565. Returns null on IOException.
     */
    public static Bitmap getBitmap(Bitmap bitmap, Rect rect) {
        BitmapRegionDecoder decoder = null;
        Bitmap bit = null;
        byte[] picture = bitmap2Bytes(bitmap);
        try {
            decoder = BitmapRegionDecoder.newInstance(picture, 0, picture.length, false);
            Options options = new Options();
            options.inPreferredConfig = Config.RGB_565;
            bit = decoder.decodeRegion(rect, options);
            decoder.recycle();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return bit;
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps JPEG loss as low as the format allows, at the cost of larger byte
        // arrays.
        bitmap.compress(CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * The first pass reads only the width. The sample size is the rounded ratio of that width to
     * the target width, and 1 when the image is already narrow enough. A 3000-wide file with width
     * 1000 gives 3, and 2500 gives round(2.5) = 3.
     */
    public static Bitmap getSmallBitmap(String filePath, int width) {
        Options options = new Options();
        options.inJustDecodeBounds = true; // 只是获取当前图片的宽高
        Bitmap bitmap = null;
        BitmapFactory.decodeFile(filePath, options); // 读取图片信息
        int currentWidth = options.outWidth; // 获取当前图片宽度
        int sampleSize = 1;
        if (currentWidth > width) {
            sampleSize = Math.round(currentWidth / (float)width); // 计算采样率
        }
        options.inJustDecodeBounds = false; // 重新读取图片
        options.inSampleSize = sampleSize; // 设置采样率
        bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    public static void setShowBitmap(Bitmap showBitmap){
        ImageUtil.showBitmap = showBitmap;
    }

    public static Bitmap getShowBitmap(){
        return showBitmap;
    }

    public static int getPreviewHeight() {
        return previewHeight;
    }

    public static void setPreviewHeight(int previewHeight) {
        ImageUtil.previewHeight = previewHeight;
    }

    public static int getPreviewWidth() {
        return previewWidth;
    }

    public static void setPreviewWidth(int previewWidth) {
        ImageUtil.previewWidth = previewWidth;
    }

    public static int getCameraHeight() {
        return cameraHeight;
    }

    public static void setCameraHeight(int cameraHeight) {
        ImageUtil.cameraHeight = cameraHeight;
    }

    public static int getCameraWidth() {
        return cameraWidth;
    }

    public static void setCameraWidth(int cameraWidth) {
        ImageUtil.cameraWidth = cameraWidth;
    }

    /**
     * Multiplies in int arithmetic and truncates, e.g. 300 * 1920 / 1080 = 533 with cameraWidth
     * 1920 and previewHeight 1080.
     */
    public static int getProportionWidth(int oldData) {
        if (previewHeight != 0) {
            return oldData * cameraWidth / previewHeight;
        }
        return oldData;
    }

    /**
     * Works like getProportionWidth but uses cameraHeight over previewWidth, e.g. 400 * 1440 /
     * 1080 = 533.
     */
    public static int getProportionHeight(int oldData) {
        if (previewWidth != 0) {
            return oldData * cameraHeight / previewWidth;
        }
        return oldData;
    }
}
