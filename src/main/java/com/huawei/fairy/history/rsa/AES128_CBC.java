/*
 * Encrypts and decrypts byte arrays with AES-128 in CBC mode and PKCS5 padding. encode and decode
 * both use encode_decode, which cuts the key down or fills it with zeros to 16 bytes. On
 * encryption it draws a random 16-byte IV and puts it in front of the ciphertext, and on
 * decryption it reads the IV back from the first 16 bytes of the input. A second route, createKey
 * plus the three-argument encode, uses an IV the caller gives and returns only the ciphertext.
 */
package com.huawei.fairy.history.rsa;

import android.annotation.SuppressLint;

import com.huawei.hwfairy.util.LogUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AES128_CBC {
    private static final int AES_128_IV_LEN = 16;
    private static final int AES_128_KEY_LEN = 16;
    private static final String LOG_TAG = "LogUpload Service";

    /**
     * The result is the 16-byte IV followed by the ciphertext. For example, 20 bytes of data pad
     * to 32, so the result is 48 bytes.
     */
    public static byte[] encode(byte[] data, int data_len, byte[] key, int key_len) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        return encode_decode(data, data_len, key, key_len, 0);
    }

    public static byte[] decode(byte[] data, int data_len, byte[] key, int key_len) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        return encode_decode(data, data_len, key, key_len, 1);
    }

    @SuppressLint({"NewApi"})
    private static byte[] encode_decode(byte[] data, int data_len, byte[] key, int key_len, int opmode) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // If data or key is null, the method returns an empty array instead of throwing.
        if (data == null || key == null) {
            return new byte[0];
        }
        byte[] eval_data;
        byte[] tmpIvData = null;
        int start_offset = 0;
        int mode = 0;
        // A length of zero or less, or one past the end of the array, means use the whole array.
        // For example, data_len 0 with a 40-byte array processes all 40 bytes.
        if (data_len <= 0 || data_len > data.length) {
            data_len = data.length;
        }
        if (key_len <= 0 || key_len > key.length) {
            key_len = key.length;
        }
        // Keys longer than 16 bytes are cut to 16, and shorter keys get zero bytes at the end. A
        // 10-byte key becomes those 10 bytes plus 6 zeros.
        if (key_len > 16) {
            key_len = 16;
        }
        byte[] bytes_key = new byte[16];
        for (int i = 0; i < 16; i++) {
            bytes_key[i] = (byte) 0;
        }
        for (int i = 0; i < key_len; i++) {
            bytes_key[i] = key[i];
        }
        byte[] bIv = new byte[16];
        if (opmode == 0) {
            mode = Cipher.ENCRYPT_MODE;
            start_offset = 0;
            getRandomBytes(bIv);
        } else {
            mode = Cipher.DECRYPT_MODE;
            // When decrypting, the first 16 bytes are the IV, so the ciphertext starts at offset
            // 16 and runs for data_len - 16 bytes. Input shorter than 16 bytes is rejected before
            // any array is read.
            start_offset = 16;
            if (data_len < start_offset) {
                throw new IllegalBlockSizeException("Input is shorter than the IV");
            }
            for (int i = 0; i < 16 && i < data.length; i++) {
                bIv[i] = data[i];
            }
        }
        IvParameterSpec iv = new IvParameterSpec(bIv);
        try {
            SecretKeySpec skeyspec = new SecretKeySpec(bytes_key, 0, 16, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, skeyspec, iv);
            tmpIvData = cipher.doFinal(data, start_offset, data_len - start_offset);
            // The encryption output is rebuilt as IV followed by ciphertext, which is the layout
            // decode expects when it reads the IV from the front.
            if (opmode == 0) {
                eval_data = Arrays.copyOf(bIv, bIv.length + tmpIvData.length);
                System.arraycopy(tmpIvData, 0, eval_data, bIv.length, tmpIvData.length);
                tmpIvData = eval_data;
            }
        } catch (InvalidAlgorithmParameterException e) {
            LogUtil.e(LOG_TAG, e.getMessage());
        }
        return tmpIvData;
    }

    private static void getRandomBytes(byte[] randomBytes) {
        SecureRandom localSecureRandom = createSecureRandom();
        localSecureRandom.nextBytes(randomBytes);
    }

    /**
     * Asks for SHA1PRNG and falls back to the default SecureRandom if that algorithm is not
     * available. One value is drawn before the generator is returned.
     */
    private static SecureRandom createSecureRandom() {
        SecureRandom localSecureRandom = null;
        try {
            localSecureRandom = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(LOG_TAG, e.getMessage());
        }
        if (localSecureRandom == null) {
            localSecureRandom = new SecureRandom();
        }
        localSecureRandom.nextInt();
        return localSecureRandom;
    }

    private AES128_CBC() {
    }

    /**
     * Uses the key and IV as given and returns only the ciphertext, so the caller has to keep the
     * IV to decrypt later.
     */
    public static byte[] encode(byte[] data, byte[] iv, SecretKeySpec skeyspec) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeyspec, new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /**
     * Follows the same rule of cutting to 16 bytes or filling with zeros. Unlike encode_decode, it
     * does not check for a null key_data, so that fails at key_data.length.
     */
    public static SecretKeySpec createKey(byte[] key_data, int key_len) {
        if (key_len <= 0 || key_len > key_data.length) {
            key_len = key_data.length;
        }
        if (key_len > 16) {
            key_len = 16;
        }
        byte[] bytes_key = new byte[16];
        for (int i = 0; i < 16; i++) {
            bytes_key[i] = (byte) 0;
        }
        for (int i = 0; i < key_len; i++) {
            bytes_key[i] = key_data[i];
        }
        return new SecretKeySpec(bytes_key, 0, 16, "AES/CBC/PKCS5Padding");
    }
}
