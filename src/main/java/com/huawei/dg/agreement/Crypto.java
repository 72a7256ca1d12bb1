/*
 * Optional hook: EncryptedPrefs wraps values with it, and AgreementManager signals through
 * process.
 */
package com.huawei.dg.agreement;

public interface Crypto {
    String encrypt(String s);

    String process(int code, Object obj);

    String decrypt(String s);
}
