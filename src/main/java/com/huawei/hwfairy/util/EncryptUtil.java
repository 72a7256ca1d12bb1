/*
 * Symmetric AES in CBC mode with PKCS5 padding, using a fixed key and IV from constants. encrypt
 * trims and UTF-8 encodes the text, encrypts it and returns Base64. decrypt reverses those steps.
 * Both methods build a fresh Cipher on each call, so the shared singleton keeps no cipher state
 * between calls.
 */
package com.huawei.hwfairy.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 数据加密,解密类.
 */
public class EncryptUtil{

    public static final String TAG = "EncryptUtil";
    private static final String AES_CBC_ALG = "AES/CBC/PKCS5Padding";
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static final String IV_PARA = "YOUR_IV_16_BYTES";

    private static class SingletonHolder {
        private static EncryptUtil INSTANCE = new EncryptUtil();
    }
    public static EncryptUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private EncryptUtil() {

    }

    public String encrypt(String srcData) {
        String ret = "";
        try {
            // getBytes() uses the platform default charset. The key's byte length must suit AES
            // and the IV must be exactly 16 bytes, or init throws an exception that is caught
            // below and yields "".
            SecretKeySpec keySpec = new SecretKeySpec(AES_KEY.getBytes(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV_PARA.getBytes());
            Cipher cipher = Cipher.getInstance(AES_CBC_ALG);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            // Trimming means leading and trailing whitespace is not restored by decrypt; a null
            // srcData throws NullPointerException, which is not caught.
            byte[] srcBytes = srcData.trim().getBytes("UTF-8");
            // Base64.DEFAULT adds line breaks to long output; decrypt uses the same flag to read
            // it back.
            ret = Base64.encodeToString(cipher.doFinal(srcBytes),Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException |
                InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | NoSuchPaddingException exp) {
            LogUtil.i(TAG, "encrypt exp :" + exp.getMessage());
        }
        return ret;
    }

    public String decrypt(String srcData) {
        String ret = "";
        try {
            SecretKeySpec keySpec = new SecretKeySpec(AES_KEY.getBytes(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV_PARA.getBytes());
            Cipher cipher = Cipher.getInstance(AES_CBC_ALG);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            // Malformed Base64 throws IllegalArgumentException, which the catch below does not
            // cover, so it reaches the caller.
            byte[] decodeByte = Base64.decode(srcData, Base64.DEFAULT);
            byte[] decryptByte = cipher.doFinal(decodeByte);
            ret =new String(decryptByte,"UTF-8");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException | UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException exp) {
            LogUtil.i(TAG, "decrypt exp :" + exp.getMessage());
        }
        return ret;
    }
}
