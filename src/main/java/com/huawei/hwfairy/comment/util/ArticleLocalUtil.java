/*
 * Stateless static helpers; the private constructor keeps the class from being instantiated. Size
 * helpers read the context's DisplayMetrics, and the network check asks ConnectivityManager. Both
 * digest methods share one private routine: it streams the file through MessageDigest and returns
 * lowercase hex.
 */
package com.huawei.hwfairy.comment.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the comment screens: sizes, network state, dates, image urls and file digests.
 */
public class ArticleLocalUtil {
    private static final int BUFFER_SIZE = 8192;

    private ArticleLocalUtil() {
    }

    public static int dp2px(Context context, int dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28.0, which becomes 28.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getPhoneHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and that case counts as no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, which also reads as offline.
        return info != null && info.isConnected();
    }

    /**
     * Formats a time as "yyyy-MM-dd HH:mm:ss"; callers split the date from the time at the space.
     */
    public static String longToDateStr(long time) {
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    public static boolean isHttpStartImageUrl(String url) {
        // Only the prefix is tested, so "https" addresses pass too; null gives false.
        return url != null && url.startsWith("http");
    }

    public static Bitmap getNewBitmap(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        // The result is always size by size pixels with filtering, so a non-square picture is
        // stretched rather than cropped.
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    public static String calculateMD5(String path) {
        return digest(path, "MD5");
    }

    public static String calculateSHA256(String path) {
        return digest(path, "SHA-256");
    }

    private static String digest(String path, String algorithm) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // The file is read in 8192-byte chunks, so a large file is never held whole. update
            // takes only the bytes actually read.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros, so each byte adds two characters: 32 for MD5, 64 for
                // SHA-256. Locale.ROOT keeps the digits ASCII.
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing file, a read error and an unknown algorithm all give the same empty
            // string, so a caller cannot tell them apart.
            return "";
        }
    }
}
