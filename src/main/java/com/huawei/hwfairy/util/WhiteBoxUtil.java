/*
 * Wraps AES128_CBC encoding and decoding with a fixed IV constant. Strings are turned into bytes
 * with the platform default charset.
 */
package com.huawei.hwfairy.util;

import android.text.TextUtils;

import com.huawei.fairy.history.rsa.AES128_CBC;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class WhiteBoxUtil {
    private static final String TAG = WhiteBoxUtil.class.getSimpleName();
    private static final String IV = "1234567890123456";

    /**
     * encrypt
     *
     * @param value string
     * @return byte[]
     */
    public byte[] encrypt(String value) {
        // Null or empty input returns null, while a cipher failure below returns an empty array,
        // so the two cases can be told apart by length.
        if (TextUtils.isEmpty(value)) {
            LocalLog.e(TAG, "encrypt() value is null");
            return null;
        }
        // This starting value is what gets returned when any listed exception is caught. The stack
        // trace is printed and no exception reaches the caller.
        byte[] tmp = new byte[0];
        try {
            tmp = AES128_CBC.encode(value.getBytes(), value.getBytes().length, IV.getBytes(), IV.getBytes().length);
        } catch (BadPaddingException | IllegalBlockSizeException | InvalidKeyException | NoSuchPaddingException
                | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return tmp;
    }

    /**
     * decrypt
     *
     * @param info byte[]
     * @return byte[]
     */
    public byte[] decrypt(byte[] info) {
        // Same contract as encrypt: null or empty input gives null, and a decryption failure gives
        // a zero-length array.
        if (info == null || info.length == 0) {
            LocalLog.e(TAG, "decrypt() info is null");
            return null;
        }
        byte[] tmp = new byte[0];
        try {
            tmp = AES128_CBC.decode(info, info.length, IV.getBytes(), IV.getBytes().length);
        } catch (BadPaddingException | IllegalBlockSizeException | InvalidKeyException | NoSuchPaddingException
                | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return tmp;
    }

}
