/*
 * Converts images between Android bitmaps, MediaStore URIs, files, in-memory JPEG bytes and
 * decoded regions, and can also rotate, mirror, scale, fade and draw point outlines. Decoding goes
 * through BitmapFactory or BitmapRegionDecoder, with optional subsampling to cut memory. Writing
 * raw bytes is handed to ImageSaver tasks on a pool from ThreadPoolProxyFactory, so those writes
 * finish after the call returns. A lazily built singleton holds the instance bitmaps oriBitmap and
 * resultBitmap, while static fields hold a display bitmap and the preview and camera sizes. The
 * proportion methods read those sizes and return their input unscaled until the preview setters
 * have stored non-zero values.
 */
package com.huawei.fairy.history.utils;

import com.huawei.hwfairy.util.LogUtil;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageUtil {
    private static final String TAG = "ImageUtil";

    /**
     * 保存用于计算的图像数据
     **/
    private Bitmap oriBitmap;
    /**
     * 保存用于显示的图像数据
     **/
    private Bitmap resultBitmap;

    /**
     * 保存用于显示的图像数据
     **/
    private static Bitmap showBitmap;

    /**
     * 实际预览图像宽
     */
    private static int previewWidth;

    /**
     * 实际预览图像高
     */
    private static int previewHeight;

    /**
     * 相机宽
     */
    private static int cameraWidth;

    /**
     * 相机高
     */
    private static int cameraHeight;

    /**
     * The JVM initializes this holder, and so builds INSTANCE, only on the first getInstance call,
     * and class initialization runs once even when several threads call at the same time.
     */
    private static class SingletonHolder {
        /**
         * 单例对象实例
         */
        final static ImageUtil INSTANCE = new ImageUtil();
    }

    public static ImageUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private, so the holder's instance is the only one created in the shown code and callers must
     * use getInstance.
     */
    private ImageUtil() {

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
     * bitmap转换为uri
     */
    public Uri bitmapToUri(Context context, Bitmap bitmap) {
        // Adds the bitmap to the shared media store as a new image with no title or description,
        // and gets back its content URI as a string. A null string, meaning the insert failed, is
        // returned as null instead of being parsed.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
        if (path == null) {
            return null;
        }
        return Uri.parse(path);
    }

    /**
     * uri转换为bitmap
     */
    public Bitmap uriToBitmap(Context context, Uri uri) {
        // Decodes the whole image behind the URI at full size; an IOException is logged and yields
        // null, while other exceptions reach the caller.
        Bitmap bitmap=null;
        try {
            bitmap=MediaStore.Images.Media.getBitmap(context.getContentResolver(),uri);
        } catch (IOException e) {
            LogUtil.e(TAG,e.getMessage());
        }

        return bitmap;
    }

    /*
     * Resolve the uri to stream and decode this stream with the given options;
     * exceptions are logged.
     */
    private static void resolveUri(Context context, Uri uri, BitmapFactory.Options opts) {
        // Decodes into opts and throws the bitmap away, so callers only see what decoding writes
        // into opts, such as outWidth and outHeight when inJustDecodeBounds is set. A null URI
        // does nothing.
        final String methodName = "resolveUri";
        if (uri == null) {
            return;
        }

        String scheme = uri.getScheme();
        // Only content and file URIs are opened through the ContentResolver; android.resource and
        // every other scheme only log a warning and decode nothing. Any exception from opening or
        // decoding is caught and logged, so a missing file leaves opts unchanged.
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream stream = null;
            try {
                stream = context.getContentResolver().openInputStream(uri);

                BitmapFactory.decodeStream(stream, null, opts);
            } catch (Exception e) {
                LogUtil.e(TAG,e.getMessage());
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ioe) {
                        LogUtil.e(TAG,ioe.getMessage());
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            LogUtil.w(methodName, "Unable to close content: " + uri);
        } else {
            LogUtil.w(methodName, "Unable to close content: " + uri);
        }
    }

    /*
     * Resolve the uri to stream and decode this stream into bitmap,
     * return null if exception occur.
     */
    private static Bitmap resolveUriForBitmap(Context context, Uri uri, BitmapFactory.Options opts) {
        // Same scheme handling as resolveUri, but returns the decoded bitmap. Null comes back for
        // a null URI, an unsupported scheme, any caught exception, or data that decodeStream
        // cannot read.
        final String methodName = "resolveUriForBitmap";
        Bitmap value = null;
        if (uri == null) {
            return value;
        }

        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream stream = null;
            try {
                stream = context.getContentResolver().openInputStream(uri);

                value = BitmapFactory.decodeStream(stream, null, opts);
            } catch (Exception e) {
                LogUtil.e(TAG,e.getMessage());
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ioe) {
                        LogUtil.e(TAG,ioe.getMessage());
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            LogUtil.w(methodName, "Unable to close content: " + uri);
        } else {
            LogUtil.w(methodName, "Unable to close content: " + uri);
        }
        return value;
    }

    /**
     * 将画面旋转-90度并水平镜像
     *
     * @return 处理后的bitmap
     */
    private Bitmap rotateFrontBitmap(Bitmap bitmap) {
        // The -90 degree rotation turns the image counter-clockwise and swaps its sides, so
        // 640x480 becomes 480x640. Passing true to createBitmap enables filtering while
        // resampling.
        Matrix matrix = new Matrix();
        matrix.postRotate(-90);
        Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Matrix matrix2 = new Matrix();
        // This matrix negates x and leaves y unchanged, which mirrors left to right; createBitmap
        // shifts the result back into positive coordinates, so the size stays 480x640.
        float[] mirrorY = {-1, 0, 0, 0, 1, 0, 0, 0, 1};
        matrix2.setValues(mirrorY);
        return Bitmap.createBitmap(rotateBitmap, 0, 0, rotateBitmap.getWidth(), rotateBitmap.getHeight(), matrix2, true);
    }

    /**
     * 将画面旋转90度
     *
     * @return 旋转后的bitmap
     */
    private Bitmap rotateBitmap(Bitmap bitmap) {
        // Turns the image clockwise, so width and height swap, for example 640x480 becomes
        // 480x640.
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 等比例缩放图片
     */
    public Bitmap getNewBitmap(Bitmap bitmap, int length) {
        if (bitmap == null) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // The factor comes from the width only and is applied to both axes, so the aspect
            // ratio is kept: a 400x300 bitmap with length 200 gets 0.5 and becomes 200x150.
            float scaleWidth = ((float) length / width);
            matrix.postScale(scaleWidth, scaleWidth);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
    }

    /**
     * 生成指定透明度的图片
     */
    public Bitmap getTransparentBitmap(Bitmap source, int transparentFlag) {
        // Output is always ARGB_8888 and the same size as source, so it can hold alpha even when
        // source has none.
        final Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        // The paint's alpha, normally 0 to 255, is used both for the rectangle drawn below and for
        // the bitmap drawn after it.
        paint.setAlpha(transparentFlag);
        final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent, so the rectangle drawn next decides the
        // alpha that SRC_IN keeps.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRect(rectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps the source's colors only where the rectangle left alpha, and scales them by
        // it. For an opaque source and transparentFlag 128, the rectangle leaves alpha of about
        // 128, and the bitmap, itself drawn at alpha 128, keeps about half of that, so pixels end
        // near alpha 64.
        canvas.drawBitmap(source, rect, rect, paint);
        return bitmap;
    }

    /**
     * 将所有涉及点转换为BitMap
     *
     * @param special    特殊点集
     * @param specialRGB 特殊点颜色
     * @param normal     自动计算的点集
     * @param normalRGB  自动计算的点集颜色
     * @param rangeRect  轮廓基准
     * @return 点集BitMap
     */
    public static Bitmap points2Bitmap(ArrayList<Point> special, int specialRGB, ArrayList<Point> normal, int normalRGB, Rect rangeRect) {
        // The bitmap covers only rangeRect, so every point is shifted by its left and top. With
        // left 100 and top 200, the point (150,220) lands at (50,20), and points outside the
        // rectangle are clipped.
        Bitmap bitmap = Bitmap.createBitmap(rangeRect.width(), rangeRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint specialPaint = new Paint();
        specialPaint.setColor(specialRGB);
        specialPaint.setStrokeWidth(3);
        specialPaint.setAntiAlias(true);
        specialPaint.setStyle(Paint.Style.FILL);
        Paint normalPaint = new Paint();
        normalPaint.setColor(normalRGB);
        normalPaint.setStrokeWidth(3);
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL);
        // Rounds the polygon's corners with a radius of 50 pixels, both for the fill and for the
        // white outline drawn later with the same paint.
        normalPaint.setPathEffect(new CornerPathEffect(50));
        Path path = new Path();
        // normal must hold at least one point, or get(0) throws IndexOutOfBoundsException; special
        // may be empty.
        Point start = normal.get(0);
        path.moveTo(start.x - rangeRect.left, start.y - rangeRect.top);
        for (int i = 1; i < normal.size(); ++i) {
            start = normal.get(i);
            path.lineTo(start.x - rangeRect.left, start.y - rangeRect.top);
        }
        // Joins the last point back to the first, so the fill and the outline form a closed shape.
        path.lineTo(normal.get(0).x - rangeRect.left, normal.get(0).y - rangeRect.top);
        canvas.drawPath(path, normalPaint);

        // Second pass over the same path: the fill is done, so switching to a white 3-pixel stroke
        // adds an outline on top of it.
        normalPaint.setColor(Color.WHITE);
        normalPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, normalPaint);

        // Special points are drawn last so they stay visible above the fill and the outline, each
        // as a small dot the width of the 3-pixel stroke.
        for (Point point : special) {
            canvas.drawPoint(point.x - rangeRect.left, point.y - rangeRect.top, specialPaint);
        }
        return bitmap;
    }

    /**
     * 从传入图像路径获取Bitmap保存至内存中(2倍采样)
     *
     * @param pathStr 图像路径
     * @return bitmap
     */
    public static Bitmap decodeBitmapFromFile(String pathStr) {
        Bitmap bmp = null;
        if (TextUtils.isEmpty(pathStr)) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This pass only reads the header into opts' out fields and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathStr, opts);
        // A sample size of 2 halves each side, so a 4000x3000 file decodes to 2000x1500, about a
        // quarter of the pixels. An unreadable file makes decodeFile return null.
        opts.inSampleSize = 2;// 采样
        opts.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(pathStr, opts);
        return bmp;
    }

    /**
     * 从传入图像路径获取Bitmap保存至内存中(不采样)
     *
     * @param pathStr 图像路径
     * @return bitmap
     */
    public static Bitmap decodeBitmapFromFile2(String pathStr) {
        Bitmap bmp = null;
        if (TextUtils.isEmpty(pathStr)) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathStr, opts);
        // A sample size of 1 decodes the file at full resolution; apart from this it works like
        // decodeBitmapFromFile.
        opts.inSampleSize = 1;// 采样
        opts.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(pathStr, opts);
        return bmp;
    }

    /**
     * 存储图像并返回存储结果 ;
     *
     * @param bm       图像
     * @param filePath 存储路径
     * @return 是否成功
     */
    public static boolean saveBitmapToFile(Bitmap bm, String filePath) {
        File file = new File(filePath);
        try {
            // An existing file is deleted and created again, and false comes back if either step
            // fails. An IOException here is only logged and saving goes on. A path that does not
            // exist yet is left to FileUtil.getFileOutputStream.
            if (file.exists()) {
                if (!file.delete()) {
                    return false;
                }
                if (!file.createNewFile()) {
                    return false;
                }
            }
        } catch (IOException e) {
            LogUtil.e(TAG,e.getMessage());
        }
        BufferedOutputStream os = null;
        try {
            FileOutputStream fileOutputStream = FileUtil.getFileOutputStream(file);
            // A stream that did open is closed before false is returned for a null bitmap.
            if (fileOutputStream == null || bm == null) {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                return false;
            }
            os = new BufferedOutputStream(fileOutputStream);
            // Encodes as JPEG at quality 100, so any alpha is lost. true comes back only when no
            // IOException is raised while writing, flushing or closing.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (IOException e) {
            LogUtil.e(TAG,e.getMessage());
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    LogUtil.e(TAG,e.getMessage());
                }
            }
        }
        return true;
    }

    // 异步将字节数据写入filePath对应的文件
    public synchronized static void compressToJpeg(String filePath, byte[] data) {
        // The FileUtil.createFile result is passed on as is. The bytes are written later on a pool
        // thread exactly as given, with no encoding step, so this returns before the file is
        // complete and any write error is only logged.
        File rawPhotoFile = FileUtil.createFile(filePath);
        ImageUtil.ImageSaver imageSaver = new ImageUtil.ImageSaver(data, rawPhotoFile);
        ThreadPoolProxyFactory.createNormalThreadPool().submit(imageSaver);
    }

    // 异步将字节数据写入指定文件
    public synchronized static void compressToJpeg(File file, byte[] data) {
        // ImageSaver keeps a reference to data, so changes the caller makes to the array before
        // the task runs end up in the file.
        ImageUtil.ImageSaver imageSaver = new ImageUtil.ImageSaver(data, file);
        ThreadPoolProxyFactory.createNormalThreadPool().submit(imageSaver);
    }


    /**
     * 获取图像部分区域
     *
     * @param srcFilePath JPEG图片路径
     * @param outputRect  要解码的区域
     * @return regionBitmap 图像部分区域
     */
    public static Bitmap decodeBitmapRegion(String srcFilePath, Rect outputRect, boolean isNeedZoomOut) {
        String filePath;
        // endsWith is case-sensitive: "/x/photo" becomes "/x/photo.jpg", while "/x/photo.JPG"
        // becomes "/x/photo.JPG.jpg".
        if (!srcFilePath.endsWith(".jpg")) {
            filePath = srcFilePath + ".jpg";
        } else {
            filePath = srcFilePath;
        }

        BitmapRegionDecoder mDecoder;
        Bitmap regionBitmap;
        try {
            mDecoder = BitmapRegionDecoder.newInstance(filePath, false);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel and has no alpha, half of what ARGB_8888 takes.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            // 需要缩小的，则取4分之一宽高
            if (isNeedZoomOut) {
                // With a sample size of 4, an 800x600 region decodes to 200x150. outputRect is
                // always given in full-image pixels.
                opts.inSampleSize = 4;
            }
            // 解码指定区域的位图
            regionBitmap = mDecoder.decodeRegion(outputRect, opts);
            mDecoder.recycle();
        } catch (IOException e) {
            LogUtil.e(TAG,e.getMessage());
            return null;
        }
        return regionBitmap;
    }

    // 将内存中的byte[] decode成bitmap
    public static Bitmap decodeByteArrayToBitmap(byte[] src, boolean isNeedZoomOut) {
        ByteArrayInputStream bais;
        Bitmap bitmap;
        try {
            // A null src makes this constructor throw NullPointerException, which the catch below
            // turns into a null result; data that cannot be decoded also gives null.
            bais = new ByteArrayInputStream(src);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            if (isNeedZoomOut) {
                opts.inSampleSize = 4;
            }
            opts.inJustDecodeBounds = false;
            // 解码位图
            bitmap = BitmapFactory.decodeStream(bais, null, opts);
            return bitmap;

        } catch (Exception e) {
            LogUtil.e(TAG,e.getMessage());
        }
        return null;
    }

    /**
     * A null context yields an empty string; an id that does not exist makes the Resources lookups
     * throw NotFoundException.
     */
    public static String getPathFromDrawableRes(Context context, int imageId) {
        if (null == context) {
            return "";
        }
        Resources r = context.getResources();
        String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                r.getResourcePackageName(imageId) + '/' + r.getResourceTypeName(imageId)
                + '/' + r.getResourceEntryName(imageId);
        return path;
    }


    // 将整个Bitmap转为byte[]，再从中解码需要的区域
    public static Bitmap getBitmap(Bitmap bitmap, Rect rect) {
        // Get the bitmap byte array
        byte[] bitmapByteArray = bitmap2Bytes(bitmap);

        // The whole bitmap is first encoded to JPEG at quality 100 by bitmap2Bytes and then
        // region-decoded, so the result is RGB_565 with a lossy round trip and no alpha. rect is
        // in the bitmap's own pixels, and an IOException yields null.
        BitmapRegionDecoder decoder = null;
        Bitmap regionBitmap = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(bitmapByteArray, 0, bitmapByteArray.length, false);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            regionBitmap = decoder.decodeRegion(rect, opts);
            decoder.recycle();
        } catch (IOException e) {
            LogUtil.e(TAG,e.getMessage());
        }
        return regionBitmap;
    }

    /**
     * 将bitmap转换成byte[]
     *
     * @param bitmap bitmap
     * @return byte[]
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        // JPEG has no alpha channel, so transparency is dropped; a null bitmap throws
        // NullPointerException.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();

    }

    /**
     * A one-shot task that writes a byte array into one file on a pool thread.
     */
    private static class ImageSaver implements Runnable {
        private byte[] mBytes;
        private File mFile;

        public ImageSaver(byte[] bytes, File file) {
            mBytes = bytes;
            mFile = file;
        }

        @Override
        public void run() {
            // A null stream means FileUtil could not open the file, so the task logs and ends
            // without writing.
            FileOutputStream output = FileUtil.getFileOutputStream(mFile);
            if (output == null) {
                LogUtil.e(TAG, "Unable to open output file");
                return;
            }
            try {
                output.write(mBytes);
                // Dropping the array after a successful write lets it be reclaimed while the pool
                // may still hold the task.
                mBytes = null;
            } catch (IOException e) {
                LogUtil.e(TAG,e.getMessage());
            } finally {
                if (null != output) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        LogUtil.e(TAG,e.getMessage());

                    }
                }
            }
        }
    }

    public static Bitmap getSmallBitmap(String filePath, int maxWidth) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //解析图片的大小
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        //设置缩放比例
        int scale = 1;
        if (options.outWidth > maxWidth) {
            // Only width is checked and the ratio is rounded, so 3000 pixels wide with maxWidth
            // 1000 gives 3. The decoder rounds a sample size down to a power of two, so 3 acts as
            // 2 and the result is 1500 wide, wider than maxWidth.
            scale = Math.round((float) options.outWidth / (float) maxWidth);
        }

        //加载到内存中
        options.inJustDecodeBounds = false;
        // A missing file leaves outWidth negative, so scale stays 1 and the decode below returns
        // null.
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Static and shared across the process, separate from the singleton's resultBitmap.
     */
    public static void setShowBitmap(Bitmap bmp) {
        showBitmap = bmp;
    }

    public static Bitmap getShowBitmap() {
        return showBitmap;
    }

    /**
     * 获取实际预览高
     *
     * @return 实际预览高
     */
    public static int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * 设置实际预览高
     *
     * @param previewHeight 实际预览高
     */
    public static void setPreviewHeight(int previewHeight) {
        ImageUtil.previewHeight = previewHeight;
    }

    /**
     * 获取实际预览宽
     *
     * @return 实际预览宽
     */
    public static int getPreviewWidth() {
        return previewWidth;
    }

    /**
     * 设置实际预览宽
     *
     * @param previewWidth 实际预览宽
     */
    public static void setPreviewWidth(int previewWidth) {
        ImageUtil.previewWidth = previewWidth;
    }

    /**
     * 获取相机高
     *
     * @return 相机高
     */
    public static int getCameraHeight() {
        return cameraHeight;
    }

    /**
     * 设置相机高
     *
     * @param cameraHeight 相机高
     */
    public static void setCameraHeight(int cameraHeight) {
        ImageUtil.cameraHeight = cameraHeight;
    }

    /**
     * 获取相机宽
     *
     * @return 相机宽
     */
    public static int getCameraWidth() {
        return cameraWidth;
    }

    /**
     * 设置相机宽
     *
     * @param cameraWidth 相机宽
     */
    public static void setCameraWidth(int cameraWidth) {
        ImageUtil.cameraWidth = cameraWidth;
    }

    /**
     * 预览宽转换成相机坐标系
     *
     * @param previewWidth 预览宽
     * @return 相机宽度
     */
    public static int getProportionWidth(int previewWidth) {
        //横竖方向需要反过来计算
        if (previewHeight != 0)
            return previewWidth * cameraWidth / previewHeight;
        // The parameter hides the static previewWidth, and the line above divides by the static
        // previewHeight. With argument 540, cameraWidth 1440 and previewHeight 1920, it returns
        // 540*1440/1920 = 405. The product is formed in int and the division truncates. This line
        // returns the input unchanged only while previewHeight is zero.
        return previewWidth;
    }

    /**
     * 预览高转换成相机坐标系
     *
     * @param previewHeight 预览高
     * @return 相机高度
     */
    public static int getProportionHeight(int previewHeight) {
        // Scales by cameraHeight over the stored preview width, truncating: argument 540 with
        // cameraHeight 1080 and previewWidth 720 gives 810. While previewWidth is zero the input
        // is returned unchanged, which avoids dividing by zero.
        if (ImageUtil.previewWidth != 0)
            return previewHeight * cameraHeight / ImageUtil.previewWidth;
        return previewHeight;
    }

}
