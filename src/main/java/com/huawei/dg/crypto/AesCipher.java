/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key and IV held
 * as strings on one shared instance. Each call builds a fresh Cipher from whatever setKey and
 * setIv last stored. Any checked crypto failure is logged and yields "" instead of an exception.
 */
package com.huawei.dg.crypto;

import android.util.Base64;
import android.util.Log;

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

public class AesCipher {
    private String key = "";
    private String iv = "";

    private AesCipher() {
    }

    public static AesCipher getInstance() {
        return InstanceHolder.instance;
    }

    public String encrypt(String input) {
        String result = "";
        try {
            // Key bytes use the platform default charset; AES accepts only 16, 24 or 32 bytes, or
            // init throws InvalidKeyException and "" is returned.
            SecretKeySpec secKey = new SecretKeySpec(key.getBytes(), "AES");
            // CBC needs a 16-byte IV, or init throws InvalidAlgorithmParameterException.
            IvParameterSpec iv = new IvParameterSpec(this.iv.getBytes());
            Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aesCipher.init(Cipher.ENCRYPT_MODE, secKey, iv);
            // Input is trimmed first, so " hi " and "hi" encrypt alike; a null input throws
            // NullPointerException, which is not caught.
            byte[] encryptArr = aesCipher.doFinal(input.trim().getBytes("UTF-8"));
            // Base64.DEFAULT breaks long output into lines, and the matching decode in decrypt
            // accepts them.
            result = Base64.encodeToString(encryptArr, Base64.DEFAULT);
        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | NoSuchPaddingException e) {
            Log.e("Aes", e.getMessage());
        }
        return result;
    }

    public String decrypt(String input) {
        String result = "";
        try {
            SecretKeySpec secKey = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(this.iv.getBytes());
            Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aesCipher.init(Cipher.DECRYPT_MODE, secKey, iv);
            byte[] decodeArr = Base64.decode(input, Base64.DEFAULT);
            // A wrong key or damaged input usually shows up here as BadPaddingException.
            byte[] decryptArr = aesCipher.doFinal(decodeArr);
            result = new String(decryptArr, "UTF-8");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | BadPaddingException | InvalidKeyException | UnsupportedEncodingException | IllegalBlockSizeException e) {
            Log.e("Aes", e.getMessage());
        }
        return result;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    private static class InstanceHolder {
        private static AesCipher instance = new AesCipher();
    }
}
