/*
 * Computes hex digests. calculateSHA256 streams a file in 4 KB chunks through one lazily created,
 * shared SHA-256 MessageDigest and returns upper-case hex, or null when the path is null or
 * reading fails. getSHAValue hashes a string's bytes with MD5 and returns lower-case hex. The
 * static entry point, the private reader and the failure flag all use the shared instance's state.
 * For that reason the digest is finished and reset after each file before the flag is checked.
 */
package com.huawei.fairy.history.utils;

import com.huawei.hwfairy.util.LogUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA256 Utils class
 */
public class SHACalculator {
    /**
     * Define tag
     */
    private static final String TAG = SHACalculator.class.getSimpleName();

    /**
     * buffer_size
     */
    private static final int BUFFER_SIZE = 4 * 1024;

    /**
     * Single shared instance created on first use by getSHACalculator; its digest and flag carry
     * state between calls.
     */
    private static SHACalculator mSHACalculator;

    private MessageDigest messageDigest = null;

    /**
     * Set by DigestSHA when opening or reading the file throws. calculateSHA256 reads it after
     * finishing the digest.
     */
    private boolean digestFailed = false;

    public SHACalculator() {
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    private static SHACalculator getSHACalculator() {
        if (mSHACalculator == null) {
            mSHACalculator = new SHACalculator();
        }
        return mSHACalculator;
    }
    /**
     * get sha256 reasult of the file at the given path
     *
     * @param info
     *            file path
     * @return sha256 reasult
     */
    public static String calculateSHA256(String info) {
        // The order matters. Feed the file, take the digest, reset, then check the flag. A failed
        // read still has its partial data cleared before the next call.
        SHACalculator messageDgest = SHACalculator.getSHACalculator();
        if (info == null) {
            return null;
        }
        messageDgest.DigestSHA(info);
        byte[] sha256 = messageDgest.messageDigest.digest();
        messageDgest.messageDigest.reset();
        if (messageDgest.digestFailed) {
            return null;
        }
        return bufferToHex(sha256, 0, sha256.length);
    }

    /**
     * get md5 reasult from info
     */
    public static String getSHAValue(String info){
        // The digest is taken over getBytes() in the platform default charset. If info is null or
        // MD5 is unavailable, the exception is logged and whatever was appended so far is
        // returned, usually an empty string.
        StringBuffer sb = new StringBuffer();
        try {

            byte[] bytes = info.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);

            byte[] results = md.digest();

            for (byte result : results) {
                // Masking gives 0 to 255. Values up to 0xf get a leading zero so every byte is two
                // characters: 0x0A becomes "0a", not "a".
                int val = result & 0xff;
                if (val <= 0xf) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(val));
            }
        } catch (Exception e) {
            LogUtil.i("MD5Utils", "getMD5 Exception e = " + e.getMessage());
        }
        return sb.toString();
    }

    private void DigestSHA(String filePath) {
        FileInputStream fis = null;
        // Cleared first so that a failure from an earlier file does not mark this one as failed.
        digestFailed = false;
        try {
            fis = new FileInputStream(filePath);
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            // With a non-empty buffer, read returns at least one byte or -1 at end of file, so ">
            // 0" stops only at the end. An empty file leaves the digest fed with nothing.
            while ((length = fis.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, length);
            }
        } catch (FileNotFoundException e1) {
            LogUtil.e(TAG, e1.getMessage());
            digestFailed = true;
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
            digestFailed = true;
        } finally {
            try {
                if (null != fis) {
                    fis.close();
                }
            } catch (IOException e2) {
                // A failed close is only logged and does not set digestFailed, because the data
                // was already read.
                LogUtil.e(TAG, e2.getMessage());
            }
        }
    }

    private static String bufferToHex(byte[] bytes, int offset, int length) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            byte bt = bytes[i];
            // Masking before the shift avoids sign extension. The byte 0xAB (-85) masks to 0xA0,
            // shifts to 10 and gives 'A'; the low nibble 0xB gives 'B', so the pair is "AB".
            char c0 = hexChars[(bt & 0xf0) >>> 4];

            char c1 = hexChars[bt & 0xf];
            stringBuilder.append(c0);
            stringBuilder.append(c1);
        }
        return stringBuilder.toString();
    }

}
