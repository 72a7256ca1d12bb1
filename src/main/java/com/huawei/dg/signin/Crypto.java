package com.huawei.dg.signin;

/**
 * 加密方法使用这个接口实现
 */
public interface Crypto {
    /**
     * Crypto类中的方法
     * @param s
     * @return
     */
    String encrypt(String s);

    /**
     * Crypto类中的方法
     * @param signIdResult
     * @return
     */
    String process(int method, Object signIdResult);

    /**
     * Crypto类中的方法
     * @param s
     * @return
     */
    String decrypt(String s);
}
