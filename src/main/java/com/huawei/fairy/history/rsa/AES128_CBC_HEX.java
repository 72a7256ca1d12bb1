/*
 * Hex-string wrappers around AES128_CBC. Encryption output is turned into uppercase hex, and
 * decryption input is read from hex. The variant that takes an IV decodes the IV from hex and
 * builds the key with createKey from the whole key array, up to 16 bytes.
 */
package com.huawei.fairy.history.rsa;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class AES128_CBC_HEX {
    public static String encode(byte[] data, int data_len, byte[] key, int key_len) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        return HEX.encode(AES128_CBC.encode(data, data_len, key, key_len), 0);
    }

    public static byte[] encode(byte[] src_data, byte[] key, String iv_hex) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException {
        return AES128_CBC.encode(src_data, HEX.decode(iv_hex), AES128_CBC.createKey(key, 0));
    }

    /**
     * A bad hex string decodes to an empty array, and AES128_CBC.decode then throws
     * IllegalBlockSizeException because it is shorter than the IV.
     */
    public static byte[] decode(String enc_data_hex, byte[] key, int key_len) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        return AES128_CBC.decode(HEX.decode(enc_data_hex), 0, key, key_len);
    }

    private AES128_CBC_HEX() {
    }
}
