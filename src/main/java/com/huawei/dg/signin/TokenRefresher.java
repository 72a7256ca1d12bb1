/*
 * Singleton entry point for token refresh; each call builds a new HuaweiSignInManager, so every
 * refresh uses its own client and shares only the saved token state.
 */
package com.huawei.dg.signin;

/**
 * token刷新的API
 */
public class TokenRefresher {
    /**
     * holder
     */
    private static class InstanceHolder {
        private final static TokenRefresher INSTANCE = new TokenRefresher();
    }

    /**
     * 公开的单例方式
     *
     * @return
     */
    public static TokenRefresher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private TokenRefresher() {
    }

    /**
     * 刷新操作
     *
     * @param isForce
     */
    public void refreshToken(boolean isForce, final TokenCallback callback) {
        HuaweiSignInManager signIn = new HuaweiSignInManager();
        signIn.refreshToken(isForce, callback);
    }
}
