/*
 * Delegates to the shared AesCipher, so results depend on the key and IV set there, and failures
 * still return "".
 */
package com.huawei.dg.crypto;

public class CipherFacade {
    public static CipherFacade getInstance() {
        return InstanceHolder.instance;
    }

    public String encrypt(String input) {
        return AesCipher.getInstance().encrypt(input);
    }

    public String decrypt(String input) {
        return AesCipher.getInstance().decrypt(input);
    }

    private static class InstanceHolder {
        private static final CipherFacade instance = new CipherFacade();
    }
}
