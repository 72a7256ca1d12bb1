/*
 * Encrypts strings and decrypts byte arrays through AES128_CBC with a fixed 16-byte IV; neither
 * method passes a key. Empty input returns null. If the cipher throws one of the caught
 * exceptions, an empty array is returned instead. Decrypt reverses encrypt only while both use the
 * same IV.
 */
package com.huawei.fairy.history.utils;

import com.huawei.hwfairy.util.LogUtil;

import android.text.TextUtils;

import com.huawei.fairy.history.rsa.AES128_CBC;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 *  WhiteBox Utils class
 */
public class WhiteBoxUtil {
    private static final String TAG =  WhiteBoxUtil.class.getSimpleName();

    /**
     * global value,Do not modify
     */
    private static final String IV = "1234567890123456";

    /**
     * use AES_CBC algorithm to encrypt info
     *
     * @param info
     *            info
     * @return byte[]
     */
    public byte[] encrypt(String info) {

        // TextUtils.isEmpty treats null and "" alike, so both return null rather than an empty
        // array.
        if (TextUtils.isEmpty(info)) {
            LogUtil.e(TAG, "encrypt() value is null");
            return null;
        }
        // Stays empty when encoding throws, so callers can tell a cipher failure (empty array)
        // from empty input (null).
        byte[] encryptresult = new byte[] {};
        try {
            // getBytes() uses the platform default charset, and decrypt returns raw bytes, so
            // callers must rebuild the string with that same charset.
            encryptresult = AES128_CBC
                    .encode(info.getBytes(),
                            info.getBytes().length, IV.getBytes(), IV
                                    .getBytes().length);
        } catch (BadPaddingException | IllegalBlockSizeException
                | InvalidKeyException | NoSuchPaddingException
                | NoSuchAlgorithmException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return encryptresult;
    }

    /**
     * use AES_CBC algorithm to decrypt info
     *
     * @param info
     *            info
     * @return byte[]
     */
    public byte[] decrypt(byte[] info) {

        // Both null and zero-length input return null before any cipher call.
        if (null == info || 0 == info.length) {
            LogUtil.e(TAG, "decrypt() info is null");
            return null;
        }
        // Returned as-is if decoding throws, for example with bad padding from wrong or corrupted
        // ciphertext.
        byte[] decryptresult = new byte[] {};
        try {
            decryptresult = AES128_CBC.decode(info,
                    info.length, IV.getBytes(), IV
                            .getBytes().length);
        } catch (BadPaddingException | IllegalBlockSizeException
                | InvalidKeyException | NoSuchPaddingException
                | NoSuchAlgorithmException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return decryptresult;
    }
}
