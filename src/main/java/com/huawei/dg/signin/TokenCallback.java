package com.huawei.dg.signin;

/**
 * token返回的回调
 */
public interface TokenCallback {
    /**
     * 登录完再拿token
     * @param token
     */
    void getToken(String token);

}
