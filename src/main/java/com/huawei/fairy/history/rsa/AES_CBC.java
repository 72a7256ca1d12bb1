/*
 * AES-CBC for text with Base64 encoding. encryptBase64 trims the input, encodes it as UTF-8, fills
 * it with zeros up to a block multiple and Base64-encodes the ciphertext. The two desEncrypt
 * methods Base64-decode, decrypt and trim the UTF-8 text, and the trim also removes the zero fill.
 * Key and IV are used exactly as the caller gives them.
 */
package com.huawei.fairy.history.rsa;

import org.apache.commons.codec.binary.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES_CBC {
    /**
     * Shared lock for the padded encrypt and decrypt. The NoPadding decrypt runs without it.
     */
    private static byte[] lock = new byte[1];

    public static String encryptBase64(String data, byte[] key, byte[] iv) throws Exception {
        synchronized (lock) {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            int blockSize = cipher.getBlockSize();
            byte[] text = data.trim().getBytes("UTF-8");
            int textLen = text.length;
            // Rounds the length up to a multiple of the block size. With 16-byte blocks, 20 bytes
            // become 32, and the last 12 are zero.
            if (textLen % blockSize != 0) {
                textLen += blockSize - (textLen % blockSize);
            }
            byte[] tmp = new byte[textLen];
            System.arraycopy(text, 0, tmp, 0, text.length);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return Base64.encodeBase64String(cipher.doFinal(tmp));
        }
    }

    /**
     * Without padding, the decoded input must be a whole number of cipher blocks. trim then
     * removes trailing spaces and control characters from the text.
     */
    public static String desEncryptBase64NoPadding(String data, byte[] key, byte[] iv) throws Exception {
        byte[] text = Base64.decodeBase64(data);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new String(cipher.doFinal(text), "UTF-8").trim();
    }

    public static String desEncryptBase64(String data, byte[] key, byte[] iv) throws Exception {
        synchronized (lock) {
            byte[] text = Base64.decodeBase64(data);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            String trim = new String(cipher.doFinal(text), "UTF-8").trim();
            return trim;
        }
    }
}
